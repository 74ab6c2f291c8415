/*
 * Runs HTTPUploadDownloadTask against a content server started once for the class. Covered cases
 * are document downloads with and without form data, the file locator and download dialogs, errors
 * printed to System.err, primary-file downloads, batched content changes and default path
 * derivation. Content is put in place through real HTTP uploads, and results are checked on disk
 * under fresh temporary folders and through ContentHelper. Server availability is shared state:
 * tests switch it off to force failures, and @After switches it back on, then closes every window
 * so class-based window lookups find only the current test's windows.
 */
package wt.clients.util.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.zip.CRC32;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import wt.clients.content.DownloadFilesDialog;
import wt.clients.util.AppletHost;
import wt.clients.util.FileLocator;
import wt.content.ApplicationData;
import wt.content.ContentHelper;
import wt.content.ContentHolder;
import wt.content.ContentItem;
import wt.content.ContentServerHelper;
import wt.content.ContentServerStandIn;
import wt.content.URLData;
import wt.doc.DocumentFormData;
import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.doc.WTDocumentMaster;
import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.replication.unit.WTUnit;
import wt.replication.unit.WTUnitMaster;
import wt.util.WTContext;
import wt.util.WTException;

public class HTTPUploadDownloadTaskTest {
	/**
	 * Shared by every test and started once in startServer.
	 */
	private static ContentServerStandIn server;
	/**
	 * Set by each folder() call to the newest temporary directory, which tests then reuse through
	 * this field.
	 */
	private File folder;

	public static class HostedApplet extends Applet {
		static final long serialVersionUID = 1;

		/**
		 * Registers this applet in WTContext on init and removes it on destroy.
		 */
		public void init() {
			WTContext.init(this);
		}

		public void destroy() {
			WTContext.getContext(this).destroy(this);
		}
	}

	// A content item that is neither file nor URL link.
	public static class NoteItem extends ContentItem {
		static final long serialVersionUID = 1;
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = ContentServerStandIn.start();
	}

	@After
	public void cleanUp() throws Exception {
		server.setAvailable(true);
		for (Window window : Window.getWindows()) {
			window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
			window.dispose();
		}
	}

	@Test
	public void documentDownloadWithFormDataSavesIntoTheWorkspace() throws Exception {
		WTDocument doc = document("SPEC-1", "spec.doc", "the spec", "notes.txt");
		HTTPUploadDownloadTask task = new HTTPUploadDownloadTask(host(), null, doc);
		Hashtable form = new Hashtable();
		form.put("workspacePath", folder().getPath());
		form.put("openInApp", "false");
		form.put("downloadOpType", "always_save");
		DocumentFormData fd = new DocumentFormData(form);
		// With form data giving workspacePath and always_save, the download has finished when the
		// call returns, as the file checks right after it show.
		task.downloadFiles(true, fd);

		File spec = new File(folder, "spec.doc");
		assertEquals("the spec", Files.readString(spec.toPath()));
		HTTPUploadDownloadInfo info = HTTPUploadDownloadInfo.getInfo(doc);
		assertEquals(spec.getPath(), info.getPath());
		assertEquals(crc("the spec"), info.getChecksum());
		// The form data records the download folder with a trailing separator and a reference to
		// the task.
		assertEquals(folder.getPath() + File.separator, fd.getDocumentAttributes("download path"));
		assertSame(task, fd.getTask());
		// The secondary file is saved beside the primary, holding its own name as text.
		assertEquals("notes.txt", Files.readString(new File(folder, "notes.txt").toPath()));
	}

	@Test
	public void documentDownloadOnItsOwnThreadAsksWhereToSave() throws Exception {
		WTDocument doc = document("SPEC-2", "plan.doc", "the plan", "parts.txt");
		// Without form data a FileLocator window asks for the target path, and the files arrive
		// afterwards, so the test polls until the secondary file has content.
		new HTTPUploadDownloadTask(host(), null, doc).downloadFiles(false);
		Container locator = waitFor(() -> window(FileLocator.class));
		find(locator, TextField.class).setText(new File(folder(), "plan.doc").getPath());
		press(locator, "OK");

		File parts = new File(folder, "parts.txt");
		waitFor(() -> parts.isFile() && parts.length() > 0 ? parts : null);
		assertEquals("the plan", Files.readString(new File(folder, "plan.doc").toPath()));
		assertEquals(crc("the plan"), HTTPUploadDownloadInfo.getInfo(doc).getChecksum());
	}

