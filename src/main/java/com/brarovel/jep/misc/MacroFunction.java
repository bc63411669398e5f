package com.brarovel.jep.misc;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;
import com.brarovel.jep.walkers.SubstitutionVisitor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.MessageFormat;
import java.util.Stack;

/** A macro function allows one function to be defined in terms of another.
 * <pre>
 * f1(x) := 2x+1
 * f2(x) := sin(f1(x))^2
 * </pre>
 */
public class MacroFunction extends PostfixMathCommand implements JepComponent {
	private static final long serialVersionUID = 300L;

	private final int nParam;
	private final String [] varNames;

	private final String expression;
	
	/** The code */
	protected transient Node topNode;
	/** Evaluator to calculate Node */
	private transient Evaluator evaluator;
	/** Variables represent the parameters */
	private transient Variable [] vars;
	
	/** Creates a macro function and initialises it.
	 * The function name is set and the number of parameters is determined. 
	 * @param j a Jep instance used to compile the expression
	 * @param name the name of the macro function
	 * @param varNames the names of the parameters of the macro function
	 * @param expression the expression to be evaluated which
	 * should make use of the parameter variables.
	 */
	public MacroFunction(Jep j, String name, String[] varNames, String expression) {
		this(name, varNames, expression);
		init(j);
	}

	/** Creates a single parameter macro function and initialises it.
	 * The function name is set and the number of parameters is determined. */
	public MacroFunction(Jep j, String name, String varName, String expression) {
		this.numberOfParameters = 1;
		this.name = name;
		this.varNames = new String[] {varName};
		this.expression = expression;
		nParam = 1;
		vars = new Variable[nParam];
		init(j);
	}

	
	/** Creates an uninitialised instance of the macro function.
	 * The function name is set and the number of parameters is determined. */
	public MacroFunction(String name, String[] varNames, String expression) {
		nParam = varNames.length;
		this.numberOfParameters = nParam;
		this.name = name;
		// take a copy of the varNames array
		this.varNames = varNames.clone(); 
		this.expression = expression;
		vars = new Variable[nParam];
	}

	/**
	 * Initialises the macro function.
	 * Makes a lightweight instance of the evaluator and adds suitable variables.
	 * The expression is parsed and all nodes representing parameters replaced by
	 * nodes representing the variables.
	 * @param jep an instance of Jep used to parse the expression.
	 */
	public void init(Jep jep) {

		evaluator = (Evaluator) jep.getEvaluator().getLightWeightInstance();
		evaluator.init(jep);

		String expressionS = expression;

		String[] qualVarNames = new String[varNames.length];

		// Add additional variables for parameters, qualified by the function name
		for (int i = 0; i < nParam; ++i) {
			qualVarNames[i] = name + "::" + varNames[i];
			vars[i] = jep.addVariable(qualVarNames[i]);
		}

		try {
			Node topNode = jep.parse(expressionS);

			SubstitutionVisitor sv = new SubstitutionVisitor(jep);
			this.topNode = sv.substitute(topNode, varNames, qualVarNames);

		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void run(Stack<Object> s) throws EvaluationException {
		if (topNode == null) {
			throw new EvaluationException(MessageFormat.format(JepMessages
							.getString("misc.MacroFunction.InitMethodMustBeCalledBeforeEvaluation"),
					getName()));
		}
		// set vars
		for (int i = nParam - 1; i >= 0; --i) {
			vars[i].setValue(s.pop());
		}
		
		s.push(evaluator.eval(topNode));
	}	
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		vars = new Variable[nParam];
	}

	public Node getTopNode() {
		return topNode;
	}
	
	public String[] getParameterNames() {
		return varNames.clone();
	}
	
	public Variable[] getVars() {
		return vars;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name);
		sb.append("(");
		for (int i = 0; i < nParam; ++i) {
			if (i > 0)
				sb.append(",");
			sb.append(varNames[i]);
		}
		sb.append("):=");
		sb.append(expression);
		return sb.toString();
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}
