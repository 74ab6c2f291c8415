package wt.workflow.definer;

import java.io.Serializable;

import wt.util.WTRuntimeException;

/** A process variable as a template declares it: its name and the class of its values. */
public class WfVariableInfo implements Serializable {
	static final long serialVersionUID = 1;
	private final String name;
	private final String typeName;
	// Kept as hidden rather than visible, so a variable stored before the flag existed reads as shown.
	private boolean hidden;
	private boolean readOnly;

	private WfVariableInfo(String name, String typeName) {
		this.name = name;
		this.typeName = typeName;
	}

	public static WfVariableInfo newWfVariableInfo(String name, Class type) {
		return new WfVariableInfo(name, type.getName());
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public boolean isVisible() {
		return !hidden;
	}

	public void setVisible(boolean visible) {
		hidden = !visible;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public Class getVariableClass() {
		try {
			return Class.forName(typeName);
		} catch (ClassNotFoundException e) {
			throw new WTRuntimeException(e);
		}
	}
}
