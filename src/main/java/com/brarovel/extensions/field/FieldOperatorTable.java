/*
 * Makes each basic operator of the standard operator table (arithmetic, comparison and logic)
 * compute through a supplied FieldI rather than fixed number types. Each operator gets an instance
 * of a private inner class. Its eval passes the operands to the matching field method and turns a
 * null result into an IllegalParameterException. The and and or functions instead evaluate their
 * child nodes themselves, so they can stop after the left side. All sixteen functions read the
 * enclosing table's field when they run, so they share one FieldI and follow any later change to
 * it.
 */
package com.brarovel.extensions.field;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.OperatorTable2;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.IllegalParameterException;
import com.brarovel.jep.functions.LazyLogical;
import com.brarovel.jep.functions.NaryBinaryFunction;
import com.brarovel.jep.functions.UnaryFunction;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.standard.StandardOperatorTable2;

/**
 * Generic handling of addition and multiplication (including unary) 
 * based on a supplied Field
 *
 */
public class FieldOperatorTable extends StandardOperatorTable2 {
	private static final long serialVersionUID = 303L;

	/**
	 * One function object per operator, created with the table. They are non-static inner classes,
	 * so each keeps a reference to this table and reaches the field through it at evaluation time,
	 * not at construction.
	 */
	final NaryBinaryFunction addFunction = new AddFunction();
	final BinaryFunction subFunction  = new SubFunction();
	final UnaryFunction negFunction  = new NegFunction();
	final NaryBinaryFunction mulFunction = new MulFunction();
	final BinaryFunction divFunction  = new DivFunction();
	final BinaryFunction modFunction = new ModFunction();
	final BinaryFunction powFunction  = new PowFunction();
	final BinaryFunction eqFunction  = new EqFunction();
	final BinaryFunction neFunction  = new NeFunction();
	final BinaryFunction gtFunction  = new GTFunction();
	final BinaryFunction ltFunction  = new LtFunction();
	final BinaryFunction geFunction  = new GeFunction();
	final BinaryFunction leFunction  = new LeFunction();
	/**
	 * And and or are LazyLogical rather than BinaryFunction, so they are given the unevaluated
	 * node and the evaluator instead of already computed operand values.
	 */
	final LazyLogical andFunction  = new AndFunction();
	final LazyLogical orFunction  = new OrFunction();
	final UnaryFunction notFunction  = new NotFunction();


	/** The field used. */
	protected FieldI field;
	
	/** 
	 * The standard constructor for an object.
	 * @param field the field used for arithmetic
	 */
	public FieldOperatorTable(FieldI field) {
		// The field is set before setBasicPfmcs runs, but binding only stores the function
		// objects; none of them touches the field until an expression is evaluated.
		this.field = field;
		setBasicPfmcs();
		// Because this class overrides both methods as empty, only these explicit super calls run
		// the base class versions; an unqualified call would do nothing.
		super.setSpecialPfmcs();
		super.setPsudoPfmcs();
	}

	/** 
	 * The standard constructor for an object with an existing {@link OperatorTable2}.
	 * @param otb the existing operator table
	 * @param field the field used for arithmetic
	 */
	public FieldOperatorTable(OperatorTable2 otb,FieldI field) {
		// This constructor binds only the basic operators and does not call the base
		// setSpecialPfmcs or setPsudoPfmcs, so the special and pseudo operators stay as super(otb)
		// left them.
		super(otb);
		this.field = field;
		setBasicPfmcs();
	}

	/**
	 * Empty override: any call to this method through dynamic dispatch, from here or from the base
	 * class, does nothing.
	 */
	@Override
	protected void setSpecialPfmcs() {}

	@Override
	protected void setPsudoPfmcs() {}

