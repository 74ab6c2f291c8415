package wt.identity;

import java.io.Serializable;
import java.util.Locale;

import wt.fc.Persistable;
import wt.fc.WTObject;
import wt.util.LocalizableMessage;

public class IdentityFactory {
	/** The display identity of an object: its type and its identity for a persistable, else its text. */
	public static DisplayIdentity getDisplayIdentity(Object object) {
		String type = object instanceof Persistable ? ((Persistable) object).getType() : object.getClass().getSimpleName();
		String identifier = object instanceof WTObject ? ((WTObject) object).getIdentity() : String.valueOf(object);
		return new DisplayIdentity(new Text(type), new Text(identifier));
	}

	static class Text implements LocalizableMessage, Serializable {
		static final long serialVersionUID = 1;
		private final String text;

		Text(String text) {
			this.text = text;
		}

		public String getLocalizedMessage(Locale locale) {
			return text;
		}

		public String toString() {
			return text;
		}
	}
}
