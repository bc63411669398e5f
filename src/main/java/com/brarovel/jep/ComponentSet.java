package com.brarovel.jep;

import java.util.List;

/**
 * Provides convenient access to a set of JEP components.
 * The JEP class has methods to set its components. When the value of
 * one component is changed modfications to a conflicting component
 * may be overwritten. Use this class to deal with this.
 * 
 */
public class ComponentSet {
    
    /** Factory for creating numerical objects */
    protected NumberFactory numFac;

    /** Factory for creating variable objects */
    protected VariableFactory varFac;

    /** Factory for creating node objects */
    protected NodeFactory nodeFac;

    /** Table containng the values of the variables */
    protected VariableTable varTab;

    /** Table containng the available functions */
    protected FunctionTable funTab;

    /** Table containng the available operators */
    protected OperatorTableI opTab;

    /** The Parser component */
    protected Parser parser;
    
    /** The Evaluator component */
    protected Evaluator evaluator;

    /** Visitor that generates infix expression string */
    protected PrintVisitor pv;

    /** auxiliary components that do not lie in the above categories */
    protected JepComponent[] auxComps = new JepComponent[0];
    
    /**
     * Default constructor.
     * All components are null
     */
    public ComponentSet() {
    }

    /**
     * Initialises the component set with the current components of jep
     * @param jep the jep object used to intialise the component set
     */
    public ComponentSet(Jep jep) {
	numFac = jep.getNumberFactory();
	varFac = jep.getVariableFactory();;
	nodeFac = jep.getNodeFactory();;
	varTab = jep.getVariableTable();
	funTab=jep.getFunctionTable();
	opTab=jep.getOperatorTable();
	parser=jep.getParser();
	evaluator = jep.getEvaluator();
	pv = jep.getPrintVisitor();
	List<JepComponent> jcl = jep.getAdditionalComponents();
	auxComps = jcl.toArray(auxComps);
    }
    
    /**
     * Initialise the component set with components passed. Those that are not
     * recognised are added as auxilliary components.
     * @param comps components to be added to the set
     */
    public ComponentSet(JepComponent[] comps) {
	addComponents(comps);
    }
    
    /**
     * Add the set of components to the component set. Components of a particular
     * type will overwrite previous ones.
     * @param comps The components to add
     */
    public void addComponents(JepComponent[] comps) {
	for(JepComponent comp: comps) {
	    if(comp instanceof NumberFactory) {
		numFac = (NumberFactory) comp;
	    } else if(comp instanceof VariableFactory) {
		varFac = (VariableFactory) comp;
	    } else if(comp instanceof NodeFactory) {
		nodeFac = (NodeFactory)comp;
	    } else if (comp instanceof VariableTable) {
		varTab = (VariableTable)comp;
	    } else if (comp instanceof FunctionTable) {
		funTab = (FunctionTable)comp;
	    } else if(comp instanceof OperatorTableI)  {
		opTab = (OperatorTableI)comp;
	    } else if( comp instanceof Parser) {
		parser = (Parser) comp;
	    } else if (comp instanceof Evaluator) {
		evaluator = (Evaluator) comp;
            } else if (comp instanceof PrintVisitor) {
		pv = (PrintVisitor) comp;
            } else if (comp instanceof ComponentSubset) {
            	ComponentSubset subset = (ComponentSubset)comp;
            	addComponents(subset.getParts());
	    } else {
		addAuxComponent(comp);
	    }
	}
    }
    
    /**
     * Returns an array containing all the components
     * @return array containing current components
     */
    public JepComponent[] getComponents() {
	JepComponent[] comps = getBaseComponents();
	JepComponent[] tmp = new JepComponent[comps.length+auxComps.length];
	System.arraycopy(comps,0,tmp,0,comps.length);
	System.arraycopy(auxComps,0,tmp,comps.length,auxComps.length);
	return tmp;
    }
    
    /**
     * Returns an array containing the base components
     * Includes all except the auxiliary components.
     * @return array containing the base components
     */
    public JepComponent[] getBaseComponents() {
	JepComponent[] tmp = {numFac,varFac,nodeFac,varTab,funTab,opTab,parser,evaluator,pv};
	return tmp;
    }
    
    /**
     * Returns an array containing the auxiliary components
     * @return array containing auxiliary components
     */
    public JepComponent[] getAuxComponents() {
	return auxComps;
    }
    
    /**
     * @return the numFac
     */
    public NumberFactory getNumberFactory() {
	return numFac ;
    }
    
    /**
     * @return the nodeFac
     */
    public NodeFactory getNodeFactory() {
	return nodeFac;
    }

    /**
     * @return the varFac
     */
    public VariableFactory getVariableFactory() {
	return varFac;
    }

    /**
     * @return the VariableTable
     */
    public VariableTable getVariableTable() {
	return varTab;
    }
    
    /**
     * @return the FunctionTable
     */
    public FunctionTable getFunctionTable() {
	return funTab;
    }
    
    /**
     * @return the OperatorTable
     */
    public OperatorTableI getOperatorTable() {
	return opTab;
    }

    /**
     * @return the parser
     */
    public Parser getParser() {
	return parser;
    }

    /**
     * @return the evaluator
     */
    public Evaluator getEvaluator() {
	return evaluator;
    }
    
    /**
     * @return the PrintVisitor
     */
    public PrintVisitor getPrintVisitor() {
	return pv;
    }

	/**
	 * @param nodeFac the nodeFac to set
	 */
	public void setNodeFactory(NodeFactory nodeFac) {
		this.nodeFac = nodeFac;
	}

	/**
	 * @param numFac the numFac to set
	 */
	public void setNumberFactory(NumberFactory numFac) {
		this.numFac = numFac;
	}

	/**
	 * @param varFac the varFac to set
	 */
	public void setVariableFactory(VariableFactory varFac) {
		this.varFac = varFac;
	}

	/**
	 * @param funTab the funTab to set
	 */
	public void setFunctionTable(FunctionTable funTab) {
		this.funTab = funTab;
	}
	
	/**
	 * @param varTab the varTab to set
	 */
	public void setVariableTable(VariableTable varTab) {
		this.varTab = varTab;
	}

	/**
	 * @param opTab the opTab to set
	 */
	public void setOperatorTable(OperatorTableI opTab) {
		this.opTab = opTab;
	}

	/**
	 * @param evaluator the evaluator to set
	 */
	public void setEvaluator(Evaluator evaluator) {
		this.evaluator = evaluator;
	}

	/**
	 * @param parser the parser to set
	 */
	public void setParser(Parser parser) {
		this.parser = parser;
	}

	/**
	 * @param pv the pv to set
	 */
	public void setPrintVisitor(PrintVisitor pv) {
		this.pv = pv;
	}
	
	/**
	 * Adds and auxiliary component of unrecognised type
	 * @param comp the component to be added
	 */
	public void addAuxComponent(JepComponent comp) {
		JepComponent[] comps = new JepComponent[auxComps.length+1];
		System.arraycopy(auxComps, 0, comps, 0, auxComps.length);
		comps[auxComps.length]=comp;
		auxComps = comps;
	}
	
	/**
	 * @return the auxComps
	 */
	public JepComponent[] getAuxComps() {
		return auxComps;
	}

	/**
	 * @param auxComps the auxComps to set
	 */
	public void setAuxComps(JepComponent[] auxComps) {
		this.auxComps = auxComps;
	}
}
