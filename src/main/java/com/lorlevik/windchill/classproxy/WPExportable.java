package com.lorlevik.windchill.classproxy;

import wt.fc.Persistable;

/** An object that a work package may export. */
public interface WPExportable extends Persistable {
}
