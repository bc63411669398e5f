package com.brarovel.jep;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * The basic variable table class. The variable table maintains a set (actually
 * HashMap) of the variables used in an expression. Variables are added using
 * addVariable and retrieved using getVariable or using containsKey.
 * 
 */
public class VariableTable extends Observable implements JepComponent {
	private static final long serialVersionUID = 300L;

	protected HashMap<String,Variable> table = new HashMap<String,Variable>();

	protected transient VariableFactory vf;

	/**
	 * Initially no variables or constants.
	 * 
	 */
	public VariableTable() {
	}

	/**
	 * Makes a copy of an existing VariableTable. Variables and constants are
	 * taken from the old table.
	 * 
	 * @param old
	 */
	public VariableTable(VariableTable old) {
		this();
		this.vf = old.getVariableFactory();
		try {
			for (Variable vb : old.getVariables()) {
				if (vb.isConstant())
					addConstant(vb.getName(), vb.getValue());
				else
					addVariable(vb.getName(), vb.getValue());
			}
		} catch (JepException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init(Jep j) {
		setVariableFactory(j.getVariableFactory());
	}

	public void setVariableFactory(VariableFactory vf) {
		this.vf = vf;
	}

	public VariableFactory getVariableFactory() {
		return vf;
	}

	/**
	 * Add a new variable to the table. The variable is initially undefined.
	 * 
	 * @param s
	 *            name of the variable to add
	 * @return the new Variable
	 */
	public Variable addVariable(String s) {
		Variable vb = table.get(s);
		if (vb == null) {
			vb = vf.createVariable(s);
			table.put(s, vb);
			setChanged();
			notifyObservers(vb);
		}
		return vb;
	}

	/**
	 * Add a new variable to the table, set to the given value. If the variable
	 * already exists, then the value is set. If the value cannot be set
	 * then an exception is thrown.
	 * 
	 * @param s           name of the variable to add
	 * @param value       value of the new variable
	 * @return the old or new Variable
	 * @throws JepException
	 */
	public Variable addVariable(String s, Object value) throws JepException {
		Variable vb = table.get(s);
		if (vb == null) {
			vb = vf.createVariable(s, value);
			table.put(s, vb);
			setChanged();
			notifyObservers(vb);
		} else {
			if (vb.setValue(value) == false)
				throw new JepException(MessageFormat.format(JepMessages
						.getString("VariableTable.AttemptToSetTheValueOfAConstantVariable"), //$NON-NLS-1$
						new Object[] { s }));
		}
		return vb;
	}

	/**
	 * Add a new constant variable. If it already exists then the exising
	 * variable is set to this value, but no further changes are allowed subsequently.
	 * 
	 * @param s           name of the variable to add
	 * @param v            value of the constant
	 * @return the old or new Variable
	 * @throws JepException
	 */
	public Variable addConstant(String s, Object v) throws JepException {
		Variable vb = addVariable(s, v);
		if (vb == null)
			return null;
		else {
			vb.setValidValue(true);
			vb.setIsConstant(true);
			return vb;
		}
	}

	public Variable getVariable(String s) {
		return table.get(s);
	}

	/**
	 * Remove all variables and constants from the table. Note observers are not
	 * changed or removed.
	 */
	public void clear() {
		table.clear();
		setChanged();
		notifyObservers();
	}

	public boolean isEmpty() {
		return table.isEmpty();
	}

	public Set<String> keySet() {
		return table.keySet();
	}

	public Collection<Variable> getVariables() {
		return table.values();
	}

	public Variable remove(String s) {
		Variable v = table.remove(s);
		setChanged();
		notifyObservers(v);
		return v;
	}

	public Variable remove(Variable vb) {
		return remove(vb.getName());
	}

	@Deprecated
	public Collection<Variable> values() {
		return table.values();
	}

	public int size() {
		return table.size();
	}

	public boolean containsKey(String s) {
		return table.containsKey(s);
	}

	public boolean containsVariable(Variable vb) {
		return table.containsValue(vb);
	}

	/**
	 * constructs a string representation of the variable table.
	 * 
	 * @return string
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(JepMessages.getString("VariableTable.ListStart")); //$NON-NLS-1$
		int count = 0;
		for (Variable vb : getVariables()) {
			if (count++ > 0)
				sb.append(JepMessages.getString("VariableTable.ListSeparator")); //$NON-NLS-1$
			sb.append(vb);
		}
		sb.append(JepMessages.getString("VariableTable.ListEnd")); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Creates a lightweight copy of itself. Simply creates a new instance of
	 * the type with default constructor.
	 * 
	 * @return the new instance
	 */
	public JepComponent getLightWeightInstance() {
		return new VariableTable();
	}

	/**
	 * Copies all the constants from another Variable table.
	 * 
	 * @param vt
	 *            the second variable table
	 */
	public void copyConstantsFrom(VariableTable vt) {
		for (Variable vb : vt.getVariables()) {
			if (vb.isConstant()) {
				Variable nvb = vf.copyVariable(vb);
				table.put(vb.getName(), nvb);
				setChanged();
				notifyObservers(nvb);
			}
		}
	}

	public void copyVariablesFrom(VariableTable vt) {
		for (Variable vb : vt.getVariables()) {
			Variable nvb = vf.copyVariable(vb);
			table.put(vb.getName(), nvb);
			setChanged();
			notifyObservers(nvb);
		}
	}

	/**
	 * Clears values to undefined from all variables (except constants).
	 * 
	 */
	public void clearValues() {
		for (Variable vb : getVariables()) {
			if (!vb.isConstant())
				vb.setValidValue(false);
		}

	}

	/**
	 * Removes all variables, except constants, from the variable table.
	 */
	public void removeNonConstants() {
		for (Iterator<Map.Entry<String, Variable>> it = table.entrySet()
				.iterator(); it.hasNext();) {
			Variable vb = it.next().getValue();
			if (!vb.isConstant())
				it.remove();
		}
	}

}
