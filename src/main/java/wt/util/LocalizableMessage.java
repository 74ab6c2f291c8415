package wt.util;

import java.util.Locale;

/** A text that is put together in the reader's locale when it is shown. */
public interface LocalizableMessage {
	String getLocalizedMessage(Locale locale);
}
