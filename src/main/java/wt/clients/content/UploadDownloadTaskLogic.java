package wt.clients.content;

import java.beans.PropertyVetoException;

import wt.content.ApplicationData;
import wt.content.ContentHelper;
import wt.content.ContentHolder;
import wt.util.WTException;

/** What the upload and download tasks ask about a holder's content. */
public class UploadDownloadTaskLogic {
	/** The number of files (URL links left out) the holder has in the datastore. */
	public static int getNumberOfFiles(ContentHolder holder) throws WTException, PropertyVetoException {
		int files = 0;
		for (Object item : ContentHelper.service.getContents(holder).getContentVector())
			if (item instanceof ApplicationData)
				files++;
		return files;
	}
}
