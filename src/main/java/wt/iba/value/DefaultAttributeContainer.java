package wt.iba.value;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import wt.fc.EvolvableHelper;
import wt.iba.constraint.ConstraintDescriptor;
import wt.iba.constraint.ConstraintGroup;
import wt.iba.constraint.IBAConstraintException;
import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.value.litevalue.AbstractContextualValueDefaultView;
import wt.iba.value.litevalue.AbstractValueView;
import wt.iba.value.litevalue.BooleanValueDefaultView;
import wt.iba.value.litevalue.FloatValueDefaultView;
import wt.iba.value.litevalue.IntegerValueDefaultView;
import wt.iba.value.litevalue.LiteIBAReferenceable;
import wt.iba.value.litevalue.RatioValueDefaultView;
import wt.iba.value.litevalue.ReferenceValueDefaultView;
import wt.iba.value.litevalue.StringValueDefaultView;
import wt.iba.value.litevalue.TimestampValueDefaultView;
import wt.iba.value.litevalue.URLValueDefaultView;
import wt.iba.value.litevalue.UnitValueDefaultView;
import wt.lite.AbstractLiteObject;
import wt.lite.WSFDebug;
import wt.log4j.LogR;
import wt.pds.PDSObjectInput;
import wt.util.WTPropertyVetoException;

/**
 * The default attributeContainer implemented.
 */

public class DefaultAttributeContainer implements AttributeContainer, Externalizable
{
	private static final String RESOURCE = "wt.iba.value.valueResource";
	private static final String CLASSNAME = DefaultAttributeContainer.class.getName();
	private Vector values=new Vector();
	private Vector constraintGroups=new Vector();
	private Object constraintParameter;
	private String fromServer=null;
	static final long serialVersionUID = 1;

	//current externalization format
	public static final long EXTERNALIZATION_VERSION_UID = -729799994701677761L;
	//older externalization format, still readable
	final protected static long OLD_FORMAT_VERSION_UID = 5078149010297990303L;

	/**
	* These static variables help in setting and retrieving for specific state.
	*/
	public static final int ALL_STATE = 9999;
	/**
	 * These are sentinel arguments for getUnclonedAttributeValues, chosen outside the value states
	 * 0 to 4.
	 */
	public static final int NOT_DELETED_STATE  = 8888;
	public static final int DIRTY_STATE = 7777;

	public static final String FROM_SERVER="DefaultAttributeContainerFromServer";
	private static final Logger logger = LogR.getLogger(CLASSNAME);

	static
	{
		// Trace logging is forced on when the IBA value debug flag is set, whatever the log
		// configuration says.
		if (WSFDebug.IBA_VALUE)
		{
			logger.setLevel(Level.TRACE);
		}
	}

	/**
	* Serialization and versioning are implemented in this method.
	*/
	public void writeExternal(ObjectOutput out) throws IOException
	{
		//always write the latest serialization version
		out.writeLong(EXTERNALIZATION_VERSION_UID);
		// The field order must match both read methods. Changing it makes already stored data
		// unreadable.
		out.writeObject(constraintGroups);
		out.writeObject(constraintParameter);
		out.writeObject(fromServer);
		out.writeObject(values);
	}

