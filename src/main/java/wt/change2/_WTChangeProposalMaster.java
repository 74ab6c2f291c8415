/*
 * Holds the persisted state of a change proposal master: a container reference, an owning
 * organization reference, a name, and an upper-cased number. The name and number setters are
 * protected and validate before storing. They reject null or whitespace-only input, and input over
 * a length limit that is read once from introspection metadata and then cached statically. The
 * four fields are written and read both through Java externalization, guarded by a version long,
 * and through the persistent store under the keys declared below. Each reader has to follow the
 * field order of its matching writer.
 */
package wt.change2;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.fc.PersistenceHelper;
import wt.fc.UniquelyIdentified;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainedIdentified;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.org.OrganizationOwnedMaster;
import wt.org.WTPrincipalReference;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.Mastered;

/** Generated base of WTChangeProposalMaster: its name and number, the organization that owns it and its container. */
public abstract class _WTChangeProposalMaster extends ChangeProposalMaster implements UniquelyIdentified, OrganizationOwnedMaster, WTContained, WTContainedIdentified, Mastered, Federatable, Externalizable {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = WTChangeProposalMaster.class.getName();
	/**
	 * These keys are used for the persistent store columns, and for the property display names and
	 * change events in the veto exceptions.
	 */
	public static final String CONTAINER_REFERENCE = "containerReference";
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	public static final String ORGANIZATION_REFERENCE = "organizationReference";
	/**
	 * A value of -1 marks the limit as not yet loaded. The first validation call sets it, and
	 * every instance then reuses it.
	 */
	static int NAME_UPPER_LIMIT = -1;
	static int NUMBER_UPPER_LIMIT = -1;
	WTContainerRef containerReference;
	String name;
	String number;
	WTPrincipalReference organizationReference;

	public String getName() {
		return name;
	}

	/**
	 * nameValidate throws before the assignment, so a vetoed value never replaces the current
	 * name.
	 */
	protected void setName(String name) throws WTPropertyVetoException {
		nameValidate(name);
		this.name = name;
	}

	void nameValidate(String name) throws WTPropertyVetoException {
		// Null and whitespace-only input share one veto. For example, "\t" trims to length 0 and
		// is rejected like null.
		if (name == null || name.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22", new Object[] { new PropertyDisplayName(CLASSNAME, NAME) },
					new PropertyChangeEvent(this, NAME, this.name, name));
		if (NAME_UPPER_LIMIT < 1) {
			try {
				NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				// Used when introspection throws. Since 256 is not below 1, later calls skip the
				// lookup.
				NAME_UPPER_LIMIT = 256;
			}
		}
		// The message reports the lower of the configured limit and the database string size
		// divided by bytes per character.
		if (!PersistenceHelper.checkStoredLength(name, NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, NAME), String.valueOf(Math.min(NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, NAME, this.name, name));
	}

	public String getNumber() {
		return number;
	}

	protected void setNumber(String number) throws WTPropertyVetoException {
		numberValidate(number);
		// The length check runs on the text as passed in, and only the stored value is
		// upper-cased. For example, "cp-12" becomes "CP-12".
		this.number = number.toUpperCase();
	}

	void numberValidate(String number) throws WTPropertyVetoException {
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
		if (!PersistenceHelper.checkStoredLength(number, NUMBER_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20", new Object[] { new PropertyDisplayName(CLASSNAME, NUMBER), String.valueOf(Math.min(NUMBER_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE / PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
					new PropertyChangeEvent(this, NUMBER, this.number, number));
	}

	public WTPrincipalReference getOrganizationReference() {
		return organizationReference;
	}

	public void setOrganizationReference(WTPrincipalReference organizationReference) throws WTPropertyVetoException {
		this.organizationReference = organizationReference;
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
			// A null container stores a null reference. Any other container is wrapped in a newly
			// built reference and passed through setContainerReference.
			setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
		} catch (WTException e) {
			// If the reference cannot be built, the veto's event records the current container as
			// the old value, and the field keeps that value.
			throw new WTPropertyVetoException(e, "Could not construct reference to container",
					new PropertyChangeEvent(this, "container", getContainer(), container));
		}
	}

	/**
	 * Written first to the stream and compared in readVersion, which rejects every other value.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = -4058328039203991995L;

	public void writeExternal(ObjectOutput output) throws IOException {
		// The stream order is: version long, superclass data, container reference, name, number,
		// organization reference. The read path mirrors this exact order.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(containerReference);
		output.writeObject(name);
		output.writeObject(number);
		output.writeObject(organizationReference);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// The cast only succeeds when the runtime object is a WTChangeProposalMaster, the type
		// named by CLASSNAME.
		readVersion((WTChangeProposalMaster) this, input, ver, false, false);
	}

	protected boolean readVersion(WTChangeProposalMaster thisObject, ObjectInput input, long ver, boolean rootDone, boolean superDone)
			throws IOException, ClassNotFoundException {
		if (ver == EXTERNALIZATION_VERSION_UID)
			return readVersion_4058328039203991995L(input, ver, superDone);
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
				+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}

	boolean readVersion_4058328039203991995L(ObjectInput input, long ver, boolean superDone) throws IOException, ClassNotFoundException {
		// readExternal passes superDone as false, so the superclass data is read before this
		// class's four fields, just as it was written.
		if (!superDone)
			super.readExternal(input);
		containerReference = (WTContainerRef) input.readObject();
		name = (String) input.readObject();
		number = (String) input.readObject();
		organizationReference = (WTPrincipalReference) input.readObject();
		return true;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		// The superclass columns go first. Then each field is stored under its constant key, the
		// references with writeObject and the strings with setString.
		super.writeExternal(pstore);
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setString(NAME, name);
		pstore.setString(NUMBER, number);
		pstore.writeObject(ORGANIZATION_REFERENCE, organizationReference, WTPrincipalReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		// Name and number are taken directly from the store, skipping the validation and
		// upper-casing that the setters perform.
		name = pstore.getString(NAME);
		number = pstore.getString(NUMBER);
		organizationReference = (WTPrincipalReference) pstore.readObject(ORGANIZATION_REFERENCE, organizationReference, WTPrincipalReference.class, true);
	}
}
