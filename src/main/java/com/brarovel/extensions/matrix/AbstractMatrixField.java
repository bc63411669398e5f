package com.brarovel.extensions.matrix;

import com.brarovel.jep.EvaluationException;

/**
 * An abstract implementation of MatrixFieldI.  
 * <p>
 * Implementations must implement all of the protected, 
 * type specific, methods.
 */
public abstract class AbstractMatrixField implements MatrixFieldI
{
	
	private static final long serialVersionUID = 330L;
	
	/**
	 * Factory used for two jobs: unwrapping operands into raw element values through elementValue,
	 * and building every new matrix, vector or identity result that the default methods in this
	 * class return.
	 */
	protected MatrixFactoryI mf;
	
	/**
	 * When true, any operand pair that no vector or matrix branch claims returns null at once, so
	 * the element-level abstract methods are never reached through that path; div still evaluates
	 * mf.elementValue on its divisor first.
	 */
	final boolean skipElements;
	
	/**
	 * Create an instance of an AbstractMatrixField.
	 * The operations attempt to work elementwise without checking type.
	 * @param mf a MatrixFactory used to create new instances
	 */
	public AbstractMatrixField(MatrixFactoryI mf)
	{
		this.mf=mf;
		// With skipElements false, operands that are not vectors or matrices are reduced through
		// mf.elementValue and handed to the element methods.
		this.skipElements=false;
	}
	
	/**
	 * Create an instance of an AbstractMatrixField.
	 * @param mf a MatrixFactory used to create new instances
	 * @param skipElements if true shortcircuit elementwise operations by returning null
	 */	
	public AbstractMatrixField(MatrixFactoryI mf, boolean skipElements)
	{
		this.mf=mf;
		this.skipElements=skipElements;
	}
	
	/**
	 *  Elementwise
	 */
	abstract protected Object addEle(Object lhs, Object rhs) throws EvaluationException;

	/**
	 * Type specific
	 */
	abstract protected VectorI addVV(VectorI lhs, VectorI rhs) throws EvaluationException;
	abstract protected MatrixI addMM(MatrixI lhs, MatrixI rhs) throws EvaluationException;
	
	/**
	 * Vector pairs are tested before matrix pairs, and sizes are checked here, so addVV and addMM
	 * may assume equal dimensions. Any other pair takes the element path, where a null from
	 * mf.elementValue on either side makes the result null rather than raising an error.
	 */
	public Object add(Object lhs, Object rhs) throws EvaluationException {
		if(lhs instanceof VectorI && rhs instanceof VectorI){
			VectorI vl = (VectorI) lhs;
			VectorI vr = (VectorI) rhs;
			if(vl.getNEles()!=vr.getNEles()){
				throw new EvaluationException("Vector sizes do not match "+vl+" "+vr);
			}
			return addVV(vl,vr);
		}
		if(lhs instanceof MatrixI && rhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			MatrixI mr = (MatrixI) rhs;
			if(ml.getNRows()!=mr.getNRows() || ml.getNCols()!=mr.getNCols()){
				throw new EvaluationException("Matrix sizes do not match "+ml+" "+mr);
			}
			return addMM(ml,mr);
		}
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return addEle(vl, vr);
	}
	
	abstract protected Object subEle(Object lhs, Object rhs) throws EvaluationException;
	abstract protected VectorI subVV(VectorI lhs, VectorI rhs) throws EvaluationException;
	abstract protected MatrixI subMM(MatrixI lhs, MatrixI rhs) throws EvaluationException;
	
	/**
	 * Same flow as add, with the matrix pair tested before the vector pair; size mismatches throw
	 * before subMM or subVV is called.
	 */
	public Object sub(Object lhs, Object rhs) throws EvaluationException {
		if(lhs instanceof MatrixI && rhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			MatrixI mr = (MatrixI) rhs;
			if(ml.getNRows()!=mr.getNRows() || ml.getNCols()!=mr.getNCols()){
				throw new EvaluationException("Matrix sizes do not match "+ml+" "+mr);
			}
			return subMM(ml,mr);
		}
		if(lhs instanceof VectorI && rhs instanceof VectorI){
			VectorI vl = (VectorI) lhs;
			VectorI vr = (VectorI) rhs;
			if(vl.getNEles()!=vr.getNEles()){
				throw new EvaluationException("Vector sizes do not match "+vl+" "+vr);
			}
			return subVV(vl,vr);
		}
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return subEle(vl, vr);
	}
	
