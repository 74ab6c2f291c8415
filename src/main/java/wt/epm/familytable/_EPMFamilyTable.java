package wt.epm.familytable;

import wt.admin.DomainAdministered;
import wt.content.FormatContentHolder;
import wt.epm.EPMObject;
import wt.epm.interfaces.WorkspaceTrackable;
import wt.folder.FolderedNotVisible;
import wt.folder.IteratedFoldered;
import wt.inf.container.WTContained;
import wt.sandbox.Interoperable;
import wt.vc.OneOffVersioned;
import wt.vc.baseline.Baselineable;
import wt.vc.wip.Workable;

/** Generated base of EPMFamilyTable: the interfaces its annotation names. */
public interface _EPMFamilyTable extends EPMObject, FormatContentHolder, DomainAdministered, Baselineable, Workable, WTContained,
		IteratedFoldered, OneOffVersioned, WorkspaceTrackable, FolderedNotVisible, Interoperable {
}
