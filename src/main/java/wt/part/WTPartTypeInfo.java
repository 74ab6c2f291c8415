package wt.part;

import wt.util.WTException;

/** The per-type data of a part; it has no values of its own yet. */
public class WTPartTypeInfo extends _WTPartTypeInfo {
	static final long serialVersionUID = 1;

	public static WTPartTypeInfo newWTPartTypeInfo() throws WTException {
		WTPartTypeInfo info = new WTPartTypeInfo();
		info.initialize();
		return info;
	}

	protected void initialize() throws WTException {
	}
}
