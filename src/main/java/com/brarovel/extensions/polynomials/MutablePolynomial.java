/*
 * Builds up a sum of PNodeI terms during expansion. add merges an incoming node into a matching
 * like term, or inserts it in compareTo order. expandMul distributes a product by re-adding the
 * products of the held terms. The terms array is replaced on each insertion, not grown. toPNode is
 * the last step: it folds constants and drops zeros, then hands this object to
 * Polynomial.fromMutiablePolynomial.
 */
package com.brarovel.extensions.polynomials;

import com.brarovel.jep.ParseException;

/**
 * @exclude
 * Used to perform Algebric expansion and simplification
 * 
 */
public class MutablePolynomial {
	PolynomialCreator pc;
	PNodeI[] terms;
	
	public MutablePolynomial(PolynomialCreator pc, PNodeI... terms) {
		super();
		this.pc = pc;
		this.terms = terms;
	}


	/**
	 * A constant merges into the first PConstant held; if none is held, it falls through and is
	 * inserted. A Polynomial is flattened by adding its terms one at a time.
	 */
	public void add(PNodeI node) throws ParseException {
		if(node instanceof PConstant) {
			// look for constant
			for(int i=0;i<terms.length;i++) {
				if(terms[i] instanceof PConstant) {
					terms[i] = terms[i].add(node);
					return;
				}
			}
		}
		if(node instanceof Polynomial) {
			Polynomial p = (Polynomial)node;
			for(int i=0;i<p.terms.length;i++)
				add(p.terms[i]);
			return;
		}

		// The first held term that matches as a like term is replaced by the merged result, so at
		// most one term changes per call.
		for(int i=0;i<terms.length;i++) {
			if(terms[i] instanceof PVariable 
					&& ((PVariable)terms[i]).equalsIgnoreConstant(node)) {
				PConstant powerOfOne;
				if(node instanceof Monomial)
					powerOfOne = ((Monomial)node).coeff;
				else powerOfOne = pc.oneConstant;
				PNodeI s = powerOfOne.add(pc.oneConstant);
				if(s.isOne()) terms[i] = terms[i];
				else terms[i] = Monomial.valueOf(pc, (PConstant)s, terms[i]);
				return;
			}
			if(terms[i] instanceof Monomial && 
					((Monomial)terms[i]).equalsIgnoreConstant(node)) {
				terms[i] = terms[i].add(node);
				return;
			}
			if(! (terms[i] instanceof Monomial) && terms[i].equalsPNode(node)) {
				terms[i] = terms[i].add(node);
				return;
			}
		}
		
		// not found so need to add
		
		// insert in correct position
		PNodeI[] newterms = new PNodeI[terms.length+1];
		// When nothing matches, the terms are copied into an array one longer, with node placed
		// before the first held term that compares greater, e.g. [a, c] plus b gives [a, b, c].
		int j=0;
		boolean sorted = false;
		for(int i=0;i<terms.length;i++) {
			if(!sorted && terms[i].compareTo(node) > 0) {
				sorted=true;
				newterms[j++]=node;
			}
			newterms[j++]=terms[i];
		}
		if(!sorted) 
			newterms[j++]=node;
		
		terms=newterms;
		return;
	}


	/**
	 * All products are computed before terms is cleared, because add rewrites terms. They are then
	 * re-added so that equal products merge.
	 */
	void expandMul(Polynomial p) throws ParseException {
		int n1 = terms.length;
		int n2 = p.terms.length;
		PNodeI[][] prod = new PNodeI[n1][n2]; 
		for(int i=0;i<n1;i++)
			for(int j=0; j<n2;j++) 
				prod[i][j]= terms[i].mul(p.terms[j]);
		n1 = terms.length;
		terms=new PNodeI[0];
		for(int i=0;i<n1;i++)
			for(int j=0; j<n2;j++) 
				add(prod[i][j]);
	}


	void expandMul(PNodeI node) throws ParseException {
		if(node instanceof Polynomial)
			expandMul((Polynomial)node);
		else {
			int n1 = terms.length;
			PNodeI[] prod = new PNodeI[n1]; 
			for(int i=0;i<n1;i++)
				prod[i]= terms[i].mul(node);
			terms=new PNodeI[0];
			for(int i=0;i<n1;i++)
				add(prod[i]);
		}
	}
	
	/**
	 * Folds every PConstant into one leading constant and drops zero terms, leaving terms
	 * untouched if there are neither; e.g. [2, x, -2] becomes [x] because the constant total is
	 * zero.
	 */
	private void reduce() throws ParseException {
		PConstant c=pc.zeroConstant;
		int nzeros=0;
		int nconstant=0;
		for(int i=0;i<terms.length;i++) {
			if(terms[i].isZero()) nzeros++;
			else if(terms[i] instanceof PConstant) {
				nconstant++;
				c = (PConstant)c.add(terms[i]);
			}
			
		}
		if(nconstant==0 && nzeros==0) return;
		
		int newlength = terms.length-nzeros-nconstant;
		if(!c.isZero()) newlength++;
		PNodeI[] newterms = new PNodeI[ newlength ];
		int k=0;
		if(!c.isZero()) newterms[k++]=c;
		for(int i=0;i<terms.length;i++) {
			if(!terms[i].isZero() && !(terms[i] instanceof PConstant))
					newterms[k++] = terms[i];
		}
		terms=newterms;
	}

	PNodeI toPNode() throws ParseException {
		reduce();
		return Polynomial.fromMutiablePolynomial(this);
	}
	
	@Override
	public String toString() {
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<terms.length;i++) {
			if(i>0) sb.append('+');
			sb.append(terms[i].toString());
		}
		return sb.toString();
	}


}