	abstract protected Object negEle(Object lhs) throws EvaluationException;
	abstract protected VectorI negV(VectorI lhs) throws EvaluationException;
	abstract protected MatrixI negM(MatrixI lhs) throws EvaluationException;
	
	/**
	 * Unary, so no size check is needed; anything that is neither a matrix nor a vector goes
	 * through the element path.
	 */
	public Object neg(Object lhs) throws EvaluationException {
		if(lhs instanceof MatrixI){
			return negM((MatrixI)lhs);
		}
		if(lhs instanceof VectorI){
			return negV((VectorI)lhs);
		}
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		
		if(vl==null){
			return null;
		}
		return negEle(vl);
	}
	
	abstract protected Object mulEle(Object lhs, Object rhs) throws EvaluationException;
	abstract protected VectorI mulVO(VectorI lhs, Object rhs) throws EvaluationException;
	abstract protected MatrixI mulMO(MatrixI lhs, Object rhs) throws EvaluationException;
	abstract protected MatrixI mulVV(VectorI lhs, VectorI rhs) throws EvaluationException;
	abstract protected VectorI mulVM(VectorI lhs, MatrixI rhs) throws EvaluationException;
	abstract protected VectorI mulMV(MatrixI lhs, VectorI rhs) throws EvaluationException;
	abstract protected MatrixI mulMM(MatrixI lhs, MatrixI rhs) throws EvaluationException;

	/**
	 * Size rules differ by case: a matrix times a vector needs column count equal to vector
	 * length, a vector times a matrix needs vector length equal to row count, and a matrix times a
	 * matrix needs left columns equal to right rows. For example, a 2×3 matrix times a 3-element
	 * vector reaches mulMV, but a 2×3 matrix times a 2-element vector throws. Two vectors reach
	 * mulVV with no size check and come back as a matrix.
	 */
	public Object mul(Object lhs, Object rhs) throws EvaluationException {
		if(lhs instanceof MatrixI && rhs instanceof VectorI){
			MatrixI ml = (MatrixI) lhs;
			VectorI vr = (VectorI) rhs;
			if(ml.getNCols()!=vr.getNEles()){
				throw new EvaluationException("Matrix *, sizes do not match "+ml+" "+vr);
			}
			return mulMV(ml,vr);
		}
		if(lhs instanceof VectorI && rhs instanceof MatrixI){
			VectorI vl = (VectorI) lhs;
			MatrixI mr = (MatrixI) rhs;
			if(vl.getNEles()!=mr.getNRows()){
				throw new EvaluationException("Matrix *, sizes do not match "+vl+" "+mr);
			}
			return mulVM(vl,mr);
		}
		if(lhs instanceof MatrixI && rhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			MatrixI mr = (MatrixI) rhs;
			if(ml.getNCols()!=mr.getNRows()){
				throw new EvaluationException("Matrix *, sizes do not match "+ml+" "+mr);
			}
			return mulMM(ml,mr);
		}
		if(lhs instanceof VectorI && rhs instanceof VectorI){
			VectorI vl = (VectorI) lhs;
			VectorI vr = (VectorI) rhs;
			return mulVV(vl,vr);
		}
		
		// For a scalar with a matrix or vector, the non-scalar is always passed first, so 2*M and
		// M*2 both become mulMO(M, 2). Implementations of mulMO and mulVO therefore never learn
		// which side the scalar was on.
		if(lhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			return mulMO(ml,rhs);
		}
		if(rhs instanceof MatrixI){
			MatrixI mr = (MatrixI) rhs;
			return mulMO(mr,lhs);
		}
		if(lhs instanceof VectorI){
			VectorI vl = (VectorI) lhs;
			return mulVO(vl,rhs);
		}
		if(rhs instanceof VectorI){
			VectorI vr = (VectorI) rhs;
			return mulVO(vr,lhs);
		}
		
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return mulEle(vl, vr);
	}
	
