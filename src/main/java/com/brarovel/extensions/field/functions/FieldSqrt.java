package com.brarovel.extensions.field.functions;

import com.brarovel.extensions.field.FieldI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.UnaryFunction;

/** 
 * Implementation of the square root on an arbitrary field by iterating
 * Newton Raphson.
 */
public class FieldSqrt extends UnaryFunction
{
   private static final long serialVersionUID = 350L;

   /** The number of iterations to perform.
    * Default value is 10.  Settable via the setter setNum_itts().
    */
   int num_itts = 10;

   /** The field */
   FieldI f;
   /** Constants of the field */
   Object one, two, four, quater, sixteen, sixteenth;

   /** Creates the sqrt function.
    * @param f the field
    * @param num_itts the number of iterations
    */
   public FieldSqrt(FieldI f,int num_itts)
   {
       this.f = f;
       one = f.getOne();
       
       try	{ two = f.add(one, one);
       		four = f.add(two,two);
       		sixteen = f.mul(four, four);
       		
       		quater = f.div(one, four);
       		sixteenth = f.div(one, sixteen);
       	}
       catch(EvaluationException ex) {
       }
       	
       
       this.num_itts = num_itts;
   }


   static final boolean DEBUG=false;
   /** Evaluates the function. */
   @Override
   public Object eval(Object param1) throws EvaluationException
   {
      Object x2 = param1;
      Object y2 = one;

      // scale the argument into a range to find a starting estimate
      while( f.ge(x2, sixteen)) {
		  x2 = f.mul(x2, sixteenth); y2 = f.mul(y2, four);
       }
   	   while(f.le(x2, sixteenth)) {
   			Object x16 = f.mul(x2, sixteen);
   			if(f.eq(x16, x2))
   				return param1;
   			if(f.le(x16, x2))
   				throw new EvaluationException("FieldSqrt: negative argument");
   			x2 = x16; y2 = f.mul(y2, quater);
   	   }
   	   Object prev = y2;
   	   for(int i=0;i<num_itts;i++)
      {
    	  Object t = f.add(y2, f.div(param1, y2));
    	  y2 = f.div(t, two);
    	  if(f.eq(y2, prev))
    		  break;
    	  prev = y2;
      }
      return y2;
   }

	public int getNum_itts() { return num_itts; }
	public void setNum_itts(int num_itts) { this.num_itts = num_itts; }

	/** Yields a string reperesentation of the object
	 * @return String
	 */
	@Override
	public String toString()
	{
	 return "FieldSqrt("+f.getClass().getSimpleName()+","+num_itts+")";
	}
}
