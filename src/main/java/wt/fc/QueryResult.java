package wt.fc;

import java.util.Enumeration;
import java.util.Vector;

/** The objects a query or a navigation found, read one after another. */
public class QueryResult implements Enumeration {
	private final Vector results;
	private int next;

	public QueryResult() {
		this(new Vector());
	}

	public QueryResult(Vector results) {
		this.results = results;
	}

	public boolean hasMoreElements() {
		return next < results.size();
	}

	public Object nextElement() {
		return results.elementAt(next++);
	}

	public int size() {
		return results.size();
	}

	public void reset() {
		next = 0;
	}
}
