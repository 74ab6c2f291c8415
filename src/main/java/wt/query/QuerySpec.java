package wt.query;

import java.io.Serializable;

/** What a query asks for: objects of a target class. */
public class QuerySpec implements Serializable {
	static final long serialVersionUID = 1;
	private final Class targetClass;

	public QuerySpec(Class targetClass) {
		this.targetClass = targetClass;
	}

	public Class getTargetClass() {
		return targetClass;
	}
}
