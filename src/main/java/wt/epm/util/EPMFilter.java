package wt.epm.util;

/** Picks the CAD structure links a caller wants. */
public interface EPMFilter {
	boolean accept(Object link);
}
