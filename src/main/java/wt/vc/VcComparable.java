/*
 * Declares the values a version-controlled object exposes for sorting and comparing: its master's
 * reference, name and number, its version, iteration and one-off values, its view and variations,
 * and its check-out state.
 */
package wt.vc;

import wt.fc.ObjectReference;
import wt.series.Series;
import wt.vc.views.Variation1;
import wt.vc.views.Variation2;
import wt.vc.wip.WorkInProgressState;

/** The values by which version-controlled objects are sorted and compared. */
public interface VcComparable {
	String getVersionSortId();

	String getAdHocStringValue();

	String getClassName();

	String getIterationValue();

	String getMasterName();

	String getMasterNumber();

	ObjectReference getMasterReference();

	String getOneOffVersionValue();

	String getOrgId();

	String getTypedName();

	Variation1 getVariation1();

	Variation2 getVariation2();

	Series getVersionSeries();

	String getViewName();

	/**
	 * The only value here given as an int rather than a string or object.
	 */
	int getViewSortId();

	WorkInProgressState getWorkInProgressState();
}
