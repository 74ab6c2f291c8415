package wt.epm.util;

import wt.content.ApplicationData;
import wt.content.ContentItem;
import wt.content.ContentRoleType;
import wt.epm.EPMDocument;
import wt.epm.familytable.EPMSepFamilyTable;
import wt.util.WTException;

/** The names under which CAD content is known and shown. */
public class EPMContentHelper {
	/** The CAD name for the primary content; the file name of another file, else its description. */
	public static String getContentName(EPMDocument document, ContentItem item) throws WTException {
		if (item.getRole() == ContentRoleType.PRIMARY)
			return document.getCADName();
		return item instanceof ApplicationData ? ((ApplicationData) item).getFileName() : item.getDescription();
	}

	/** The item's description where it has one, else its content name. */
	public static String getContentDisplayName(EPMDocument document, ContentItem item) throws WTException {
		return item.getDescription() != null ? item.getDescription() : getContentName(document, item);
	}

	/** The item's description where it has one; else the table's name for the primary content, the file name of another file. */
	public static String getContentDisplayName(EPMSepFamilyTable table, ContentItem item) throws WTException {
		if (item.getDescription() != null)
			return item.getDescription();
		if (item.getRole() == ContentRoleType.PRIMARY)
			return table.getName();
		return item instanceof ApplicationData ? ((ApplicationData) item).getFileName() : null;
	}
}
