package wt.content;

import wt.util.WTException;

/** Changes to a stored holder's content, as server code makes them. */
public interface ContentServiceSvr {
	/** Stores a new item of the holder, secondary unless it has a role, or saves a changed one. */
	ContentItem updateContent(ContentHolder holder, ContentItem item) throws WTException;

	void deleteContent(ContentHolder holder, ContentItem item) throws WTException;

	/** Gives the holder the format of its primary item and saves a stored holder. */
	void updateHolderFormat(FormatContentHolder holder) throws WTException;
}
