package wt.workflow.robots;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;
import com.lorlevik.windchill.annotations.metadata.PropertyConstraints;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import wt.fc.ObjectNoLongerExistsException;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.ReferenceFactory;
import wt.fc.WTObject;
import wt.identity.IdentityFactory;
import wt.log4j.LogR;
import wt.pom.Transaction;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.workflow.definer.WfURLRobotTemplate;
import wt.workflow.engine.InvalidDataException;
import wt.workflow.engine.ProcessData;
import wt.workflow.engine.WfContainer;
import wt.workflow.engine.WfEngineServerHelper;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfRouterType;
import wt.workflow.engine.WfTransition;

/**
 * Workflow URL Robot Class.
 * 
 * <p>
 * Represents an URL Activity. This robot makes an URL request to a web
 * application.
 **/

@GenAsPersistable(superClass = WfRobotActivity.class, versions = -1257127039618902644L, properties = {
		@GeneratedProperty(name = "HTTPResponseCode", type = int.class),
		@GeneratedProperty(name = "HTTPResponseMessage", type = String.class),
		@GeneratedProperty(name = "execURL", type = String.class, constraints = @PropertyConstraints(upperLimit = 4000)) })
public class WfURLRobot extends _WfURLRobot {
	static final long serialVersionUID = 1;

	private static final Logger logger = LogR.getLogger(WfURLRobot.CLASSNAME);

	private static final int MESSAGE_SIZE = 2000;
	private static final char START_VARIABLE = '{';
	private static final char END_VARIABLE = '}';
	private static final char ESCAPE_CHARACTER = '\\';
	private static final char FILE_SEPARATOR = '/';
	private static boolean VERBOSE = false;
	// Passed to the connection factory through getEncoding.
	private static final String encoding = "ISO8859_1";

	/** String used to save an error message */
	private transient String errorMsg = null;

	/** String used to save an output message */
	private transient String outputMsg = null;

	/** System Properties for the current server */
	private transient Properties system_properties = null;

	// HTTP return codes
	private static final int HTTP_CONTINUE = 100;

	private static final int HTTP_SWITCHING_PROTOCOLS = 101;

	private static boolean ADD_BASE_HREF = false;

	// With ADD_BASE_HREF, responses from any host other than this one get a BASE HREF prefix in run.
	private static String LOCAL_HOST = null;

	private transient WfProcess process;
	private transient WfURLRobotTemplate template;
	private transient String taskResponseVariable = null;

	// refreshRobot makes at most 5 attempts and sleeps SLEEPTIME seconds between them, so it waits
	// about 4 seconds in all before giving up.
	private static final int NRETRIES = 5;
	private static final int SLEEPTIME = 1;

	static {
		// Any failure while reading properties is rethrown as ExceptionInInitializerError, so the
		// class does not load half-configured.
		try {

			WTProperties p = WTProperties.getLocalProperties();
			VERBOSE = p.getProperty("wt.workflow.urlrbt.verbose", false);
			LOCAL_HOST = p.getProperty("wt.httpgw.hostname", "localhost");
			ADD_BASE_HREF = p.getProperty("wt.workflow.urlrbt.addHRef",
					false);

			if (VERBOSE && !logger.isDebugEnabled()) {
				logger.setLevel(Level.DEBUG);
			}
		} catch (Throwable t) {
			logger.error("Error initializing "
					+ WfURLRobot.class.getName(), t);
			throw new ExceptionInInitializerError(t);
		}
	}

