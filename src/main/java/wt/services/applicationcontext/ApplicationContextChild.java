package wt.services.applicationcontext;

import wt.util.WTPropertyVetoException;

/** An object that knows the context of services it was made in. */
public interface ApplicationContextChild {
	ApplicationContext getApplicationContext();

	void setApplicationContext(ApplicationContext context) throws WTPropertyVetoException;
}
