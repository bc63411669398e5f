package com.brarovel.jep.misc.functions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.standard.Complex;

import java.text.MessageFormat;

/**
 * Takes two parameters, and calculates the log with base specified in the second parameter.
 * If x is negative the result is complex, unless strict mode is specified in the constructor,
 * in which case the result is NaN.
 */
public class LogTwoArg extends BinaryFunction implements RealBinaryFunction {
	private static final long serialVersionUID = 330L;
	final private boolean strict;
	
	public LogTwoArg(boolean strict) {
		this.strict = strict;
	}
	public LogTwoArg() {
		this.strict = false;
	}


	public Object eval(Object param1, Object param2)
			throws EvaluationException {
		return log(param1, param2);
	}

	/**
	 * Calculates logarithm.
	 * At present this does not handle automatic conversion.
	 * @param param the value whose logarithm is taken
	 * @param base the base of the logarithm
	 * @return logarithm of param.
	 * @throws EvaluationException
	 */
	public Object log(Object param, Object base) throws EvaluationException {
		double b = asDouble(1,base);
		if(b<=0) {
			throw new EvaluationException(MessageFormat.format(JepMessages.getString("misc.functions,LogTwoArg.SecondArgumentMustBePositive"), getName(),b));
		}
		double logbase = Math.log(b);
		if(param instanceof Number) {
			double x = ((Number)param).doubleValue();
			if(x>=0) {
				return Math.log(x)/logbase;
			} else {
				if(Double.isNaN(x)) return NaN;
				if(strict) return NaN;
				return new Complex(x).log().div(new Complex(logbase));
			}
		}
		if(param instanceof Complex) {
			return ((Complex)param).log().div(new Complex(logbase));
		}
		throw new IllegalParameterException(this, 0, param);
	}

	public double evaluate(double x, double y) {
		return Math.log(x)/Math.log(y);
	}
}
