package wt.iba.value.litevalue;

import java.beans.PropertyChangeEvent;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.lite.AbstractLiteObject;
import wt.lite.LocalizedStringDisplayable;
import wt.util.WTPropertyVetoException;

/**
 * A value of a soft attribute. Its state is 0 unchanged, 1 changed, 2 deleted, 3 new or 4
 * uninitialized; a new view is new. Its key tells unsaved values apart (0 for none).
 */
public abstract class AbstractValueView extends AbstractLiteObject implements LocalizedStringDisplayable {
	static final long serialVersionUID = 1;
	private AttributeDefDefaultView definition;
	private int state = 3;
	private long key;

	protected AbstractValueView(AttributeDefDefaultView definition) {
		this.definition = definition;
	}

	public AttributeDefDefaultView getDefinition() {
		return definition;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) throws WTPropertyVetoException {
		if (state < 0 || state > 4)
			throw new WTPropertyVetoException(null, "State " + state + " is not a value state", new PropertyChangeEvent(this, "state", this.state, state));
		this.state = state;
	}

	public long getKey() {
		return key;
	}

	public void setKey(long key) {
		this.key = key;
	}

	public String toString() {
		return getClass().getSimpleName() + "[" + (definition == null ? null : definition.getDisplayName()) + "=" + getLocalizedDisplayString() + ", state " + state + "]";
	}
}
