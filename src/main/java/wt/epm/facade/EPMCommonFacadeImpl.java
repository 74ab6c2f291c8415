/*
 * Implements the EPM facade by forwarding each call to a static helper method, a helper's service
 * or manager field, or a utility class, adding no caching or checks of its own, so behaviour on
 * null or failing input is whatever the target does. The class has no fields, so the one instance
 * that EPMCommonFacade hands out can serve every caller. Not every method simply forwards:
 * getEditFileBasedAttributes and findEPMRelated build a new object on each call, and four methods
 * return fixed strings.
 */
package wt.epm.facade;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import wt.build.BuildHelper;
import wt.build.BuildServiceUtility;
import wt.build.BuildableObject;
import wt.content.ContentItem;
import wt.epm.CADNameNamespaceHelper;
import wt.epm.EPMAuthoringAppType;
import wt.epm.EPMDocument;
import wt.epm.attributes.EPMIBAConstraintFactory;
import wt.epm.familytable.EPMFamilyCopyForwardHelper;
import wt.epm.familytable.EPMSepFamilyTable;
import wt.epm.structure.AssociatedObjects;
import wt.epm.structure.EPMIDSpaceContainer;
import wt.epm.structure.EPMIDSpaceHelper;
import wt.epm.structure.StructureServiceUtility;
import wt.epm.util.EPMContainerHelper;
import wt.epm.util.EPMContentHelper;
import wt.epm.util.EPMFilter;
import wt.epm.workspaces.BaselineServiceUtility;
import wt.epm.workspaces.EPMAsStoredConfig;
import wt.epm.workspaces.EPMAsStoredHelper;
import wt.epm.workspaces.EPMBaselineHelper;
import wt.epm.workspaces.EPMCheckinDataContainer;
import wt.epm.workspaces.EPMCheckpoint;
import wt.epm.workspaces.EPMWorkspace;
import wt.fc.QueryResult;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTKeyedMap;
import wt.fc.collections.WTSet;
import wt.fc.collections.WTValuedMap;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.query.QuerySpec;
import wt.query.WhereExpression;
import wt.util.WTException;
import wt.vc.baseline.Baseline;
import wt.vc.baseline.Baselineable;
import wt.vc.wip.Workable;

/**
 * Implementation of EPMCommonFacadeIfc that delegates to the
 * EPM helper classes.
 */
public class EPMCommonFacadeImpl implements EPMCommonFacadeIfc {

	@Override
	public String getContentName(EPMDocument epmdoc, ContentItem content)
			throws WTException {
		return EPMContentHelper.getContentName(epmdoc,content);
	}

	@Override
	public String getContentDisplayName(EPMDocument epmdoc, ContentItem content)
			throws WTException {
		return EPMContentHelper.getContentDisplayName(epmdoc, content);
	}

	@Override
	public String getContentDisplayName(EPMSepFamilyTable familyTableItem, ContentItem content)
			throws WTException {
		return EPMContentHelper.getContentDisplayName(familyTableItem, content);
	}

	@Override
	public boolean isProject(WTContainerRef containerRef) {
		return EPMContainerHelper.isProject(containerRef);
	}

	@Override
	public boolean isSameSolution(WTContainerRef containerRef,
			WTContainerRef newContainerRef) {
        return EPMContainerHelper.isSameSolution(containerRef, newContainerRef);

	}

	@Override
	public java.lang.String[] getProjectClasses() {
        return EPMContainerHelper.getProjectClasses();
    }

	@Override
	public boolean isPDMLinkContainer(WTContainerRef containerRef) {
		return EPMContainerHelper.isPDMLinkContainer(containerRef) ;
	}

	@Override
	public boolean inProject(WTContained object) throws WTException {
		return EPMContainerHelper.inProject(object);
	}

	@Override
	public EPMAsStoredConfig getAsStoredConfig(Baselineable baselineable)
			throws WTException {
		return EPMAsStoredHelper.getAsStoredConfig(baselineable);
	}

	@Override
	public WhereExpression getOwnerWhereExpression(boolean baseline)
			throws WTException {
		return EPMAsStoredHelper.getOwnerWhereExpression(baseline);
	}

	@Override
	public QueryResult getFTBaselineItems(Baseline baseline) throws WTException {
		// Goes through the service field of EPMBaselineHelper, unlike willCreateAsStored below,
		// which calls a static method on the same helper.
		return EPMBaselineHelper.service.getFTBaselineItems(baseline);
	}

	@Override
	public EPMCheckpoint getAssociatedCheckpoint(EPMWorkspace workspace)
			throws WTException {
		return EPMBaselineHelper.service.getAssociatedCheckpoint(workspace);
	}

