/*
 * Defines a versioned family table iteration that points at a separate master, and derives its
 * name, owner application and authoring application from that master. There are two factory and
 * initialize pairs. One copies the master, domain flag, container and location from an existing
 * iteration and gives the copy fresh iteration info. The other builds the iteration from a master
 * and a folder. Folder, location and cabinet lookups go through FolderHelper, and their checked
 * failures are rethrown as runtime exceptions. Two readVersion methods restore fields from an
 * externalized stream, one for each serial version in the annotation; only the first reads interop
 * info.
 */
package wt.epm.familytable;

import com.lorlevik.windchill.annotations.metadata.DerivedProperty;
import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GetAccess;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.SetAccess;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.Vector;

import wt.fc.InvalidAttributeException;
import wt.fc.ObjectReference;
import wt.fc.WTObject;
import wt.fc.archive.Archiveable;
import wt.folder.CabinetBased;
import wt.folder.CabinetReference;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.folder.FolderingInfo;
import wt.folder.folderResource;
import wt.inf.container.WTContainerRef;
import wt.pds.PDSObjectInput;
import wt.ufid.Federatable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.vc.IterationInfo;
import wt.vc.VersionControlException;
import wt.vc.VersionControlHelper;
import wt.vc.VersionIdentifier;

/**
 * The master role is required and is not cascaded. The unique key combines master id, version id,
 * iteration id, normalized checkout state and one-off version id. It also includes the branch id,
 * but only when the checkout state is one of the two listed working states; in any other state
 * that term is 0. So in other states, two rows that differ only by branch produce the same key.
 */
@GenAsPersistable(
	superClass	= WTObject.class,
	interfaces	= {EPMFamilyTable.class, Federatable.class, Archiveable.class},
	versions	= {6215689883893104564L, -2167765018754425792L},
	foreignKeys	= {
		@GeneratedForeignKey(
			name		= "EPMSepFamilyTableMasterFamilyTableLink",
			foreignKeyRole = @ForeignKeyRole(
				name		= "master",
				type		= EPMSepFamilyTableMaster.class,
				supportedAPI	= SupportedAPI.PUBLIC,
				cascade		= false,
				constraints	= @PropertyConstraints(
					required = true
				)
			),
			myRole = @MyRole(
				name		= "iteration",
				supportedAPI	= SupportedAPI.PUBLIC,
				cascade		= false,
				accessors	= @PropertyAccessors(
					getAccess	= GetAccess.PRIVATE
				)
			)
		)
	},
	derivedProperties = { 
		@DerivedProperty(
			name		= "name",
			derivedFrom	= "master>name",
			supportedAPI	= SupportedAPI.PUBLIC
		),
		@DerivedProperty(
			name		= "ownerApplication",
			derivedFrom	= "master>ownerApplication",
			supportedAPI	= SupportedAPI.PUBLIC,
			accessors	= @PropertyAccessors(
				setAccess	= SetAccess.PRIVATE
			)
		),
		@DerivedProperty(
			name		= "authoringApplication",
			derivedFrom	= "master>authoringApplication",
			supportedAPI	= SupportedAPI.PUBLIC,
			accessors	= @PropertyAccessors(
				setAccess	= SetAccess.PRIVATE
			)
		)
	},
	tableProperties = @TableProperties(
		compositeUnique1 =
			"masterReference.key.id"
		+"+versionInfo.identifier.versionId"
		+"+iterationInfo.identifier.iterationId"
		+"+WipPK.getNormalizedWipState(statecheckoutInfo)"
		+"+ABS(CASE statecheckoutInfo WHEN 'wrk-p' THEN branchIditerationInfo WHEN 'to wrk-p' THEN branchIditerationInfo ELSE 0 END)"
		+"+oneOffVersionInfo.identifier.oneOffVersionId"
	)
)
public final class EPMSepFamilyTable extends _EPMSepFamilyTable {
	static final long serialVersionUID = 1;

	// src and its foldering info must be non-null, because initialize dereferences both.
	public static EPMSepFamilyTable newEPMSepFamilyTable( EPMSepFamilyTable src ) throws WTException {
		final EPMSepFamilyTable instance = new EPMSepFamilyTable();
		instance.initialize( src );
		return instance;
	}

