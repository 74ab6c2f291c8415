/*
 * Holds an authorization agreement master's name, number, container reference and attribute
 * container, checks name and number before they are set, and moves that state to and from Java
 * streams and the datastore. Name and number are refused when null or blank and when their stored
 * length passes an upper limit taken from introspection on first use. The stream form is a version
 * marker, the superclass state, then the four fields; reading checks the marker and fills the
 * fields in the same order.
 */
package wt.access.agreement;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.enterprise.Master;
import wt.fc.PersistenceHelper;
import wt.fc.UniquelyIdentified;
import wt.iba.value.AttributeContainer;
import wt.iba.value.IBAHolder;
import wt.inf.container.WTContainedIdentified;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.Mastered;

/** Generated base of AuthorizationAgreementMaster: its name and number and its container. */
public abstract class _AuthorizationAgreementMaster extends Master implements Mastered, IBAHolder, UniquelyIdentified, WTContainedIdentified, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = AuthorizationAgreementMaster.class.getName();
	public static final String ATTRIBUTE_CONTAINER = "attributeContainer";
	public static final String CONTAINER_REFERENCE = "containerReference";
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	/**
	 * A value below 1 means not yet loaded; a validation fills it in, and being static, once it is
	 * 1 or more every instance reuses it.
	 */
	static int NAME_UPPER_LIMIT = -1;
	static int NUMBER_UPPER_LIMIT = -1;
	AttributeContainer attributeContainer;
	WTContainerRef containerReference;
	String name;
	String number;

	public String getName() {
		return name;
	}

	protected void setName(String name) throws WTPropertyVetoException {
		nameValidate(name);
		this.name = name;
	}

	/**
	 * The blank check comes first, so a null name never reaches the length check; an introspection
	 * failure sets the limit to 160 characters. The error message shows the smaller of the limit
	 * and DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR; for example, a quotient of 1333 against
	 * a limit of 160 shows 160.
	 */
	void nameValidate(String name) throws WTPropertyVetoException {
		if (name == null || name.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, NAME) },
					new PropertyChangeEvent(this, NAME, this.name, name));
		if (NAME_UPPER_LIMIT < 1) {
			try {
				NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				NAME_UPPER_LIMIT = 160;
			}
		}
		if (!PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, NAME), String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, NAME, this.name, name));
	}

	public String getNumber() {
		return number;
	}

	/**
	 * The check runs on the value as given and the stored value is upper-cased, so "ab-7" is kept
	 * as "AB-7".
	 */
	protected void setNumber(String number) throws WTPropertyVetoException {
		numberValidate(number);
		this.number = number.toUpperCase();
	}

	void numberValidate(String number) throws WTPropertyVetoException {
		if (number == null || number.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER) },
					new PropertyChangeEvent(this, NUMBER, this.number, number));
		// Loaded the same way as the name limit, with 32 characters as the fallback when
		// introspection fails.
		if (NUMBER_UPPER_LIMIT < 1) {
			try {
				NUMBER_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NUMBER).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				NUMBER_UPPER_LIMIT = 32;
			}
		}
		if (!PersistenceHelper.checkStoredLength(number, NUMBER_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER), String.valueOf(Math.min(NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, NUMBER, this.number, number));
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
		this.containerReference = containerReference;
	}

	/**
	 * Returns null when no container reference is set.
	 */
	public WTContainer getContainer() {
		return containerReference == null ? null : containerReference.getContainer();
	}

	/**
	 * A null container clears the reference; a failure to build the reference comes back as a veto
	 * whose event holds the old and new container.
	 */
	public void setContainer(WTContainer container) throws WTPropertyVetoException {
		try {
			setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
		} catch (WTException e) {
			throw new WTPropertyVetoException(e, "Could not construct reference to container",
					new PropertyChangeEvent(this, "container", getContainer(), container));
		}
	}

	public AttributeContainer getAttributeContainer() {
		return attributeContainer;
	}

	public void setAttributeContainer(AttributeContainer attributeContainer) {
		this.attributeContainer = attributeContainer;
	}

	public static final long EXTERNALIZATION_VERSION_UID = -3684815691335561226L;

	/**
	 * The order here must match readVersion_3684815691335561226L field by field; a change of order
	 * that keeps the same marker would let older streams be read into the wrong fields.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(attributeContainer);
		output.writeObject(containerReference);
		output.writeObject(name);
		output.writeObject(number);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		readVersion((AuthorizationAgreementMaster) this, input, ver, false, false);
	}

	/**
	 * Only the current marker is accepted; any other value throws InvalidClassException before a
	 * field is read.
	 */
	protected boolean readVersion(AuthorizationAgreementMaster thisObject, ObjectInput input, long ver, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		if (ver == EXTERNALIZATION_VERSION_UID)
			return readVersion_3684815691335561226L(input, ver, superDone);
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}

	/**
	 * superDone set to true skips the superclass read, for a caller that has already consumed that
	 * part of the stream.
	 */
	boolean readVersion_3684815691335561226L(ObjectInput input, long ver, boolean superDone) throws IOException, ClassNotFoundException {
		if (!superDone)
			super.readExternal(input);
		attributeContainer = (AttributeContainer) input.readObject();
		containerReference = (WTContainerRef) input.readObject();
		name = (String) input.readObject();
		number = (String) input.readObject();
		return true;
	}

	/**
	 * Superclass columns first, then one column per field under the property name constants;
	 * readExternal below reads them back in the same order.
	 */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(ATTRIBUTE_CONTAINER, attributeContainer, AttributeContainer.class, true);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setString(NAME, name);
		pstore.setString(NUMBER, number);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		attributeContainer = (AttributeContainer) pstore.readObject(ATTRIBUTE_CONTAINER, attributeContainer, AttributeContainer.class, true);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		name = pstore.getString(NAME);
		number = pstore.getString(NUMBER);
	}
}
