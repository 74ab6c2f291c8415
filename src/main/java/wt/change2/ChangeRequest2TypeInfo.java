package wt.change2;

import com.lorlevik.windchill.annotations.metadata.GenAsObjectMappable;
import com.lorlevik.windchill.annotations.metadata.Serialization;

import wt.util.WTException;

/** The type information of change requests, used by the type and attribute service; it has no fields. */
@GenAsObjectMappable(serializable = Serialization.EXTERNALIZABLE_BASIC, properties = {})
public class ChangeRequest2TypeInfo extends _ChangeRequest2TypeInfo {
	static final long serialVersionUID = 1;
	public static final int STRING_COLUMN_SIZE = 500;

	public static ChangeRequest2TypeInfo newChangeRequest2TypeInfo() throws WTException {
		ChangeRequest2TypeInfo typeinfo = new ChangeRequest2TypeInfo();
		typeinfo.initialize();
		return typeinfo;
	}

	protected void initialize() throws WTException {
	}
}
