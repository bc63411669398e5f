package de.zallevo.calculation;

/**
 * Interpolation einer Wertetabelle (x aufsteigend) für die Tabellenfunktionen:
 * linear, durch das Interpolationspolynom (Newton) oder durch natürliche kubische Splines.
 * Erst werden mit calc...Coefficients die Koeffizienten bestimmt, dann liefert
 * interpolate...(x) den Wert, außerhalb der Tabelle null.
 */
public class Interpolation {

  private double[] x, y;
  private int n;            // Index des letzten Tabellenwertes
  private double[] a;       // dividierte Differenzen (Polynom) bzw. Steigungen (linear)
  private double[] b, c, d; // Spline-Koeffizienten

  /** Steigungen der Geradenstücke zwischen den Punkten 0..n */
  public void calcLinearCoefficients(double[] x, double[] y, int n) {
    this.x = x; this.y = y; this.n = n;
    a = new double[Math.max(n, 0)];
    for (int i = 0; i < n; i++) a[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]);
  }

  /** Newtonsche dividierte Differenzen des Polynoms durch die Punkte 0..n */
  public void calcPolynomCoefficients(double[] x, double[] y, int n) {
    this.x = x; this.y = y; this.n = n;
    a = new double[n + 1];
    System.arraycopy(y, 0, a, 0, n + 1);
    for (int j = 1; j <= n; j++) {
      for (int i = n; i >= j; i--) a[i] = (a[i] - a[i - 1]) / (x[i] - x[i - j]);
    }
  }

  /** Koeffizienten der natürlichen kubischen Splines durch die Punkte 0..n */
  public void calcSplinesCoefficients(double[] x, double[] y, int n) {
    this.x = x; this.y = y; this.n = n;
    if (n < 1) return;
    double[] h = new double[n], l = new double[n + 1], mu = new double[n + 1], z = new double[n + 1];
    b = new double[n]; c = new double[n + 1]; d = new double[n];
    for (int i = 0; i < n; i++) h[i] = x[i + 1] - x[i];
    l[0] = 1;
    for (int i = 1; i < n; i++) {
      double alpha = 3 / h[i] * (y[i + 1] - y[i]) - 3 / h[i - 1] * (y[i] - y[i - 1]);
      l[i] = 2 * (x[i + 1] - x[i - 1]) - h[i - 1] * mu[i - 1];
      mu[i] = h[i] / l[i];
      z[i] = (alpha - h[i - 1] * z[i - 1]) / l[i];
    }
    for (int j = n - 1; j >= 0; j--) {
      c[j] = z[j] - mu[j] * c[j + 1];
      b[j] = (y[j + 1] - y[j]) / h[j] - h[j] * (c[j + 1] + 2 * c[j]) / 3;
      d[j] = (c[j + 1] - c[j]) / (3 * h[j]);
    }
  }

  // Index i des Intervalls [x[i], x[i+1]], das xw enthält, sonst -1
  private int intervall(double xw) {
    for (int i = 0; i < n; i++) {
      if (xw >= x[i] && xw <= x[i + 1]) return i;
    }
    return -1;
  }

  public Double interpolateLinear(double xw) {
    int i = intervall(xw);
    if (i < 0) return null;
    return y[i] + a[i] * (xw - x[i]);
  }

  public Double interpolatePolynom(double xw) {
    if (intervall(xw) < 0) return null;
    double r = a[n];
    for (int i = n - 1; i >= 0; i--) r = r * (xw - x[i]) + a[i];
    return r;
  }

  public Double interpolateSplines(double xw) {
    int i = intervall(xw);
    if (i < 0) return null;
    double dx = xw - x[i];
    return y[i] + dx * (b[i] + dx * (c[i] + dx * d[i]));
  }
}