	/**
	* Serialization and versioning are implemented in this method.
	*/
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// all version read operations are delegated to readVersion
		readVersion(this, in, in.readLong(), false, false);
	}

	protected boolean readVersion(DefaultAttributeContainer container, ObjectInput in, long readSerialVersionUID,
								  boolean skipWriting, boolean hsa)
		throws IOException, ClassNotFoundException
	{
		boolean duplicator = false;
		// Both known formats carry the same four fields in the same order; only the leading number
		// differs.
		if (readSerialVersionUID == EXTERNALIZATION_VERSION_UID)
		{
			duplicator = readVersion_729799994701677761L(in, readSerialVersionUID, hsa);
		}
		else
		{
			duplicator = readOldVersion(in, readSerialVersionUID, skipWriting, hsa);
			/**
			* This section is used when we evolve this class and need to have been
			* evolved blobbed instances rewritten.  For each evolved version add an else
			* if treatment, which invokes the appropriate helper.
			*/
			if (in instanceof PDSObjectInput)
			{
				// Data read from persistence in the old format is flagged so it gets stored again
				// with EXTERNALIZATION_VERSION_UID.
				EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
			}
			/**
			* End of rewrite instruction
			*/
		}
		// This is true on every path that does not throw.
		return duplicator;
	}


	//Reads the object in the old externalization format.
	private boolean readOldVersion(ObjectInput in, long readSerialVersionUID, boolean skipWriting, boolean hsa)
		throws IOException, ClassNotFoundException
	{
		boolean duplicator=true;
		if (readSerialVersionUID == OLD_FORMAT_VERSION_UID)
		{
			constraintGroups = (Vector)in.readObject();
			constraintParameter = in.readObject();
			fromServer = (String)in.readObject();
			values = (Vector)in.readObject();
		}
		else
		{
			// Any other leading number is rejected before a field is read.
			throw new InvalidClassException(CLASSNAME, "Local class not compatible:" +
											" stream classdesc externalizationVersionUID=" +
											readSerialVersionUID + " local class externalizationVersionUID=" +
											EXTERNALIZATION_VERSION_UID);
		}
		return duplicator;
	}

	/**
	 * This is the live vector. Changes made to it skip both the constraint checks and the state
	 * rules of the add, update and delete methods.
	 */
	protected java.util.Vector getValues()
	{
		return values;
	}

	protected void setValues(java.util.Vector v) throws wt.util.WTPropertyVetoException
	{
		values = v;
	}

	public java.util.Vector getConstraintGroups()
	{
		return constraintGroups;
	}

	public void setConstraintGroups(java.util.Vector v) throws wt.util.WTPropertyVetoException
	{
		constraintGroups = v;
	}

	public Object getConstraintParameter()
	{
		return constraintParameter;
	}

	public void setConstraintParameter(Object v) throws wt.util.WTPropertyVetoException
	{
		constraintParameter = v;
	}

	public java.lang.String getFromServer()
	{
		return fromServer;
	}

	public void setFromServer(java.lang.String v)
	{
		fromServer = v;
	}

	public DefaultAttributeContainer()
	{
		super();
	}

	public DefaultAttributeContainer(Vector cgs)
	{
		// The vector is kept, not copied, so the caller's later changes show here and
		// clearContainer empties the caller's vector too. A null vector makes every constraint
		// check fail with an exception.
		constraintGroups=cgs;
	}

	/**
	* Add a clone of the value into container. If the value already exists, nothing is added;
	* if it violates any of the constraints, then an exception is thrown out.
	* @param AbstractValueView v - new attribute value to be added.
	* @return void
	* @exception IBAConstraintException,  thrown when constraints fails.
	*/

	public void addAttributeValue(AbstractValueView v) throws IBAConstraintException
	{
		AbstractValueView unclonedValue = cloneValueView(v);
		unclonedAddAttributeValue(unclonedValue);
	}

	/**
	* Add the uncloned value into container. If the value already exists or its state
	* is not valid for an add, nothing is added; if it violates any of the constraints,
	* then an exception is thrown out.
	* @return void
	* @exception IBAConstraintException
	* @see #addAttributeValue(AbstractValueView)
	*/
	public void unclonedAddAttributeValue(AbstractValueView value) throws IBAConstraintException
	{
		// if value exist already. dont let it in
		if(valueExists(value))
		{
			// A value matching an element by object or non-zero key is ignored without error, even
			// when its content differs. Use updateAttributeValue to change it.
			if (logger.isTraceEnabled()) logger.trace("addAttributeValue() "+
													  "Value "+value+" already exist. ");
			return;
		}
		//check if adding the value is allowed by the associated constraints
		boolean isAddValid = isAddValid(value);
		//recheck if the state of value is of appropriate incoming state for add
		if(isAddValid)
		{
			//do not allow changes in the value.
			if(value.getState()!=4   // UNINITIALIZED_STATE
			   && value.getState()!=3 // NEW_STATE
			   && value.getState()!=0 ) // UNCHANGED_STATE
				{
					// Constraints are checked before the state. A changed or deleted value that
					// passes the constraints is dropped silently here, while one that fails them
					// throws even if its state would be refused.
					if (logger.isTraceEnabled()) logger.trace("addAttributeValue() "+
															  "value not of valid state to perform add. State = "+value.getState());
					return;
				}
			//now add the value into values
			values.addElement(value);
		}
		else
		{
			if (logger.isTraceEnabled()) logger.trace("addAttributeValue():"+
													  " Value "+value+" failed associated constraints");
			Object [] objs = new Object[1];
			objs[0] = value;
			// The same message key, with the value as the only argument, is thrown for failed add,
			// delete and update.
			throw new IBAConstraintException(RESOURCE, "lv12",objs);
		}
	}

	/**
	* Clones the container. The values are cloned one by one, the list of constraint
	* groups is copied shallowly.
	*/
	public Object clone()
	{
		DefaultAttributeContainer container = null;
		try
		{
			// If super.clone throws, the error is logged and null is returned.
			container = (DefaultAttributeContainer) super.clone();
			// The vectors are copied, so adding or removing in the clone leaves this container
			// alone. Values are then cloned one by one, while the groups themselves and
			// constraintParameter stay shared.
			Vector clonedValues = (Vector) values.clone();
			Vector clonedGroups = (Vector) constraintGroups.clone();
			for(int iii=0; iii < clonedValues.size(); iii++)
			{
				clonedValues.setElementAt(cloneValueView((AbstractValueView)clonedValues.elementAt(iii)), iii);
			}
			container.setValues(clonedValues);
			container.setConstraintGroups(clonedGroups);
			container.setFromServer(fromServer);
			container.setConstraintParameter(constraintParameter);
		}
		catch(CloneNotSupportedException cnse)
		{
			logger.error(cnse.getLocalizedMessage(), cnse);
		}
		catch(WTPropertyVetoException pve)
		{
			logger.error(pve.getLocalizedMessage(), pve);
		}
		return container;
	}


	/**
	* Removes all attribute values and
	* removes all the constraint groups from the container.
	* @return void.
	*/

	public void clearContainer()
	{
		values.removeAllElements();
		// The vectors are emptied in place, so anyone holding them from getValues or
		// getConstraintGroups sees them empty.
		constraintGroups.removeAllElements();
	}

	/**
	* Marks the incoming value as deleted in the container. If the value does not exist in the
	* container, no changes are made. However, if the operation on container violates the
	* constraints, then an exception is thrown out.
	* @param AbstractValueView v - value to be deleted
	* @return void
	* @exception IBAConstraintException - thrown when constraints fails.
	*/

	public void deleteAttributeValue(AbstractValueView v) throws IBAConstraintException
	{
		// if value does not exist already. return
		if(!valueExists(v))
		{
			if (logger.isTraceEnabled()) logger.trace ("deleteAttributeValue()"+
													   "Value "+v+" doesnot exist");
			return;
		}
		//check if deleting the value is allowed by the associated constraints
		boolean isDeleteValid=isDeleteValid(v);
		if(isDeleteValid)
		{
			// The caller's value is set to state 2 and then copied into the matching element, so
			// both objects end up deleted. The element stays in the vector, hidden from most
			// getters, until purgeValue removes it.
			try
			{
				//change the state of value to deleted.
				v.setState(2); // DELETED_STATE
				//replace the value with this modified value
				replaceValue(v);
				if(v instanceof ReferenceValueDefaultView)
				{
					// Deleting a reference value also clears that reference from every non-deleted
					// contextual value that points at it, by object or non-zero key.
					deleteValuesByReference((ReferenceValueDefaultView)v);
				}
			}
			catch(WTPropertyVetoException pve)
			{
				if (logger.isTraceEnabled()) logger.trace(pve.getLocalizedMessage(), pve);
				// A veto while changing state is rethrown as a constraint failure carrying only
				// the message.
				throw new IBAConstraintException(pve.getMessage());
			}
		}
		else
		{
			if (logger.isTraceEnabled()) logger.trace("deleteAttributeValue value."+
													  " Value "+v+" does not meet associated constraints. ");
			Object [] objs = new Object[1];
			objs[0] = v ;
			throw new IBAConstraintException(RESOURCE, "lv12",objs);
		}
	}

	/**
	 * Deletes all the values of any type of an AttributeDefDefaultView from the container.
	 * @param AttributeDefDefaultView def.
	 * @return void
	 * @exception IBAConstraintException - thrown when constraints fails
	 * @exception deleting all values of any ONE type of def is allowed no matter what
	 * is the incoming state of the values that need to be deleted.
	 */
	public void deleteAttributeValues(AttributeDefDefaultView def) throws IBAConstraintException
	{
		// each value is checked against the associated constraints when it is deleted

		AbstractValueView[] unclonedValues = getUnclonedAttributeValues(def);
		if (unclonedValues==null)
		{
			return;
		}
		// The array holds the container's own elements, not clones, so each delete changes them in
		// place. If one delete fails, the earlier ones stay applied.
		for(int iii=0;iii < unclonedValues.length; iii++)
		{
			deleteAttributeValue(unclonedValues[iii]);
		}

	} // end of deleteAttributeValues(AttributeDefDefaultView def)


	/**
	 * Gets all the attribute values which are not in deleted state in the container.
	 * @return AbstractValueView[] array of all attribute values that are in the container.
	 */
	public AbstractValueView[] getAttributeValues()
	{
		AbstractValueView[] unclonedValues = getUnclonedAttributeValues(NOT_DELETED_STATE);
		if (unclonedValues==null)
		{
			return new AbstractValueView[0];
		}

		// Each element is replaced by a clone, so changes by the caller never reach the container
		// and must be written back through updateAttributeValue. The other array getters below
		// follow the same rule.
		for(int iii=0; iii < unclonedValues.length ; iii++)
		{
			unclonedValues [iii]= cloneValueView (unclonedValues[iii]);

		}

		return unclonedValues;
	}

	/**
	 * Get all the values of an AttributeDefDefaultView.
	 * @return AbstractValueView[] - array of AttributeValueDefaults for an AttributeDefDefaultView
	 * @param AttributeDefDefaultView def - The AttributeDefDefaultView for which values are required.
	 */
	public AbstractValueView[] getAttributeValues(AttributeDefDefaultView def)
	{
		AbstractValueView[] unclonedValues = getUnclonedAttributeValues(def);
		if (unclonedValues ==null)
		{
			return new AbstractValueView[0];
		}

		for(int iii=0; iii < unclonedValues.length ; iii++)
		{
			unclonedValues [iii]= cloneValueView (unclonedValues[iii]);

		}

		return unclonedValues;
	}

	/**
	 * Get all the unique AttributeDefDefaultView in this container.
	 * Attribute Definitions are derived using all the attribute values in the containers.
	 * @return AttributeDefDefaultView[] array of AttributeDefDefaultView
	 */
	public AttributeDefDefaultView[] getAttributeDefinitions()
	{
		Vector v = new Vector();
		AttributeDefDefaultView def;

		AbstractValueView[] unclonedValues = getUnclonedAttributeValues(NOT_DELETED_STATE);
		if (unclonedValues==null)
		{
			return new AttributeDefDefaultView[0];
		}

		//Get uniques defs
		for(int iii=0; iii < unclonedValues.length;iii++)
		{
			// Definitions are compared with isPersistedObjectEqual, so the result keeps the first
			// instance of each, in value order. Deleted values and values without a definition add
			// nothing.
			def= getAttrDefinition(unclonedValues[iii]);

			if(def!=null && !isDefinitionExist(v, def))
			{
				v.addElement(def);
			}

		}
		AttributeDefDefaultView[] defs = new AttributeDefDefaultView[v.size()];
		v.copyInto(defs);
		return defs;
	}

	/**
	 * Gets all the attribute values which have changed from the ones in database.
	 * @return AbstractValueView[] array of all changed attribute values.
	 */

	public AbstractValueView[] getChangedAttributeValues()
	{
		AbstractValueView[] unclonedValues = getUnclonedAttributeValues(1); // CHANGED_STATE
		if (unclonedValues==null)
		{
			return new AbstractValueView[0];
		}

		for(int iii=0; iii < unclonedValues.length;iii++)
		{
			unclonedValues[iii]= cloneValueView (unclonedValues[iii]);

		}
		return unclonedValues;
	}


	/**
	 * Gets all the attribute values which have been deleted from the ones in database but
	 * are to be committed in database. These still need to be commited.
	 * @return AbstractValueView[] array of all delted attribute values.
	 */

	public AbstractValueView[] getDeletedAttributeValues()
	{
		AbstractValueView[] unclonedValues = getUnclonedAttributeValues(2); // DELETED_STATE
		if (unclonedValues==null)
		{
			return new AbstractValueView[0];
		}
		for(int iii=0; iii < unclonedValues.length;iii++)
		{
			unclonedValues[iii]= cloneValueView (unclonedValues[iii]);

		}
		return unclonedValues;
	}

	/**
	 * Gets all the attribute values in the container that are dirty, i.e. deleted,
	 * changed or new.
	 * @return AbstractValueView[] array of all dirty attribute values.
	 */

	public AbstractValueView[] getDirtyAttributeValues()
	{
		AbstractValueView[] unclonedValues = getUnclonedAttributeValues(DIRTY_STATE);
		if (unclonedValues==null)
		{
			return new AbstractValueView[0];
		}

		for(int iii=0; iii < unclonedValues.length;iii++)
		{
			unclonedValues[iii]= cloneValueView (unclonedValues[iii]);

		}
		return unclonedValues;
	}

	/**
	 * Gets all the attribute values which are new, and not in database.
	 * @return AbstractValueView[] array of new attribute values.
	 */

	public AbstractValueView[] getNewAttributeValues()
	{
		AbstractValueView[] unclonedValues = getUnclonedAttributeValues(3); // NEW_STATE
		if (unclonedValues==null)
		{
			return null;
		}

		for(int iii=0; iii < unclonedValues.length;iii++)
		{
			unclonedValues[iii]= cloneValueView (unclonedValues[iii]);

		}
		return unclonedValues;
	}

	/**
	 * Tests if some or all of the attribute values in this container are dirty.
	 * @return boolean true is the container is dirty else returns false.
	 */

	public boolean isContainerDirty()
	{
		Enumeration enumeration = values.elements();
		while(enumeration!=null && enumeration.hasMoreElements())
		{
			// Any state other than 0 counts, including 4, which getDirtyAttributeValues does not
			// return.
			if(((AbstractValueView)enumeration.nextElement()).getState()!=0) // UNCHANGED_STATE
			{
				return true;
			}
		}
		return false;
	}
	/**
	* Tests if this AttributeContainer allows the add of the given value.
	* The container checks all the associated constraints if this value adheres to them.
	*/

	public boolean isAddValid(AbstractValueView value) throws IBAConstraintException
	{
		// Null groups are skipped and the first refusing group ends the check. With no groups,
		// every add is valid.
		for(int iii=0; iii < constraintGroups.size();iii++)
		{
			if(constraintGroups.elementAt(iii)!=null)
				if((!((ConstraintGroup)constraintGroups.elementAt(iii)).isAddValueValid(this, value)))
				{
					return false;
				}
		}
		return true;
	}

	/**
	* Tests if this AttributeContainer allows the update of the given value.
	* The container checks all the associated constraints if this value adheres to them.
	*/
	public boolean isUpdateValid(AbstractValueView value) throws IBAConstraintException
	{
		// Same rule as isAddValid.
		for(int iii=0; iii < constraintGroups.size();iii++)
		{
			if(constraintGroups.elementAt(iii)!=null)
				if ((!((ConstraintGroup)constraintGroups.elementAt(iii)).isUpdateValueValid(this, value)))
				{
					return false;
				}
		}

		return true;
	}

	/**
	* Tests if this AttributeContainer allows the delete of the given value.
	* The container checks all the associated constraints if this value adheres to them.
	*/
	public boolean isDeleteValid(AbstractValueView value) throws IBAConstraintException
	{
		// Same rule as isAddValid.
		for(int iii=0; iii < constraintGroups.size();iii++)
		{
			if(constraintGroups.elementAt(iii)!=null)
				if((!((ConstraintGroup)constraintGroups.elementAt(iii)).isDeleteValueValid(this, value)))

				{
					return false;
				}
		}

		return true;
	}

	/**
	 * Tests if the container as a whole adheres to all the constraints.
	 */

	public boolean isContainerValid(AttributeContainer container) throws IBAConstraintException
	{
		ConstraintGroup constraintgrp;
		if (logger.isTraceEnabled()) logger.trace("isContainerValid() "+
												  "constraintgrps.size()="+constraintGroups.size());
		for(int iii=0; iii < constraintGroups.size();iii++)
		{
			constraintgrp=(ConstraintGroup)constraintGroups.elementAt(iii);
			if(constraintgrp!=null)
			{
				if (logger.isTraceEnabled()) logger.trace("isContainerValid, "+
														  "constraintgrp.label="+constraintgrp.getConstraintGroupLabel());
				if((!constraintgrp.isContainerValid(this)))
				{
					return false;
				}
			}
		}
		logger.trace("isContainerValid(): exits");
		return true;
	}


	/**
	 * Gets all the constraint descriptors available on an AttributeDefDefaultView in this container.
	 * @param AttributeDefDefaultView def -
	 * @param Locale locale -
	 * @return ConstraintDescriptor[] - all the constraint descriptors in this container.
	 */
	public ConstraintDescriptor[] getConstraintDescriptors (AttributeDefDefaultView def, Locale locale)
	{
		Vector cdvector = new Vector();
		ConstraintGroup cg=null;
		ConstraintDescriptor[] cds ;
		for(int iii=0; iii < constraintGroups.size();iii++)
		{
			if(constraintGroups.elementAt(iii)!=null)
			{
				cg = (ConstraintGroup)constraintGroups.elementAt(iii);
				cds=cg.getConstraintDescriptors(def, locale);
				// Descriptors are appended in group order, and duplicates across groups are kept.
				for(int jjj=0; jjj < cds.length ; jjj++)
				{
					cdvector.addElement(cds[jjj]);
				}
			}
		}
		cds = new ConstraintDescriptor[cdvector.size()];
		cdvector.copyInto(cds);
		return cds;
	}

	/**
	 * Updates the incoming value in the container. If the value exists in the container already,
	 * it is replaced with the incoming value otherwise no changes are made in the container.
	 * However, if this operation violates the constraints, then an exception is
	 * thrown out.
	 * @param AbstractValueView v - new value to be updated
	 * @return void
	 * @exception IBAConstraintException - thrown when constraints fails.
	 */

	public void updateAttributeValue(AbstractValueView v) throws IBAConstraintException
	{
		// check if update does not violates any constraints
		if(isUpdateValid(v))
		{
			// if value does not exist already. return
			if (!valueExists(v))
			{
				// Constraints are checked before existence, so a value that is not in the
				// container can still throw when a group refuses it.
				if (logger.isTraceEnabled()) logger.trace("updateAttributeValue() "+
														  "value = "+v+" does not exist. ");
				return;
			}
			// New and uninitialized values keep their state, so editing a value before its first
			// save still leaves it to be inserted.
			if(v.getState()==3 // NEW_STATE
				|| v.getState()==4 ) // UNINITIALIZED_STATE
			{
				// in case of add and update
				//update methd can not be called when values state is not
				//set for update operation( it is either uninitialized or new values)
				try
				{
					replaceValue(v);
				}
				catch(WTPropertyVetoException pve)
				{
					if (logger.isTraceEnabled()) logger.trace(pve.getLocalizedMessage(), pve);
					throw new IBAConstraintException(pve.getMessage());
				}
			}
			else if (v.getState()==0 || // UNCHANGED_STATE
					 v.getState()==2) // DELETED_STATE
				{
					// change values state so that it is appropriately set
					try
					{
						//update state by itself, not use the passed one.
						v.setState(1); // CHANGED_STATE
						// The incoming value was set to state 1 just above, so updating an
						// unchanged or deleted value stores it as changed. A deleted value is
						// thereby restored.
						replaceValue(v);
					}
					catch(WTPropertyVetoException pve)
					{
						if(logger.isTraceEnabled()) logger.trace(pve.getLocalizedMessage(), pve);
						throw new IBAConstraintException(pve.getMessage());
					}
				}
			else
			{
				try
				{
					// Any other state, such as 1, is stored as it is.
					replaceValue(v);
				}
				catch(WTPropertyVetoException pve)
				{
					if(logger.isTraceEnabled()) logger.trace(pve.getLocalizedMessage(), pve);
					throw new IBAConstraintException(pve.getMessage());
				}
			}
		}
		else
		{
			if (logger.isTraceEnabled()) logger.trace("updateAttributeValue() "+
													  "value = "+v+" failed associated constraints. ");

			Object [] objs = new Object[1];
			objs [0]= v ;
			throw new IBAConstraintException(RESOURCE, "lv12",objs);
		}
	}

	/**
	* Serialization and versioning are implemented in this method.
	*/
	private boolean readVersion_729799994701677761L(ObjectInput in, long readSerialVersionUID, boolean hsa)
		throws IOException, ClassNotFoundException
	{
		boolean dupsFound = true;
		constraintGroups = (java.util.Vector)in.readObject();
		constraintParameter = in.readObject();
		fromServer = (java.lang.String)in.readObject();
		values = (java.util.Vector)in.readObject();
		return dupsFound;
	}

	public String toString()
	{
		StringBuilder buffer = new StringBuilder();
		buffer.append("DefaultAttributeContainer[");
		Enumeration enumeration = values.elements();
		while(enumeration.hasMoreElements())
		{
			AbstractValueView value = (AbstractValueView)enumeration.nextElement();
			AttributeDefDefaultView def = getAttrDefinition(value);

			buffer.append("[");
			buffer.append(value.getClass().getName());
			buffer.append(":");
			buffer.append(def == null ? "null" : def.getDisplayName());
			buffer.append("=");
			buffer.append(value.getLocalizedDisplayString());
			buffer.append(",");
			buffer.append("state=");
			// The numeric states used throughout this class are 0 unchanged, 1 changed, 2 deleted,
			// 3 new and 4 uninitialized.
			switch(value.getState())
			{
				case 0:
					buffer.append("UNCHANGED_STATE");
					break;
				case 1:
					buffer.append("CHANGED_STATE");
					break;
				case 2:
					buffer.append("DELETED_STATE");
					break;
				case 3:
					buffer.append("NEW_STATE");
					break;
				case 4:
					buffer.append("UNINITIALIZED_STATE");
					break;
				default:
					buffer.append("UNKOWN");
			}
			buffer.append(enumeration.hasMoreElements() ? "]," : "]");
		}
		// fromServer is appended after all values, and a null one shows as the text null.
		buffer.append(", "+fromServer);
		buffer.append("]");
		return buffer.toString();
	}

	protected AttributeDefDefaultView getAttrDefinition(AbstractValueView value)
	{
		return value.getDefinition();
	}

	/**
	 * Clones the value; a contextual value gets the equivalent reference value of this
	 * container, or a clone of its own reference value if there is none.
	 */
	protected AbstractValueView cloneValueView(AbstractValueView value)
	{
		AbstractValueView clonedValue ;
		// The plain clone is made first. For a contextual value, its reference is then replaced so
		// it points at this container's object for that key rather than at a private copy.
		clonedValue  = (AbstractValueView) value.clone() ;

		ReferenceValueDefaultView refValue = null;
		ReferenceValueDefaultView refValDefView=null;
		if (logger.isTraceEnabled()) logger.trace("cloneValueView()"+
												  " starts. value="+value);
		if( value instanceof AbstractContextualValueDefaultView)
		{
			refValue =(((AbstractContextualValueDefaultView)value).getReferenceValueDefaultView());
		}
		if(!(value instanceof ReferenceValueDefaultView))
		{
			if(value instanceof AbstractContextualValueDefaultView)
			{
				try
				{
					if(refValue!=null)
					{
						refValDefView = getEquavilentReferenceValue(refValue);
						if(refValDefView == null)
						{
							logger.trace("cloneValueView() previous reference value doesnot exist.");
							// With no match, the clone keeps the original's key so later key
							// lookups still find it.
							refValDefView=(ReferenceValueDefaultView)refValue.clone();
							refValDefView.setKey(refValue.getKey());

						}
						if (logger.isTraceEnabled()) logger.trace("cloneValueView():  "
																  +"refValExist.getKey="+refValDefView.getKey()
																  +" refValue.getKey= "
																  +refValue.getKey());
						((AbstractContextualValueDefaultView)clonedValue).setReferenceValueDefaultView(refValDefView);
					}
				}
				catch(WTPropertyVetoException pve)
				{
					logger.error(pve.getLocalizedMessage(), pve);
				}

			}
			else
			{
				try
				{
					if(refValue!=null)
					{
						ReferenceValueDefaultView rvdv =(ReferenceValueDefaultView) refValue.clone();
						rvdv.setKey(refValue.getKey());
						((AbstractContextualValueDefaultView)clonedValue).setReferenceValueDefaultView(rvdv);
						if (logger.isTraceEnabled()) logger.trace("cloneValueView(), "+
																  "refValue.getKey="+refValue.getKey()+" "+
																  "rvdv.getKey="+rvdv.getKey());
					}
					else
					{
						((AbstractContextualValueDefaultView)clonedValue).setReferenceValueDefaultView(null);
					}
				}
				catch(WTPropertyVetoException pve)
				{
					if (logger.isTraceEnabled()) logger.trace("cloneValueView(): "+
															  "exception => "+pve);
					logger.error(pve.getLocalizedMessage(), pve);
				}
			}
		}
		return clonedValue;
	}


	/**
	 * Get all the values of an AttributeDefDefaultView, without cloning the AbstractValueView.
	 * The returned array are the reference stored in the container. So if any change need
	 * to be made, it should make with that attribute container's public interfaces
	 * addAttributeValue or updateAttributeValue.
	 *
	 * @return AbstractValueView[] - array of AttributeValueDefaults for an AttributeDefDefaultView
	 * @param AttributeDefDefaultView def - The AttributeDefDefaultView for which values are required.
	 */
	protected AbstractValueView[] getUnclonedAttributeValues(AttributeDefDefaultView def)
	{
		AbstractValueView[] avs;

		// A null definition gives an empty array rather than an exception.
		if(def==null)
		{
			return new AbstractValueView[0];
		}
		Vector v =new Vector();
		AttributeDefDefaultView defn;
		Enumeration enumeration =values.elements();

		if(enumeration==null)
		{
			return new AbstractValueView[0];
		}
		while(enumeration.hasMoreElements())
		{
			AbstractValueView value =(AbstractValueView)enumeration.nextElement();
			// Deleted values are never returned, so getAttributeValues(def) and
			// deleteAttributeValues see only live values.
			if(value.getState()!= 2) // DELETED_STATE
			{
				defn=getAttrDefinition(value);

				if(defn!=null)
				{
					if(defn.isPersistedObjectEqual(def))
					{
						v.addElement(value);
					}
				}
			}
		}
		if(v.size()==0)
		{
			return new AbstractValueView[0];
		}
		avs = new AbstractValueView[v.size()];
		v.copyInto(avs);
		return avs;
	}

	/**
	 * Tests if this attrdef belongs to the defs
	 * @param defs, de array collection of defs, these
	 * attrdefs are retrived from the attrvalues of the container
	 * @param attrdef, the attr def to test.
	 * @return true if attrdef exists in the defs, whereas false is not.
	 */
	protected boolean isDefinitionExist(Vector defs, AttributeDefDefaultView attrdef) {
		if (defs==null || attrdef==null) {
			logger.debug("def or defs is null");
			return false;
		}
		for (int i=0; i<defs.size(); i++) {
			if ( attrdef.isPersistedObjectEqual((AttributeDefDefaultView)defs.elementAt(i)) ) {
				return true;
			}
		}
		return false;
	}


	/**
	 * Gets all the attribute values by state, without cloning the AbstractValueView.
	 * The returned array are the reference stored in the container. So if any change need
	 * to be made, it should make with that attribute container's public interfaces
	 * addAttributeValue or updateAttributeValue.
	 *
	 * @param wantedState, a value state, or NOT_DELETED_STATE or DIRTY_STATE.
	 *
	 * @return AbstractValueView[] array of all attribute values that are in the container.
	 */
	protected AbstractValueView[] getUnclonedAttributeValues( int wantedState )
	{
		Vector v = new Vector();
		AbstractValueView value;
		Enumeration enumeration = values.elements();

		if (enumeration==null) {
			return new AbstractValueView[0];
		}

		// NOT_DELETED_STATE and DIRTY_STATE are sentinels outside the states 0 to 4. Any other
		// number is compared with getState directly.
		if (wantedState == NOT_DELETED_STATE)
		{
			while (enumeration.hasMoreElements())
			{
				value = (AbstractValueView)enumeration.nextElement();
				if( value.getState()!= 2 ) // DELETED_STATE
				{
					v.addElement(value);
				}
			}
		}
		else if (wantedState == DIRTY_STATE)
		{
			while (enumeration.hasMoreElements())
			{
				value = (AbstractValueView)enumeration.nextElement();
				int state = value.getState();

				// DELETED_STATE, CHANGED_STATE or NEW_STATE
				if (state==2 || state==1 ||
						state==3 )
				{
					v.addElement(value);
				}
			}
		}
		else
		{
			while(enumeration.hasMoreElements())
			{
				value =(AbstractValueView)enumeration.nextElement();
				// For an exact request of state 2, values that were never stored (no object ID)
				// are left out, so getDeletedAttributeValues lists only deletions the database
				// must apply. DIRTY_STATE above still returns them.
				if( value.getState() == wantedState )
				{
					//If state is deleted, but the object ID is null, that means all the values are
					//created but deleted in an option such as "newIBAHolder(persisted)=>deletAttr=>commit".
					//In this case, the DefaultAttributeContainer has to purge this deleted but not persisted value itself.
					if (value.getState()==2) // DELETED_STATE
					{
						if(value.getObjectID()!=null)
						{
							v.addElement(value);
						}
					}
					else
					{
						v.addElement(value);
					}
				}
			}
		}

		if(v.size()==0)
		{
			return new AbstractValueView[0];
		}

		AbstractValueView[] avs = new AbstractValueView[v.size()];
		v.copyInto(avs);
		return avs;
	}


	/**
	 * Test if the Value already exists in the container.
	 * A value exists if a container value is the same persisted object,
	 * or if both have the same non-zero key.
	 */
	protected boolean valueExists(AbstractValueView value)
	{
		Enumeration enumeration = values.elements();
		AbstractValueView containerValue;

		// A value counts as present if it is the same persisted object as an element, or if both
		// share a non-zero key. A key of 0 never matches, so two unsaved values without keys are
		// not treated as duplicates.
		while(enumeration!=null && enumeration.hasMoreElements())
		{
			containerValue =(AbstractValueView)enumeration.nextElement();
			//if it is new value, then new value does not have oid
			if(value.isPersistedObjectEqual(containerValue))
			{
				return true;
			}
			//in case that the first client does useDuringCache=>persist, the value will have object ID,
			//if do save later, the value will not have object ID, therefore, we need compare with
			//the key to determine if they are equal.
			if(value.getKey() != 0 && value.getKey() == containerValue.getKey())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Replaces the old AbstractValueView with the new AbstractValueView
	 */

	protected void replaceValue(AbstractValueView v)
	throws WTPropertyVetoException
	{
		AbstractValueView containerValue;
		for(int iii=0; iii < values.size() ; iii++)
		{
			containerValue =(AbstractValueView)values.elementAt(iii);
			//if it is new value, then new value does not have oid
			if(v.isPersistedObjectEqual(containerValue))
			{
				copyValue(v, containerValue);
				return;
			}
			//in case that the fist client does useDuringCache=>persist, the value will have object ID,
			//if do save later, the value will not have object ID, therefore, we need compare with
			//the key to determine if they are equal.
			if(v.getKey() != 0 && v.getKey() == containerValue.getKey())
			{
				copyValue(v, containerValue);
				return;
			}
		}
	}

	/**
	* Do the copy from one to another.
	* @param from, the source value
	* @param to, the destination
	*/
	protected void copyValue(AbstractValueView from, AbstractValueView to)
	throws WTPropertyVetoException
	{
		// The state is copied first and taken as is. deleteAttributeValue and updateAttributeValue
		// set the wanted state on the incoming value just before replaceValue, and this is where
		// it reaches the stored element.
		to.setState(from.getState());
		ReferenceValueDefaultView srcRefValue = null;
		if (logger.isTraceEnabled()) logger.trace("copyValue()"+
												  " starts, from="+from+" to = "+to);
		if(from instanceof AbstractContextualValueDefaultView)
		{
			srcRefValue = (((AbstractContextualValueDefaultView)from).getReferenceValueDefaultView());
		}
		if(from instanceof StringValueDefaultView && to instanceof StringValueDefaultView)
		{
			String srcValue = ((StringValueDefaultView)from).getValue();
			// A null source string leaves the destination's earlier string in place. The same
			// holds for the URL value and description below.
			if (srcValue!=null)
			{
				((StringValueDefaultView)to).setValue(new String(srcValue));
			}
		}
		else if(from instanceof UnitValueDefaultView && to instanceof UnitValueDefaultView)
		{
			double value = ((UnitValueDefaultView)from).getValue();
			int precision = ((UnitValueDefaultView)from).getPrecision();
			((UnitValueDefaultView)to).setValue(value);
			((UnitValueDefaultView)to).setPrecision(precision);
		}
		else if(from instanceof IntegerValueDefaultView && to instanceof IntegerValueDefaultView)
		{
			((IntegerValueDefaultView)to).setValue( ((IntegerValueDefaultView)from).getValue());
		}
		else if(from instanceof FloatValueDefaultView && to instanceof FloatValueDefaultView)
		{
			((FloatValueDefaultView)to).setValue( ((FloatValueDefaultView)from).getValue());
			((FloatValueDefaultView)to).setPrecision( ((FloatValueDefaultView)from).getPrecision());
		}
		else if(from instanceof BooleanValueDefaultView && to instanceof BooleanValueDefaultView)
		{
			((BooleanValueDefaultView)to).setValue( ((BooleanValueDefaultView)from).isValue());
		}
		else if(from instanceof RatioValueDefaultView && to instanceof RatioValueDefaultView)
		{
			((RatioValueDefaultView)to).setValue( ((RatioValueDefaultView)from).getValue());
			((RatioValueDefaultView)to).setDenominator( ((RatioValueDefaultView)from).getDenominator());
		}
		else if(from instanceof URLValueDefaultView && to instanceof URLValueDefaultView)
		{
			String v=((URLValueDefaultView)from).getValue();
			String d = ((URLValueDefaultView)from).getDescription();
			if (v !=null)
			{
				((URLValueDefaultView)to).setValue(new String(v));
			}
			if(d!=null)
			{
				((URLValueDefaultView)to).setDescription(new String(d));
			}
		}
		else if(from instanceof TimestampValueDefaultView && to instanceof TimestampValueDefaultView)
		{
			Timestamp v = ((TimestampValueDefaultView)from).getValue();
			// A fresh java.sql.Timestamp is parsed from the source's text, so the destination
			// never shares the source's mutable object. A null source leaves the destination
			// unchanged.
			if (v!=null)
			{
				//create a new timestamp here since we need sql timestamp here, use valueOf to return sql timestamp
				Timestamp timeStamp = Timestamp.valueOf(v.toString());
				((TimestampValueDefaultView)to).setValue(timeStamp);
			}
		}
		else if(from instanceof ReferenceValueDefaultView && to instanceof ReferenceValueDefaultView)
		{
			// The referenceable is cloned rather than shared, so later changes on the source do
			// not reach the container's element.
			LiteIBAReferenceable c = ((ReferenceValueDefaultView)from).getLiteIBAReferenceable();

			((ReferenceValueDefaultView)to).setLiteIBAReferenceable(cloneLiteIBAReferenceable(c));
		}
		if(
			   (from instanceof ReferenceValueDefaultView || to instanceof ReferenceValueDefaultView)
			   ||from instanceof AbstractContextualValueDefaultView)
		{
			ReferenceValueDefaultView refValue = null;
			ReferenceValueDefaultView refValDefView=null;
			// Only contextual values that are not reference values rebind their reference. The
			// source's reference is swapped for the one this container already holds with the same
			// key, so all values pointing at one reference share a single object. With no match, a
			// clone keeping the key is used, and a null source reference clears the destination's.
			if(!(from instanceof ReferenceValueDefaultView)&&!(to instanceof ReferenceValueDefaultView)
			   && from instanceof AbstractContextualValueDefaultView)
			{
				try
				{
					refValDefView=srcRefValue;
					refValue= srcRefValue;

					if(refValue != null)
					{
						refValDefView = getEquavilentReferenceValue(refValue);
						if(refValDefView == null)
						{
							logger.trace("copyValue(), refValExist is null");
							refValDefView=(ReferenceValueDefaultView)refValue.clone();
							refValDefView.setKey(refValue.getKey());
						}
						if (logger.isTraceEnabled()) logger.trace("copyValue() "
																  +"refValExist.getKey="+refValDefView.getKey()
																  +"refValue.getKey="+refValue.getKey());
						((AbstractContextualValueDefaultView)to).setReferenceValueDefaultView(refValDefView);
					}
					else
					{
						((AbstractContextualValueDefaultView)to).setReferenceValueDefaultView(null);
					}
				}
				catch(WTPropertyVetoException pve)
				{
					logger.error(pve.getLocalizedMessage(), pve);
				}
			}
		}

	}

	/**
	* Find all values that reference this value, and delete the reference that associated with
	* this value.
	* @param rvdv, the reference value that will be deleted.
	*/
	protected void deleteValuesByReference(ReferenceValueDefaultView rvdv)
	throws WTPropertyVetoException
	{
		// Deleted values keep their references; only live contextual values are cleared.
		AbstractValueView[] values = getUnclonedAttributeValues(NOT_DELETED_STATE);
		if (values==null)
		{
			return;
		}
		for(int iii=0;iii < values.length; iii++)
		{
			if(values[iii] instanceof AbstractContextualValueDefaultView)
			{
				ReferenceValueDefaultView refValue = ((AbstractContextualValueDefaultView)values[iii]) .getReferenceValueDefaultView();
				if(refValue!=null)
				{
					if(refValue.isPersistedObjectEqual(rvdv))
					{
						((AbstractContextualValueDefaultView)values[iii]).setReferenceValueDefaultView(null);
					}
					//in case that the first client does useDuringCache=>persist, the value will have object ID,
					//if do save later, the value will not have object ID, therefore, we need
					//compare with the key to determine if they are equal.
					else if(rvdv.getKey() != 0 && rvdv.getKey() == refValue.getKey())
					{
						((AbstractContextualValueDefaultView)values[iii]).setReferenceValueDefaultView(null);
					}
				}
			}
		}
	}

	/**
	* Given a refValue, find out the equivalent ref value in this container.
	* If there is no such one, null is returned.
	*/

	protected ReferenceValueDefaultView getEquavilentReferenceValue(ReferenceValueDefaultView refValue)

	{
		Enumeration enumeration = values.elements();
		AbstractValueView value ;
		if(enumeration==null)
		{
			return null;
		}
		while(enumeration.hasMoreElements())
		{
			value = (AbstractValueView)enumeration.nextElement();
			if (value instanceof AbstractContextualValueDefaultView)
			{
				ReferenceValueDefaultView containerRefValue = ((AbstractContextualValueDefaultView)value).getReferenceValueDefaultView();
				if(containerRefValue!=null)
				{
					// Matching is by persisted object or non-zero key, as in valueExists, and
					// references held by deleted values count too.
					if(refValue.isPersistedObjectEqual(containerRefValue)
					   || (refValue.getKey() != 0 && refValue.getKey() == containerRefValue.getKey()))
					{
						return containerRefValue;
					}
				}
			}
		}
		return null;
	}

	protected LiteIBAReferenceable cloneLiteIBAReferenceable(LiteIBAReferenceable c)
	{
		LiteIBAReferenceable reference = null;
		// Only AbstractLiteObject instances are cloned. Anything else, including null, gives null,
		// and copyValue then stores that null on the destination.
		if (c instanceof AbstractLiteObject)
		{
			reference =
				(LiteIBAReferenceable) ((AbstractLiteObject) c).clone();
		}
		return reference;
	}


	// Removes the given value from the container, discarding any changes captured to it.
	public void purgeValue (AbstractValueView valueToPurge)
	{
		if(logger.isTraceEnabled()) logger.trace("purgeValue() called for value: "+ valueToPurge);

		Vector list = new Vector();
		AbstractValueView val;
		// A new vector is built and swapped in, so a vector obtained earlier from getValues still
		// holds the purged elements. Values with an object ID are matched by persisted identity,
		// others by a non-zero key, so an unsaved value without a key purges nothing.
		for (int i=0; i<values.size(); i++)
		{
			val = (AbstractValueView)values.elementAt(i);
			//if value is persisted, use object id to locate.
			//if not persisted, use key to locate
			if (valueToPurge.getObjectID()!=null)
			{
				if (!valueToPurge.isPersistedObjectEqual(val))
				{
					list.add(val);
				}
			}
			else
			{
				 if (valueToPurge.getKey()==0 || valueToPurge.getKey()!=val.getKey())
				 {
					list.add(val);
				 }
			}
		}
		// The purged count is the old size minus the kept size.
		if(logger.isTraceEnabled()) logger.trace("purgeValue() - "+(values.size()-list.size())+" elements purged.");
		values=list;
	}
}
