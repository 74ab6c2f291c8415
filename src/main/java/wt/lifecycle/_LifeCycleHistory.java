/*
 * Holds one lifecycle history record: an action, the actor's name and principal reference, the
 * state, the lifecycle and phase names, a team template identity, comments and an imported flag.
 * Every setter runs a matching validate method before assigning, so a rejected value leaves the
 * field unchanged. Text-limit validators fetch their column limit from introspection on first use
 * and cache it in a static field that all instances share. The record is saved in two ways, as a
 * versioned Java stream and as named PDS columns. In both, the parent's data goes first and this
 * class's fields follow in a fixed order.
 */
package wt.lifecycle;

import java.beans.PropertyChangeEvent;
import java.io.Externalizable;
import java.io.InvalidClassException;
import java.sql.SQLException;

import wt.fc.EnumeratedTypeUtil;
import wt.fc.EvolvableHelper;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.introspection.ClassInfo;
import wt.introspection.PropertyDisplayName;
import wt.introspection.WTIntrospectionException;
import wt.introspection.WTIntrospector;
import wt.org.WTPrincipalReference;
import wt.pds.PDSObjectInput;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTInvalidParameterException;
import wt.util.WTPropertyVetoException;

/**
 * Abstract base of LifeCycleHistory that carries the attribute, validation and externalization
 * code; it extends WTObject so that persistence and introspection act on it.
 */
