package wt.util;

/**
 * An argument that names nothing valid. It is unchecked: value lookups run in static initializers
 * and in readers whose signatures allow only stream or datastore exceptions.
 */
public class WTInvalidParameterException extends WTRuntimeException {
	static final long serialVersionUID = 1;

	public WTInvalidParameterException(String message) {
		super(message);
	}
}
