/*
 * Makes an unopened connection for a URL and a reply encoding.
 */
package wt.workflow.robots;

import java.net.URL;

public class WfURLRobotConnectionFactory {
	public static WfURLRobotConnection createConnection(URL url, String encoding) {
		return new WfURLRobotConnection(url, encoding);
	}
}
