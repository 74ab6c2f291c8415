package com.lorlevik.core.task;

import wt.fc.WTObject;

/** An event of a background task, which an export record may point at. */
public class TaskEvent extends WTObject {
	static final long serialVersionUID = 1;
}
