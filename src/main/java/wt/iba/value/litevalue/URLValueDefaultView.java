/*
 * Holds a URL soft-attribute value and its optional description, with optional reference context.
 */
package wt.iba.value.litevalue;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

/** A URL and the text describing it. */
public class URLValueDefaultView extends AbstractContextualValueDefaultView {
	static final long serialVersionUID = 1;
	private String value;
	private String description;

	public URLValueDefaultView(AttributeDefDefaultView definition, String value, String description) {
		super(definition);
		this.value = value;
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLocalizedDisplayString() {
		// With no description only the URL shows; otherwise the description comes first and the
		// URL follows in parentheses, so description "Spec" and URL u give "Spec (u)". An empty
		// description still takes the second branch.
		return description == null ? value : description + " (" + value + ")";
	}
}
