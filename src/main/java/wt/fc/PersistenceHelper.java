package wt.fc;

import java.nio.charset.StandardCharsets;

import wt.services.ServiceFactory;

public class PersistenceHelper {
	public static final PersistenceManager manager = ServiceFactory.getService(PersistenceManager.class);

	/** Bytes in the longest string column, and the most bytes one character may take in it. */
	public static final int DB_MAX_SQL_STRING_SIZE = 4000;
	public static final int DB_MAX_BYTES_PER_CHAR = 2;

	/**
	 * Whether the value fits a column of the limit: counted in characters when inCharacters is
	 * set, else in its UTF-8 bytes; it never may pass the column's byte size.
	 */
	public static boolean checkStoredLength(String value, int upperLimit, boolean inCharacters) {
		if (value == null)
			return true;
		int bytes = value.getBytes(StandardCharsets.UTF_8).length;
		int length = inCharacters ? value.length() : bytes;
		return length <= upperLimit && bytes <= DB_MAX_SQL_STRING_SIZE;
	}

	/** Whether the value fits a column of the limit, counted in its UTF-8 bytes. */
	public static boolean checkStoredLength(String value, int upperLimit) {
		return checkStoredLength(value, upperLimit, false);
	}

	public static boolean isPersistent(Object object) {
		return object instanceof Persistable && ((Persistable) object).getPersistInfo() != null
				&& ((Persistable) object).getPersistInfo().isPersisted();
	}

	public static ObjectIdentifier getObjectIdentifier(Persistable object) {
		return object.getPersistInfo() == null ? null : object.getPersistInfo().getObjectIdentifier();
	}

	/** Stored objects are equal when their identifiers are; others only to themselves. */
	public static boolean equals(Persistable object, Object other) {
		if (object == other)
			return true;
		if (!(other instanceof Persistable) || !isPersistent(object) || !isPersistent(other))
			return false;
		return getObjectIdentifier(object).equals(getObjectIdentifier((Persistable) other));
	}

	public static int hashCode(Persistable object) {
		return isPersistent(object) ? getObjectIdentifier(object).hashCode() : System.identityHashCode(object);
	}
}
