/*
 * Links a phase template, in role A, to a criterion, in role B, as an object-to-object link, with
 * typed accessors over the link's role getters and setters. It adds no fields of its own. Stream
 * output is its version number followed by the link's state, the persistence methods pass straight
 * through to the link, and reading accepts only the current version number.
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

public abstract class _DefaultCriterion extends ObjectToObjectLink implements Externalizable {

	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.lifecycle.lifecycleResource";
	static final String CLASSNAME = DefaultCriterion.class.getName();
	public static final String THE_PHASE_TEMPLATE_ROLE = "thePhaseTemplate";
	/**
	 * The cast throws ClassCastException if role A holds something other than a PhaseTemplate, and
	 * getCriteria does the same when role B is not a Criterion.
	 */
	public PhaseTemplate getThePhaseTemplate() { return (PhaseTemplate)getRoleAObject(); }
	public void setThePhaseTemplate(PhaseTemplate aValue) throws wt.util.WTPropertyVetoException {
		setRoleAObject(aValue);
	}
	public static final String CRITERIA_ROLE = "criteria";
	public Criterion getCriteria() { return (Criterion)getRoleBObject(); }
	public void setCriteria(Criterion aValue) throws wt.util.WTPropertyVetoException {
		setRoleBObject(aValue);
	}

	public String getConceptualClassname() { return CLASSNAME; }
	public ClassInfo getClassInfo() throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}
	public String getType() {
		try {
			return getClassInfo().getDisplayName();
		} catch (WTIntrospectionException wte) {
			return wt.util.WTStringUtilities.tail(getConceptualClassname(), '.');
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 2538346186404157511L;

	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		// The version number goes first so readExternal can read it and choose the reader before
		// the link's state.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
	}

	/**
	 * Lets subclasses write the link's state without this class's version number.
	 */
	protected void super_writeExternal_DefaultCriterion(java.io.ObjectOutput output) throws java.io.IOException {
		super.writeExternal(output);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		// Both flags start false, so the chosen reader also reads the link's own state.
		readVersion((DefaultCriterion) this, input, ver, false, false);
	}

	/**
	 * Lets subclasses read the link's state directly, skipping the version check.
	 */
	protected void super_readExternal_DefaultCriterion(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal(input);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		// Nothing beyond the link's own columns is stored, since the two roles are this class's
		// only data.
		super.writeExternal(pstore);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
	}

	protected boolean readVersion(DefaultCriterion object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// Only the current version has a reader, DefaultCriterion's own method; any other number
		// falls through to readOldVersion.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return ((DefaultCriterion) this).readVersion2538346186404157511L(input, ver, superDone);
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	/**
	 * Gives subclasses the link's version dispatch, bypassing this class's.
	 */
	protected boolean super_readVersion_DefaultCriterion(_DefaultCriterion object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		return super.readVersion(object, input, ver, rootDone, superDone);
	}

	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// Rejects any unknown version with an InvalidClassException that names both the stream's
		// and the local version numbers.
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
