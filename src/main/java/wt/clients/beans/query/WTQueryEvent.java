package wt.clients.beans.query;

import java.util.EventObject;

/** An event of a query chooser: its type ("Command") and the command given ("OK", "Cancel"). */
public class WTQueryEvent extends EventObject {
	static final long serialVersionUID = 1;
	public static final String COMMAND = "Command";
	private final String type;
	private final String command;

	public WTQueryEvent(Object source, String type, String command) {
		super(source);
		this.type = type;
		this.command = command;
	}

	public String getType() {
		return type;
	}

	public String getCommand() {
		return command;
	}
}
