/*
 * Simplifies a parsed expression tree bottom-up. Constant subtrees are folded, identities with
 * zero, one and minus one are removed, and constants are regrouped through associative,
 * commutative and distributive operators. The visitor's visit methods clean a node's children
 * first and then hand them to cleanOp. cleanOp tries NaN comparisons, constant folding, unary
 * rules, the per-operator rules (cleanAdd, cleanSubtract and so on) and then cleanTripple. Every
 * rebuilt node goes through cleanBuildOperatorNode, which calls cleanOp again, so a rewrite can
 * set off further rewrites until no rule applies. The node factory, operator table and TreeUtils
 * are read in init and shared by all these methods.
 */
package com.brarovel.extensions.xjep;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.functions.NaryBinaryFunction;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DoNothingVisitor;

/**
 * Expression cleaner. Eliminates operations with zero and one
 * e.g. adding zero.
 *
 */
public class ExpressionCleaner extends DoNothingVisitor
{
	private static final long serialVersionUID = 330L;

	/**
	 * Tests nodes for zero, one, infinity, NaN and constancy, and supplies those constant values;
	 * every cleaning rule depends on it, so it must be set before clean is called.
	 */
	TreeUtils tu;

	public ExpressionCleaner()
	{}
	public ExpressionCleaner(Jep jep, TreeUtils tu)
	{
		super(jep);
		this.tu = tu;
	}


	@Override
	public JepComponent getLightWeightInstance()
	{
		// The same instance is returned, so any lightweight copy shares the fields set in init.
		return this;
	}

	@Override
	public void init(Jep jep)
	{
		this.jep = jep;
		// Caches the factory and operator table inherited from the visitor; every rule builds
		// nodes and compares operators through these.
		this.nf = jep.getNodeFactory();
		this.ot = jep.getOperatorTable();
		this.tu = (TreeUtils) jep.getAdditionalComponent(TreeUtils.class);
	}

	public Node clean(Node node) throws ParseException
	{
		if(node==null) return null;
		try {
			// A ParseException passes through unchanged; any other JepException from the walk is
			// wrapped, so callers only need to handle ParseException.
			return (Node) node.jjtAccept(this,null);
		} catch (ParseException e) {
			throw e;
		} catch (JepException e) {
			throw new ParseException(e);
		}
	}

	public Node cleanBuildOperatorNode(Operator op, Node n0, Node n1) throws ParseException
	{
		// A null result means no rule applied, so a plain operator node is built from the operands
		// as given.
		Node res=cleanOp(op,n0,n1);
		if(res==null) res=nf.buildOperatorNode(op, n0, n1);
		return res;
	}

	public Node cleanBuildOperatorNode(Operator op, Node n0) throws ParseException
	{
		Node res=cleanOp(op,n0);
		if(res==null) res=nf.buildOperatorNode(op, n0);
		return res;
	}

	public Node cleanOp(Node node, Node...childNodes) throws ParseException
	{
		Operator op = node.getOperator();
		Node res = cleanOp(op,childNodes);
		// Falls back to the original node, so a visit always returns a node even when nothing
		// simplifies.
		if(res==null) res = node;
		return res;

	}