	protected void initialize( EPMSepFamilyTable src ) throws WTException {
	
		try {
			// The copy shares src's master rather than getting a new one.
			setMaster( src.getMaster() );
			setInheritedDomain( src.isInheritedDomain() );
			setContainerReference( src.getContainerReference() );

			// If src already sits in a folder, the new iteration is placed in that same folder.
			// Otherwise src's foldering info is copied, so whatever location data it carries still
			// applies.
			Folder existingFolder = src.getFolderingInfo().getFolder(); 
			if ( existingFolder != null ) {
				FolderHelper.assignLocation( this, existingFolder );
			}
			else {
				setFolderingInfo( FolderingInfo.newFolderingInfo( src.getFolderingInfo() ) );
			}

			// Starts the copy with new iteration info instead of src's, so it does not carry src's
			// iteration identity.
			iterationInfo = IterationInfo.newIterationInfo();
		}
		catch ( WTPropertyVetoException e ) {
			// A veto from any setter is wrapped, so callers only need to handle WTException.
			throw new WTException(e);
		}
	}
	
	public static EPMSepFamilyTable newEPMSepFamilyTable ( EPMFamilyTableMaster master, Folder folder ) throws WTException {
	
		final EPMSepFamilyTable instance = new EPMSepFamilyTable ();
		instance.initialize( master, folder );
		return instance;
	}
	
	// With a null folder, no location or container is set at all. With a folder, master must be
	// non-null because its container reference is read.
	protected void initialize ( EPMFamilyTableMaster master, Folder folder ) throws WTException {
	
		try {
			setFamilyTableMaster (master);
			setInheritedDomain (true);
			if (folder != null) {
				FolderHelper.assignLocation( this, folder);
	
				// The table lives in the container of its folder
				setContainerReference( folder.getContainerReference() ); 
	
				// The master gets a container only when it has none yet. For example, the first
				// table placed in container A sets the master to A, and a later table placed in
				// container B leaves the master at A.
				WTContainerRef existingMasterContainerReference = master.getContainerReference();
				if ( existingMasterContainerReference == null ) {
	
					// Remember which container the table is part of
					master.setContainerReference( getContainerReference() );
	
				}
			}
		}
		catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
	}

	public EPMFamilyTableMaster getFamilyTableMaster() {
		// The cast fails with ClassCastException if the stored master is not an
		// EPMFamilyTableMaster.
		return (EPMFamilyTableMaster)this.getMaster();
	}
	
	public void setFamilyTableMaster (EPMFamilyTableMaster master) throws WTException, WTPropertyVetoException {
		this.setMaster (master);
	}
	
	public ObjectReference getFamilyTableMasterReference() {
		return this.getMasterReference();
	}
	
	public void setFamilyTableMasterReference(ObjectReference masterRef) throws WTPropertyVetoException {
		this.setMasterReference(masterRef);
	}
	

	// Performs no attribute validation, so every attribute value is accepted.
	public void checkAttributes() throws InvalidAttributeException {
		return;
	}
	
	
	public String getFolderPath() {
	   try {
	       return FolderHelper.getFolderPath (this);
	   } catch (WTException wte) {
	       // Turns the checked failure into a runtime exception that carries the folder resource
	       // key, so this getter keeps a signature without checked exceptions.
	       throw new WTRuntimeException(wte, folderResource.class.getName(), folderResource.FOLDERPATH_RETRIEVE_ERROR , null);
	   }
	}
	
	
	public String getLocation() {
	   try {
	       return FolderHelper.getLocation ((CabinetBased)this);
	   } catch (WTException wte) {
	       throw new WTRuntimeException(wte, folderResource.class.getName(), folderResource.LOCATION_RETRIEVE_ERROR , null);
	   }
	}
	
	public CabinetReference getCabinetReference() {
	   try {
	       return FolderHelper.getCabinetReference ((CabinetBased)this);
	   } catch (WTException wte) {
	       // Same conversion as in getFolderPath, but the resource key is given as a literal.
	       throw new WTRuntimeException(wte, folderResource.class.getName(), "41" , null);
	   }
	}