	abstract protected Object divEle(Object lhs, Object rhs) throws EvaluationException;
	abstract protected VectorI divVO(VectorI lhs, Object rhs) throws EvaluationException;
	abstract protected MatrixI divMO(MatrixI lhs, Object rhs) throws EvaluationException;
	
	/**
	 * The divisor is reduced through mf.elementValue before anything else, and a null there
	 * returns null even when skipElements is false. divVO and divMO receive the original rhs, not
	 * the reduced value; only divEle gets the reduced divisor.
	 */
	public Object div(Object lhs, Object rhs) throws EvaluationException {
		Object vr = mf.elementValue(rhs);
		if(vr==null){
			return null;
		}
		if(lhs instanceof VectorI){
			VectorI vl = (VectorI) lhs;
			return divVO(vl,rhs);
		}
		if(lhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			return divMO(ml,rhs);
		}
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		if(vl==null){
			return null;
		}
		return divEle(vl, vr);
	}
	
	abstract protected Object modEle(Object lhs, Object rhs) throws EvaluationException;
	
	/**
	 * mod, pow, the logical operations and the ordering comparisons have no vector or matrix
	 * branch and work only on element values; each returns null outright when skipElements is set.
	 */
	public Object mod(Object lhs, Object rhs) throws EvaluationException {
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return modEle(vl, vr);
	}
	
	abstract protected Object powEle(Object lhs, Object rhs) throws EvaluationException;
	
	public Object pow(Object lhs, Object rhs) throws EvaluationException {
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return powEle(vl, vr);
	}
	
	abstract protected Boolean eqEle(Object lhs, Object rhs) throws EvaluationException;
	abstract protected Boolean eqVV(VectorI lhs, VectorI rhs) throws EvaluationException;
	abstract protected Boolean eqMM(MatrixI lhs, MatrixI rhs) throws EvaluationException;
	
	/**
	 * A null from eqMM is not returned. Control instead falls through to the vector test and then
	 * the element path, so a matrix pair that eqMM declines is compared through mf.elementValue.
	 */
	public Boolean eq(Object lhs, Object rhs) throws EvaluationException {
		if(lhs instanceof MatrixI && rhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			MatrixI mr = (MatrixI) rhs;
			Boolean r = eqMM(ml,mr);
			if(r!=null)return r;
		}
		if(lhs instanceof VectorI && rhs instanceof VectorI){
			VectorI vl = (VectorI) lhs;
			VectorI vr = (VectorI) rhs;
			return eqVV(vl,vr);
		}
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return eqEle(vl, vr);
	}
	
	abstract protected Boolean neEle(Object lhs, Object rhs) throws EvaluationException;
	abstract protected Boolean neVV(VectorI lhs, VectorI rhs) throws EvaluationException;
	abstract protected Boolean neMM(MatrixI lhs, MatrixI rhs) throws EvaluationException;
	
	/**
	 * Unlike eq, a result from neMM or neVV is returned directly, including null, and never falls
	 * through to the element path.
	 */
	public Boolean ne(Object lhs, Object rhs) throws EvaluationException {
		if(lhs instanceof MatrixI && rhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			MatrixI mr = (MatrixI) rhs;
			Boolean r  = neMM(ml,mr);
			if(r==null)return null;
			return r;
		}
		if(lhs instanceof VectorI && rhs instanceof VectorI){
			VectorI vl = (VectorI) lhs;
			VectorI vr = (VectorI) rhs;
			Boolean r  = neVV(vl,vr);
			if(r==null)return null;
			return r;
		}
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return neEle(vl, vr);
	}
	
	abstract protected Boolean andEle(Object lhs, Object rhs) throws EvaluationException;
	
	public Boolean and(Object lhs, Object rhs) throws EvaluationException {
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return andEle(vl, vr);
	}
	
