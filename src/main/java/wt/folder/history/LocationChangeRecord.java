/*
 * Records where a foldered object lived before it was moved. The generated superclass holds the
 * old folder path and old container name (each up to 2000 characters), the user id, the event
 * time, and two required references: one to the moved object, indexed and marked cascade, and one
 * to its old folder. Most VcComparable methods return null or 0. Only getIterationValue and
 * getVersionSeries look at the referenced object, through VersionControlHelper, so a record
 * reports the iteration and version series of what was moved.
 */
package wt.folder.history;

import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.Serialization;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.sql.Timestamp;

import wt.fc.ObjectReference;
import wt.fc.WTObject;
import wt.folder.Folder;
import wt.folder.Foldered;
import wt.series.MultilevelSeries;
import wt.series.Series;
import wt.util.WTException;
import wt.vc.Iterated;
import wt.vc.IterationIdentifier;
import wt.vc.VcComparable;
import wt.vc.VersionControlHelper;
import wt.vc.VersionIdentifier;
import wt.vc.Versioned;
import wt.vc.views.Variation1;
import wt.vc.views.Variation2;
import wt.vc.wip.WorkInProgressState;

/**
 * compositeIndex1 covers the moved object's reference id. compositeIndex2 combines the old
 * folder's class name and id with this record's own object id.
 */
@GenAsPersistable(superClass = WTObject.class, 
                  interfaces = VcComparable.class, 
                  serializable = Serialization.EXTERNALIZABLE_BASIC, 
                  properties = {@GeneratedProperty(name = "oldFolderPath", type = String.class, 
                                                   javaDoc = "Full folder path, starting with Cabinet, specifying the original location of the object.", 
                                                   constraints = @PropertyConstraints(required = true, upperLimit = 2000)), 
                                @GeneratedProperty(name = "oldContainerName", type = String.class, 
                                                   javaDoc = "The name of container where the object originally resided.", 
                                                   constraints = @PropertyConstraints(upperLimit = 2000)),
                                @GeneratedProperty(name = "userId", type = String.class),
                                @GeneratedProperty(name = "timeOfEvent", type = Timestamp.class)
                               }, 
                  foreignKeys = {@GeneratedForeignKey(myRole = @MyRole(name = "theLocationChangeRecord", cascade = true), 
                                                      myRoleIsRoleA = false, 
                                                      foreignKeyRole = @ForeignKeyRole(name = "object", type = Foldered.class, 
                                                                                       constraints = @PropertyConstraints(required = true), 
                                                                                       columnProperties = @ColumnProperties(index = true))), 
                                 @GeneratedForeignKey(myRole = @MyRole(name = "theLocationChangeRecord"), myRoleIsRoleA = false, 
                                                      foreignKeyRole = @ForeignKeyRole(name = "oldFolder", type = Folder.class, 
                                                                                       constraints = @PropertyConstraints(required=true)))},
                  tableProperties = @TableProperties(compositeIndex1 ="+objectReference.key.id", compositeIndex2 ="oldFolderReference.key.classname+oldFolderReference.key.id+thePersistInfo.theObjectIdentifier.id" )
)
/** The LocationChangeRecord class represents the change of location of an object. 
 *  This change is created when the object is being moved and it contains the original location of the object.
 */
public class LocationChangeRecord extends _LocationChangeRecord
{
    // Kept at 1 so that streams written by this class stay readable.
    static final long serialVersionUID = 1;
    /**
     * Returns a new instance of LocationChangeRecord, with its persistent state initialized.
     * @exception WTException If unable to create new instance or initialize persistent state.
    **/
    public static LocationChangeRecord newLocationChangeRecord() throws WTException {
        // Callers should use this factory rather than the constructor, so that every record leaves
        // with its persistent state initialized.
        LocationChangeRecord record = new LocationChangeRecord();
        // Runs before the record is returned; per the method's own doc, a failure here surfaces as
        // WTException instead of handing back a half-built record.
        record.initialize();        
        return record;
    }

    /** Returns a description with the change time, the object and the old folder path. */
    @Override
    public String toString() {
        // Reads the oldFolderPath field directly while using getters for the other parts. Any part
        // that is unset prints as "null" through string concatenation.
        return "LocationChangeRecord: time=" + getTimeOfEvent() + 
               "; object=" + getObject() + 
               "; oldFolder=" + oldFolderPath;
    }

    // implements VcComparable
    public String getVersionSortId() {
        // This and the other constant VcComparable methods give comparisons nothing to sort on for
        // this record.
        return null; 
    }

    // implements VcComparable
    public String getAdHocStringValue() {
        return null; 
    }

    // implements VcComparable
    public String getClassName() {
        return null; 
    }

    // implements VcComparable
    public String getIterationValue() {
        // Stays null in three cases: the object is not Iterated, the helper returns null, or the
        // helper throws.
        String iterationValue = null;
        Foldered object = getObject();

        // instanceof is false for a null reference, so a record with no object set yields null
        // here instead of failing.
        if (object instanceof Iterated) {
            try {
                // Any exception from this lookup is caught and dropped below, so a failed lookup
                // quietly yields null to the comparator.
                IterationIdentifier iterResId = VersionControlHelper.getIterationIdentifier( (Iterated) object);
                if (iterResId != null) iterationValue = iterResId.getValue();
            }
            catch (Exception e) {
            }
        }
        return iterationValue;
    }
    
    // implements VcComparable
    public String getMasterName() {
        return null; 
    }
    
    // implements VcComparable
    public String getMasterNumber() {
        return null; 
    }

    // implements VcComparable
    public ObjectReference getMasterReference() {
        return null; 
    }

    // implements VcComparable
    public String getOneOffVersionValue() {
        return null; 
    }

    // implements VcComparable
    public String getOrgId() {
        return null; 
    }

    // implements VcComparable
    public String getTypedName() {
        return null; 
    }

    // implements VcComparable
    public Variation1 getVariation1() {
        return null; 
    }

    // implements VcComparable
    public Variation2 getVariation2() {
        return null; 
    }
    
    // implements VcComparable
    public Series getVersionSeries() {
        // Same pattern as getIterationValue: null unless the object is Versioned and the lookup
        // succeeds.
        MultilevelSeries series = null;
        Foldered object = getObject();

        // A null object also fails this test, which keeps the cast below from being reached.
        if (object instanceof Versioned) {
            try {
                VersionIdentifier verId = VersionControlHelper.getVersionIdentifier( (Versioned) object);
                // The series comes from the object's current version identifier. Exceptions are
                // swallowed, so errors look the same as an unversioned object.
                if (verId != null) series = verId.getSeries();
            }
            catch (Exception e) {
            }
        }
        return series;
    }
    
    // implements VcComparable
    public String getViewName() {
        return null; 
    }

    // implements VcComparable
    public int getViewSortId() {
        // Returns 0 rather than null because the return type is a primitive int.
        return 0; 
    }

    // implements VcComparable
    public WorkInProgressState getWorkInProgressState() {
        return null; 
    }
}
