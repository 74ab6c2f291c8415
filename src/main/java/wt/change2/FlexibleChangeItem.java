package wt.change2;

import com.lorlevik.windchill.annotations.metadata.Changeable;
import com.lorlevik.windchill.annotations.metadata.ColumnProperties;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;
import com.lorlevik.windchill.annotations.metadata.SupportedAPI;

/**
 * This interface is used by classes that require the ability to change its
 * association scheme. Classes that can use either legacy or flexible change
 * associations need to implement this interface.
 * 
 */
@GenAsPersistable(
        properties = {
      	      @GeneratedProperty(
                    name = "flexible",
                    type = Boolean.class,
                    javaDoc = "True if this change object uses flexible change associations, or false if it uses legacy associations.",
                    supportedAPI = SupportedAPI.PUBLIC_PRIVATE,
                    constraints = @PropertyConstraints(required = true, changeable = Changeable.FROZEN),
                    columnProperties = @ColumnProperties(defaultValue = "0"),
                    initialValue = "null")
        })
public interface FlexibleChangeItem extends _FlexibleChangeItem {

    // The flexible property is frozen once set and its column defaults to 0. The initial value is
    // null, and isFlexible reads an unset value as false, which means legacy associations.
    long serialVersionUID = 1L;
    
    /**
     * Getter for the isFlexible property.
     * 
     * @return True if this change object uses flexible change associations, 
     *         or false if it uses legacy associations.
     */
    default boolean isFlexible() {
        // If the underlying attribute value has not been set,
        // default it to false (legacy behavior).
        return getFlexible() == null ? false : getFlexible();
    }
}
