/*
 * Holds a soft-attribute value that points at a referenceable object; unlike the other typed
 * values it extends AbstractValueView directly, so it carries no reference context of its own.
 */
package wt.iba.value.litevalue;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;

/** A value referring to a referenceable object. */
public class ReferenceValueDefaultView extends AbstractValueView {
	static final long serialVersionUID = 1;
	private LiteIBAReferenceable liteIBAReferenceable;

	public ReferenceValueDefaultView(AttributeDefDefaultView definition, LiteIBAReferenceable liteIBAReferenceable) {
		super(definition);
		this.liteIBAReferenceable = liteIBAReferenceable;
	}

	public LiteIBAReferenceable getLiteIBAReferenceable() {
		return liteIBAReferenceable;
	}

	public void setLiteIBAReferenceable(LiteIBAReferenceable liteIBAReferenceable) {
		this.liteIBAReferenceable = liteIBAReferenceable;
	}

	public String getLocalizedDisplayString() {
		// String.valueOf gives the referenced object's toString, or "null" when no object is set.
		return String.valueOf(liteIBAReferenceable);
	}
}
