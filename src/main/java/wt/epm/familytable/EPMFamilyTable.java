/*
 * Declares the versioned family table object whose persistable base _EPMFamilyTable is generated
 * from the annotation below, giving it the listed content, folder, baseline, workspace, container
 * and versioning behaviours. The annotation also defines a required, non-cascading foreign key
 * from each iteration to one EPMFamilyTableMaster through the master role, with the getter for the
 * iteration role generated as private. The name and master accessors declared here sit on top of
 * that generated link.
 */
package wt.epm.familytable;

import com.lorlevik.windchill.annotations.metadata.ForeignKeyRole;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedForeignKey;
import com.lorlevik.windchill.annotations.metadata.GetAccess;
import com.lorlevik.windchill.annotations.metadata.MyRole;
import com.lorlevik.windchill.annotations.metadata.PropertyAccessors;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

import wt.admin.DomainAdministered;
import wt.content.FormatContentHolder;
import wt.epm.EPMObject;
import wt.epm.interfaces.WorkspaceTrackable;
import wt.fc.ObjectReference;
import wt.folder.FolderedNotVisible;
import wt.folder.IteratedFoldered;
import wt.inf.container.WTContained;
import wt.sandbox.Interoperable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.OneOffVersioned;
import wt.vc.baseline.Baselineable;
import wt.vc.wip.Workable;

@GenAsPersistable(interfaces = { EPMObject.class, FormatContentHolder.class, 
		DomainAdministered.class, Baselineable.class, Workable.class,
		WTContained.class, IteratedFoldered.class, OneOffVersioned.class, 
		WorkspaceTrackable.class, FolderedNotVisible.class, Interoperable.class }, foreignKeys = {
		@GeneratedForeignKey(
			name = "EPMFamilyTableMasterFamilyTableLink",
			foreignKeyRole = @ForeignKeyRole(
				name = "master",
				type = EPMFamilyTableMaster.class,
				supportedAPI = SupportedAPI.PUBLIC,
				cascade = false,
				constraints = @PropertyConstraints(required = true)
			),
			myRole = @MyRole(
				name = "iteration",
				supportedAPI = SupportedAPI.PUBLIC,
				cascade = false,
				accessors = @PropertyAccessors(getAccess = GetAccess.PRIVATE)
			)
		),
})
public interface EPMFamilyTable extends _EPMFamilyTable {

	String getName();

	void setName(String name) throws WTPropertyVetoException;

	EPMFamilyTableMaster getFamilyTableMaster();

	// Setting the master as an object can fail with WTException as well as a veto, while setting
	// it by reference can only veto.
	void setFamilyTableMaster(EPMFamilyTableMaster master) throws WTException, WTPropertyVetoException;

	// Returns the reference form of the same required master link that getFamilyTableMaster
	// returns as an object.
	ObjectReference getFamilyTableMasterReference();

	void setFamilyTableMasterReference(ObjectReference masterRef) throws WTPropertyVetoException;

}
