/*
 * Links a lifecycle template to a phase template as an object-to-object link. The template is role
 * A and the phase is role B, and the typed getters and setters cast and delegate to those roles.
 * The class adds no fields, so its stream form is a version long followed by the parent's data,
 * and its PDS form is the parent's columns alone.
 */
package wt.lifecycle;

import java.io.Externalizable;
import java.io.InvalidClassException;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.fc.ObjectToObjectLink;
import wt.introspection.ClassInfo;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;

public abstract class _PhaseLink extends ObjectToObjectLink implements Externalizable {
	
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.lifecycle.lifecycleResource";
	static final String CLASSNAME = PhaseLink.class.getName();
	public static final String TEMPLATE_ROLE = "template";
	/**
	 * The cast assumes role A holds a LifeCycleTemplate; any other object set through the parent
	 * would fail here with ClassCastException.
	 */
	public LifeCycleTemplate getTemplate() { return (LifeCycleTemplate)getRoleAObject() ; }
	public void setTemplate(LifeCycleTemplate aValue) throws wt.util.WTPropertyVetoException  { 
		setRoleAObject(aValue); 
	}
	public static final String PHASE_ROLE = "phase";
	public PhaseTemplate getPhase() { return (PhaseTemplate)getRoleBObject() ; }
	public void setPhase(PhaseTemplate aValue) throws wt.util.WTPropertyVetoException  { 
		setRoleBObject(aValue); 
	}

	public String getConceptualClassname() { return CLASSNAME; }
	/**
	 *	Returns the class information for PhaseLink
	 */
	public ClassInfo getClassInfo () throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}

	public String getType() {
		String name = null;
		try {
			name = getClassInfo().getDisplayName();
		} catch(WTIntrospectionException wte) {
			name = wt.util.WTStringUtilities.tail(getConceptualClassname(),'.');
		}
		return name;
	}

	public static final long EXTERNALIZATION_VERSION_UID = 2538346186404157511L;

	/**
	 * Only the version long is written before the parent's link data; there are no fields of its
	 * own to add.
	 */
	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal (output);
	}
	
	protected void super_writeExternal_PhaseLink(java.io.ObjectOutput output) throws java.io.IOException {
		super.writeExternal (output);
	}
	
	/**
	 * Reads the version long, then lets readVersion choose how to read the parent data that
	 * follows.
	 */
	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		 long ver = input.readLong ();
		 readVersion((PhaseLink)this, input, ver, false, false);
	}
	
	protected void super_readExternal_PhaseLink(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal (input);
	}
	
	/**
	 * Prepares this Object for storage in a PDS.
	 */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException,DatastoreException {
		super.writeExternal(pstore);
	}
	
	/**
	 * Reinitializes the state of the Objects from a PDS Object.
	 */
	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException,DatastoreException {
		super.readExternal(pstore);
	}
	
	
	/**
	 * Nothing is read beyond the parent's data, and that is skipped when superDone shows the
	 * caller already read it.
	 */
	boolean readVersion2538346186404157511L(java.io.ObjectInput input, long ver, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		if (!superDone) super.readExternal(input);

		return true;
	}
	
	/**
	 * Reads the stream according to its externalization version; unknown versions
	 * go to readOldVersion and request a rewrite of blobbed objects.
	 */
	protected boolean readVersion(PhaseLink object,java.io.ObjectInput input, long ver,boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// A version equal to EXTERNALIZATION_VERSION_UID is read by the current reader; any other
		// value goes to readOldVersion.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return readVersion2538346186404157511L(input, ver, superDone);
		else if (ver == 2538346186404157511L)
			return ((PhaseLink)this).readVersion2538346186404157511L(input, ver, superDone);
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}
	
	protected boolean super_readVersion_PhaseLink(_PhaseLink object,java.io.ObjectInput input, long ver,boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		return super.readVersion(object,input, ver,rootDone, superDone);
	}
	
	/**
	 * Any version this class does not recognize ends here as an InvalidClassException giving the
	 * stream and local UIDs.
	 */
	boolean readOldVersion(java.io.ObjectInput input, long ver,boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		throw new InvalidClassException(CLASSNAME,"Local class not compatible: stream classdesc externalizationVersionUID="+ver+" local class externalizationVersionUID="+EXTERNALIZATION_VERSION_UID);
	}
	
}
