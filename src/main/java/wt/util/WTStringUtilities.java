package wt.util;

public class WTStringUtilities {
	/** The part of the text after the last separator, or all of it when there is none. */
	public static String tail(String text, char separator) {
		return text == null ? null : text.substring(text.lastIndexOf(separator) + 1);
	}
}
