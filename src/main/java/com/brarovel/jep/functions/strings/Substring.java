package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.NaryFunction;

import java.text.MessageFormat;

/** Takes a substring of a string.
 * <pre>substr("brown cow",6)</pre> returns "cow".
 * <pre>substr("brown cow",1,5)</pre> returns "rown".
 * @jep.category Strings
 * */
public class Substring extends NaryFunction {

  private static final long serialVersionUID = 330L;

  @Override
  public boolean checkNumberOfParameters(int n) {
    return n==2 || n==3;
  }

  @Override
  public Object eval(Object[] values)
      throws EvaluationException {
    String s = asString(0, values[0]);
    int sl = s.length();
    int start = asStrictInt(1, values[1]);
    if (start > sl || start < 0)
      throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.IndexOutOfRange"),toString(values),start));
    if (values.length == 2)
      return s.substring(start);
    //its a three parameter function, the third parameter is the end index.
    int end = asStrictInt(2, values[2]);
    if(end < start || end > sl) 
    throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.IndexOutOfRange"),toString(values),end));
    return s.substring(start, end);
  }

}
