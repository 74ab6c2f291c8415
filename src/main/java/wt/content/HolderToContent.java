/*
 * A stored link with the holder in role A and the item in role B. CONTENT_ITEM_ROLE names role B,
 * so navigating from a holder along it yields that holder's items.
 */
package wt.content;

import com.lorlevik.windchill.annotations.metadata.GenAsBinaryLink;
import com.lorlevik.windchill.annotations.metadata.GeneratedRole;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;

/** Joins a content holder to one of its items. */
@GenAsBinaryLink(superClass = ObjectToObjectLink.class,
	roleA = @GeneratedRole(name = "theContentHolder", type = ContentHolder.class),
	roleB = @GeneratedRole(name = "theContentItem", type = ContentItem.class))
public class HolderToContent extends ObjectToObjectLink {
	static final long serialVersionUID = 1;
	public static final String CONTENT_ITEM_ROLE = "theContentItem";

	public static HolderToContent newHolderToContent(ContentHolder holder, ContentItem item) throws WTException {
		HolderToContent link = new HolderToContent();
		link.initialize(holder, item);
		return link;
	}
}
