package wt.workflow.definer;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import wt.workflow.engine.WfTransition;

/**
 * Which transition a link gives its successor for each event of its predecessor. Its flat form is
 * "event=TRANSITION" pairs joined by ';', as the datastore keeps it.
 */
public class EventActionTable implements Serializable {
	static final long serialVersionUID = 1;
	private final LinkedHashMap<String, String> actions = new LinkedHashMap<String, String>();

	public EventActionTable() {
	}

	public EventActionTable(String flat) {
		if (flat == null)
			return;
		for (String pair : flat.split(";")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				actions.put(pair.substring(0, equals), pair.substring(equals + 1));
		}
	}

	public void put(String event, WfTransition action) {
		actions.put(event, action.toString());
	}

	public WfTransition getAction(String event) {
		String action = actions.get(event);
		return action == null ? null : WfTransition.toWfTransition(action);
	}

	public String toString() {
		StringBuilder flat = new StringBuilder();
		for (Map.Entry<String, String> entry : actions.entrySet())
			flat.append(flat.length() == 0 ? "" : ";").append(entry.getKey()).append('=').append(entry.getValue());
		return flat.toString();
	}
}
