/*
 * Holds the shared fields of a data maintenance record and moves them two ways: Java
 * externalization framed by a version number, and the persistent store keyed by the public
 * attribute name constants. Subclasses supply the identification object and the two log prefixes.
 * Both readers take the fields after the superclass's own data, in the order their writers put
 * them: container reference, context paths, creator, domain reference, name. That order must stay
 * the same on both sides.
 */
package wt.dataops;

import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;

import wt.admin.AdminDomainRef;
import wt.fc.IdentificationObject;
import wt.fc.Identified;
import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.org.WTPrincipalReference;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

/**
 * The record of one data maintenance operation (an export, an import, a repair): its request name,
 * who asked for it, the container and domain it ran in, and the context paths it covered.
 */
public abstract class DataMaintRecord extends WTObject implements WTContained, Identified {
	static final long serialVersionUID = 1;
	static final String CLASSNAME = DataMaintRecord.class.getName();
	public static final String NAME = "name";
	public static final String CREATOR = "creator";
	public static final String CONTAINER_REFERENCE = "containerReference";
	public static final String DOMAIN_REF = "domainRef";
	public static final String CONTEXT_PATHS = "contextPaths";
	String name;
	WTPrincipalReference creator;
	WTContainerRef containerReference;
	AdminDomainRef domainRef;
	String[] contextPaths;

	public abstract IdentificationObject getIdentificationObject() throws WTException;

	/** The prefix of the names of the log files the operation writes. */
	public abstract String getLogNamePrefix();

	/** The prefix of the lines that describe the operation's operands in its log. */
	public abstract String getOperandsInfoPrefix();

	public String getName() {
		return name;
	}

	public void setName(String name) throws WTPropertyVetoException {
		this.name = name;
	}

	public WTPrincipalReference getCreator() {
		return creator;
	}

	public void setCreator(WTPrincipalReference creator) throws WTPropertyVetoException {
		this.creator = creator;
	}

	public AdminDomainRef getDomainRef() {
		return domainRef;
	}

	public void setDomainRef(AdminDomainRef domainRef) throws WTPropertyVetoException {
		this.domainRef = domainRef;
	}

	public String[] getContextPaths() {
		return contextPaths;
	}

	public void setContextPaths(String[] contextPaths) throws WTPropertyVetoException {
		this.contextPaths = contextPaths;
	}

	public WTContainerRef getContainerReference() {
		return containerReference;
	}

	public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
		this.containerReference = containerReference;
	}

	/**
	 * Resolves through the stored reference, and returns null instead of failing when no reference
	 * is set.
	 */
	public WTContainer getContainer() {
		return containerReference == null ? null : containerReference.getContainer();
	}

	/**
	 * Wraps the container in a new reference, or clears the reference for null. If the reference
	 * cannot be built, the failure becomes a property veto whose change event carries the current
	 * container as the old value and the requested one as the new value.
	 */
	public void setContainer(WTContainer container) throws WTPropertyVetoException {
		try {
			setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
		} catch (WTException e) {
			throw new WTPropertyVetoException(e, "Could not construct reference to container",
					new PropertyChangeEvent(this, "container", getContainer(), container));
		}
	}

	/**
	 * Written first by writeExternal(ObjectOutput) and compared by readExternal(ObjectInput);
	 * changing it makes streams written with the old value unreadable here.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = 3068512917356283291L;

	public void writeExternal(ObjectOutput output) throws IOException {
		// The version goes ahead of the superclass data, so a reader can reject a mismatched
		// stream before reading anything else.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(containerReference);
		output.writeObject(contextPaths);
		output.writeObject(creator);
		output.writeObject(domainRef);
		output.writeObject(name);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		long ver = input.readLong();
		// Any other value stops the read at once with InvalidClassException, before the superclass
		// or field data are touched.
		if (ver != EXTERNALIZATION_VERSION_UID)
			throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver
					+ " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
		super.readExternal(input);
		containerReference = (WTContainerRef) input.readObject();
		contextPaths = (String[]) input.readObject();
		creator = (WTPrincipalReference) input.readObject();
		domainRef = (AdminDomainRef) input.readObject();
		name = (String) input.readObject();
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		// References are written through writeObject with their declared class, while the context
		// path array and the name go in as plain values.
		pstore.writeObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		pstore.setObject(CONTEXT_PATHS, contextPaths);
		pstore.writeObject(CREATOR, creator, WTPrincipalReference.class, true);
		pstore.writeObject(DOMAIN_REF, domainRef, AdminDomainRef.class, true);
		pstore.setString(NAME, name);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		// Each reference is read with its current value passed in alongside the key and class,
		// matching how it was written.
		containerReference = (WTContainerRef) pstore.readObject(CONTAINER_REFERENCE, containerReference, WTContainerRef.class, true);
		contextPaths = (String[]) pstore.getObject(CONTEXT_PATHS);
		creator = (WTPrincipalReference) pstore.readObject(CREATOR, creator, WTPrincipalReference.class, true);
		domainRef = (AdminDomainRef) pstore.readObject(DOMAIN_REF, domainRef, AdminDomainRef.class, true);
		name = pstore.getString(NAME);
	}
}
