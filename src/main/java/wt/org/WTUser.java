package wt.org;

import wt.util.WTException;

public class WTUser extends WTPrincipal {
	static final long serialVersionUID = 1;

	public static WTUser newWTUser(String name) throws WTException {
		WTUser user = new WTUser();
		user.initialize();
		user.setName(name);
		return user;
	}
}
