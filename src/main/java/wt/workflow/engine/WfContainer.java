package wt.workflow.engine;

import java.sql.SQLException;
import java.util.Vector;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.fc.QueryResult;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/**
 * A process or block: it holds activities. Its START passes on over the links that leave it, links
 * into it close it, and each of its state changes is reported to its requester, if it has one.
 */
public abstract class WfContainer extends WfExecutionObject {
	static final long serialVersionUID = 1;
	public static final String REQUESTER_REF = "requesterRef";
	ObjectReference requesterRef;

	public WfRequester getRequester() throws WTException {
		return (WfRequester) stored(requesterRef);
	}

	public void setRequester(WfRequester requester) {
		requesterRef = reference((Persistable) requester);
	}

	public Vector<WfActivity> getActivities() throws WTException {
		Vector<WfActivity> activities = new Vector<WfActivity>();
		QueryResult all = PersistenceHelper.manager.find(WfActivity.class);
		while (all.hasMoreElements()) {
			WfActivity activity = (WfActivity) all.nextElement();
			if (activity.getContainerRef() != null && PersistenceHelper.getObjectIdentifier(this).equals(activity.getContainerRef().getKey()))
				activities.add(activity);
		}
		return activities;
	}

	/** Resets every activity that has left its first state, so the container can run again. */
	protected void doResetTransition() throws WTException {
		super.doResetTransition();
		for (WfActivity activity : getActivities())
			if (activity.getState() != WfState.OPEN_NOT_RUNNING_NOT_STARTED)
				activity.changeState(WfTransition.RESET);
	}

	protected void fireEvents(WfTransition transition, WfState oldState) throws WTException {
		if (transition == WfTransition.START)
			propagateEvent(transition);
		WfRequester requester = getRequester();
		if (requester != null)
			requester.receiveEvent(transition);
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.writeObject(REQUESTER_REF, requesterRef, ObjectReference.class, true);
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		requesterRef = (ObjectReference) pstore.readObject(REQUESTER_REF, requesterRef, ObjectReference.class, true);
	}
}
