package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.PostfixMathCommandI;

import java.text.MessageFormat;

/**
 * Exception when the parameter to a function is not of the correct type.
 * The function and parameter number (starting from 0) are stored together
 * with the expected object type and actual object.
 * Alternatively an expected message can be provided.
 */
public class IllegalParameterException extends EvaluationException {

	/**
	 * All Serializable classes should define serialVersionUID
	 */
	private static final long serialVersionUID = 330L;

	PostfixMathCommandI pfmc;
	String functionName;
	int argumentNumber=-1;
	Class<?> expectedClass = null;
	Object actualObject;
	Object actualObject2 = null;
	String expectedMsg = null;


	/** 
	 * Constructor to indicate an invalid object and the class that was expected.
	 * @param func the function throwing the error
	 * @param error the parameter number (0 for the first) with the error.
	 * @param expected the class of the object expected.
	 * @param object the actual object
	 */
	public IllegalParameterException(PostfixMathCommandI func, int error, 
			Class<?> expected, Object object) {
		super();
		pfmc = func;
		this.functionName = func.getName();
		argumentNumber = error;
		expectedClass = expected;
		actualObject = object;
	}

	/**
	 * Constructor allowing an alternative message for the expected 
	 * value to be provided.
	 * @param func the function throwing the error
	 * @param error the parameter number (0 for the first) with the error.
	 * @param expectedMsg the message indicating the expected value.
	 * 	e.g. a word (prime) or positive integer)
	 * @param object the actual object passed in that was not correct
	 */
	public IllegalParameterException(PostfixMathCommandI func, int error, 
			String expectedMsg, Object object) {
		super();
		pfmc = func;
		this.functionName = func.getName();
		argumentNumber = error;
		this.expectedMsg = expectedMsg;
		actualObject = object;
	}

	/** 
	 * Constructor for an invalid object without the expected class (which
	 * can be extracted from the function object.
	 * @param func the function throwing the error
	 * @param error the parameter number (0 for the first) with the error.
	 * @param object the actual object
	 */
	public IllegalParameterException(PostfixMathCommand func, int error, 
			Object object) {
		super();
		pfmc = func;
		this.functionName = func.getName();
		argumentNumber = error;
		expectedClass = null;
		actualObject = object;
	}

	/** 
	 * Constructor for an invalid two object without the expected class (which
	 * can be extracted from the function object.
	 * @param func the function throwing the error
	 * @param o1 the actual object first argument
	 * @param o2 the actual object second argument
	 */
	public IllegalParameterException(PostfixMathCommand func, Object o1, 
			Object o2) {
		super();
		pfmc = func;
		this.functionName = func.getName();
		actualObject = o1;
		actualObject2 = o2;
	}


	/** {@inheritDoc} */
	@Override
	public String getMessage() {
    	StringBuilder sb = new StringBuilder();
    	
    	if(functionName != null) {
    		sb.append(functionName);
    	} else if(pfmc != null) {
    		sb.append(pfmc.getClass().getSimpleName());
    	} else {
    		sb.append(JepMessages.getString("functions.IllegalParameterException.UnknownFunction")); //$NON-NLS-1$
    	}
    	
    	
    	if(actualObject2 != null) {
    		sb.append(JepMessages.getString("functions.IllegalParameterException.IllegalArguments")); //$NON-NLS-1$
    	} else {
    		sb.append(JepMessages.getString("functions.IllegalParameterException.IllegalArgument")); //$NON-NLS-1$
    	}
    	
    	if(actualObject == null) {
    		sb.append("null"); //$NON-NLS-1$
    	} else {
        	sb.append(MessageFormat.format(
        			JepMessages.getString("functions.IllegalParameterException.ActualValueClass"), //$NON-NLS-1$
        			actualObject.toString(),
        			actualObject.getClass().getSimpleName()));
    	}
    	
    	if(actualObject2 != null) {
    		sb.append(JepMessages.getString("functions.IllegalParameterException.Comma")); //$NON-NLS-1$
        	sb.append(MessageFormat.format(
        			JepMessages.getString("functions.IllegalParameterException.ActualValueClass"), //$NON-NLS-1$
        			actualObject2.toString(),
        			actualObject2.getClass().getSimpleName()));
    	}
    	

    	if(expectedClass!=null) {
        	sb.append(MessageFormat.format(
        			JepMessages.getString("functions.IllegalParameterException.Expected"), //$NON-NLS-1$
        			expectedClass.getSimpleName()));
    	} else if(expectedMsg!=null) {
        	sb.append(MessageFormat.format(
        			JepMessages.getString("functions.IllegalParameterException.ExpectedMsg"), //$NON-NLS-1$
        			expectedMsg));
    	}

    	if (argumentNumber >= 0) {
    		sb.append(MessageFormat.format(
    				JepMessages.getString("functions.IllegalParameterException.ArgumentNumber"), //$NON-NLS-1$
    				argumentNumber));
    	}

    	return sb.toString();
	}

	/** Get the name of the function where the exception has occurred */
	public String getFunctionName() {
		return functionName;
	}

	/** Get the argument number which was invalid */
	public int getArgumentNumber() {
		return argumentNumber;
	}

	/** Get the expected class of the argument */
	public Class<?> getExpectedClass() {
		return expectedClass;
	}

	/** Get the object passed to the function */
	public Object getActualObject() {
		return actualObject;
	}

	/** Get the class of the object passed to the function */
	public Class<?> getActualClass() {
		return actualObject.getClass();
	}

	public PostfixMathCommandI getPfmc() {
		return pfmc;
	}
}
