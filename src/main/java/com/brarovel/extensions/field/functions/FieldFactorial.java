package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.extensions.statistical.FieldComparator;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

import java.util.SortedMap;
import java.util.TreeMap;

/** 
 * Implementation of the factorial function on an arbitrary field.
 * It caches values to avoid recomputing them.
 */
public class FieldFactorial extends UnaryFunction
{
   private static final long serialVersionUID = 350L;

   /** The field */
   FieldI f;
   /** The one of the field */
   Object one;

   /** A map containing computed values in order to avoid recomputation.
    * The keys are elements of the field. The values are the corresponding factorial
    */
   SortedMap<Object,Object> knownValues;

   /** Creates the function.
    * @param f the field
    */
   public FieldFactorial(FieldI f)
   {
	   this.knownValues = new TreeMap<Object,Object>(new FieldComparator(f,true));
       this.f = f;
       one = f.getOne();
       knownValues.put(f.getZero(), one);
       knownValues.put(one, one);
   }


   /** Evaluates the function.
    */
   @Override
   public Object eval(Object param1) throws EvaluationException
   {
   	   Object val = knownValues.get(param1);
	   if(val!=null)
	     return val;
	   
	   // start with the largest known
	   Object last = knownValues.lastKey();
	   val=knownValues.get(last);
	   last = f.add(last,one);
	   while(f.le(last, param1)) {
		   val = f.mul(val, last);
		   knownValues.put(last,val);
		   last = f.add(last,one);
	   }
	   val = knownValues.get(param1);
	   if(val==null)
	     throw new EvaluationException("Factorial is only defined for non-negative integers");
	   return val;
   }

}
