/*
 * Declares the EPM operations that callers reach through EPMCommonFacade.getFacade(), which looks
 * up an implementation of this interface through DefaultServiceProvider once, on first use, and
 * returns that same instance afterwards. The methods cover content naming, container kind checks,
 * as-stored and baseline lookups, ID space containers, workspace container rules, family table
 * copy-forward, related-object searches and build expansion, plus a few fixed strings. Each method
 * takes what it needs as arguments, so callers keep no facade state between calls.
 */
package wt.epm.facade;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import wt.build.BuildableObject;
import wt.content.ContentItem;
import wt.epm.EPMAuthoringAppType;
import wt.epm.EPMDocument;
import wt.epm.familytable.EPMSepFamilyTable;
import wt.epm.structure.EPMIDSpaceContainer;
import wt.epm.util.EPMFilter;
import wt.epm.workspaces.EPMAsStoredConfig;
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

public interface EPMCommonFacadeIfc {
	
	public String getContentName(EPMDocument epmdoc, ContentItem content)
            throws WTException;
	
	/**
	 * Overloaded for EPM documents and for separate family table items, so the compiler picks the
	 * variant from the static type of the first argument.
	 */
	public String getContentDisplayName(EPMDocument epmdoc, ContentItem content)
			throws WTException;

	public String getContentDisplayName(EPMSepFamilyTable familyTableItem, ContentItem content )
			throws WTException;

	public boolean isProject(WTContainerRef containerRef);
	
    public boolean isSameSolution(WTContainerRef containerRef,
            WTContainerRef newContainerRef);
    
	public java.lang.String[] getProjectClasses();
	
	public boolean isPDMLinkContainer(WTContainerRef containerRef);
	
	public boolean inProject(WTContained object) throws WTException;
	
	public EPMAsStoredConfig getAsStoredConfig(Baselineable baselineable) throws WTException; 
	
	public WhereExpression getOwnerWhereExpression(boolean baseline) throws WTException;

	public QueryResult getFTBaselineItems (Baseline baseline) throws WTException;

	public EPMCheckpoint getAssociatedCheckpoint(EPMWorkspace workspace) throws WTException;
	
	public boolean willCreateAsStored(WTContainerRef containerRef, EPMAuthoringAppType eaType)
		    throws WTException;
	
	/**
	 * Typed as Object, so callers must cast the result to the type they expect.
	 */
	public Object getEditFileBasedAttributes();
	
    public boolean isContainerRefreshInProgress();
    
    /**
     * Takes a typed Collection of ID space containers, unlike the WTCollection parameters used
     * elsewhere in this interface.
     */
    public void refreshIDSpaceContainers(Collection<EPMIDSpaceContainer> eic )
    		throws WTException;

    public String getLocalServerSpaceName() throws WTException;

    public boolean isValidWorkspaceContainerType(WTContainerRef containerRef) throws WTException;
    
    public boolean isValidNewContainer(EPMWorkspace pws, WTContainer newContainer) throws WTException;
    
    public boolean isUniqueInOrganization();
    
    public EPMWorkspace getAssociatedWorkspace(Workable workable) throws WTException;
    
    /**
     * The raw Map has no type arguments, so the compiler does not check its key and value types.
     */
    public void copyFamilyTableStructureAndContent(WTValuedMap newVersionMap, 
    		Map baseInstanceMasterNumberMap, WTCollection generatedContentFiles ) throws WTException;

    public List<Object> findEPMRelated( List<Object> allLinks, EPMFilter filter ) 
    		throws WTException;
    
    public QueryResult getBaselineItems(EPMWorkspace workspace) throws WTException;

    public WTCollection expand(WTCollection objects, Class inputClass, String expansionTypeClassName,
            QuerySpec queryspec, boolean onlyReadObjects, boolean filterVisibleObjects) throws WTException;

    public Object[] collectObjectsToCache(WTSet epmDocs) throws WTException;
    
    public boolean isMarkedAsBuilt(BuildableObject target);

    public String getDeletedBuildReferences();

    /**
     * Pairs with getRulePathSeparator: this is the form to pass to String.split, which reads its
     * argument as a regular expression, while the other is the literal separator used to build
     * paths.
     */
    public String getRulePathSeparatorForSplit();

    public String getRulePathSeparator();

    public String getMaster();

    public WTKeyedMap callGetTargetLocationOnInitialCheckinDataManager(EPMWorkspace workspace, WTCollection paths) 
    		throws WTException;

}
