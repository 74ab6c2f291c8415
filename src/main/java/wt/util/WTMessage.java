package wt.util;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message kept as bundle name, key and arguments, formatted in a locale on demand. Arguments that
 * are themselves localizable are formatted in the same locale first.
 */
public class WTMessage implements LocalizableMessage, Serializable {
	static final long serialVersionUID = 1;
	private final String resource;
	private final String key;
	private final Object[] args;

	public WTMessage(String resource, String key, Object[] args) {
		this.resource = resource;
		this.key = key;
		this.args = args;
	}

	public String getLocalizedMessage(Locale locale) {
		return getLocalizedMessage(resource, key, args, locale);
	}

	public String getLocalizedMessage() {
		return getLocalizedMessage(WTContext.getContext().getLocale());
	}

	public String toString() {
		return getLocalizedMessage();
	}

	/** The text of an exception: its message, else its plain text, else its cause's text. */
	static String text(LocalizableMessage message, String plain, Throwable cause, Locale locale) {
		if (message != null)
			return message.getLocalizedMessage(locale);
		if (plain != null)
			return plain;
		if (cause instanceof LocalizableMessage)
			return ((LocalizableMessage) cause).getLocalizedMessage(locale);
		return cause == null ? null : cause.getLocalizedMessage();
	}

	public static String getLocalizedMessage(String resource, String key, Object[] args) {
		return getLocalizedMessage(resource, key, args, WTContext.getContext().getLocale());
	}

	public static String getLocalizedMessage(String resource, String key, Object[] args, Locale locale) {
		Object[] shown = null;
		if (args != null) {
			shown = new Object[args.length];
			for (int i = 0; i < args.length; i++)
				shown[i] = args[i] instanceof LocalizableMessage ? ((LocalizableMessage) args[i]).getLocalizedMessage(locale) : args[i];
		}
		String pattern;
		try {
			pattern = ResourceBundle.getBundle(resource, locale).getString(key);
		} catch (MissingResourceException e) {
			// An unknown bundle or key still shows what was meant.
			StringBuilder text = new StringBuilder(resource + "/" + key);
			for (int i = 0; shown != null && i < shown.length; i++)
				text.append(i == 0 ? ": " : ", ").append(shown[i]);
			return text.toString();
		}
		return shown == null || shown.length == 0 ? pattern : new MessageFormat(pattern, locale).format(shown);
	}
}
