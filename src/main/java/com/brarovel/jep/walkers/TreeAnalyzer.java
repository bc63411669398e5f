package com.brarovel.jep.walkers;

import com.brarovel.jep.JepException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.Operator;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTFunNode;
import com.brarovel.jep.parser.ASTOpNode;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Gathers information about an equation or expression.
 * @see com.brarovel.jep.walkers.PostfixTreeWalker
 */
public class TreeAnalyzer extends PostfixTreeWalker
{

	/**
	 *  Maps variable objects to integers represnting the number of occurrences of the variable
	 */
	Map<Variable,Integer> variables = new TreeMap<>(new VariableComparitor());
	/**
	 * Maps function names to integers represnting the number of occurrences of the function
	 */
	Map<String,Integer> functions = new TreeMap<>();
	/**
	 * Maps operator to number of occurrences
	 */
	Map<Operator,Integer> operators = new HashMap<>();
	/**
	 * Map of constant objects to number of occurrences
	 */
	Map<Object,Integer> constants = new HashMap<>();

	/** deepest level of recursion during entry */
	int maxDepth = 0;
	/** counter of node types */
	int numNodes = 0;
	/** counter of node types */
	int numFuns=0;
	/** counter of node types */
	int numOps=0;
	/** counter of node types */
	int numVars=0;
	/** counter of node types */
	int numConst=0;

	/**
	 * Perform depth first iteration over nodes and store the details
	 * @param start The start of the expression
	 * @throws JepException errors during analysis.
	 */
	public TreeAnalyzer(Node start) throws JepException {
		walk(start);
	}
	
	/** For external use only */
	public TreeAnalyzer() {
	}
	
	/**
	 * Analyze the expression starting at the Node
	 * @param start The start of the expression
	 * @throws JepException errors during analysis.
	 */
	public void analyze(Node start) throws JepException {
		walk(start);
	}

