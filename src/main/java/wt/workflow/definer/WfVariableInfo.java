package wt.workflow.definer;

import java.io.Serializable;

import wt.util.WTRuntimeException;

/** A process variable as a template declares it: its name and the class of its values. */
public class WfVariableInfo implements Serializable {
	static final long serialVersionUID = 1;
	private final String name;
	private final String typeName;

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

	public Class getVariableClass() {
		try {
			return Class.forName(typeName);
		} catch (ClassNotFoundException e) {
			throw new WTRuntimeException(e);
		}
	}
}