	/** 
	 * Initialization fields to PFMCs
	 */
	@Override
	protected void setBasicPfmcs() {
		// Binds all sixteen operators through the getters rather than the fields, so a subclass
		// that overrides a getter changes which function its operator uses. Any base class call to
		// setBasicPfmcs also lands here, because the method is overridden.
		getOperator(OperatorTable2.BasicOperators.ADD).setPFMC(getAddFunction());
		getOperator(OperatorTable2.BasicOperators.SUB).setPFMC(getSubFunction());
		getOperator(OperatorTable2.BasicOperators.NEG).setPFMC(getNegFunction());

		getOperator(OperatorTable2.BasicOperators.MUL).setPFMC(getMulFunction());
		getOperator(OperatorTable2.BasicOperators.DIV).setPFMC(getDivFunction());
		getOperator(OperatorTable2.BasicOperators.MOD).setPFMC(getModFunction());
		getOperator(OperatorTable2.BasicOperators.POW).setPFMC(getPowFunction());

		getOperator(OperatorTable2.BasicOperators.GT).setPFMC(getGtFunction());
		getOperator(OperatorTable2.BasicOperators.LT).setPFMC(getLtFunction());
		getOperator(OperatorTable2.BasicOperators.EQ).setPFMC(getEqFunction());
		getOperator(OperatorTable2.BasicOperators.LE).setPFMC(getLeFunction());
		getOperator(OperatorTable2.BasicOperators.GE).setPFMC(getGeFunction());
		getOperator(OperatorTable2.BasicOperators.NE).setPFMC(getNeFunction());

		getOperator(OperatorTable2.BasicOperators.AND).setPFMC(getAndFunction());
		getOperator(OperatorTable2.BasicOperators.OR).setPFMC(getOrFunction());
		getOperator(OperatorTable2.BasicOperators.NOT).setPFMC(getNotFunction());
	}

	/** @return the field */
	public FieldI getField() {
		return field;
	}

	/** @return the addFunction */
	public NaryBinaryFunction getAddFunction() {
		return addFunction;
	}

	/** @return the subFunction */
	public BinaryFunction getSubFunction() {
		return subFunction;
	}

	/** @return the negFunction */
	public UnaryFunction getNegFunction() {
		return negFunction;
	}

	/** @return the mulFunction */
	public NaryBinaryFunction getMulFunction() {
		return mulFunction;
	}
	
	/** @return the divide pseudoFunction */
	public BinaryFunction getDivFunction() {
		return divFunction;
	}
	
	/** @return the mod pseudoFunction */
	public BinaryFunction getModFunction() {
		return modFunction;
	}
	
	/** @return the pow pseudoFunction */
	public BinaryFunction getPowFunction() {
		return powFunction;
	}

	// ==========================
	// Comparators
	// ==========================
	
	public BinaryFunction getEqFunction() {
		return eqFunction;
	}

	public BinaryFunction getNeFunction() {
		return neFunction;
	}

	public BinaryFunction getGtFunction() {
		return gtFunction;
	}

	public BinaryFunction getLtFunction() {
		return ltFunction;
	}

	public BinaryFunction getGeFunction() {
		return geFunction;
	}

	public BinaryFunction getLeFunction() {
		return leFunction;
	}

	public LazyLogical getAndFunction() {
		return andFunction;
	}

	public LazyLogical getOrFunction() {
		return orFunction;
	}

	public UnaryFunction getNotFunction() {
		return notFunction;
	}

