/*
 * Holds an iteration's version identifier; newVersionInfo starts each new one on a fresh
 * multilevel series at the first version, and setIdentifier replaces it.
 */
package wt.vc;

import java.io.Serializable;

import wt.series.MultilevelSeries;

/** What an iteration keeps about its version: the version identifier. */
public class VersionInfo implements Serializable {
	static final long serialVersionUID = 1;
	/**
	 * The value a new version series starts at.
	 */
	static final String FIRST = "A";
	private VersionIdentifier identifier;

	public static VersionInfo newVersionInfo() {
		VersionInfo info = new VersionInfo();
		info.identifier = VersionIdentifier.newVersionIdentifier(MultilevelSeries.newMultilevelSeries(FIRST));
		return info;
	}

	public VersionIdentifier getIdentifier() {
		return identifier;
	}

	public void setIdentifier(VersionIdentifier identifier) {
		this.identifier = identifier;
	}
}
