package wt.util;

import java.util.Locale;

/**
 * The project's checked exception. Its text is either a plain message or a bundle key with
 * arguments, formatted in the locale asked for.
 */
public class WTException extends Exception implements LocalizableMessage {
	static final long serialVersionUID = 1;
	private final LocalizableMessage message;

	public WTException() {
		this((Throwable) null, (String) null);
	}

	public WTException(String message) {
		this(null, message);
	}

	public WTException(Throwable cause) {
		this(cause, (String) null);
	}

	public WTException(Throwable cause, String message) {
		super(message, cause);
		this.message = null;
	}

	public WTException(String resource, String key, Object[] args) {
		this(null, resource, key, args);
	}

	public WTException(Throwable cause, String resource, String key, Object[] args) {
		super(cause);
		this.message = new WTMessage(resource, key, args);
	}

	public String getLocalizedMessage(Locale locale) {
		return WTMessage.text(message, super.getMessage(), getCause(), locale);
	}

	public String getLocalizedMessage() {
		return getLocalizedMessage(WTContext.getContext().getLocale());
	}

	public String getMessage() {
		return getLocalizedMessage();
	}
}
