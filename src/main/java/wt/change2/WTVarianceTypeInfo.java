/*
 * A variance type-info object with no properties of its own. newWTVarianceTypeInfo constructs it
 * and then runs the initialize hook. Both stream and database externalization come from
 * _WTVarianceTypeInfo.
 */
package wt.change2;

import com.lorlevik.windchill.annotations.metadata.GenAsObjectMappable;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import wt.util.WTException;

@GenAsObjectMappable(serializable = Serialization.EXTERNALIZABLE_BASIC, 
					 properties = {
	                })
public class WTVarianceTypeInfo extends _WTVarianceTypeInfo {

    static final long serialVersionUID = 1;

    public static final int STRING_COLUMN_SIZE = 500;  

    /**
     * Factory createMethod.
     **/
    public static WTVarianceTypeInfo newWTVarianceTypeInfo()
            throws WTException {
        WTVarianceTypeInfo typeinfoWTVariance = new WTVarianceTypeInfo();
        typeinfoWTVariance.initialize();
        return typeinfoWTVariance;
    }

    // Intentionally empty. The factory calls it right after construction, so subclasses can
    // override it to set up state.
    protected void initialize()
            throws WTException {
    }

    public WTVarianceTypeInfo() {
    }
}
