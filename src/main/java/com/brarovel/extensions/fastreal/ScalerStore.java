package com.brarovel.extensions.fastreal;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;

import java.util.Map;
import java.util.Stack;

/**
 * Stack, variable and constant store for values of type double.
 * As with the real evaluators values are read from a collection of 
 * {@link com.brarovel.jep.Variable}s. A {@link JepException} is thrown
 * if a variable's value is not a {@link Number}.
 */
public class ScalerStore extends ObjStore {

	private static final long serialVersionUID = 330L;

	
	private double[] stack=new double[0];
	private double[] vars=new double[0];
	private double[] constVals=new double[0];
	
	/**
	 * Reset the stack. This must be done before any evaluation
	 */
	public void reset(){
		sp=-1;
	}
	
	/**
	 * Decrements the top of stack pointer and checks for underflow.
	 * @throws ParseException on underflow
	 */
	public void decStack() throws ParseException {
		sp-- ;
		if(sp<-1) {
			throw new ParseException("RPEval: stack error");
		}
	}
	
	/**
	 * Allocate space for the stack
	 */
	public final void alloc(){
		stack = new double[stackMax+1];
	}
	
	/**
	 * Increases the size of the array holding the values of the JEP variables 
	 * @param n new length of the variable array.
	 */
	public final void expandVarArray(int n) {
		double[] v = new double[n];
		System.arraycopy(vars, 0, v, 0, vars.length);
		vars = v;
	}
	
	/**
	 * After an evaluation it is optional to update the values of the JEP variables
	 * so they reflect the new variable values
	 */
	public void updateJepVariables() {
		int n = jepVarIndex.size();
		for(int i=0; i<n; i++) {
			Variable var = jepVarIndex.get(i);
			Object value = var.getValue();
			double v2 = vars[i];
			if(value==null || !(value instanceof Number) || ((Number)value).doubleValue()!=v2)
				var.setValue(v2,this);
		}
	}
	
	/**
	 * Copies the current value in variable to an internal array
	 * @param index index of variable
	 * @param var Variable to be copied
	 * @throws JepException if the value of the variable cannot be converted to a double
	 */
	public final void copyFromVar(int index,Variable var) throws JepException {
		if(var.hasValidValue()) {
			Object x = var.getValue();
			if(x instanceof Number)
				vars[index] = ((Number)x).doubleValue();
			else
				throw new JepException("Variable value cannot be converted to a double "+x);
		}
	}
	
	/**
	 * Push onto the stack
	 * @param val Value to be pushed
	 */
	public final void pushDouble(double val) {
		stack[++sp] = val;
	}
	
	/**
	 * Push an object onto the stack
	 * @param o value to be pushed, must be a Number
	 */
	public void pushObject(Object o) throws EvaluationException {
		if(o instanceof Number)
			stack[++sp] = ((Number)o).doubleValue();
		else
			throw new EvaluationException("Result must be a Double "+o);
	}
	
	/**
	 * Removes the top value on the stack
	 * @return value popped
	 */
	public final Object popObject() {
		return stack[sp--];
	}
	/**
	 * Removes the top value on the stack
	 * @return value popped
	 */
	public final double popDouble() {
		return stack[sp--];
	}
	
	/**
	 * Push a variable onto the stack
	 * @param index index in internal variable array
	 */
	public final void pushVariable(int index) {
		stack[++sp] = vars[index];
	}
	/**
	 * Push a constant onto the stack
	 * @param index index in internal constant array
	 */
	public final void pushConstant(int index) {
		stack[++sp] = constVals[index];
	}
	/**
	 * Pops top 2 values and pushes the sum
	 */
	public final void add() {
		double tmp = stack[sp--];
		stack[sp]  += tmp;
	}
	/**
	 * Pops top 2 values and pushes the difference
	 */
	public final void sub() {
		double tmp = stack[sp--];
		stack[sp]  -= tmp;
	}
	/**
	 * Negates top of stack
	 */
	public final void neg() {
		double tmp = stack[sp];
		stack[sp]  = -tmp;
	}
	/**
	 * Takes reciprocal of top of stack
	 */
	public final void recroprical() {
		double tmp = stack[sp];
		stack[sp]  = 1.0d/tmp;
	}
	/**
	 * Pops top 2 values and pushes the product
	 */
	public final void mul() {
		double tmp = stack[sp--];
		stack[sp]  *= tmp;
	}
	/**
	 * Pops top 2 values and pushes the division
	 */	
	public final void div() {
		double tmp = stack[sp--];
		stack[sp]  /= tmp;		
	}
	/**
	 * Pops top 2 values and pushes the modulus
	 */	
	public final void mod() {
		double tmp = stack[sp--];
		stack[sp]  %= tmp;		
	}
	/**
	 * Pops top 2 values and pushes the power. If it
	 * is a integer power then does it by multiplication.
	 */
	public final void pow() {
		double tmp = stack[sp--], x=stack[sp];
		short n = (short) tmp;
		if(tmp == n) {
			if (tmp>=0) powN(n);
			else {
				powN((short)-n); 
				recroprical();
			}
		} else {
			stack[sp] = Math.pow(x, tmp);
		}
	}
	
