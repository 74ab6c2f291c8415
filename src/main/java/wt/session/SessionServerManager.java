package wt.session;

/** The server side of the session. */
public interface SessionServerManager {
	/** Turns access control on or off for the calling thread and gives back whether it was on. */
	boolean setAccessEnforced(boolean enforced);

	/** Whether access control is on for the calling thread. */
	boolean isAccessEnforced();
}