	/**
	 * Gives a summary of the analysis of the expression
	 * @return summary as a string
	 */
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.NodesDepth"), numNodes, maxDepth));
		buf.append(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.Variables"), numVars));
		int j=0;
		for(Map.Entry<Variable, Integer> entry : variables.entrySet())
		{
			if(j++>0)buf.append(JepMessages.getString("walkers.TreeAnalyzer.Comma"));
			buf.append(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.NameNumber"), entry.getKey().getName(), entry.getValue()));
		}
		buf.append(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.Functions"), numFuns));
		j=0;
		for(Map.Entry<String,Integer> entry : functions.entrySet())
		{
			if(j++>0)buf.append(JepMessages.getString("walkers.TreeAnalyzer.Comma"));
			buf.append(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.NameNumber"), entry.getKey(), entry.getValue()));
		}
		j=0;
		buf.append(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.Operators"), numOps));
		for(Map.Entry<Operator, Integer> entry : operators.entrySet())
		{
			if(j++>0)buf.append(JepMessages.getString("walkers.TreeAnalyzer.Comma"));
			buf.append(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.NameNumber"), entry.getKey().getName(), entry.getValue()));
		}
		j=0;
		buf.append(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.Constants"), numConst));
		for(Map.Entry<Object,Integer> entry : constants.entrySet())
		{
			if(j++>0)buf.append(JepMessages.getString("walkers.TreeAnalyzer.Comma"));
			buf.append(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.NameNumber"), entry.getKey(), entry.getValue()));
		}
		return buf.toString();
	}

	/**
	 * Gives a summary of the analysis of the expression
	 * @return a summary string
	 */
	public String summary() {
		return new StringBuilder(MessageFormat.format(JepMessages.getString("walkers.TreeAnalyzer.SummaryString"),
				numNodes, maxDepth, variables.size(), numVars, functions.size(), numFuns, operators.size(), numOps, constants.size(), numConst)).toString();
	}

	//////////////////////////// visitors ///////////////////////////////

	/**  visit method for functions */
	@Override
	protected void visit(ASTFunNode node, int nargs, int maxDepth) {
		numNodes++; numFuns++;
		this.maxDepth = maxDepth>this.maxDepth?maxDepth : this.maxDepth;
		Integer n = functions.get(node.getName());
		n = n==null?1:n+1;
		functions.put(node.getName(), n);
	}

	/** visit method for operators */
	@Override
	protected void visit(ASTOpNode node, int nargs, int maxDepth) {
		numNodes++; numOps++;
		this.maxDepth = maxDepth>this.maxDepth?maxDepth : this.maxDepth;
		Integer n = operators.get(node.getOperator());
		n = n==null?1:n+1;
		operators.put(node.getOperator(), n);
	}

	/** visit method for variables */
	@Override
	protected void visit(ASTVarNode node, int nargs, int maxDepth) {
		numNodes++; numVars++;
		this.maxDepth = maxDepth>this.maxDepth?maxDepth : this.maxDepth;
		Integer n = variables.get(node.getVar());
		n = n==null?1:n+1;
		variables.put(node.getVar(), n);
	}

	/** visit method for constants */
	@Override
	protected void visit(ASTConstant node, int nargs, int maxDepth) {
		numNodes++; numConst++;
		this.maxDepth = maxDepth>this.maxDepth?maxDepth : this.maxDepth;
		Integer n = constants.get(node.getValue());
		n = n==null?1:n+1;
		constants.put(node.getValue(), n);
	}

	/** deepest level of recursion during entry */
	public int getMaxDepth(){return maxDepth;}
	/** counter of node types */
	public int getNumConst(){return numConst;}
	/** counter of node types */
	public int getNumFunctions(){return numFuns;}
	/** counter of node types */
	public int getNumNodes(){return numNodes;}
	/** counter of node types */
	public int getNumOperators(){return numOps;}
	/** Total number of occurrences of variables in the entire expression tree.
	 * Atleast equal to the number of occurrences of each variable in {@link #getVariables()}.
	 */
	public int getNumVariables(){return numVars;}
	/** Number of unique variables encountered in the tree.
	 * This will be the same as {@link #getVariables()}. Size(). 
	 */
	public int getNumUniqueVariables(){return variables.size();}
	/** Map of operators to number of occurrences during entry */
	public Map<Operator,Integer> getOperators()
	{
		return operators;
	}
	/** Map of variables to number of occurrences in the expression */
	public Map<Variable,Integer> getVariables()
	{
		return variables;
	}
	/** Sorted array of unique variable names occurring in the tree */
	public String[] getVariableNames()
	{
		String[] vars = new String[variables.size()];
		int index=0;
		for(Variable v:variables.keySet())
		{
			vars[index++] = v.getName();
		}
		Arrays.sort(vars);
		return vars;
	}
	/** Map of function names to number of occurrences during entry */
	public Map<String,Integer> getFunctions()
	{
		return functions;
	}
	/** Map of constant values to number of occurrences during entry */
	public Map<Object,Integer> getConstants()
	{
		return constants;
	}
	
	/** 
	 * Merge the counts and data from the supplied analyzer with the data of this one.
	 * @param ta tree analyzer to be merged
	 */
	public void merge(TreeAnalyzer ta) {
		for (Map.Entry<Variable, Integer> entry:ta.variables.entrySet()) {
			Integer prev = variables.get(entry.getKey());
			if (prev==null) prev=0;
			Integer now = prev + entry.getValue();
			variables.put(entry.getKey(), now);
		}
		for (Map.Entry<String, Integer> entry:ta.functions.entrySet()) {
			Integer prev = functions.get(entry.getKey());
			if (prev==null) prev=0;
			Integer now = prev + entry.getValue();
			functions.put(entry.getKey(), now);
		}
		for (Map.Entry<Operator, Integer> entry:ta.operators.entrySet()) {
			Integer prev = operators.get(entry.getKey());
			if (prev==null) prev=0;
			Integer now = prev + entry.getValue();
			operators.put(entry.getKey(), now);
		}
		for (Map.Entry<Object, Integer> entry:ta.constants.entrySet()) {
			Integer prev = constants.get(entry.getKey());
			if (prev==null) prev=0;
			Integer now = prev + entry.getValue();
			constants.put(entry.getKey(), now);
		}
		maxDepth = ta.maxDepth > this.maxDepth ? ta.maxDepth : maxDepth;
		numConst += ta.numConst;
	    numFuns += ta.numFuns;
	    numNodes += ta.numNodes;
	    numOps += ta.numOps;
	    numVars += ta.numVars;
	}
	
	/**
	 * Comparitor for sorting list of variables
	 */
	static class VariableComparitor implements Comparator<Variable>, Serializable {
		/**
		 * Compare variable using name.
		 */
		public int compare(Variable v1, Variable v2) {
			return v1.getName().compareTo(v2.getName());
		}
		private static final long serialVersionUID = 330L;}
}
