/*
 * Checks the linear, polynomial and spline schemes of Interpolation on four unevenly spaced
 * samples of x³. Each scheme must hit every sample exactly. The polynomial must also reproduce the
 * cubic between samples, and all three must return null just outside the sample range.
 */
package de.zallevo.calculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class InterpolationTest {

  private final double[] x = {-1, 0, 2, 3};
  private final double[] y = {-1, 0, 8, 27}; // x³

  @Test
  public void stuetzstellenGetroffenAusserhalbNull() {
    Interpolation lin = new Interpolation(), pol = new Interpolation(), spl = new Interpolation();
    lin.calcLinearCoefficients(x, y, 3);
    pol.calcPolynomCoefficients(x, y, 3);
    spl.calcSplinesCoefficients(x, y, 3);
    for (int i = 0; i < x.length; i++) {
      assertEquals(y[i], lin.interpolateLinear(x[i]), 1e-12);
      assertEquals(y[i], pol.interpolatePolynom(x[i]), 1e-12);
      assertEquals(y[i], spl.interpolateSplines(x[i]), 1e-12);
    }
    // das Polynom durch vier Punkte einer kubischen Parabel ist diese selbst
    assertEquals(2.5 * 2.5 * 2.5, pol.interpolatePolynom(2.5), 1e-12);
    // ungleiche Abstände: linear zwischen 0 und 2
    assertEquals(4.0, lin.interpolateLinear(1), 1e-12);
    // Points only 0.001 beyond either end of [-1, 3] must already give null, so the range check
    // has no tolerance.
    for (double aussen : new double[] {-1.001, 3.001}) {
      assertNull(lin.interpolateLinear(aussen));
      assertNull(pol.interpolatePolynom(aussen));
      assertNull(spl.interpolateSplines(aussen));
    }
  }
}
