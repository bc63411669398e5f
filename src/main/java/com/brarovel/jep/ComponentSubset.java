package com.brarovel.jep;

/**
 * Example of a composite JepComponent.
 * This contains other components that should be initialised with it.
 * Unlike jep however this does not contain any of the subcomponents directly
 * but they propogate down from this component. i.e. function table functions
 * are only accessible through the FunctionTable.
 *
 * @see ComponentSet
 */
public class ComponentSubset implements JepComponent {

	private static final long serialVersionUID = 350L;
	JepComponent[] parts;
	
	/** 
	 * @param parts components to group into a subset
	 */
	public ComponentSubset(JepComponent... parts) {
		super();
		this.parts = parts;
	}

	@Override
	public void init(Jep jep) {
		// does nothing
	}

	@Override
	public JepComponent getLightWeightInstance() {
		return null; // in this case does not have a lightweight instance
	}

	/**
	 * @return the parts
	 */
	public JepComponent[] getParts() {
		return parts;
	}
	
	
}
