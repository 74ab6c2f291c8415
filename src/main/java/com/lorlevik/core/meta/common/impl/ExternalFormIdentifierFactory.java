package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.ApplicationIdentifier;
import com.lorlevik.core.meta.common.ApplicationTypeIdentifier;
import com.lorlevik.core.meta.common.Identifier;
import com.lorlevik.core.meta.common.IllegalFormatException;

/**
 * Identifiers from their external forms: "WCAPP|name" for an application, "WCAPP|name~~WCAPPI|name"
 * for one of its instances, "TYPE|class" for a type. Attribute names are logical, as with the
 * logical factory.
 */
public class ExternalFormIdentifierFactory extends LogicalIdentifierFactory {
	public Identifier get(String form) throws IllegalFormatException {
		String[] parts = form == null ? new String[0] : form.split("~~", -1);
		if (parts.length == 1 && form.startsWith("TYPE|"))
			return super.get(form.substring("TYPE|".length()));
		if (parts.length >= 1 && parts.length <= 2 && parts[0].startsWith("WCAPP|") && parts[0].length() > "WCAPP|".length()) {
			ApplicationTypeIdentifier application = new ApplicationTypeIdentifier(parts[0].substring("WCAPP|".length()));
			if (parts.length == 1)
				return application;
			if (parts[1].startsWith("WCAPPI|") && parts[1].length() > "WCAPPI|".length())
				return new ApplicationIdentifier(application, parts[1].substring("WCAPPI|".length()));
		}
		throw new IllegalFormatException("\"" + form + "\" is not the external form of an identifier");
	}
}
