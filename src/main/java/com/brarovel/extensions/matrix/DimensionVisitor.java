/*
 * Works out the dimensions of every node in a parsed expression tree by visiting it bottom-up, and
 * stores each result under DIM_KEY on the node and, for variables, on the Variable. Constants are
 * measured from their values. Variables use their current value or dimensions recorded earlier.
 * Functions and operators either delegate to MatrixFunctionI.calcDims or follow scalar-only rules.
 * Assignments record the right-hand dimensions on the target variable, so later visits see them.
 * The Jep and operator table must be supplied, by the constructor or init, before visiting
 * variables or operators, and warnings accumulate across visits.
 */
package com.brarovel.extensions.matrix;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.Operator;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.ParserVisitor;
import com.brarovel.jep.PostfixMathCommandI;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.Ele;
import com.brarovel.jep.functions.LValueI;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.reals.RealBinaryFunction;
import com.brarovel.jep.reals.RealNaryFunction;
import com.brarovel.jep.reals.RealUnaryFunction;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * Parser visitor to set the dimensions of sub-trees
 * and check the consistency of the expression
 */
public class DimensionVisitor implements ParserVisitor, JepComponent {

    private static final long serialVersionUID = 350L;

    /**
     * Holds messages added when an assignment changes a variable's recorded dimensions; nothing
     * shown clears it, so it grows across visits.
     */
    List<String> warnings = new ArrayList<String>();

    /** Hook key for dimensions */
    public static final Node.HookKey DIM_KEY = new Node.HookKey() {
        // DIM_KEY is the key used on both nodes and variables; toString only gives it a readable
        // name.
        @Override
        public String toString() { return "DIM_KEY"; }
    };

    /**
     * Both fields stay null after the no-argument constructor until init runs, and the variable
     * and operator visits dereference them.
     */
    Jep jep;
    OperatorTableI ot;

    /** No argument constructor */
    public DimensionVisitor() {}
    
    /** Construct an DimensionVisitor associated with a given Jep instance */
    public DimensionVisitor(Jep jep) {
	this.jep = jep;
	// The operator table is cached because operators are identified by == against its entries.
	this.ot = this.jep.getOperatorTable();
    }

    /**
     * Return the dimensions for a given value
     * @param value an Object
     * @return the dimensions of value
     */
    public static final Dimensions getDimByValue(Object value)
    {
	// A matrix gives rows by columns and a VectorI gives its length. A java.util.Vector looks only
	// at its first element: three inner Vectors of size 2 give 3 by 2, and an empty Vector gives
	// length 0. Any other value, strings included, counts as a scalar.
	if(value instanceof MatrixI) {
	    return Dimensions.valueOf(
		    ((MatrixI)value).getNRows(),
		    ((MatrixI)value).getNCols());
	} else if(value instanceof VectorI) {
	    return Dimensions.valueOf(((VectorI)value).getNEles());
	} else if(value instanceof Number || value instanceof Boolean) {
	    return Dimensions.ONE;
	} else if(value instanceof Vector) {
	    int n = ((Vector<?>)value).size();
	    Object first = n>0 ? ((Vector<?>)value).get(0) : null;
	    if( first instanceof Vector) {
		return Dimensions.valueOf(n,((Vector<?>) first).size());
	    } else {
		return Dimensions.valueOf(n);
	    }
	} else {
	    return Dimensions.ONE;
	}
    }

    /**
     * Returns the dimensions of the given node,
     * checking for inconsistencies.
     */
    public Dimensions visit(Node node) throws ParseException {
	try {
	    // The cast relies on every visit method here returning Dimensions, and other JepExceptions
	    // are rewrapped so callers see only ParseException.
	    return (Dimensions) node.jjtAccept(this,null);
	} catch (ParseException pe) {
	    throw pe;
	} catch (JepException jex) {
	    throw new ParseException(jex);
	}
    }

