/*
 * Runs an external program as a workflow robot step. run loads the command line, environment and
 * synchronous flag from the activity's template, replaces each {name} reference with the matching
 * value from the parent process's ProcessData, and starts the program with Runtime.exec. Two
 * SessionThreads drain the process's standard and error output into outputMsg and errorMsg through
 * getMessage. In synchronous mode run waits for the exit code and fails on a non-zero value;
 * otherwise, and after a zero exit, it queues a COMPLETE transition for this activity.
 * refreshRobot re-reads the robot, with retries, before the process starts.
 */
package wt.workflow.robots;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import wt.fc.ObjectNoLongerExistsException;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.identity.IdentityFactory;
import wt.log4j.LogR;
import wt.session.SessionContext;
import wt.session.SessionThread;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTRuntimeException;
import wt.workflow.definer.SignatureVector;
import wt.workflow.definer.WfApplRobotTemplate;
import wt.workflow.engine.ProcessData;
import wt.workflow.engine.WfContainer;
import wt.workflow.engine.WfEngineServerHelper;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfTransition;

/**
 * A persistent class representing robot activities for a work flow process.
 *
 */
@GenAsPersistable(superClass = WfRobotActivity.class, versions = -513906058583990486L, tableProperties = @TableProperties(compositeIndex1 = "parentProcessRef.key.id"))
public class WfApplicationRobot extends _WfApplicationRobot {

    static final long serialVersionUID = 1;
    /**
     * Delimiters for variable references inside a command token, e.g. {Doc}; a '{' directly
     * preceded by a backslash does not start a reference.
     */
    private static final char START_VARIABLE = '{';
    private static final char END_VARIABLE = '}';
    private static final char ESCAPE_CHARACTER = '\\';

    private static final Logger logger = LogR.getLogger(CLASSNAME);
    /**
     * Set once from the wt.workflow.engine.verbose property; when true the logger is forced to
     * DEBUG.
     */
    private static boolean VERBOSE;
    private static final int MESSAGE_SIZE = 2000;
    /**
     * Filled by the GetError reader thread. run reads it only after joining that thread, and it
     * stays null if reading fails.
     */
    private String errorMsg = null;
    /**
     * Filled by the GetOutput reader thread; run never waits for that thread.
     */
    private String outputMsg = null;
    /**
     * refreshRobot makes at most NRETRIES attempts and sleeps SLEEPTIME milliseconds between
     * failures, so it waits four seconds at most.
     */
    private static final int NRETRIES = 5;
    private static final int SLEEPTIME = 1000;

    static {
        try {
            // Any failure here, including failure to load the properties, aborts class
            // initialization.
            VERBOSE = WTProperties.getLocalProperties().getProperty("wt.workflow.engine.verbose", false);
            if (VERBOSE && !logger.isDebugEnabled()) {
                logger.setLevel(Level.DEBUG);
            }
        } catch (Throwable t) {
            logger.error("Error initializing " + WfApplicationRobot.class.getName(), t);
            throw new ExceptionInInitializerError(t);
        }
    }

    /**
     * @return  A human readable description of this object.
     */
    @Override
    public String toString() {
        return "APPLICATION ROBOT: " + PersistenceHelper.getObjectIdentifier(this);
    }

    /**
     * @param  container Indicated the container for this robot.
     * @return A new WfApplicationRobot with the specified container.
     * @exception WTException if the WfApplicationRobot can not be initialized.
     */
    public static WfApplicationRobot newWfApplicationRobot(WfContainer container) throws WTException {
        WfApplicationRobot activity = new WfApplicationRobot();
        activity.initialize(container);
        return activity;
    }

