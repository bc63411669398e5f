/*
 * Shared base for rewrite rules: init copies the node factory and operator table from a Jep
 * instance into protected fields, and looks up two more components, so subclasses can use them in
 * test and apply. Because of this, init must run before either method.
 */
package com.brarovel.extensions.rewrite;

import com.brarovel.extensions.xjep.TreeUtils;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NodeFactory;
import com.brarovel.jep.OperatorTableI;
import com.brarovel.jep.walkers.DeepCopyVisitor;

/**
 * Base class for rewrite rules, holding the components they need.
 * 
 */
public abstract class AbstractRewrite implements RewriteRuleI {

	private static final long serialVersionUID = 1L;
	
	protected NodeFactory nf;
	protected OperatorTableI opSet;
	protected TreeUtils tu;
	protected Jep xj;
	protected DeepCopyVisitor dcv;

	public AbstractRewrite() {
	}

	/**
	 * Initial function
	 */
	public void init(Jep j) {
		xj = j;		
		nf = xj.getNodeFactory();
		opSet = xj.getOperatorTable();

		// TreeUtils and DeepCopyVisitor are looked up by class among the instance's additional
		// components.
		tu = (TreeUtils)xj.getAdditionalComponent(TreeUtils.class);
		dcv = (DeepCopyVisitor)xj.getAdditionalComponent(DeepCopyVisitor.class);
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}
