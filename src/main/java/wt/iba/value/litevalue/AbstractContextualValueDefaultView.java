/*
 * Base for the typed soft-attribute values that can carry a reference value as their context; each
 * subclass here adds its own value field and display text on top of it.
 */
package wt.iba.value.litevalue;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.util.WTPropertyVetoException;

/** A value that may hold a reference value as its context. */
public abstract class AbstractContextualValueDefaultView extends AbstractValueView {
	static final long serialVersionUID = 1;
	private ReferenceValueDefaultView referenceValueDefaultView;

	protected AbstractContextualValueDefaultView(AttributeDefDefaultView definition) {
		super(definition);
	}

	public ReferenceValueDefaultView getReferenceValueDefaultView() {
		return referenceValueDefaultView;
	}

	/**
	 * Stores the reference as given, null included, which clears the context; the body itself
	 * throws nothing.
	 */
	public void setReferenceValueDefaultView(ReferenceValueDefaultView referenceValueDefaultView) throws WTPropertyVetoException {
		this.referenceValueDefaultView = referenceValueDefaultView;
	}
}
