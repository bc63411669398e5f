package com.brarovel.jep;

/**
 * Thrown when an expression cannot be evaluated, for example when a
 * variable has no value or a function gets the wrong number of arguments.
 */
public class EvaluationException extends JepException {

	private static final long serialVersionUID = 300L;

	/**
	 * Exception without a message.
	 */
	public EvaluationException() {
		super();
	}

	/**
	 * Exception with a message.
	 * @param message the message
	 */
	public EvaluationException(String message) {
		super(message);
	}

	/**
	 * Exception wrapping a cause, such as an {@link ArithmeticException}
	 * or a {@link JepException} raised during evaluation.
	 * @param cause the cause
	 */
	public EvaluationException(Throwable cause) {
		super(cause);
	}
}
