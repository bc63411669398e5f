/*
 * Compiles an expression tree that carries dimension annotations into a flat list of numeric
 * commands, then runs that list against three typed stores: one for scalars, one for vectors and
 * one for matrices. Compilation walks the tree through the visit methods, which append commands in
 * postfix order to curCommandList. While they do so, they count for each store how deep its stack
 * grows and how many result slots ("heap" slots) it needs, and alloc then sizes the stores.
 * evaluate rewinds the stores and interprets each command with a switch, popping operands from the
 * matching store and pushing results back. Results and vector or matrix variables live in reused
 * internal objects, so callers copy them out with the convert methods before the next evaluation.
 * MrpVarRef handles bind variables directly to store slots, with no name lookup.
 */
package com.brarovel.extensions.fastmatrix;

import com.brarovel.extensions.fastreal.AbstractEval;
import com.brarovel.extensions.matrix.DimensionVisitor;
import com.brarovel.extensions.matrix.Dimensions;
import com.brarovel.extensions.matrix.MatrixFactoryI;
import com.brarovel.extensions.matrix.MatrixI;
import com.brarovel.extensions.matrix.VectorI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.BinaryFunction;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.NaryBinaryFunction;
import com.brarovel.jep.functions.NaryFunction;
import com.brarovel.jep.functions.UnaryFunction;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.reals.RealNaryFunction;
import com.brarovel.jep.reals.RealNullaryFunction;
import com.brarovel.jep.reals.RealUnaryFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * An evaluator for matrices is much the same as one that evaluated doubles
 * except that there are now three stacks: scalers, vectors 
 * and matrices.
 */
public final class MrpEval extends AbstractEval {

	private static final long serialVersionUID = 350L;

	// Need an implementation of MatrixFactory
	private MatrixFactoryI mfac;
	
	// when referencing vector elements from user, 
	// e.g. V[0] the index is shifted by indexShift,
	// which is -1 by default as most
	// mathematical notation bases the first element at 1
	private int indexShift = -1;

	// place to store result 
	private final ScalerObj scalerRes=new ScalerObj(0.0);
	
	// Stores for constants and variables
	MScalerStore scalerStore = new MScalerStore(this);
	/**
	 * Vector store, selected by type code 5: holds vector constants and variables, a vector
	 * operand stack, and result slots that are requested with a length.
	 */
	private final VecStore vnStore = new VecStore(this);
	/**
	 * Matrix store, selected by type code 15: the same roles as the vector store, with result
	 * slots requested by rows and columns.
	 */
	private final MatStore mnnStore = new MatStore(this);

	/**
	 * Argument buffers for custom functions that take vectors. getArgNumber appends one zero
	 * vector per vector argument at compile time and encodes its position as an even code (2 for
	 * the first, 4 for the second). At evaluation, getFunctionArgument copies the popped operand
	 * into that buffer before the call.
	 */
	private List<VectorI> vectorArgs = new ArrayList<VectorI>();
	/**
	 * Matrix counterpart of vectorArgs; matrix positions are encoded as odd codes (3 for the
	 * first, 5 for the second).
	 */
	private List<MatrixI> matrixArgs = new ArrayList<MatrixI>();

	// current command being compiled
	private MrpCommandList curCommandList;

	/**
	 * Natural log of 10, used to turn Math.log into base 10 in the built-in log, e.g. log10(1000)
	 * = 6.9078 / 2.3026 = 3.
	 */
	private final static double LOG10 = Math.log(10);

	// local storage for args to functions
	private final Stack<Object> stack = new Stack<Object>();
	/**
	 * Reusable argument arrays for custom functions with one to four scalar arguments, so a call
	 * allocates no new array. The double arrays feed RealNaryFunction and the Double arrays feed
	 * NaryFunction; their contents are overwritten on every call.
	 */
	private final double[] unaryArgs = new double[1];
	private final Double[] unaryArgsD = new Double[1];
	private final double[] binaryArgs = new double[2];
	private final Double[] binaryArgsD = new Double[2];
	private final double[] triArgs = new double[3];
	private final Double[] triArgsD = new Double[3];
	private final double[] quartArgs = new double[4];
	private final Double[] quartArgsD = new Double[4];
	
	/**
	 * Contructor accepts a reference to a Jep instance
	 * which is used for the symbol table and the operator
	 * table, and also to get the instances to be used
	 * for evaluating functions, and a MatrixFactoryI instance
	 * to be used to create vector/matrix instances to hold results.
	 * @param jep
	 * @param mfac
	 */
	public MrpEval(Jep jep, MatrixFactoryI mfac)
	{
		super(jep);
		// Within this class the factory creates the function argument buffers and the objects
		// returned by the convert methods.
		this.mfac = mfac;
	}

	
	/**
	 * Reads the dimensions that DimensionVisitor attached to the node, so the tree must have been
	 * annotated by that visitor before compile walks it.
	 */
	@SuppressWarnings("javadoc")
	private Dimensions getDimensions(Node node) {
		return (Dimensions) node.getHook(DimensionVisitor.DIM_KEY);
	}

	/**
	 * Compile the node to reverse polish notation,
	 * followed by an assignment of the result to the variable.
	 * @param var the variable which receives the result
	 * @param node an AST representing the expression
	 * @return the mrp equivalent
	 * @throws ParseException if the AST contains undefined items
	 *  or has bad or undefined dimensions
	 */
	public final MrpCommandList compile(Variable var, Node node) throws ParseException {
		// The expression is compiled first, and the assign command is appended after its commands
		// so that it acts on the finished result.
		MrpCommandList mcl = compile(node);
		// The target's dimensions come from its own hook, not from the expression, so the variable
		// must already carry DimensionVisitor dimensions.
		Dimensions dim = (Dimensions) var.getHook(DimensionVisitor.DIM_KEY);
		MObjStore store = getStoreByDimType(getDimType(dim));
		// addVar gives the variable's slot in the store for its type; that slot is the operand of
		// the assign command.
		short varIndex = (short) store.addVar(var, dim);
		// One slot of the target's type is dropped from that store's counted stack depth after the
		// assignment.
		store.decStack();
		// Command 20 is assign; its operands are the type code and the variable slot, as read by
		// case 20 in evaluate.
		mcl.addCommand((short) 20, getDimType(dim), varIndex);
		return mcl;
	}

	/**
	 * Compile the node to reverse polish notation.
	 * @param node an AST representing the expression
	 * @return the mrp equivalent
	 * @throws ParseException if the AST contains undefined items
	 *  or has bad or undefined dimensions
	 */
	public final MrpCommandList compile(Node node) throws ParseException {
		// The visit methods append to this field, so a fresh list must be in place before the walk
		// starts.
		curCommandList = new MrpCommandList();

		// Rewinds the three stores so the stack depths and slots counted during this walk start
		// afresh.
		resetStores();
		
		try {
			// Each visit method handles its operands before emitting its own command, which yields
			// postfix order.
			node.jjtAccept(this, null);
		} catch (ParseException ep) {
			// Parse errors pass through unchanged; any other JepException from the walk is
			// wrapped, so compile throws a single checked exception type.
			throw ep;
		} catch (JepException jepEx) {
			throw new ParseException(jepEx);
		}

		// allocate memory in stores
		scalerStore.alloc();
		// Allocation happens only after the walk, once every push and heap slot of the expression
		// has been counted.
		vnStore.alloc();
		mnnStore.alloc();

		// get dims and type of result
		Dimensions dim=getDimensions(node);
		// The result type code tells evaluate which store to pop the final value from.
		curCommandList.setResultDim(dim, getDimType(dim));

		// return command list
		return curCommandList;
	}

	// Vectors (1D) and Matrices (2D) are stored in seperate stores
	// according to the dimension.
	// But scalars are a special case, as they can be stored in either the 
	// vector or matrix stack. So there is a seperate store.
	// Type codes: 1 scaler, 5 vector, 15 matrix, 16 higher order.
	
	private final static short getDimType(Dimensions dim) {
		if(dim.is0D())
			return 1;
		else if(dim.is1D())
			return 5;
		else if(dim.is2D())
			return 15;
		else
			return 16;
	}

	
	/**
	 * Packs a shape into one short for function-call commands: 1 for a scalar, the length for a
	 * vector, and rows<<8 plus columns for a matrix, e.g. 3x4 gives 3*256+4 = 772. Each size must
	 * fit in eight bits, hence the 255 limit. unaryFunction tests this value against 1 to detect a
	 * scalar result.
	 */
	private short getBigDimType(Dimensions dim) throws ParseException {
		if(dim.is0D())
			return 1;
		else if(dim.is1D()) {
			int c = dim.getFirstDim();
			if(c>=256) 
				throw new ParseException("Max suported dimensions is 255");
			else 
				return (short) c;
		}
		else if(dim.is2D()) {
			int r = dim.getFirstDim();
			int c = dim.getLastDim();
			if((r<256)&&(c<256))
			return (short) ((r<<8) + c);
			else 
				throw new ParseException("Max suported dimensions is 255");
		}
		else throw new ParseException("Only two and three dimensional arguments supported");
	}

	
	/**
	 * Derives a shape from a live value; getVarRef uses it when a variable has no dimension hook.
	 * Any Number counts as a scalar.
	 */
	final Dimensions getDimByValue(Object obj) throws ParseException {
		if (obj instanceof MatrixI)
			return ((MatrixI) obj).getDimensions();
		else if (obj instanceof VectorI)
			return ((VectorI) obj).getDimensions();
		else if (obj instanceof Number)
			return Dimensions.ONE;
		else
			throw new ParseException(
					"Sorry, can only handle scaler, vectors and matrices");
	}

	
	/**
	 * Returns null for codes that have no store, such as 16, and callers dereference the result
	 * directly.
	 */
	private final MObjStore getStoreByDimType(short type) {
		switch(type) {
		case 1: return scalerStore;
		case 5: return vnStore;
		case 15: return mnnStore;
		default: return null;
		}
	}

