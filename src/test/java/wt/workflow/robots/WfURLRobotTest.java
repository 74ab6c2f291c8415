/*
 * Tests the URL robot against a local HTTP server on a free port. The robot expands {name}
 * placeholders in its task URL, taking the step's own variables before process variables and
 * writing a stored object as "OR:" plus its identifier. It then requests the URL, keeps the
 * response code, message and URL, and stores the reply body in the process variable. A 204
 * completes with no reply, and a 404 completes under a manual router but aborts otherwise. A blank
 * URL, a vetoed value, a malformed URL or a refused connection throws FailedURLException and
 * leaves the step running.
 */
package wt.workflow.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static wt.workflow.WorkflowTestSupport.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import wt.util.WTPropertyVetoException;
import wt.workflow.definer.WfProcessTemplate;
import wt.workflow.definer.WfURLRobotTemplate;
import wt.workflow.definer.WfVariableInfo;
import wt.workflow.engine.ProcessData;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfRouterType;
import wt.workflow.engine.WfState;
import wt.workflow.engine.WfTransition;

public class WfURLRobotTest {
	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/order", exchange -> {
			// The body echoes the query it received, so the test can compare it with the URL the
			// robot expanded.
			byte[] body = ("<html>ordered " + exchange.getRequestURI().getQuery() + "</html>").getBytes("ISO-8859-1");
			exchange.getResponseHeaders().add("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/empty", exchange -> {
			// A length of -1 sends the headers with no body.
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		server.createContext("/missing", exchange -> {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		// Built from the port actually bound, because port 0 was requested.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		// Stops at once, without waiting for open exchanges.
		server.stop(0);
	}

	/**
	 * The reply variable receives the response. A null router means no router type is set.
	 */
	private WfURLRobot robot(String name, String url, WfRouterType router, Object... values) throws Exception {
		WfProcessTemplate template = template(name, "part", String.class, "doc", WfProcessTemplate.class, "reply", String.class);
		WfURLRobotTemplate robotTemplate = WfURLRobotTemplate.newWfURLRobotTemplate(template, name);
		robotTemplate.setTaskURL(url);
		robotTemplate.setTaskResponseVariable("reply");
		robotTemplate.setRouterType(router);
		return step(WfURLRobot.newWfURLRobot(process(template, values)), name, robotTemplate);
	}

	private Object reply(WfURLRobot robot) throws Exception {
		return robot.getParentProcess().getContext().getValue("reply");
	}

	@Test
	public void requestsTheExpandedURLAndKeepsTheReplyInTheProcess() throws Exception {
		WfProcessTemplate document = template("Ordered document");
		// The process holds part "P-100", but the step's own context set below wins.
		WfURLRobot robot = robot("Order", base + "/order?part={part}&doc={doc}", null, "part", "P-100", "doc", document);
		// the step's own variable comes before the process variable of the same name
		ProcessData own = new ProcessData(new WfVariableInfo[] { WfVariableInfo.newWfVariableInfo("part", String.class) });
		own.setValue("part", "A-1");
		robot.setContext(own);
		robot = save(robot);
		WfProcess process = robot.getParentProcess();
		runThrough(process, robot);

		robot = refresh(robot);
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, robot.getState());
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, refresh(process).getState());
		assertEquals(200, robot.getHTTPResponseCode());
		assertEquals("OK", robot.getHTTPResponseMessage());
		// Worked expected query: part takes the step's "A-1", and doc, a stored template, becomes
		// "OR:" followed by its object identifier.
		String query = "part=A-1&doc=OR:" + document.getPersistInfo().getObjectIdentifier().getStringValue();
		assertEquals(base + "/order?" + query, robot.getExecURL());
		assertEquals("<html>ordered " + query + "</html>", reply(robot));
	}

	@Test
	public void otherReplyCodesCompleteOrAbortTheStep() throws Exception {
		WfURLRobot empty = robot("No content", base + "/empty", null);
		empty.changeState(WfTransition.START);
		// The state is checked straight after START without waiting for the queue. A 204 has no
		// body, so reply stays null.
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, refresh(empty).getState());
		assertNull(reply(empty));

		// a manual router leaves the choice to a user, who finds code and message in the variable
		WfURLRobot manual = robot("Manual", base + "/missing", WfRouterType.MANUAL);
		manual.changeState(WfTransition.START);
		assertEquals(WfState.CLOSED_COMPLETED_EXECUTED, refresh(manual).getState());
		// Under a manual router the code and reason phrase are joined with a colon into the reply
		// variable.
		assertEquals("404:Not Found", reply(manual));

		WfURLRobot missing = robot("Missing", base + "/missing", null);
		missing.changeState(WfTransition.START);
		missing = refresh(missing);
		// Without a router a 404 aborts the step, and the code is still kept.
		assertEquals(WfState.CLOSED_ABORTED, missing.getState());
		assertEquals(404, missing.getHTTPResponseCode());
	}

	@Test
	public void aURLThatCannotBeRequestedFailsTheStep() throws Exception {
		int closed;
		// A free port is taken and closed again before use, so the last URL points at a port where
		// nothing is expected to listen.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// The four arrays are matched by index: a blank URL, a 4001-character part, a relative
		// URL, and the closed port. Each case expects its own cause, or for the blank URL a
		// message.
		String[] urls = { " ", base + "/order?part={part}", "order/{part}", "http://127.0.0.1:" + closed + "/order" };
		String[] parts = { null, "P".repeat(4001), "P-1", "P-2" };
		Class[] causes = { null, WTPropertyVetoException.class, MalformedURLException.class, IOException.class };
		for (int i = 0; i < urls.length; i++) {
			WfURLRobot robot = robot("Refused " + i, urls[i], null, "part", parts[i]);
			try {
				robot.changeState(WfTransition.START);
				fail();
			} catch (FailedURLException e) {
				if (causes[i] == null)
					assertEquals("The robot Refused 0 has no task URL.", e.getMessage());
				else
					assertTrue(causes[i].isInstance(e.getCause()));
			}
			// Every failure before a reply leaves the step OPEN_RUNNING.
			assertEquals(WfState.OPEN_RUNNING, refresh(robot).getState());
		}
	}
}
