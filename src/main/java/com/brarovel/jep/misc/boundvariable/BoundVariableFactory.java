package com.brarovel.jep.misc.boundvariable;

import com.brarovel.jep.Variable;
import com.brarovel.jep.VariableFactory;

/**
 * Variable factory which creates {@link BoundVariable}s.
 * <p>
 * When a variable is created by name, the {@link VariableBindingMapper}
 * (if one has been set) is used to try to locate an underlying {@link VariableBinding} instance.
 * If the name cannot be mapped then it uses the underlying
 * {@link VariableFactory} to create a plain java {@link Variable}.
 * If a variable is created with a {@link VariableBinding} as its value
 * a {@link BoundVariable} using that binding is created.
 * 
 */
public class BoundVariableFactory extends VariableFactory {
	private static final long serialVersionUID = 350L;
	protected VariableBindingMapper vbm;

	/**
	 * constructor
	 */
	public BoundVariableFactory() {
	}

	public BoundVariableFactory(VariableBindingMapper vbm) {
		this.vbm = vbm;
	}
	

	@Override
	public Variable createVariable(String name) {
		if (vbm!=null) {
			VariableBinding vb = vbm.mapVariableName(name);
			if(vb!=null) {
				return createVariable(name,vb);
			}
		}
		return super.createVariable(name);
	}

	@Override
	public Variable createVariable(String name, Object value) {
		if (value instanceof VariableBinding) {
			return createVariable(name, (VariableBinding) value);
		} else {
			return super.createVariable(name, value);
		}
	}

	public Variable createVariable(String name, VariableBinding value) {
		return new BoundVariable(name, value);
	}

	public VariableBindingMapper getVariableMapping() {
		return vbm;
	}

	public void setVariableMapping(VariableBindingMapper vbm) {
		this.vbm = vbm;
	}
}
