package com.brarovel.jep;

import java.io.Serializable;

/**
 * A part of a {@link Jep} instance: a factory, a table, the parser, the evaluator,
 * the print visitor or an auxiliary component.
 */
public interface JepComponent extends Serializable {

	/**
	 * Initialise the component. Called whenever the components of the
	 * Jep instance change.
	 * @param jep the Jep instance the component belongs to
	 */
	public void init(Jep jep);

	/**
	 * Gets a light-weight instance of the component, suitable for use in another thread.
	 * @return a new instance, the same instance if it can be shared, or null
	 */
	public JepComponent getLightWeightInstance();
}