	abstract protected Boolean orEle(Object lhs, Object rhs) throws EvaluationException;
	
	public Boolean or(Object lhs, Object rhs) throws EvaluationException {
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return orEle(vl, vr);
	}
	
	abstract protected Boolean notEle(Object lhs) throws EvaluationException;
	
	public Boolean not(Object lhs) throws EvaluationException {
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		
		if(vl==null){
			return null;
		}
		return notEle(vl);
	}
	
	abstract protected Boolean gtEle(Object lhs, Object rhs) throws EvaluationException;
	
	public Boolean gt(Object lhs, Object rhs) throws EvaluationException {
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return gtEle(vl, vr);
	}
	
	abstract protected Boolean geEle(Object lhs, Object rhs) throws EvaluationException;
	
	public Boolean ge(Object lhs, Object rhs) throws EvaluationException {
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return geEle(vl, vr);
	}
	
	abstract protected Boolean ltEle(Object lhs, Object rhs) throws EvaluationException;
	
	public Boolean lt(Object lhs, Object rhs) throws EvaluationException {
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return ltEle(vl, vr);
	}
	
	abstract protected Boolean leEle(Object lhs, Object rhs) throws EvaluationException;
	
	public Boolean le(Object lhs, Object rhs) throws EvaluationException {
		if(skipElements)return null;
		Object vl = mf.elementValue(lhs);
		Object vr = mf.elementValue(rhs);
		
		if(vl==null || vr==null){
			return null;
		}
		return leEle(vl, vr);
	}
	
	/**
	 * Only matrices are transposed; vectors and all other values give null.
	 */
	public Object trans(Object lhs) throws EvaluationException
	{
		if(lhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			return transM(ml);
		}
		
		return null;
	}
	
	/**
	 * The result array is sized columns by rows and filled with res[c][r], so a 2×3 input yields a
	 * 3×2 matrix whose row 2 holds the original column 2.
	 */
	protected Object transM(MatrixI lhs) throws EvaluationException
	{
		Object res[][]=new Object[lhs.getNCols()][lhs.getNRows()];
		for(int r=0; r<lhs.getNRows(); ++r){
			for(int c=0; c<lhs.getNCols(); ++c){
				res[c][r]=lhs.getEle(r, c);
			}
		}
		return mf.newMatrix(res);
	}
	
	/**
	 * Lengths must match; any non-vector pair gives null.
	 */
	public Object dot(Object lhs, Object rhs) throws EvaluationException
	{
		if(lhs instanceof VectorI && rhs instanceof VectorI){
			VectorI vl = (VectorI) lhs;
			VectorI vr = (VectorI) rhs;
			if(vl.getNEles()!=vr.getNEles()){
				throw new EvaluationException("Vector sizes do not match "+vl+" "+vr);
			}
			return dotVV(vl,vr);
		}
		
		return null;
	}
	
	/**
	 * The sum starts from the first product instead of getZero, so at least one element is read.
	 * For (1,2,3)·(4,5,6) the running value is 4, then 4+10=14, then 14+18=32.
	 */
	protected Object dotVV(VectorI lhs, VectorI rhs) throws EvaluationException
	{
		Object res = mulEle(lhs.getEle(0), rhs.getEle(0));
		for(int i=1; i<lhs.getNEles(); ++i){
			res = addEle(res, mulEle(lhs.getEle(i), rhs.getEle(i)));
		}
		return res;
	}
	
	public Object cross(Object lhs, Object rhs) throws EvaluationException
	{
		if(lhs instanceof VectorI && rhs instanceof VectorI){
			VectorI vl = (VectorI) lhs;
			VectorI vr = (VectorI) rhs;
			if(vl.getNEles()!=vr.getNEles()){
				throw new EvaluationException("Vector sizes do not match "+vl+" "+vr);
			}
			// cross checks the length-3 requirement before calling crossVV.
			if(vl.getNEles()!=3){
				throw new EvaluationException("Vectors must be of length 3, they are "+vl+", "+vr);
			}
			return crossVV(vl,vr);
		}
		
		return null;
	}
	