	/**
	 * Mirrors at compile time one push that the emitted command will make at evaluation, on the
	 * store that holds values of this shape.
	 */
	private final void incStackByDim(Dimensions dim) {
		MObjStore store = getStoreByDimType(getDimType(dim));
		store.incStack();
	}

	/**
	 * Counterpart of incStackByDim; records one pop from the matching store's counted stack.
	 */
	private final void decStackByDim(Dimensions dim) throws ParseException {
		MObjStore store = getStoreByDimType(getDimType(dim));
		store.decStack();
	}

	/**
	 * Reserves a result slot for an operation's output and returns its index, which becomes a
	 * command operand. For a scalar it still bumps the scalar heap count but returns -1, which
	 * storeFunctionResult and binaryFunction read as a scalar result; shapes above order 2 get
	 * Short.MIN_VALUE.
	 */
	private short incHeapByDim(Dimensions dim) {
		switch(dim.order()) {
		case 0:
			scalerStore.incHeap();
			return -1;
		case 1:
			return vnStore.incHeap(dim.getFirstDim());
		case 2:
			return mnnStore.incHeap(dim.getFirstDim(), dim.getLastDim());
		default:
			return Short.MIN_VALUE;
		}
	}

	/**
	 * Assigns a compile-time argument code: 1 for a scalar; for a vector, it appends a zero buffer
	 * and returns twice the list size (first 2, second 4); for a matrix, twice the size plus one
	 * (first 3, second 5). Higher orders give 0. getVectorMatrixArg reverses the encoding.
	 */
	private short getArgNumber(Dimensions dim) throws EvaluationException {
		if(dim.is0D())
			return 1;
		else if(dim.is1D()) {
			VectorI v= mfac.zeroVec(dim.getFirstDim()); 
			vectorArgs.add(v);
			return (short)((vectorArgs.size()<<1)); //even means 1D VectorI
		}
		else if(dim.is2D()) {
			MatrixI m= mfac.zeroMat(dim.getFirstDim(),dim.getLastDim()); 
			matrixArgs.add(m);
			return (short)((matrixArgs.size()<<1)+1); //odd means 2D matrix
		} else
			return (short) 0;
	}

	
	/**
	 * Decodes an argument code. 1 is a scalar with no buffer; otherwise parity picks the list, and
	 * halving minus one gives the position, e.g. 5 >> 1 = 2, minus 1 is index 1 in matrixArgs.
	 */
	private Object getVectorMatrixArg(short index) {
		if(index==1) return null;
		else if(index%2==0)
			return vectorArgs.get((index >> 1) - 1);
		else
			return matrixArgs.get((index >> 1) - 1);
	}

	// add a constant value to the appropriate const store
	private final void addConstant(Object obj) throws ParseException
	{
			short index;
			// Numbers of any boxed type are widened to double. Each such constant is counted as
			// one scalar push and emitted as command 0 with type 1 and its constant slot.
			if (obj instanceof Number) {
				double val = ((Number) obj).doubleValue();
				scalerStore.incStack();
				index = scalerStore.addConstant(val);
				curCommandList
						.addCommand((short) 0, (short) 1, index);
			} else if(obj instanceof Boolean) {
				// Booleans become 1.0 for true and 0.0 for false, so logical values mix with the
				// scalar operators.
				boolean bVal = (Boolean)obj;
				scalerStore.incStack();
				index = scalerStore.addConstant(bVal?1.0:0.0);
				curCommandList
				.addCommand((short) 0, (short) 1, index);
			} else if (obj instanceof VectorI) {
				VectorI vec = (VectorI) obj;
				// A vector whose dimensions classify as 0D is stored as a scalar constant taken
				// from its single element, which must be a Double for the cast to succeed.
				short type = getDimType(Dimensions.valueOf(vec));
				
				if(type==1) {
					Double val = (Double) vec.getEle(0);
					index = scalerStore.addConstant(val);
					scalerStore.incStack();
					curCommandList.addCommand((short) 0,type, index);
				} else {
					index = vnStore.addConstant(vec);
					vnStore.incStack();
					curCommandList.addCommand((short) 0, type, index);
				}
			} else if (obj instanceof MatrixI) {
				MatrixI mat = (MatrixI) obj;
				short type = getDimType(Dimensions.valueOf(mat));
				mnnStore.incStack();
				index = mnnStore.addConstant(mat);
				curCommandList.addCommand((short) 0,type, index);
			} else
				throw new ParseException("RpeEval: only constants "
						+ "of double type allowed, found " + obj
						+ "(" + obj.getClass().getSimpleName() + ")");
	}
	
	
	
	@Override
	public final Object visit(ASTConstant node, Object data)
			throws ParseException {
		// The walk communicates only through curCommandList, so the returned null carries nothing.
		Object obj = node.getValue();
		addConstant(obj);
		return null;
	}
	

	@Override
	public final Object visit(ASTVarNode node, Object data)
			throws ParseException {
		Dimensions dims = getDimensions(node);
		Variable var = node.getVar();
		// Variables marked constant are compiled as literals from their current value, exactly
		// like an ASTConstant.
		if(var.isConstant()) {
			Object val = var.getValue();
			addConstant(val);
			return null;
		}

		// A non-constant variable needs the node's dimension annotation to choose its store.
		if (dims == null)
			throw new ParseException(
					"No dimensions specified for node " + node.toString());
		Dimensions dimHook = (Dimensions) var.getHook(DimensionVisitor.DIM_KEY);
		// A mismatch between the node's dimensions and the variable's own hook is only printed;
		// compilation carries on with the node's dimensions.
		if (dimHook != null && !dims.equalsDim(dimHook))
			System.out.println("Variable " + var.toString()
					+ " dimensions do not match " + dimHook + " " + dims);

		short type = getDimType(dims);

		// check for duplicate variables when getting references by name
		// and then changing dimensions...
		checkOutOfDateVarRefs(var,type);
		
		// The push command refers to the variable's slot rather than its value, so each evaluation
		// reads whatever the slot holds at that time.
		MObjStore store = getStoreByDimType(type);
		short varIndex = (short) store.addVar(var,dims);
		store.incStack();
		
		curCommandList.addCommand((short) 1, type, varIndex);
		return null;
	}

	
	/**
	 * Removes var from the stores of the other two types, so that after a shape change the
	 * variable is listed only under its current type. E.g. x first compiled as a scalar and later
	 * as a 3-vector is dropped from the scalar store before being added to the vector store. Any
	 * other type code leaves every store untouched.
	 */
	void checkOutOfDateVarRefs(Variable var,int type) {
		int sclerInd = scalerStore.jepVarIndex.indexOf(var);
		int vecInd = vnStore.jepVarIndex.indexOf(var);
		int matInd = mnnStore.jepVarIndex.indexOf(var);
		
		switch(type) {
		case 1: 
			if(vecInd>=0) vnStore.removeVariable(var);
			if(matInd>=0) mnnStore.removeVariable(var);
			return;
		case 5: 
			if(sclerInd>=0) scalerStore.removeVariable(var);
			if(matInd>=0) mnnStore.removeVariable(var);
			return;
		case 15: 
			if(sclerInd>=0) scalerStore.removeVariable(var);
			if(vecInd>=0) vnStore.removeVariable(var);
			return;
		default: 
			return;
		}
	}
	
	/**
	 * Evaluate and assign.
	 * @param node
	 * @return
	 * @throws JepException 
	 * @throws ParseException 
	 */
	public Object visitAssign(ASTOpNode node) throws JepException, ParseException {
		// The right-hand side is compiled first so that its value is on the stack when the assign
		// or set-element command runs.
		Node rhs = node.jjtGetChild(1);
		rhs.jjtAccept(this, null);
		Dimensions dims = getDimensions(node);

		// getVar is null when the left side is not a plain variable; the only such form handled is
		// an element reference such as x[i] or x[i][j].
		Variable var = node.jjtGetChild(0).getVar();
		if(var==null) {
			// check for x[a] = value form
			if (opSet.getEle().equals(node.jjtGetChild(0).getOperator()))
				return visitSetEle(node);
			else 
				throw new ParseException(
					"visitAssign only implemented for simple " +
					"variables on lhs, not lvalue array elements " +
					"like x[3] = 4");
		}
		Dimensions dimHook = (Dimensions) var.getHook(DimensionVisitor.DIM_KEY);
		// Unlike in a plain variable reference, a dimension mismatch on the target is fatal here.
		if(dimHook!=null&&!dims.equalsDim(dimHook))
			throw new ParseException("visitAssign: Variable " + var.toString()
					+ " dimensions do not match " + dimHook + " " + dims);
		short type = getDimType(dims);
		// Stale entries in the other stores are cleared before addVar, so the variable ends up
		// only in the store of its new type.
		checkOutOfDateVarRefs(var, type);
		MObjStore store = getStoreByDimType(type);
		short index = (short) store.addVar(var, dims);
		// The stack counts are left as the right-hand side set them.
		curCommandList.addCommand((short) 20, type, index);
		return null;
	}

