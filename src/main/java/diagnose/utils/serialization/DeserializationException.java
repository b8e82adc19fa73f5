package diagnose.utils.serialization;

/**
 * Checked exception used by Deserializer.deserialize when no instance can be built for an XML
 * element, whatever the underlying cause.
 */
public class DeserializationException extends Exception {

	private static final long serialVersionUID = 1699095377262031027L;

	public DeserializationException() {

	}

	/**
	 * 
	 * @param message message for the exception
	 */
	public DeserializationException(final String message) {
		super(message);
	}

	/**
	 * 
	 * @param message message for the exception
	 * @param cause the exception cause
	 */
	public DeserializationException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * 
	 * @param cause the exception cause
	 */
	public DeserializationException(final Throwable cause) {
		super(cause);
	}

}
