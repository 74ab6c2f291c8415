package wt.util;

import java.util.Locale;

/** The context a client runs in; it gives the locale that messages are shown in. */
public class WTContext {
	private static final WTContext context = new WTContext();

	public static WTContext getContext() {
		return context;
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}
}
