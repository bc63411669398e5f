package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;

import java.util.Map;

/**
 * Abstract base class for the {@link PNodeI} classes.
 *
 */
public abstract class AbstractPNode implements PNodeI {
	
	/**
	 * PolynomialCreator to be used by PNodes - provides access to 
	 * constants and NodeFactory etc.
	 */
	protected PolynomialCreator pc;
	
	
	/**
	 * AbstractPNode constructor.
	 * @param pc PolynomialCreator to be used by PNodes - provides access to 
	 * constants and NodeFactory etc.
	 */
	public AbstractPNode(PolynomialCreator pc) {
		super();
		this.pc = pc;
	}

	/**
	 * See {@link PNodeI#add(PNodeI)}.
	 * {@inheritDoc}
	 */
	public PNodeI add(PNodeI pn) throws ParseException {
		if(pn.isZero()) return this;
		if(this.isZero()) return pn;
		if(equalsPNode(pn)) return Monomial.valueOf(pc, pc.twoConstant, this);
		if (pn instanceof Polynomial) return pn.add(this);
		MutablePolynomial p = new MutablePolynomial(pc,this);
		p.add(pn);
		return p.toPNode();
	}

	/**
	 * See {@link PNodeI#sub(PNodeI)}.
	 * {@inheritDoc}
	 */
	public PNodeI sub(PNodeI pn) throws ParseException {
		if(pn.isZero()) return this;
		if(isZero()) return pn.negate();
		if(equalsPNode(pn)) return pc.zeroConstant;

		if (pn instanceof Polynomial) return pn.negate().add(this);
		if(pn instanceof PConstant) return add(pn.negate());
		if (pn instanceof Monomial) {
			Monomial m = (Monomial) pn.negate();
			return Polynomial.valueOf(pc,this,m);
		} 
		
		return Polynomial.valueOf(pc,
				this,
				Monomial.valueOf(pc,pc.minusOneConstant,pn));
	}

	/**
	 * See {@link PNodeI#mul(PNodeI)}.
	 * {@inheritDoc}
	 */
	public PNodeI mul(PNodeI pn) throws ParseException {
		if(pn.isZero()) return pc.zeroConstant;
		if(pn.isOne()) return this;
		if(equalsPNode(pn)) {
			return Monomial.valueOf(pc, pc.oneConstant, this, pc.twoConstant);
		}
		if (pn instanceof PConstant)
			return Monomial.valueOf(pc,(PConstant) pn, this);
		if (pn instanceof Monomial)
			return ((Monomial) pn).mul(this);
		if (this instanceof PConstant)
			return Monomial.valueOf(pc, (PConstant)this, pn);
		
		if(this.compareTo(pn)>0) {
			return Monomial.valueOf(pc, pc.oneConstant, new PNodeI[]{pn,this}, new PNodeI[]{pc.oneConstant,pc.oneConstant});
		} else {
			return Monomial.valueOf(pc, pc.oneConstant, new PNodeI[]{this,pn}, new PNodeI[]{pc.oneConstant,pc.oneConstant});
		}
		}

	/**
	 * See {@link PNodeI#div(PNodeI)}.
	 * {@inheritDoc}
	 */
	public PNodeI div(PNodeI pn) throws ParseException {
		if (equalsPNode(pn))
			return pc.oneConstant;
		if (pn.isZero())
			return pc.infConstant;
		if (pn.isOne())
			return this;
		if(pn instanceof Monomial)
			return ((Monomial)pn).invert().mul(this);
		if(this instanceof PConstant)
			return Monomial.valueOf(pc, (PConstant)this, pn, pc.minusOneConstant);
		if(pn instanceof PConstant)
			return Monomial.valueOf(pc, (PConstant)pn.invert(), this);

		return Monomial.valueOf(pc, pc.oneConstant, 
										new PNodeI[]{this,pn},
										new PNodeI[]{pc.oneConstant,pc.minusOneConstant});

	}

	/**
	 * See {@link PNodeI#invert()}.
	 * {@inheritDoc}
	 */
	public PNodeI invert() throws ParseException {
		return pow(pc.minusOneConstant);
	}

	/**
	 * See {@link PNodeI#pow(PNodeI)}.
	 * {@inheritDoc}
	 */
	public PNodeI pow(PNodeI pn) throws ParseException {
		if (pn.isZero())
			return pc.oneConstant;
		if (pn.isOne())
			return this;
		return Monomial.valueOf(pc, pc.oneConstant,this,pn);
	}

	/**
	 * See {@link PNodeI#equalsPNode(PNodeI)}.
	 * {@inheritDoc}
	 */
	public boolean equalsPNode(PNodeI pn) {
		return false;
	}

	/**
	 * See {@link PNodeI#isZero()}.
	 * {@inheritDoc}
	 */
	public boolean isZero() {return false;}
	/**
	 * See {@link PNodeI#isOne()}.
	 * {@inheritDoc}
	 */
	public boolean isOne()  {return false;}
	
	
	/**
	 * Compares this object with the specified object for order.
	 * 
	 * @param pn the PNode to be compared
	 * @return a negative integer, zero, or a positive integer as this object 
	 * 	is less than, equal to, or greater than the specified object.
	 */
	public int compareTo(PNodeI pn) {
		if(this instanceof PConstant) {
			if(pn instanceof PConstant) return ((PConstant)this).compareToPConstant((PConstant) pn);
			else return -1;
		} else if(this instanceof PVariable) {
			if(pn instanceof PConstant) return 1;
			if(pn instanceof PVariable) return ((PVariable)this).compareTo((PVariable)pn);
			if(pn instanceof PFunction) return -1;
			if(pn instanceof POperator) return -1;
		} else if (this instanceof POperator) {
			if(pn instanceof PConstant) return 1;
			if(pn instanceof PVariable) return 1;
			if(pn instanceof POperator) return ((POperator)this).compareTo((POperator)pn);
			if(pn instanceof PFunction) return -1;
		} else if (this instanceof PFunction) {
			if(pn instanceof PConstant) return 1;
			if(pn instanceof PVariable) return 1;
			if(pn instanceof POperator) return 1;
			if(pn instanceof PFunction) return ((PFunction)this).compareTo((PFunction)pn);
		} else if (this instanceof Monomial || this instanceof Polynomial)
			throw new IllegalStateException("Comparison failed "+getClass().getName()+" "+pn.getClass().getName());

		if(pn instanceof Monomial) return -((Monomial)pn).compareTo(this);
		if(pn instanceof Polynomial) return -((Polynomial)pn).compareTo(this);
		throw new IllegalArgumentException("Comparison failed "+getClass().getName()+" "+pn.getClass().getName());
	}

	/**
	 * Adds the supplied PNode to the PNode with the supplied key in the
	 * supplied Map.  If the key does not exists puts the PNode in directly.
	 * 
	 * @param map the Map to be updated
	 * @param key the key
	 * @param value the PNode to be added
	 * @throws ParseException on error
	 */
	@SuppressWarnings("boxing")
    void addToMap(Map<Integer,PNodeI> map, int key, PNodeI value) throws ParseException {
		PNodeI subtot = map.get(key);
		if(subtot==null) {
			map.put(key,value);
		} else {
			subtot = subtot.add(value);
			map.put(key, subtot);
		}
	}


}
