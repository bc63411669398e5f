/*
 * Normal distribution: Type fixes whether eval returns the density or the cumulative probability
 * of x for mean mu and deviation sigma. With FOURARG, a nonzero fourth argument picks the density,
 * while a missing or zero fourth argument gives the cumulative value.
 */
package com.brarovel.extensions.statistical.distributions;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.NaryFunction;

public class NormalDist extends NaryFunction {
	private static final long serialVersionUID = 350L;

	public static enum Type {
		CDF,
		PDF,
		FOURARG
	};
	
	private Type type;
	
	public NormalDist(Type type) {
		super(type==Type.FOURARG ? -1: 3);
		this.type = type;
	}

	@Override
	public Object eval(Object[] args) throws EvaluationException {
		double x = asDouble(0, args[0]);
		double mu = asDouble(1, args[1]);
		double sigma = asDouble(2, args[2]);
		if (type==Type.FOURARG && args.length == 4 && asInt(3, args[3]) != 0)
			return pdf(x,mu, sigma);
		if(type==Type.PDF)
			return pdf(x,mu, sigma);
		return cdf(x, mu, sigma);
	}

	public static double pdf(double x, double mu, double sigma) {
		// The standard density phi at the z-score (x-mu)/sigma, scaled by 1/sigma.
		return phi( (x-mu)/sigma ) / sigma;
	}
	
	public static double phi(double x) {
		return Math.exp(-x*x/2)/ Math.sqrt(2*Math.PI);
	}
	
	public static double cdf(double x, double mu, double sigma) {
		return Phi((x-mu)/sigma);
	}
	
	public static double Phi(double x) {
		// series x + x^3/3 + x^5/(3*5) + ... summed until it stops changing
	    double res=x;

	    double xsq=x*x;
	    double term=x;
	    double denom=1;
	    
	    double old=0;
	    // The loop stops once adding a term no longer changes res in double precision; at x=0 res
	    // and old are both 0, so the loop never runs and the result is 0.5.
	    while (res!=old){
	        old=res;
	        denom += 2;
	        term *= xsq / denom;
	        res += term;
	    }     
		return 0.5+res*Math.exp(-0.5*xsq-0.5*Math.log(2*Math.PI));
	}
}
