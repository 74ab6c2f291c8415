/*
 * Lets an activity do its own work when started: changeState has the parent apply the transition,
 * then on START calls run and rethrows any failure as a WfException marked registered.
 */
package wt.workflow.robots;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;

import wt.util.WTException;
import wt.workflow.WfException;
import wt.workflow.engine.WfActivity;
import wt.workflow.engine.WfEngineServerHelper;
import wt.workflow.engine.WfExecutionObject;
import wt.workflow.engine.WfTransition;

/** An activity the engine carries out itself: once its START is saved, the robot runs. */
@GenAsPersistable(superClass = WfActivity.class, versions = { -3969772285737390732L })
public abstract class WfRobotActivity extends _WfRobotActivity {
	static final long serialVersionUID = 1;

	public abstract void run() throws WTException;

	public WfExecutionObject changeState(WfTransition transition) throws WTException {
		WfRobotActivity robot = (WfRobotActivity) super.changeState(transition);
		if (transition == WfTransition.START) {
			try {
				robot.run();
			} catch (WTException wte) {
				// An exception already marked registered was reported before, so the execution
				// error event is sent once; marking the rethrown one keeps callers using this
				// check from sending it again.
				if (!(wte instanceof WfException) || !((WfException) wte).isRegistered())
					WfEngineServerHelper.service.executionErrorEvent(robot, wte);
				WfException wfe = getWfException(wte, transition);
				wfe.setRegistered(true);
				throw wfe;
			}
		}
		return robot;
	}
}
