package com.brarovel.extensions.fastreal;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.reals.RealNaryFunction;
import com.brarovel.jep.reals.RealUnaryFunction;

import java.util.ArrayList;
import java.util.Stack;

/**
 * A fast evaluator for expressions whose values are all doubles.
 * An expression is first compiled into a {@link RpCommandList}, a list of 
 * commands in reverse polish order, which can then be evaluated repeatedly.
 * Constants and the values of variables are held in a {@link ScalerStore}, 
 * which follows changes of the JEP variables. Assignments change the values
 * held in the store; {@link #updateJepVariables()} copies them back to the JEP variables.
 * Boolean results are returned as 1.0 and 0.0.
 */
public final class RpEval extends AbstractEval {

	private static final long serialVersionUID = 330L;

	// command codes
	private static final short CONST = 0;
	private static final short VAR = 1;
	private static final short ADD = 2;
	private static final short SUB = 3;
	private static final short MUL = 4;
	private static final short DIV = 5;
	private static final short MOD = 6;
	private static final short POW = 7;
	private static final short AND = 8;
	private static final short OR = 9;
	private static final short NOT = 10;
	private static final short LT = 11;
	private static final short LE = 12;
	private static final short GT = 13;
	private static final short GE = 14;
	private static final short NE = 15;
	private static final short EQ = 16;
	private static final short ASSIGN = 20;
	private static final short NEG = 21;
	private static final short POWN = 22;
	private static final short RECIP = 23;
	private static final short FUN = 50;

	private static final double LOG10 = Math.log(10);

	private ScalerStore scalerStore = new ScalerStore();

	// the command list being compiled
	private RpCommandList curCommandList;

	// stack for arguments of functions which are not real functions
	private final Stack<Object> stack = new Stack<Object>();

	/**
	 * @param jep the Jep instance whose operator table is used
	 */
	public RpEval(Jep jep) {
		super(jep);
	}

	/**
	 * Compiles an expression.
	 * @param node the root of the expression
	 * @return the compiled commands
	 * @throws JepException if the expression has parts which cannot be compiled,
	 * for example a value which is not a double
	 */
	public RpCommandList compile(Node node) throws JepException {
		curCommandList = new RpCommandList();
		scalerStore.reset();
		node.jjtAccept(this, null);
		scalerStore.alloc();
		return curCommandList;
	}

	/**
	 * Evaluates a compiled expression.
	 * @param comList the commands from {@link #compile(Node)}
	 * @return the value, a Double
	 * @throws EvaluationException if a function fails
	 */
	public Object evaluate(RpCommandList comList) throws EvaluationException {
		scalerStore.reset();
		int n = comList.getNumCommands();
		for(int i=0; i<n; i++) {
			RpCommandList.RpCommand cmd = comList.commands[i];
			switch(cmd.command) {
			case CONST: scalerStore.pushConstant(cmd.aux1); break;
			case VAR: scalerStore.pushVariable(cmd.aux1); break;
			case ADD: scalerStore.add(); break;
			case SUB: scalerStore.sub(); break;
			case MUL: scalerStore.mul(); break;
			case DIV: scalerStore.div(); break;
			case MOD: scalerStore.mod(); break;
			case POW: scalerStore.pow(); break;
			case POWN: scalerStore.powN(cmd.aux1); break;
			case RECIP: scalerStore.recroprical(); break;
			case NEG: scalerStore.neg(); break;
			case AND: scalerStore.and(); break;
			case OR: scalerStore.or(); break;
			case NOT: scalerStore.not(); break;
			case LT: scalerStore.lt(); break;
			case LE: scalerStore.le(); break;
			case GT: scalerStore.gt(); break;
			case GE: scalerStore.ge(); break;
			case NE: scalerStore.ne(); break;
			case EQ: scalerStore.eq(); break;
			case ASSIGN: scalerStore.assign(cmd.aux1); break;
			case FUN: function(cmd.aux1, cmd.aux2); break;
			default: throw new EvaluationException("RpEval: unknown command " + cmd);
			}
		}
		return scalerStore.popObject();
	}

