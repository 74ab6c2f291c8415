/*
 * Keeps either a bundle message or a plain message, each optionally with a cause, and builds the
 * text in the context's locale whenever it is asked for.
 */
package wt.util;

import java.util.Locale;

/** The unchecked form of WTException, with the same ways to build its text. */
public class WTRuntimeException extends RuntimeException implements LocalizableMessage {
	static final long serialVersionUID = 1;
	private final LocalizableMessage message;

	public WTRuntimeException(String message) {
		this(null, message);
	}

	public WTRuntimeException(Throwable cause) {
		this(cause, (String) null);
	}

	public WTRuntimeException(Throwable cause, String message) {
		super(message, cause);
		this.message = null;
	}

	public WTRuntimeException(String resource, String key, Object[] args) {
		this(null, resource, key, args);
	}

	public WTRuntimeException(Throwable cause, String resource, String key, Object[] args) {
		// Throwable's own message becomes the cause's toString here, but the bundle message set
		// below takes precedence over it.
		super(cause);
		this.message = new WTMessage(resource, key, args);
	}

	public String getLocalizedMessage(Locale locale) {
		// The bundle message wins, then the plain message, then the cause's text; the cause-only
		// constructor passes a null message, so its text falls through to the cause.
		return WTMessage.text(message, super.getMessage(), getCause(), locale);
	}

	public String getLocalizedMessage() {
		return getLocalizedMessage(WTContext.getContext().getLocale());
	}

	public String getMessage() {
		return getLocalizedMessage();
	}
}
