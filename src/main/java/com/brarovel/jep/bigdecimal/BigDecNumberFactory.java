/*
 * Turns literal text, Java primitives and boxed numbers into BigDecimal values. It rounds to the
 * stored MathContext when one is set and builds exact values when it is null. The constants from
 * getZero, getOne, getTwo and getMinusOne are shared instances. getLightWeightInstance returns
 * this same object, so every holder shares its context.
 */
package com.brarovel.jep.bigdecimal;

import com.brarovel.jep.Jep;
import com.brarovel.jep.JepComponent;
import com.brarovel.jep.NumberFactory;
import com.brarovel.jep.ParseException;
import com.brarovel.jep.standard.Complex;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class BigDecNumberFactory implements NumberFactory {

  private static final long serialVersionUID = 300L;

  public final static BigDecimal TWO = new BigDecimal("2");
  public final static BigDecimal MINUSONE = new BigDecimal("-1");

  protected MathContext mc = null;
  
  public BigDecNumberFactory(MathContext mc) {
    super();
    this.mc = mc;
  }

  /**
   * A non-null context rounds the literal as it is read: "1.23456" with precision 3 yields 1.23,
   * while a null context keeps all six digits.
   */
  public Object createNumber(String s) throws ParseException {
	  if(mc!=null) 
	  		return new BigDecimal(s,mc);
	  	else
	  		return new BigDecimal(s);
  }

  /**
   * The two branches can differ. new BigDecimal(0.1, mc) starts from the exact binary value
   * 0.1000000000000000055511151231257827..., so even MathContext.UNLIMITED keeps that full
   * expansion. BigDecimal.valueOf(0.1) goes through Double.toString and gives 0.1.
   */
  public Object createNumber(double value) throws ParseException{
    if(mc!=null)
      return new BigDecimal(value,mc);
    else
      return BigDecimal.valueOf(value);
  }

  public Object createNumber(int value) throws ParseException{
    if(mc!=null)
      return new BigDecimal(value,mc);
    else
      return BigDecimal.valueOf(value);
  }

  public Object createNumber(short value) throws ParseException{
    if(mc!=null)
      return new BigDecimal(value,mc);
    else
      return BigDecimal.valueOf(value);
  }

  public Object createNumber(long value) throws ParseException{
    if(mc!=null)
      return new BigDecimal(value,mc);
    else
      return BigDecimal.valueOf(value);
  }

  /**
   * The float is widened to double in both branches, so 0.1f becomes 0.10000000149011612 through
   * valueOf, not 0.1.
   */
  public Object createNumber(float value) throws ParseException{
    if(mc!=null)
      return new BigDecimal(value,mc);
    else
      return BigDecimal.valueOf(value);
  }


  /**
   * Booleans map to one and zero and ignore the context.
   */
  public Object createNumber(boolean b) throws ParseException{
    return (b ? BigDecimal.ONE : BigDecimal.ZERO);
  }

  public Object createNumber(Number value) throws ParseException{
    // An incoming BigDecimal is returned unchanged; it is not rounded to the context.
    if(value instanceof BigDecimal) 
      return value;
    if(value instanceof Double || value instanceof Float) {
      if(mc!=null)
	return new BigDecimal(value.doubleValue(),mc);
      else
	return BigDecimal.valueOf(value.doubleValue());
    }
    if(value instanceof Integer || value instanceof Short || value instanceof Long || value instanceof Byte) {
      if(mc!=null)
	return new BigDecimal(value.longValue(),mc);
      else
	return BigDecimal.valueOf(value.longValue());
    }
    if(value instanceof BigInteger) {
      if(mc!=null)
	return new BigDecimal((BigInteger)value,mc);
      else
	return new BigDecimal((BigInteger)value);
    }
    
    // Any other Number subclass goes through its double value and so takes the double path above.
    return createNumber(value.doubleValue());
  }

  /**
   * Complex values have no BigDecimal form here, so this returns null.
   */
  public Object createNumber(Complex value) throws ParseException{
    return null;
  }


  @Override
  public Object getMinusOne() {
    return MINUSONE;
  }

  @Override
  public Object getZero() {
    return BigDecimal.ZERO;
  }

  @Override
  public Object getOne() {
    return BigDecimal.ONE;
  }

  @Override
  public Object getTwo() {
    return TWO;
  }

  @Override
  public void init(Jep jep) {
  }

  public MathContext getMathContext() {
    return mc;
  }

  public void setMathContext(MathContext mc) {
    this.mc = mc;
  }

  public JepComponent getLightWeightInstance() {
    return this;
  }

}
