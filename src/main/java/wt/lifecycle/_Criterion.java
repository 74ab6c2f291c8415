/*
 * Carries a criterion's assertion text and satisfied flag, and checks the assertion before it is
 * set. Both fields move through two kinds of storage: a Java object stream, where a leading
 * version number picks the reader, and the persistence interface, where each field is keyed by its
 * attribute name. Writing puts the version, the superclass state, the assertion and the flag in
 * that order, and the matching reader takes them back in the same order.
 */
package wt.lifecycle;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.InvalidClassException;
import java.sql.SQLException;

import wt.fc.EvolvableHelper;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.introspection.ClassInfo;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTPropertyVetoException;

public abstract class _Criterion extends WTObject implements Externalizable {

	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.lifecycle.lifecycleResource";
	static final String CLASSNAME = Criterion.class.getName();
	public static final String ASSERTION = "assertion";
	public String getAssertion() { return assertion; }
	/**
	 * Validation runs before the assignment, so a vetoed value leaves the old assertion in place.
	 */
	public void setAssertion(String assertion) throws WTPropertyVetoException {
		assertionValidate(assertion);
		this.assertion = assertion;
	}
	void assertionValidate(String assertion) throws WTPropertyVetoException {
		// Null, empty or all-blank text is refused, and the veto event carries both the current
		// and the proposed value.
		if (assertion == null || assertion.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22",
				new Object[] { new PropertyDisplayName(CLASSNAME, ASSERTION) },
				new PropertyChangeEvent(this, ASSERTION, this.assertion, assertion));
		// The length limit is looked up only while the static field is below 1, from the
		// UpperLimit of the introspected assertion property, and then kept for all instances. If
		// introspection fails, the limit becomes 200.
		if (ASSERTION_UPPER_LIMIT < 1) {
			try {
				ASSERTION_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(ASSERTION).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				ASSERTION_UPPER_LIMIT = 200;
			}
		}
		if (!PersistenceHelper.checkStoredLength(assertion, ASSERTION_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, ASSERTION), String.valueOf(Math.min(ASSERTION_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, ASSERTION, this.assertion, assertion));
	}
	/**
	 * A value below 1 means the limit is not loaded yet; assertionValidate fills it on first use.
	 */
	static int ASSERTION_UPPER_LIMIT = -1;
	String assertion;
	public static final String SATISFIED = "satisfied";
	public boolean isSatisfied() { return satisfied; }
	public void setSatisfied(boolean satisfied) throws WTPropertyVetoException {
		// Unlike the assertion, any flag value is accepted without a check.
		this.satisfied = satisfied;
	}
	boolean satisfied = false;

	public String getConceptualClassname() { return CLASSNAME; }
	public ClassInfo getClassInfo() throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}
	public String getType() {
		try {
			return getClassInfo().getDisplayName();
		} catch (WTIntrospectionException wte) {
			// Falls back to the class name's tail, so getType still yields a name when
			// introspection fails.
			return wt.util.WTStringUtilities.tail(getConceptualClassname(), '.');
		}
	}

	public static final long EXTERNALIZATION_VERSION_UID = 3052398732150349384L;

	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		// The version number must come first, because readExternal reads it before anything else
		// to choose the reader.
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal(output);
		output.writeObject(assertion);
		output.writeBoolean(satisfied);
	}

	/**
	 * Lets subclasses write only the superclass state, without this class's version number and
	 * fields.
	 */
	protected void super_writeExternal_Criterion(java.io.ObjectOutput output) throws java.io.IOException {
		super.writeExternal(output);
	}

	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		long ver = input.readLong();
		// The reader starts with both flags false, so the version-specific reader also reads the
		// superclass state.
		readVersion((Criterion) this, input, ver, false, false);
	}

	/**
	 * Lets subclasses read only the superclass state, skipping this class's version handling.
	 */
	protected void super_readExternal_Criterion(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal(input);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(ASSERTION, this.assertion);
		pstore.setBoolean(SATISFIED, this.satisfied);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		this.assertion = pstore.getString(ASSERTION);
		this.satisfied = pstore.getBoolean(SATISFIED);
	}

	boolean readVersion3052398732150349384L(java.io.ObjectInput input, long ver, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// A true superDone means the caller already read the superclass state, so it is not read
		// twice.
		if (!superDone) super.readExternal(input);
		assertion = (String) input.readObject();
		satisfied = input.readBoolean();
		return true;
	}

	protected boolean readVersion(Criterion object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// The current version and one older version each have a reader, the older one held by
		// Criterion; any other number falls through to readOldVersion.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return readVersion3052398732150349384L(input, ver, superDone);
		else if (ver == -7545769636384129958L)
			return ((Criterion) this).readVersion_7545769636384129958L(input, ver, superDone);
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}

	/**
	 * Gives subclasses the superclass's version dispatch, bypassing this class's.
	 */
	protected boolean super_readVersion_Criterion(_Criterion object, java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		return super.readVersion(object, input, ver, rootDone, superDone);
	}

	boolean readOldVersion(java.io.ObjectInput input, long ver, boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// Rejects an unknown stream version with an InvalidClassException that names both the
		// stream's version number and the local one.
		throw new InvalidClassException(CLASSNAME, "Local class not compatible: stream classdesc externalizationVersionUID=" + ver + " local class externalizationVersionUID=" + EXTERNALIZATION_VERSION_UID);
	}
}