    /**
     * Runs the template's command line as an external process and completes this activity.
     */
    public void run() throws WTException {
        if (logger.isDebugEnabled()) {
            logger.debug("=> WfApplicationRobot.run - IN");
        }

        // Resolves the template reference to the application robot template that holds the command
        // settings.
        WfApplRobotTemplate template = (WfApplRobotTemplate) getTemplate().getObject();

        String command = template.getCommandLine();
        SignatureVector env = template.getEnvironment();
        boolean synchronous = template.isSynchronous();

        if (logger.isDebugEnabled()) {
            logger.debug("   command = " + command + ", synchronous = " + synchronous);
            logger.debug("   environment = " + env);
        }
        // An empty or blank command fails with message 6 before any token is parsed.
        if (command == null || command.trim().length() == 0) {
            Object strings[] = { getName() };
            throw new FailedApplicationException("wt.workflow.robots.robotsResource", "6", strings);
        }

        // each token of the command line is resolved on its own, so a variable value stays one argument
        StringTokenizer st = new StringTokenizer(command);
        List<String> args = new ArrayList<String>();
        while (st.hasMoreElements()) {
            String arg = replaceVariables((String) st.nextElement());
            // A token that resolves to an empty string after trimming is dropped, e.g. "{x}" when
            // x has a blank value.
            if (arg.length() > 0) {
                args.add(arg);
            }
        }
        String cmdArray[] = args.toArray(new String[args.size()]);

        // Joins the tokens with single spaces for logging and error messages only; the process
        // itself receives cmdArray. For example, the tokens "cp", "a b" and "/tmp" give "cp a b
        // /tmp".
        StringBuilder resolved = new StringBuilder();
        for (int k = 0; k < cmdArray.length; k++) {
            if (k > 0) {
                resolved.append(' ');
            }
            resolved.append(cmdArray[k]);
        }
        command = resolved.toString();

        if (logger.isDebugEnabled()) {
            logger.debug("   command (after replacing variables) = " + command);
        }
        // Every token can vanish after substitution, so emptiness is checked again, with the same
        // message.
        if (cmdArray.length == 0) {
            Object strings[] = { getName() };
            throw new FailedApplicationException("wt.workflow.robots.robotsResource", "6", strings);
        }

        // Re-reads the robot from the database before starting the process, retrying while the
        // robot is not found.
        refreshRobot();

        String envp[] = null;
        // With no environment entries envp stays null, so Runtime.exec lets the child inherit the
        // server's environment; otherwise the child gets only the listed entries.
        if (env != null && env.size() > 0) {
            envp = new String[env.size()];
            for (int j = 0; j < env.size(); j++) {
                envp[j] = (String) env.elementAt(j);
            }
        }

        try {
            Process process = Runtime.getRuntime().exec(cmdArray, envp);
            // Both output streams are drained on separate threads whether or not run waits, and
            // each thread gets a fresh SessionContext.
            new SessionThread(new GetOutput(this, process), new SessionContext()).start();
            SessionThread errorReader = new SessionThread(new GetError(this, process), new SessionContext());
            errorReader.start();
            // In asynchronous mode the activity is completed as soon as the process starts, and
            // its exit code is never checked.
            if (synchronous) {
                logger.debug("   waiting for process to finish");
                int exitValue = process.waitFor();

                // A non-zero exit fails with message 3, which carries the resolved command and the
                // captured error text.
                if (exitValue != 0) {
                    // the error output is whole only once its reader has reached its end
                    errorReader.join();
                    Object[] strings = { command, errorMsg };
                    throw new FailedApplicationException("wt.workflow.robots.robotsResource", "3", strings);
                }
            }
            // Completion is queued rather than applied directly. This line is reached only after
            // the process started and, in synchronous mode, exited with 0.
            WfEngineServerHelper.service.queueStateChange(this, WfTransition.COMPLETE, false, true);
        } catch (Exception e) {
            // A FailedApplicationException passes through unchanged. Any other exception, such as
            // an IOException from exec or an interruption while waiting, becomes message 4 with
            // the command.
            if (e instanceof FailedApplicationException) {
                throw (FailedApplicationException) e;
            }
            Object[] strings = { command };
            throw new FailedApplicationException(e, "wt.workflow.robots.robotsResource", "4", strings);
        }

        logger.debug("   run - OUT");
    }

    /**
     * @return ProcessData associated with the parent process.
     */
    public ProcessData getContext() {

        try {
            // A missing parent process and any WTException both end in an unchecked
            // WTRuntimeException.
            WfProcess process = this.getParentProcess();
            if (process == null) {
                throw new WTRuntimeException(this.getName() + " activity is without a parent process");
            }
            return process.getContext();

        } catch (WTException excep) {
            throw new WTRuntimeException(excep);
        }
    }

    public void resetValues() throws WTException {

    }

    /**
     * Reads the stream one byte at a time until the end of the stream, turning each byte into one
     * char, then closes the stream. It blocks until the process closes that output.
     */
    private String getMessage(InputStream stream) throws IOException {
        StringBuffer buffer = new StringBuffer();
        int input = 0;
        while ((input = stream.read()) != -1) {
            buffer.append((char) input);
        }

        stream.close();

        return buffer.toString();
    }

    /**
     * Reader for this class's current stream form. It reads no fields of its own, only the
     * superclass state, and even that is skipped when skipSuper is true.
     */
    boolean readVersion_513906058583990486L(ObjectInput input, long version, boolean skipSuper) throws IOException, ClassNotFoundException {
        if (!skipSuper) {
            super_readExternal_WfApplicationRobot(input);
        }
        return true;
    }

