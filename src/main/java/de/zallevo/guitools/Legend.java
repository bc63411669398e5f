/*
 * Paints a fixed-width legend box for the diagram, with one row for the computed series and
 * optional rows for the comparison function and the comparison values. Every paint reads the
 * current state from the viewer's project. The extras checkboxes decide which rows appear, and the
 * panel resizes itself to fit. Colours, line widths and dot sizes come from the model and the
 * extras. Each row shows a localized label at the left and a line sample and/or three dots at the
 * right.
 */
package de.zallevo.guitools;

import de.zallevo.base.Diagramm;
import de.zallevo.base.ProjektAnzeige;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * This class represents the diagram legend.
 */
public class Legend extends JPanel {

  private static final long serialVersionUID = 1L;

  /** Set of resources with texts in diverse languages. */
  ResourceBundle rbundle = ResourceBundle.getBundle(
      "de/zallevo/guitools/resources/Legend"); //$NON-NLS-1$

  /** ProjectViewer the Legend is placed on. */
  ProjektAnzeige viewer;

  /**
   * Constructs a Legend and initializes its size.
   */
  public Legend(final ProjektAnzeige viewer) {
    this.viewer = viewer;

    // This initial size fits the single computation row; paint recomputes the height on every
    // call.
    setSize(147, 20);
  }


  /**
   * The height is 19 for the computation row plus 16 per enabled optional row; with both enabled
   * this gives 51 and a panel of 147 by 55, the extra 4 leaving room for the shadow.
   */
  @Override
  public void paint(final Graphics g) {
    // Höhe bestimmen (ob Fkt/Werte-Zeile vorhanden sind)
    int h = 19;
    if (viewer.getProjekt().getExtras().fktCBox.isSelected()) {
      h += 16;
    }
    if (viewer.getProjekt().getExtras().werteCBox.isSelected()) {
      h += 16;
    }

    setSize(147, h + 4);

    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    ((Graphics2D) g).setStroke(new BasicStroke(1.0F));

    // Schatten:
    g.setColor(new Color(0, 0, 0, 30)); // hellgrau
    // Four translucent rounded rectangles, inset from 3 down to 0 pixels, overlap so the shade
    // builds up toward the middle. The white box drawn next leaves only the outer rim visible as a
    // soft shadow: 3 pixels at the right and bottom, 1 at the left and top.
    for (int i = 3; i >= 0; i--) {
      g.fillRoundRect(i, i, getWidth() - 2 * i, getHeight() - 2 * i, 8, 8);
    }
    // Hintergrund
    g.setColor(Color.WHITE);
    g.fillRect(1, 1, getWidth() - 4, getHeight() - 4);
    g.setColor(Color.BLACK);
    g.drawRect(1, 1, getWidth() - 4, getHeight() - 4);

    // Eintrag fuer Berechnung
    g.setFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$

    int yko = 15;
    g.drawString(rbundle.getString("Berechnung"), 7, yko); //$NON-NLS-1$

    // The computation row takes its colour index into Diagramm.colorArray, its line thickness and
    // its dot size from the model.
    g.setColor(Diagramm.colorArray[viewer.getProjekt().getModel().zeichFarbIndex]);
    // Linie
    ((Graphics2D) g).setStroke(new BasicStroke(
        viewer.getProjekt().getModel().linienStaerke,
        BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
    // With a thickness of zero no sample line is drawn, so only the dots show.
    if (viewer.getProjekt().getModel().linienStaerke > 0) {
      // The line sits at yko - 5, shifted down by thickness / 16 in integer division, so any
      // thickness under 16 keeps the first row's line at y = 10.
      g.drawLine(86, yko - 5 + viewer.getProjekt().getModel().linienStaerke / 16, 136,
          yko - 5 + viewer.getProjekt().getModel().linienStaerke / 16);
    }
    // Punkte
    int punktGroesse = viewer.getProjekt().getModel().punktGroesse;
    // The dots are centred at x 91, 111 and 131 on y = yko - 5; for a size of 6 the first oval
    // starts at (88, 7).
    g.fillOval(91 - punktGroesse / 2, yko - 5 - punktGroesse / 2, punktGroesse, punktGroesse);
    g.fillOval(111 - punktGroesse / 2, yko - 5 - punktGroesse / 2, punktGroesse, punktGroesse);
    g.fillOval(131 - punktGroesse / 2, yko - 5 - punktGroesse / 2, punktGroesse, punktGroesse);

    // Eintrag fuer Fkt
    yko += 16;
    // yko is now 31 and grows by another 16 only if this row is drawn, so the values row lands at
    // 31 or 47.
    if (viewer.getProjekt().getExtras().fktCBox.isSelected()) {
      g.setColor(Color.BLACK);
      g.drawString(rbundle.getString("Vergleichsfkt"), 7, yko); //$NON-NLS-1$

      g.setColor(Diagramm.colorArray[viewer.getProjekt().getExtras().fktFarbIndex]);
      ((Graphics2D) g).setStroke(new BasicStroke(
          viewer.getProjekt().getExtras().fktBreite,
          BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
      // Uses the same vertical offset rule as the computation line, with fktBreite as the
      // thickness.
      g.drawLine(86, yko - 5 + viewer.getProjekt().getExtras().fktBreite / 16, 136,
          yko - 5 + viewer.getProjekt().getExtras().fktBreite / 16);
      yko += 16;
    }

    // Eintrag fuer Werte
    if (viewer.getProjekt().getExtras().werteCBox.isSelected()) {
      g.setColor(Color.BLACK);
      g.drawString(rbundle.getString("VerglWerte"), 7, yko); //$NON-NLS-1$

      g.setColor(Diagramm.colorArray[viewer.getProjekt().getExtras().werteFarbIndex]);
      // Reuses punktGroesse with the extras' dot size; the function row draws a line only and no
      // dots.
      punktGroesse = viewer.getProjekt().getExtras().wertePktGr;
      g.fillOval(91 - punktGroesse / 2, yko - 5 - punktGroesse / 2, punktGroesse, punktGroesse);
      g.fillOval(111 - punktGroesse / 2, yko - 5 - punktGroesse / 2, punktGroesse, punktGroesse);
      g.fillOval(131 - punktGroesse / 2, yko - 5 - punktGroesse / 2, punktGroesse, punktGroesse);
    }
  }
}
