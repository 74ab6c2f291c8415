/*
 * Defines the master object shared by family table iterations, holding the name and the authoring
 * and owner applications as persistent columns; both application columns are required. The factory
 * takes the name and authoring type from the caller and the owner application from the current EPM
 * context. Attribute checking is left to the superclass, and the identity object is built by
 * EPMFamilyTableMasterIdentity. The readVersion method restores externalized state, with both
 * application values stored as strings.
 */
package wt.epm.familytable;

import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

import java.io.IOException;
import java.io.ObjectInput;

import wt.epm.EPMApplicationType;
import wt.epm.EPMAuthoringAppType;
import wt.epm.EPMContextHelper;
import wt.fc.EnumeratedTypeUtil;
import wt.fc.IdentificationObject;
import wt.fc.InvalidAttributeException;
import wt.fc.WTObject;
import wt.pds.PDSObjectInput;
import wt.ufid.Federatable;
import wt.ufid.FederatableInfo;
import wt.util.WTException;
import wt.util.WTInvalidParameterException;
import wt.util.WTPropertyVetoException;

@GenAsPersistable(
	superClass	= WTObject.class,
	interfaces	= {EPMFamilyTableMaster.class, Federatable.class},
	versions	= 7175369200626324933L,
	properties = {
		@GeneratedProperty(
			name		= "name",
			type		= String.class,
			columnProperties = @ColumnProperties (
				persistent	= true
			)
		),
		@GeneratedProperty(
			name		= "authoringApplication",
			type		= wt.epm.EPMAuthoringAppType.class,
			javaDoc	= "Indicates that the named application authored the object. <p> The parameter is an EPMAuthoringAppType, so that any sort of checking can be done at run-time.",
			columnProperties = @ColumnProperties (
				persistent	= true
			),
			constraints = @PropertyConstraints (
				required	= true
			),
			supportedAPI	= SupportedAPI.PUBLIC
		),
		@GeneratedProperty(
			name		= "ownerApplication",
			type		= wt.epm.EPMApplicationType.class,
			javaDoc	= "Indicate that the named application owns the object. <p> The parameter is an EPMApplicationType, so that any sort of checking can be done at run-time.",
			columnProperties = @ColumnProperties (
				persistent	= true
			),
			constraints = @PropertyConstraints (
				required	= true
			),
			supportedAPI	= SupportedAPI.PUBLIC
		)
	}
)
public final class EPMSepFamilyTableMaster extends _EPMSepFamilyTableMaster {
	static final long serialVersionUID = 1;

	// The result comes back from initialize; no persistence happens here.
	public static EPMSepFamilyTableMaster newEPMSepFamilyTableMaster( String name, EPMAuthoringAppType type ) throws WTException {

		final EPMSepFamilyTableMaster instance = new EPMSepFamilyTableMaster();
		instance.initialize( name, type );
		return instance;
	}

	// The owner application is taken from the current context at construction time, not from a
	// parameter, so whatever context creates the master decides its owner.
	protected void initialize(String name, EPMAuthoringAppType appType ) throws WTException {

		try {
			setName( name );
			setOwnerApplication( EPMContextHelper.getApplication() ); 
			setAuthoringApplication( appType );
		}
		catch (WTPropertyVetoException e) {
			// A veto from any setter is wrapped, so callers only need to handle WTException.
			throw new WTException(e);
		}
	}

	@Override
	public void checkAttributes() throws InvalidAttributeException {
		super.checkAttributes();
	}

	public IdentificationObject getIdentificationObject() throws WTException {
		// A new identity object is built on every call.
		return EPMFamilyTableMasterIdentity.newEPMFamilyTableMasterIdentity( this );
	}

	// Read order is fixed: authoring application, container, name, owner application, series, and
	// then federatable info on non-PDS streams only. When superAlreadyRead is false, the superclass
	// state is read first.
	boolean readVersion7175369200626324933L(ObjectInput input, long serialID, boolean superAlreadyRead) throws IOException, ClassNotFoundException {
        if ( !superAlreadyRead ) {
            super_readExternal_EPMSepFamilyTableMaster(input);
        }
        
        // Enum values are stored as strings. The general EnumeratedTypeUtil conversion is tried
        // first, and if it rejects the string, the type-specific lookup is used instead.
        String mainEnumString = (String) input.readObject();
        try {
            authoringApplication = (EPMAuthoringAppType) EnumeratedTypeUtil.toEnumeratedType(mainEnumString);
        } catch (WTInvalidParameterException e) {
            authoringApplication = EPMAuthoringAppType.toEPMAuthoringAppType(mainEnumString);
        }
        containerReference = (wt.inf.container.WTContainerRef) input.readObject();
        name = (String) input.readObject();
        // The same string variable is reused for the owner application value, which uses the same
        // two-step conversion.
        mainEnumString = (String) input.readObject();
        try {
            ownerApplication = (EPMApplicationType) EnumeratedTypeUtil.toEnumeratedType(mainEnumString);
        } catch (WTInvalidParameterException e) {
            ownerApplication = EPMApplicationType.toEPMApplicationType(mainEnumString);
        }
        series = (String) input.readObject();
        // federatable info is only read from non-PDS streams
        if (!(input instanceof PDSObjectInput)) {
            federatableInfo = (FederatableInfo) input.readObject();
        }
        return true;
     }
}