    @Override
    public Dimensions visit(ASTConstant node, Object data)
    throws ParseException {
	Object value = node.getValue();
	Dimensions dim = getDimByValue(value);
	node.setHook(DIM_KEY,dim);
	return dim;
    }

    @Override
    public Dimensions visit(ASTVarNode node, Object data)
    throws ParseException {
	Variable var = node.getVar();
	// The variable's hook holds dimensions from earlier visits or assignments.
	Dimensions dim = (Dimensions) var.getHook(DIM_KEY);
	// When a valid value exists, the value's shape wins. A mismatch with the recorded dimensions
	// is only printed, and the hook is overwritten.
	if(var.hasValidValue()) {
	    Dimensions vdim = getDimByValue(var.getValue());
	    if(dim==null) {
		var.setHook(DIM_KEY,vdim);
		node.setHook(DIM_KEY,vdim);
		return vdim;
	    } else {
		if(dim.equalsDim(vdim)) {
		    var.setHook(DIM_KEY,vdim);
		    node.setHook(DIM_KEY,vdim);
		    return vdim;
		} else {
		    System.out.println("DimensionVisitor: variable dimensions differ "+dim+" "+vdim);
		    var.setHook(DIM_KEY,vdim);
		    node.setHook(DIM_KEY,vdim);
		    return vdim;
		}
	    }
	} else {
	    if(dim==null) {
		// With neither a value nor recorded dimensions, the variable is assumed scalar only if Jep
		// allows undeclared variables.
		if(jep.getAllowUndeclared()) {
		    dim = Dimensions.ONE;
		} else {
		    throw new ParseException(
			    "DimensionVisitor: unknown dimension for variable "
			    +var.toString()
		    );
		}
	    }
	    var.setHook(DIM_KEY,dim);
	    node.setHook(DIM_KEY,dim);
	    return dim;
	}
    }


