package com.lorlevik.windchill.option.model;

import java.util.ListResourceBundle;

/** The texts of the option model; none is read yet. */
public class modelResource extends ListResourceBundle {
	protected Object[][] getContents() {
		return new Object[0][];
	}
}
