package wt.fc;

/** A persistable that joins two persistables, its role A and role B objects. */
public interface BinaryLink extends Persistable {
	Persistable getRoleAObject();

	Persistable getRoleBObject();

	ObjectReference getRoleAObjectRef();

	ObjectReference getRoleBObjectRef();
}
