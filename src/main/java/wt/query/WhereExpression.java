package wt.query;

import java.io.Serializable;

/** A condition of a query's where clause. */
public interface WhereExpression extends Serializable {
}