	/**
	 * Evaluate and set element to a value.
	 * @param node
	 * @return
	 * @throws JepException 
	 * @throws ParseException 
	 */
	public Object visitSetEle(ASTOpNode node) throws JepException, ParseException {
		Node lhs = node.jjtGetChild(0);
		// visit the index node(s) in reverse order,
		// but not the 'array/matrix' node
		for(int i=lhs.jjtGetNumChildren()-1; i>=1 ;i--) {
			lhs.jjtGetChild(i).jjtAccept(this, null);
		}

		// The result type is that of the assigned value: 1 for a scalar element, 5 when a whole
		// matrix row is assigned a vector.
		short resType = getDimType( getDimensions(node) );
		
		// get the structured variable
		Variable var = lhs.jjtGetChild(0).getVar();
		// The container's type and slot come from the variable's own hook, since the node's
		// dimensions describe the element, not the container.
		Dimensions dimHook = (Dimensions) var.getHook(DimensionVisitor.DIM_KEY);
		short argType = getDimType(dimHook);
		short index = (short) getStoreByDimType(argType).addVar(var, dimHook);
		// Command 29 carries the container type, its variable slot and the value type, which
		// evalSetElementOf reads as typeA, typeB and typeC.
		curCommandList.addCommand((short) 29, argType, index, resType);
		return null;
	}	

	@Override
	public final Object visit(ASTOpNode node, Object data) throws JepException {

		Operator op = node.getOperator();
		
		// Assignment is routed out before any children are visited, because visitAssign compiles
		// only the right-hand side and treats the left as a target.
		if(op==opSet.getAssign()) 
			return visitAssign(node);
		
		Object lhs = null, rhs = null;
		int nChildren = node.jjtGetNumChildren();
		
		Dimensions dims = getDimensions(node);
		// Power skips the generic child walk below and visits its operands itself, so that an
		// integer constant exponent is never pushed.
		Dimensions ldims=null, rdims=null;
		
		// visit the children first
		if(node.getOperator()!=opSet.getPower())
			node.childrenAccept(this, null);
		
		// Operand dimensions come from the children's annotations; ldims and rdims stay null for
		// missing children, which the power branch checks.
		if (nChildren >= 1)
			ldims = getDimensions(node.jjtGetChild(0));
		if (nChildren >= 2)
			rdims = getDimensions(node.jjtGetChild(1));


		// check that number of nodes child nodes according to type of operator
		if (op.isBinary() && nChildren != 2)
			throw new ParseException("RpeEval: binary operator must have "
					+ "two children, but it has " + nChildren);
		else if (op.isUnary() && nChildren != 1)
			throw new ParseException("RpeEval: unary operator must have "
					+ "one child, but it has " + nChildren);

		
		
		// Add pops two operands of equal shape and pushes one, a net drop of one in that store's
		// count. The result goes into a fresh heap slot whose index is the command operand.
		if (op == opSet.getAdd()) {
			if(!dims.equalsDim(ldims)||!dims.equalsDim(rdims))
				throw new ParseException("RpeEval: dims for add must be equal");
			
			decStackByDim(dims);
			short index = incHeapByDim(dims);
			curCommandList.addCommand((short) 2, getDimType(dims), index );
			
		} else if (op == opSet.getSubtract()) {
			// Same shape rule and bookkeeping as add, emitting command 3.
			if(!dims.equalsDim(ldims)||!dims.equalsDim(rdims))
				throw new ParseException("RpeEval: dims for add must be equal");
			
			short index = incHeapByDim(dims);
			curCommandList.addCommand((short) 3, getDimType(dims), index );
			decStackByDim(dims);
			
		} else if (op == opSet.getUMinus()) {
			// Negation leaves the stack depth unchanged, one operand in and one out, but needs its
			// own result slot.
			short index = incHeapByDim(dims);
			curCommandList.addCommand((short) 21, getDimType(dims), index);
		} else if (op == opSet.getUPlus()) {
			// do nothing
			return null;
		} 

		else if (op == opSet.getMultiply()) {
			// Multiply pops right, then left, and pushes the result shape that DimensionVisitor
			// assigned, e.g. matrix times vector gives a vector and vector times vector gives a
			// matrix (see mulVnVn). The command holds both operand types and the heap slot.
			decStackByDim(rdims);
			decStackByDim(ldims);
			incStackByDim(dims);
			short index = incHeapByDim(dims);
			curCommandList.addCommand((short) 4,
					getDimType(ldims), getDimType(rdims), index  );
		} else if (op == opSet.getDivide()) {
			// Division is only by a scalar; evaluate dispatches on the left operand's type alone.
			if (!rdims.is0D())
				throw new ParseException("RHS operands of / operator must be a Scaler");
			decStackByDim(rdims);
			decStackByDim(ldims);
			incStackByDim(dims);
			short index = incHeapByDim(dims);
			curCommandList.addCommand((short) 5,
							getDimType(ldims),getDimType(rdims), index  );
		}

		
		else if (op == opSet.getMod()) {
			// Scalar-only operators count one scalar push and one pop per operand, a net single
			// pop.
			if (ldims.is0D() && rdims.is0D()) {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 6, (short) 1);
			} else
				throw new ParseException("Dimensions of operands for "
						+ "% operator must both be one");
		}
		
		
		else if (op == opSet.getPower()) {
			if (ldims == null || rdims == null)
				throw new ParseException("BAD DIMS");

			// Only scalar powers are compiled. The base is visited here because the generic child
			// walk was skipped for power.
			if (ldims.is0D() && rdims.is0D()) {
				Node lnode = node.jjtGetChild(0);
				Node rnode = node.jjtGetChild(1);
				lnode.jjtAccept(this, null);

				// integer constant powers are computed by repeated multiplication
				if (rnode instanceof ASTConstant) {
					Object nVal = ((ASTConstant) rnode).getValue();
					if (nVal instanceof Number) {
						double dnVal = ((Number) nVal).doubleValue();
						// shortValue truncates and wraps to 16 bits, so comparing it with the
						// double value rejects both fractions (2.5 gives 2) and out-of-range
						// values (70000 gives 4464); those take the general path.
						short inVal = ((Number) nVal).shortValue();
						// A non-negative whole constant exponent becomes command 22, with the
						// exponent as operand and no exponent push. A negative one, e.g. x^-2,
						// becomes x^2 followed by command 23, the reciprocal, giving 1/x^2.
						if (dnVal >= 0.0 && dnVal == inVal) {
							curCommandList.addCommand((short) 22, inVal);
							return null;
						} else if (dnVal == inVal) {
							curCommandList.addCommand((short) 22, (short)-inVal);
							curCommandList.addCommand((short) 23, (short)1);
							return null;
						}
					}
				}

				// General case: the exponent is pushed as well, and command 7 pops both and pushes
				// one, so the scalar count drops by one.
				rnode.jjtAccept(this, null);
				scalerStore.decStack();
				curCommandList.addCommand((short) 7, (short) 1);
				return null;
			} else
				throw new ParseException("Dimensions of operands for "
						+ "^ operator must both be one");
		}
		
		else if(op==opSet.getList()) 
		{
			visitList(node, nChildren, dims);
		}


