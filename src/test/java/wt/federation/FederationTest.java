/*
 * Tests proxy objects whose data comes from a source system served over HTTP on a local port.
 * startSource finds a free port, gives service "Source" that address through a property and starts
 * the source once for the whole class. Each test registers objects on the source by id, with a
 * name, a number, attribute value lists and content links. It then builds proxies tied to "Source"
 * and checks their names, identities, content, cached attributes and navigation. It also checks
 * the messages for an object the source lacks and for a service with no address.
 */
package wt.federation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import wt.content.ApplicationData;
import wt.content.ContentHelper;
import wt.content.ContentRoleType;
import wt.content.ContentServerHelper;
import wt.content.URLData;
import wt.doc.DocumentType;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.util.WTProperties;

public class FederationTest {
	static SourceSystemStandIn source;
	static String files;

	@BeforeClass
	public static void startSource() throws Exception {
		int port;
		// Port 0 lets the operating system pick a free port; the socket is closed at once so the
		// source can serve on that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// This property is what gives service "Source" its address; the last test shows that a
		// service without one is refused.
		WTProperties.getLocalProperties().setProperty("wt.federation.service.Source", "http://127.0.0.1:" + port + "/source");
		files = "http://127.0.0.1:" + port + "/files/";
		source = SourceSystemStandIn.start("Source");
	}

	@AfterClass
	public static void stopSource() {
		source.stop();
	}

	/**
	 * Maps each link URL to its display name; the URL uses only the first word, so "a renamed"
	 * keeps the URL of "a" but shows a new name. LinkedHashMap keeps the order given, which the
	 * ordered content lists in the tests expect.
	 */
	static Map<String, String> links(String... names) {
		Map<String, String> links = new LinkedHashMap<String, String>();
		for (String name : names)
			links.put(files + name.split(" ")[0], name);
		return links;
	}

