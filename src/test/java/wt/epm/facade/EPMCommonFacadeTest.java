/*
 * Drives each call of the common CAD-document facade against stored documents, family tables,
 * checkpoints, workspaces and containers, and checks that the answer comes from the matching
 * helper. The first test builds its objects step by step and reuses them, so later assertions
 * depend on the links stored earlier. The second test checks that carrying family tables forward
 * to new versions copies their content into new stored files. The container checks run under a
 * local property that registers Project as a project class, and that property is cleared
 * afterwards.
 */
package wt.epm.facade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import wt.build.BuildHelper;
import wt.build.BuildableObject;
import wt.content.ApplicationData;
import wt.content.ContentHelper;
import wt.content.ContentRoleType;
import wt.content.ContentServerHelper;
import wt.content.ContentServerStandIn;
import wt.epm.EPMAuthoringAppType;
import wt.epm.EPMDocument;
import wt.epm.attributes.EPMIBAConstraintFactory;
import wt.epm.familytable.EPMSepFamilyTable;
import wt.epm.familytable.EPMSepFamilyTableMaster;
import wt.epm.structure.EPMIDSpaceContainer;
import wt.epm.workspaces.EPMAsStoredConfig;
import wt.epm.workspaces.EPMAsStoredHelper;
import wt.epm.workspaces.EPMBaselineHelper;
import wt.epm.workspaces.EPMCheckpoint;
import wt.epm.workspaces.EPMWorkspace;
import wt.epm.workspaces.WorkspaceCheckpoint;
import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.fc.WTObject;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTKeyedMap;
import wt.fc.collections.WTValuedHashMap;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.method.MethodContext;
import wt.org.WTOrganization;
import wt.preference.PreferenceValue;
import wt.query.QuerySpec;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.vc.baseline.BaselineMember;

public class EPMCommonFacadeTest {
	/**
	 * Container subclass registered as a project class through the local property set in
	 * eachCallReachesItsHelper.
	 */
	public static class Project extends WTContainer {
		static final long serialVersionUID = 1;
	}

	/**
	 * Buildable object used only to test the marked-as-built check.
	 */
	public static class Target extends WTObject implements BuildableObject {
		static final long serialVersionUID = 1;
	}

	/**
	 * Names the container before storing it, then returns a reference to the stored container.
	 */
	private static WTContainerRef store(WTContainer container, String name) throws WTException {
		container.setName(name);
		return WTContainerRef.newWTContainerRef((WTContainer) PersistenceHelper.manager.store(container));
	}

	/**
	 * Returns the argument itself rather than what store returns, so callers keep working with
	 * their own instance.
	 */
	private static <T extends Persistable> T store(T object) throws WTException {
		PersistenceHelper.manager.store(object);
		return object;
	}

	/**
	 * Builds unsaved content with the given role and description; a null description leaves the
	 * display name to the file name.
	 */
	private static ApplicationData file(String name, ContentRoleType role, String description) throws WTException {
		ApplicationData file = ApplicationData.newApplicationData(name);
		file.setRole(role);
		file.setDescription(description);
		return file;
	}

