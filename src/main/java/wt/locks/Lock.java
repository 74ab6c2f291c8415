package wt.locks;

import java.io.Serializable;
import java.sql.Timestamp;

import wt.org.WTPrincipalReference;

/** The lock of an object: whether it is seized, by whom, when and with what note. */
public class Lock implements Serializable {
	static final long serialVersionUID = 1;
	private boolean seized;
	private Timestamp date;
	private String note;
	private WTPrincipalReference locker;

	public static Lock newLock() {
		return new Lock();
	}

	public void seize(WTPrincipalReference locker, String note) {
		seized = true;
		date = new Timestamp(System.currentTimeMillis());
		this.locker = locker;
		this.note = note;
	}

	public boolean isSeized() {
		return seized;
	}

	public Timestamp getDate() {
		return date;
	}

	public String getNote() {
		return note;
	}

	public WTPrincipalReference getLocker() {
		return locker;
	}
}
