/*
 * Models a revision-controlled replication unit whose number and name are held on its WTUnitMaster
 * rather than on the unit, so the getters and setters for both reach through getMaster(). Factory
 * methods construct a unit and initialize it, and may also set the number and name; a property
 * veto becomes a WTException. checkAttributes adds checks for name and number to the inherited
 * validation. The readVersion method restores fields from an externalized stream in a fixed order.
 * It rebuilds the three status values from their stored strings and skips content and attribute
 * data when reading from a PDSObjectInput.
 */
package wt.replication.unit;

import com.lorlevik.windchill.annotations.metadata.Cardinality;
import com.lorlevik.windchill.annotations.metadata.DerivedProperty;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.GetAccess;
import com.lorlevik.windchill.annotations.metadata.IconProperties;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.SetAccess;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.Vector;

import wt.content.ContentHolder;
import wt.content.HttpContentOperation;
import wt.doc.WTDocumentConfigSpec;
import wt.enterprise.RevisionControlled;
import wt.epm.EPMDocConfigSpec;
import wt.fc.EnumeratedTypeUtil;
import wt.fc.InvalidAttributeException;
import wt.fc.ObjectReference;
import wt.iba.value.AttributeContainer;
import wt.iba.value.IBAHolder;
import wt.part.WTPartConfigSpec;
import wt.pds.PDSObjectInput;
import wt.util.LocalizableMessage;
import wt.util.WTException;
import wt.util.WTInvalidParameterException;
import wt.util.WTMessage;
import wt.util.WTPropertyVetoException;

@GenAsPersistable(superClass = RevisionControlled.class, interfaces = {ReplicationUnit.class, ContentHolder.class, IBAHolder.class}, versions = -2720463981927771701L, properties = {@GeneratedProperty(name = "description", type = String.class), @GeneratedProperty(name = "repProdStructClass", javaDoc = "This is a replication Product Structure specific  class. It should be set within the unit or in the Property file.  It is intended to provide:  1.Product specific Navigation for the exported objects. 2.Method to find out whether all objects could be placed     in a one baseline. 3.  importVisit() method which is called by import process.", type = String.class), @GeneratedProperty(name = "importStatus", type = UnitReplicationStatus.class, initialValue = "UnitReplicationStatus.EMPTY", accessors = @PropertyAccessors(setExceptions = {}), constraints = @PropertyConstraints(upperLimit = 30, required = true)), @GeneratedProperty(name = "exportStatus", type = UnitReplicationStatus.class, initialValue = "UnitReplicationStatus.EMPTY", accessors = @PropertyAccessors(setExceptions = {}), constraints = @PropertyConstraints(upperLimit = 30, required = true)), @GeneratedProperty(name = "receiverStatus", type = UnitReplicationStatus.class, initialValue = "UnitReplicationStatus.EMPTY", accessors = @PropertyAccessors(setExceptions = {}), constraints = @PropertyConstraints(upperLimit = 30, required = true))}, foreignKeys = {@GeneratedForeignKey(foreignKeyRole = @ForeignKeyRole(name = "master", type = WTUnitMaster.class, supportedAPI = SupportedAPI.PUBLIC, cascade = false, accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE), constraints = @PropertyConstraints(required = true)), myRole = @MyRole(name = "iteration", cascade = false, supportedAPI = SupportedAPI.PUBLIC, accessors = @PropertyAccessors(setAccess = SetAccess.PROTECTED, getAccess = GetAccess.PRIVATE))), @GeneratedForeignKey(name = "UnitWTPartCSLink", foreignKeyRole = @ForeignKeyRole(name = "wtPartConfigSpec", type = WTPartConfigSpec.class), myRole = @MyRole(name = "unit", cardinality = Cardinality.ONE)), @GeneratedForeignKey(name = "UnitEPMDocCSLink", foreignKeyRole = @ForeignKeyRole(name = "epmDocConfigSpec", type = EPMDocConfigSpec.class), myRole = @MyRole(name = "unit", cardinality = Cardinality.ONE)), @GeneratedForeignKey(name = "UnitBaselineLink", foreignKeyRole = @ForeignKeyRole(name = "baseline", type = ReplicationBaseline.class), myRole = @MyRole(name = "unit", cardinality = Cardinality.ONE)), @GeneratedForeignKey(name = "UnitWTDocCSLink", foreignKeyRole = @ForeignKeyRole(name = "wtDocumentConfigSpec", type = WTDocumentConfigSpec.class), myRole = @MyRole(name = "unit", cardinality = Cardinality.ONE))}, derivedProperties = {@DerivedProperty(name = "number", derivedFrom = "master>number"), @DerivedProperty(name = "name", supportedAPI = SupportedAPI.PUBLIC, derivedFrom = "master>name")}, iconProperties = @IconProperties(standardIcon = "wt/clients/images/repl_unit.gif", openIcon = "wt/clients/images/repl_unit.gif"))
public final class WTUnit extends _WTUnit
{
    static final long serialVersionUID = 1L;

    // Returns null when the lookup throws a NullPointerException, such as when no master is
    // attached; the exception is caught rather than the master tested.
    public String getNumber()
    {
        try
        {
            return ((WTUnitMaster) getMaster()).getNumber();
        }
        catch (NullPointerException npe)
        {
            return null;
        }
    }

    // The number is written onto the master object, not this unit, so a master must already be
    // set; unlike the getter, a missing master is not handled here.
    public void setNumber(String number) throws WTPropertyVetoException
    {
        ((WTUnitMaster) getMaster()).setNumber(number);
    }

    // Uses the same null handling as getNumber: a NullPointerException during the lookup gives
    // null.
    public String getName()
    {
        try
        {
            return ((WTUnitMaster) getMaster()).getName();
        }
        catch (NullPointerException npe)
        {
            return null;
        }
    }

