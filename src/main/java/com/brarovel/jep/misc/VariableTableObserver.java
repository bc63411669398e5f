package com.brarovel.jep.misc;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.Variable;
import com.brarovel.jep.VariableTable;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

/** Observes a variable table and optionally all its variables. Displays
 * changes to the console for demonstration purposes.*/
public class VariableTableObserver implements Observer {

	/** Flags whether added variables should be observed. */
	boolean watchValues = true;
	/** Set of all observable objects being watched. */
	Set<Observable> targets = new HashSet<Observable>();
	
	/** Constructs a VariableTableObserver. Observes both the table 
	 * and all of its variables.
	 * @param vt the variable table to be observed.
	 */
	public VariableTableObserver(VariableTable vt) {
		addObservers(vt);
	}
	
	/** Constructs a variable table observed from the variable
	 * table of the supplied Jep instance.
	 * @param j a Jep instance whose variable table should be observed.
	 */
	public VariableTableObserver(Jep j) {
		this(j.getVariableTable());
	}
	
	/** Constructs a VariableTableObserver.
	 * @param vt the variable table to be observed.
	 * @param wv whether to observe variables added later in addition to the table.
	 */
	public VariableTableObserver(VariableTable vt, boolean wv) {
		watchValues = wv;
		addObservers(vt);
	}

	/** Constructs a variable table observed from the variable
	 * table of the supplied Jep instance.
	 * @param j a Jep instance whose variable table should be observed.
	 */
	public VariableTableObserver(Jep j, boolean wv) {
		this(j.getVariableTable(), wv);
	}
	
	/** add a single object to be observed
	 * @param o the object to be observed
	 */
	public void addObserver(Observable o) {
		o.addObserver(this);
		targets.add(o);
	}
	
	/** Adds a variable table to the set of observals.
	 * If flags are set also adds the variables in the table.
	 * @param vt The VariableTable to be added.
	 */
	public void addObservers(VariableTable vt) {
		addObserver(vt);
		if(watchValues) {
			for(Variable v: vt.getVariables()) {
				addObserver(v);
			}
		}
	}
	
	/** removes a single object from observal
	 * @param o the object no longer to be observed
	 */
	public void deleteObserver(Observable o) {
		o.deleteObserver(this);
		targets.remove(o);
	}

	/** Removes all observers */
	public void deleteObservers() {
		for(Observable o: targets) {
			o.deleteObserver(this);
		}
		targets.clear();
	}

	/**
	 * Called when an observed object changes.
	 * 
	 * @param target
	 *            the object being observed
	 * @param arg
	 *            the arguments passed by the sender
	 */
	@SuppressWarnings("unchecked")
	public void update(Observable target, Object arg) {
		if(target instanceof VariableTable) {
			VariableTable vt = (VariableTable) target;
			Variable v = (Variable) arg;
			if(v==null) {
				// assume table cleared
				deleteObservers();
				addObservers(vt);
				tableCleared(vt);
			} else if (vt.containsVariable(v)) {
				// add to observer list if observing values
				if(watchValues)
					addObserver(v);
				variableAdded(v);
			} else if(targets.contains(v)) {
				if(watchValues)
					deleteObserver(v);
				variableRemoved(v);
			}
		} else if(target instanceof Variable) {
			Variable v = (Variable) target;
			variableChanged(v);
		}
	}
	
	/** Called when a variable in the table changes value.
	 * The default implementation displays the name and value of the
	 * variable to System.out via <pre>System.out.println()</pre>.
	 * @param v The variable that has changed value. 
	 */
	protected void variableChanged(Variable v) {
		System.out.println(MessageFormat.format(
				JepMessages.getString("misc.VariableTableObserver.VariableValueChanged"), 
				v.getName(), v.getValue()));
	}
	
	/** Called when a variable is added to the table.
	 * The default implementation displays the name and value of the
	 * variable to System.out via <pre>System.out.println()</pre>.
	 * @param v The variable that was added. 
	 */
	protected void variableAdded(Variable v) {
		System.out.println(MessageFormat.format(
				JepMessages.getString("misc.VariableTableObserver.NewVariableAdded"), 
				v.getName(), v.getValue()));
	}
	
	/** Called when a variable is removed from the table.
	 * The default implementation displays the name of the
	 * variable to System.out via <pre>System.out.println()</pre>.
	 * @param v The variable that was removed. 
	 */
	protected void variableRemoved(Variable v) {
		System.out.println(MessageFormat.format(
				JepMessages.getString("misc.VariableTableObserver.VariableRemoved"), 
				v.getName()));
	}
	
	/** Called when a the table is cleared.
	 * The default implementation notifies System.out via <pre>System.out.println()</pre>.
	 * @param t the variable table that was cleared.
	 */
	protected void tableCleared(VariableTable t) {
		System.out.println(JepMessages.getString("misc.VariableTableObserver.VariableTableCleared."));
	}

	public Iterator<Observable> iterator() {
		return targets.iterator();
	}

	public boolean isWatchingValues() {
		return watchValues;
	}
}
