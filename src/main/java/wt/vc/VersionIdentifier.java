/*
 * Wraps the multilevel series that names a version; the value comes from that series, or is null
 * when no series is set.
 */
package wt.vc;

import java.io.Serializable;

import wt.series.MultilevelSeries;

/** The version an iteration belongs to, such as "A". */
public class VersionIdentifier implements Serializable {
	static final long serialVersionUID = 1;
	private MultilevelSeries series;

	public static VersionIdentifier newVersionIdentifier(MultilevelSeries series) {
		VersionIdentifier identifier = new VersionIdentifier();
		identifier.series = series;
		return identifier;
	}

	public MultilevelSeries getSeries() {
		return series;
	}

	public String getValue() {
		// Null here also when the identifier was built with a null series.
		return series == null ? null : series.getValue();
	}
}
