package wt.content;

import java.io.Serializable;

/** A content transfer a holder has under way. */
public class HttpContentOperation implements Serializable {
	static final long serialVersionUID = 1;
}
