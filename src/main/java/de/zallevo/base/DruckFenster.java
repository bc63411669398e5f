/*
 * Shows a print preview of a project's coordinate systems on a simulated sheet of paper, lets the
 * user zoom, rotate and drag the content, and prints the same sheet. The caller must call
 * setParameter before the window is shown, because that call builds the cloned coordinate systems
 * in ks, picks their layout and adds the Blatt panel to the viewport. Both Blatt.paint for the
 * preview and print for the printer go through Blatt.paintContent, which reads the shared fields
 * phi, xstart, ystart, contentScaling, ksScaling and zoomFaktor. The printer job and page format
 * are static, so every preview window uses them.
 */
package de.zallevo.base;

import de.zallevo.guitools.AutoDialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ResourceBundle;

import javax.print.PrintService;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Anzeigen des Diagramms als Vorschau.
 */

public class DruckFenster extends JFrame implements Printable, MouseWheelListener {

    private static final long serialVersionUID = 1L;
    /**
     * Ressource, aus der die Texte fuer dieses Fenster gelesen werden
     */
    private final ResourceBundle rbundle = ResourceBundle.getBundle("de/zallevo/base/resources/DruckFenster", Statics.locale);
    /**
     * Printer
     */
    private static final PrinterJob pjob = PrinterJob.getPrinterJob();
    /**
     * Blattformat
     */
    private static PageFormat pPage = pjob.defaultPage();

    /* Projekt */
    private Projekt projekt;
    /* Anzuzeigende Koordinatensysteme */
    private Koordinatensystem[] ks;
    /* Panel fuer das Blatt, das zum Druck ausgegeben werden soll */
    private Blatt blatt = new Blatt();
    /* Skalierungsfaktor fuer das Zeichnen in das Vorschaupanel */
    private double zoomFaktor = 0.7;
    /* Skalierungsfaktor fuer den inhaltlichen Bereich */
    private double contentScaling = 0.95;
    /* Skalierungsfaktor fuer das Zeichnen eines Koordinatensystems */
    private double ksScaling = 0.7;
    /* Winkel der Blattdarstellung */
    private int phi = 0;
    /* Koordinaten des Anfangspunkt der Ausgabe */
    private int xstart = 15, ystart = 20;
    /** bezeichnung des Projektes */
    private String projektName;
    /** Modus der Anzeige */
    private int modus;
    /** Referenz auf das DruckFenster selbst */
    private DruckFenster me = this;

    private JButton PapierFormatButt;

    /**
     * Toggle for auto-fit: while it is selected, every resize of blattPane recomputes the zoom;
     * each manual zoom action deselects it again.
     */
    private JToggleButton anpassButt;

    /**
     * Scroll pane whose viewport holds helpPanel, which in turn centres the Blatt panel at its
     * zoomed page size.
     */
    private JScrollPane blattPane;

    private JButton drehGegenButt;

    private JButton drehMitButt;

    private JButton druckenButt;

    /**
     * Shows the zoom as a whole percentage such as "70 %" and accepts typed values, parsed in
     * faktorFieldAction.
     */
    private JTextField faktorField;

    /**
     * Sized to the zoomed page by setzeBlattDimensionen so that the scroll pane's scrollbars match
     * the sheet size.
     */
    private JPanel helpPanel;

    private JPanel jPanel1;

    private JButton minusButt;

    private JButton plusButt;

    /**
     * Slider from 30 to 200, mapped to contentScaling 0.3 to 2.0 by vergrSliderStateChanged.
     */
    private JSlider vergrSlider;

    /**
     * Konstruktor
     * @param prj Projekt, fuer den das DruckFenster das Diagramm ausgeben
     * soll
     */
      public DruckFenster(Projekt prj) {
      super();
      projekt = prj;
      // The components must exist before the listener is attached to blattPane on the next line.
      initComponents();
      // Wheel scrolling is switched off on blattPane in initComponents, so the wheel reaches
      // mouseWheelMoved and zooms instead of scrolling.
      blattPane.addMouseWheelListener(me);
      // Registers this window as the page painter of the shared job; drucken registers it again
      // together with the chosen pPage.
      pjob.setPrintable(me);
      PrintService[] services =
      PrinterJob.lookupPrintServices();
      // Only the first print service found is preselected; if none exists the job keeps whatever
      // service it had.
      if (services.length > 0) {
        System.out.println("selected printer " + services[0].getName() );
        try {
          pjob.setPrintService(services[0]);
        }
        catch (PrinterException pe) {
            // A failure to set the service is only logged; the window still opens and printing
            // falls back to the job's current service.
            System.err.println(pe);
        }
      }
    }

