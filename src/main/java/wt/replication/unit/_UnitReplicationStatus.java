/*
 * Supplies the static factory and lookups for the UnitReplicationStatus enumerated type, whose
 * values for a locale are built from the resource named by RESOURCE.
 */
package wt.replication.unit;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;

import wt.fc.EnumeratedType;

public abstract class _UnitReplicationStatus extends EnumeratedType {
	static final String RESOURCE = "wt.replication.unit.UnitReplicationStatusRB";
	static final String CLASSNAME = UnitReplicationStatus.class.getName();
	// the value sets already built, by locale
	static Hashtable localeSets;

	public static UnitReplicationStatus newUnitReplicationStatus(int position) {
		// The position argument is not used; every call makes a new instance.
		return new UnitReplicationStatus();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		// The factory is found by reflection under its name and parameter type, so renaming it or
		// changing its parameter breaks this lookup at run time.
		return instantiateSet(UnitReplicationStatus.class.getMethod("newUnitReplicationStatus", int.class), RESOURCE, locale);
	}

	public static UnitReplicationStatus toUnitReplicationStatus(String value) {
		return (UnitReplicationStatus) toEnumeratedType(value, UnitReplicationStatus.class);
	}

	public static UnitReplicationStatus[] getUnitReplicationStatusSet() {
		EnumeratedType[] set = getValueSet(UnitReplicationStatus.class);
		// Copies the generic set into a UnitReplicationStatus array; an element of another type
		// would make the copy fail.
		return Arrays.copyOf(set, set.length, UnitReplicationStatus[].class);
	}
}