	public Node cleanOp(Operator op, Node ...childNodes) throws ParseException
	{
		boolean allConst=true;

		int n=childNodes.length;

		// NaN never equals NaN, so NaN==NaN folds to false and NaN!=NaN folds to true before
		// ordinary constant folding is tried.
		if(op.equals(ot.getEQ()) && n==2 && tu.isNaN(childNodes[0]) && tu.isNaN(childNodes[1]))
			return nf.buildConstantNode(tu.getFalse());

		if(op.equals(ot.getNE()) && n==2 && tu.isNaN(childNodes[0]) && tu.isNaN(childNodes[1]))
			return nf.buildConstantNode(tu.getTrue());


		// With no children the loop never runs and allConst stays true, so the operator is folded
		// with an empty operand list.
		for(int i=0;i<n;i++) if(!tu.isConstant(childNodes[i])) allConst=false;

		if(allConst) {
			// Evaluates the operator on the constant operands, e.g. 2+3 becomes the single
			// constant 5.
			return nf.buildConstantNode(op,childNodes);
		}

		if(n==1) {
			// A self-inverse unary operator applied to itself cancels: the inner operand is
			// returned, e.g. a double negation gives x.
			if(tu.isUnaryOperator(childNodes[0]) && op==childNodes[0].getOperator() && op.isSelfInverse()) {
				if(op.isSelfInverse()) return childNodes[0].jjtGetChild(0);
			} else if(ot.getUMinus().equals(op)) {
				return cleanUMinus(childNodes[0]);
			}
		} else if(n==2) {
			Node res=null;
			if(ot.getAdd()==op) res=cleanAdd(childNodes[0],childNodes[1]);
			if(ot.getSubtract()==op) res=cleanSubtract(childNodes[0],childNodes[1]);
			if(ot.getMultiply()==op) res=cleanMultiply(childNodes[0],childNodes[1]);
			if(ot.getDivide()==op) res=cleanDivide(childNodes[0],childNodes[1]);
			if(ot.getPower()==op) res=cleanPower(childNodes[0],childNodes[1]);

			// A rule may return an operator node that can itself be simplified; for example x+(-3)
			// becomes x-3, which is passed back through cleanOp.
			if(res!=null) {
				if(tu.isConstant(res)) return res;
				if(tu.isOperator(res)) return cleanOp(res, TreeUtils.getChildrenAsArray(res));
				return res;
			}

			// Only reached when the per-operator rules left the node unchanged.
			res = cleanTripple(op, childNodes[0], childNodes[1]);
			if(res!=null) {
				if(tu.isConstant(res)) return res;
				if(tu.isOperator(res)) return cleanOp(res, TreeUtils.getChildrenAsArray(res));
				return res;
			}
		} else if(op.isBinary() && op.isAssociative() && op.getPFMC() instanceof NaryBinaryFunction) {
			//expand out non-binary associative functions
			Node nn=childNodes[0];
			Node[] opChildren = new Node[2];
			// Folds the operands left to right into binary nodes, so (a,b,c) becomes ((a op b) op
			// c), and each pairing is cleaned as it is built.
			for(int i=1;i<n;i++) {
				opChildren[0]=nn;
				opChildren[1]=childNodes[i];
				nn=cleanOp(op,opChildren);
				if(nn==null) nn=nf.buildOperatorNode(op, opChildren);
			}
			return nn;
		}

		return null;
	}

