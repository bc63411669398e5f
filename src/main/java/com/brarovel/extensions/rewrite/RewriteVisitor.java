/*
 * Walks an expression tree bottom-up and rewrites each function or operator node with the first
 * registered rule whose test matches. The result is walked again so later rules can act on it.
 * When simp is set, rebuilt nodes and rule results pass through the ExpressionCleaner. Rules added
 * before init are initialised along with the visitor.
 */
package com.brarovel.extensions.rewrite;

import com.brarovel.extensions.xjep.ExpressionCleaner;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepException;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.DoNothingVisitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Visitor which applies rewrite rules to a tree.
 * 
 */
public class RewriteVisitor extends DoNothingVisitor {

	private static final long serialVersionUID = 1L;

	private final List<RewriteRuleI> rules = new ArrayList<RewriteRuleI>();

	private boolean simp = false;
	
	ExpressionCleaner cleaner;
	
	public RewriteVisitor() {
	}
	
	/**
	 * Constructor.
	 */
	public RewriteVisitor(Jep j) {
		// The rule list is still empty here, so rules added after this constructor are not
		// initialised by it.
		init(j);
	}

	/**
	 * Initialises the visitor and all registered rules.
	 */
	public void init(Jep j) {
		jep = j;
		nf = jep.getNodeFactory();
		ot = jep.getOperatorTable();
		
		cleaner = 
			(ExpressionCleaner)jep.getAdditionalComponent(ExpressionCleaner.class);
		
		
		if(rules!=null)
			for(RewriteRuleI rule : rules)
				rule.init(jep);
	}
	
	public Node rewrite(Node topNode, boolean simp) throws ParseException {
		// With no rules the tree is returned as it is, even when it is null.
		this.simp=simp;
		if(rules.size()==0) return topNode;
		if(topNode==null) throw new IllegalArgumentException("topNode parameter is null");
		
		try {
			return (Node) topNode.jjtAccept(this, null);
		}
		catch(ParseException pe) {
			throw pe;
		}
		catch(JepException je) {
			throw new ParseException(je);
		}
	}
	
	@Override
	public Object visit(ASTOpNode node, Object data) throws JepException {
		return visitFun(node, data);
	}

	@Override
	public Object visit(ASTFunNode node, Object data) throws JepException {
		return visitFun(node, data);
	}

	public Object visitFun(ASTFunNode node, Object data) throws JepException {
		// Children are rewritten first, so a rule only ever sees sub-trees that have already been
		// rewritten.
		Node[] children = visitChildren(node, data);

		if(childrenHaveChanged(node, children)) {
			node = (ASTFunNode) copyChildrenIfNeeded(node, children);
		
			if(simp) {
				Node enode = cleaner.clean(node);
				if(enode instanceof ASTFunNode) {
					node = (ASTFunNode) enode;
				}
				else {
					// Cleaning can fold the node into something that is not a function node, such
					// as a constant. No rule takes that, so it is returned at once.
					return enode;
				}
			}
		}
		

		for (RewriteRuleI ruleI : rules) {
			if (ruleI.test(node, children)) {
				if (DEBUG)
					System.out.println("Rewriting\t" + jep.toString(node));
				Node newnode = ruleI.apply(node, children);
				// A rule that returns the same node ends the walk here, because visiting that node
				// again would match the same rule again.
				if (node == newnode)
					return node;
				if (DEBUG)
					System.out.println("To\t\t" + jep.toString(newnode));

				// Partial evaluation, may not spot all evaluation due to embedded
				// functions.
				// However any evaluation at this level is automatically carried out.
				if (simp) {
					newnode = cleaner.clean(newnode);
					if (DEBUG)
						System.out.println("Simplified\t" + jep.toString(newnode));
				}

				// The new tree is visited again, so one expansion can be followed by further
				// expansions of its parts.
				newnode = (Node) newnode.jjtAccept(this, data);
				if (DEBUG)
					System.out.println("Accepted\t" + jep.toString(newnode));
				return newnode;
			}
		}
		return node;
	}

	
	/**
	 * Add a rewrite rule.
	 */
	public boolean add(RewriteRuleI r) {
		return rules.add(r);
	}

	/**
	 *  Returns the registered rewrite rules.
	 */
	public List<RewriteRuleI> getRules() {
		// The live list is returned, so changing it changes which rules the visitor applies.
		return rules;
	}

	private static boolean DEBUG = false;
	
}
