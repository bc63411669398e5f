/*
 * Computes the binomial coefficient n over k using only the supplied field's comparisons and
 * arithmetic.
 */
package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.BinaryFunction;

import java.text.MessageFormat;

/**
 * Implementation of the binomial n over k function
 */
public class FieldBinomial extends BinaryFunction { 
	private static final long serialVersionUID = 350L;
	FieldI f;
	Object zero;
	Object one;

	public FieldBinomial(FieldI f) {
		this.f = f;
		zero = f.getZero();
		one = f.getOne();
	}

	@Override
	public Object eval(Object n, Object k) throws EvaluationException {
		// Rejects n<0, k<0 and k>n; a comparison that does not return Boolean.TRUE lets the values
		// through.
		if(f.lt(n,zero)==Boolean.TRUE || f.lt(k,zero)==Boolean.TRUE || f.gt(k,n)==Boolean.TRUE) 
			throw new EvaluationException(
				MessageFormat.format(
						JepMessages.getString("functions.Binomial.IllegalValuesForArguments"),
						getName(), n, k));

		Object n_k = f.sub(n,k);

		Object k2 = k;
		// Uses the smaller of k and n−k, since both give the same coefficient, to shorten the
		// loop.
		if( f.lt(n_k,k) )
			k2 = n_k;

		if(f.eq(k2, zero))
			return one;
		
		Object num = n;
		Object den = k2;
		// Builds n(n−1)… as the numerator and k2! as the denominator, dividing once at the end.
		// For n=5, k=3: k2=2, num=5·4=20, den=2·1=2, result 10.
		while (f.gt(k2, one)) {
			n = f.sub(n, one);
			k2 = f.sub(k2, one);
			num=f.mul(num, n);
			den=f.mul(den, k2);
		}
		
		return f.div(num, den);
	}

}