    // some methods for vistor
    @SuppressWarnings("rawtypes")
	protected Dimensions visitAssign(ASTOpNode node, Object data)
    throws ParseException {
	Dimensions rhs;
	try {
	    // The right-hand side is visited first, and a plain left-hand variable is never visited,
	    // so assigning to a new variable avoids the unknown-dimension error.
	    rhs = (Dimensions) node.jjtGetChild(1).jjtAccept(this,data);
	} catch (ParseException pe) {
	    throw pe;
	} catch (JepException jex) {
	    throw new ParseException(jex);
	}

	// check lhs
	Node lhsn = node.jjtGetChild(0);
	Variable lhs = lhsn.getVar();

	// A null variable means the left side is not a plain variable, and only element access through
	// Ele is accepted.
	if(lhs==null) {
	    if(lhsn.getPFMC() instanceof LValueI) {
		if(lhsn.getPFMC() instanceof Ele) {
		    // check dimensions of the element assignment
		    // should be and LValueI with an ASTVarNode at the zero position
		    lhs = lhsn.jjtGetChild(0).getVar();
		    // Child 0 of the Ele node is taken as the variable, which must already carry
		    // dimensions.
		    Dimensions ldim = (Dimensions) lhs.getHook(DIM_KEY);
		    if(ldim==null) throw new ParseException(MessageFormat.format("Assign: LHS Variable {0} should have its dimesions set",lhs.toString()));
		    int nChildren = lhsn.jjtGetNumChildren();
		    int nIndices = nChildren-1;
		    Dimensions[] idims = new Dimensions[nChildren];  
		    // Child 0 is the variable itself, and children 1 onward are indices, each of which
		    // must be scalar.
		    for(int i=0;i<nChildren;++i) {
			idims[i] = this.visit(lhsn.jjtGetChild(i));
			if(i>0 && !idims[i].is0D()) {
			    throw new ParseException(MessageFormat.format("Assign: indices of LValueI {0}[] should be 1, found {1}.",lhs.toString(),idims[i]));
			}
		    }
		    // For a 1D variable v, exactly one index is needed, as in v[2]=5.
		    if(ldim.is1D()) {
			if(nIndices!=1) {
			    throw new ParseException(MessageFormat.format("Assign: only one index allowed lhs variable {0} with dimension {1}, found {2}",lhs.toString(),ldim,nIndices));
			}
			if(rhs.is0D()) {
			} else {
			    throw new ParseException(MessageFormat.format("Assign: rhs of LValue assignment should be 1D, found {0}",rhs));
			}
		    } else if(ldim.is2D()) {

			// For a 3 by 4 matrix m, one index selects a row, so m[1] needs a 1D right side of
			// length 4; two indices need a scalar.
			if(nIndices==1) {
			    if(rhs.is1D() && rhs.getFirstDim()==ldim.getLastDim()) {
				// ok
			    } else {
				throw new ParseException(MessageFormat.format("Assign: dimensions of rhs {0} don't match dimensions of variable {1} ({2}) whih one index",rhs,lhs.toString(),ldim));
			    }
			} else if(nIndices==2) {
			    if(rhs.is0D()) {
				// ok
			    } else {
				throw new ParseException(MessageFormat.format("Assign: rhs of LValue assignment should be 1D, found {0}",rhs));
			    }
			}
		    } else {
			throw new ParseException(MessageFormat.format("Assign: lhs variable {0} with dimension {1} should be 1D or 2D",lhs.toString(),ldim));
		    }
		    //set hooks
		    node.setHook(DIM_KEY,rhs);
		    lhsn.setHook(DIM_KEY,rhs);
		    return rhs;
		} else {
		    throw new ParseException(MessageFormat.format("Unknown LValueI {0} in assignment",lhsn.toString()));
		}
	    }  else {
		throw new ParseException(MessageFormat.format(JepMessages.getString("functions.AssignmentShouldHaveAnLValue"),lhsn.getName(),lhsn.toString()));
	    }
	}

	Dimensions vdim = (Dimensions) lhs.getHook(DIM_KEY);
	// set hooks for assignment and lhs ASTVarNode
	node.setHook(DIM_KEY,rhs);
	lhsn.setHook(DIM_KEY,rhs);
	if(vdim==null) {
	    // assign new variable
	    lhs.setHook(DIM_KEY,rhs);
	    return rhs;
	} else {
	    // On a change, the hook is updated and the value marked invalid. Otherwise a later visit
	    // of this variable would read the old value and restore its old shape.
	    if(vdim.equalsDim(rhs)) {
	    } else {
		warnings.add("Warning variable dimensions changes for "+lhs.getName()+" from "+vdim+" to "+rhs);
		lhs.setHook(DIM_KEY,rhs);
		// invalidate cached value
		lhs.setValidValue(false);
	    }
	    return rhs;
	}
    }