	/**
	 * Each component is built from the other two indices. For (1,0,0)×(0,1,0): res[0]=0·0−1·0=0,
	 * res[1]=0·0−0·1=0, res[2]=1·1−0·0=1, giving (0,0,1). Any length other than 3 returns null.
	 */
	protected Object crossVV(VectorI lhs, VectorI rhs) throws EvaluationException
	{
		if(lhs.getNEles()==3){
			Object[]res=new Object[3];
			res[0]=subEle(mulEle(lhs.getEle(1), rhs.getEle(2)),mulEle(rhs.getEle(1), lhs.getEle(2)));
			res[1]=subEle(mulEle(lhs.getEle(2), rhs.getEle(0)),mulEle(rhs.getEle(2), lhs.getEle(0)));
			res[2]=subEle(mulEle(lhs.getEle(0), rhs.getEle(1)),mulEle(rhs.getEle(0), lhs.getEle(1)));
			return mf.newVector(res);
		}
		
		return null;
	}
	
	/**
	 * Sums the diagonal up to the smaller dimension, so non-square input is accepted: a 2×3 matrix
	 * sums elements (0,0) and (1,1). The method is public and does its own shape handling, unlike
	 * det.
	 */
	public Object traceM(MatrixI lhs) throws EvaluationException
	{
		int nRows=lhs.getNRows();
		int nCols=lhs.getNCols();
		int minD=(nRows<nCols)?nRows:nCols;
		Object result=lhs.getEle(0,0);
		for(int i=1; i<minD; ++i){
			result=addEle(result, lhs.getEle(i,i));
		}
		return result;
	}
	
	public Object trace(Object lhs) throws EvaluationException {
		if(lhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			return traceM(ml);
		}
		
		return null;
	}
	
	/**
	 * Squareness is checked here, so detM and its recursion may assume rows equal columns.
	 */
	public Object det(Object lhs) throws EvaluationException {
		if(lhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			if(ml.getNRows()!=ml.getNCols()){
				throw new EvaluationException("det: must be a square matrix "+ml);
			}
			return detM(ml);
		}
		
		return null;
	}
	
	/**
	 * The determinant of a matrix, derived from the field by recursion.
	 * Can be overridden with a more efficient implementation.
	 * 
	 * @param matrix the matrix to use
	 * @return the determinant of the matrix
	 */
	protected Object detM(MatrixI matrix) throws EvaluationException
	{
		// A 1×1 matrix is its own determinant, which also ends the recursion.
		if(matrix.getNRows()==1){
			return matrix.getEle(0,0);
		}
		// For [[1,2],[3,4]] this gives 1·4−2·3 = −2.
		if(matrix.getNRows()==2){
			return subEle(mulEle(matrix.getEle(0,0), matrix.getEle(1,1)),
					mulEle(matrix.getEle(0,1), matrix.getEle(1,0)));
		}
		
		// Recursive definition
		Object sum=getZero();
		// Cofactor expansion along row 0, adding for even columns and subtracting for odd ones.
		// Each term builds an (n−1)×(n−1) minor and recurses, so cost grows factorially with n.
		// For the 3×3 identity only column 0 contributes: +1·det(2×2 identity)=1.
		for(int i=0; i<matrix.getNCols(); ++i){
			MatrixI sub = minor(matrix,0,i);
			if(i%2 == 0){
				sum=addEle(sum, mulEle(matrix.getEle(0,i), detM(sub)));
			} else {
				sum=subEle(sum, mulEle(matrix.getEle(0,i), detM(sub)));
			}
		}
		return sum;
	}
	
