/*
 * Holds a family-table master's name, series, container and its authoring and owner applications,
 * and moves them to and from both a Java object stream and a datastore row. Only the two
 * application setters refuse null, through requiredValidate, while name, series and container
 * accept any value. readExternal(ObjectInput) checks the stream's version number and then hands
 * the rest of the read to the EPMSepFamilyTableMaster subclass, so the object must be of that
 * class. Both write paths store the superclass state first and the application types as strings,
 * and each read path takes them back in that same order.
 */
package wt.epm.familytable;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.epm.EPMApplicationType;
import wt.epm.EPMAuthoringAppType;
import wt.fc.WTObject;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.introspection.PropertyDisplayName;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.ufid.Federatable;
import wt.ufid.FederatableInfo;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/** Generated base of EPMSepFamilyTableMaster: name, authoring and owner application, container. */
public abstract class _EPMSepFamilyTableMaster extends WTObject implements EPMFamilyTableMaster, Federatable, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = EPMSepFamilyTableMaster.class.getName();
	/**
	 * Property names, used both as the keys of datastore columns and as the property named in veto
	 * events.
	 */
	public static final String NAME = "name";
	public static final String AUTHORING_APPLICATION = "authoringApplication";
	public static final String OWNER_APPLICATION = "ownerApplication";
	public static final String CONTAINER_REFERENCE = "containerReference";
	public static final String SERIES = "series";
	String name;
	EPMAuthoringAppType authoringApplication;
	EPMApplicationType ownerApplication;
	WTContainerRef containerReference;
	String series;
	FederatableInfo federatableInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		this.name = name;
	}

	public EPMAuthoringAppType getAuthoringApplication() {
		return authoringApplication;
	}

	public void setAuthoringApplication(EPMAuthoringAppType authoringApplication) throws WTPropertyVetoException {
		// The check runs before the assignment, so a null value throws and leaves the current
		// authoring application in place.
		requiredValidate(AUTHORING_APPLICATION, this.authoringApplication, authoringApplication);
		this.authoringApplication = authoringApplication;
	}

	public EPMApplicationType getOwnerApplication() {
		return ownerApplication;
	}

	public void setOwnerApplication(EPMApplicationType ownerApplication) throws WTPropertyVetoException {
		// As with the authoring application, a null owner application throws before the field
		// changes.
		requiredValidate(OWNER_APPLICATION, this.ownerApplication, ownerApplication);
		this.ownerApplication = ownerApplication;
	}

	/**
	 * Vetoes a null value for a required property; the exception names the property by its display
	 * name under CLASSNAME and carries a change event with the old and refused values, while any
	 * non-null value passes untouched.
	 */
	void requiredValidate(String property, Object old, Object value) throws WTPropertyVetoException {
		if (value == null)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, property) },
					new PropertyChangeEvent(this, property, old, value));
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
		this.containerReference = containerReference;
	}

	public WTContainer getContainer() {
		return containerReference == null ? null : containerReference.getContainer();
	}

	public void setContainer(WTContainer container) throws WTPropertyVetoException {
		try {
			// A null container clears the reference; otherwise a new reference to the container is
			// built and stored through setContainerReference.
			setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
		} catch (WTException e) {
			// A failure to build the reference surfaces as a property veto whose event pairs the
			// current container, resolved from the old reference, with the refused one.
			throw new WTPropertyVetoException(e, "Could not construct reference to container",
					new PropertyChangeEvent(this, "container", getContainer(), container));
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 7175369200626324933L;

	/**
	 * Writes the version number first so a reader can refuse an incompatible stream, then the
	 * superclass state, then the fields in a fixed order that any reader has to consume in the
	 * same order.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		// Application types travel as their string values, with null kept as null.
		output.writeObject(authoringApplication == null ? null : authoringApplication.getStringValue());
		output.writeObject(containerReference);
		output.writeObject(name);
		output.writeObject(ownerApplication == null ? null : ownerApplication.getStringValue());
		output.writeObject(series);
		output.writeObject(federatableInfo);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// A stream written under a different version number is refused with InvalidClassException
		// before any field is read.
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		((EPMSepFamilyTableMaster) this).readVersion7175369200626324933L(input, ver, false);
	}

	/**
	 * Lets a subclass reach WTObject's stream read; a plain super call from the subclass would
	 * land on readExternal here and read the version number again.
	 */
	protected void super_readExternal_EPMSepFamilyTableMaster(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
	}

	/**
	 * Stores the superclass columns first, then each field under its property-name constant;
	 * application types go in as their toString text or null.
	 */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(AUTHORING_APPLICATION, authoringApplication == null ? null : authoringApplication.toString());
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setString(NAME, name);
		pstore.setString(OWNER_APPLICATION, ownerApplication == null ? null : ownerApplication.toString());
		pstore.setString(SERIES, series);
	}

	/**
	 * Reads the same keys the store path wrote, turning each application string back into its type
	 * by lookup and leaving null as null.
	 */
	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		String value = pstore.getString(AUTHORING_APPLICATION);
		authoringApplication = value == null ? null : EPMAuthoringAppType.toEPMAuthoringAppType(value);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		name = pstore.getString(NAME);
		value = pstore.getString(OWNER_APPLICATION);
		ownerApplication = value == null ? null : EPMApplicationType.toEPMApplicationType(value);
		series = pstore.getString(SERIES);
	}
}
