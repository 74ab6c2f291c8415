package wt.series;

/** A version value whose levels are joined by dots, such as "A" or "A.1". */
public class MultilevelSeries extends Series {
	static final long serialVersionUID = 1;

	public static MultilevelSeries newMultilevelSeries(String value) {
		MultilevelSeries series = new MultilevelSeries();
		series.value = value;
		return series;
	}
}
