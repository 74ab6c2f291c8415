/*
 * Messages for folder errors by key; SubFolder wraps its lookup failures with keys "40", "41" and
 * "42", and the "{0}" messages take one argument.
 */
package wt.folder;

import java.util.ListResourceBundle;

public class folderResource extends ListResourceBundle {
	public static final String LOCATION_RETRIEVE_ERROR = "40";
	public static final String FOLDERPATH_RETRIEVE_ERROR = "42";

	protected Object[][] getContents() {
		return new Object[][] {
			{ "1", "\"{0}\" is in no folder." },
			{ "2", "The shortcut \"{0}\" has no referencing folder." },
			{ "40", "The location could not be found." },
			{ "41", "The cabinet could not be found." },
			{ "42", "The folder path could not be found." },
			{ "43", "\"{0}\" names no folder." },
			{ "44", "The folder \"{0}\" cannot be moved." },
		};
	}
}