	public VersionIdentifier getVersionIdentifier() {
		VersionIdentifier vid = null;
		try {
			// When version control cannot produce an identifier, the exception is swallowed and
			// null is returned, so callers must handle null.
			vid = VersionControlHelper.getVersionIdentifier (this);
		}
		catch (VersionControlException vce) {
			// no identifier available, return null
		}
		return vid;
	}
	
	// Fields are read in the exact order the stream wrote them, so reordering these reads breaks
	// existing data. When passThrough is true, the superclass state is taken as already read and
	// is skipped.
	boolean readVersion6215689883893104564L( ObjectInput input, long serialID, boolean passThrough ) throws IOException, ClassNotFoundException {
	    if ( ! passThrough ) {
	        super_readExternal_EPMSepFamilyTable( input );
	    }
	    checkoutInfo = (wt.vc.wip.CheckoutInfo) input.readObject();
	    containerReference = (wt.inf.container.WTContainerRef) input.readObject();
	    domainRef = (wt.admin.AdminDomainRef) input.readObject();
	    folderingInfo = (wt.folder.FolderingInfo) input.readObject();
	    format = (wt.content.DataFormatReference) input.readObject();
	    inheritedDomain = input.readBoolean();
	    // Interop info is present only in streams of this version.
	    interopInfo = (wt.sandbox.InteropInfo) input.readObject();
	    iterationInfo = (wt.vc.IterationInfo) input.readObject();
	    lock = (wt.locks.Lock) input.readObject();
	    masterReference = (wt.fc.ObjectReference) input.readObject();
	    oneOffVersionInfo = (wt.vc.OneOffVersionInfo) input.readObject();
	    ownership = (wt.ownership.Ownership) input.readObject();
	    versionInfo = (wt.vc.VersionInfo) input.readObject();

	    // Content, control branch and federatable state are read only from non-PDS streams.
	    if ( ! ( input instanceof PDSObjectInput ) ) {

	        contentVector = (Vector)input.readObject();
	        controlBranch = (wt.vc.ControlBranch)input.readObject();
	        federatableInfo = (wt.ufid.FederatableInfo)input.readObject();
	        hasContents = input.readBoolean();
	        httpVector = (Vector)input.readObject();
	        operation = (wt.content.HttpContentOperation)input.readObject();
	        primary = (wt.content.ContentItem)input.readObject();
	    }
	    return true;
	}

	// Reads the same layout as the other version except that there is no interop info, so
	// interopInfo is not assigned here.
	boolean readVersion_2167765018754425792L( ObjectInput input, long serialID, boolean passThrough ) throws IOException, ClassNotFoundException {
	    if ( ! passThrough ) {
	        super_readExternal_EPMSepFamilyTable( input );
	    }
	    checkoutInfo = (wt.vc.wip.CheckoutInfo) input.readObject();
	    containerReference = (wt.inf.container.WTContainerRef) input.readObject();
	    domainRef = (wt.admin.AdminDomainRef) input.readObject();
	    folderingInfo = (wt.folder.FolderingInfo) input.readObject();
	    format = (wt.content.DataFormatReference) input.readObject();
	    inheritedDomain = input.readBoolean();
	    iterationInfo = (wt.vc.IterationInfo) input.readObject();
	    lock = (wt.locks.Lock) input.readObject();
	    masterReference = (wt.fc.ObjectReference) input.readObject();
	    oneOffVersionInfo = (wt.vc.OneOffVersionInfo) input.readObject();
	    ownership = (wt.ownership.Ownership) input.readObject();
	    versionInfo = (wt.vc.VersionInfo) input.readObject();

	    if ( ! ( input instanceof PDSObjectInput ) ) {

	        contentVector = (Vector)input.readObject();
	        controlBranch = (wt.vc.ControlBranch)input.readObject();
	        federatableInfo = (wt.ufid.FederatableInfo)input.readObject();
	        hasContents = input.readBoolean();
	        httpVector = (Vector)input.readObject();
	        operation = (wt.content.HttpContentOperation)input.readObject();
	        primary = (wt.content.ContentItem)input.readObject();
	    }
	    return true;
	}
}