	@Override
	public boolean willCreateAsStored(WTContainerRef containerRef,
			EPMAuthoringAppType eaType) throws WTException {
		return EPMBaselineHelper.willCreateAsStored(containerRef, eaType);
	}

	@Override
	public Object getEditFileBasedAttributes() {
		// A fresh EditFileBasedAttributes instance is made on every call, so callers never share
		// one through this facade.
		return new EPMIBAConstraintFactory.EditFileBasedAttributes();
	}

	@Override
	public boolean isContainerRefreshInProgress() {
		return EPMIDSpaceHelper.isContainerRefreshInProgress();
	}

	@Override
	public void refreshIDSpaceContainers(Collection<EPMIDSpaceContainer> eic)
			throws WTException {
		// Routed through the manager field of EPMIDSpaceHelper, while isContainerRefreshInProgress
		// calls the helper statically.
		EPMIDSpaceHelper.manager.refreshIDSpaceContainers(eic);
	}

	@Override
	public String getLocalServerSpaceName() throws WTException {
        return EPMIDSpaceHelper.manager.getLocalServerSpaceName() ;	
    }

	@Override
	public boolean isValidWorkspaceContainerType(WTContainerRef containerRef)
			throws WTException {
		return CADNameNamespaceHelper.isValidWorkspaceContainerType(containerRef);
	}
	
	public boolean isValidNewContainer(EPMWorkspace epmWorkspace, WTContainer container) throws WTException {
		return CADNameNamespaceHelper.isValidNewContainer(epmWorkspace, container);
	}

	@Override
	public boolean isUniqueInOrganization() {
		return CADNameNamespaceHelper.isUniqueInOrganization();
	}

	public EPMWorkspace getAssociatedWorkspace(Workable workable) throws WTException {
		return BaselineServiceUtility.getAssociatedWorkspace(workable);

	}

	@Override
	public void copyFamilyTableStructureAndContent(WTValuedMap newVersionMap,
			Map baseInstanceMasterNumberMap, WTCollection generatedContentFiles)
			throws WTException {
    	EPMFamilyCopyForwardHelper.copyFamilyTableStructureAndContent(newVersionMap, baseInstanceMasterNumberMap, generatedContentFiles);
	}

	@Override
	public List<Object> findEPMRelated(List<Object> allLinks,
			EPMFilter filter) throws WTException {
        // A new AssociatedObjects is built around the filter on each call, so no filter state
        // carries over between calls; the links list and the fixed true flag are then passed to
        // its findEPMRelated.
        AssociatedObjects associatedObjects = new AssociatedObjects(filter);
        return associatedObjects.findEPMRelated(allLinks, true);
	}

	@Override
	public QueryResult getBaselineItems(EPMWorkspace workspace)throws WTException {
        return EPMBaselineHelper.service.getBaselineItems(workspace);

	}

	@Override
	public WTCollection expand(WTCollection objects, Class inputClass,
			String expansionTypeClassName, QuerySpec queryspec,
			boolean onlyReadObjects, boolean filterVisibleObjects)
			throws WTException {
		// All six arguments are forwarded in the same order, so BuildServiceUtility.expand decides
		// how the query spec and both flags are applied.
		return BuildServiceUtility.expand(objects, inputClass,
				expansionTypeClassName, queryspec, onlyReadObjects,
				filterVisibleObjects);
	}

	@Override
	public Object[] collectObjectsToCache(WTSet epmDocs)throws WTException {
		return StructureServiceUtility.collectObjectsToCache(epmDocs);
	}

	@Override
	public boolean isMarkedAsBuilt(BuildableObject target) {
		return BuildHelper.isMarkedAsBuilt( target) ;
	}

	@Override
    public String getDeletedBuildReferences() {
        // A fixed key string returned as is; any caller comparing against it depends on this exact
        // spelling.
        return "BuildService.DeletedBuildReferences";
    }

	@Override
    public String getRulePathSeparatorForSplit() {
        // Escaped because String.split treats its argument as a regular expression:
        // "a|b".split("\\|") gives a and b, while split("|") would match the empty string and
        // break the text into single characters.
        return "\\|";
    }

	@Override
    public String getRulePathSeparator() {
        // The literal form of the same separator, for joining path parts; it must stay in step
        // with getRulePathSeparatorForSplit so that joined paths split back into the same parts.
        return "|";
    }

	@Override
    public String getMaster() {
        // Fixed lowercase string returned on each call.
        return "master";
    }

	@Override
	public WTKeyedMap callGetTargetLocationOnInitialCheckinDataManager(
			EPMWorkspace workspace, WTCollection paths) throws WTException {
		 // Delegates to a static method on EPMCheckinDataContainer, passing the workspace and
		 // paths unchanged and returning its keyed map.
		 return EPMCheckinDataContainer.callGetTargetLocationOnInitialCheckinDataManager(workspace, paths);
	}
}
