package com.brarovel.extensions.field;

import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.jep.EvaluationException;

import java.util.ArrayList;
import java.util.List;

/**
 * This provides a means to combine a number of classes implementing
 * various field interfaces {@link FieldI} into one object that
 * implements all of them.
 */
public class FieldCollection 
	implements FieldI, IntegerConvertor {
  
	private static final long serialVersionUID = 330L;
	
	protected List<FieldI> fields = new ArrayList<FieldI>();
	
	/**
	 * Constructor. A number of fields can be provided.
	 * 
	 * @param fields the initial array of fields
	 */
	public FieldCollection(FieldI... fields) {
		for(FieldI field : fields) {
			this.fields.add(field);
		}
	}
	
	/**
	 * Constructor
	 */
	public FieldCollection() {}
	
	/**
	 * Add a new field.
	 * 
	 * @param field the field to add
	 */
	public void addField(FieldI field) {
		fields.add(field);
	}
	
	/**
	 * Remove a field
	 * 
	 * @param field the field to remove
	 * @return true if the field was in the field collection
	 */
	public boolean removeField(FieldI field) {
		return fields.remove(field);
	}
	
	/**
	 * Remove all fields from the collection.
	 */
	public void clearFields() {
		fields.clear();
	}
	
	/**
	 * Return the currently attached fields as an array.
	 * 
	 * @return list of currently attached fields
	 */
	public FieldI[] getFields() {
		return fields.toArray(new FieldI[fields.size()]);
	}
	
	/**
	 * Try each field in turn returning the first non-null result
	 * for add.
	 * @see FieldI#add(Object,Object)
	 */
	@Override
	public Object add(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Object val = field.add(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for sub.
	 * @see FieldI#sub(Object,Object)
	 */
	@Override
	public Object sub(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Object val = field.sub(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for neg.
	 * @see FieldI#neg(Object)
	 */
	@Override
	public Object neg(Object x) throws EvaluationException {
		for(FieldI field : fields) {
			Object val = field.neg(x);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for mul.
	 * @see FieldI#mul(Object,Object)
	 */
	@Override
	public Object mul(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Object val = field.mul(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for div.
	 * @see FieldI#div(Object,Object)
	 */
	@Override
	public Object div(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Object val = field.div(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for mod.
	 * @see FieldI#mod(Object,Object)
	 */
	@Override
	public Object mod(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Object val = field.mod(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for pow.
	 * @see FieldI#pow(Object,Object)
	 */
	@Override
	public Object pow(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Object val = field.pow(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for eq.
	 * @see FieldI#eq(Object,Object)
	 */
	@Override
	public Boolean eq(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Boolean val = field.eq(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for ne.
	 * @see FieldI#ne(Object,Object)
	 */
	@Override
	public Boolean ne(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Boolean val = field.ne(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for gt.
	 * @see FieldI#gt(Object,Object)
	 */
	@Override
	public Boolean gt(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Boolean val = field.gt(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for ge.
	 * @see FieldI#ge(Object,Object)
	 */
	@Override
	public Boolean ge(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Boolean val = field.ge(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for lt.
	 * @see FieldI#lt(Object,Object)
	 */
	@Override
	public Boolean lt(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Boolean val = field.lt(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for le.
	 * @see FieldI#le(Object,Object)
	 */
	@Override
	public Boolean le(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Boolean val = field.le(x, y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for and.
	 * @see FieldI#and(Object,Object)
	 */
	@Override
	public Boolean and(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Boolean val = field.and(x,y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for or.
	 * @see FieldI#or(Object,Object)
	 */
	@Override
	public Boolean or(Object x, Object y) throws EvaluationException {
		for(FieldI field : fields) {
			Boolean val = field.or(x,y);
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Try each field in turn returning the first non-null result
	 * for not.
	 * @see FieldI#not(Object)
	 */
	@Override
	public Boolean not(Object x) throws EvaluationException {
		for(FieldI field : fields) {
			Boolean val = field.not(x);
			if(val!=null) return val;
		}
		return null;
	}


	/**
	 * Returns the identity for multiplication.
	 * Returns the first non null identity from the list of subfields.
	 */
	public Object getOne() {
		for(FieldI field : fields) {
			Object val = field.getOne();
			if(val!=null) return val;
		}
		return null;
	}

	/**
	 * Returns the identity for addition.
	 * Returns the first non null identity from the list of subfields.
	 */
	public Object getZero() {
		for(FieldI field : fields) {
			Object val = field.getZero();
			if(val!=null) return val;
		}
		return null;
	}
	
	/**
	 * Convert to an integer if possible using the first subfield 
	 * implementing {@link IntegerConvertor}
	 * 
	 * @return null if cannot convert otherwise Integer
	 */
	public Integer convertToInt(Object x) throws EvaluationException {
		for(FieldI field : fields) {
			if(field instanceof IntegerConvertor) {
				Integer ret = ((IntegerConvertor)field).convertToInt(x);
				if(ret!=null) return ret;
			}
		}
		return null;
	}
	
	/**
	 * Convert from an integer to the field using the first 
	 * subfield implementing {@link IntegerConvertor}
	 * 
	 * @return null if cannot convert from integer otherwise the converted value
	 */
	public Object convertFromInt(Integer n) throws EvaluationException {
		for(FieldI field : fields) {
			if(field instanceof IntegerConvertor) {
				Object ret = ((IntegerConvertor)field).convertFromInt(n);
				if(ret!=null) return ret;
			}
		}
		return null;
	}

}
