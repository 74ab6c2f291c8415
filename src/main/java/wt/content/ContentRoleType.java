/*
 * Content roles as an enumerated type backed by the ContentRoleTypeRB resource; PRIMARY and
 * SECONDARY are looked up by value when the class loads.
 */
package wt.content;

import java.util.Locale;

import wt.fc.EnumeratedType;

public class ContentRoleType extends EnumeratedType {
	static final long serialVersionUID = 1;
	static final String RESOURCE = "wt.content.ContentRoleTypeRB";
	public static final ContentRoleType PRIMARY = toContentRoleType("PRIMARY");
	public static final ContentRoleType SECONDARY = toContentRoleType("SECONDARY");

	protected ContentRoleType() {
	}

	/**
	 * The order argument is not kept, and each call gives a new empty instance.
	 */
	public static ContentRoleType newContentRoleType(int order) {
		return new ContentRoleType();
	}

	static EnumeratedType[] initializeLocaleSet(Locale locale) throws Throwable {
		return instantiateSet(ContentRoleType.class.getMethod("newContentRoleType", int.class), RESOURCE, locale);
	}

	public static ContentRoleType toContentRoleType(String value) {
		return (ContentRoleType) toEnumeratedType(value, ContentRoleType.class);
	}
}
