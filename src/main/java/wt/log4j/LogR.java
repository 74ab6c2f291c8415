package wt.log4j;

import org.apache.log4j.Logger;

/** Hands out the log4j logger of a name. */
public class LogR {
	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}
}
