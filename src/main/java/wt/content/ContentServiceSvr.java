package wt.content;

import java.util.Hashtable;

import wt.util.WTException;

/** Changes to a stored holder's content, as server code makes them. */
public interface ContentServiceSvr {
	/** Stores a new item of the holder, secondary unless it has a role, or saves a changed one. */
	ContentItem updateContent(ContentHolder holder, ContentItem item) throws WTException;

	void deleteContent(ContentHolder holder, ContentItem item) throws WTException;

	/** Gives the holder the format of its primary item and saves a stored holder. */
	void updateHolderFormat(FormatContentHolder holder) throws WTException;

	/** Applies one change of an upload to the stored holder; gives the item added, changed or removed. */
	ContentItem uploadContent(ContentHolder holder, String name, Hashtable parameters, String path, String url) throws WTException;
}
