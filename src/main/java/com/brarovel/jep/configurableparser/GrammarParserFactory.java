/*
 * Jep component that builds a GrammarParser bound to a given ConfigurableParser.
 */
package com.brarovel.jep.configurableparser;

import com.brarovel.jep.JepComponent;

public interface GrammarParserFactory extends JepComponent
{

	public abstract GrammarParser newInstance(ConfigurableParser cp);

}
