package com.brarovel.jep.configurableparser;

import com.brarovel.jep.JepComponent;

import java.io.BufferedReader;

/**
 * Creates the {@link Tokenizer} a {@link ConfigurableParser} uses for its input.
 * A TokenizerFactory added to the Jep instance as an additional component
 * replaces the parser's own one.
 */
public interface TokenizerFactory extends JepComponent {

	/**
	 * Creates a tokenizer.
	 * @param cp the parser whose token matchers are used
	 * @param br the input
	 * @return the tokenizer
	 */
	public Tokenizer newInstance(ConfigurableParser cp, BufferedReader br);
}