	private void function(short code, int nArgs) throws EvaluationException {
		if(code < FIRST_CUSTOM_FUNCTION) {
			builtInFunction(code, nArgs);
			return;
		}
		PostfixMathCommandI pfmc = customFunctionCommands.get(code - FIRST_CUSTOM_FUNCTION);
		if(nArgs==1 && pfmc instanceof RealUnaryFunction) {
			scalerStore.pushDouble(((RealUnaryFunction) pfmc).evaluate(scalerStore.popDouble()));
		} else if(nArgs==2 && pfmc instanceof RealBinaryFunction) {
			double r = scalerStore.popDouble();
			double l = scalerStore.popDouble();
			scalerStore.pushDouble(((RealBinaryFunction) pfmc).evaluate(l, r));
		} else if(pfmc instanceof RealNaryFunction) {
			double[] args = new double[nArgs];
			for(int i=nArgs-1; i>=0; i--)
				args[i] = scalerStore.popDouble();
			scalerStore.pushDouble(((RealNaryFunction) pfmc).evaluate(args));
		} else {
			scalerStore.popN(nArgs, stack);
			pfmc.setCurNumberOfParameters(nArgs);
			pfmc.run(stack);
			scalerStore.pushObject(stack.pop());
		}
	}

	private void builtInFunction(short code, int nArgs) {
		if(code == 21) { // atan2
			double x = scalerStore.popDouble();
			double y = scalerStore.popDouble();
			scalerStore.pushDouble(Math.atan2(y, x));
			return;
		}
		if(code == 22) { // if(cond,a,b) or if(cond,positive,negative,zero)
			double zero = nArgs==4 ? scalerStore.popDouble() : 0.0;
			double b = scalerStore.popDouble();
			double a = scalerStore.popDouble();
			double cond = scalerStore.popDouble();
			double res;
			if(cond != cond)
				res = cond;
			else if(nArgs==4)
				res = cond > 0 ? a : cond < 0 ? b : zero;
			else
				res = cond > 0 ? a : b;
			scalerStore.pushDouble(res);
			return;
		}
		double x = scalerStore.popDouble();
		switch(code) {
		case 1: x = Math.sin(x); break;
		case 2: x = Math.cos(x); break;
		case 3: x = Math.tan(x); break;
		case 4: x = Math.asin(x); break;
		case 5: x = Math.acos(x); break;
		case 6: x = Math.atan(x); break;
		case 7: x = Math.sinh(x); break;
		case 8: x = Math.cosh(x); break;
		case 9: x = Math.tanh(x); break;
		case 10: x = Math.log(x + Math.sqrt(x * x + 1)); break;
		case 11: x = Math.log(x + Math.sqrt(x * x - 1)); break;
		case 12: x = Math.log((1 + x) / (1 - x)) / 2; break;
		case 13: x = Math.abs(x); break;
		case 14: x = Math.exp(x); break;
		case 15: x = Math.log(x) / LOG10; break;
		case 16: x = Math.log(x); break;
		case 17: x = Math.sqrt(x); break;
		case 18: x = 1.0 / Math.cos(x); break;
		case 19: x = 1.0 / Math.sin(x); break;
		case 20: x = 1.0 / Math.tan(x); break;
		default: break;
		}
		scalerStore.pushDouble(x);
	}

	@Override
	public Object visit(ASTConstant node, Object data) throws JepException {
		addConstant(node.getValue());
		return null;
	}

	private void addConstant(Object value) throws ParseException {
		short index = scalerStore.addConstant(value);
		scalerStore.incStack();
		curCommandList.addCommand(CONST, index);
	}