    @Override
    public Dimensions visit(ASTFunNode node, Object data)
    throws ParseException {

	Dimensions[] dims;
	int nDims = node.jjtGetNumChildren();
	dims = new Dimensions[nDims];

	// Argument dimensions are computed before the function's own.
	for (int i = 0; i < dims.length; i++) {
	    try {
		dims[i] = (Dimensions) node.jjtGetChild(i).jjtAccept(this,data);
	    } catch (ParseException pe) {
		throw pe;
	    } catch (JepException jex) {
		throw new ParseException(jex);
	    }
	}

	PostfixMathCommandI pfmc = node.getPFMC();

	if(pfmc instanceof MatrixFunctionI) {
	    MatrixFunctionI rm = (MatrixFunctionI) pfmc;
	    Dimensions ddim = rm.calcDims(dims);
	    // A null from calcDims means the shape cannot be told from argument dimensions alone.
	    if(ddim==null) {
		// try evalauating
		boolean constantArgs = true;
		@SuppressWarnings("rawtypes")
		Stack stack = new Stack();
		// The fallback runs the function only when every argument is a constant. Children are
		// pushed from last to first, and the scan stops at the first non-constant.
		for (int i=nDims-1; i>=0; --i) {
		    Node nn = node.jjtGetChild(i);
		    if(nn instanceof ASTConstant) {
			stack.push(nn.getValue());
		    } else {
			constantArgs = false;
			break;
		    }
		}
		if(constantArgs) {
		    // The parameter count is set before run so the function knows how many stack entries
		    // to take.
		    pfmc.setCurNumberOfParameters(nDims);
		    try {
			pfmc.run(stack);
			Object res = stack.pop();
			// The result's dimensions come from the value actually produced.
			ddim = getDimByValue(res);
		    } catch (EvaluationException e) {
			throw new ParseException(e);
		    }
		} else {
		    throw new ParseException(
			    "Cannot calculate dimensions for function/operator "
			    + node.getName()
		    );			    
		}
	    }
	    node.setHook(DIM_KEY,ddim);
	    return ddim;

	} else {
	    // check if all dims are 0D
	    for(int i=0;i<dims.length;++i) {
		// Functions without a MatrixFunctionI accept scalar arguments only and return a scalar.
		if(!dims[i].is0D()) {
		    throw new ParseException("RpEval: Sorry only functions with scalar arguments are supported");
		}
	    }
	    node.setHook(DIM_KEY,Dimensions.ONE);
	    return Dimensions.ONE;
	}
    }