	/**
	 * Raises the top of stack to a non-negative integer power by
	 * repeated multiplication.
	 */
	public final void powN(short n){
		double x=stack[sp];
		switch (n) {
		case 0: x=1.0; break;
		case 1: break;
		case 2: x*=x; break;
		case 3: x*=(x*x); break;
		case 4: { double y=x*x; x = y*y; break; }
		case 5: { double y=x*x; x*=(y*y); break; }
		case 6: { double y=x*x; x = y*(y*y); break; }
		case 7: { double y=x*x; x*=(y*(y*y)); break; }
		case 8: { double y=x*x, z=y*y; x = z*z; break; }
		default:
		x= ((n&1)!=0) ? x:1.0;
		double q=stack[sp];
		for (n=(short)(n>>>1); n !=0; n>>>=1 ) {	
			q*=q;
			if ((n&1)!=0) x*=q;
		}
		}
		stack[sp]=x;
	}

	/**
	 * Assigns the top value on the stack to an internal variable.
	 * @param index index in internal variable array
	 */
	public final void assign(int index) {
		vars[index] = stack[sp];
	}
	
	
	/**
	 * Pops the top 2 values on the stack. 
	 * If they are both non-zero pushes a 1
	 * else pushes a 0. 
	 */
	public final void and() {
		double tmp = stack[sp--];		
		if ((stack[sp] == 0.0) || (tmp==0.0)) stack[sp] = 0.0;
		else stack[sp] = 1.0;
	}
	
	/**
	 * Pops the top 2 values on the stack. 
	 * If one is non-zero pushes a 1
	 * else pushes a 0. 
	 */
	public final void or() {
		double tmp = stack[sp--];		
		if ((stack[sp] == 0.0) && (tmp==0.0)) stack[sp] = 0.0;
		else stack[sp] = 1.0;
	}
	
	/**
	 * Pops the top value on the stack. 
	 * If it is zero pushs a 1 else pushes a 0.
	 */
	public final void not() {
		if (stack[sp] == 0.0) stack[sp] = 1.0;
		else stack[sp]=0.0;
	}
	
	/**
	 * Pops the top 2 values and pushes a 1 if 
	 * the second is less than the first 
	 * or a zero otherwise.
	 */
	public final void lt() {
		double tmp = stack[sp--];		
		if (stack[sp] < tmp) stack[sp] = 1.0;
		else stack[sp] = 0.0;
	}	
	/**
	 * Pops the top 2 values and pushes a 1 if 
	 * the second is greater than the first 
	 * or a zero otherwise.
	 */
	public final void gt() {
		double tmp = stack[sp--];		
		if (stack[sp] > tmp) stack[sp] = 1.0;
		else stack[sp] = 0.0;
	}	
	/**
	 * Pops the top 2 values and pushes a 1 if 
	 * the second is less than or equal to the first 
	 * or a zero otherwise.
	 */
	public final void le() {
		double tmp = stack[sp--];		
		if (stack[sp] <= tmp) stack[sp] = 1.0;
		else stack[sp] = 0.0;
	}	
	/**
	 * Pops the top 2 values and pushes a 1 if 
	 * the second is greater than or equal to the first 
	 * or a zero otherwise.
	 */
	public final void ge() {
		double tmp = stack[sp--];		
		if (stack[sp] >= tmp) stack[sp] = 1.0;
		else stack[sp] = 0.0;
	}	
	/**
	 * Pops the top 2 values and pushes a 1 if 
	 * the first equals the second or a zero otherwise.
	 */
	public final void eq() {
		double tmp = stack[sp--];		
		if (stack[sp] == tmp) stack[sp] = 1.0;
		else stack[sp] = 0.0;
	}
	
	/**
	 * Pops the top 2 values and pushes a 1 if 
	 * the first does not equal the second or a zero otherwise.
	 */
	public final void ne() {
		double tmp = stack[sp--];		
		if (stack[sp] != tmp) stack[sp] = 1.0;
		else stack[sp] = 0.0;
	}
	
	/**
	 * Returns a copy of this object. The variable references are copied
	 * and the copy observes the same variables. The stack, variable and
	 * constant arrays are copied.
	 */
	public ScalerStore duplicate() {
		ScalerStore ret = new ScalerStore();
		ret.sp = this.sp;
		ret.stackMax=this.stackMax;
		ret.jepVarIndex.addAll(jepVarIndex);
		for(Map.Entry<Variable,VarRef> e : varRefs.entrySet()) {
			ret.varRefs.put(e.getKey(), e.getValue());
			e.getKey().addObserver(ret);
		}
		ret.stack = stack.clone();
		ret.vars = vars.clone();
		ret.constVals = constVals.clone();
		return ret;
	}

	public short addConstant(Object v) throws ParseException {
		if(v instanceof Double) {
			double d = ((Double)v).doubleValue();
			for(short i=0; i<constVals.length; i++) {
				if(d==constVals[i]) return i;
			}
			
			double[] nVals = new double[constVals.length+1];
			System.arraycopy(constVals, 0, nVals, 0, constVals.length);
			nVals[constVals.length]=d;
			constVals=nVals;
			return (short) (constVals.length-1);
		} 
		throw new ParseException("RpeEval: only constants of double type allowed");
	}

	public Object getConstant(int index) {
		return constVals[index];
	}

	public void setVarValue(int index, double value) {
		vars[index]=(value);
	}

	public Object getVarValue(int index) {
		return vars[index];
	}

	public void popN(int n, Stack<Object> vstack) {
		sp-=n;
		for(int i=1; i<=n; i++)
			vstack.push(stack[sp+i]);
	}

	public int getNConst() {
		return constVals.length;
	}
	public int getNVars() {
		return vars.length;
	}
}
