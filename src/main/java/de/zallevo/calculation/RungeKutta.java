package de.zallevo.calculation;

import de.zallevo.base.Model;

/**
 * Integration des Differentialgleichungssystems eines Modells,
 * die Ableitungen liefert Model.dgl(t, y, dydt).
 *
 * Feste Schrittweite dt: Euler, Heun und das klassische Runge-Kutta-Verfahren (4. Ordnung).
 * Schrittweitensteuerung: eingebettetes Runge-Kutta-Verfahren 5(4) nach Dormand und Prince,
 * die Zwischenwerte innerhalb des letzten Schritts liefert rkipol (kubische Hermite-Interpolation).
 *
 * Jeder Schritt liefert einen neuen Vektor: die n Größen und an der Stelle n die neue Zeit.
 */
public class RungeKutta {

  private Model model;
  private int n;              // Anzahl der Größen (DGLNVAR)
  private double eps;         // Genauigkeit der Schrittweitensteuerung
  private double tEnde;       // über diese Zeit geht ein gesteuerter Schritt nicht hinaus
  private double dt;          // feste Schrittweite, zugleich größte Schrittweite der Steuerung
  private double h;           // aktuelle Schrittweite der Steuerung

  // der letzte gesteuerte Schritt, für rkipol
  private double tAlt, hAlt;
  private double[] yAlt, fAlt, yNeu, fNeu;

  /**
   * Initialisiert den Integrator vor einer Berechnung.
   * @param m das Modell mit der DGL
   * @param b wird von allen Aufrufern mit false übergeben und nicht ausgewertet
   * @param n Anzahl der Größen (DGLNVAR)
   * @param eps Genauigkeit für rkstep
   * @param tEnd Ende des Integrationsbereichs für rkstep
   * @param dt Schrittweite
   */
  public void rkinit(Model m, boolean b, int n, double eps, double tEnd, double dt) {
    model = m;
    this.n = n;
    this.eps = eps;
    tEnde = tEnd;
    this.dt = dt;
    h = dt;
    yAlt = null;
  }

  /** Ein Schritt nach Euler */
  public double[] eulerstep(double t, double[] y) throws Exception {
    double[] f = new double[n];
    model.dgl(t, y, f);
    double[] yn = new double[n + 1];
    for (int i = 0; i < n; i++) yn[i] = y[i] + dt * f[i];
    yn[n] = t + dt;
    return yn;
  }

  /** Ein Schritt nach Heun (Prädiktor Euler, Korrektor Trapezregel) */
  public double[] heunstep(double t, double[] y) throws Exception {
    double[] k1 = new double[n], k2 = new double[n], yp = new double[n];
    model.dgl(t, y, k1);
    for (int i = 0; i < n; i++) yp[i] = y[i] + dt * k1[i];
    model.dgl(t + dt, yp, k2);
    double[] yn = new double[n + 1];
    for (int i = 0; i < n; i++) yn[i] = y[i] + dt / 2 * (k1[i] + k2[i]);
    yn[n] = t + dt;
    return yn;
  }

  /** Ein Schritt nach dem klassischen Runge-Kutta-Verfahren */
  public double[] rkstdstep(double t, double[] y) throws Exception {
    double[] k1 = new double[n], k2 = new double[n], k3 = new double[n], k4 = new double[n];
    double[] yz = new double[n];
    model.dgl(t, y, k1);
    for (int i = 0; i < n; i++) yz[i] = y[i] + dt / 2 * k1[i];
    model.dgl(t + dt / 2, yz, k2);
    for (int i = 0; i < n; i++) yz[i] = y[i] + dt / 2 * k2[i];
    model.dgl(t + dt / 2, yz, k3);
    for (int i = 0; i < n; i++) yz[i] = y[i] + dt * k3[i];
    model.dgl(t + dt, yz, k4);
    double[] yn = new double[n + 1];
    for (int i = 0; i < n; i++) yn[i] = y[i] + dt / 6 * (k1[i] + 2 * k2[i] + 2 * k3[i] + k4[i]);
    yn[n] = t + dt;
    return yn;
  }