	public Node cleanTripple(Operator op, Node n0, Node n1) throws ParseException
	{
		//more complicated rules for when each branch has an operator
		Operator topOp;
		// A composite operator is compared through its root operator, so it can match a child
		// operator sharing that root.
		if(op.isComposite()) topOp=op.getRootOp(); else topOp=op;

		// For commutative operators move a constant right operand to the left

		if(op.isCommutative() && tu.isConstant(n1)) {
			// Puts the constant on the left, e.g. x+3 becomes 3+x, so the constant-left rules
			// below can combine it with other constants.
			return cleanBuildOperatorNode(op, n1, n0);
		}

		//a,o(b)->o(op(a,b))
		//separate out constants in the top branch
		if(tu.isConstant(n0)&& tu.isBinaryOperator(n1)) {
			Node c0=n1.jjtGetChild(0);
			Node c1=n1.jjtGetChild(1);
			Operator op1=((ASTFunNode)n1).getOperator();
		  	Operator root1;
		  	if(op1.isComposite()) root1=op1.getRootOp(); else root1=op1;


			if(tu.isConstant(c0)) {
				Operator invOp;
				// With the same operator the constants join through the operator itself; otherwise
				// through its binary inverse, e.g. 2+(3-x) folds 2 and 3 and keeps x after the
				// inverse operator.
				if (op==op1) invOp=topOp;
				else invOp=topOp.getBinaryInverseOp();
				
					
				if(topOp==root1 && topOp.isAssociative()) {
					// Associative case: 2+(3+x) becomes (2+3)+x, which folds to 5+x.
					return cleanBuildOperatorNode(invOp,nf.buildConstantNode(op,n0,c0),c1);
				} else if(op.isDistributiveOver(root1)) {
					// Distributive case: 2*(3+x) becomes (2*3)+(2*x), folding to 6+2*x.
					return cleanBuildOperatorNode(op1,
							nf.buildConstantNode(op,n0,c0),
							cleanBuildOperatorNode(op,n0,c1));
				}
			}

			if(tu.isConstant(c1)) {
				Operator invOp;
				if (op==op1) invOp=topOp;
				else invOp=topOp.getBinaryInverseOp();

				if(topOp==root1 && topOp.isCommutative() && topOp.isAssociative()) {
					// The outer constant combines with the child's constant: 2+(x+3) becomes
					// (2+3)+x; when the child operator differs, the inverse joins them instead.
					return cleanBuildOperatorNode(op,nf.buildConstantNode(invOp,n0,c1),c0);
				} else if(op.isDistributiveOver(root1)) {
					return cleanBuildOperatorNode(op1,
							cleanBuildOperatorNode(op,n0,c0),
							nf.buildConstantNode(op,n0,c1));
				}
			}

		}


		//o(a),b->o(op(a,b))
		//separate out constants in the top branch
		if(tu.isBinaryOperator(n0) && tu.isConstant(n1)) {
			Node c0=n0.jjtGetChild(0);
			Node c1=n0.jjtGetChild(1);
			Operator op1=n0.getOperator();
		  	Operator root1;
		  	if(op1.isComposite()) root1=op1.getRootOp(); else root1=op1;

			if(tu.isConstant(c0)) {
				if(topOp==root1 && topOp.isAssociative() && topOp.isCommutative()) {
					// Constant on the left of the left child: (2+x)+3 becomes (2+3)+x.
					return cleanBuildOperatorNode(op1,nf.buildConstantNode(op,c0,n1),c1);
				} else if(op.isDistributiveOver(root1)) {
					return cleanBuildOperatorNode(op1,
							nf.buildConstantNode(op,c0,n1),
							cleanBuildOperatorNode(op,c1,n1));
				}
			}

			if(tu.isConstant(c1)) {
				if(topOp==root1 && topOp.isAssociative()) {
					Operator invOp;
					if (op==op1) invOp=topOp;
					else invOp=topOp.getBinaryInverseOp();

					// (x+2)+3 becomes x+(2+3); when the child operator differs, the inverse is
					// used to fold the two constants.
					return cleanBuildOperatorNode(op1,c0,nf.buildConstantNode(invOp,c1,n1));
				}else if(op.isDistributiveOver(root1)) {
					return cleanBuildOperatorNode(op1,
							cleanBuildOperatorNode(op,c0,n1),
							nf.buildConstantNode(op,c1,n1));
				}
			}

		}

		//a,op(b,c)->op(op(a,b),c)
		if(tu.isBinaryOperator(n1) && n1.getOperator().equals(op) && op.isAssociative() && op.isLeftBinding()) {
			Node c0=n1.jjtGetChild(0);
			Node c1=n1.jjtGetChild(1);
			return cleanBuildOperatorNode(op, cleanBuildOperatorNode(op, n0, c0), c1);
		}

		//op(a,b),c->op(a,op(b,c))
		if(tu.isBinaryOperator(n0) && n0.getOperator().equals(op) && op.isAssociative() && op.isRightBinding()) {
			return cleanBuildOperatorNode(op, n0.jjtGetChild(0), cleanBuildOperatorNode(op, n0.jjtGetChild(1), n1));
		}


		//op(a,b),constant->op(op(constant,a),b)
		if(tu.isBinaryOperator(n0) && n0.getOperator().equals(op) && op.isAssociative() && op.isCommutative() && op.isLeftBinding()
				&& tu.isConstant(n1))
		{
			Node c0=n0.jjtGetChild(0);
			Node c1=n0.jjtGetChild(1);
			// Moves the constant next to the first operand: (a+b)+3 is rebuilt as (3+a)+b.
			return cleanBuildOperatorNode(op, cleanBuildOperatorNode(op, n1, c0), c1);
		}


		//inv(b,c),a->inv(op(b,a),c)
		//(b-c)+a -> (b+a)-c
		if(tu.isBinaryOperator(n0) && op.isCommutative()) {
			Operator op2=n0.getOperator();
			// Requires the child's operator to be this operator's binary inverse with this
			// operator as its root, e.g. (b-c)+a becomes (b+a)-c.
			if(op2 == op.getBinaryInverseOp() && op==op2.getRootOp()) {
				Node b=n0.jjtGetChild(0);
				Node c=n0.jjtGetChild(1);
				return cleanBuildOperatorNode(op2,cleanBuildOperatorNode(op,b,n1),c);
			}
		}

		// Null tells the caller that none of the regrouping rules applied.
		return null;
	}