	/**
	 * Performs operations necessary to run this Activity. Expands the task
	 * URL, requests it and completes or aborts according to the HTTP
	 * response.
	 * 
	 * @exception WTException
	 */
	public void run() throws WTException {
		system_properties = System.getProperties();

		logger.debug("=> WfURLRobot.run - IN");

		// process and template are kept in fields because expandURLVariables and dispenseResponse
		// read them later in this run.
		process = getParentProcess();
		template = (WfURLRobotTemplate) getTemplate().getObject();
		taskResponseVariable = template.getTaskResponseVariable();
		String taskURL = template.getTaskURL();
		WfRouterType routerType = template.getRouterType();

		if (logger.isDebugEnabled()) {
			logger.debug("   taskURL = " + taskURL);
			logger
					.debug("   taskResponseVariable = "
							+ ((taskResponseVariable == null) ? "null"
									: taskResponseVariable));
		}

		// A null or blank template URL fails before any variable is expanded.
		if ((taskURL == null) || (taskURL.trim().length() == 0)) {
			throw new FailedURLException(RESOURCE, "9",
					new Object[] { getName() });
		}

		// Dispatch URL
		try {
			// Modify execURL to return value of variables
			setExecURL(expandURLVariables(taskURL));
		} catch (WTPropertyVetoException wtpve) {
			logger.error("", wtpve);
			throw new FailedURLException(wtpve);
		}

		// The expanded URL is trimmed, so a URL made only of blanks also fails here.
		if (execURL.length() == 0) {
			throw new FailedURLException(RESOURCE, "10",
					new Object[] { getName() });
		} else {
			if (logger.isDebugEnabled()) {
				logger
						.debug("   execURL (after replacing    the taskURL's variables) = "
								+ this.execURL);
			}
		}

		try {
			// connect to URL
			URL url = new URL(execURL);
			WfURLRobotConnection conn = WfURLRobotConnectionFactory
					.createConnection(url, getEncoding());

			// An exception from connecting is passed on to the handler below, which reports it
			// with the expanded URL; the switch sees only a code this request received.
			try {
				// Connect to the URL, then save the response code and message

				conn.openConnection();
				setHTTPResponseCode(conn.getResponseCode());
				setHTTPResponseMessage(conn.getResponseMsg());
				// Code and message are committed in a transaction of their own, before any state
				// change.
				saveCurrentValues();
			} catch (Exception e) {
				throw e;
			}

			// 100, 101, 204 and 205 complete with nothing delivered. 200 to 203 and 206 deliver
			// the body to the response variable. Any other code completes for manual routers and
			// aborts otherwise.
			switch (this.getHTTPResponseCode()) {
			case HTTP_CONTINUE:
			case HTTP_SWITCHING_PROTOCOLS:
			case HttpURLConnection.HTTP_NO_CONTENT:
			case HttpURLConnection.HTTP_RESET: // proceed
				changeState(WfTransition.COMPLETE);
				break;
			case HttpURLConnection.HTTP_OK:
			case HttpURLConnection.HTTP_CREATED:
			case HttpURLConnection.HTTP_ACCEPTED:
			case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
			case HttpURLConnection.HTTP_PARTIAL:
				StringBuffer msgBuffer = new StringBuffer();

				// must preface relative url links with protocol, host, port
				String targetHost = url.getHost();
				StringBuffer htmlResponse = null;
				String beginBaseHREFTag = null;
				String endBaseHREFTag = null;

				String cType = conn.getContentType();

				if (ADD_BASE_HREF && !targetHost.equals(LOCAL_HOST)
						&& (cType != null && cType.equals("text/html"))) {

					int targetPort = url.getPort();

					beginBaseHREFTag = "<BASE HREF=\"";
					endBaseHREFTag = "/\">\n";

					msgBuffer.append(beginBaseHREFTag);
					msgBuffer.append(url.getProtocol());
					msgBuffer.append("://");
					msgBuffer.append(targetHost);
					if (targetPort != -1) {
						msgBuffer.append(":" + targetPort);
					}
					msgBuffer.append(endBaseHREFTag);
				}

				msgBuffer.append(conn.getResponseContent());

				if (logger.isDebugEnabled()) {
					logger
							.debug("   execURL (resp msg) = "
									+ ((msgBuffer == null) ? "null" : msgBuffer
											.toString()));
				}

				// Deliver the response to the process variable specified on the
				// URLRobotTemplate...set the replyResponse
				dispenseResponse(msgBuffer.toString());

				changeState(WfTransition.COMPLETE);
				break;

			default:
				if ((routerType == WfRouterType.MANUAL)
						|| (routerType == WfRouterType.MANUAL_EXCLUSIVE)) {
					// Must get code and message together and stuff into
					// variable
					dispenseResponse(getHTTPResponseCode() + ":"
							+ getHTTPResponseMessage());
					changeState(WfTransition.COMPLETE);
				} else {
					changeState(WfTransition.ABORT);
				}
				break;
			}

		} catch (Exception exception) {
			// FailedURLException passes through unchanged, a malformed URL is wrapped as it is,
			// and any other failure is reported together with the expanded URL.
			if (exception instanceof FailedURLException) {
				throw (FailedURLException) exception;
			} else if (exception instanceof MalformedURLException) {
				throw new FailedURLException(exception);
			} else {
				throw new FailedURLException(exception, RESOURCE, "4",
						new Object[] { this.execURL });
			}
		}

		logger.debug("   run - OUT");
	}

