/*
 * Holds one phase's name and its State, set once by newPhaseTemplate after initialize. The
 * persistence methods store both as strings, and reading turns the stored state text back into a
 * State.
 */
package wt.lifecycle;

import java.sql.SQLException;

import wt.fc.WTObject;
import wt.pds.PersistentRetrieveIfc;
import wt.pds.PersistentStoreIfc;
import wt.pom.DatastoreException;
import wt.util.WTException;

/** One phase of a lifecycle template: its name and the state an object has in it. */
public class PhaseTemplate extends WTObject {
	static final long serialVersionUID = 1;
	public static final String NAME = "name";
	public static final String PHASE_STATE = "phaseState";
	String name;
	State phaseState;

	public static PhaseTemplate newPhaseTemplate(String name, State phaseState) throws WTException {
		PhaseTemplate phase = new PhaseTemplate();
		phase.initialize();
		phase.name = name;
		phase.phaseState = phaseState;
		return phase;
	}

	public String getName() {
		return name;
	}

	public State getPhaseState() {
		return phaseState;
	}

	public void writeExternal(PersistentStoreIfc pstore) throws SQLException, DatastoreException {
		super.writeExternal(pstore);
		pstore.setString(NAME, name);
		// A missing state is written as null instead of calling toString on it, and readExternal
		// maps that null back to a null state, so a phase without a state survives a store and
		// reload.
		pstore.setString(PHASE_STATE, phaseState == null ? null : phaseState.toString());
	}

	public void readExternal(PersistentRetrieveIfc pstore) throws SQLException, DatastoreException {
		super.readExternal(pstore);
		name = pstore.getString(NAME);
		String state = pstore.getString(PHASE_STATE);
		// The state goes through its string form both ways, so whatever toString writes must be a
		// value that toState accepts.
		phaseState = state == null ? null : State.toState(state);
	}
}
