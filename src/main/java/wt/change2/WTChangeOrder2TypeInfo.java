package wt.change2;

import com.lorlevik.windchill.annotations.metadata.GenAsObjectMappable;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import wt.util.WTException;

/**
A temporary implementation of WTObject used by the type and attribute service.
**/
@GenAsObjectMappable(serializable = Serialization.EXTERNALIZABLE_BASIC,
properties = {})
public class WTChangeOrder2TypeInfo extends _WTChangeOrder2TypeInfo {
	
	static final long serialVersionUID = 1;
	// A compile-time constant, so callers compiled against it hold a copy; changing it requires
	// recompiling them.
	public static final int STRING_COLUMN_SIZE = 500;

/**
A factory method for creating new WTChangeOrder2TypeInfo instances. This method should be used instead of
the <code>new</code> operator.

@return     A new WTChangeOrder2TypeInfo instance.
@exception  wt.util.WTException A WTException is thrown if the new WTChangeOrder2TypeInfo instance cannot be created.
**/
public static WTChangeOrder2TypeInfo newWTChangeOrder2TypeInfo() throws WTException {
// initialize is empty here but is still called, so a subclass override runs on creation.
WTChangeOrder2TypeInfo typeinfo = new WTChangeOrder2TypeInfo();
typeinfo.initialize();
	return typeinfo;
}

/**
Initializes newly created instances of WTChangeOrder2TypeInfo. This method is
automatically called by the WTChangeOrder2TypeInfo object factory.
**/
protected void initialize() throws WTException {}
}