	/**
	 * Returns a brief description of the WfURLRobot.
	 * 
	 * @return String representation of this WfURLRobot object
	 */
	@Override
	public String toString() {
		StringBuffer stringRep = new StringBuffer();
		WfURLRobotTemplate robot_template = (WfURLRobotTemplate) this
				.getTemplate().getObject();

		String URLStr = robot_template.getTaskURL();
		String response_obj = robot_template.getTaskResponseVariable();
		WfRouterType routerType = robot_template.getRouterType();

		stringRep.append("URL ROBOT: "
				+ PersistenceHelper.getObjectIdentifier(this));
		stringRep.append("   task URL : "
				+ ((URLStr == null) ? "null" : URLStr));
		stringRep.append("   exec URL : "
				+ ((this.getExecURL() == null) ? "null" : this.getExecURL()));
		stringRep.append("   response : "
				+ ((response_obj == null) ? "null" : response_obj));

		return stringRep.toString().trim();
	}

	/**
	 * Replaces all variables specified in {<variable>} in a URL with values
	 * stored in the activity or process context
	 * 
	 * @param urlText
	 *            text for the URL (unresolved)
	 * 
	 * @return resolved URL
	 */
	public String expandURLVariables(String urlText) {

		if (logger.isDebugEnabled()) {
			logger.debug("=> expand URL variables - IN: " + urlText);
		}

		StringBuffer resolvedName = new StringBuffer();
		int i = 0;
		boolean hasDebug = logger.isDebugEnabled();

		// Text outside braces is copied unchanged. Example: "x?id={num}" with num set to 42 gives
		// "x?id=42".
		while (i < urlText.length()) {
			// look for next start variable
			if (urlText.charAt(i) != START_VARIABLE) {
				resolvedName.append(urlText.charAt(i++));
				continue;
			}
			// delimited text found
			StringBuffer variableName = new StringBuffer();
			// The collected name keeps its leading '{' but not the '}', which is why every lookup
			// uses substring(1).
			while (i < urlText.length() && urlText.charAt(i) != END_VARIABLE) {
				char currentChar = urlText.charAt(i++);
				variableName.append(currentChar);
			}

			if (hasDebug) {
				logger.debug("   delimited text found: "
						+ variableName.toString().substring(1));
			}

			// End of string found
			if (i >= urlText.length()) {
				// end of string
				resolvedName.append(variableName);
				continue;
			}

			// Look in activity context
			Object valueObj = getContext().getValue(
					variableName.toString().substring(1));

			// Now look in process context
			if (valueObj == null) {
				valueObj = process.getContext().getValue(
						variableName.toString().substring(1));
			}

			if (hasDebug) {
				logger.debug("   replacing value: " + valueObj);
			}

			// concatenate object's value
			if (valueObj != null) {
				resolvedName.append(getStringRepresentation(valueObj));
				// Skips the closing '}' so that it is not copied.
				i++;
			} else {
				// variable not known, take it as is
				variableName.append(urlText.charAt(i++));
				resolvedName.append(variableName);
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug("   expand URL variables - OUT: " + resolvedName);
		}

		try {
			// The trimmed result is also stored as execURL when it fits. A value too long is
			// returned all the same, so that the caller's own set refuses it.
			this.setExecURL(resolvedName.toString().trim());
		} catch (WTPropertyVetoException wtpve) {
		}

		return resolvedName.toString().trim();
	}

	/**
	 * Dispatches the URL. This class provides no implementation.
	 * 
	 * @param url
	 *            the URL to be dispatched
	 * 
	 * @return null
	 * 
	 * @see #dispenseResponse
	 */
	public String dispatchURL(URL url) {
		return null;
	}

	/**
	 * Stores a response in the task response variable of the parent process.
	 * 
	 * @param responseMessage
	 *            this is the response message given to the URLRobot
	 */
	public void dispenseResponse(String responseMessage) {
		Transaction trx = new Transaction();
		try {
			trx.start();

			// The parent process must be known
			if (process == null) {
				throw new WTRuntimeException(this.getName()
						+ " activity is without a parent process");
			}

			// The context is captured before locking; changeDataEvent receives it alongside the
			// saved process.
			ProcessData process_data = this.process.getContext();

			// Locking yields the process object that is then changed and saved.
			this.process = (WfProcess) WfEngineServerHelper.lock(process);

			try {
				// A value the variable rejects fails the delivery, and nothing is saved. Only a
				// step without a response variable drops the response.
				this.process.getContext().setValue(taskResponseVariable,
						responseMessage);
			} catch (InvalidDataException e) {
				if (taskResponseVariable != null)
					throw e;
			}

			this.process = (WfProcess) PersistenceHelper.manager
					.save(this.process);
			WfEngineServerHelper.service.changeDataEvent(this.process,
					process_data);

			if (logger.isDebugEnabled()) {
				logger.debug("   after execution; context\n"
						+ process.getContext());
			}

			PersistenceServerHelper.manager.update(this);
			trx.commit();
			// Clearing trx marks the commit, so finally does not roll back.
			trx = null;
		} catch (WTException wte) {
			// The method declares no checked exceptions, so WTException is wrapped.
			throw new WTRuntimeException(wte);
		} finally {
			if (trx != null) {
				trx.rollback();
			}
		}
	}

	/**
	 * Returns the context of this robot activity.
	 */
	@Override
	public ProcessData getContext() {
		return super.getContext();
	}

	/**
	 * Creates a new WfURLRobot in the given container.
	 * 
	 * @param container
	 *            container to hold this Activity
	 * 
	 * @exception WTException
	 */
	public static WfURLRobot newWfURLRobot(WfContainer container)
			throws WTException {
		WfURLRobot urlRobot = new WfURLRobot();
		urlRobot.initialize(container);
		return urlRobot;
	}

	// Reads the fields of this externalization version

	boolean readVersion_1257127039618902644L(ObjectInput input, long extVersion,
			boolean superAlreadyRead) throws IOException,
			ClassNotFoundException {
		if (!superAlreadyRead) {
			super_readExternal_WfURLRobot(input);
		}

		// Fields must be read in the order they were written: code, message, then URL.
		this.HTTPResponseCode = input.readInt();
		this.HTTPResponseMessage = (String) input.readObject();
		this.execURL = (String) input.readObject();
		return true;
	}

	private String getMessage(InputStream in) throws IOException {
		StringBuffer msgBuffer = new StringBuffer();
		int c;

		while ((c = in.read()) != -1) {
			// Each byte becomes one char with the same code, 0 to 255.
			msgBuffer.append((char) c);
		}
		in.close();

		return msgBuffer.toString();
	}

	/**
	 * Uses current WfURLRobot to synchronize with current database state,
	 * retrying while the object is not found.
	 * 
	 * @exception WTException
	 */
	private WfURLRobot refreshRobot() throws WTException {
		int tries = 0;
		while (tries < NRETRIES) {
			try {
				return (WfURLRobot) PersistenceHelper.manager.refresh(this);

			} catch (ObjectNoLongerExistsException one) {
				// Only ObjectNoLongerExistsException is retried; on the last attempt it is
				// rethrown.
				if (tries < NRETRIES - 1) {
					try {

						Thread.sleep(SLEEPTIME * 1000);
					} catch (InterruptedException f) {
						throw new WTException(f);
					}
					tries++;
					continue;
				}
				throw one;
			}
		}
		// should never get here
		throw new WTRuntimeException("shouldn't ever get here");
	}

	/**
	 * Return String representation of an object; a reference string for a
	 * WTObject
	 * 
	 * @param object
	 *            the object to represent
	 */
	private String getStringRepresentation(Object object) {
		String strValue = null;

		// Persistent objects are given as reference strings. If that fails, the localized display
		// identifier is used instead.
		if (object instanceof WTObject) {
			// return Object ref string
			try {
				strValue = new ReferenceFactory()
						.getReferenceString((WTObject) object);
			} catch (WTException ex) {
				logger.error("", ex);

				// Give a name identifier

				strValue = IdentityFactory.getDisplayIdentity(object)
						.getDisplayIdentifier().getLocalizedMessage(
								WTContext.getContext().getLocale());

			}
		} else {
			strValue = object.toString(); // get string representation
		}

		return strValue;
	}

	/**
	 * Returns the encoding of the URL strings, ISO8859_1.
	 */
	protected String getEncoding() {
		return encoding;
	}

	/**
	 * Saves the values for the current HTTP response code and message by
	 * updating this object.
	 */
	private void saveCurrentValues() {
		Transaction trx = new Transaction();
		try {
			trx.start();
			// Failures here are only logged at debug level and rolled back, so run carries on.
			PersistenceServerHelper.manager.update(this);
			trx.commit();
			trx = null;
		} catch (Exception e) {

			if (logger.isDebugEnabled()) {
				logger.debug("WARNING! WfURLRobot.saveCurrentValues state, "
						+ "exception caught " + getName() + ", exception = "
						+ e.getLocalizedMessage());
			}

		} finally {
			if (trx != null)
				trx.rollback();
		}
	}
}
