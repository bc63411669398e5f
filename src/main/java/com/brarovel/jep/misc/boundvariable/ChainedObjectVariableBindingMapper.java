/*
 * Maps a variable name to a field binding. With separator "_", the name "p_q_r" looks up the base
 * object p stored by put, reads its public field q by reflection, and binds field r of that
 * result.
 */
package com.brarovel.jep.misc.boundvariable;

import java.util.HashMap;
import java.util.Map;

/**
 * This implementation only supports fields.
 */
public class ChainedObjectVariableBindingMapper implements VariableBindingMapper {
	private static final long serialVersionUID = 350L;
	String sep;
	Map<String,Object> baseObjects = new HashMap<String,Object>();
	
	public ChainedObjectVariableBindingMapper(String sep) {
		this.sep = sep;
	}
	
	public Object put(String key, Object value) {
		return baseObjects.put(key, value);
	}

	public VariableBinding mapVariableName(String name) {
		// The separator is used as a regular expression, and limit -1 keeps trailing empty tokens.
		String[] tokens = name.split(sep,-1);
		if(tokens.length<2) {
			return null;
		}
		Object curObj = baseObjects.get(tokens[0]);
		int i=1;
		
		try {
			while(i<tokens.length-1) {
				curObj = curObj.getClass().getField(tokens[i]).get(curObj);
				i++;
			}
			return new FieldVariableBinding(curObj, tokens[i]);
		} catch(Exception e) {
			return null;
		}	
	}

}
