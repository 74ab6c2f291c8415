/*
 * Holds a work package master's name, number, owning organization reference and container
 * reference, validates the lengths of name and number, and maps all four fields to Java
 * serialization streams and to persistence-layer columns. The name and number limits are static
 * and shared by every instance: each is read once from the introspected UpperLimit of its
 * property, with 128 for name and 32 for number when introspection fails. Number is required and
 * may not be blank, name may be null, and checkAttributes rechecks only the number. Each
 * readExternal reads in the order its writeExternal writes: container, name, number, organization.
 */
package com.lorlevik.windchill.wp;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.facade.contentcontrol.ContentControllable;
import wt.fc.InvalidAttributeException;
import wt.fc.PersistenceHelper;
import wt.fc.UniquelyIdentified;
import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainedIdentified;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.org.OrganizationOwned;
import wt.org.OrganizationOwnedMaster;
import wt.org.WTPrincipalReference;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.projmgmt.deliverable.MasteredSubjectOfDeliverable;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.vc.Mastered;

/** Generated base of AbstractWorkPackageMaster: its name and number, its owning organization and its container. */
public abstract class _AbstractWorkPackageMaster extends WTObject implements Mastered, WTContained, OrganizationOwned, UniquelyIdentified, WTContainedIdentified,
		OrganizationOwnedMaster, Federatable, ContentControllable, MasteredSubjectOfDeliverable, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = AbstractWorkPackageMaster.class.getName();
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	public static final String ORGANIZATION_REFERENCE = "organizationReference";
	public static final String CONTAINER_REFERENCE = "containerReference";
	/**
	 * -1 marks a limit not yet read; any value below 1 makes the next validation read it again.
	 */
	static int NAME_UPPER_LIMIT = -1;
	static int NUMBER_UPPER_LIMIT = -1;
	String name;
	String number;
	WTPrincipalReference organizationReference;
	WTContainerRef containerReference;

	public String getName() {
		return name;
	}

	// The annotation declares no exceptions for this setter, so a refused name comes unchecked.
	public void setName(String name) {
		try {
			nameValidate(name);
		} catch (WTPropertyVetoException e) {
			throw new WTRuntimeException(e);
		}
		// Reached only when validation passes, so a refused name leaves the field as it was.
		this.name = name;
	}

	void nameValidate(String name) throws WTPropertyVetoException {
		if (NAME_UPPER_LIMIT < 1) {
			try {
				NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				// Used only when introspection throws, and then cached like a limit that was
				// looked up.
				NAME_UPPER_LIMIT = 128;
			}
		}
		// A null name is allowed. For a name that is too long, the message reports min(limit,
		// DB_MAX_SQL_STRING_SIZE / DB_MAX_BYTES_PER_CHAR).
		if (name != null && !PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, NAME), String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, NAME, this.name, name));
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) throws WTPropertyVetoException {
		numberValidate(number);
		this.number = number;
	}

	void numberValidate(String number) throws WTPropertyVetoException {
		// Null, empty and whitespace-only numbers are refused before the length check, so that
		// check never sees null; for example "  " trims to length 0 and is vetoed.
		if (number == null || number.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER) },
					new PropertyChangeEvent(this, NUMBER, this.number, number));
		if (NUMBER_UPPER_LIMIT < 1) {
			try {
				NUMBER_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NUMBER).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				NUMBER_UPPER_LIMIT = 32;
			}
		}
		// The untrimmed value is passed, so any surrounding spaces are part of what is measured.
		if (!PersistenceHelper.checkStoredLength(number, NUMBER_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER), String.valueOf(Math.min(NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, NUMBER, this.number, number));
	}

	/**
	 * Accepts every reference, null included.
	 */
	void organizationReferenceValidate(WTPrincipalReference organizationReference) throws WTPropertyVetoException {
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
		// There is no check here, and checkAttributes does not check the container either, so null
		// is accepted.
		this.containerReference = containerReference;
	}

	public WTContainer getContainer() {
		return containerReference == null ? null : containerReference.getContainer();
	}

	public void setContainer(WTContainer container) throws WTPropertyVetoException {
		try {
			setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
		} catch (WTException e) {
			// A failure to build the reference becomes a veto whose old value is the container
			// that the current reference resolves to.
			throw new WTPropertyVetoException(e, "Could not construct reference to container",
					new PropertyChangeEvent(this, "container", getContainer(), container));
		}
	}

	public void checkAttributes() throws InvalidAttributeException {
		super.checkAttributes();
		try {
			// Only number is rechecked; a master whose number was never set, and so is still null,
			// fails here with InvalidAttributeException.
			numberValidate(number);
		} catch (WTPropertyVetoException e) {
			throw new InvalidAttributeException(e);
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 7710652184063917524L;

	public void writeExternal(ObjectOutput output) throws IOException {
		// The stamp goes first so readExternal can refuse an incompatible stream before reading
		// anything else.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(containerReference);
		output.writeObject(name);
		output.writeObject(number);
		output.writeObject(organizationReference);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		// Order must match writeExternal exactly: swapping the name and number reads would
		// silently exchange them, and swapping a string read with a reference read fails with
		// ClassCastException.
		containerReference = (WTContainerRef) input.readObject();
		name = (String) input.readObject();
		number = (String) input.readObject();
		organizationReference = (WTPrincipalReference) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// Columns are named by the property constants, and readExternal below reads those same
		// names.
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setString(NAME, name);
		pstore.setString(NUMBER, number);
		pstore.writeObject(ORGANIZATION_REFERENCE, organizationReference, WTPrincipalReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		name = pstore.getString(NAME);
		number = pstore.getString(NUMBER);
		organizationReference = (WTPrincipalReference) pstore.readObject(ORGANIZATION_REFERENCE, organizationReference, WTPrincipalReference.class, true);
	}
}
