package wt.clients.vc;

import java.awt.Component;
import java.awt.Cursor;

import wt.folder.Folder;
import wt.util.WTException;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

/** Checks one item out into a folder for the session's user. */
public class CheckOutTask {
	private final Component parent;
	private final Folder folder;
	private Workable item;

	public CheckOutTask(Component parent, Workable item, Folder folder) {
		this.parent = parent;
		this.item = item;
		this.folder = folder;
	}

	public void setCheckoutItem(Workable item) {
		this.item = item;
	}

	/** Gives back the working copy; the parent shows the wait cursor meanwhile. */
	public Workable checkout() throws WTException {
		if (parent != null)
			parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			return WorkInProgressHelper.service.checkout(item, folder);
		} finally {
			if (parent != null)
				parent.setCursor(Cursor.getDefaultCursor());
		}
	}
}