	/**
	 * Constructs a minor matrix to matrix by deleting 
	 * row row and column col.
	 * @param matrix the matrix to use
	 * @param row the row to delete
	 * @param col the column to delete
	 * @return the minor matrix
	 */
	protected MatrixI minor(MatrixI matrix, int row, int col) throws EvaluationException{
		// Copies the four blocks around the deleted row and column, shifting indices down by one
		// past each. Removing row 0 and column 1 of a 3×3 matrix maps source column 0 to result
		// column 0, source column 2 to result column 1, and source rows 1 and 2 to result rows 0
		// and 1.
		Object result[][]=new Object[matrix.getNRows()-1][matrix.getNCols()-1];
		for(int r=0; r<row; ++r){
			for(int c=0; c<col; ++c){
				result[r][c]=matrix.getEle(r, c);
			}
			for(int c=col+1; c<matrix.getNCols(); ++c){
				result[r][c-1]=matrix.getEle(r, c);
			}	
		}
		for(int r=row+1; r<matrix.getNRows(); ++r){
			for(int c=0; c<col; ++c){
				result[r-1][c]=matrix.getEle(r, c);
			}
			for(int c=col+1; c<matrix.getNCols(); ++c){
				result[r-1][c-1]=matrix.getEle(r, c);
			}	
		}
		return mf.newMatrix(result);
	}
	
	/**
	 * Elementary operation.  Swaps row1 with row2 of the matrix
	 * @param matrix the matrix to use
	 * @param row1 the first row to swap
	 * @param row2 the second row to swap
	 * @throws EvaluationException
	 */
	protected void swapRows(MatrixI matrix, int row1, int row2) throws EvaluationException {
		// Writes through setEle, so the matrix is changed in place; this method, mulRow and
		// subtractMul all need a mutable MatrixI.
		for(int c=0; c< matrix.getNCols(); ++c){
			Object tmp=matrix.getEle(row1,c);
			matrix.setEle(row1, c, matrix.getEle(row2, c));
			matrix.setEle(row2, c,tmp);
		}
	}

	/**
	 * Elementary operation.  Multiply row by a scalar d.
	 * @param matrix the matrix to use
	 * @param row the row to modify
	 * @param d the scalar to multiple
	 * @throws EvaluationException 
	 */
	protected void mulRow(MatrixI matrix, int row, Object d) throws EvaluationException {
		for(int c=0; c< matrix.getNCols(); ++c){
			// Each element becomes element·d via mulEle with the element on the left, in place.
			matrix.setEle(row, c, mulEle(matrix.getEle(row,c),d));
		}
	}
	
	/**
	 * Elementary operation.  Subtract m times row2 from row1.
	 * @param matrix the matrix to use
	 * @param row1 row to be modified
	 * @param row2 row to be used
	 * @param m multiplier
	 * @throws EvaluationException
	 */
	protected void subtractMul(MatrixI matrix, int row1, int row2, Object m) throws EvaluationException {
		for(int c=0; c< matrix.getNCols(); ++c){
			// Row row1 becomes row1 − m·row2 element by element; row2 is only read, so row1 and
			// row2 must differ for the result to mean elimination.
			matrix.setEle(row1, c, subEle(matrix.getEle(row1,c),mulEle(matrix.getEle(row2,c),m)));
		}
	}
	
