package com.brarovel.extensions.fastreal;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.Node;

/**
 * Evaluator implementation using the RpEval class. The evaluator first 
 * checks if a node has a hook holding a compiled RpCommandList. If not it is 
 * compiled and the command list is added as a hook to the node.
 */
// do not display deprecation warnings inside this class
@SuppressWarnings("deprecation") 
public class RpEvaluator implements Evaluator {
	
	private static final long serialVersionUID = 330L;
	
	enum RpeKey implements Node.HookKey {RPE};
	
	RpEval rpe;
	boolean updateJepVariables;
	
	/**
	 * Basic constructor
	 * 
	 * @param updateJepVariables if true then after each evaluation the variables are updated
	 */
	public RpEvaluator(boolean updateJepVariables) {
		this.updateJepVariables = updateJepVariables;
	}
	
	/**
	 * Evaluate the node. If the node has a hook for the 
	 * RpCommandList it will pass this to rpe, else it will compile the 
	 * node using rpe and store the compiled form as a hook.
	 */
	public Object eval(Node node) throws EvaluationException {
		//if node has been compiled it will have a hook set
		RpCommandList rpc = (RpCommandList) node.getHook(RpeKey.RPE);
		//if it fails then compile the node
		if(rpc == null)
			try {
				rpc=rpe.compile(node);
				node.setHook(RpeKey.RPE,rpc);
			} catch (EvaluationException e) {
				throw e;
			} catch (JepException e) {
				throw new EvaluationException(e);
			}
		//do evaluation
		return rpe.evaluate(rpc);
	}
	
	/**
	 * Evaluates the node and, if enabled, updates the variables
	 */
	public Object evaluate(Node node) throws EvaluationException {
		Object ret = eval(node);
		if(updateJepVariables)
			rpe.updateJepVariables();
		return ret;
	}
	
	/**
	 * Creates a new instance using a duplicate of this evaluator's RpEval object.
	 */
	public JepComponent getLightWeightInstance() {
		RpEvaluator ret = new RpEvaluator(updateJepVariables);
		ret.rpe = rpe.duplicate();
		return ret;
	}
	
	/**
	 * Constructs the RpEval object and stores it locally,
	 * cleaning up any previous one.
	 * 
	 * @param jep the Jep instance the RpEval object is built for
	 */
	public void init(Jep jep) {
		if(rpe!=null) rpe.cleanUp();
		rpe = new RpEval(jep);
	}
	
	/**
	 * @return the RpEval object being used by this evaluator
	 */
	public RpEval getRpe() {
		return rpe;
	}
	
	/** If the variables are not updated automatically in the Evaluator
	 * 	then this will force the JEP variables to be updated using the current
	 *  values from the RpEval object. */
	public void updateJepVariables() {
		rpe.updateJepVariables();
	}
}
