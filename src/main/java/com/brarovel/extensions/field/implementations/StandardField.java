/*
 * Implements the field operations and integer conversion by handing each operation to a JEP
 * function object held in a field. Arithmetic, comparison and logical results therefore follow
 * whatever those objects do for their operand types. The setters swap these objects, which changes
 * the matching operation for every later call on this instance. The identities and integer
 * conversion work in Double values.
 */
package com.brarovel.extensions.field.implementations;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.Logical;
import com.brarovel.jep.functions.Modulus;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.functions.Not;
import com.brarovel.jep.functions.Power;
import com.brarovel.jep.functions.Subtract;
import com.brarovel.jep.functions.UMinus;
import com.brarovel.jep.standard.Complex;

/**
 * A field implementation that use the standard JEP operator nodes.
 *
 */
public class StandardField implements FieldI, IntegerConvertor {
	private static final long serialVersionUID = 330L;
	
	/**
	 * Each object backs its own method or group of methods below and is reused on every call.
	 * Setting one to null makes its methods throw NullPointerException.
	 */
	Add add = new Add();
	Subtract sub = new Subtract();
	UMinus umin = new UMinus();
	Multiply mul = new Multiply();
	Modulus mod = new Modulus();
	Divide div = new Divide();
	Power pow = new Power();
	Comparative comp = new Comparative(5);
	Logical and = new Logical(0);
	Logical or= new Logical(1);
	Not not = new Not();
	
	@Override
	public Object add(Object left, Object right)
			throws EvaluationException {
		return add.add(left, right);
	}

	@Override
	public Object sub(Object left, Object right)
			throws EvaluationException {
		return sub.sub(left, right);
	}
	
	
	@Override
	public Object neg(Object operand) throws EvaluationException {
		return umin.umin(operand);
	}

	@Override
	public Object mul(Object left, Object right)
			throws EvaluationException {
		return mul.mul(left, right);
	}
	@Override
	public Object div(Object left, Object right)
			throws EvaluationException {
		return div.div(left, right);
	}
	@Override
	public Object mod(Object left, Object right)
			throws EvaluationException {
		return mod.mod(left, right);
	}
	@Override
	public Object pow(Object left, Object right)
			throws EvaluationException {
		return pow.power(left, right);
	}

	@Override
	public Boolean eq(Object left, Object right)
			throws EvaluationException {
		return comp.eq(left, right);
	}

	@Override
	public Boolean ne(Object left, Object right)
			throws EvaluationException {
		return comp.ne(left, right);
	}

	@Override
	public Boolean lt(Object left, Object right)
			throws EvaluationException {
		return comp.lt(left, right);
	}

	@Override
	public Boolean le(Object left, Object right)
			throws EvaluationException {
		return comp.le(left, right);
	}

	@Override
	public Boolean gt(Object left, Object right)
			throws EvaluationException {
		return comp.gt(left, right);
	}

	@Override
	public Boolean ge(Object left, Object right)
			throws EvaluationException {
		return comp.ge(left, right);
	}

	@Override
	public Boolean and(Object left, Object right)
			throws EvaluationException {
		// eval returns Object, so this cast throws ClassCastException if the wrapped object yields
		// a non-Boolean result; or and not do the same.
		return (Boolean) and.eval(left, right);
	}

	@Override
	public Boolean or(Object left, Object right)
			throws EvaluationException {
		return (Boolean) or.eval(left, right);
	}

	@Override
	public Boolean not(Object operand) throws EvaluationException {
		return (Boolean) not.eval(operand);
	}

	@Override
	public Object getZero() {
		// Zero and one are Double values, the same type that convertFromInt returns.
		return 0.0;
	}
	@Override
	public Object getOne() {
		return 1.0;
	}

	@Override
	public Integer convertToInt(Object x) throws EvaluationException {
		// A Number is accepted only when it holds an exact int. For example, 3.0 gives intVal 3,
		// which equals 3.0, so 3 is returned; 3.5 gives 3, which differs from 3.5, so it falls
		// through. Values beyond int range also fall through, because intValue no longer matches
		// the double.
		if (x instanceof Number) {
			Double maybeInt = ((Number)x).doubleValue();
			int intVal = ((Number)x).intValue();
			if (intVal == maybeInt.doubleValue()) {
				return intVal;
			}
		}
		// A Complex counts as an int only when its imaginary part is zero and its real part equals
		// its intValue. For example, 4+1i is rejected by the imaginary check alone.
		if (x instanceof Complex) {
			Complex maybeInt = (Complex)x;
			if (maybeInt.im()==0) {
				double intVal = maybeInt.re();
				int intValInt = maybeInt.intValue();
				if (intValInt == intVal) {
					return intValInt;
				}
			}
		}
		// Any value that is not an exact integer of a handled type yields null rather than an
		// exception.
		return null;
	}

	@Override
	public Object convertFromInt(Integer n)
			throws EvaluationException {
		// Always widens to Double; a null n throws NullPointerException.
		return n.doubleValue();
	}

	/**
	 * These accessors expose the delegate objects; a replacement takes effect on the next call of
	 * the matching method.
	 */
	public Add getAdd() {
		return add;
	}

	public void setAdd(Add add) {
		this.add = add;
	}

	public Subtract getSub() {
		return sub;
	}

	public void setSub(Subtract sub) {
		this.sub = sub;
	}

	public UMinus getUmin() {
		return umin;
	}

	public void setUmin(UMinus umin) {
		this.umin = umin;
	}

	public Multiply getMul() {
		return mul;
	}

	public void setMul(Multiply mul) {
		this.mul = mul;
	}

	public Modulus getMod() {
		return mod;
	}

	public void setMod(Modulus mod) {
		this.mod = mod;
	}

	public Divide getDiv() {
		return div;
	}

	public void setDiv(Divide div) {
		this.div = div;
	}

	public Power getPow() {
		return pow;
	}

	public void setPow(Power pow) {
		this.pow = pow;
	}

	public Comparative getComp() {
		return comp;
	}

	public void setComp(Comparative comp) {
		this.comp = comp;
	}

	public Logical getAnd() {
		return and;
	}

	public void setAnd(Logical and) {
		this.and = and;
	}

	public Logical getOr() {
		return or;
	}

	public void setOr(Logical or) {
		this.or = or;
	}

	public Not getNot() {
		return not;
	}

	public void setNot(Not not) {
		this.not = not;
	}

}
