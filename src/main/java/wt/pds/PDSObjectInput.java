package wt.pds;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** The stream that values kept whole in a datastore column are read back through. */
public class PDSObjectInput extends ObjectInputStream {
	public PDSObjectInput(InputStream in) throws IOException {
		super(in);
	}
}