	@Test
	public void eachCallReachesItsHelper() throws Exception {
		EPMCommonFacadeIfc facade = EPMCommonFacade.getFacade();
		assertTrue(facade instanceof EPMCommonFacadeImpl);
		// The facade is a singleton: repeated calls return the same instance.
		assertSame(facade, EPMCommonFacade.getFacade());
		assertEquals("BuildService.DeletedBuildReferences", facade.getDeletedBuildReferences());
		// The split form must be a regular expression that matches a literal pipe; an unescaped
		// "|" would split between every character.
		assertEquals(Arrays.asList("a", "b"), Arrays.asList("a|b".split(facade.getRulePathSeparatorForSplit())));
		assertEquals("|", facade.getRulePathSeparator());
		assertEquals("master", facade.getMaster());
		assertTrue(facade.getEditFileBasedAttributes() instanceof EPMIBAConstraintFactory.EditFileBasedAttributes);

		// Registers Project for the container checks only; the finally clears the property so
		// Project does not count as a project class elsewhere.
		WTProperties.getLocalProperties().setProperty("wt.epm.projectContainerClasses", Project.class.getName());
		try {
			containers(facade);
		} finally {
			WTProperties.getLocalProperties().setProperty("wt.epm.projectContainerClasses", "");
		}

		// content names and baselines of a CAD document and a family table
		WTContainerRef product = store(new WTContainer(), "Product");
		EPMDocument doc = EPMDocument.newEPMDocument("100", "Bolt", "BOLT.PRT");
		store(doc.getMaster());
		doc = store(doc);
		ApplicationData primary = file("bolt_1.prt", ContentRoleType.PRIMARY, null);
		ApplicationData drawing = file("bolt.pdf", ContentRoleType.SECONDARY, null);
		// The primary content name is the document's CAD name, "BOLT.PRT", not the uploaded file
		// name "bolt_1.prt".
		assertEquals("BOLT.PRT", facade.getContentName(doc, primary));
		assertEquals("bolt.pdf", facade.getContentDisplayName(doc, drawing));
		// A secondary file's display name is its file name unless a description is set, in which
		// case the description wins.
		assertEquals("Drawing", facade.getContentDisplayName(doc, file("bolt.pdf", ContentRoleType.SECONDARY, "Drawing")));
		EPMSepFamilyTable table = EPMSepFamilyTable.newEPMSepFamilyTable(store(EPMSepFamilyTableMaster.newEPMSepFamilyTableMaster("BOLT_FT", EPMAuthoringAppType.MCAD)), null);
		table.setContentVector(new Vector<Object>(Collections.singletonList(primary)));
		table = store(table);
		// For a family table, primary content is shown under the master's name.
		assertEquals("BOLT_FT", facade.getContentDisplayName(table, primary));

		EPMAsStoredConfig asStored = store(EPMAsStoredConfig.newEPMAsStoredConfig());
		BaselineMember stored = store(BaselineMember.newBaselineMember(asStored, doc));
		// The as-stored configuration is found through the baseline member stored just above.
		assertEquals(asStored, facade.getAsStoredConfig(doc));
		EPMAsStoredHelper.OwnerCondition owner = (EPMAsStoredHelper.OwnerCondition) facade.getOwnerWhereExpression(true);
		assertTrue(owner.appliesTo(stored));
		// The owner condition matches the as-stored member only when built with true.
		assertFalse(((EPMAsStoredHelper.OwnerCondition) facade.getOwnerWhereExpression(false)).appliesTo(stored));

		EPMCheckpoint checkpoint = EPMCheckpoint.newEPMCheckpoint();
		// As with the document, the checkpoint's master must be stored before the checkpoint
		// itself.
		store(checkpoint.getMaster());
		checkpoint = store(checkpoint);
		EPMWorkspace workspace = store(EPMWorkspace.newEPMWorkspace("jsmith", product));
		WorkspaceCheckpoint tracked = store(WorkspaceCheckpoint.newWorkspaceCheckpoint(workspace, checkpoint));
		BaselineMember holdsDoc = store(BaselineMember.newBaselineMember(checkpoint, doc));
		store(BaselineMember.newBaselineMember(checkpoint, table));
		assertEquals(checkpoint, facade.getAssociatedCheckpoint(workspace));
		// The workspace's baseline items are the document and the family table held by its
		// checkpoint, two in all.
		assertEquals(2, facade.getBaselineItems(workspace).size());
		assertEquals(table, facade.getFTBaselineItems(checkpoint).nextElement());
		// The family-table query returns only the table, one element, and leaves the document out.
		assertEquals(1, facade.getFTBaselineItems(checkpoint).size());
		// The document reaches its workspace through the checkpoint membership and the
		// workspace-checkpoint link.
		assertEquals(workspace, facade.getAssociatedWorkspace(doc));
		// Navigating from the checkpoint through BaselineMember and keeping only EPMDocument
		// results yields the document alone.
		assertEquals(Collections.singleton(doc), new HashSet<Object>(facade.expand(new WTHashSet(Arrays.asList(checkpoint)), EPMCheckpoint.class,
				BaselineMember.class.getName(), new QuerySpec(EPMDocument.class), true, true)));
		// The objects to cache are the document followed by its master.
		assertArrayEquals(new Object[] { doc, doc.getMaster() }, facade.collectObjectsToCache(new WTHashSet(Arrays.asList(doc))));
		List<Object> links = Arrays.asList(holdsDoc, tracked);
		// Even a filter that accepts every link returns only the baseline member, so the
		// workspace-checkpoint link is excluded before the filter decides.
		assertEquals(Arrays.asList(holdsDoc), facade.findEPMRelated(links, link -> true));
		assertTrue(facade.findEPMRelated(links, link -> false).isEmpty());

		// as-stored configurations are recorded unless the authoring application's preference says no
		assertTrue(facade.willCreateAsStored(product, EPMAuthoringAppType.MCAD));
		// The preference is keyed by authoring application, so turning it off for MCAD leaves ECAD
		// on the default of true.
		store(PreferenceValue.newPreferenceValue(EPMBaselineHelper.CREATE_AS_STORED, "MCAD", product, Boolean.FALSE));
		assertFalse(facade.willCreateAsStored(product, EPMAuthoringAppType.MCAD));
		assertTrue(facade.willCreateAsStored(product, EPMAuthoringAppType.ECAD));

		EPMIDSpaceContainer space = EPMIDSpaceContainer.newEPMIDSpaceContainer(product);
		facade.refreshIDSpaceContainers(Arrays.asList(space));
		// Refreshing stamps the ID-space container with the local server's space name, which is
		// then read back from the datastore.
		assertEquals("Local", ((EPMIDSpaceContainer) PersistenceHelper.manager.refresh(space)).getSpaceName());
		assertEquals("Local", facade.getLocalServerSpaceName());
		assertFalse(facade.isContainerRefreshInProgress());

		Target built = new Target();
		assertFalse(facade.isMarkedAsBuilt(built));
		// The marked-as-built set lives in the method context; the finally removes it so the mark
		// does not leak into later calls on this thread.
		MethodContext.getContext().put(BuildHelper.MARKED_AS_BUILT, Collections.singleton(built));
		try {
			assertTrue(facade.isMarkedAsBuilt(built));
		} finally {
			MethodContext.getContext().remove(BuildHelper.MARKED_AS_BUILT);
		}
		// A full path's target location is its parent folder; a bare file name falls back to the
		// root "/".
		WTKeyedMap locations = facade.callGetTargetLocationOnInitialCheckinDataManager(workspace, new WTHashSet(Arrays.asList("/Default/Design/bolt.prt", "nut.prt")));
		assertEquals("/Default/Design", locations.get("/Default/Design/bolt.prt"));
		assertEquals("/", locations.get("nut.prt"));
	}