		else if(op==opSet.getDot()) {
			// A dot product of two vectors yields a scalar: one scalar push and two pops from the
			// operands' store. evaluate implements only type 5.
			scalerStore.incStack();
			decStackByDim(rdims);
			decStackByDim(ldims);
			curCommandList.addCommand((short) 18, getDimType(ldims));
		}
		else if(op==opSet.getCross()) {
			// Two 3-vectors give a 3-vector in a new vector heap slot, a net single vector pop.
			// Two 2-vectors give the scalar z-component, pushed on the scalar stack.
			if(ldims.equalsDim(Dimensions.THREE)&&
					rdims.equalsDim(Dimensions.THREE)) {
				vnStore.decStack();
				short index3 = vnStore.incHeap(3);
				curCommandList.addCommand((short) 19, (short)3, index3);
			} else if(ldims.equalsDim(Dimensions.TWO)&&
					rdims.equalsDim(Dimensions.TWO)) {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 19, (short)2);
			} else
				throw new ParseException("Bad dimensions for cross product " + ldims + " " + rdims);
		}


		else if (op == opSet.getEQ()) {
			// Operands of different shapes can never be equal, so the result is decided at compile
			// time as the constant 0, or 1 for !=.
			if (!ldims.equalsDim(rdims)) {
				decStackByDim(ldims);
				decStackByDim(rdims);
				addConstant(0);
			} else {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 16, getDimType(ldims));
			}
		} else if (op == opSet.getNE()) {
			if (!ldims.equalsDim(rdims)) {
				decStackByDim(ldims);
				decStackByDim(rdims);
				addConstant(1);
			} else {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 15, getDimType(ldims));
			}
		} else if (op == opSet.getLT()) {
			// Ordering comparisons accept scalars only and yield a scalar; codes 11 to 14 are <,
			// <=, >, >=.
			if (ldims.is0D() && rdims.is0D()) {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 11, (short) 1);
			} else
				throw new ParseException("Dimensions of operands for "
						+ "< operator must both be one");
		} else if (op == opSet.getGT()) {
			if (ldims.is0D() && rdims.is0D()) {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 13, (short) 1);
			} else
				throw new ParseException("Dimensions of operands for "
						+ "> operator must both be one");
		} else if (op == opSet.getLE()) {
			if (ldims.is0D() && rdims.is0D()) {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 12, (short) 1);
			} else
				throw new ParseException("Dimensions of operands for "
						+ "<= operator must both be one");
		} else if (op == opSet.getGE()) {
			if (ldims.is0D() && rdims.is0D()) {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 14, (short) 1);
			} else
				throw new ParseException("Dimensions of operands for "
						+ ">= operator must both be one");
		} else if (op == opSet.getAnd()) {
			// Logical operators are scalar-only: code 8 is and, 9 is or and 10 is not.
			if (ldims.is0D() && rdims.is0D()) {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 8,  (short) 1);
			} else
				throw new ParseException("Dimensions of operands for "
						+ "&& operator must both be one");
		} else if (op == opSet.getOr()) {
			if (ldims.is0D() && rdims.is0D()) {
				scalerStore.incStack();
				decStackByDim(ldims);
				decStackByDim(rdims);
				curCommandList.addCommand((short) 9, (short) 1);
			} else
				throw new ParseException("Dimensions of operands for "
						+ "|| operator must both be one");
		} else if (op == opSet.getNot()) {
			if (!ldims.is0D())
				throw new ParseException("Dimension of operand for not "
						+ "operator must be one");
			scalerStore.incStack();
			decStackByDim(ldims);
			curCommandList.addCommand((short) 10, (short) 1);
		}else if (op == opSet.getEle()) 
		{
			// check if x[a][b] form
			// where a, b are scalers
			if(nChildren==3) {
				// x[a][b] arrives as one element node with three children. With both indices
				// scalar it yields a scalar, emitted as command 26 with second type 16 so that
				// evalElementOf reads two indices.
				Dimensions dim2 = getDimensions(node.jjtGetChild(2));
				if(rdims.is0D()&&dim2.is0D()) {
					decStackByDim(dim2);
					decStackByDim(rdims);
					decStackByDim(ldims);
					scalerStore.incStack();
					curCommandList.addCommand((short) 26, getDimType(ldims), (short) 16);
					return null;
				} else
					throw new ParseException("RpeEval: x[a][b], both a, b, must be scalers");
			}
			
			
			// Single index: x[a] on a vector gives a scalar, on a matrix a row vector. The result
			// type and heap slot go with the command for the row case.
			decStackByDim(rdims);
			decStackByDim(ldims);
			incStackByDim(dims);
			
			short type = getDimType(dims);
			short index = incHeapByDim(dims);
			curCommandList.addCommand((short) 26, getDimType(ldims), getDimType(rdims), type, index);
		}
		else
			throw new ParseException("RpeEval: Sorry unsupported operator: " + node.getName());
		
		return null;
	}

	
	/**
	 * Builds a vector from scalar children (command 24 with length and slot) or a matrix from row
	 * vectors whose length equals the column count (command 28 with rows, columns and slot). Only
	 * the first child's shape is inspected. E.g. [[1,2],[3,4]] pops two 2-vectors and pushes one
	 * 2x2 matrix.
	 */
	private void visitList(ASTOpNode node, int nChildren, Dimensions dims)
			throws ParseException {
		incStackByDim(dims);
		short index = incHeapByDim(dims);
		
		Dimensions dim0 = getDimensions(node.jjtGetChild(0));
		if(dims.is1D()&&dim0.is0D()){
			// Each element of a 1D list is one scalar pushed by a child, so numEles scalar pops
			// are counted.
			for (int i = 0; i < dims.numEles(); i++)
				scalerStore.decStack();
			curCommandList.addCommand((short) 24, (short) dims.getFirstDim(),
					index);
		} else if(dims.is2D()&&dim0.is1D()&&dims.getLastDim()==dim0.getFirstDim()){
			for (int i = 0; i < nChildren; i++)
				vnStore.decStack();
			curCommandList.addCommand((short) 28, (short) dims.getFirstDim(),
					(short) dims.getLastDim(), index);
		} else 
			throw new ParseException("Bad dims for list creation " + dims + " " + dim0);
	}

	
	@Override
	public final Object visit(ASTFunNode node, Object data)
			throws JepException {
	
		Object lhs=null, rhs=null;
		int nChildren = node.jjtGetNumChildren();
		Dimensions ldims=null, rdims=null;
		Dimensions rtnDims = getDimensions(node);
		
		// visit children
		node.childrenAccept(this, null);

		if (nChildren >= 1)
			ldims = getDimensions(node.jjtGetChild(0));
		if (nChildren >= 2)
			rdims = getDimensions(node.jjtGetChild(1));
		
		PostfixMathCommandI pfmc = node.getPFMC();
		
		// Nullary functions must return a scalar; calls with three or more arguments need a scalar
		// result and scalar first two arguments.
		if(nChildren==0) {
			if (!rtnDims.is0D())
				throw new ParseException("RpeEval: Function '"
						+ node.getName() + "' not supported: "
						+ "only nullary functions with scalar results are supported");
		} else if(nChildren==1) {
			if (rtnDims.is0D() && !ldims.is0D()) {}
		} else if(nChildren==2) {
			if (rtnDims.is0D() && ldims.is0D() && !rdims.is0D()) {}
		} else if (!rtnDims.is0D() || !ldims.is0D() || !rdims.is0D()) 
			throw new ParseException("RpeEval: Function '"
					+ node.getName() + "' not supported: "
					+ "only nullary functions with scalar results are supported");
		
		// getUserFunction gives either a built-in code or an index at or above
		// FIRST_CUSTOM_FUNCTION into customFunctionCommands. Custom functions that need callback
		// evaluation of their arguments cannot run from a flat command list.
		short function = getUserFunction(node.getName(), pfmc);
		if (function >= FIRST_CUSTOM_FUNCTION && pfmc instanceof CallbackEvaluationI)
			throw new ParseException("RpeEval: Sorry function '" + node.getName()
					+ "' not support: it implements CallbackEvaluationI.");

		int expectedParams = pfmc.getNumberOfParameters();
		// -1 means the function accepts any number of arguments.
		if (expectedParams != -1 && expectedParams != nChildren)
			throw new ParseException("RpEval: miss match between expected "
					+ "number of arguments " + expectedParams
					+ " and actual number of arguments " + nChildren);
		
		
		// Every arity uses the same bookkeeping: one pop per argument from its store, one push of
		// the result shape, and a heap slot for the result.
		if(nChildren==0) {
			incStackByDim(rtnDims);
			short index = incHeapByDim(rtnDims);
			curCommandList.addCommand((short) 50, function, index );
		} 
		else if(nChildren==1) {
			decStackByDim(ldims);
			incStackByDim(rtnDims);
			short index = incHeapByDim(rtnDims);
			// Unary command operands are aux1 function, aux2 argument code, aux3 packed result
			// shape and aux4 result slot. A scalar-to-scalar call has aux2 = aux3 = 1, which
			// unaryFunction uses as its fast path.
			short arg0Index = getArgNumber(ldims);
			curCommandList.addCommand((short) 51, function, arg0Index, 
					getBigDimType(rtnDims), index);
		}
		else if(nChildren==2) {
			decStackByDim(ldims);
			decStackByDim(rdims);
			incStackByDim(rtnDims);
			short index = incHeapByDim(rtnDims);
			short arg0Index = getArgNumber(ldims);
			short arg1Index = getArgNumber(rdims);
			// Both argument codes are packed into one short, with the second in the high byte: two
			// scalars give (1<<8)+1 = 257. Each code must therefore fit in eight bits.
			if ((arg0Index<256)&&(arg1Index<256))
				curCommandList.addCommand((short) 52, function, 
						(short) ((arg1Index<<8) + arg0Index), getBigDimType(rtnDims), index );
			else 
				throw new ParseException("Limit of 256 separate arguments "
						+ "to binary function calls. Attempted use arguments " 
						+ arg0Index + " and " + arg1Index );
		}
		else if(nChildren==3) {
			decStackByDim(ldims);
			decStackByDim(rdims);
			decStackByDim(getDimensions(node.jjtGetChild(2)));
			incStackByDim(rtnDims);
			short index = incHeapByDim(rtnDims);
			// Three- and four-argument commands carry only the function code and result slot;
			// their evaluators pop scalars only.
			curCommandList.addCommand((short) 53, function, index);
		}
		else if(nChildren==4) {
			decStackByDim(ldims);
			decStackByDim(rdims);
			decStackByDim(getDimensions(node.jjtGetChild(2)));
			decStackByDim(getDimensions(node.jjtGetChild(3)));
			incStackByDim(rtnDims);
			short index = incHeapByDim(rtnDims);
			curCommandList.addCommand((short) 54, function, index);
		} 
		else {
			for(int i=0; i<nChildren; i++) {
				Node child = node.jjtGetChild(i);
				Dimensions dim = getDimensions(child);
				decStackByDim(dim);
			}
			incStackByDim(rtnDims);
			short index = incHeapByDim(rtnDims);

			// the command code is 50 plus the number of arguments
			curCommandList.addCommand((short)(50+nChildren), function, index);
		} 
		return null;
	}

	/**
	 * Evaluates the MrpCommandList returning an MrpRes
	 * object. The ScalerObj returned is an internal reference,
	 * not a copy and will be updated by calls to other methods of eval.
	 * Each MrpRes object must be converted to another form before 
	 * a call to evaluate otherwise it will change.
	 * @param cmdList the commands to evaluate
	 * @return a MrpRes object of the correct dimensions, or null if
	 *  evaluation of a vector or matrix valued expression fails
	 */
	public final MrpRes evaluate(MrpCommandList cmdList) {
		
		// Rewinds the stores so each run starts from the same state that compile counted against.
		resetStores();
		
		int numCmds = cmdList.getNumCommands();

		try {
			for(short cNum =0; cNum < numCmds; cNum++) {
				// Commands run in list order. aux1 to aux4 hold operands whose meaning depends on
				// the command code, as written by the visit methods.
				MrpCommandList.MrpCommand cmd = (MrpCommandList.MrpCommand) cmdList.commands[cNum];
				short command = cmd.command;
				
				short type1, type2, type3, type4;
				type1 = cmd.aux1;
				type2 = cmd.aux2;
				type3 = cmd.aux3;
				type4 = cmd.aux4;
	
				// type codes: 1 scaler, 5 vector, 15 matrix
				switch(command) {
				case 0: // push constant
					switch(type1){
					case 1: 
						scalerStore.pushConstant(type2); break; 
					case 5: 
						vnStore.pushConstant(type2); break; 
					case 15: 
						mnnStore.pushConstant(type2); break; 
					} break;
				case 1: // push variable
					switch(type1){
					case 1: scalerStore.pushVariable(type2); break; 
					// Vector and matrix variables are pushed as the variable's own object, not a
					// copy, so an operation that wrote into its operand would change the variable.
					case 5: vnStore.stack[vnStore.sp++] = vnStore.vars[type2]; break; 
					case 15: mnnStore.stack[mnnStore.sp++] = mnnStore.vars[type2]; break; 
					} break;
				case 2: // add
					switch(type1){
					case 1: scalerStore.add(); break; 
					case 5: vnStore.add(type2); break; 
					case 15: mnnStore.add(type2); break; 
					} break;
				case 3: // subtract
					switch(type1){
					case 1: scalerStore.sub(); break; 
					case 5: vnStore.sub(type2); break; 
					case 15: mnnStore.sub(type2); break;
					} break;
				case 4: // multiply
					switch(type1) {
					case 1: 
						switch(type2) {
						case 1: scalerStore.mulS(); break;
						case 5: vnStore.mulS(cmd.aux3); break;
						case 15: mnnStore.mulS(cmd.aux3); break;
						}
						break;
					case 5: 
						switch(type2) {
						case 1: vnStore.mulS(cmd.aux3); break;
						// The right operand is popped first into t2. Putting both pops in one
						// argument list would pass the top of stack, the right operand, as lhs,
						// since Java evaluates arguments left to right.
						case 5: {
							VecObj t2 = vnStore.stack[--vnStore.sp]; //used to separate out the single statements and dependancies 
							mulVnVn(vnStore.stack[--vnStore.sp],t2,cmd.aux3); break;
							}
						// Mixed vector and matrix operands come from separate stores, so popping
						// both inline yields the right operands in either order.
						case 15: mulVnMnn(vnStore.stack[--vnStore.sp],
														mnnStore.stack[--mnnStore.sp],
														cmd.aux3); break;
						}
						break;
					case 15: 
						switch(type2) {
						case 1: mnnStore.mulS(cmd.aux3); break;
						case 5: mulMnnVn(mnnStore.stack[--mnnStore.sp],
														vnStore.stack[--vnStore.sp],
														cmd.aux3); break;
						case 15: {
							MatObj t2 = mnnStore.stack[--mnnStore.sp];
							mulMnnMnn(mnnStore.stack[--mnnStore.sp],t2,cmd.aux3); break;
							}
						}
						break;
					}
					break;
				case 5: // divide
					switch(type1){
					case 1: scalerStore.divS(); break; 
					case 5: vnStore.divS(cmd.aux3); break; 
					case 15: mnnStore.divS(cmd.aux3); break;
					} break;
				case 7: scalerStore.pow(); break;
				// powN reads the exponent from aux1, where compile stored it as the only operand.
				case 22: scalerStore.powN(cmd.aux1); break;
				case 23: scalerStore.recroprical(); break;
				case 21: // negate
					switch(type1) {
					case 1: scalerStore.neg(); break;
					case 5: vnStore.neg(cmd.aux2); break;
					case 15: mnnStore.neg(cmd.aux2); break;
					} break;
				case 6: scalerStore.mod(); break;
				case 19: // cross product
					switch(type1) {
					// aux1 is the vector length here, not a type code: 3 gives a 3-vector in slot
					// aux2, 2 gives a scalar.
					case 3: crossV3(cmd.aux2); break;
					case 2: crossV2(); break;
					}
					break;
				case 8: scalerStore.and(); break;
				case 9: scalerStore.or(); break;

				case 18: // dot product
					switch(type1) {
					case 5: dotVn(); break;
					} break;
					
				case 10:
					scalerStore.not(); break;
				case 16: // equals
					switch(type1) {
					case 1: scalerStore.eq(); break;
					case 5: vnStore.eq(); break;
					case 15: mnnStore.eq(); break;
					} break;
				case 15: // not equals
					switch(type1) {
					case 1: scalerStore.ne(); break;
					case 5: vnStore.ne(); break;
					case 15: mnnStore.ne(); break;
					} break;
				case 11:
					scalerStore.lt();
					break;
				case 12:
					scalerStore.le();
					break;
				case 13:
					scalerStore.gt();
					break;
				case 14:
					scalerStore.ge();
					break;
				case 20: // assign
					switch(type1) {
					case 1:
						scalerStore.assign(type2);
						break;
					case 5:
						vnStore.assign(type2);
						break;
					case 15:
						mnnStore.assign(type2);
					}
					break;
				case 26: // element of
					evalElementOf(type1, type2, type3, type4);
					break;
				case 24: // make vector
					vnStore.makeList(type1, type2);
					break;
				case 28: // make matrix
					MNNfromVN(type1, type2, type3);
					break;
				case 29: // set element
					evalSetElementOf(type1, type2, type3);
					break;

				case 50:
					nullaryFunction(type1);
					break;
				case 51:
					unaryFunction(cmd);
					break;
				case 52:
					binaryFunction(cmd);
					break;
				case 53:
					ternaryFunction(type1);
					break;
				case 54:
					quaternaryFunction(type1);
					break;
				default:
					// Any code not matched above is a function call with more than four arguments;
					// the command minus 50 is the argument count.
					naryFunction(type1, cmd.command-50);
				}
			}
		} catch (EvaluationException e) {
			// A failure in any step abandons the run. Scalar expressions yield NaN in the shared
			// result object, while vector and matrix ones yield null, which the convert methods
			// turn into an exception.
			if (cmdList.getFinalType() != 1)
				return null;
			scalerRes.value=Double.NaN;
			return scalerRes;
		}
		switch (cmdList.getFinalType()) {
		case 1:
			// The same ScalerObj is reused for every scalar result, so its value changes on the
			// next evaluate.
			scalerRes.value= scalerStore.popDouble();
			return scalerRes;
		case 5:
			// Vector and matrix results are the store's own objects, a heap slot or a variable,
			// returned without copying.
			return vnStore.stack[--vnStore.sp];
		case 15:
			return mnnStore.stack[--mnnStore.sp];
		default:
			return null;
		}
	}
	
	/**
	 * Implements command 26; typeA is the container type and typeB the index type. With one scalar
	 * index, a vector yields one element and a matrix yields row i copied into heap slot resIndex.
	 * Matrices are row-major, element (r, c) at data[r*cols + c].
	 */
	private void evalElementOf(
			short typeA, short typeB, short type, short resIndex) 
	{
		if(typeB==1) {
			// indexShift turns a 1-based user index into an array offset: V[1] reads data[0].
			int i = (int) scalerStore.popDouble() + indexShift;
			double val=Double.NaN;
			switch(typeA) {
			case 5:
				val = vnStore.popVecObj().data[i];
				scalerStore.pushDouble(val);
				break;
			case 15:
				MatObj a = mnnStore.popMatObj();
				switch(type) {
				case 5:
					VecObj v = vnStore.getHeapObj(resIndex);
					for(int j=0; j<a.cols; j++) {
						v.data[j] = a.data[i*a.cols+j];
					}
					vnStore.pushVecObj(v);
					break;
				}
				
				break;
			}
		} else if(typeB==5
				||typeB==16) 
		{
			// i takes the index pushed last, the second one, and j the first. So M[2][3] with the
			// default shift reads data[(2-1)*cols + (3-1)]: row 1, column 2 counting from zero.
			int i = (int) scalerStore.popDouble() + indexShift;
			int j = (int) scalerStore.popDouble() + indexShift;
			double val= 0.0;
			switch(typeA) {
			case 15:
				MatObj a = mnnStore.popMatObj();
				val = a.data[j*a.cols+i];
				scalerStore.pushDouble(val);
				break;
			}
		}
	}

	/**
	 * Implements command 29 for x[i] = v, M[i][j] = v and M[i] = row. The first pop is the first
	 * index, since visitSetEle pushed indices last to first. The scalar value is popped and pushed
	 * back so that it stays as the expression's result.
	 */
	private void evalSetElementOf(
			short typeA, short typeB, short typeC) {
		int i = (int) scalerStore.popDouble() + indexShift;
		int j=-1;
		// typeA above 5 means a matrix target; a second index is read only when the value is a
		// scalar.
		if(typeA>5&&typeC==1) j = (int) scalerStore.popDouble() + indexShift;
		
		double val=0.0;
		if(typeC==1) {
			val=scalerStore.popDouble();
			scalerStore.pushDouble(val);
		}
		
		switch(typeA) {
		case 5:
			vnStore.getVarValue(typeB).data[i]=val;
			break;
		case 15:
			MatObj a = mnnStore.getVarValue(typeB);
			// j is left at -1 when the value is not a scalar. That selects whole-row assignment
			// from the vector on top of the vector stack, which is popped and pushed back.
			if(j>=0) a.setEle(i, j, val);
			else {
				VecObj v = vnStore.popVecObj();
				vnStore.pushVecObj(v);
				for(int k=0; k<a.cols; k++) {
					a.setEle(i, k, v.getEleDouble(k));
				}
			}
			break;
		}
	}

	

	/**
	 * Called at the start of both compile and evaluate.
	 */
	private void resetStores()  {
		scalerStore.rewind();
		vnStore.rewind();
		mnnStore.rewind();
	}

	// ********************************************************
	// cross products
	
	private final void crossV2() {
		// The right operand is on top, so it is popped first. The result is l0*r1 - l1*r0, e.g.
		// [1,0] x [0,1] = 1.
		VecObj rhs = vnStore.stack[--vnStore.sp];
		VecObj lhs = vnStore.stack[--vnStore.sp];
		double res = lhs.getEleDouble(0) * rhs.getEleDouble(1) - 
					 lhs.getEleDouble(1) * rhs.getEleDouble(0);
		scalerStore.pushDouble(res);
	}
	
	private final void crossV3(short index) {
		VecObj rhs = vnStore.stack[--vnStore.sp];
		VecObj lhs = vnStore.stack[--vnStore.sp];
		VecObj res = vnStore.getHeapObj(index);
		// The index rotation gives the usual components: i = 0 computes l1*r2 - l2*r1, i = 1 gives
		// l2*r0 - l0*r2 and i = 2 gives l0*r1 - l1*r0. compile only emits this for 3-vectors.
		for (int i = 0; i < lhs.data.length; i++) {
			res.data[i] = lhs.data[(i + 1) % 3] * rhs.data[(i + 2) % 3]
					- lhs.data[(i + 2) % 3] * rhs.data[(i + 1) % 3];
		}
		vnStore.pushVecObj(res);
	}
	
	// ********************************************************
	// dot products
	
	private final void dotVn() {
		VecObj rhs = vnStore.stack[--vnStore.sp];
		VecObj lhs = vnStore.stack[--vnStore.sp];
		// The sum is seeded with the first product, so at least one element is needed; e.g.
		// [1,2,3].[4,5,6] = 4 + 10 + 18 = 32.
		double ans = lhs.data[0]*rhs.data[0];
		for(int i=1; i<lhs.data.length; i++)
			ans+= lhs.data[i] * rhs.data[i];
		scalerStore.pushDouble(ans);
	}

	// ********************************************************
	// multiplication
	
	private final void mulMnnVn(MatObj lhs, VecObj rhs, short index) {
		// ans[i] is row i of the matrix times the vector. Each entry is zeroed first because a
		// heap slot may still hold values from an earlier run.
		VecObj ans = vnStore.getHeapObj(index);
		for (int i = 0; i < lhs.rows; i++) {
			ans.data[i] = 0.0;
			for (int j = 0; j < lhs.cols; j++) {
				double mEle = lhs.data[i*lhs.cols+j];
				double vEle = rhs.data[j];
				ans.data[i] += mEle * vEle;
			}
		}
		vnStore.pushVecObj(ans);
	}

	private final void mulVnMnn(VecObj lhs, MatObj rhs, short index) {
		// Row vector times matrix: ans[j] sums lhs[i] * M[i][j] down column j, e.g. [1,1] times
		// [[1,2],[3,4]] = [4,6].
		VecObj ans = vnStore.getHeapObj(index);
		for (int j = 0; j < rhs.cols; j++) {
			ans.data[j] = 0.0;
			for (int i = 0; i < rhs.rows; i++) {
				double mEle = rhs.data[i*rhs.cols+j];
				double vEle = lhs.data[i];
				ans.data[j] += mEle * vEle;
			}
		}
		vnStore.pushVecObj(ans);
	}
	
	
	private final void mulVnVn(VecObj lhs, VecObj rhs, short index) {
		// Outer product res[i][j] = lhs[i] * rhs[j], e.g. [1,2] and [3,4] give [[3,4],[6,8]].
		MatObj res = mnnStore.getHeapObj(index);
		for(int i=0; i<lhs.len;i++) {
			for(int j=0; j<rhs.len;j++) {
				res.setEle(i, j, lhs.getEleDouble(i)*rhs.getEleDouble(j));
			}
		}
		mnnStore.pushMatObj(res);
	}

	private final void mulMnnMnn(MatObj lhs, MatObj rhs, short index) {
		MatObj res = mnnStore.getHeapObj(index);
		// The inner length is rhs.rows. Each sum starts from the k = 0 term, lhs[i][0] *
		// rhs[0][j], which is rhs.data[j], so the inner length must be at least 1. The result goes
		// to a heap slot rather than into either operand, so A*A reads unmodified inputs.
		int rowsR = lhs.rows;
		int colsR = rhs.cols;
		int len = rhs.rows;
		for (int i = 0; i < rowsR; i++) {
			for (int j = 0; j < colsR; j++) {
				double sum = lhs.data[i*lhs.cols+0]*rhs.data[j];
				for (int k = 1; k < len; k++) {
					double leleft = lhs.data[i*lhs.cols+k];
					double larite = rhs.data[k*rhs.cols+j];
					sum = sum + leleft * larite;
				}
				res.setEle(i, j, sum);
			}
		}
		mnnStore.pushMatObj(res);
	}

	private final void MNNfromVN(short r, short c, short index) {
		MatObj mat = mnnStore.getHeapObj(index);
		// Rows are popped last to first because the last row vector was pushed last: for
		// [[1,2],[3,4]] the first pop fills row 1 with [3,4].
		for (int ri = r - 1; ri >= 0; ri--) {
			VecObj vec = vnStore.stack[--vnStore.sp];
			for (int ci = c - 1; ci >= 0; ci--) {
				mat.data[ri*mat.cols+ci] = vec.data[ci];
			}
		}
		mnnStore.stack[mnnStore.sp++] = mat;
	}
	

	
	/*	******************************************************** */
	/*	Functions */

	private final void nullaryFunction(short type) throws EvaluationException {
		// The code is used as a custom index. Implementations are tried as RealNullaryFunction,
		// then RealNaryFunction with an empty array, then the generic stack protocol, whose result
		// must be a Number.
		PostfixMathCommandI pfmc = customFunctionCommands
				.get(type - FIRST_CUSTOM_FUNCTION);
		double res;
		if (pfmc instanceof RealNullaryFunction)
			res = ((RealNullaryFunction) pfmc).evaluate();
		else if (pfmc instanceof RealNaryFunction) {
			double[] args = new double[0];
			res = ((RealNaryFunction) pfmc).evaluate(args);
		} else {
			pfmc.setCurNumberOfParameters(0);
			pfmc.run(stack);
			res = ((Number) stack.pop()).doubleValue();
		}
		scalerStore.pushDouble(res);
	}
	
	
	/**
	 * Routes a function's result by slot and value type. Slot -1 marks a scalar, which must be a
	 * Double; VectorI results are copied into the vector heap slot, and anything else is cast to
	 * MatrixI and copied into a matrix heap slot, so the stores keep no reference to the returned
	 * object.
	 */
	private void storeFunctionResult(Object res, short type) {
		// check if scaler result
		if(type<0&&(short)-type==1){
			// the heap index of a scaler result is negative
			double dRes = ((Double)res).doubleValue();
			scalerStore.pushDouble(dRes);
		} else if(res instanceof VectorI) {
			VectorI v = (VectorI) res;
			VecObj vO = vnStore.getHeapObj(type);
			vO.fromVec(v);
			vnStore.pushVecObj(vO);
		} else {
			MatrixI m = (MatrixI) res;
			MatObj mO = mnnStore.getHeapObj(type);
			mO.fromMat(m);
			mnnStore.pushMatObj(mO);
		}
	}

	/**
	 * Pops one argument using the code from getArgNumber. A scalar is returned boxed; a vector or
	 * matrix operand is copied into its preallocated buffer, which is what the function receives
	 * and which is overwritten on the next call. A vector length mismatch throws, and evaluate
	 * turns that into a failed result.
	 */
	private Object getFunctionArgument(short arg) throws EvaluationException {
		Object obj;
		if(arg==1) {
			obj = scalerStore.popDouble();
		}
		else if(arg%2==0) {
			obj = getVectorMatrixArg(arg);
			VectorI v = (VectorI)obj;
			VecObj vO = vnStore.popVecObj();
			if(vO.len!=v.getNEles()) throw new EvaluationException("Lengths of vectors do not match");
			vO.copyToVec(v);
		}
		else {
			obj = getVectorMatrixArg(arg);
			MatrixI m = (MatrixI)obj;
			MatObj mO = mnnStore.popMatObj();
			mO.copyToMat(m);
		}
		return obj;
	}

	
	
	private final void unaryFunction(MrpCommandList.MrpCommand cmd) throws EvaluationException {
		short function = cmd.aux1;
		short argH = cmd.aux2;
		short arg = cmd.aux3;
		short resH = cmd.aux4;
		
		// aux2 is the argument code and aux3 the packed result shape; both are 1 only for scalar
		// in and scalar out, which is handled without boxing.
		if(argH==1&&arg==1) {
			
			double val = scalerStore.popDouble();

			// Codes 1 to 20 are built-ins computed inline. The hyperbolic functions and their
			// inverses use exponential and logarithm formulas, e.g. tanh(x) =
			// (e^(2x)-1)/(e^(2x)+1).
			switch (function) {
			case 1: { // sin
				val = Math.sin(val);
				break;
			}
			case 2: { // cos
				val = Math.cos(val);
				break;
			}
			case 3: { // tan
				val = Math.tan(val);
				break;
			}
			case 4: { // asin
				val = Math.asin(val);
				break;
			}
			case 5: { // acos
				val = Math.acos(val);
				break;
			}
			case 6: { // atan
				val = Math.atan(val);
				break;
			}
			case 7: { // sinh
				val = (Math.exp(val) - Math.exp(-val)) / 2d;
				break;
			}
			case 8: { // cosh
				val = (Math.exp(val) + Math.exp(-val)) / 2d;
				break;
			}
			case 9: { // tanh
				double e = Math.exp(2 * val);
				val = (e - 1) / (e + 1);
				break;
			}
			case 10: { // asinh
				val = Math.log(val + Math.sqrt(val * val + 1));
				break;
			}
			case 11: { // acosh
				val = Math.log(val + Math.sqrt(val * val - 1));
				break;
			}
			case 12: { // atanh
				val = Math.log((1 + val) / (1 - val)) / 2;
				break;
			}
			case 13: { // abs
				val = Math.abs(val);
				break;
			}
			case 14: { // exp
				val = Math.exp(val);
				break;
			}
			case 15: { // log base 10
				val = Math.log(val) / LOG10;
				break;
			}
			case 16: { // natural log
				val = Math.log(val);
				break;
			}
			case 17: { // sqrt
				val = Math.sqrt(val);
				break;
			}
			case 18: { // sec
				val = 1.0 / Math.cos(val);
				break;
			}
			case 19: { // cosec
				val = 1.0 / Math.sin(val);
				break;
			}
			case 20: { // cot
				val = 1.0 / Math.tan(val);
				break;
			}
			default: {
				
				// Custom functions are tried through their more specific interfaces first, from
				// primitive double signatures down to the generic stack protocol, which receives
				// the value as one boxed Double.
				PostfixMathCommandI pfmc = customFunctionCommands
						.get(function - FIRST_CUSTOM_FUNCTION);
				if (pfmc instanceof RealUnaryFunction) {
					val = ((RealUnaryFunction) pfmc).evaluate(val);
				} else if (pfmc instanceof RealNaryFunction) {
					unaryArgs[0] = val;
					val = ((RealNaryFunction) pfmc).evaluate(unaryArgs);
				} else if (pfmc instanceof UnaryFunction) {
					val = (Double) ((UnaryFunction) pfmc).eval(val);
				} else if (pfmc instanceof NaryBinaryFunction) {
				} else if (pfmc instanceof NaryFunction) {
					unaryArgsD[0] = val;
					val = (Double) ((NaryFunction) pfmc).eval(unaryArgsD);
				} else {
					pfmc.setCurNumberOfParameters(1);
					stack.push(new Double(val));
					pfmc.run(stack);
					val = ((Number) stack.pop()).doubleValue();
				}
				break;
			}
			}
			scalerStore.pushDouble(val);

		} else
			unaryMatrixFunction(function, argH, arg, resH);
	}
	
	
	/**
	 * Non-scalar path: the argument is popped into its buffer and passed to UnaryFunction.eval or
	 * to the stack protocol. The result may be a scalar, vector or matrix, and storeFunctionResult
	 * routes it by resH.
	 */
	private final void unaryMatrixFunction(short function, short argH, short arg, short resH) throws EvaluationException {
			Object obj = getFunctionArgument(argH);
			PostfixMathCommandI pfmc = customFunctionCommands
					.get(function - FIRST_CUSTOM_FUNCTION);
			if (pfmc instanceof UnaryFunction) {
				Object res = ((UnaryFunction) pfmc).eval(obj);
				storeFunctionResult(res, resH);
			}
			else {
				stack.push(obj);
				pfmc.setCurNumberOfParameters(1);
				pfmc.run(stack);
				
				Object res = stack.pop();
				storeFunctionResult(res, resH);
			}
		}
	
	
	private final void binaryFunction(MrpCommandList.MrpCommand cmd) throws EvaluationException
	{
		short function = cmd.aux1;
		short argH = cmd.aux2;
		short arg0 = cmd.aux3;
		short resH = cmd.aux4;

		// two scaler arguments (1 + (1<<8)) with a scaler result
		if (argH == 257 && arg0 == 1
				&& resH == -1) {
			// The second argument is on top, so val1 is the second and val2 the first; calls pass
			// (val2, val1) to restore source order, e.g. atan2(y, x) = Math.atan2(y, x).
			double val1 = scalerStore.popDouble();
			double val2 = scalerStore.popDouble();
			double res;
			switch (function) {
			case 21: // atan2
				res = Math.atan2(val2, val1);
				break;
			default: {
				PostfixMathCommandI pfmc = customFunctionCommands
						.get(function - FIRST_CUSTOM_FUNCTION);
				if (pfmc instanceof RealBinaryFunction) {
					res = ((RealBinaryFunction) pfmc).evaluate(val2, val1);
				} else if (pfmc instanceof RealNaryFunction) {
					binaryArgs[0] = val2;
					binaryArgs[1] = val1;
					res = ((RealNaryFunction) pfmc).evaluate(binaryArgs);
				} else if (pfmc instanceof BinaryFunction) {
					res = ((Number) ((BinaryFunction) pfmc).eval(val2, val1))
							.doubleValue();
				} else if (pfmc instanceof NaryBinaryFunction) {
					res = ((Number) ((NaryBinaryFunction) pfmc).eval(val2,
							val1)).doubleValue();
				} else if (pfmc instanceof NaryFunction) {
					binaryArgsD[0] = val2;
					binaryArgsD[1] = val1;
					res = ((Number) ((NaryFunction) pfmc).eval(binaryArgsD))
							.doubleValue();
				} else {
					pfmc.setCurNumberOfParameters(2);
					stack.push(new Double(val2));
					stack.push(new Double(val1));
					pfmc.run(stack);
					res = ((Number) stack.pop()).doubleValue();
				}
			}
			}
			scalerStore.pushDouble(res);
		} else
			binaryMatrixFunction(cmd);
	}

	private void binaryMatrixFunction(MrpCommandList.MrpCommand cmd)
			throws EvaluationException {
		short type0 = (short) (cmd.aux2&0xff);// bottom 8 bits
		short type1 = (short) (cmd.aux2>>8); // top 8 bits
		// The second argument's code is in the high byte and its operand is on top, so it is
		// fetched first into obj0 and obj1 holds the first argument; calls pass (obj1, obj0). The
		// fetch order matters when both come from the same store.
		Object obj0 = getFunctionArgument(type1);
		Object obj1 = getFunctionArgument(type0);
		
		int function = (int)cmd.aux1- FIRST_CUSTOM_FUNCTION;

		PostfixMathCommandI pfmc = customFunctionCommands
				.get(function);
		if (pfmc instanceof BinaryFunction) {
			Object res = ((BinaryFunction) pfmc).eval(obj1, obj0);
			storeFunctionResult(res, cmd.aux4);
		}
		else if (pfmc instanceof NaryBinaryFunction) {
			Object res = ((NaryBinaryFunction) pfmc).eval(obj1, obj0);
			storeFunctionResult(res, cmd.aux4);
		}
		else {
			stack.push(obj1);
			stack.push(obj0);
			pfmc.setCurNumberOfParameters(2);
			pfmc.run(stack);
			
			Object res = stack.pop();
			storeFunctionResult(res, cmd.aux4);
		}
	}


	private final void ternaryFunction(short function) throws EvaluationException {
		// Three scalars are popped last argument first, so val3 is the first argument.
		double val1 = scalerStore.popDouble();
		double val2 = scalerStore.popDouble();
		double val3 = scalerStore.popDouble();
		
		double res;
		
		switch (function) {
		case 22: { // if
				// if(c, a, b): a NaN condition gives NaN, c > 0 gives a, and otherwise b; e.g.
				// if(0, 5, 7) = 7.
				res=val3!=val3?val3: val3 > 0 ? val2 : val1;
				break;
		}
		default: {
				PostfixMathCommandI pfmc = customFunctionCommands
						.get(function - FIRST_CUSTOM_FUNCTION);
				if (pfmc instanceof RealNaryFunction) {
					triArgs[0] = val3;
					triArgs[1] = val2;
					triArgs[2] = val1;
					res = ((RealNaryFunction) pfmc).evaluate(triArgs);
				} else if (pfmc instanceof NaryFunction) {
					triArgsD[0] = val3;
					triArgsD[1] = val2;
					triArgsD[2] = val1;
					res = (Double) ((NaryFunction) pfmc).eval(triArgsD);
				} else {
					pfmc.setCurNumberOfParameters(3);
					stack.push(new Double(val3));
					stack.push(new Double(val2));
					stack.push(new Double(val1));
					pfmc.run(stack);
					res = ((Number) stack.pop()).doubleValue();
				}
			}
		}
		scalerStore.pushDouble(res);
	}



	private final void quaternaryFunction(short function) throws EvaluationException {
		double val1 = scalerStore.popDouble();
		double val2 = scalerStore.popDouble();
		double val3 = scalerStore.popDouble();
		double val4 = scalerStore.popDouble();
		
		double res;
		
		switch (function) {
		case 22: { // if
				// Four-argument if(c, a, b, d): c > 0 gives a, c < 0 gives b, and zero or NaN
				// gives d; e.g. if(-1, 5, 7, 9) = 7.
				res = val4>0 ? val3 : val4 < 0 ? val2 : val1;
				break;
		}
		default: {
			PostfixMathCommandI pfmc = customFunctionCommands
					.get(function - FIRST_CUSTOM_FUNCTION);
			if (pfmc instanceof RealNaryFunction) {
				// Arguments are laid out in source order, starting with val4, the first argument.
				quartArgs[0] = val4;
				quartArgs[1] = val3;
				quartArgs[2] = val2;
				quartArgs[3] = val1;
				res = ((RealNaryFunction) pfmc).evaluate(quartArgs);
			} else if (pfmc instanceof NaryFunction) {
				quartArgsD[0] = val4;
				quartArgsD[1] = val3;
				quartArgsD[2] = val2;
				quartArgsD[3] = val1;
				res = (Double) ((NaryFunction) pfmc).eval(quartArgsD);
			} else {
				pfmc.setCurNumberOfParameters(4);
				stack.push(new Double(val4));
				stack.push(new Double(val3));
				stack.push(new Double(val2));
				stack.push(new Double(val1));
				pfmc.run(stack);
				res = ((Number) stack.pop()).doubleValue();
			}
			}
		}
		scalerStore.pushDouble(res);
	}
	
	
	private final void naryFunction(short function, int nParams) throws EvaluationException {

		PostfixMathCommandI pfmc = customFunctionCommands
				.get(function - FIRST_CUSTOM_FUNCTION);

		if (pfmc instanceof RealNaryFunction) {
			double[] da = new double[nParams];
			// The array is filled from the end because the last argument is on top, so da[0] is
			// the first argument.
			for (int i = nParams - 1; i >= 0; i--)
				da[i] = scalerStore.popDouble();

			double dRes = ((RealNaryFunction) pfmc).evaluate(da);
			scalerStore.pushDouble(dRes);

		} else {
			// Other implementations get the values through popN onto the shared stack and must
			// leave one Number on it.
			scalerStore.popN(nParams, stack);
			pfmc.setCurNumberOfParameters(nParams);
			pfmc.run(stack);
			double dRes = ((Number) stack.pop()).doubleValue();
			scalerStore.pushDouble(dRes);
		}

	}
		
		
	@Override
	protected Object getConstantValue(short index) {
		// Looks up the scalar store's constants only.
		return scalerStore.getConstant(index);
	}

	/**
	 * Get a reference to a variable that can be used in place of
	 * naming the variable each time.
	 * @param var
	 * @return a MrpVarRef
	 * @throws ParseException
	 */
	public MrpVarRef getVarRef(Variable var) throws ParseException {
		// Dimensions come from the hook when present, otherwise from the variable's current value.
		// Derived dimensions are stored back on the variable so later compiles see the same shape.
		Dimensions dim = (Dimensions) var.getHook(DimensionVisitor.DIM_KEY);
		if (dim == null) {
			Object o = var.getValue();
			if (!var.hasValidValue() || o == null)
				throw new ParseException("Cannot get dimension for variable "
						+ var.toString());
			dim = getDimByValue(o);
			var.setHook(DimensionVisitor.DIM_KEY, dim);
		}
		short type = getDimType(dim);

		MObjStore store = getStoreByDimType(type);

		// The reference records the store type and slot, so setVarValue and getVarValue go
		// straight to the slot.
		int index = store.addVar(var, dim);
		return new MrpVarRef(dim, index, type);
	}

	@SuppressWarnings("javadoc")
	public MrpVarRef getVarRef(String name) throws ParseException {
		// The name is looked up in the Jep instance given to the constructor.
		Variable v = jep.getVariable(name);
		return getVarRef(v);
	}
	

	/**
	 * Set value for a scaler referenced by varRef. 
	 * @param varRef
	 * @param value
	 * @throws EvaluationException
	 */
	public void setVarValue(MrpVarRef varRef, double value) throws EvaluationException {
		// A call with a single double binds to this overload, not the varargs one, so a
		// one-element vector must be set through the VectorI overload or an explicit array.
		if(varRef.dimType!=1) 
			throw new EvaluationException("Variable must be of scaler type");
		scalerStore.setVarValue(varRef.index, value);
	}

	
	/**
	 * Set the elements of a vector referenced by varRef. 
	 * @param varRef
	 * @param values
	 * @throws EvaluationException
	 */
	public void setVarValue(MrpVarRef varRef, double... values) 
			throws EvaluationException {
		// The number of values must equal the vector's length, e.g. a 3-vector needs exactly
		// three.
		if(!varRef.dims.is1D()||varRef.dims.getFirstDim()!=values.length) 
			throw new EvaluationException("Dimensions do not match "
					+ varRef.dims + ", " + values.length);
		if(varRef.dimType!=5) 
			throw new EvaluationException("Wrong dimensions for values of variable. Was " + values.length);
		vnStore.setVarValue(varRef.index, values);
	}

	
	/**
	 * Set value for the 1D JEP variable referenced by varRef.
	 * Useful for setting input values.
	 * @param varRef a varRef for a variable of appropriate size 
	 * @param value the value to assign to the variable.
	 * @throws EvaluationException if the dimensions of varRef and value do not match
	 */
	public void setVarValue(MrpVarRef varRef, VectorI value) throws EvaluationException {
		// The whole shape is compared with equals, so the value must match the reference exactly.
		if(!varRef.dims.equals(value.getDimensions())) 
			throw new EvaluationException("Dimensions do not match "
					+ varRef.dims + ", " + value.getDimensions());
		vnStore.setVarValue(varRef.index, value);
	}

	public void setVarValue(MrpVarRef varRef, MatrixI value) throws EvaluationException {
		if(!varRef.dims.equals(value.getDimensions())) 
			throw new EvaluationException("Dimensions do not match "
					+ varRef.dims + ", " + value.getDimensions());
		mnnStore.setVarValue(varRef.index, value);
	}

	public MrpRes getVarValue(MrpVarRef varRef) {
		// The type recorded in the reference picks the store; the index is only meaningful within
		// that store.
		MObjStore store = getStoreByDimType(varRef.dimType);
		return store.getVarValue(varRef.index);
	}

	public Variable getVariable(MrpVarRef varRef) throws ParseException {
		MObjStore store = getStoreByDimType(varRef.dimType);
		return store.getJepVariable(varRef.index);
	}

	
	public void updateFromJepVariables() throws EvaluationException {
		scalerStore.updateFromJepVariables();
		vnStore.updateFromJepVariables();
		mnnStore.updateFromJepVariables();
	}

	public void updateToJepVariables() throws EvaluationException {
		scalerStore.updateToJepVariables();
		vnStore.updateToJepVariables();
		mnnStore.updateToJepVariables();
	}


	//uses the matrix factory to convert the result to a "natural" Jep object
	/**
	 * Convert a MRPRes to a suitable Java object.
	 * @param res the result object returned from evaluate
	 * @return appropriate Java object representing the same value
	 *  expecting a Double for Scalers, VectorI for Vectors and MatrixI for
	 *  Matrices
	 * @throws EvaluationException if the object cannot be copied or converted. 
	 */
	public Object convertResult(MrpRes res)  throws EvaluationException {
		// A null result is what evaluate returns after a failed vector or matrix run.
		if(res==null) throw new EvaluationException("MrpEval: evaluation failed");
		Dimensions dims = res.getDimensions();
		switch(dims.order()) {
		// Scalars come back as a boxed double. Vectors and matrices are copied into new factory
		// objects, so the value survives later evaluations.
		case 0: return res.doubleValue();
		case 1:
		{
			VectorI v = mfac.zeroVec(dims.getFirstDim());
			res.copyToVec(v);
			return v;
		}
		case 2:
		{
			MatrixI m = mfac.zeroMat(dims.getFirstDim(),dims.getLastDim());
			res.copyToMat(m);
			return m;
		}
		default:
			return null;
		}
	}
	
	
	/**
	 * Accepts only 2D results; unlike convertResult, any other shape raises an exception instead
	 * of being converted.
	 */
	public MatrixI convertToMatrix(MrpRes res) throws EvaluationException {
		if(res==null) throw new EvaluationException("MrpEval: evaluation failed");
		Dimensions dims = res.getDimensions();
		switch(dims.order()) {
		case 2:
			{
				MatrixI m = mfac.zeroMat(dims.getFirstDim(),dims.getLastDim());
				res.copyToMat(m);
				return m;
			}
		default:
			throw new EvaluationException("Result cannot be convered to a MatrixI " + res.toString());
		}
	}
	
	public VectorI convertToVector(MrpRes res) throws EvaluationException {
		if(res==null) throw new EvaluationException("MrpEval: evaluation failed");
		Dimensions dims = res.getDimensions();
		switch(dims.order()) {
		case 1:
			{
				VectorI v = mfac.zeroVec(dims.getFirstDim());
				res.copyToVec(v);
				return v;
			}
		default:
			throw new EvaluationException("Result cannot be convered to a VectorI " + res.toString());
		}
	}


	// removes *all* variable and constant entries
	public void reset() {
		scalerStore.cleanUp();
		vnStore.cleanUp();
		mnnStore.cleanUp();
	}

	@Override
	public String toString() {
		// Concatenates the three stores' dumps: scalars, then vectors, then matrices.
		return scalerStore.toString() + vnStore.toString()
				+ mnnStore.toString();
	}

	public String toString(MrpCommandList.MrpCommand cmd) {
		// Passes this evaluator to the command's own formatter.
		return cmd.toString(this);
	}
}
