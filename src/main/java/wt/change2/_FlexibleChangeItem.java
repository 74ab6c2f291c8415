package wt.change2;

import wt.fc.Persistable;
import wt.util.WTPropertyVetoException;

/**
 * Implementers hold a Boolean "flexible" property whose setter can veto a value.
 */
public interface _FlexibleChangeItem extends Persistable {

    /**
     * The property name for the "flexible" field.
     **/
     public static final String FLEXIBLE = "flexible";

    /**
     * Returns the value of the "flexible" field.
     **/
    public Boolean getFlexible();

    /**
     * Sets the value of the "flexible" field.
     **/
    public void setFlexible(Boolean value) throws WTPropertyVetoException;

}
