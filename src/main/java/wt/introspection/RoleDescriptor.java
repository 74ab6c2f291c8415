package wt.introspection;

/** A role of a link or a foreign key: its name, the class it holds, and its side. */
public class RoleDescriptor {
	private final String name;
	private final Class validClass;
	private final boolean roleA;

	RoleDescriptor(String name, Class validClass, boolean roleA) {
		this.name = name;
		this.validClass = validClass;
		this.roleA = roleA;
	}

	public String getName() {
		return name;
	}

	public Class getValidClass() {
		return validClass;
	}

	public boolean isRoleA() {
		return roleA;
	}
}
