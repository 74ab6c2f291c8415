package wt.workflow.definer;

import java.io.Serializable;

/** A span of time a template waits for, in milliseconds. */
public class WfDuration implements Serializable {
	static final long serialVersionUID = 1;
	private final long timeToElapse;

	public WfDuration(long timeToElapse) {
		this.timeToElapse = timeToElapse;
	}

	public long getTimeToElapse() {
		return timeToElapse;
	}
}