	@Test
	public void documentWithoutAFilePrimaryIsReported() throws Exception {
		// host() is called only to open a hosted applet; the tasks below are given a null applet.
		host();
		WTDocument empty = document("SPEC-3", null, null, null);
		// For the same document with no primary content, the false variant prints a message and
		// the true variant prints nothing.
		assertEquals("The document has no primary content.", errorsOf(() -> new HTTPUploadDownloadTask(null, null, empty).downloadFiles(false, new DocumentFormData(new Hashtable()))));
		assertEquals("", errorsOf(() -> new HTTPUploadDownloadTask(null, null, empty).downloadFiles(true, new DocumentFormData(new Hashtable()))));
		WTDocument noted = document("SPEC-4", null, null, null);
		NoteItem note = new NoteItem();
		note.setRole(wt.content.ContentRoleType.PRIMARY);
		ContentServerHelper.service.updateContent(noted, note);
		// A primary item that is neither ApplicationData nor URLData gets its own message.
		assertEquals("The primary content is neither a file nor a URL link.", errorsOf(() -> new HTTPUploadDownloadTask(null, null, noted).downloadFiles(true, new DocumentFormData(new Hashtable()))));
	}

	@Test
	public void filesOfAHolderThatIsNoDocumentAreChosenInTheDialog() throws Exception {
		WTUnit unit = WTUnit.newWTUnit("U-1", "Unit");
		unit.setMaster((WTUnitMaster) PersistenceHelper.manager.store(unit.getMaster()));
		WTUnit stored = (WTUnit) PersistenceHelper.manager.store(unit);
		// A holder with no content reports on System.err that there is nothing to download.
		assertEquals("There are no files to download.", errorsOf(() -> new HTTPUploadDownloadTask(null, null, stored).downloadFiles(false)));
		upload(stored, file("a.txt", "A"), "SECONDARY");
		upload(stored, file("b.txt", "B"), "SECONDARY");

		Frame frame = new Frame();
		// downloadFiles runs on another thread so this thread can find and drive the dialog; the
		// join after pressing Download waits at most five seconds.
		Thread opens = new Thread(() -> {
			try {
				new HTTPUploadDownloadTask(null, frame, stored).downloadFiles(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		opens.start();
		DownloadFilesDialog dialog = waitFor(() -> window(DownloadFilesDialog.class));
		// Both uploaded files are preselected in the dialog list.
		assertEquals(2, find(dialog, List.class).getSelectedIndexes().length);
		File into = new File(folder(), "chosen");
		find(dialog, TextField.class).setText(into.getPath());
		press(dialog, "Download");
		opens.join(5000);
		assertEquals("B", Files.readString(new File(into, "b.txt").toPath()));
		// !opens.isAlive() shows the download call returned within the join limit.
		assertTrue(new File(into, "a.txt").isFile() && !opens.isAlive());
	}

	@Test
	public void primaryFileIsSavedIntoAFolder() throws Exception {
		WTDocument doc = document("SPEC-5", "drawing.pdf", "lines", null);
		HTTPUploadDownloadTask task = new HTTPUploadDownloadTask(null, null, doc);
		String into = folder().getPath() + File.separator;
		// The message names the file and the full target path, the folder string with the file
		// name appended; into ends with a separator here.
		assertEquals("drawing.pdf was downloaded to " + into + "drawing.pdf.", task.downloadPrimaryFile(doc, into));
		assertEquals("lines", Files.readString(new File(into, "drawing.pdf").toPath()));

		// A document without a primary gets a message returned rather than an exception.
		assertEquals("There is no primary file to download.", task.downloadPrimaryFile(document("SPEC-6", null, null, null), into));
		server.setAvailable(false);
		try {
			// With the server unavailable, the download throws WTException whose localized message
			// names the file and the target path, here inside a later subfolder.
			task.downloadPrimaryFile(doc, into + "later/");
			fail();
		} catch (WTException e) {
			assertEquals("Download of drawing.pdf to " + into + "later/drawing.pdf failed.", e.getLocalizedMessage());
		}
	}

	@Test
	public void contentChangesGoUpInOnePost() throws Exception {
		WTDocument doc = document("SPEC-7", "main.doc", "main", "old.txt");
		HTTPUploadDownloadTask task = new HTTPUploadDownloadTask(null, null, doc);
		ApplicationData old = (ApplicationData) ContentHelper.getContentList(doc).get(0);
		Hashtable changes = new Hashtable();
		// addFiles lists file paths, and replaceFiles pairs a "contentItem_" plus object id key
		// with the path of the replacing file.
		changes.put("addFiles", new Vector(Arrays.asList(file("new.txt", "new").getPath())));
		changes.put("addURLs", new Vector(Arrays.asList("http://localhost/page", "no url")));
		changes.put("replaceFiles", new Vector(Arrays.asList("contentItem_" + id(old), file("old2.txt", "newer").getPath())));
		task.uploadContentItems(doc, changes, null, null);
		// contents is a sorted set of role and name, so order does not depend on storage; one call
		// replaced old.txt with old2.txt and added new.txt and the link.
		assertEquals("[PRIMARY main.doc, SECONDARY http://localhost/page, SECONDARY new.txt, SECONDARY old2.txt]", contents(doc));

		URLData link = null;
		for (Object item : ContentHelper.getContentList(doc))
			if (item instanceof URLData)
				link = (URLData) item;
		changes = new Hashtable();
		changes.put("removeURLs", new Vector(Arrays.asList("contentItem_" + id(link), link.getUrlLocation())));
		// Removal entries pair the "contentItem_" key with a second value: the link's location for
		// URLs and an empty string for files.
		changes.put("removeFiles", new Vector(Arrays.asList("contentItem_" + id(old), "")));
		task.uploadContentItems(doc, changes, null, null);
		assertEquals("[PRIMARY main.doc, SECONDARY new.txt]", contents(doc));

		server.setAvailable(false);
		try {
			// With the server down, the repeated changes fail with a WTException whose cause is
			// another WTException.
			task.uploadContentItems(doc, changes, null, null);
			fail();
		} catch (WTException e) {
			assertEquals(WTException.class, e.getCause().getClass());
		}
	}

	@Test
	public void refusedUploadKeepsTheFilesItDidNotChange() throws Exception {
		WTDocument doc = document("SPEC-8", "main.doc", "main", "keep.txt");
		HTTPUploadDownloadTask task = new HTTPUploadDownloadTask(null, null, doc);
		ApplicationData keep = (ApplicationData) ContentHelper.getContentList(doc).get(0);
		ApplicationData main = (ApplicationData) ContentHelper.getPrimary(doc);
		Hashtable changes = new Hashtable();
		// Besides removing keep.txt and replacing main.doc, the changes hold a replacement keyed
		// "contentItem_0", which matches no stored item.
		changes.put("removeFiles", new Vector(Arrays.asList("contentItem_" + id(keep), "")));
		changes.put("replaceFiles", new Vector(Arrays.asList("contentItem_" + id(main), file("main.doc", "changed").getPath(), "contentItem_0",
				file("other.txt", "other").getPath())));
		// After this call keep.txt is still present and main.doc is not replaced, so the content
		// list is unchanged.
		task.uploadContentItems(doc, changes, null, null);
		assertEquals("[PRIMARY main.doc, SECONDARY keep.txt]", contents(doc));

		HTTPUploadDownload download = new HTTPUploadDownload();
		File into = folder();
		for (ApplicationData item : new ApplicationData[] { main, keep }) {
			download.setHostURL(ContentHelper.getDownloadURL(doc, item).toString(), 0);
			download.setPath(new File(into, item.getFileName()).getPath(), 0);
			download.setFileOperationType(HTTPUploadDownload.SAVE, 0);
			download.performDownload(false);
		}
		// Downloading both items confirms the old bytes: "main" for the primary and "keep.txt" for
		// the secondary.
		assertEquals("main", Files.readString(new File(into, "main.doc").toPath()));
		assertEquals("keep.txt", Files.readString(new File(into, "keep.txt").toPath()));
		// Without replaceFiles the same removal goes through, and downloading keep.txt again, the
		// last URL set on index 0, returns 404.
		changes.remove("replaceFiles");
		task.uploadContentItems(doc, changes, null, null);
		download.performDownload(false);
		assertEquals(404, download.getOperationStatus());
	}

	@Test
	public void defaultDirectoryIsTheFolderOfThePath() throws Exception {
		HTTPUploadDownloadTask task = new HTTPUploadDownloadTask(null, null, null);
		String dir = folder().getPath() + File.separator;
		// A file path gives its folder with a trailing separator, and an existing folder gives
		// itself with a separator added; a missing folder, an empty string and null each give "".
		assertEquals(dir, task.createValidDefaultPath(dir + "spec.doc"));
		assertEquals(dir, task.createValidDefaultPath(folder.getPath()));
		assertEquals(dir, task.createValidDefaultPath(dir));
		assertEquals("", task.createValidDefaultPath(dir + "nope" + File.separator));
		assertEquals("", task.createValidDefaultPath(""));
		assertEquals("", task.createValidDefaultPath(null));
	}

	/**
	 * Each call makes a new temporary directory and stores it in folder, so later uses of the
	 * field point to the latest one.
	 */
	private File folder() throws Exception {
		return folder = Files.createTempDirectory("download").toFile();
	}

	private static Applet host() {
		Applet applet = new HostedApplet();
		AppletHost.open(applet);
		return applet;
	}

	// A stored document with its primary file and a secondary file, each holding its name as text.
	private static WTDocument document(String name, String primary, String text, String secondary) throws Exception {
		// The stored master is set back before the document is stored; the result is the holder
		// returned by getContents after both uploads.
		WTDocument doc = WTDocument.newWTDocument(name, null, DocumentType.getDocumentTypeDefault());
		doc.setMaster((WTDocumentMaster) PersistenceHelper.manager.store(doc.getMaster()));
		doc = (WTDocument) PersistenceHelper.manager.store(doc);
		if (primary != null)
			upload(doc, file(primary, text), "PRIMARY");
		if (secondary != null)
			upload(doc, file(secondary, secondary), "SECONDARY");
		return (WTDocument) ContentHelper.service.getContents(doc);
	}

	/**
	 * Uploads one file at index 0 as the newFile field, with a contentRoleType post parameter, to
	 * the holder's upload URL, and fails unless the status is 200.
	 */
	private static void upload(ContentHolder holder, File file, String role) throws Exception {
		HTTPUploadDownload upload = new HTTPUploadDownload();
		upload.setName("newFile", 0);
		upload.setPath(file.getPath(), 0);
		upload.addPostParameter("contentRoleType", role, 0);
		upload.setUploadURL(ContentHelper.getUploadURL(holder).toString());
		upload.performUpload(false);
		assertEquals(200, upload.getOperationStatus());
	}

	private static File file(String name, String text) throws Exception {
		File file = new File(Files.createTempDirectory("upload").toFile(), name);
		Files.writeString(file.toPath(), text);
		return file;
	}

	/**
	 * CRC32 of the UTF-8 bytes, compared with the checksum the download info records for the same
	 * text.
	 */
	private static long crc(String text) {
		CRC32 crc = new CRC32();
		crc.update(text.getBytes(StandardCharsets.UTF_8));
		return crc.getValue();
	}

	private static long id(Persistable object) {
		return PersistenceHelper.getObjectIdentifier(object).getId();
	}

	private static String contents(ContentHolder holder) throws Exception {
		TreeSet<String> items = new TreeSet<String>();
		// Each entry reads the role, a space, and the URL location for links or the file name for
		// files; the TreeSet sorts entries and drops duplicates.
		for (Object item : ContentHelper.service.getContents(holder).getContentVector())
			items.add(((ContentItem) item).getRole() + " " + (item instanceof URLData ? ((URLData) item).getUrlLocation() : ((ApplicationData) item).getFileName()));
		return items.toString();
	}

	interface Job {
		void run() throws Exception;
	}

	/**
	 * Swaps System.err for an in-memory stream while the job runs and restores it in finally even
	 * if the job throws; the text is trimmed, so no output yields "".
	 */
	private static String errorsOf(Job job) throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setErr(new PrintStream(bytes, true));
		try {
			job.run();
		} finally {
			System.setErr(err);
		}
		return bytes.toString().trim();
	}

	private static <T> T window(Class<T> type) {
		for (Window window : Window.getWindows())
			if (window.isShowing() && type.isInstance(window))
				return type.cast(window);
		return null;
	}

	/**
	 * Calls found up to 100 times with 100 ms sleeps, about ten seconds, and returns the first
	 * non-null result.
	 */
	private static <T> T waitFor(Callable<T> found) throws Exception {
		for (int tries = 0; tries < 100; tries++) {
			T value = found.call();
			if (value != null)
				return value;
			Thread.sleep(100);
		}
		throw new AssertionError("Not found");
	}

	/**
	 * Depth-first search returning the first component of the type in component order, or null.
	 */
	private static <T> T find(Container container, Class<T> type) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				return type.cast(component);
			T inner = component instanceof Container ? find((Container) component, type) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	/**
	 * Sends ACTION_PERFORMED to every matching button at any depth, not only the first.
	 */
	private static void press(Container container, String label) {
		for (Component component : container.getComponents())
			if (component instanceof Button && label.equals(((Button) component).getLabel()))
				component.dispatchEvent(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, label));
			else if (component instanceof Container)
				press((Container) component, label);
	}
}
