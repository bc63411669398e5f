package com.brarovel.extensions.field.implementations;

import com.brarovel.jep.EvaluationException;

/**
 * Integer field with checks to prevent overflow and inexact division.
 */
public class ExactIntegerField extends GenericPowerField<Integer> {

	private static final long serialVersionUID = 350L;

	/** Specifies if / needs an exact numeric result. */
	boolean checkDivide;
	
	/**
	 * @param checkDivide Specifies if / needs an exact numeric result.
	 */
	public ExactIntegerField(boolean checkDivide) {
		super(0,1);
		this.checkDivide = checkDivide;
	}
	
	@Override
	public Integer cast(Object obj) {
		if(obj instanceof Integer)
			return (Integer)obj;
		else
			return null;
	}


	/**
	 * @throws EvaluationException if the result overflows 
	 */
	@Override
	public Integer addG(Integer x, Integer y) throws EvaluationException {
		try {
			return Math.addExact(x, y);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	/**
	 * @throws EvaluationException if the result overflows 
	 */
	@Override
	public Integer subG(Integer x, Integer y) throws EvaluationException {
		try {
			return Math.subtractExact(x, y);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	/**
	 * @throws EvaluationException if the result overflows 
	 */
	@Override
	public Integer negG(Integer a) throws EvaluationException {
		try {
			return Math.negateExact(a);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	/**
	 * @throws EvaluationException if the result overflows 
	 */
	@SuppressWarnings("cast")
	@Override
	public Integer mulG(Integer x, Integer y) throws EvaluationException {
		try {
			return Math.multiplyExact(x,y);
		} catch (ArithmeticException e) {
			throw new EvaluationException(e);
		}
	}

	/**
	 * @throws EvaluationException if the result overflows, or is inexact  
	 */
	@SuppressWarnings("cast")
	@Override
	public Integer divG(Integer numer, Integer denom) throws EvaluationException {
		int ii = numer, jj=denom;

		if(jj==0)
			throw new EvaluationException(new ArithmeticException("div: division by zero"));
		
		if(ii==Integer.MIN_VALUE && jj==-1)
			throw new EvaluationException(new ArithmeticException("div: overflow "+ii+"/"+jj));
		if(checkDivide) {
			int res = (ii%jj);
			if(res!=0) {
				throw new EvaluationException("Inexact division "+ii+"/"+jj);
			}
		}

		return (ii/jj);

	}

	/**
	 * @throws EvaluationException if the divisor is zero 
	 */
	@Override
	@SuppressWarnings("cast")
	public Integer modG(Integer x, Integer y) throws EvaluationException {
		int ii = x;
		int jj = y;
		if(jj==0)
			throw new EvaluationException(new ArithmeticException("mod: division by zero"));
		return (ii % jj);
	}

	/**
	 * @throws EvaluationException if the result overflows 
	 */
	@SuppressWarnings({ "cast"})
	@Override
	public Integer powG(Integer obase, Integer oexpon) throws EvaluationException 
	{
		int base = obase;
		int expon = oexpon;
		
		if(base==0 && expon>0) {
			return 0;
		}
		
		if(base==0 && expon<=0) {
			throw new EvaluationException(new ArithmeticException("Pow: Overflow: "+base+"^"+expon));
		}
		
		//special cases
		if(expon==0) {
			return 1;
		}
		else if(expon==1) {
			return obase;
		}
		else if(base==1) {
			return 1;
		}
		else if(base==-1) {
			boolean even = ((expon&1)==0);
			return even?1:-1;
		}
		else if(expon<0) {
			return 0;
		}
		
		//try an estimate of the log2(result)
		//integer log2(abs)
		int log2 = 31-Integer.numberOfLeadingZeros(base>0?base:-base);
		long estlen = (long) log2 * expon;
		if(estlen>32 || estlen<0) {
			throw new EvaluationException(new ArithmeticException("Pow: Overflow: "+base+"^"+expon));		
		}
		
		if(estlen+expon<=30)
			return PowerImplementations.intpower(base,expon);
		else {
			long lres = PowerImplementations.longpower(base, expon);
			int ires = (int)lres;
			if(lres!=ires)
				throw new EvaluationException(new ArithmeticException("Pow: Overflow: "+base+"^"+expon+"="+lres+" "+
						Long.toHexString(lres)));	
			return ires;
		}
	}

	@Override
	public Integer cmpG(Integer x, Integer y) throws EvaluationException {
		return x.compareTo(y);
	}


	/**
	 * @throws EvaluationException if the result overflows 
	 */
	@Override
	public Integer powNonInt(Integer x, Integer y) throws EvaluationException {
		return powG(x,y);
	}

	/**
	 * @throws EvaluationException if the result overflows 
	 */
	@Override
	protected Integer powI(Integer x, Integer y) throws EvaluationException {
		return this.powG(x,y);
	}


	@Override
	public Integer getOne() {
		return 1;
	}


	@Override
	public Integer getZero() {
		return 0;
	}

	@Override
	public Integer convertToIntE(Integer ii) throws EvaluationException {
		return ii;
	}

	@Override
	public Integer convertFromInt(Integer ii) throws EvaluationException {
		return ii;
	}

}
