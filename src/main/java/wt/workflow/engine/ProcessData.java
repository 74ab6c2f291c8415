package wt.workflow.engine;

import java.io.Serializable;
import java.util.Map;

import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.util.WTException;
import wt.workflow.definer.WfVariableInfo;

/**
 * The variables of a process or an activity, each with its value, in their declared order. A
 * persistable value is kept as a reference, so the data can be stored whole.
 */
public class ProcessData implements Serializable {
	static final long serialVersionUID = 1;
	private static final String RESOURCE = "wt.workflow.engine.engineResource";
	private final WfVariableInfo[] variables;
	private final Object[] values;

	public ProcessData() {
		this(new WfVariableInfo[0]);
	}

	public ProcessData(WfVariableInfo[] variables) {
		this.variables = variables.clone();
		this.values = new Object[variables.length];
	}

	public WfVariableInfo[] getVariableList() {
		return variables.clone();
	}

	/** The value of the variable; null when it is unset or there is no such variable. */
	public Object getValue(String name) {
		int i = indexOf(name);
		return i < 0 ? null : shown(values[i]);
	}

	public void setValue(String name, Object value) throws InvalidDataException {
		int i = indexOf(name);
		if (i < 0)
			throw new InvalidDataException(RESOURCE, "11", new Object[] { name });
		values[i] = kept(i, value);
	}

	public Object[] getObjects() {
		Object[] objects = new Object[values.length];
		for (int i = 0; i < values.length; i++)
			objects[i] = shown(values[i]);
		return objects;
	}

	/** Sets every variable from the values in the order of getObjects; none is set if one is refused. */
	public void setValues(Object[] objects) throws InvalidDataException {
		Object[] checked = new Object[values.length];
		for (int i = 0; i < values.length; i++)
			checked[i] = kept(i, i < objects.length ? objects[i] : null);
		System.arraycopy(checked, 0, values, 0, values.length);
	}

	public ProcessData copy() {
		ProcessData copy = new ProcessData(variables);
		System.arraycopy(values, 0, copy.values, 0, values.length);
		return copy;
	}

	/** Sets each variable named by a value of the map to the source's variable named by its key. */
	public void readValues(ProcessData source, Map<String, String> map) throws WTException {
		if (map != null)
			for (Map.Entry<String, String> entry : map.entrySet())
				setValue(entry.getValue(), source.getValue(entry.getKey()));
	}

	private int indexOf(String name) {
		for (int i = 0; i < variables.length; i++)
			if (variables[i].getName().equals(name))
				return i;
		return -1;
	}

	private Object kept(int i, Object value) throws InvalidDataException {
		if (value != null && !variables[i].getVariableClass().isInstance(value))
			throw new InvalidDataException(RESOURCE, "12", new Object[] { variables[i].getName(), value, variables[i].getTypeName() });
		if (!(value instanceof Persistable))
			return value;
		ObjectReference reference = new ObjectReference();
		reference.setObject((Persistable) value);
		return new Stored(reference);
	}

	private static Object shown(Object value) {
		return value instanceof Stored ? ((Stored) value).reference.getObject() : value;
	}

	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < variables.length; i++)
			text.append(variables[i].getName()).append(" = ").append(shown(values[i])).append('\n');
		return text.toString();
	}

	/** A persistable value, held by its reference. */
	private static class Stored implements Serializable {
		static final long serialVersionUID = 1;
		final ObjectReference reference;

		Stored(ObjectReference reference) {
			this.reference = reference;
		}
	}
}