	/**
	 * Inverts a matrix.
	 * 
	 * @param matrix the matrix to invert
	 */
	protected MatrixI invM(MatrixI matrix) throws EvaluationException{
		// check the det is not zero 
		Object d=detM(matrix);
		// The determinant is computed first for every size, so the Gauss-Jordan path also pays for
		// the full cofactor expansion.
		if(d==null){
			throw new EvaluationException("Could not calculate the determinant of "+matrix);
		}
		// Zero is detected through the subclass's own eqEle against getZero, so what counts as
		// zero is decided by the element type.
		if(eqEle(d,getZero())){
			throw new EvaluationException("Cannot invert matrix with zero determinant "+matrix);
		}
		if(matrix.getNRows()==2){
			// Special case for 2 rows
			MatrixI result=mf.identity(2);
			// Builds the adjugate [[d,−b],[−c,a]] and divides by the determinant. For
			// [[1,2],[3,4]] the adjugate is [[4,−2],[−3,1]] and det is −2, giving
			// [[−2,1],[1.5,−0.5]].
			result.setEle(0,0,matrix.getEle(1,1));
			result.setEle(0,1,negEle(matrix.getEle(0,1)));
			result.setEle(1,0,negEle(matrix.getEle(1,0)));
			result.setEle(1,1,matrix.getEle(0,0));
			return divMO(result,d);
		} else if(matrix.getNRows()==3){
			// Special case for 3 rows

			Object m00=matrix.getEle(0,0); Object m01=matrix.getEle(0,1); Object m02=matrix.getEle(0,2);
			Object m10=matrix.getEle(1,0); Object m11=matrix.getEle(1,1); Object m12=matrix.getEle(1,2);
			Object m20=matrix.getEle(2,0); Object m21=matrix.getEle(2,1); Object m22=matrix.getEle(2,2);

			// Each cIJ is the signed cofactor of element (I,J), written as a 2×2 determinant of
			// the remaining rows and columns with the sign folded into the operand order.
			Object c00= subEle(mulEle(m11,m22),mulEle(m12,m21));
			Object c01= subEle(mulEle(m12,m20),mulEle(m10,m22));
			Object c02= subEle(mulEle(m10,m21),mulEle(m11,m20));
			Object c10= subEle(mulEle(m02,m21),mulEle(m01,m22));
			Object c11= subEle(mulEle(m00,m22),mulEle(m02,m20));
			Object c12= subEle(mulEle(m01,m20),mulEle(m00,m21));
			Object c20= subEle(mulEle(m01,m12),mulEle(m02,m11));
			Object c21= subEle(mulEle(m02,m10),mulEle(m00,m12));
			Object c22= subEle(mulEle(m00,m11),mulEle(m01,m10));

			MatrixI result=mf.identity(3);
			// Cofactors are stored transposed, cJI at (I,J), which forms the adjugate; dividing by
			// the determinant then yields the inverse.
			result.setEle(0,0,c00); result.setEle(0,1,c10); result.setEle(0,2,c20);
			result.setEle(1,0,c01); result.setEle(1,1,c11); result.setEle(1,2,c21);
			result.setEle(2,0,c02); result.setEle(2,1,c12); result.setEle(2,2,c22);
			
			return divMO(result,d);
		}
		
		// generic case, Gauss Jordan elimination
		else {
			// Sizes other than 2 and 3, including 1×1, land here. Row operations applied to a are
			// mirrored on the identity b, so when a reaches the identity b holds the inverse.
			Object[][] array=new Object[matrix.getNRows()][matrix.getNRows()];
			array=matrix.toArray(array);
			int n=array.length;
			MatrixI a=mf.newMatrix(array);
			MatrixI b=mf.identity(n);
			return gaussJordan(n, a, b);
		}

	}

	/**
	 * Runs Gauss-Jordan elimination on a n×n matrix a while repeating each row operation on b,
	 * which needs n rows but may have any column count. Both are modified in place, and b is
	 * returned, so invM gets an inverse from an identity b and the solve methods get X from a
	 * right-hand side b.
	 */
	MatrixI gaussJordan(int n,MatrixI a,MatrixI b) throws EvaluationException {

		 // transform to RREF form
        for (int i = 0; i < n; i++) {
            // find pivot row and swap (would be nicer to use abs)
            // pivot on the element with the biggest square (most chance of being >1 for 1/x)
        	Object biggest = a.getEle(i, i);
        	// Comparing squares ignores sign: a candidate of −3 beats a current value of 2 because
        	// 9 > 4. Ordering relies on gtEle, so the element type must support it.
        	biggest = mulEle(biggest, biggest);
        	int p=i;
        	for (int j = i+1; j < n; j++) {
        		Object tmp=mulEle(a.getEle(j,i),a.getEle(j,i));
        		if(gtEle(tmp,biggest)){
        			biggest = tmp;
        			p = j;
        		}
        	}
        	
            
            // The swap is applied to both matrices so that b keeps tracking the same row
            // operations as a.
            if (i != p) {
            	swapRows(a,i,p);
            	swapRows(b,i,p);
            }

            // multiply row by 1/a  (could save some div by storing 1/a)
            Object piv = a.getEle(i,i);
            // Scaling row i by 1/pivot makes a(i,i) equal to one; getOne and divEle come from the
            // subclass.
            Object pivInv=divEle(getOne(), piv);
            mulRow(a, i, pivInv);
            mulRow(b, i, pivInv);

            // eliminate ith column
            for (int j = 0; j < n; j++) {
                if (i != j) {
                    // The multiplier is read before row j changes. Since row i now has 1 in column
                    // i, subtracting m times it zeroes a(j,i): for a(j,i)=4 the new value is
                    // 4−4·1=0.
                    Object m=a.getEle(j,i);
                	subtractMul(a, j, i, m);
                	subtractMul(b, j, i, m);
                }
            }
        }
        return b;		
	}
	
