package com.brarovel.jep.misc;

import com.brarovel.jep.FunctionTable;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.PostfixMathCommandI;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps function names to PostfixMathCommands.
 */
public class FunctionSet implements JepComponent {

	private static final long serialVersionUID = 330L;

	protected Map<String,PostfixMathCommandI> functions = new HashMap<String,PostfixMathCommandI>();
	
	/** {@inheritDoc} */
	public JepComponent getLightWeightInstance() {
		return this;
	}

	/** 
	 * Adds all of the functions to the given function table.
	 * If the Function implements the JepComponent interface it is initialised first.
	 * */
	public void init(Jep j) {
		FunctionTable ft = j.getFunctionTable();
		for(Map.Entry<String, PostfixMathCommandI> entry: functions.entrySet()) {
			String name = entry.getKey();
			PostfixMathCommandI pfmc = entry.getValue();
			
			if(pfmc instanceof JepComponent) {
				((JepComponent)pfmc).init(j);
			}
			
			if(pfmc != ft.getFunction(name))
				ft.addFunction(name, pfmc);
		}
		
	}
	
	/** Retrieve the PFMC with the specified name
	 */
	public PostfixMathCommandI get(Object i1) {
		return functions.get(i1);
	}

	/** Adds a PostfixMathCommand to the set */
	public PostfixMathCommandI put(String i1, PostfixMathCommandI i2) {
		return functions.put(i1,i2);
	}

	/** Removes a function from the set */
	public PostfixMathCommandI remove(Object i1) {
		return functions.remove(i1);
	}

}