    /**
     * Returns the refreshed copy on the first success. On ObjectNoLongerExistsException it sleeps
     * and retries, and rethrows the exception on the fifth failure.
     */
    private WfApplicationRobot refreshRobot() throws WTException {
        int tries = 0;
        // explicitly refresh so we get most current version
        while (tries < NRETRIES) {
            try {
                return (WfApplicationRobot) PersistenceHelper.manager.refresh(this);
            } catch (ObjectNoLongerExistsException onele) {
                if (tries >= NRETRIES - 1) {
                    throw onele;
                }
                try {
                    Thread.sleep(SLEEPTIME);
                    tries++;
                } catch (InterruptedException ie) {
                    throw new WTException(ie);
                }
            }
        }
        throw new WTRuntimeException("shouldn't ever get here");
    }

    /**
     * Scans one token from left to right. A '{' not preceded by '\' starts a name that runs to the
     * next '}', and that name is looked up in the process data. For example, with Doc = 42,
     * "x{Doc}y" becomes "x42y"; if Doc has no value the text stays "x{Doc}y". An unclosed "{Doc"
     * is copied unchanged, and the result is trimmed.
     */
    private String replaceVariables(String command) throws WTException {

        if (logger.isDebugEnabled()) {
            logger.debug("=> resolve variables - IN: " + command);
        }
        StringBuffer result = new StringBuffer();
        int i = 0;
        boolean isDebugEnabled = logger.isDebugEnabled();
        while (i < command.length()) {
            if ((command.charAt(i) == START_VARIABLE) && (i == 0 || command.charAt(i - 1) != ESCAPE_CHARACTER)) {
                StringBuffer variableName = new StringBuffer();
                while ((i < command.length()) && (command.charAt(i) != END_VARIABLE)) {
                    variableName.append(command.charAt(i++));
                }
                if (isDebugEnabled) {
                    logger.debug("   delimited text found: " + variableName.toString().substring(1));
                }

                // The end was reached without a '}', so the collected text, opening brace
                // included, is copied as it is.
                if (i >= command.length()) {
                    result.append(variableName);
                } else {
                    // substring(1) drops the opening brace; the closing brace was never added to
                    // variableName.
                    Object value = getContext().getValue(variableName.toString().substring(1));
                    if (isDebugEnabled) {
                        logger.debug("   replacing value: " + value);
                    }
                    if (value != null) {
                        result.append(getStringRepresentation(value));
                        // Steps past the closing brace, which is not copied into the result.
                        i++;
                    } else {
                        // Appends the closing brace so that an unresolved reference is copied back
                        // whole.
                        variableName.append(command.charAt(i++));
                        result.append(variableName);
                    }
                }
            } else {
                result.append(command.charAt(i++));
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("   resolve variables - OUT: " + result);
        }
        return result.toString().trim();
    }

    /**
     * A WTObject value is shown as its localized display identifier in the current context's
     * locale; any other value is shown by toString. Callers pass only non-null values.
     */
    private String getStringRepresentation(Object object) {

        if (object instanceof WTObject) {
            return IdentityFactory.getDisplayIdentity(object).getDisplayIdentifier().getLocalizedMessage(WTContext.getContext().getLocale());
        }
        return object.toString();
    }

    /**
     * Reads the standard output of the started process into outputMsg.
     */
    private static class GetOutput implements Runnable {
        private final WfApplicationRobot robot;
        private final Process process;

        GetOutput(WfApplicationRobot robot, Process process) {
            this.robot = robot;
            this.process = process;
        }

        /**
         * Runs on its own SessionThread until the process closes standard output. An IOException
         * is only logged, which leaves outputMsg null.
         */
        public void run() {
            try {
                robot.outputMsg = robot.getMessage(process.getInputStream());
                if (logger.isDebugEnabled()) {
                    logger.debug("   process output: " + robot.outputMsg);
                }
            } catch (IOException e) {
                logger.error("Error reading process output", e);
            }
        }
    }

    /**
     * Reads the error output of the started process into errorMsg.
     */
    private static class GetError implements Runnable {
        private final WfApplicationRobot robot;
        private final Process process;

        GetError(WfApplicationRobot robot, Process process) {
            this.robot = robot;
            this.process = process;
        }

        /**
         * run joins this thread after a non-zero exit, so errorMsg is complete by then, or null if
         * reading failed.
         */
        public void run() {
            try {
                robot.errorMsg = robot.getMessage(process.getErrorStream());
                if (logger.isDebugEnabled()) {
                    logger.debug("   process error output: " + robot.errorMsg);
                }
            } catch (IOException e) {
                logger.error("Error reading process error output", e);
            }
        }
    }

}
