/*
 * Combines several fields into one matrix field by asking each member in turn. Every operation
 * walks the inherited fields array in constructor order, skips members that do not implement the
 * needed interface, and returns the first non-null result. A null return means no member handled
 * the arguments, so the order of the fields passed in sets their priority.
 */
package com.brarovel.extensions.matrix;

import com.brarovel.extensions.field.FieldCollection;
import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.field.implementations.IntegerConvertor;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;

public class MatrixFieldCollection extends FieldCollection implements
		MatrixFieldI {
	private static final long serialVersionUID = 350L;

	public MatrixFieldCollection(FieldI... fields) {
		super(fields);
	}

	/**
	 * With fields {A, B}, where A returns null for this argument and B returns a value, the loop
	 * skips A and returns B's value. An EvaluationException thrown by any member ends the search
	 * at once.
	 */
	public Object det(Object obj) throws EvaluationException {
		for (FieldI field : fields) {
			if (field instanceof MatrixFieldI) {
				MatrixFieldI mfi = (MatrixFieldI) field;
				Object tmp = mfi.det(obj);
				if (tmp != null)
					return tmp;
			}
		}
		return null;
	}

	public Object trans(Object obj) throws EvaluationException{
		for (FieldI field : fields) {
			if (field instanceof MatrixFieldI) {
				MatrixFieldI mfi = (MatrixFieldI) field;
				Object tmp = mfi.trans(obj);
				if (tmp != null)
					return tmp;
			}
		}
		return null;
	}

	public Object dot(Object obj1, Object obj2) throws EvaluationException {
		for (FieldI field : fields) {
			if (field instanceof MatrixFieldI) {
				MatrixFieldI mfi = (MatrixFieldI) field;
				Object tmp = mfi.dot(obj1, obj2);
				if (tmp != null)
					return tmp;
			}
		}
		return null;
	}

	public Object cross(Object obj1, Object obj2) throws EvaluationException {
		for (FieldI field : fields) {
			if (field instanceof MatrixFieldI) {
				MatrixFieldI mfi = (MatrixFieldI) field;
				Object tmp = mfi.cross(obj1, obj2);
				if (tmp != null)
					return tmp;
			}
		}
		return null;
	}

	public Object trace(Object obj) throws EvaluationException {
		for (FieldI field : fields) {
			if (field instanceof MatrixFieldI) {
				MatrixFieldI mfi = (MatrixFieldI) field;
				Object tmp = mfi.trace(obj);
				if (tmp != null)
					return tmp;
			}
		}
		return null;
	}

	public Object inv(Object obj) throws EvaluationException {
		for (FieldI field : fields) {
			if (field instanceof MatrixFieldI) {
				MatrixFieldI mfi = (MatrixFieldI) field;
				Object tmp = mfi.inv(obj);
				if (tmp != null)
					return tmp;
			}
		}
		return null;
	}

	public Object solve(Object obj1, Object obj2) throws EvaluationException {
		for (FieldI field : fields) {
			if (field instanceof MatrixFieldI) {
				MatrixFieldI mfi = (MatrixFieldI) field;
				Object tmp = mfi.solve(obj1, obj2);
				if (tmp != null)
					return tmp;
			}
		}
		return null;
	}

	/**
	 * Members are tested for IntegerConvertor rather than MatrixFieldI, so a plain field that
	 * converts integers is consulted too.
	 */
	public Integer convertToInt(Object obj) throws EvaluationException {
		for (FieldI field : fields) {
			if (field instanceof IntegerConvertor) {
				IntegerConvertor ic = (IntegerConvertor) field;
				Integer tmp = ic.convertToInt(obj);
				if (tmp != null)
					return tmp;
			}
		}
		return null;
	}

	public Object convertFromInt(Integer value) throws EvaluationException {
		for (FieldI field : fields) {
			if (field instanceof IntegerConvertor) {
				IntegerConvertor ic = (IntegerConvertor) field;
				Object tmp = ic.convertFromInt(value);
				if (tmp != null)
					return tmp;
			}
		}
		return null;
	}

	/**
	 * Does nothing, so the member fields are not initialised through this collection.
	 */
	@Override
	public void init(Jep j) {
	}

	/**
	 * Returns null, so no light-weight copy of the collection is offered.
	 */
	@Override
	public JepComponent getLightWeightInstance() {
		return null;
	}
}
