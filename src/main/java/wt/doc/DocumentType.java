/*
 * Provides the enumerated document types, built per locale from the wt.doc.DocumentTypeRB
 * resource, with lookups by stored value and by default flag.
 */
package wt.doc;

import java.util.Locale;

import wt.fc.EnumeratedType;

public class DocumentType extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.doc.DocumentTypeRB";

	protected DocumentType() {
	}

	public static DocumentType newDocumentType(int order) {
		return new DocumentType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(DocumentType.class.getMethod("newDocumentType", int.class), RESOURCE, locale);
	}

	public static DocumentType toDocumentType(String value) {
		return (DocumentType) toEnumeratedType(value, DocumentType.class);
	}

	/** The value the bundle marks as the default. */
	public static DocumentType getDocumentTypeDefault() {
		// Walks the value set in order and returns the first entry flagged as default, or null
		// when none is flagged.
		for (EnumeratedType type : getValueSet(DocumentType.class))
			if (type.isDefaultValue())
				return (DocumentType) type;
		return null;
	}
}
