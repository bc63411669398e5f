package com.brarovel.extensions.djep.diffRules;

import com.brarovel.extensions.djep.DJep;
import com.brarovel.extensions.djep.DiffRulesI;
import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.Operator;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DeepCopyVisitor;

/**
 * The product rule, for any product-like operator:
 * <code>diff(f*g,x) -> diff(f,x)*g + f*diff(g,x)</code>.
 * The order of the factors is kept, so the rule also serves the
 * dot and cross products of vectors. Products of more than two factors
 * give one term for each factor.
 */
public class MultiplyDiffRule implements DiffRulesI {
	private static final long serialVersionUID = 300L;

	/** The product operator. */
	protected Operator mul;
	/** The operator adding the terms. */
	protected Operator add;

	/** Node factory used to build the derivative. */
	protected NodeFactory nf;
	/** Tree utilities giving zero. */
	protected TreeUtils tu;
	/** Copies the factors used in more than one term. */
	protected DeepCopyVisitor copier;

	/**
	 * Constructor.
	 * @param djep the DJep the rule belongs to
	 * @param mul the product operator
	 * @param add the operator adding the terms
	 */
	public MultiplyDiffRule(DJep djep, Operator mul, Operator add) {
		this.mul = mul;
		this.add = add;
		copier = new DeepCopyVisitor();
		init(djep);
	}

	@Override
	public void init(Jep jep) {
		nf = jep.getNodeFactory();
		tu = (TreeUtils) jep.getAdditionalComponent(TreeUtils.class);
		copier.init(jep);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return this;
	}

	/**
	 * Applies the product rule. Factors whose derivative is zero give no term.
	 */
	@Override
	public Node differentiate(ASTFunNode node, String var, Node[] children, Node[] dchildren)
			throws ParseException, JepException {
		int n = children.length;
		Node res = null;
		for (int i = 0; i < n; i++) {
			if (tu.isZero(dchildren[i]))
				continue;
			Node[] factors = new Node[n];
			for (int j = 0; j < n; j++)
				factors[j] = (j == i) ? dchildren[i] : copier.deepCopy(children[j]);
			Node term = nf.buildOperatorNode(mul, factors);
			res = (res == null) ? term : nf.buildOperatorNode(add, res, term);
		}
		if (res == null)
			return nf.buildConstantNode(tu.getZero());
		return res;
	}

	@Override
	public String getName() {
		return mul.getName();
	}

	@Override
	public String toString() {
		return "diff(f" + mul.getSymbol() + "g,x) -> diff(f,x)" + mul.getSymbol() + "g" + add.getSymbol() + "f"
				+ mul.getSymbol() + "diff(g,x)";
	}
}
