/*
 * Holds a date-and-time soft-attribute value as a JDBC Timestamp, with optional reference context.
 */
package wt.iba.value.litevalue;

import java.sql.Timestamp;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

public class TimestampValueDefaultView extends AbstractContextualValueDefaultView {
	static final long serialVersionUID = 1;
	private Timestamp value;

	public TimestampValueDefaultView(AttributeDefDefaultView definition, Timestamp value) {
		super(definition);
		this.value = value;
	}

	public Timestamp getValue() {
		return value;
	}

	public void setValue(Timestamp value) {
		this.value = value;
	}

	public String getLocalizedDisplayString() {
		// Uses Timestamp's own toString format rather than a localized one, and gives "null" when
		// no timestamp is set.
		return String.valueOf(value);
	}
}