	@Override
	public Object visit(ASTVarNode node, Object data) throws JepException {
		Variable var = node.getVar();
		if(var.isConstant()) {
			addConstant(var.getValue());
			return null;
		}
		short index = (short) scalerStore.addVar(var);
		scalerStore.incStack();
		curCommandList.addCommand(VAR, index);
		return null;
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		Operator op = node.getOperator();
		if(op == opSet.getAssign()) {
			Variable var = node.jjtGetChild(0).getVar();
			if(var == null)
				throw new ParseException("RpEval: the left hand side of an assignment must be a variable");
			node.jjtGetChild(1).jjtAccept(this, null);
			short index = (short) scalerStore.addVar(var);
			curCommandList.addCommand(ASSIGN, index);
			return null;
		}
		if(op == opSet.getPower()) {
			Node rnode = node.jjtGetChild(1);
			if(rnode instanceof ASTConstant && ((ASTConstant) rnode).getValue() instanceof Double) {
				double d = (Double) ((ASTConstant) rnode).getValue();
				short n = (short) d;
				if(d == n) {
					node.jjtGetChild(0).jjtAccept(this, null);
					curCommandList.addCommand(POWN, (short) Math.abs(n));
					if(n < 0) curCommandList.addCommand(RECIP, (short) 0);
					return null;
				}
			}
			binary(node, POW);
			return null;
		}
		if(op == opSet.getAdd()) binary(node, ADD);
		else if(op == opSet.getSubtract()) binary(node, SUB);
		else if(op == opSet.getMultiply()) binary(node, MUL);
		else if(op == opSet.getDivide()) binary(node, DIV);
		else if(op == opSet.getMod()) binary(node, MOD);
		else if(op == opSet.getAnd()) binary(node, AND);
		else if(op == opSet.getOr()) binary(node, OR);
		else if(op == opSet.getLT()) binary(node, LT);
		else if(op == opSet.getLE()) binary(node, LE);
		else if(op == opSet.getGT()) binary(node, GT);
		else if(op == opSet.getGE()) binary(node, GE);
		else if(op == opSet.getNE()) binary(node, NE);
		else if(op == opSet.getEQ()) binary(node, EQ);
		else if(op == opSet.getUMinus()) unary(node, NEG);
		else if(op == opSet.getNot()) unary(node, NOT);
		else if(op == opSet.getUPlus()) node.jjtGetChild(0).jjtAccept(this, null);
		else function(node, op.getName(), node.getPFMC());
		return null;
	}

	private void binary(Node node, short command) throws JepException {
		if(node.jjtGetNumChildren() != 2)
			throw new ParseException("RpEval: binary operator must have two children, but it has " + node.jjtGetNumChildren());
		node.jjtGetChild(0).jjtAccept(this, null);
		node.jjtGetChild(1).jjtAccept(this, null);
		scalerStore.decStack();
		curCommandList.addCommand(command, (short) 0);
	}

	private void unary(Node node, short command) throws JepException {
		node.jjtGetChild(0).jjtAccept(this, null);
		curCommandList.addCommand(command, (short) 0);
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		function(node, node.getName(), node.getPFMC());
		return null;
	}

	private void function(Node node, String name, PostfixMathCommandI pfmc) throws JepException {
		short code = getUserFunction(name, pfmc);
		if(code >= FIRST_CUSTOM_FUNCTION && pfmc instanceof CallbackEvaluationI)
			throw new ParseException("RpEval: Sorry function '" + name
					+ "' not supported: it implements CallbackEvaluationI.");
		int n = node.jjtGetNumChildren();
		for(int i=0; i<n; i++)
			node.jjtGetChild(i).jjtAccept(this, null);
		for(int i=0; i<n; i++)
			scalerStore.decStack();
		scalerStore.incStack();
		curCommandList.addCommand(FUN, code, (short) n);
	}

	/**
	 * Copies the values of variables changed by assignments in the evaluated
	 * expressions back to the JEP variables.
	 */
	public void updateJepVariables() {
		scalerStore.updateJepVariables();
	}

	/**
	 * Returns a copy of this evaluator with a copy of its store,
	 * for use by another thread. Command lists compiled by this object
	 * can be evaluated by the copy.
	 * @return the copy
	 */
	public RpEval duplicate() {
		RpEval ret = new RpEval(jep);
		ret.customFunctionCommands = new ArrayList<PostfixMathCommandI>(customFunctionCommands);
		ret.scalerStore = scalerStore.duplicate();
		return ret;
	}

	/**
	 * Stops following the JEP variables.
	 */
	public void cleanUp() {
		scalerStore.cleanUp();
	}

	@Override
	protected Object getConstantValue(short index) {
		return scalerStore.getConstant(index);
	}
}