	public Node cleanAdd(Node n0, Node n1) throws ParseException
	{
		if (tu.isInfinity(n0)) {
			if (tu.isInfinity(n1) && tu.isNegative(n1) != tu.isNegative(n0)) {
				// Positive plus negative infinity is undefined: NaN is returned if TreeUtils
				// supports it, otherwise cleaning fails.
				if (tu.hasNaN())
					return nf.buildConstantNode(tu.getNAN());
				else
					throw new ParseException("Attempt to clean expression with NaN value.");
			} else if (tu.hasInfinity())
				return nf.buildConstantNode(tu.isNegative(n0) ? tu.getNegativeInfinity() : tu.getPositiveInfinity());
			else
				throw new ParseException("Attempt to clean expression with Infinite value.");
		} else if (tu.isInfinity(n1)) {
			if (tu.hasInfinity())
				return nf.buildConstantNode(tu.isNegative(n1) ? tu.getNegativeInfinity() : tu.getPositiveInfinity());
			else
				throw new ParseException("Attempt to clean expression with Infinite value.");
		} else if(tu.isZero(n0)) {
			// Adding zero returns the other operand unchanged, e.g. 0+x gives x.
			return n1;
		} else if(tu.isZero(n1)) {
			return n0;
		} else if(tu.isNegative(n0)) {
			// A negative constant on the left becomes a subtraction: -2+x becomes x-2.
			return nf.buildOperatorNode(ot.getSubtract(), n1, nf.buildConstantNode(ot.getUMinus(), n0));
		} else if(tu.isNegative(n1)) {
			return nf.buildOperatorNode(ot.getSubtract(), n0, nf.buildConstantNode(ot.getUMinus(), n1));		}

		return null;
	}

	public Node cleanSubtract(Node n0, Node n1) throws ParseException
	{
		if (tu.isInfinity(n0)) {
			// Infinity minus positive infinity is undefined, giving NaN or an exception; any other
			// right operand leaves the left infinity as the result.
			if (tu.isInfinity(n1) && tu.isPositive(n1)) {
				if (tu.hasNaN())
					return nf.buildConstantNode(tu.getNAN());
				else
					throw new ParseException("Attempt to clean expression with NaN value.");
			} else
				return nf.buildConstantNode(n0.getValue());
		} else if (tu.isInfinity(n1)) {
			if (tu.isPositive(n1)) {
				if (tu.hasInfinity())
					return nf.buildConstantNode(tu.getNegativeInfinity());
				else
					throw new ParseException("Attempt to clean expression with Infinite value.");
			} else if (tu.isNegative(n1)) {
				if (tu.hasInfinity())
					return nf.buildConstantNode(tu.getPositiveInfinity());
				else
					throw new ParseException("Attempt to clean expression with Infinite value.");
			} else
				return nf.buildConstantNode(n1.getValue());
		} else if(tu.isZero(n1)) {
			return n0;
		} else if(tu.isZero(n0)) {
			// Subtracting from zero negates: 0-x becomes -x.
			return cleanBuildOperatorNode(ot.getUMinus(), n1);
		} else if(tu.isNegative(n1)) {
			// x-(-3) becomes x+3; on the next line x-(-y) becomes x+y.
			return cleanBuildOperatorNode(ot.getAdd(),n0,nf.buildConstantNode(ot.getUMinus(), n1));
		} else if(n1.getOperator()==ot.getUMinus()) {
			return cleanBuildOperatorNode(ot.getAdd(),n0,n1.jjtGetChild(0));
		}

		return null;
	}

