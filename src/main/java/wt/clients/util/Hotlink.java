package wt.clients.util;

import java.awt.Label;

/** A text that works as a link. */
public class Hotlink extends Label {
	static final long serialVersionUID = 1;
}
