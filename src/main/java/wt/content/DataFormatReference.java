package wt.content;

import java.io.Serializable;

/** The data format of a holder's primary content, by its name. */
public class DataFormatReference implements Serializable {
	static final long serialVersionUID = 1;
	private String formatName;

	public static DataFormatReference newDataFormatReference(String formatName) {
		DataFormatReference reference = new DataFormatReference();
		reference.formatName = formatName;
		return reference;
	}

	public String getFormatName() {
		return formatName;
	}
}