	public Object inv(Object lhs) throws EvaluationException {
		if(lhs instanceof MatrixI){
			MatrixI ml = (MatrixI) lhs;
			if(ml.getNRows()!=ml.getNCols()){
				throw new EvaluationException("inv: must be a square matrix "+ml);
			}
			return invM(ml);
		}
		
		return null;
	}
	
	/**
	 * Solves A x = B
	 * @param A Matrix
	 * @param B Matrix
	 * @return Matrix X
	 */
	protected MatrixI solveMM(MatrixI A,MatrixI B) throws EvaluationException
	{
		// Both sides are rebuilt through toArray and mf.newMatrix, and n is A's row count. The
		// returned X has B's column count.
		Object[][] array= new Object[A.getNRows()][A.getNCols()];
		array=A.toArray(array);
		int n=array.length;
		MatrixI a=mf.newMatrix(array);
		
		array=new Object[B.getNRows()][B.getNCols()];
		array=B.toArray(array);
		MatrixI b=mf.newMatrix(array);
		
		return gaussJordan(n, a, b);
	}
	
	/**
	 * Solves A x = B
	 * @param A Matrix
	 * @param B Vector
	 * @return Vector X
	 */
	protected VectorI solveMV(MatrixI A,VectorI B) throws EvaluationException
	{
		Object[][] array= new Object[A.getNRows()][A.getNCols()];
		array=A.toArray(array);
		int n=array.length;
		MatrixI a=mf.newMatrix(array);
		// The vector becomes an n×1 column matrix so the same gaussJordan routine can run, and
		// column 0 of the result is then read back into a new vector.
		Object[][] b= new Object[B.getNEles()][1];
		for(int i=0; i<B.getNEles(); ++i){
			b[i][0]=B.getEle(i);
		}
		MatrixI m=mf.newMatrix(b);
		
		m=gaussJordan(n, a, m);
		Object[] cells=new Object[B.getNEles()];
		for(int i=0; i<B.getNEles(); ++i){
			cells[i]=m.getEle(i, 0);
		}
		return mf.newVector(cells);
	}
	
	/**
	 * The left side must be a square matrix and its row count must match the right side. A right
	 * side that is neither a matrix nor a vector returns null.
	 */
	public Object solve(Object lhs, Object rhs) throws EvaluationException {
		if(!(lhs instanceof MatrixI)){
			throw new EvaluationException("Can only solve equations when lhs is a square matrix" + lhs);
		}
		
		MatrixI ml = (MatrixI) lhs;
		int nRows=ml.getNRows();
		if(nRows!=ml.getNCols()){
			throw new EvaluationException("Can only solve equations when lhs is a square matrix" + lhs);
		}
		
		if(rhs instanceof MatrixI){
			MatrixI mr = (MatrixI) rhs;
			if(nRows!=mr.getNRows()){
				throw new EvaluationException("Can only solve equations when number of rows on left and right match" + lhs+ " "+ rhs);
			}
			return solveMM(ml,mr);
		}
		if(rhs instanceof VectorI){
			VectorI vr = (VectorI) rhs;
			if(nRows!=vr.getNEles()){
				throw new EvaluationException("Can only solve equations when number of rows on left and right match" + lhs+ " "+ rhs);
			}
			return solveMV(ml,vr);
		}
		
		return null;
	}

}
