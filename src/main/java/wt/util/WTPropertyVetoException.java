/*
 * Carries a refused property change with either a bundle message, formatted in the caller's
 * context locale on each call, or a plain message together with its cause.
 */
package wt.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.Locale;

/** A property change refused by its validator, with a bundle message or a plain one. */
public class WTPropertyVetoException extends PropertyVetoException implements LocalizableMessage {
	static final long serialVersionUID = 1;
	private final LocalizableMessage message;

	public WTPropertyVetoException(String resource, String key, Object[] args, PropertyChangeEvent event) {
		// The superclass keeps resource/key as its own text, which is never shown while the bundle
		// message is set.
		super(resource + "/" + key, event);
		this.message = new WTMessage(resource, key, args);
	}

	public WTPropertyVetoException(Throwable cause, String message, PropertyChangeEvent event) {
		super(message, event);
		initCause(cause);
		this.message = null;
	}

	public String getLocalizedMessage(Locale locale) {
		// The plain text is read through super.getMessage because getMessage is redirected here
		// and would otherwise call back into this method without end.
		return message != null ? message.getLocalizedMessage(locale) : super.getMessage();
	}

	public String getLocalizedMessage() {
		return getLocalizedMessage(WTContext.getContext().getLocale());
	}

	public String getMessage() {
		return getLocalizedMessage();
	}
}
