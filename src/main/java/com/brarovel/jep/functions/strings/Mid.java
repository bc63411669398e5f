/*
 * Extracts len characters of a string, starting at a zero-based index, as a three-argument
 * function; start must lie between 0 and the string length, and len must be non-negative,
 * otherwise an evaluation error names the bad value.
 */
package com.brarovel.jep.functions.strings;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepMessages;
import com.brarovel.jep.functions.NaryFunction;

import java.text.MessageFormat;

/** Extract the middle section of a string.
 * <pre>mid("shufflebottom", 7, 6)</pre> returns "bottom".
 * @jep.category Strings 
 * */

public class Mid extends NaryFunction {
  private static final long serialVersionUID = 330L;

  /** */
  public Mid() { super(3); }

  /** {@inheritDoc} */
  @Override
  public Object eval(Object[] values)
      throws EvaluationException {
    String s = asString(0, values[0]);
    int sl = s.length();
    // A start equal to the length is accepted and yields an empty string.
    int start = asStrictInt(1, values[1]);
    if (start < 0 || start > sl)
      throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.IndexOutOfRange"),toString(values),start));
    int len = asStrictInt(2, values[2]);
    if(len<0) throw new EvaluationException(MessageFormat.format(JepMessages.getString("functions.IndexOutOfRange"),toString(values),len));
    // A section running past the end is cut short: mid("shufflebottom", 7, 20) returns "bottom".
    if (start + len > sl)
      return s.substring(start);
    return s.substring(start, start + len);
  }

}