	/**
	 * Stores a master and table, then uploads one file per name whose bytes are that same name in
	 * UTF-8, so files() reports each entry as "name=name".
	 */
	private static EPMSepFamilyTable table(String name, String... files) throws Exception {
		EPMSepFamilyTable table = store(EPMSepFamilyTable.newEPMSepFamilyTable(store(EPMSepFamilyTableMaster.newEPMSepFamilyTableMaster(name, EPMAuthoringAppType.MCAD)), null));
		for (String file : files)
			ContentServerStandIn.start().write((ApplicationData) ContentServerHelper.service.updateContent(table, ApplicationData.newApplicationData(file)),
					new ByteArrayInputStream(file.getBytes(StandardCharsets.UTF_8)));
		return table;
	}

	/**
	 * Reloads the table and its content, then downloads each file and reports it as file name, "="
	 * and text, in content order.
	 */
	private static List<String> files(EPMSepFamilyTable table) throws Exception {
		List<String> files = new ArrayList<String>();
		table = (EPMSepFamilyTable) ContentHelper.service.getContents((EPMSepFamilyTable) PersistenceHelper.manager.refresh(table));
		for (Object item : table.getContentVector())
			try (InputStream in = ContentHelper.getDownloadURL(table, (ApplicationData) item).openStream()) {
				files.add(((ApplicationData) item).getFileName() + "=" + new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		return files;
	}

	@Test
	public void copyForwardGivesTheNewVersionsStoredCopiesOfTheContent() throws Exception {
		EPMSepFamilyTable gear = table("GEAR_FT", "gear.pdf", "gear_ft.xls");
		EPMSepFamilyTable nut = table("NUT_FT", "nut.pdf");
		WTValuedHashMap versions = new WTValuedHashMap();
		// Gear's next version is stored before the copy.
		versions.put(gear, store(EPMSepFamilyTable.newEPMSepFamilyTable(gear)));
		// a new version not stored yet
		versions.put(nut, EPMSepFamilyTable.newEPMSepFamilyTable(nut));
		WTHashSet generated = new WTHashSet();
		// The empty map is the second argument; generated collects every content item the copy
		// creates.
		EPMCommonFacade.getFacade().copyFamilyTableStructureAndContent(versions, Collections.emptyMap(), generated);

		EPMSepFamilyTable nextGear = (EPMSepFamilyTable) versions.get(gear);
		assertEquals(Arrays.asList("gear.pdf=gear.pdf", "gear_ft.xls=gear_ft.xls"), files(nextGear));
		assertEquals(Arrays.asList("nut.pdf=nut.pdf"), files((EPMSepFamilyTable) versions.get(nut)));
		// The source table still holds its own two files after the copy.
		assertEquals(Arrays.asList("gear.pdf=gear.pdf", "gear_ft.xls=gear_ft.xls"), files(gear));
		// Three new content items are created: two for gear and one for nut.
		assertEquals(3, generated.size());
		assertTrue(generated.containsAll(ContentHelper.service.getContents(nextGear).getContentVector()));
		// The new version's content items are the generated ones and none of the source table's,
		// so no content object is shared between versions.
		assertTrue(Collections.disjoint(generated, ContentHelper.service.getContents(gear).getContentVector()));
	}

	/**
	 * Checks the container-type questions against a project, a product and an organization
	 * container created here.
	 */
	private static void containers(EPMCommonFacadeIfc facade) throws Exception {
		WTContainerRef project = store(new Project(), "Bracket project");
		WTContainerRef product = store(new WTContainer(), "Bracket product");
		WTContainerRef org = WTContainerRef.newWTContainerRef(WTContainerHelper.service.getOrgContainer(
				(WTOrganization) PersistenceHelper.manager.store(WTOrganization.newWTOrganization("Bracket maker"))));
		assertArrayEquals(new String[] { Project.class.getName() }, facade.getProjectClasses());
		assertTrue(facade.isProject(project));
		assertFalse(facade.isProject(product));
		// Only the product counts as a PDMLink container; the project and the organization
		// container do not.
		assertTrue(facade.isPDMLinkContainer(product));
		assertFalse(facade.isPDMLinkContainer(project));
		assertFalse(facade.isPDMLinkContainer(org));
		// A product and an organization container share a solution; a project and a product do
		// not.
		assertTrue(facade.isSameSolution(product, org));
		assertFalse(facade.isSameSolution(project, product));

		EPMWorkspace workspace = EPMWorkspace.newEPMWorkspace("jsmith", product);
		assertFalse(facade.inProject(workspace));
		assertTrue(facade.isValidWorkspaceContainerType(project));
		assertFalse(facade.isValidWorkspaceContainerType(org));
		// The workspace, which lives in a product, may move to another product but not to a
		// project.
		assertFalse(facade.isValidNewContainer(workspace, project.getContainer()));
		assertTrue(facade.isValidNewContainer(workspace, store(new WTContainer(), "Other product").getContainer()));
		assertFalse(facade.isUniqueInOrganization());
	}
}
