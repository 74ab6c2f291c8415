/*
 * Runs a workflow robot step that evaluates an expression against the parent process's data and
 * writes the values back. run fetches the expression for its template, refreshes both this robot
 * and the parent process, and executes the expression on the array of context objects. Then,
 * inside one transaction, it locks the process, copies the old context, stores the array's values,
 * saves the process, raises a data-change event and queues a COMPLETE transition for the robot. If
 * any step before the commit throws, the transaction is rolled back.
 */
package wt.workflow.robots;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.TableProperties;

import java.io.IOException;
import java.io.ObjectInput;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import wt.fc.ObjectNoLongerExistsException;
import wt.fc.PersistenceHelper;
import wt.log4j.LogR;
import wt.pom.Transaction;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTRuntimeException;
import wt.workflow.definer.WfDefinerHelper;
import wt.workflow.definer.WfExprRobotTemplate;
import wt.workflow.definer.WfExpression;
import wt.workflow.engine.FailedExpressionException;
import wt.workflow.engine.ProcessData;
import wt.workflow.engine.WfContainer;
import wt.workflow.engine.WfEngineServerHelper;
import wt.workflow.engine.WfProcess;
import wt.workflow.engine.WfTransition;

/**
    The Workflow guarded automated robot
*/
@GenAsPersistable(superClass = WfRobotActivity.class, versions = -513906058583990486L, tableProperties = @TableProperties(compositeIndex1 = "parentProcessRef.key.id"))
public class WfExpressionRobot extends _WfExpressionRobot {

    static final long serialVersionUID = 1;

    private static final Logger logger = LogR.getLogger(CLASSNAME);
    /**
     * Read once from wt.workflow.engine.verbose; when true the logger is forced to DEBUG.
     */
    private static final boolean VERBOSE;

    /**
     * refreshRobot makes up to NRETRIES attempts and waits between failures, which with these
     * values means at most four one-second waits.
     */
    private static final int NRETRIES = 5;
    private static final int SLEEPTIME = 1;

    static {
        try {
            VERBOSE = WTProperties.getLocalProperties().getProperty("wt.workflow.engine.verbose", false);
            if (VERBOSE && !logger.isDebugEnabled()) {
                logger.setLevel(Level.DEBUG);
            }
        } catch (Throwable t) {
            logger.error("Error initializing " + WfExpressionRobot.class.getName(), t);
            throw new ExceptionInInitializerError(t);
        }
    }

    public String toString() {
        // Identifies the robot by its persistence identifier in log output.
        return "EXPRESSION ROBOT: " + PersistenceHelper.getObjectIdentifier(this);
    }

    /**
     * @param   container        Container for this robot.
     * @return  WfExpressionRobot activity.
     * @exception WTException If robot can't be initialized
     */
    public static WfExpressionRobot newWfExpressionRobot(WfContainer container) throws WTException {
        WfExpressionRobot activity = new WfExpressionRobot();
        activity.initialize(container);
        return activity;
    }

    //-----------------------------------------------------------------
    //-- RUN
    //-----------------------------------------------------------------

    /**
     * Executes this robot. 
     * @exception WTException if this robot could not complete successfully.
     */
    public void run() throws WTException {

        if (logger.isDebugEnabled()) {
            logger.debug("=> WfExpressionRobot.run - IN");
        }

        WfExprRobotTemplate template = (WfExprRobotTemplate) getTemplate().getObject();

        WfExpression expression = WfDefinerHelper.service.getRobotExpression(template);

        // A template without an expression ends run at once, so the robot is neither refreshed nor
        // completed here.
        if (expression == null) {
            return;
        }
        // Both objects are re-read so the expression works on the current stored process data, and
        // the COMPLETE transition is queued for the refreshed robot.
        WfExpressionRobot robot = refreshRobot();
        WfProcess proc = (WfProcess) PersistenceHelper.manager.refresh(getParentProcess());
        if (logger.isDebugEnabled()) {
            logger.debug("=> WfExpressionRobot.run => Process before execution - " + robot + " " + proc);
        }
        // The same array is passed to the expression and later written back with setValues, so any
        // change the expression makes to its elements reaches the saved context.
        Object[] parameters = proc.getContext().getObjects();

        // Any WTException from the expression becomes a FailedExpressionException before the
        // transaction starts.
        try {
            // the expression result is expected to be a Boolean
            ((Boolean) expression.execute(parameters)).booleanValue();
        } catch (WTException wte) {

            throw new FailedExpressionException(wte);
        }

        //send commit back to engine
        Transaction tx = new Transaction();
        try {
            tx.start();
            // The lock is taken inside the transaction and before the old context is copied, so
            // the copy and the save see the same process state.
            proc = (WfProcess) WfEngineServerHelper.lock(proc);
            // Keeps a copy because setValues changes the context in place; changeDataEvent then
            // receives the copy as the earlier state.
            ProcessData oldcontext = proc.getContext().copy();
            proc.getContext().setValues(parameters);
            proc = (WfProcess) PersistenceHelper.manager.save(proc);
            WfEngineServerHelper.service.changeDataEvent(proc, oldcontext);
            if (logger.isDebugEnabled()) {
                logger.debug("=> WfExpressionRobot.run => Process after execution - " + proc);
            }
            WfEngineServerHelper.service.queueStateChange(robot, WfTransition.COMPLETE, false, true);
            // tx is cleared after the commit so that the finally block rolls back only when the
            // commit was not reached.
            tx.commit();
            tx = null;

        } catch (WTException wte) {

            // A failure in locking, saving or queueing is wrapped as FailedExpressionException,
            // and the rollback in finally runs as that exception leaves the method.
            throw new FailedExpressionException(wte);
        } finally {

            if (tx != null) {
                tx.rollback();
            }
        }

    }

    /**
     * @return  process data for parent process this object belongs to.
    */
    public ProcessData getContext() {
        // A missing parent process and any WTException both end in an unchecked
        // WTRuntimeException.
        try {
            WfProcess process = this.getParentProcess();
            if (process == null)
                throw new WTRuntimeException(this.getName() + " activity is without a parent process");
            return process.getContext();
        } catch (WTException wte) {
            throw new WTRuntimeException(wte);
        }
    }

    /**
	 * Resets the values of the item
	 */

    public void resetValues() throws WTException {

    }

    /**
     * Reads no fields of its own, only the superclass state, and skips even that when skipSuper is
     * true.
     */
    boolean readVersion_513906058583990486L(ObjectInput input, long version, boolean skipSuper) throws IOException, ClassNotFoundException {
        if (!skipSuper)
            super_readExternal_WfExpressionRobot(input);
        return true;
    }

    /**
     * Returns the first successful refresh. After five ObjectNoLongerExistsException failures the
     * last one is rethrown, and an interrupted wait becomes a WTException.
     */
    private WfExpressionRobot refreshRobot() throws WTException {
        int tries = 0;
        while (tries < NRETRIES) {
            try {
                return (WfExpressionRobot) PersistenceHelper.manager.refresh(this);
            } catch (ObjectNoLongerExistsException onele) {
                if (tries >= NRETRIES - 1) {
                    throw onele;
                }
                try {
                    // SLEEPTIME is in seconds
                    Thread.sleep(SLEEPTIME * 1000L);
                    tries++;
                } catch (InterruptedException ie) {
                    throw new WTException(ie);
                }
            }
        }
        throw new WTRuntimeException("shouldn't ever get here");
    }

}