  // Koeffizienten nach Dormand und Prince
  private static final double[] C = {0, 1.0 / 5, 3.0 / 10, 4.0 / 5, 8.0 / 9, 1, 1};
  private static final double[][] A = {
    {},
    {1.0 / 5},
    {3.0 / 40, 9.0 / 40},
    {44.0 / 45, -56.0 / 15, 32.0 / 9},
    {19372.0 / 6561, -25360.0 / 2187, 64448.0 / 6561, -212.0 / 729},
    {9017.0 / 3168, -355.0 / 33, 46732.0 / 5247, 49.0 / 176, -5103.0 / 18656},
    {35.0 / 384, 0, 500.0 / 1113, 125.0 / 192, -2187.0 / 6784, 11.0 / 84}};
  // Differenz der Gewichte 5. und 4. Ordnung: Fehlerschätzung
  private static final double[] E = {71.0 / 57600, 0, -71.0 / 16695, 71.0 / 1920,
    -17253.0 / 339200, 22.0 / 525, -1.0 / 40};

  /**
   * Ein gesteuerter Schritt: die Schrittweite wird so lange verkleinert, bis der geschätzte
   * Fehler die Genauigkeit eps einhält, danach für den nächsten Schritt angepasst.
   */
  public double[] rkstep(double t, double[] y) throws Exception {
    double[][] k = new double[7][n];
    double[] yz = new double[n], yn = new double[n];
    model.dgl(t, y, k[0]);
    while (true) {
      double hs = Math.min(h, dt);
      if (t < tEnde && t + hs > tEnde) hs = tEnde - t;
      if (t + hs == t) throw new Exception("Schrittweite zu klein bei t=" + t);
      for (int s = 1; s < 7; s++) {
        for (int i = 0; i < n; i++) {
          double sum = 0;
          for (int j = 0; j < s; j++) sum += A[s][j] * k[j][i];
          yz[i] = y[i] + hs * sum;
        }
        model.dgl(t + C[s] * hs, yz, k[s]);
      }
      System.arraycopy(yz, 0, yn, 0, n); // die 7. Stufe liegt beim neuen Wert
      double fehler = 0;
      for (int i = 0; i < n; i++) {
        double err = 0;
        for (int j = 0; j < 7; j++) err += E[j] * k[j][i];
        double skal = eps * (1 + Math.max(Math.abs(y[i]), Math.abs(yn[i])));
        fehler = Math.max(fehler, Math.abs(hs * err) / skal);
      }
      if (Double.isNaN(fehler)) fehler = 0; // ungültige Werte meldet der Aufrufer
      double faktor = fehler == 0 ? 5 : Math.min(5, Math.max(0.2, 0.9 * Math.pow(fehler, -0.2)));
      h = hs * faktor;
      if (fehler <= 1) {
        tAlt = t; hAlt = hs;
        yAlt = y.clone(); fAlt = k[0];
        yNeu = yn; fNeu = k[6];
        double[] erg = new double[n + 1];
        System.arraycopy(yn, 0, erg, 0, n);
        erg[n] = t + hs;
        return erg;
      }
    }
  }

  /** liefert die Werte zur Zeit t innerhalb des letzten gesteuerten Schritts */
  public double[] rkipol(double t) throws Exception {
    double s = (t - tAlt) / hAlt;
    double h00 = (1 + 2 * s) * (1 - s) * (1 - s), h10 = s * (1 - s) * (1 - s);
    double h01 = s * s * (3 - 2 * s), h11 = s * s * (s - 1);
    double[] erg = new double[n + 1];
    for (int i = 0; i < n; i++) {
      erg[i] = h00 * yAlt[i] + h10 * hAlt * fAlt[i] + h01 * yNeu[i] + h11 * hAlt * fNeu[i];
    }
    erg[n] = t;
    return erg;
  }
}
