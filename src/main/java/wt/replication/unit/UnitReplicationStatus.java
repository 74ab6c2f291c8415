/*
 * Lists the states a replication unit can be in: empty, scheduled, in process, complete, failed,
 * not applicable and suspended. It also caches, per locale, the array of these values that
 * initializeLocaleSet builds.
 */
package wt.replication.unit;

import com.lorlevik.windchill.annotations.metadata.GenAsEnumeratedType;

@GenAsEnumeratedType()
public class UnitReplicationStatus extends _UnitReplicationStatus
{
    protected UnitReplicationStatus()
    {
    }

    public static final UnitReplicationStatus EMPTY = toUnitReplicationStatus("empty");
    public static final UnitReplicationStatus SCHEDULED = toUnitReplicationStatus("scheduled");
    public static final UnitReplicationStatus IN_PROCESS = toUnitReplicationStatus("in_process");
    public static final UnitReplicationStatus COMPLETE = toUnitReplicationStatus("complete");
    public static final UnitReplicationStatus FAILED = toUnitReplicationStatus("failed");
    public static final UnitReplicationStatus NOT_APPLICABLE = toUnitReplicationStatus("not_applicable");
    public static final UnitReplicationStatus SUSPENDED = toUnitReplicationStatus("suspended");
  protected wt.fc.EnumeratedType[] getLocaleSet( java.util.Locale locale ) {
    wt.fc.EnumeratedType[] locset = null;
// The cache table is created on the first call, so no lookup is tried until it exists.
if ( localeSets == null ) {
  localeSets = new java.util.Hashtable();
}
else {
  locset = (wt.fc.EnumeratedType[]) localeSets.get(locale);
}
// On a cache miss the set is built once for that locale and stored, so later calls for the same
// locale reuse it. Any failure while building it is rethrown as an unchecked WTRuntimeException.
if ( locset == null ) {
  try {
    locset = initializeLocaleSet(locale);
  }
  catch(Throwable t) { throw new wt.util.WTRuntimeException(t); }
  localeSets.put(locale, locset);
}
return locset;
  }
}