    /*
     * Aufbau der Oberflaeche
     */
    private void initComponents() {
        blattPane = new javax.swing.JScrollPane();
        helpPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        PapierFormatButt = new JButton();
        minusButt = new javax.swing.JButton();
        faktorField = new JTextField();
        plusButt = new javax.swing.JButton();
        anpassButt = new JToggleButton();
        vergrSlider = new javax.swing.JSlider();
        drehMitButt = new javax.swing.JButton();
        drehGegenButt = new javax.swing.JButton();
        druckenButt = new javax.swing.JButton();

        // Closing disposes only this frame; formWindowClosing still runs first through the
        // listener added below.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(rbundle.getString("Druckvorschau"));
        // On closing, the project's viewer is refreshed through formWindowClosing.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        getContentPane().setLayout(new java.awt.GridBagLayout());

        blattPane.setBackground(new java.awt.Color(153, 153, 153));
        blattPane.setBorder(null);
        blattPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        blattPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        blattPane.setEnabled(false);
        blattPane.setFocusable(false);
        blattPane.setOpaque(false);
        blattPane.setRequestFocusEnabled(false);
        blattPane.setVerifyInputWhenFocusTarget(false);
        // Turned off so that the mouse wheel zooms the sheet (mouseWheelMoved) rather than
        // scrolling the viewport.
        blattPane.setWheelScrollingEnabled(false);
        // A resize recomputes the zoom only while the auto-fit toggle is selected.
        blattPane.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                blattPaneResized(evt);
            }
        });
        // Any property change of the scroll pane just triggers a repaint of the sheet.
        blattPane.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                blattPanepropChanged(evt);
            }
        });

        helpPanel.setBackground(new java.awt.Color(153, 153, 153));
        helpPanel.setLayout(new java.awt.GridBagLayout());

        // helpPanel uses GridBagLayout without constraints for blatt, so the sheet stays centred
        // when the viewport is larger than the page.
        blattPane.setViewportView(helpPanel);

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // The scroll pane sits in row 1 and takes all extra space; the toolbar panel is added last
        // without a gridy and lands above it in row 0.
        getContentPane().add(blattPane, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        PapierFormatButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/papier.gif")));
        PapierFormatButt.setToolTipText(rbundle.getString("Aendern_des_Papierformats"));
        PapierFormatButt.setBorderPainted(false);
        PapierFormatButt.setContentAreaFilled(false);
        PapierFormatButt.setMargin(new java.awt.Insets(5, 7, 5, 7));
        PapierFormatButt.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/papier_dk.gif")));
        PapierFormatButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PapierFormatButtActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 0.5;
        gridBagConstraints2.insets = new java.awt.Insets(5, 7, 5, 5);
        jPanel1.add(PapierFormatButt, gridBagConstraints2);

        minusButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/verkleinern.gif")));
        minusButt.setToolTipText(rbundle.getString("Darstellung_verkleinern"));
        minusButt.setBorderPainted(false);
        minusButt.setContentAreaFilled(false);
        minusButt.setMargin(new java.awt.Insets(8, 7, 8, 7));
        minusButt.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/verkleinern_dk.gif")));
        minusButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minusButtActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 0, 6);
        jPanel1.add(minusButt, gridBagConstraints2);

        faktorField.setToolTipText(rbundle.getString("Angabe_der_Vergroesserung"));
        faktorField.setMinimumSize(new java.awt.Dimension(55, 22));
        faktorField.setPreferredSize(new java.awt.Dimension(55, 22));
        faktorField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                faktorFieldAction(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        jPanel1.add(faktorField, gridBagConstraints2);

        plusButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/vergroessern.gif")));
        plusButt.setToolTipText(rbundle.getString("Darstellung_vergroessern"));
        plusButt.setBorderPainted(false);
        plusButt.setContentAreaFilled(false);
        plusButt.setMargin(new java.awt.Insets(8, 7, 8, 7));
        plusButt.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/vergroessern_dk.gif")));
        plusButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                plusButtActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(0, 6, 0, 0);
        jPanel1.add(plusButt, gridBagConstraints2);

        anpassButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/anpass.gif")));
        anpassButt.setToolTipText(rbundle.getString("Darstellung_an_das_Fenster_anpassen"));
        anpassButt.setBorderPainted(false);
        anpassButt.setContentAreaFilled(false);
        anpassButt.setMargin(new java.awt.Insets(8, 7, 8, 7));
        anpassButt.setMaximumSize(new java.awt.Dimension(18, 24));
        anpassButt.setMinimumSize(new java.awt.Dimension(18, 24));
        anpassButt.setPreferredSize(new java.awt.Dimension(18, 24));
        anpassButt.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/anpass_dk.gif")));
        anpassButt.setSelectedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/anpass_sel.gif")));
        anpassButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                anpassButtActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 0.5;
        gridBagConstraints2.insets = new java.awt.Insets(0, 8, 0, 0);
        jPanel1.add(anpassButt, gridBagConstraints2);

        // The slider value is a percentage: 100 gives contentScaling 1.0, the limits 30 and 200
        // give 0.3 and 2.0.
        vergrSlider.setMaximum(200);
        vergrSlider.setMinimum(30);
        vergrSlider.setToolTipText(rbundle.getString("Einstellen_der_Groesse_der_Ausgabe"));
        vergrSlider.setValue(100);
        vergrSlider.setMinimumSize(new java.awt.Dimension(88, 22));
        vergrSlider.setPreferredSize(new java.awt.Dimension(150, 22));
        vergrSlider.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                vergrSliderStateChanged(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.weightx = 0.4;
        jPanel1.add(vergrSlider, gridBagConstraints2);

        drehMitButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/rechtsrum.gif")));
        drehMitButt.setToolTipText(rbundle.getString("Ausgabe_um_im_Uhrzeigersinn_drehen"));
        drehMitButt.setBorderPainted(false);
        drehMitButt.setContentAreaFilled(false);
        drehMitButt.setMargin(new java.awt.Insets(8, 7, 8, 7));
        drehMitButt.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/rechtsrum_dk.gif")));
        drehMitButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                drehMitButtActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(0, 2, 0, 2);
        jPanel1.add(drehMitButt, gridBagConstraints2);

        drehGegenButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/linksrum.gif")));
        drehGegenButt.setToolTipText(rbundle.getString("Ausgabe_gegen_den_Uhrzeigersinn_drehen"));
        drehGegenButt.setBorderPainted(false);
        drehGegenButt.setContentAreaFilled(false);
        drehGegenButt.setMargin(new java.awt.Insets(8, 7, 8, 7));
        drehGegenButt.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/linksrum_dk.gif")));
        drehGegenButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                drehGegenButtActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.insets = new java.awt.Insets(0, 2, 0, 2);
        jPanel1.add(drehGegenButt, gridBagConstraints2);

        druckenButt.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/drucken.gif")));
        druckenButt.setToolTipText(rbundle.getString("Starten_des_Druckauftrags"));
        druckenButt.setBorderPainted(false);
        druckenButt.setContentAreaFilled(false);
        druckenButt.setMargin(new java.awt.Insets(5, 7, 5, 7));
        druckenButt.setMaximumSize(new java.awt.Dimension(37, 24));
        druckenButt.setPressedIcon(new javax.swing.ImageIcon(getClass().getResource("/de/zallevo/images/drucken_dk.gif")));
        druckenButt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                druckenAction(evt);
            }
        });

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints2.weightx = 0.5;
        gridBagConstraints2.insets = new java.awt.Insets(0, 0, 0, 7);
        jPanel1.add(druckenButt, gridBagConstraints2);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(jPanel1, gridBagConstraints1);

        // pack gives a first size; setParameter later sets the final window size depending on page
        // orientation.
        pack();
    }

    private void anpassButtActionPerformed(
            java.awt.event.ActionEvent evt) {
        blattAnpassen();
    }

    /**
     * Called on every resize of the scroll pane; without the toggle the zoom stays as set by the
     * user.
     */
    private void blattPaneResized(java.awt.event.ComponentEvent evt) {
        if (anpassButt.isSelected()) {
            blattAnpassen();
        }
    }

    private void drehMitButtActionPerformed(java.awt.event.ActionEvent evt) {
        // Cycles phi through 0, 90, 180, 270: from 270 the sum 360 exceeds 270 and wraps to 0.
        phi += 90;
        if (phi > 270) {
            phi = 0;
        }
        blattPane.repaint();
    }

    private void drehGegenButtActionPerformed(java.awt.event.ActionEvent evt) {
        // Counter-clockwise cycle: from 0 the difference -90 wraps to 270.
        phi -= 90;
        if (phi < 0) {
            phi = 270;
        }
        blattPane.repaint();
    }

    private void vergrSliderStateChanged(javax.swing.event.ChangeEvent evt) {
        // Only the content scaling changes here; the sheet size (zoomFaktor) is untouched, so the
        // content grows or shrinks on a sheet of the same size.
        contentScaling = vergrSlider.getValue() / 100.0;
        blattPane.repaint();
    }

    private void blattPanepropChanged(
java.beans.PropertyChangeEvent evt) {
        blattPane.repaint();
    }

    private void faktorFieldAction(java.awt.event.ActionEvent evt) {
        // fkt stays 0 when parsing fails, and 0 fails the range check below, so invalid input
        // leaves zoomFaktor unchanged.
        double fkt;
        fkt = 0;
        try {
            // Only whole percentages parse: " 150 %" becomes "150" and gives 1.5, while "150.5"
            // throws and is ignored by the empty catch.
            fkt = Integer.parseInt(faktorField.getText().replace('%', ' ').
                    replaceAll(" ", ""))
                    / 100.0;
            /*
             * Prozentzeichen und Leerzeichen werden entfernt, damit z.B.
             * auch " 5 %" gelesen wird.
             */
        } catch (Exception e) {
        }
        // Accepts only factors strictly between 0.15 and 5.0, i.e. 16 to 499 percent.
        if (fkt > 0.15 & fkt < 5.0) {
            zoomFaktor = fkt;
        }
        // Runs even for rejected input, so the field is rewritten with the current zoom and the
        // user sees the value actually in effect.
        setzeBlattDimensionen();
        faktorField.setText((int) (zoomFaktor * 100.0) + " %");
        blattPane.repaint();
        // A manual zoom ends auto-fit, otherwise the next resize would overwrite the typed value.
        anpassButt.setSelected(false);
    }

    private void minusButtActionPerformed(java.awt.event.ActionEvent evt) {
        // Lower stop: once zoomFaktor is below 0.2 no further step is taken, so the smallest
        // reachable value is one step below 0.2, e.g. 0.21 / 1.19 = 0.176.
        if (zoomFaktor < 0.2) {
            return;
        } else {
            // Each step divides by 1.19, the inverse of plusButt: 0.7 becomes 0.588, shown as "58
            // %" after truncation.
            zoomFaktor /= 1.19;
            setzeBlattDimensionen();
            faktorField.setText((int) (zoomFaktor * 100.0) + " %");
            blattPane.repaint();
            anpassButt.setSelected(false);
        }
    }

    private void plusButtActionPerformed(java.awt.event.ActionEvent evt) {
        // Upper stop: steps are taken up to 4.0, so a last step can reach up to 4.0 * 1.19 = 4.76.
        if (zoomFaktor > 4.0) {
            return;
        } else {
            // Same step factor as minusButt and the mouse wheel, so one plus and one minus return
            // to the previous zoom.
            zoomFaktor = 1.19 * zoomFaktor;
            setzeBlattDimensionen();
            faktorField.setText((int) (zoomFaktor * 100.0) + " %");
            blattPane.repaint();
            anpassButt.setSelected(false);
        }
    }

    private void druckenAction(java.awt.event.ActionEvent evt) {
            drucken();
    }

    private void PapierFormatButtActionPerformed(java.awt.event.ActionEvent evt) {
        if (pjob == null | pPage == null) {
            return;
        }
        // pageDialog returns the original object when the dialog is cancelled, so the identity
        // comparison below detects whether the user accepted a new format.
        PageFormat pf = pjob.pageDialog(pPage);
        if (pf != pPage) {
            // pPage is static, so the new format also applies to later preview windows and to
            // printing.
            pPage = pf;
            setzeBlattDimensionen();
            blattPane.repaint();
        }
    }

    private void formWindowClosing(
java.awt.event.WindowEvent evt) {
        // Refreshes the main view after the preview closes; projekt must have a viewer at this
        // point.
        projekt.getViewer().updateView();
    }

    /**
     * Parameter der Vorschau setzen
     * @param prjname Name des Projekts
     * @param modus_p Modus, in dem das Projekt dargestellt werden soll
     * @param dgl_p wird nicht verwendet
     * @param diag Diagramm, dessen Koordinatensysteme ausgegeben werden
     */
    public void setParameter(String prjname, int modus_p, Model dgl_p, Diagramm diag) {
        // Landscape is used only for the separate mode 20 with two or three systems, which are
        // laid out side by side; every other case is portrait.
        if (modus_p == 20 && diag.koordinatensysteme.size() > 1 &&
                diag.koordinatensysteme.size() < 4) {
            pPage.setOrientation(PageFormat.LANDSCAPE);
            setSize(700, 520);
        } else {
            pPage.setOrientation(PageFormat.PORTRAIT);
            setSize(470, 700);
        }
        // The field is filled before the first layout so it shows the initial zoom of 70 %.
        faktorField.setText((int) (zoomFaktor * 100.0) + " %");
        setzeBlattDimensionen();
        blatt.setBackground(Color.WHITE);
        // The sheet panel joins the viewport only here, so nothing calls paintContent before ks
        // has been filled below.
        helpPanel.add(blatt);
        // Enter in the window starts printing.
        getRootPane().setDefaultButton(druckenButt);

        projektName = prjname;

        modus = modus_p;
        // For modes below 20 only the active system is cloned into a four-slot array; the layout
        // branches below fill further slots with clones of ks[0].
        if (modus < 20) {
            ks = new Koordinatensystem[4];
            ks[0] = (Koordinatensystem) diag.aktKS.clone();
        } else {
            //bei zu druckenden Koordinatensystemen wird darauf geachtet,
            //dass die Originalobjekte unveraendert bleiben
            ks = new Koordinatensystem[diag.koordinatensysteme.size()];
            // One clone per system of the diagram; the array length then equals the number of
            // systems.
            for (int i = 0; i < diag.koordinatensysteme.size(); i++) {
                ks[i] = (Koordinatensystem) diag.koordinatensysteme.get(i).
                        clone();
            }
        }
        // Axis colouring is switched off while the clones are sized and labelled and restored to
        // the saved value at the end of the method.
        boolean save = diag.achsenFaerben;
        diag.achsenFaerben = false;
        // Default layout of a single system, in unscaled page units before ksScaling; every
        // multi-system branch below overrides it.
        ks[0].setSize(680, 680);
        ks[0].setLocation(0, 0);
        ksScaling = 0.77;
        contentScaling = 1.0;

        //Zwei Koordinatensysteme untereinander
        if (modus == 2 || modus == 15
                || (modus == 21 && diag.koordinatensysteme.size() == 2)) {
            // Two systems stacked: heights 355 with ks[1] at y 390, leaving a 35-unit gap for the
            // caption drawn above each system.
            ks[0].setSize(680, 355);
            ks[0].setLocation(0, 0);
            if (modus < 20) {
                setAxisLabels(0);
            }
            // In modes below 20 ks[1] is still null here and is created as a copy of ks[0]; in
            // modes 20 and up it already holds its own clone.
            if (modus < 20) {
                ks[1] = (Koordinatensystem) ks[0].clone();
            }
            ks[1].setSize(680, 355);
            ks[1].setLocation(0, 390);
            // setAxisLabels only sets labels for modes 2 to 15, so for mode 21 this call leaves
            // the cloned labels as they are.
            setAxisLabels(1);
            ksScaling = 0.77;
            contentScaling = 1.0;
        }

        //Drei Koordinatensysteme
        if (modus == 3 || ((modus >= 11) & (modus <= 14))
                || (modus == 21 && diag.koordinatensysteme.size() == 3)) {
            // Three systems stacked at y 0, 260 and 520, each 230 high.
            ks[0].setSize(680, 230);
            ks[0].setLocation(0, 0);
            if (modus < 20) {
                setAxisLabels(0);
            }
            if (modus < 20) {
                ks[1] = (Koordinatensystem) ks[0].clone();
            }
            ks[1].setSize(680, 230);
            ks[1].setLocation(0, 260);
            setAxisLabels(1);
            if (modus < 20) {
                ks[2] = (Koordinatensystem) ks[0].clone();
            }
            ks[2].setSize(680, 230);
            ks[2].setLocation(0, 520);
            setAxisLabels(2);

            ksScaling = 0.77;
            contentScaling = 1.0;
        }

        //Getrennter Modus: zwei Koordinatensysteme
        if (modus == 20 && diag.koordinatensysteme.size() == 2) {
            // Side-by-side layout for landscape: two systems 470 wide, the second starting at x
            // 510.
            ks[0].setSize(470, 505);
            ks[0].setLocation(0, 0);
            ks[1].setSize(470, 505);
            ks[1].setLocation(510, 0);
            ksScaling = 0.77;
            contentScaling = 1.0;
        }

        //Getrennter Modus:drei Koordinatensysteme
        if (modus == 20 && diag.koordinatensysteme.size() == 3) {
            // Three columns 312 wide at x 0, 332 and 664, i.e. a 20-unit gap between them.
            ks[0].setSize(312, 505);
            ks[0].setLocation(0, 0);
            ks[1].setSize(312, 505);
            ks[1].setLocation(332, 0);
            ks[2].setSize(312, 505);
            ks[2].setLocation(664, 0);
            ksScaling = 0.77;
            contentScaling = 1.0;
        }

        // Applies to mode 4 and to every mode from 20 with four systems; this is the only layout
        // that uses the smaller ksScaling 0.53.
        if (modus == 4 || (modus >= 20 && diag.koordinatensysteme.size() == 4)) { //Vier Koordinatensysteme
            // Two-by-two grid of 490-unit squares; with ksScaling 0.53 the right column starts at
            // 510 * 0.53 = 270 units from the left edge.
            ks[0].setSize(490, 490);
            ks[0].setLocation(0, 0);
            if (modus < 20) {
                setAxisLabels(0);
            }
            if (modus < 20) {
                ks[1] = (Koordinatensystem) ks[0].clone();
            }
            ks[1].setSize(490, 490);
            ks[1].setLocation(510, 0);
            setAxisLabels(1);
            if (modus < 20) {
                ks[2] = (Koordinatensystem) ks[0].clone();
            }
            ks[2].setSize(490, 490);
            ks[2].setLocation(0, 535);
            setAxisLabels(2);
            if (modus < 20) {
                ks[3] = (Koordinatensystem) ks[0].clone();
            }
            ks[3].setSize(490, 490);
            ks[3].setLocation(510, 535);
            setAxisLabels(3);
            ksScaling = 0.53;
            contentScaling = 1.0;
        }
        diag.achsenFaerben = save;
    }

    /**
     * Dimensionen setzen, abhaengig von pPage
     */
    private void setzeBlattDimensionen() {
        // Converts the page size to screen pixels: with a page width of 595 and zoom 0.7 the panel
        // becomes (int) 416.5 = 416 wide.
        Dimension dim = new Dimension((int) (pPage.getWidth() * zoomFaktor),
                (int) (pPage.getHeight() * zoomFaktor));
        // helpPanel and blatt get the same size, so the scroll pane's scrollbars cover exactly the
        // zoomed sheet.
        helpPanel.setMinimumSize(dim);
        helpPanel.setPreferredSize(dim);
        helpPanel.setSize(dim);
        blatt.setMinimumSize(dim);
        blatt.setPreferredSize(dim);
        blatt.setSize(dim);
    }

    /**
     *
     * @param g Graphics
     * @param pf PageFormat - wird nicht verwendet, da das von pPage
     * angefordert werden kann
     * @param page Seitenzahl
     * @return NO_SUCH_PAGE bzw. PAGE_EXISTS
     * @throws java.awt.print.PrinterException
     */
    public int print(Graphics g, PageFormat pf, int page)
            throws PrinterException {
        // The whole content fits on one page, so any index other than 0 ends the job.
        if (page != 0) {
            return NO_SUCH_PAGE;
        }
        // Moves the origin to the printable area of pPage, matching the translation the preview
        // does in Blatt.paint.
        g.translate((int) pPage.getImageableX(), (int) pPage.getImageableY());
        // Printing passes fast = false so that every system is redrawn from regenerated plot data
        // instead of a screen image, and without zoomFaktor scaling.
        blatt.paintContent(g, false);
        return PAGE_EXISTS;
    }

    /**
     * gibt das Dokument an den Drucker weiter
     */
    public void drucken() {
        // Without a job the user gets a message in a dialog over the viewer's window and nothing
        // else happens.
        if (pjob == null) {
            new AutoDialog(
                    projekt.getViewer().getWindow()).
                    display(rbundle.getString("Kein_Drucker_gefunden"));
            return;
        }
        try {
            // Printing runs only if the user confirms the dialog; cancelling leaves the preview
            // open.
            if (pjob.printDialog()) {
                // Registers pPage so the printer uses the format chosen in the page dialog rather
                // than the job's default.
                pjob.setPrintable(this, pPage);
                pjob.print();
                // The preview window is hidden after a successful print call.
                setVisible(false);
            }
        } catch (HeadlessException e) {
            System.out.print(e.toString());
        } catch (PrinterException e) {
            System.out.print(e.toString());
            // Printer errors are also shown to the user; HeadlessException above is only written
            // to standard output.
            new AutoDialog(
                    projekt.getViewer().getWindow()).
                    display(e.toString());
        }
    }

    /* Blatt an Zeichenfenster anpassen */
    public void blattAnpassen() {
        // Fits the width first, keeping 4 % margin: pane width 500 and page width 595 give 500 /
        // 595 * 0.96 = 0.807.
        zoomFaktor = (double) blattPane.getWidth() / pPage.getWidth() * 0.96;
        // If the sheet would then be taller than the pane, the height decides: page height 842 *
        // 0.807 = 679 > 600 gives 600 / 842 * 0.96 = 0.684.
        if (pPage.getHeight() * zoomFaktor > blattPane.getHeight()) {
            zoomFaktor = (double) blattPane.getHeight() / pPage.getHeight() *
                    0.96;
        }
        setzeBlattDimensionen();
        faktorField.setText((int) (zoomFaktor * 100.0) + " %");
        blattPane.repaint();
    }

    /*
     *  Panel, das das Blatt darstellt; der Inhalt kann mit der Maus
     *  verschoben werden.
     */
    class Blatt extends JPanel {

        /**
         * Registers the press and drag handlers that let the user move the content on the sheet.
         */
        public Blatt() {
            super();
            addMouseMotionListener(
                    new java.awt.event.MouseMotionAdapter() {

                        public void mouseDragged(java.awt.event.MouseEvent evt) {
                            mousedragged(evt);
                        }
                    });
            addMouseListener(
                    new java.awt.event.MouseAdapter() {

                        public void mousePressed(java.awt.event.MouseEvent evt) {
                            mousepressed(evt);
                        }
                    });
        }
        /**
         * mousex stays -1 until the first press, which guards mousedragged against a drag without
         * a recorded start point.
         */
        int mousex = -1, mousey = -1; // Merkgroessen fuer mouseDragged
        int xstart_merke, ystart_merke; // Merkgroessen fuer mouseDragged
        /**
         * Stores the pointer and the current content origin; each drag is measured against this
         * snapshot, not against the previous drag event.
         */
        private void mousepressed(java.awt.event.MouseEvent evt) {
            mousex = evt.getX(); // Schreibt Maus-X-Koordinate nach mousex
            mousey = evt.getY(); // Schreibt Maus-Y-Koordinate nach mousey
            xstart_merke = xstart;
            ystart_merke = ystart;
        }

        private void mousedragged(java.awt.event.MouseEvent evt) {
            // The shift is computed from the press point each time, so rounding does not
            // accumulate over many drag events.
            if (mousex != -1) { // nur wenn zuvor pressed ausgefuehrt wurde
                int deltax = evt.getX() - mousex;
                int deltay = evt.getY() - mousey;
                // The screen delta is rotated back into the content's unrotated coordinates so the
                // content follows the pointer at every angle; dividing by contentScaling and
                // zoomFaktor converts pixels to content units.
                switch (phi) {
                    case 90:
                        // At 90 degrees screen x maps to negative content y: dragging 10 pixels
                        // right at zoom 0.5 and scaling 1.0 lowers ystart by 20.
                        xstart = xstart_merke +
                                (int) (deltay / contentScaling / zoomFaktor);
                        ystart = ystart_merke -
                                (int) (deltax / contentScaling / zoomFaktor);
                        break;
                    case 180:
                        xstart = xstart_merke -
                                (int) (deltax / contentScaling / zoomFaktor);
                        ystart = ystart_merke -
                                (int) (deltay / contentScaling / zoomFaktor);
                        break;
                    case 270:
                        xstart = xstart_merke -
                                (int) (deltay / contentScaling / zoomFaktor);
                        ystart = ystart_merke +
                                (int) (deltax / contentScaling / zoomFaktor);
                        break;
                    // phi 0: the delta applies unchanged apart from the scaling.
                    default:
                        xstart = xstart_merke +
                                (int) (deltax / contentScaling / zoomFaktor);
                        ystart = ystart_merke +
                                (int) (deltay / contentScaling / zoomFaktor);
                }
                repaint();
            }
        }

        /**
         * Preview painting: scales the page to screen pixels, frames and clips the printable area,
         * then draws the content in fast mode.
         */
        public void paint(Graphics g) {
            super.paint(g);
            Graphics2D g2d = (Graphics2D) g;
            // Scales by zoomFaktor first, so all following coordinates, including the imageable
            // offsets, are in page units.
            g2d.scale(zoomFaktor, zoomFaktor);
            g.translate((int) pPage.getImageableX(),
                    (int) pPage.getImageableY());
            g.setColor(Color.LIGHT_GRAY);
            // The grey frame lies one unit outside the printable area, so the clip set next does
            // not cut it away.
            g.drawRect(-1, -1,
                    (int) pPage.getImageableWidth() + 2,
                    (int) pPage.getImageableHeight() + 2); // Rand des darstellbaren Bereichs
            // Limits drawing to the printable area, so content dragged beyond it is hidden in the
            // preview as it would be on paper.
            g.clipRect(0, 0,
                    (int) pPage.getImageableWidth(),
                    (int) pPage.getImageableHeight()); // Druckbereich begrenzen
            paintContent(g, true);
        }

        /**
         * Der eigentliche Inhalt des Blattes wird in dieser Methode dargestellt
         *
         * @param g
         * @param fast falls true, wird das Bild des jeweiligen
         * Koordinatensystems gezeichnet, sonst wird alles neu gezeichnet
         */
        public void paintContent(Graphics g, boolean fast) {
            // yko begins at ystart and moves down as the title, the parameter text and the systems
            // are drawn.
            int xko, yko = ystart;
            Font textFont = new Font("Dialog", Font.PLAIN, 10);

            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            // Klassenvariable phi steuert Drehung der Darstellung
            if (phi != 0) {
                // Rotates around the current origin; the translations below bring the rotated
                // content back onto the sheet.
                g2d.rotate(Math.PI / 180 * phi);
            }

            // bei bestimmten Winkeln in Drehrichtung verschieben
            if (phi == 90) {
                // blatt.getWidth() / zoomFaktor is the page width in page units; this works for
                // preview and print alike because blatt is sized as page size times zoom.
                g.translate(0, -(int) (blatt.getWidth() / zoomFaktor));
            }
            if (phi == 180) {
                // After 180 degrees the content lies up and to the left of the origin, so it is
                // moved back by the full page width and height.
                g.translate(-(int) (blatt.getWidth() / zoomFaktor),
                        -(int) (blatt.getHeight() / zoomFaktor));
            }
            if (phi == 270) {
                // At 270 degrees the content is moved back along the rotated x axis by the page
                // height.
                g.translate(-(int) (blatt.getHeight() / zoomFaktor), 0);
            }

            // Globale Skalierung der Darstellung
            g2d.scale(contentScaling, contentScaling);

            // Projektname zeichnen
            g.setColor(Color.BLACK);
            g.setFont(new Font("Dialog", Font.BOLD, 15));
            xko = xstart;
            // The title is drawn only when setParameter got a name; the extra text comes from the
            // shared program bundle.
            if (projektName != null) {
                g.drawString(
                        projektName.concat(" (" +
                        Statics.prg_Bundle.getString("DOKUMENT_ART") + ")"), xko, yko);
            }

            /*  Textparameter ueber das Dokument setzen */
            g.setFont(textFont);

            /*  Parameter ausgeben */
            if (projekt.getModel() != null) {
                xko = xstart;  // Ausgangsmarke zum Textstart etc.
                yko += 25;
                // Statics.drawText is used as returning the y position after the text, so the
                // coordinate systems start below the parameter block.
                yko = Statics.drawText(g, projekt.getModel().getDataString() + projekt.getExtras().getDataString(),
                        xko, yko);
            }
            // This gap is added even when there is no model and no parameter text.
            yko += 15;  // etwas Luft lassen

            /*  Koordinatensysteme und Graphen ausgeben */
            if (ks[0] != null) {
                // Systems with null slots are skipped; in modes below 20 slots beyond the chosen
                // layout stay null.
                for (int i = 0; i < ks.length; i++) {
                    if (ks[i] != null) {
                        // Moves the origin to the system's scaled position: location (0, 390) with
                        // ksScaling 0.77 becomes an offset of 300 below yko.
                        g.translate(xko + (int) (ks[i].getX() * ksScaling),
                                yko + (int) (ks[i].getY() * ksScaling));
                        g.setColor(Color.BLACK);
                        g.setFont(textFont);
                        String s = rbundle.getString("Darstellung") +
                                " " + (i + 1) +
                                ":  " + ks[i].varHochStr +
                                " " +
                                rbundle.getString("als_Funktion_von") +
                                " " +
                                ks[i].varRechtsStr;
                        // The caption is drawn 5 units above the system before local scaling, so
                        // its font size stays at 10.
                        g.drawString(s, 0, -5);
                        g2d.scale(ksScaling, ksScaling); // lokale Skalierung des Koordinatensystems
                        // Dividing by ksScaling keeps axis text near 9 units after scaling: with
                        // 0.77 the font is (int) 11.69 = 11, with 0.53 it is 16.
                        g.setFont(new Font("Dialog",
                                Font.PLAIN,
                                (int) (9 / ksScaling)));
                        g2d.setStroke(new BasicStroke(1.0f));
                        g.setColor(Color.BLACK);
                        // The frame extends 2 units beyond each side of the system so the stroke
                        // is not covered by the clip set next.
                        g.drawRect(-2, -2,
                                ks[i].getWidth() + 4, //erweitert um die Strichstaerke
                                ks[i].getHeight() + 4);
                        // The outer clip is saved here and restored after drawing so each system
                        // is clipped only to its own rectangle.
                        Shape saveClipArea = g.getClip();
                        g.clipRect(0, 0,
                                ks[i].getWidth(), ks[i].getHeight());
                        if (fast) {
                            // Preview mode draws the system's stored image instead of recomputing
                            // plots.
                            ks[i].paintImage(g);
                        } else {
                            /*
                             *  Plot-Arrays fuer dieses Koordinatensystem neu
                             *  erzeugen und vollstaendig zeichnen, ohne
                             *  eingefaerbte Achsen
                             */
                            boolean save =
                                    projekt.getViewer().getDiagramm().achsenFaerben;
                            // Axis colouring is switched off on the live diagram only while this
                            // system is redrawn and then restored to the saved value.
                            projekt.getViewer().getDiagramm().achsenFaerben =
                                    false;
                            // Plot arrays are regenerated for the cloned system's own size and
                            // range before drawing; model, extras and table must exist for
                            // printing.
                            projekt.getModel().generierePlotArray(ks[i]);
                            if (projekt.getExtras() != null) {
                                projekt.getExtras().createFunctionPlotArray(ks[i]);
                                projekt.getExtras().createWertePlotArray(ks[i]);
                            }
                            ks[i].zeichneKS(g);
                            // Selected table rows are passed so the model can draw them.
                            projekt.getModel().zeichne(ks[i], g,
                                    projekt.getTabelle().tab.getSelectedRows());
                            if (projekt.getExtras() != null) {
                                projekt.getExtras().zeichne(ks[i], g);
                            }
                            projekt.getViewer().getDiagramm().achsenFaerben =
                                    save;
                        }
                        // Restores the clip saved before drawing this system.
                        g.setClip(saveClipArea); // Gesamt-Clip wieder herstellen

                        // Undoes the local scaling before the translation, the reverse order of
                        // setup, so the next system starts from the same transform.
                        g2d.scale(1 / ksScaling, 1 / ksScaling); // Skalierung wieder aufheben
                        // Reverses the translation done for this system, leaving the origin where
                        // it was before the loop body.
                        g.translate(-xko - (int) (ks[i].getX() * ksScaling),
                                -yko - (int) (ks[i].getY() * ksScaling)); // urspruenglicher Zeichnungsrahmen
                    }
                }
            }

        }  // end paintContent
    }

    /* Achsenbezeichnung setzen */
    private void setAxisLabels(int i) {
        // Modes 2 to 10 label the systems in the order given below; index 3 is only reached by the
        // four-system layout.
        if ( (modus > 1) & (modus < 11)) {
            switch (i) {
                case 0:
                    ks[0].setAuftragungsStrings("t", "a");
                    break;
                case 1:
                    ks[1].setAuftragungsStrings("t", "v");
                    break;
                case 2:
                    ks[2].setAuftragungsStrings("t", "s");
                    break;
                case 3:
                    ks[3].setAuftragungsStrings("s", "v");
                    break;
            }
        }
        // Modes 11 to 14 use three stacked systems; mode 15 uses two.
        if (modus == 11) {
            switch (i) {
                case 0:
                    ks[0].setAuftragungsStrings("t", "x");
                    break;
                case 1:
                    ks[1].setAuftragungsStrings("t", "y");
                    break;
                case 2:
                    ks[2].setAuftragungsStrings("t", "z");
                    break;
            }
        }
        if (modus == 12) {
            switch (i) {
                case 0:
                    ks[0].setAuftragungsStrings("t", "vx");
                    break;
                case 1:
                    ks[1].setAuftragungsStrings("t", "vy");
                    break;
                case 2:
                    ks[2].setAuftragungsStrings("t", "vz");
                    break;
            }
        }
        if (modus == 13) {
            switch (i) {
                case 0:
                    ks[0].setAuftragungsStrings("t", "ax");
                    break;
                case 1:
                    ks[1].setAuftragungsStrings("t", "ay");
                    break;
                case 2:
                    ks[2].setAuftragungsStrings("t", "az");
                    break;
            }
        }
        if (modus == 14) {
            switch (i) {
                case 0:
                    ks[0].setAuftragungsStrings("t", "x");
                    break;
                case 1:
                    ks[1].setAuftragungsStrings("t", "y");
                    break;
                case 2:
                    ks[2].setAuftragungsStrings("x", "y");
                    break;
            }
        }
        if (modus == 15) {
            switch (i) {
                case 0:
                    ks[0].setAuftragungsStrings("x", "y");
                    break;
                case 1:
                    ks[1].setAuftragungsStrings("x", "z");
                    break;
            }
        }
    }

    /* Behandle Scroll-Rad */
    public void mouseWheelMoved(MouseWheelEvent e) {
        // getWheelRotation counts whole notches; negative values mean the wheel turned away from
        // the user and zoom in.
        double zfak = e.getWheelRotation();
        // keine ganze Raststufe: Zoom unveraendert lassen
        if (zfak == 0) {
            return;
        }
        if (zfak < 0) {
            // Several notches zoom only slightly more than one: three notches give 1.19 * 3^0.16,
            // about 1.42 instead of 1.19^3.
            zoomFaktor = 1.19 * zoomFaktor * Math.pow(-zfak, 0.16);
            // Zooming in is capped at 5, the same limit as typed input.
            if (zoomFaktor > 5) {
                zoomFaktor = 5;
            }
        } else {
            // Zooming out uses the inverse formula and is clamped at 0.2.
            zoomFaktor /= 1.19 * Math.pow(zfak, 0.16);
            if (zoomFaktor < 0.2) {
                zoomFaktor = 0.2;
            }
        }
        // Unlike the buttons, the wheel leaves the auto-fit toggle unchanged.
        setzeBlattDimensionen();
        blattPane.repaint();
        faktorField.setText((int) (zoomFaktor * 100.0) + " %");
    }
}