	public Node cleanMultiply(Node n0, Node n1) throws ParseException
	{

		if(tu.isZero(n0)) {
			// Zero times infinity is undefined, giving NaN or an exception; otherwise zero times
			// anything folds to zero.
			if (tu.isInfinity(n1)) {
				if (tu.hasNaN()) {
					return nf.buildConstantNode(tu.getNAN());
				} else {
					throw new ParseException("Attempt to clean expression with NaN value.");
				}
			} else
				return nf.buildConstantNode(tu.getZero());
		} else if(tu.isZero(n1)) {
			if (tu.isInfinity(n0)) {
				if (tu.hasNaN()) {
					return nf.buildConstantNode(tu.getNAN());
				} else {
					throw new ParseException("Attempt to clean expression with NaN value.");
				}
			} else
				return nf.buildConstantNode(tu.getZero());
		}
		else if(tu.isInfinity(n0)) {
			if (tu.hasInfinity())
				return nf.buildConstantNode(tu.getPositiveInfinity());
			else
				throw new ParseException("Attempt to clean expression with Infinite value.");
		} else if(tu.isInfinity(n1)) {
			if (tu.hasInfinity())
				return nf.buildConstantNode(tu.getPositiveInfinity());
			else
				throw new ParseException("Attempt to clean expression with Infinite value.");
		} else if(tu.isOne(n0)) {
			return n1;
		} else if(tu.isOne(n1)) {
			return n0;
		} else if(tu.isMinusOne(n0)) {
			// Multiplying by minus one becomes a unary minus: -1*x gives -x.
			return nf.buildOperatorNode(ot.getUMinus(), n1);
		} else if(tu.isMinusOne(n1)) {
			return nf.buildOperatorNode(ot.getUMinus(), n0);
		} else if(tu.isConstant(n0) && ot.getUMinus()==n1.getOperator()) {
			Node c=n1.jjtGetChild(0);
			// The negation moves onto the constant: 3*(-x) becomes (-3)*x.
			return cleanBuildOperatorNode(ot.getMultiply(), nf.buildConstantNode(ot.getUMinus(),n0), c);
		}

		return null;
	}

	public Node cleanDivide(Node n0, Node n1) throws ParseException
	{
		// 0/0 gives NaN and any other value divided by zero gives positive infinity, each only
		// when TreeUtils supports that value, otherwise cleaning fails.
		if (tu.isZero(n1)){
			if (tu.isZero(n0)) {
				if (tu.hasNaN()) {
					return nf.buildConstantNode(tu.getNAN());
				} else {
					throw new ParseException("Attempt to clean expression with NaN value.");
				}
			} else if (tu.hasInfinity())
				return nf.buildConstantNode(tu.getPositiveInfinity());
			else
				throw new ParseException("Attempt to clean expression with Infinite value.");
		}
		else if(tu.isZero(n0))
			return n0;
		else if(tu.isOne(n1))
			return n0;
		else if(tu.isInfinity(n0)) {
			if (tu.hasInfinity())
				return nf.buildConstantNode(tu.getPositiveInfinity());
			else
				throw new ParseException("Attempt to clean expression with Infinite value.");
		}
		else if(tu.isInfinity(n1))
			return nf.buildConstantNode(tu.getZero());
		else if(tu.isConstant(n0) && ot.getUMinus()==n1.getOperator()) {
			Node c=n1.jjtGetChild(0);
			return cleanBuildOperatorNode(ot.getDivide(), nf.buildConstantNode(ot.getUMinus(),n0), c);
		}

		return null;
	}

	public Node cleanPower(Node n0, Node n1) throws ParseException
	{
		// 0^0 is undefined and gives NaN or an exception; 0 to any other power folds to zero.
		if (tu.isZero(n0)) {
			if (tu.isZero(n1)) {
				if (tu.hasNaN()) {
					return nf.buildConstantNode(tu.getNAN());
				} else {
					throw new ParseException("Attempt to clean expression with NaN value.");
				}
			} else
				return nf.buildConstantNode(tu.getZero());
		}
		else if(tu.isZero(n1))
			return nf.buildConstantNode(tu.getOne());
		else if(tu.isOne(n0))
			return nf.buildConstantNode(tu.getOne());
		else if(tu.isOne(n1))
			return n0;
		else if(tu.isConstant(n1) && n0.getOperator() == ot.getPower()
				&& tu.isConstant(n0.jjtGetChild(1))) {
			// Nested constant powers combine their exponents: (x^2)^3 becomes x^(2*3), i.e. x^6.
			return nf.buildOperatorNode(ot.getPower(), n0.jjtGetChild(0), nf.buildConstantNode(
					ot.getMultiply(), n0.jjtGetChild(1), n1));
		}

		return null;
	}

