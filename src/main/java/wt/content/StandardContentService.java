package wt.content;

import java.util.Vector;

import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.util.WTException;

public class StandardContentService implements ContentService, ContentServiceSvr {
	public ContentHolder getContents(ContentHolder holder) throws WTException {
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
			format = dot < 0 ? null : name.substring(dot + 1).toUpperCase();
		}
		holder.setFormatName(format);
		if (PersistenceHelper.isPersistent(holder))
			PersistenceServerHelper.manager.update(holder);
	}
}
