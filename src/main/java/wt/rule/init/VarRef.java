package wt.rule.init;

import java.io.Serializable;

/** An argument naming a variable; its value is computed once per evaluation context and shared. */
public class VarRef implements Serializable {
	static final long serialVersionUID = 1;
	private final String name;
	private final Value definition;

	public VarRef(String name, Value definition) {
		this.name = name;
		this.definition = definition;
	}

	public String getName() {
		return name;
	}

	public Value getDefinition() {
		return definition;
	}

	public String toString() {
		return "VarRef[" + name + "]";
	}
}