    public void setName(String name) throws WTPropertyVetoException
    {
        ((WTUnitMaster) getMaster()).setName(name);
    }

    /**
     * Factory method for WTUnit
     *  @exception WTException
     *  @see wt.replication.unit.WTUnit
     **/
    public static WTUnit newWTUnit() throws WTException
    {
        // initialize() runs before the instance is returned, so callers never receive an instance
        // that has skipped the inherited initialization.
        WTUnit instance = new WTUnit();
        instance.initialize();
        return instance;
    }

    /**
     * Creates a WTUnit with the given number and name.
     *  @see wt.replication.unit.WTUnit
     **/
    public static WTUnit newWTUnit(String theNumber, String theName) throws WTException
    {
        WTUnit instance = new WTUnit();
        instance.initialize(theNumber, theName);
        return instance;
    }

    /**
     * Initializes the unit and sets its number and name.
     *  @see wt.replication.unit.WTUnit
     **/
    protected void initialize(String theNumber, String theName) throws WTException
    {
        // Base initialization runs first, then the number and then the name are set. A veto from
        // either setter is wrapped in WTException, and if setting the number is vetoed the name is
        // never set.
        initialize();
        try
        {
            setNumber(theNumber);
            setName(theName);
        }
        catch (WTPropertyVetoException wtpve)
        {
            throw new WTException(wtpve);
        }
    }

    // Creates a unit with only a number. Its name stays unset, so checkAttributes will reject it
    // until a name is given.
    public static WTUnit newWTUnit(String theNumber) throws WTException
    {
        WTUnit instance = new WTUnit();
        instance.initialize(theNumber);
        return instance;
    }

    protected void initialize(String theNumber) throws WTException
    {
        initialize();
        try
        {
            setNumber(theNumber);
        }
        catch (WTPropertyVetoException wtpve)
        {
            throw new WTException(wtpve);
        }
    }

    @Override
    public String getIdentity()
    {
        return super.getIdentity();
    }

    // Runs the inherited checks first, then requires a name and then a number, each read through
    // the master. A unit without a master fails the name check because getName returns null there.
    // The second argument is the message key in the unit resource bundle: 2 for a missing name and
    // 1 for a missing number.
    @Override
    public void checkAttributes() throws InvalidAttributeException
    {
        super.checkAttributes();
        if (getName() == null)
        {
            throw new InvalidAttributeException("wt.replication.unit.unitResource", "2", null);
        }
        if (getNumber() == null)
        {
            throw new InvalidAttributeException("wt.replication.unit.unitResource", "1", null);
        }
    }

    // Reads the fields for the serialized version whose id is in the method name, in the exact
    // order the stream holds them; changing the order of any read would assign values to the wrong
    // fields. The superclass part is read first unless the caller says it has already been read.
    // Returns true to signal that this version was handled.
    boolean readVersion_2720463981927771701L(ObjectInput input, long localVersionID, boolean superAlreadyRead) throws IOException, ClassNotFoundException
    {
        // Make sure to read UpperClass parts first
        if (!superAlreadyRead)
            super_readExternal_WTUnit(input);

        // The baseline and config-spec fields are references, read as ObjectReference rather than
        // as the objects they point to.
        baselineReference = (ObjectReference) input.readObject();

        // This class
        description = (String) input.readObject();

        epmDocConfigSpecReference = (ObjectReference) input.readObject();

        // Each status is stored as a string. It is first resolved through EnumeratedTypeUtil; if
        // that throws WTInvalidParameterException, it is resolved directly as a
        // UnitReplicationStatus value.
        String exportStatusString = (String) input.readObject();
        try
        {
            exportStatus = (UnitReplicationStatus) EnumeratedTypeUtil.toEnumeratedType(exportStatusString);
        }
        catch (WTInvalidParameterException wtipe)
        {
            exportStatus = UnitReplicationStatus.toUnitReplicationStatus(exportStatusString);
        }

        String importStatusString = (String) input.readObject();
        try
        {
            // Import status is resolved in the same two-step way as export status.
            importStatus = (UnitReplicationStatus) EnumeratedTypeUtil.toEnumeratedType(importStatusString);
        }
        catch (WTInvalidParameterException wtipe)
        {
            importStatus = UnitReplicationStatus.toUnitReplicationStatus(importStatusString);
        }

        String receiverStatusString = (String) input.readObject();
        try
        {
            // Receiver status is resolved in the same two-step way as the other two statuses.
            receiverStatus = (UnitReplicationStatus) EnumeratedTypeUtil.toEnumeratedType(receiverStatusString);
        }
        catch (WTInvalidParameterException wtipe)
        {
            receiverStatus = UnitReplicationStatus.toUnitReplicationStatus(receiverStatusString);
        }

        repProdStructClass = (String) input.readObject();

        wtDocumentConfigSpecReference = (ObjectReference) input.readObject();

        wtPartConfigSpecReference = (ObjectReference) input.readObject();

        // The content vector, the content flag, the HTTP vector and operation, and the attribute
        // container appear in the stream only when it is not a PDSObjectInput. For PDS reads these
        // fields keep whatever values they had.
        if (!(input instanceof PDSObjectInput))
        {
            contentVector = (Vector) input.readObject();

            hasContents = input.readBoolean();

            httpVector = (Vector) input.readObject();

            operation = (HttpContentOperation) input.readObject();
            theAttributeContainer = (AttributeContainer) input.readObject();
        }
        return true;
    }

    // The display type text comes from the unit resource bundle under key 83, and a new message
    // object is built on each call.
    public LocalizableMessage getDisplayType()
    {
        return new WTMessage("wt.replication.unit.unitResource", "83", null);
    }
}
