package com.brarovel.jep;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Contains a mapping from function names to
 * {@link com.brarovel.jep.PostfixMathCommandI} objects.
 *
 * 
 */
public class FunctionTable implements JepComponent {

	private static final long serialVersionUID = 1L;
	/**
	 * Table of commands
	 */
	protected Map<String, PostfixMathCommandI> table = new HashMap<>();

/**
 * Create an empty table.
 */
public FunctionTable()
    {
    }

	@Override
	public void init(Jep jep) {
		for(PostfixMathCommandI cmd: table.values()) {
			if(cmd instanceof JepComponent) {
				JepComponent jc = (JepComponent)cmd;
				jc.init(jep);
			}
		}
	}

	/**
         *
         * @param key
         * @return a function by name
         */
public PostfixMathCommandI getFunction(String key)
    {
    return(table.get(key));
    }

/**
 * Adds a function to the table. If {@code pfmc} is non-null then its
 * name is set to {@code key}.
 * @param key name for the function
 * @param pfmc the function to add
 * @return the function previously stored under {@code key}, or null
 */
public PostfixMathCommandI addFunction(String key,PostfixMathCommandI pfmc)
	{
	if(pfmc!=null) {
            pfmc.setName(key);
        }
	return(table.put(key,pfmc));
	}

/** Removes all of the elements from this table. The table will
 * be empty after this call returns. */
public void clear()
    {
    table.clear();
    }

/** Returns a set view of the key-function mappings in this table. */
public Set<Map.Entry<String, PostfixMathCommandI>> entrySet()
    {
    return(table.entrySet());
    }

/** Returns {@code true} if this table contains no mappings. */
public boolean isEmpty()
    {
    return(table.isEmpty());
    }

/** Returns a set view of the keys. The set is backed by the table, so changes
 * to the table are reflected in the set, and vice-versa. */
public Set<String> keySet()
    {
    return(table.keySet());
    }

/** Returns the number of key-value mappings in this table. */
public int size()
    {
    return(table.size());
    }

/** Returns a collection view of the values. The collection is backed by
 * the table, so changes to the table are reflected in the collection, and
 * vice-versa. */
public Collection<PostfixMathCommandI> values()
    {
    return(table.values());
    }

/** Returns {@code true} if this table contains a mapping for the
 * specified key. */
public boolean containsKey(String key)
    {
    return(table.containsKey(key));
    }

/** Returns {@code true} if this table maps one or more keys to the
 * specified value. */
public boolean containsValue(PostfixMathCommandI value)
    {
    return(table.containsValue(value));
    }


/** Removes the mapping for this key from this table if present. */
public PostfixMathCommandI remove(String key)
    {
    return(table.remove(key));
    }

/** {@inheritDoc} */
@Override
public JepComponent getLightWeightInstance() {
	FunctionTable ft = new FunctionTable();
	for(Map.Entry<String, PostfixMathCommandI> me: table.entrySet()) {
		PostfixMathCommandI pfmc = me.getValue();
		if(pfmc instanceof JepComponent) {
			JepComponent jc = (JepComponent) pfmc;
			JepComponent lw = jc.getLightWeightInstance();
			ft.addFunction(me.getKey(), (PostfixMathCommandI)lw);
		} else {
			ft.addFunction(me.getKey(), pfmc);
		}
	}
	return ft;
}

	/**
	 * Creates a copy of this table, but with the same command objects.
	 *
	 * When in doubt use {@link #getLightWeightInstance()}.
	 * @return the new table
	 */
public FunctionTable shallowCopy()
    {
    FunctionTable ft=new FunctionTable();
    for(Map.Entry<String,PostfixMathCommandI> me: table.entrySet()) {
	ft.addFunction(me.getKey(), me.getValue());
	}
	return(ft);
    }

    /**
     * Returns a human readable list of all functions in the FunctionTable.
     * The returned string contains the names of all
     * functions, sorted alphabetically.
     */
@Override
public String toString()
{
    StringBuilder sb=new StringBuilder(JepMessages.getString("FunctionTable.ListStart")); //$NON-NLS-1$
    int con=0;
    TreeSet<String> ts= new TreeSet<>(table.keySet());
    for(String key:ts) {
	if(con++!=0) {
            sb.append(JepMessages.getString("FunctionTable.ListSeparator")); //$NON-NLS-1$
        }
	sb.append(key);
    }
    sb.append(JepMessages.getString("FunctionTable.ListEnd")); //$NON-NLS-1$
    return(sb.toString());
	}
}