    @Override
    public Dimensions visit(ASTOpNode node, Object data)
    throws ParseException {

	Operator op = node.getOperator();

	// special case of assignment
	if(node.getOperator() == ot.getAssign()) {
	    // Assignment is handled separately because its left side is not an ordinary operand.
	    return visitAssign(node, data);
	}

	// evaluate all the children
	Dimensions[] dims;
	int nDims = node.jjtGetNumChildren();
	dims = new Dimensions[nDims];
	for (int i = 0; i < dims.length; i++) {
	    try {
		dims[i] = (Dimensions) node.jjtGetChild(i).jjtAccept(this,data);
	    } catch (ParseException pe) {
		throw pe;
	    } catch (JepException jex) {
		throw new ParseException(jex);
	    }
	}

	Dimensions ddim;

	PostfixMathCommandI pfmc = node.getPFMC();
	if(pfmc instanceof MatrixFunctionI) {
	    MatrixFunctionI rm = (MatrixFunctionI) pfmc;
	    // Matrix-aware operators compute the result from their argument dimensions.
	    ddim = rm.calcDims(dims);
	    node.setHook(DIM_KEY,ddim);
	    return ddim;
	} else {
	    // These arity checks guard the dims[0] and dims[1] reads below.
	    if(op.isBinary() && nDims!=2) {
		throw new ParseException("DimensionVisitor: binary operator must have two children, but it has "+nDims);
	    }
	    if(op.isUnary() && nDims!=1) {
		throw new ParseException("DimensionVisitor: unary operator must have one child, but it has "+nDims);
	    }

	    // Real-valued unary, binary and n-ary functions all require scalar arguments and give a
	    // scalar.
	    if(pfmc instanceof RealUnaryFunction) {
		if(!dims[0].is0D()) {
		    throw new ParseException("DimensionVisitor: real unary functions can only accept scaler arguments, but found "+dims[0]);		    
		}

		node.setHook(DIM_KEY,Dimensions.ONE);
		return Dimensions.ONE;
	    }
	    if(pfmc instanceof RealBinaryFunction) {
		if(!dims[0].is0D() || !dims[1].is0D()) {
		    throw new ParseException("DimensionVisitor: real binary functions can only accept scaler arguments, but found "+dims[0]+" and "+dims[1]);		    
		}
		node.setHook(DIM_KEY,Dimensions.ONE);
		return Dimensions.ONE;
	    }
	    if(pfmc instanceof RealNaryFunction) {
		for(int i=0;i<dims.length;++i) {
		    if(!dims[i].is0D()) {
			throw new ParseException("DimensionVisitor: real nary functions can only accept scaler arguments, but found "+dims[i]);		    
		    }
		}
		node.setHook(DIM_KEY,Dimensions.ONE);
		return Dimensions.ONE;
	    }

	    if(nDims==1) {
		Dimensions d1 = dims[0];
		// Unary plus keeps its operand's shape, while not needs a scalar. Other unary operators
		// fall through to the list check and the error below.
		if(op==ot.getUPlus()) {
		    node.setHook(DIM_KEY,d1);
		    return d1;
		}else if(op==ot.getNot()) {
		    if(!d1.is0D()) {throw new ParseException("Dimension of operand for 'not' operator must be one"); }
		    node.setHook(DIM_KEY,Dimensions.ONE);
		    return Dimensions.ONE;
		}

	    }
	    if(nDims==2) {
		Dimensions d1 = dims[0];
		Dimensions d2 = dims[1];
		// Equality and inequality accept operands of any shape and give a scalar, but ordering and
		// logical operators require two scalars.
		if(op==ot.getEQ()) {
		    node.setHook(DIM_KEY,Dimensions.ONE);
		    return Dimensions.ONE;
		}
		if(op==ot.getNE()) {
		    node.setHook(DIM_KEY,Dimensions.ONE);
		    return Dimensions.ONE;
		}
		if(op==ot.getLT()) {
		    if(d1.is0D()&&d2.is0D()) {
			node.setHook(DIM_KEY,Dimensions.ONE);
			return Dimensions.ONE;
		    } else {
			throw new ParseException("Dimensions of operands for < operator must both be one");
		    }
		}
		if(op==ot.getGT()) {
		    if(d1.is0D()&&d2.is0D()) {
			node.setHook(DIM_KEY,Dimensions.ONE);
			return Dimensions.ONE;
		    } else {
			throw new ParseException("Dimensions of operands for > operator must both be one");
		    }
		}
		if(op==ot.getLE()) {
		    if(d1.is0D()&&d2.is0D()) {
			node.setHook(DIM_KEY,Dimensions.ONE);
			return Dimensions.ONE;
		    } else {
			throw new ParseException("Dimensions of operands for <= operator must both be one");
		    }
		}
		if(op==ot.getGE()) {
		    if(d1.is0D()&&d2.is0D()) {
			node.setHook(DIM_KEY,Dimensions.ONE);
			return Dimensions.ONE;
		    } else {
			throw new ParseException("Dimensions of operands for >= operator must both be one");
		    }
		}
		if(op==ot.getAnd()) {
		    if(d1.is0D()&&d2.is0D()) {
			node.setHook(DIM_KEY,Dimensions.ONE);
			return Dimensions.ONE;
		    } else {
			throw new ParseException("Dimensions of operands for && operator must both be one");
		    }
		}
		if(op==ot.getOr()) {
		    if(d1.is0D()&&d2.is0D()) {
			node.setHook(DIM_KEY,Dimensions.ONE);
			return Dimensions.ONE;
		    } else {
			throw new ParseException("Dimensions of operands for || operator must both be one");
		    }
		}
	    }
	}

	if(op == ot.getList()) {
	    // A list combines its element count with the first element's dimensions, and the other
	    // elements' dimensions are not consulted.
	    ddim = Dimensions.valueOf(nDims,dims[0]);
	    node.setHook(DIM_KEY,ddim);
	    return ddim;
	} 
	// Reached by any operator not matched above.
	throw new ParseException("RpeEval: Sorry unsupported operator/function: "+node.getName());
    }

    /**
     * @return the warnings
     */
    public List<String> getWarnings() {
	// The live list is returned, so callers see later additions.
	return warnings;
    }

    @Override
    public void init(Jep jep) {
	// Does the same setup as the Jep constructor, for instances built without arguments.
	this.jep = jep;
	this.ot = this.jep.getOperatorTable();
    }

    @Override
    public JepComponent getLightWeightInstance() {
	// Returns null, so no light-weight copy of this component is provided.
	return null;
    }
}
