package wt.fc;

import java.io.Serializable;

import wt.util.WTException;

/** The identifier of a stored object: its class name and number, written "class:id". */
public class ObjectIdentifier implements Serializable {
	static final long serialVersionUID = 1;
	private final String classname;
	private final long id;

	private ObjectIdentifier(String classname, long id) {
		this.classname = classname;
		this.id = id;
	}

	public static ObjectIdentifier newObjectIdentifier(String classname, long id) {
		return new ObjectIdentifier(classname, id);
	}

	/** Reads the "class:id" form, with or without the "OR:" prefix of a reference string; other text is refused. */
	public static ObjectIdentifier newObjectIdentifier(String text) throws WTException {
		String value = text != null && text.startsWith("OR:") ? text.substring(3) : text;
		int colon = value == null ? -1 : value.lastIndexOf(':');
		try {
			return new ObjectIdentifier(value.substring(0, colon), Long.parseLong(value.substring(colon + 1)));
		} catch (RuntimeException e) {
			throw new WTException("Not an object identifier: " + text);
		}
	}

	public String getClassname() {
		return classname;
	}

	public long getId() {
		return id;
	}

	public String getStringValue() {
		return classname + ":" + id;
	}

	public String toString() {
		return getStringValue();
	}

	public boolean equals(Object other) {
		return other instanceof ObjectIdentifier && ((ObjectIdentifier) other).id == id
				&& ((ObjectIdentifier) other).classname.equals(classname);
	}

	public int hashCode() {
		return Long.hashCode(id) ^ classname.hashCode();
	}
}