	/**
	 * Class defining how to add elements of the field.
	 */
	private final class AddFunction extends NaryBinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			// A null from field.add is treated as failure. It becomes an IllegalParameterException
			// carrying this function and both operands, so an unsupported operand pair fails
			// during evaluation instead of yielding null.
			Object o = field.add(param1, param2);
			if(o!=null)	
				return o;
			throw new IllegalParameterException(this,param1,param2);
		}
	}

	/**
	 * Class defining how to subtract elements of the field.
	 */
	private final class SubFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			Object o= field.sub(param1, param2);
			if(o!=null)	
				return o;
			throw new IllegalParameterException(this,param1,param2);
		}
	}

	private final class NegFunction extends UnaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1)
		throws EvaluationException {
			Object o= field.neg(param1);
			// Same null-to-exception rule as the binary operators, with the exception built from
			// the single operand.
			if(o!=null)	return o; throw new IllegalParameterException(this,0,param1);		}
	}

	private final class MulFunction extends NaryBinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			Object o = field.mul(param1, param2);
			if(o!=null)	
					return o;
			throw new IllegalParameterException(this,param1,param2);
		}
	}


	private final class DivFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			// Div, mod and pow follow the same rule. What a zero divisor or an unusual exponent
			// produces is decided only by the field's method, not here.
			Object o= field.div(param1, param2);
			if(o!=null)	return o; throw new IllegalParameterException(this,param1,param2);		}
	}

	private final class ModFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			Object o= field.mod(param1, param2);
			if(o!=null)	return o; throw new IllegalParameterException(this,param1,param2);		}
	}

	
	private final class PowFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			Object o= field.pow(param1, param2);
			if(o!=null)	return o; throw new IllegalParameterException(this,param1,param2);		}
	}

	private final class LeFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			// Each comparison returns the field's Boolean as it is; a null Boolean raises the
			// exception instead of reaching the evaluator.
			Boolean o= field.le(param1, param2);
			if(o!=null)	return o; throw new IllegalParameterException(this,param1,param2);		}
	}

	private final class GeFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			Boolean o= field.ge(param1, param2);
			if(o!=null)	return o; throw new IllegalParameterException(this,param1,param2);		}
	}

	private final class LtFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			Boolean o= field.lt(param1, param2);
			if(o!=null)	return o; throw new IllegalParameterException(this,param1,param2);		}
	}

	private final class GTFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			Boolean o= field.gt(param1, param2);
			if(o!=null)	return o; throw new IllegalParameterException(this,param1,param2);		}
	}

	private final class NeFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			Boolean o= field.ne(param1, param2);
			if(o!=null)	return o; throw new IllegalParameterException(this,param1,param2);		}
	}

	private final class EqFunction extends BinaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1, Object param2)
		throws EvaluationException {
			Boolean o=field.eq(param1, param2);
			if(o!=null)	return o; throw new IllegalParameterException(this,param1,param2);		}
	}


	private final class AndFunction extends LazyLogical {
		private static final long serialVersionUID = 330L;

		public AndFunction() {
			super(0);
		}

		// Evaluate with lazy logic
		@Override
		public Object evaluate(Node node,Evaluator ev) throws EvaluationException {
			// The left child is evaluated first, and only a Boolean false stops here and is
			// returned; the right child is then never evaluated. A true, null or non-Boolean left
			// value falls through to evaluating the right child.
			Object o1 = ev.eval(node.jjtGetChild(0));
			if(o1!=null && o1 instanceof Boolean &&  ! ((Boolean)o1).booleanValue() )
				return o1;
			Object o2 = ev.eval(node.jjtGetChild(1));
			// A null right value ends the evaluation with null, without calling field.and. The
			// left value is not checked for null, and unlike the arithmetic operators, whatever
			// field.and returns is passed back unchanged.
			if(o2==null) return null;
			return field.and(o1, o2);
		}
	}

	private final class OrFunction extends LazyLogical {
		private static final long serialVersionUID = 330L;

		public OrFunction() {
			super(1);
		}

		// Evaluate with lazy logic
		@Override
		public Object evaluate(Node node,Evaluator ev) throws EvaluationException {
			// Mirror of and: only a Boolean true on the left short-circuits and is returned. Any
			// other left value leads to evaluating the right child and combining both with
			// field.or.
			Object o1 = ev.eval(node.jjtGetChild(0));
			if(o1!=null && o1 instanceof Boolean &&  ((Boolean)o1).booleanValue() )
				return o1;
			Object o2 = ev.eval(node.jjtGetChild(1));
			if(o2==null) return null;
			return field.or(o1, o2);
		}
	}

	private final class NotFunction extends UnaryFunction {
		private static final long serialVersionUID = 330L;

		@Override
		public Object eval(Object param1)
		throws EvaluationException {
			// Not uses the same null-to-exception rule as neg, on the field's Boolean result.
			Boolean o= field.not(param1);
			if(o!=null)	return o; throw new IllegalParameterException(this,0,param1);		}
	}

}
