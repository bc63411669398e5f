package de.zallevo.guitools;
import de.zallevo.base.*; import javax.swing.*; import org.junit.Test; import java.awt.image.BufferedImage; import java.io.File;
public class TmpBildTest {
  @Test public void bild() throws Exception {
    SwingUtilities.invokeAndWait(() -> { try {
      Statics.modelLauncher = new Programm.NIIModelLauncher(); Statics.smartInput = new SmartInput(); new GreekLetterPanel(Statics.smartInput);
      Statics.prefsDialog = new PrefsDialog(Statics.smartInput); Statics.usedDocs = new UsedDocs(Statics.prefsDialog.thePrefs);
      Statics.neuesProjekt(); Projekt p = Statics.aktProjekt;
      for (int k = 0; k < 2; k++) {
        if (k == 1) { p.switchModel("3D"); p.getViewer().getDiagramm().createKSystem3D(true); }
        Koordinatensystem ks = k == 0 ? p.getViewer().getKSPalette().ks : p.getViewer().getKSPalette3D().ks;
        KSEinstellung d = new KSEinstellung(ks, p); d.pack();
        BufferedImage img = new BufferedImage(d.getWidth(), d.getHeight(), BufferedImage.TYPE_INT_RGB);
        d.getContentPane().setSize(d.getContentPane().getPreferredSize()); d.getContentPane().doLayout();
        d.setVisible(false); d.addNotify(); d.validate(); d.getContentPane().paint(img.getGraphics());
        javax.imageio.ImageIO.write(img, "png", new File("/tmp/kse" + k + ".png")); d.dispose();
      }
      p.getViewer().getWindow().dispose();
    } catch (Exception e) { throw new RuntimeException(e); } });
  }
}
