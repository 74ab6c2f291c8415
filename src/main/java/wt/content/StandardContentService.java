/*
 * Loads and changes a holder's content items in the datastore and keeps the holder's in-memory
 * item list in step. getContents fills the list by following holder-to-item links. updateContent
 * and deleteContent store, save or delete one item and update the list, and updateHolderFormat
 * derives the holder's format from its primary item. uploadContent turns one upload field into one
 * of these changes and refreshes the format whenever a primary item is added, replaced or removed.
 */
package wt.content;

import java.util.Hashtable;
import java.util.Vector;

import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.util.WTException;

public class StandardContentService implements ContentService, ContentServiceSvr {
	public ContentHolder getContents(ContentHolder holder) throws WTException {
		// A holder that is not yet stored is returned as it is, with its list untouched.
		if (!PersistenceHelper.isPersistent(holder))
			return holder;
		Vector items = new Vector();
		for (QueryResult found = PersistenceHelper.manager.navigate(holder, HolderToContent.CONTENT_ITEM_ROLE, HolderToContent.class); found.hasMoreElements();)
			items.add(found.nextElement());
		holder.setContentVector(items);
		return holder;
	}

	public ContentItem updateContent(ContentHolder holder, ContentItem item) throws WTException {
		if (item.getRole() == null)
			item.setRole(ContentRoleType.SECONDARY);
		// A stored item is only saved. A new item is stored first, then linked to the holder and
		// appended to the list, so the link refers to the stored item.
		if (PersistenceHelper.isPersistent(item))
			return (ContentItem) PersistenceHelper.manager.modify(item);
		item = (ContentItem) PersistenceHelper.manager.store(item);
		PersistenceHelper.manager.store(HolderToContent.newHolderToContent(holder, item));
		ContentHelper.items(holder).add(item);
		return item;
	}

	public void deleteContent(ContentHolder holder, ContentItem item) throws WTException {
		ContentHelper.items(holder).remove(item);
		// the datastore removes the item's link to the holder with it
		PersistenceHelper.manager.delete(item);
	}

	/** A URL link is of the format URL, a file of the format its extension names. */
	public void updateHolderFormat(FormatContentHolder holder) throws WTException {
		if (holder.getContentVector() == null)
			getContents(holder);
		ContentItem primary = ContentHelper.getPrimary(holder);
		String format = null;
		if (primary instanceof URLData)
			format = "URL";
		else if (primary instanceof ApplicationData) {
			String name = ((ApplicationData) primary).getFileName();
			int dot = name == null ? -1 : name.lastIndexOf('.');
			// Takes the text after the last dot and upper-cases it: report.pdf gives PDF, a name
			// with no dot gives no format, and a name ending in a dot gives an empty one.
			format = dot < 0 ? null : name.substring(dot + 1).toUpperCase();
		}
		holder.setFormatName(format);
		if (PersistenceHelper.isPersistent(holder))
			PersistenceServerHelper.manager.update(holder);
	}

	// newFile and newURLLink add an item in the role contentRoleType names (secondary when none); a
	// new primary takes the old one's place. Another name, contentItem_<id>, is an item the holder
	// has: remove=REMOVE deletes it, else its file or URL is replaced. A link without a URL adds nothing.
	public ContentItem uploadContent(ContentHolder holder, String name, Hashtable parameters, String path, String url) throws WTException {
		String role = (String) parameters.get("contentRoleType");
		ContentItem item;
		if ("newFile".equals(name) || "newURLLink".equals(name)) {
			if ("newFile".equals(name))
				item = ApplicationData.newApplicationData(fileName(path));
			else if (url == null)
				return null;
			else {
				item = URLData.newURLData();
				((URLData) item).setUrlLocation(url);
			}
			item.setRole(role == null ? ContentRoleType.SECONDARY : ContentRoleType.toContentRoleType(role));
			// The old primary is deleted before the new one is stored, so getPrimary then finds
			// only the new one.
			if (item.getRole() == ContentRoleType.PRIMARY && holder instanceof FormatContentHolder && ContentHelper.getPrimary((FormatContentHolder) holder) != null)
				deleteContent(holder, ContentHelper.getPrimary((FormatContentHolder) holder));
		} else {
			item = itemNamed(holder, name);
			if ("REMOVE".equals(parameters.get("remove"))) {
				deleteContent(holder, item);
				if (item.getRole() == ContentRoleType.PRIMARY && holder instanceof FormatContentHolder)
					updateHolderFormat((FormatContentHolder) holder);
				return item;
			}
			if (item instanceof ApplicationData && path != null && path.length() > 0)
				((ApplicationData) item).setFileName(fileName(path));
			else if (item instanceof URLData && url != null)
				((URLData) item).setUrlLocation(url);
			else
				throw new WTException("Nothing to replace " + name + " with");
		}
		item = updateContent(holder, item);
		if (item.getRole() == ContentRoleType.PRIMARY && holder instanceof FormatContentHolder)
			updateHolderFormat((FormatContentHolder) holder);
		return item;
	}

	private ContentItem itemNamed(ContentHolder holder, String name) throws WTException {
		// contentItem_1234 yields 1234, which is matched against each item's numeric identifier
		// after the holder's items are reloaded.
		String id = name.substring(name.lastIndexOf('_') + 1);
		for (Object item : getContents(holder).getContentVector()) {
			ObjectIdentifier oid = PersistenceHelper.getObjectIdentifier((ContentItem) item);
			if (String.valueOf(oid.getId()).equals(id))
				return (ContentItem) item;
		}
		throw new WTException("No content item " + name + " in " + holder);
	}

	private static String fileName(String path) {
		// Keeps the part after the last slash or backslash, so C:\docs\a.txt and /docs/a.txt both
		// give a.txt. A bare name stays whole, since -1 + 1 is 0.
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}
}
