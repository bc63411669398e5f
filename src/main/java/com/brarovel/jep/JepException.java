package com.brarovel.jep;

/**
 * Base class of the checked exceptions thrown by the library.
 * Parsing errors ({@link ParseException}) and evaluation errors
 * ({@link EvaluationException}) extend it.
 */
public class JepException extends Exception {

	private static final long serialVersionUID = 300L;

	/**
	 * Exception without a message.
	 */
	public JepException() {
		super();
	}

	/**
	 * Exception with a message.
	 * @param message the message
	 */
	public JepException(String message) {
		super(message);
	}

	/**
	 * Exception wrapping a cause.
	 * @param cause the cause
	 */
	public JepException(Throwable cause) {
		super(cause);
	}

	/**
	 * Exception with a message and a cause.
	 * @param message the message
	 * @param cause the cause
	 */
	public JepException(String message, Throwable cause) {
		super(message, cause);
	}
}