	/**
	 * Casts each content item to URLData, so it expects the document to hold only link content.
	 */
	static List<String> contents(ProxyDocument doc) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Object item : ContentHelper.getContentList(ContentHelper.service.getContents(doc)))
			names.add(((URLData) item).getDisplayName());
		return names;
	}

	/**
	 * Ties the proxy to service "Source" and a source object id, and returns the same object so
	 * calls can be chained.
	 */
	static <T extends Federated> T proxy(T proxy, String id) {
		proxy.setServiceId(ServiceIdentifier.newServiceIdentifier("Source"));
		proxy.setSourceObjectId(id);
		return proxy;
	}

	@Test
	public void proxyDocumentKeepsItsContentInStepWithTheSource() throws Exception {
		source.register("DOC-42", "Spec 42", "S-42", Map.of("version", List.of("B")), links("a", "b"));
		ProxyDocument doc = proxy(ProxyDocument.newProxyDocument(), "DOC-42");
		// Number and name are already filled from the source before anything is stored.
		assertEquals("S-42", doc.getSourceNumber());
		assertEquals("Spec 42", doc.getName());

		FederationHelper.service.storeProxy(doc);
		assertTrue(PersistenceHelper.isPersistent(doc.getMaster()));
		// The identity joins number, name, the version "B" taken from the registered attributes,
		// and iteration 1.
		assertEquals("S-42 - Spec 42 B.1", doc.getIdentity());
		assertEquals(List.of("a", "b"), contents(doc));

		ApplicationData file = ApplicationData.newApplicationData("old.pdf");
		file.setRole(ContentRoleType.PRIMARY);
		// A local primary file is added; then the source changes its links: "a" is renamed, "b" is
		// gone and "c" is new.
		ContentServerHelper.service.updateContent(doc, file);
		source.register("DOC-42", "Spec 42", "S-42", Map.of(), links("a renamed", "c"));
		// The refresh replaces the content with the source's links and drops the local primary
		// file.
		doc.refresh();
		assertEquals(List.of("a renamed", "c"), contents(doc));
		assertNull(ContentHelper.getPrimary(doc));

		try {
			// update is refused because a proxy's data may change only at its source.
			doc.update();
			fail();
		} catch (FederationServicesException e) {
			assertEquals("Objects of wt.federation.ProxyDocument are kept in step with their source system and cannot be updated here.", e.getMessage());
		}
	}

	@Test
	public void proxyWithoutSourceLosesItsLocalContent() throws Exception {
		// This proxy has no source object id; the link added below is gone after postStore,
		// leaving no content.
		ProxyDocument doc = ProxyDocument.newProxyDocument("Local", null, DocumentType.getDocumentTypeDefault());
		FederationHelper.service.storeProxy(doc);
		URLData link = URLData.newURLData();
		link.setUrlLocation(files + "local");
		ContentServerHelper.service.updateContent(doc, link);
		doc.postStore();
		assertEquals(List.of(), contents(doc));
	}

	@Test
	public void proxyMasterCachesTheSourceAttributesAndRefreshesThemWhenStale() throws Exception {
		source.register("PRT-7", "Bracket", "P-7", Map.of("Material", List.of("Steel", "Aluminium")), Map.of());
		source.register("DOC-50", "Assembly", "S-50", Map.of("Uses", List.of("PRT-7")), Map.of());
		ProxyPartMaster part = ProxyPartMaster.newProxyPartMaster("Bracket", "P-1001");
		// No attributes are cached before the proxy has a source id.
		assertNull(part.getAttributeValues("Material"));
		proxy(part, "PRT-7");
		// A proxy that was never fetched counts as stale, so refreshIfStale fetches its
		// attributes.
		assertTrue(FederationServerHelper.isStale(part));
		part.refreshIfStale();
		// Index 1 is the second value listed; an index past the end or an unknown attribute name
		// gives null instead of throwing.
		assertEquals("Aluminium", part.getAttributeValueAt("Material", 1));
		assertNull(part.getAttributeValueAt("Material", 2));
		assertNull(part.getAttributeValueAt("Colour", 0));
		FederationHelper.service.storeProxy(part);

		source.register("PRT-7", "Bracket", "P-7", Map.of("Material", List.of("Titanium")), Map.of());
		// The source now holds Titanium, but the cache is still fresh, so Steel is kept.
		part.refreshIfStale();
		assertEquals("Steel", part.getAttributeValueAt("Material", 0));
		// An expiration time in the past makes the next refreshIfStale fetch again, and the
		// refreshed stored copy shows that the new value was persisted.
		part.setExpirationTime(System.currentTimeMillis() - 1);
		part.refreshIfStale();
		assertFalse(FederationServerHelper.isStale(part));
		ProxyPartMaster stored = (ProxyPartMaster) PersistenceHelper.manager.refresh(part);
		assertEquals("Titanium", stored.getAttributeValueAt("Material", 0));

		ProxyDocumentMaster assembly = proxy(ProxyDocumentMaster.newProxyDocumentMaster(), "DOC-50");
		// "Uses" holds source ids; navigation resolves PRT-7 to an object equal to the part stored
		// above.
		QueryResult used = assembly.navigate("Uses", ProxyPartMaster.class, false);
		assertEquals(1, used.size());
		assertEquals(part, used.nextElement());
	}

	@Test
	public void proxyDocumentNavigatesToRelatedDocuments() throws Exception {
		source.register("DOC-60", "Spec 60", "S-60", Map.of("References", List.of("DOC-61")), Map.of());
		source.register("DOC-61", "Spec 61", "S-61", Map.of(), Map.of());
		// Navigating from a proxy that was never stored still yields proxies of the requested
		// class, filled from the source.
		QueryResult referenced = proxy(ProxyDocument.newProxyDocument(), "DOC-60").navigate("References", ProxyDocument.class, false);
		assertEquals(1, referenced.size());
		ProxyDocument doc = (ProxyDocument) referenced.nextElement();
		assertEquals("S-61", doc.getSourceNumber());
		assertEquals("Spec 61", doc.getName());
	}

	@Test
	public void sourceThatHoldsNoSuchObjectIsReported() throws Exception {
		try {
			// PRT-404 was never registered, so refresh reports it; only the start of the message
			// is compared because it contains the port.
			proxy(ProxyPartMaster.newProxyPartMaster("Gone", "P-404"), "PRT-404").refresh();
			fail();
		} catch (FederationServicesException e) {
			assertTrue(e.getMessage().startsWith("The source system has no object at http://127.0.0.1:"));
		}
		ProxyPartMaster unknown = ProxyPartMaster.newProxyPartMaster("Elsewhere", "P-1");
		// No property gives "Nowhere" an address, so getService throws with a message quoting that
		// name.
		unknown.setServiceId(ServiceIdentifier.newServiceIdentifier("Nowhere"));
		try {
			unknown.getService();
			fail();
		} catch (FederationServicesException e) {
			assertEquals("No address is set for the federated service \"Nowhere\".", e.getMessage());
		}
	}
}
