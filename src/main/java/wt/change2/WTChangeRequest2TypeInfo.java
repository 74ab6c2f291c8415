package wt.change2;

import com.lorlevik.windchill.annotations.metadata.GenAsObjectMappable;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import wt.util.WTException;

/**
A temporary implementation of WTObject used by the type and attribute service.
**/
@GenAsObjectMappable(serializable = Serialization.EXTERNALIZABLE_BASIC,
properties = {})
public class WTChangeRequest2TypeInfo extends _WTChangeRequest2TypeInfo {
    static final long serialVersionUID = 1;
    // A compile-time constant, copied into callers at compile time; changing it means recompiling
    // them.
    public static final int STRING_COLUMN_SIZE = 500;

    /**
     * A factory method for creating new WTChangeRequest2TypeInfo instances. This method should be used instead of
     * the <code>new</code> operator.
     *
     * @return A new WTChangeRequest2TypeInfo instance.
     * @throws wt.util.WTException A WTException is thrown if the new WTChangeRequest2TypeInfo instance cannot be created.
     */
    public static WTChangeRequest2TypeInfo newWTChangeRequest2TypeInfo() throws WTException {
        // initialize does nothing here but is still invoked, so a subclass override runs when an
        // instance is created.
        WTChangeRequest2TypeInfo typeinfo = new WTChangeRequest2TypeInfo();
        typeinfo.initialize();
        return typeinfo;
    }

    /**
     * Initializes newly created instances of WTChangeRequest2TypeInfo. This method is
     * automatically called by the WTChangeRequest2TypeInfo object factory.
     */
    protected void initialize() throws WTException {
    }
}
