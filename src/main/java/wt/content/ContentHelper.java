package wt.content;

import java.util.Vector;

import wt.services.ServiceFactory;

public class ContentHelper {
	public static final ContentService service = ServiceFactory.getService(ContentService.class);

	/** The holder's secondary items, as last loaded. */
	public static Vector getContentList(ContentHolder holder) {
		Vector list = new Vector();
		for (Object item : items(holder))
			if (((ContentItem) item).getRole() != ContentRoleType.PRIMARY)
				list.add(item);
		return list;
	}

	public static ContentItem getPrimary(FormatContentHolder holder) {
		for (Object item : items(holder))
			if (((ContentItem) item).getRole() == ContentRoleType.PRIMARY)
				return (ContentItem) item;
		return null;
	}

	static Vector items(ContentHolder holder) {
		if (holder.getContentVector() == null)
			holder.setContentVector(new Vector());
		return holder.getContentVector();
	}
}