public abstract class _LifeCycleHistory extends WTObject implements Externalizable {
	
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.lifecycle.lifecycleResource";
	/**
	 * Uses the concrete LifeCycleHistory class name, so introspection lookups and veto messages
	 * refer to that class rather than this base.
	 */
	static final String CLASSNAME = LifeCycleHistory.class.getName();
	public static final String ACTION = "action";
	public String getAction() { return action; }
	/**
	 * Validation runs before the assignment, so a veto exception leaves the old value in place.
	 */
	public void setAction(String action) throws wt.util.WTPropertyVetoException  { 
		actionValidate(action);
		this.action = action; 
	}
	/**
	 * Rejects empty values and values longer than the stored column allows.
	 */
	void actionValidate(String action) throws wt.util.WTPropertyVetoException  {
		// A null, empty or whitespace-only action is vetoed with fcResource message 22; the change
		// event carries both the current and the proposed value.
		if (action == null || action.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22",
				new Object[] { new PropertyDisplayName(CLASSNAME, ACTION) },
				new PropertyChangeEvent(this, ACTION, this.action, action));
		// The limit is looked up only while the cached value is below 1, so after the first
		// successful lookup later calls skip introspection.
		if (ACTION_UPPER_LIMIT < 1) {
			try {
				ACTION_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(ACTION).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				// If introspection fails, a fixed limit of 30 is used and cached in place of a
				// looked-up value.
				ACTION_UPPER_LIMIT = 30;
			}
		}
		// The message reports the smaller of the column limit and DB_MAX_SQL_STRING_SIZE divided
		// by DB_MAX_BYTES_PER_CHAR; for example, a limit of 30 is shown as 30 whenever that
		// quotient is larger.
		if (action != null && !PersistenceHelper.checkStoredLength(action, ACTION_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, ACTION), String.valueOf(Math.min(ACTION_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, ACTION, this.action, action));
	}
	/**
	 * -1 means not yet looked up; validateAction replaces it with the introspected or fallback
	 * limit.
	 */
	static int ACTION_UPPER_LIMIT = -1;
	String action;
	public static final String ACTOR_NAME = "actorName";
	public String getActorName() { return actorName; }
	public void setActorName(String actorName) throws wt.util.WTPropertyVetoException  { 
		actorNameValidate(actorName);
		this.actorName = actorName; 
	}
	/**
	 * Rejects empty values and values longer than the stored column allows.
	 */
	void actorNameValidate(String actorName) throws wt.util.WTPropertyVetoException  {
		// As with action, the actor name must not be null or blank before its length is checked.
		if (actorName == null || actorName.trim().length() == 0)
			throw new WTPropertyVetoException("wt.fc.fcResource", "22",
				new Object[] { new PropertyDisplayName(CLASSNAME, ACTOR_NAME) },
				new PropertyChangeEvent(this, ACTOR_NAME, this.actorName, actorName));
		if (ACTOR_NAME_UPPER_LIMIT < 1) {
			try {
				ACTOR_NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(ACTOR_NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				// The fallback limit for actor names is 2000 characters when introspection fails.
				ACTOR_NAME_UPPER_LIMIT = 2000;
			}
		}
		if (actorName != null && !PersistenceHelper.checkStoredLength(actorName, ACTOR_NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, ACTOR_NAME), String.valueOf(Math.min(ACTOR_NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, ACTOR_NAME, this.actorName, actorName));
	}
	static int ACTOR_NAME_UPPER_LIMIT = -1;
	String actorName;
	public static final String STATE = "state";
	public State getState() { return state; }
	public void setState(State state) throws wt.util.WTPropertyVetoException  { 
		stateValidate(state);
		this.state = state; 
	}
	/**
	 * Accepts any State, null included; setState stores whatever it is given.
	 */
	void stateValidate(State state) throws wt.util.WTPropertyVetoException  { }
	State state;
	public static final String LIFE_CYCLE_NAME = "lifeCycleName";
	public String getLifeCycleName() { return lifeCycleName; }
	public void setLifeCycleName(String lifeCycleName) throws wt.util.WTPropertyVetoException  { 
		lifeCycleNameValidate(lifeCycleName);
		this.lifeCycleName = lifeCycleName; 
	}
	/**
	 * Rejects values longer than the stored column allows.
	 */
	void lifeCycleNameValidate(String lifeCycleName) throws wt.util.WTPropertyVetoException  {
		// No emptiness check here: a null lifecycle name passes, and only non-null values are
		// length-checked against the cached limit.
		if (LIFE_CYCLE_NAME_UPPER_LIMIT < 1) {
			try {
				LIFE_CYCLE_NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(LIFE_CYCLE_NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				LIFE_CYCLE_NAME_UPPER_LIMIT = 200;
			}
		}
		if (lifeCycleName != null && !PersistenceHelper.checkStoredLength(lifeCycleName, LIFE_CYCLE_NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, LIFE_CYCLE_NAME), String.valueOf(Math.min(LIFE_CYCLE_NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, LIFE_CYCLE_NAME, this.lifeCycleName, lifeCycleName));
	}
	static int LIFE_CYCLE_NAME_UPPER_LIMIT = -1;
	String lifeCycleName;
	public static final String PHASE_NAME = "phaseName";
	public String getPhaseName() { return phaseName; }
	public void setPhaseName(String phaseName) throws wt.util.WTPropertyVetoException  { 
		phaseNameValidate(phaseName);
		this.phaseName = phaseName; 
	}
	/**
	 * Rejects values longer than the stored column allows.
	 */
	void phaseNameValidate(String phaseName) throws wt.util.WTPropertyVetoException  {
		// The phase name follows the same lazy lookup, with a fallback limit of 30.
		if (PHASE_NAME_UPPER_LIMIT < 1) {
			try {
				PHASE_NAME_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(PHASE_NAME).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				PHASE_NAME_UPPER_LIMIT = 30;
			}
		}
		if (phaseName != null && !PersistenceHelper.checkStoredLength(phaseName, PHASE_NAME_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, PHASE_NAME), String.valueOf(Math.min(PHASE_NAME_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, PHASE_NAME, this.phaseName, phaseName));
	}
	static int PHASE_NAME_UPPER_LIMIT = -1;
	String phaseName;
	public static final String TEAM_TEMPLATE_IDENTITY = "teamTemplateIdentity";
	public String getTeamTemplateIdentity() { return teamTemplateIdentity; }
	public void setTeamTemplateIdentity(String teamTemplateIdentity) throws wt.util.WTPropertyVetoException  { 
		teamTemplateIdentityValidate(teamTemplateIdentity);
		this.teamTemplateIdentity = teamTemplateIdentity; 
	}
	/**
	 * Rejects values longer than the stored column allows.
	 */
	void teamTemplateIdentityValidate(String teamTemplateIdentity) throws wt.util.WTPropertyVetoException  {
		// The team template identity allows null and falls back to a limit of 200.
		if (TEAM_TEMPLATE_IDENTITY_UPPER_LIMIT < 1) {
			try {
				TEAM_TEMPLATE_IDENTITY_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(TEAM_TEMPLATE_IDENTITY).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				TEAM_TEMPLATE_IDENTITY_UPPER_LIMIT = 200;
			}
		}
		if (teamTemplateIdentity != null && !PersistenceHelper.checkStoredLength(teamTemplateIdentity, TEAM_TEMPLATE_IDENTITY_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, TEAM_TEMPLATE_IDENTITY), String.valueOf(Math.min(TEAM_TEMPLATE_IDENTITY_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, TEAM_TEMPLATE_IDENTITY, this.teamTemplateIdentity, teamTemplateIdentity));
	}
	static int TEAM_TEMPLATE_IDENTITY_UPPER_LIMIT = -1;
	String teamTemplateIdentity;
	public static final String COMMENTS = "comments";
	public String getComments() { return comments; }
	public void setComments(String comments) throws wt.util.WTPropertyVetoException  { 
		commentsValidate(comments);
		this.comments = comments; 
	}
	/**
	 * Rejects values longer than the stored column allows.
	 */
	void commentsValidate(String comments) throws wt.util.WTPropertyVetoException  {
		// Comments allow null and fall back to a limit of 2000.
		if (COMMENTS_UPPER_LIMIT < 1) {
			try {
				COMMENTS_UPPER_LIMIT = (Integer) WTIntrospector.getClassInfo(CLASSNAME).getPropertyDescriptor(COMMENTS).getValue("UpperLimit");
			} catch (WTIntrospectionException e) {
				COMMENTS_UPPER_LIMIT = 2000;
			}
		}
		if (comments != null && !PersistenceHelper.checkStoredLength(comments, COMMENTS_UPPER_LIMIT, true))
			throw new WTPropertyVetoException("wt.introspection.introspectionResource", "20",
				new Object[] { new PropertyDisplayName(CLASSNAME, COMMENTS), String.valueOf(Math.min(COMMENTS_UPPER_LIMIT, PersistenceHelper.DB_MAX_SQL_STRING_SIZE/PersistenceHelper.DB_MAX_BYTES_PER_CHAR)) },
				new PropertyChangeEvent(this, COMMENTS, this.comments, comments));
	}
	static int COMMENTS_UPPER_LIMIT = -1;
	String comments;
	public static final String IMPORTED = "imported";
	public boolean isImported() { return imported; }
	public void setImported(boolean imported) throws wt.util.WTPropertyVetoException  { 
		importedValidate(imported);
		this.imported = imported; 
	}
	void importedValidate(boolean imported) throws wt.util.WTPropertyVetoException  { }
	/**
	 * A new record starts as not imported until setImported is called.
	 */
	boolean imported=false;
	public static final String ACTOR_REFERENCE = "actorReference";
	public wt.org.WTPrincipalReference getActorReference() { return actorReference; }
	public void setActorReference(wt.org.WTPrincipalReference actorReference) throws wt.util.WTPropertyVetoException  { 
		actorReferenceValidate(actorReference);
		this.actorReference = actorReference; 
	}
	/**
	 * Accepts any principal reference, including null.
	 */
	void actorReferenceValidate(wt.org.WTPrincipalReference actorReference) throws wt.util.WTPropertyVetoException  { }
	wt.org.WTPrincipalReference actorReference;

	/**
	 * Returns the LifeCycleHistory name, which getClassInfo uses as its introspection key.
	 */
	public String getConceptualClassname() { return CLASSNAME; }
	/**
	 *	Returns the class information for LifeCycleHistory
	 */
	public ClassInfo getClassInfo () throws WTIntrospectionException {
		return WTIntrospector.getClassInfo(getConceptualClassname());
	}

	/**
	 * Returns the introspected display name; if introspection fails, it returns
	 * WTStringUtilities.tail applied to the class name with '.'.
	 */
	public String getType() {
		String name = null;
		try {
			name = getClassInfo().getDisplayName();
		} catch(WTIntrospectionException wte) {
			name = wt.util.WTStringUtilities.tail(getConceptualClassname(),'.');
		}
		return name;
	}

	/**
	 * Written as the first long of every stream; readVersion compares it to pick the matching
	 * field layout.
	 */
	public static final long EXTERNALIZATION_VERSION_UID = -7535707741542928914L;

	/**
	 * The order here must match readVersion_7535707741542928914L exactly (version, parent data,
	 * then fields alphabetically); reordering either side misreads existing streams.
	 */
	public void writeExternal(java.io.ObjectOutput output) throws java.io.IOException {
		output.writeLong(EXTERNALIZATION_VERSION_UID);
		super.writeExternal (output);
		output.writeObject(action);
		output.writeObject(actorName);
		output.writeObject(actorReference);
		output.writeObject(comments);
		output.writeBoolean(imported);
		output.writeObject(lifeCycleName);
		output.writeObject(phaseName);
		// State is written as its string value, with null kept as null, so the reader can rebuild
		// it without serializing the enum object.
		output.writeObject((state==null) ? null : state.getStringValue());
		output.writeObject(teamTemplateIdentity);
	}
	
	/**
	 * Lets LifeCycleHistory, which may override writeExternal, still reach WTObject's stream
	 * writer directly.
	 */
	protected void super_writeExternal_LifeCycleHistory(java.io.ObjectOutput output) throws java.io.IOException {
		super.writeExternal (output);
	}
	
	/**
	 * Reads the leading version long and hands the rest to readVersion with neither root nor
	 * parent data read yet.
	 */
	public void readExternal(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		 long ver = input.readLong ();
		 readVersion((LifeCycleHistory)this, input, ver, false, false);
	}
	
	protected void super_readExternal_LifeCycleHistory(java.io.ObjectInput input) throws java.io.IOException, java.lang.ClassNotFoundException {
		super.readExternal (input);
	}
	
	/**
	 * Prepares this Object for storage in a PDS.
	 */
	public void writeExternal(PersistentStoreIfc pstore) throws SQLException,DatastoreException {
		// Parent columns are written first, then each field under the column named by its
		// constant.
		super.writeExternal(pstore);
		pstore.setString(ACTION,this.action);
		pstore.setString(ACTOR_NAME,this.actorName);
		pstore.writeObject(ACTOR_REFERENCE,this.actorReference,WTPrincipalReference.class,false);
		pstore.setString(COMMENTS,this.comments);
		pstore.setBoolean(IMPORTED,this.imported);
		pstore.setString(LIFE_CYCLE_NAME,this.lifeCycleName);
		pstore.setString(PHASE_NAME,this.phaseName);
		// The PDS column stores state.toString(), while the stream stores getStringValue(); the
		// two readers decode these separately.
		pstore.setString(STATE,(this.state == null ? null : this.state.toString()));
		pstore.setString(TEAM_TEMPLATE_IDENTITY,this.teamTemplateIdentity);
	}
	
	/**
	 * Reinitializes the state of the Objects from a PDS Object.
	 */
	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException,DatastoreException {
		super.readExternal(pstore);
		this.action = pstore.getString(ACTION);
		this.actorName = pstore.getString(ACTOR_NAME);
		// The current actorReference is passed in along with the column name and type, and the
		// result replaces the field.
		this.actorReference = (wt.org.WTPrincipalReference) pstore.readObject(ACTOR_REFERENCE,this.actorReference,WTPrincipalReference.class,false);
		this.comments = pstore.getString(COMMENTS);
		this.imported = pstore.getBoolean(IMPORTED);
		this.lifeCycleName = pstore.getString(LIFE_CYCLE_NAME);
		this.phaseName = pstore.getString(PHASE_NAME);
		String stateString = pstore.getString(STATE);
		if (stateString != null ) {
			// A non-null state string is first resolved as a constrained enum for this class; only
			// if that yields null is State.toState tried. A null column leaves state unchanged.
			state = (State)ClassInfo.getConstrainedEnum(this.getClass(), STATE, stateString);
			if (state == null) {
				state = State.toState(stateString);
			}
		}
		this.teamTemplateIdentity = pstore.getString(TEAM_TEMPLATE_IDENTITY);
	}
	
	
	/**
	 * Reads the current layout; superDone true means the caller has already consumed WTObject's
	 * data, so it is not read twice.
	 */
	boolean readVersion_7535707741542928914L(java.io.ObjectInput input, long ver, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		if (!superDone) super.readExternal(input);

		action = (String)input.readObject();
		actorName = (String)input.readObject();
		actorReference = (WTPrincipalReference)input.readObject();
		comments = (String)input.readObject();
		imported = input.readBoolean();
		lifeCycleName = (String)input.readObject();
		phaseName = (String)input.readObject();
		String stateString = (String)input.readObject();
		try {
			// The string is first resolved through EnumeratedTypeUtil; if that rejects it with
			// WTInvalidParameterException, State.toState parses it instead.
			state = (State) EnumeratedTypeUtil.toEnumeratedType(stateString);
		} catch (WTInvalidParameterException e) {
			state = State.toState(stateString);
		}
		teamTemplateIdentity = (String)input.readObject();
		return true;
	}
	
	/**
	 * Reads the stream according to its externalization version; unknown versions
	 * go to readOldVersion and request a rewrite of blobbed objects.
	 */
	protected boolean readVersion(LifeCycleHistory object,java.io.ObjectInput input, long ver,boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// The current version UID and the one older UID each go to their own reader; any other
		// value falls through to readOldVersion.
		if (ver == EXTERNALIZATION_VERSION_UID)
			return readVersion_7535707741542928914L(input, ver, superDone);
		else if (ver == -1603162877614266984L)
			return ((LifeCycleHistory)this).readVersion_1603162877614266984L(input, ver, superDone);
		// In this class readOldVersion throws, so the rewrite request below runs only if an
		// override returns normally. It applies only to PDSObjectInput sources.
		boolean readStatus = readOldVersion(input, ver, rootDone, superDone);
		if (input instanceof PDSObjectInput) EvolvableHelper.requestRewriteOfEvolvedBlobbedObject();
		return readStatus;
	}
	
	/**
	 * Exposes WTObject's readVersion to subclasses that override readVersion themselves.
	 */
	protected boolean super_readVersion_LifeCycleHistory(_LifeCycleHistory object,java.io.ObjectInput input, long ver,boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		return super.readVersion(object,input, ver,rootDone, superDone);
	}
	
	boolean readOldVersion(java.io.ObjectInput input, long ver,boolean rootDone, boolean superDone) throws java.io.IOException, java.lang.ClassNotFoundException {
		// The message names both the version found in the stream and the local version UID.
		throw new InvalidClassException(CLASSNAME,"Local class not compatible: stream classdesc externalizationVersionUID="+ver+" local class externalizationVersionUID="+EXTERNALIZATION_VERSION_UID);
	}
	
}