	public Node cleanUMinus(Node node) throws ParseException
	{

		Node res=null;
		if (tu.isConstant(node)) {
			// A constant operand is negated directly, e.g. -(5) folds to -5.
			res = nf.buildConstantNode(ot.getUMinus(), node);
			return res;
		} else if (tu.isOperator(node)) {
			Operator op = node.getOperator();

			if(op.equals(ot.getAdd())) {
				// -(a+b) becomes (-a)-b, with -a cleaned in turn.
				res = cleanBuildOperatorNode(
						ot.getSubtract(),
						cleanBuildOperatorNode(ot.getUMinus(), node.jjtGetChild(0)),
						node.jjtGetChild(1));
				return res;
			} else if(op.equals(ot.getSubtract())) {
				// -(a-b) becomes b-a by swapping the operands.
				res = cleanBuildOperatorNode(ot.getSubtract(), node.jjtGetChild(1), node.jjtGetChild(0));
				return res;
			} else if(op.equals(ot.getMultiply())) {
				if (tu.isConstant(node.jjtGetChild(0))) {
					// The negation moves onto a constant factor: -(3*x) becomes (-3)*x, and -(x*3)
					// also becomes (-3)*x when multiplication is commutative.
					return cleanBuildOperatorNode(
							ot.getMultiply(),
							nf.buildConstantNode(ot.getUMinus(), node.jjtGetChild(0)),
							node.jjtGetChild(1));
				} else if (op.isCommutative() && tu.isConstant(node.jjtGetChild(1))) {
					return cleanBuildOperatorNode(
							ot.getMultiply(),
							nf.buildConstantNode(ot.getUMinus(), node.jjtGetChild(1)),
							node.jjtGetChild(0));
				}
			} else if (op.equals(ot.getDivide())){
				if (tu.isConstant(node.jjtGetChild(0))) {
					// -(3/x) becomes (-3)/x; a constant denominator is left alone.
					return cleanBuildOperatorNode(
							ot.getDivide(),
							nf.buildConstantNode(ot.getUMinus(), node.jjtGetChild(0)),
							node.jjtGetChild(1));
				}
			}
		}

		// Null lets the caller build a plain unary minus node.
		return null;
	}

	@Override
	public Object visit(ASTOpNode node, Object data) throws ParseException {
		Node[] childNodes;

		int n = node.jjtGetNumChildren();

		Operator op = node.getOperator();

		// Associative binary operators accept any positive number of children; other operators
		// with an unusual count are accepted only if their function allows that count.
		if(op.isBinary() && op.isAssociative()) {
			if(n==0) throw new ParseException("Wrong number of children for "+n+" for operator "+ op.getName());
		} else if((op.isBinary() && n!=2) || (op.isUnary() && n!=1)) {
			if(!op.getPFMC().checkNumberOfParameters(n))
				throw new ParseException("Wrong number of children for "+n+" for operator "+ op.getName());
		}

		try {
			childNodes = visitChildren(node,data);
		} catch (ParseException e) {
			throw e;
		} catch (JepException e) {
			throw new ParseException(e);
		}

		// Replaces the node's children with their cleaned versions before the node itself is
		// rewritten.
		TreeUtils.setChildrenIfNeeded(node, childNodes);

		Node res = cleanOp(node, childNodes);
		if(res==null) throw new ParseException("null res from clean op");
		return res;
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws ParseException {
		int n = node.jjtGetNumChildren();

		Node[] childNodes;

		try {
			childNodes = visitChildren(node,data);
		} catch (ParseException e) {
			throw e;
		} catch (JepException e) {
			throw new ParseException(e);
		}

		boolean allConst=true;
		for(int i=0;i<n;i++) {
			if(!tu.isConstant(childNodes[i])) allConst=false;

			// Any NaN argument makes the whole call NaN, even when other arguments are not
			// constant.
			if(tu.isNaN(childNodes[i])) {
				if (tu.hasNaN()) {
					return nf.buildConstantNode(tu.getNAN());
				} else {
					throw new ParseException("Attempt to clean expression with NaN value.");
				}
			}
		}
		// All-constant arguments are evaluated with the function itself, e.g. a call on 4 alone
		// becomes a constant node.
		if(allConst) return nf.buildConstantNode(node.getPFMC(),childNodes);
		else return TreeUtils.setChildrenIfNeeded(node, childNodes);
	}

}
