package wt.identity;

import java.io.Serializable;
import java.util.Locale;

import wt.fc.Identified;
import wt.fc.Persistable;
import wt.fc.WTObject;
import wt.util.LocalizableMessage;
import wt.util.WTException;

public class IdentityFactory {
	/**
	 * The display identity of an object: its type and, for an identified object, the identity of its
	 * identification object; for another persistable its identity, else its text.
	 */
	public static DisplayIdentity getDisplayIdentity(Object object) {
		String type = object instanceof Persistable ? ((Persistable) object).getType() : object.getClass().getSimpleName();
		String identifier = null;
		if (object instanceof Identified) {
			// an identified object may take its own identity from its display identity, so it is not asked
			try {
				identifier = ((Identified) object).getIdentificationObject().getIdentity();
			} catch (WTException e) {
			}
			if (identifier == null)
				identifier = String.valueOf(object);
		} else
			identifier = object instanceof WTObject ? ((WTObject) object).getIdentity() : String.valueOf(object);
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
