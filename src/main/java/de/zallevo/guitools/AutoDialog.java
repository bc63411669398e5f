package de.zallevo.guitools;

import de.zallevo.base.Statics;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Ein Standarddialog für oft benutzte Anzeigen, deren Format einfach ist.
 * Dazu gehören: Icon + Text + Button
 * Der Aufruf ist dann:
 * (new AutoDialog(parent)).display("Type", "Text", "okButton", "cancelButton");
 * <br>
 * liefert false zurück, wenn abgebrochen wurde.
 */
public class AutoDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	ResourceBundle rbundle;

	JFrame parent; // für die Position des Fensters
	JDialog parentd; // für die Position des Fensters falls das Elternteil ein Dialog ist

	JLabel typeLabel = new JLabel("");
	JTextArea textLabel = new JTextArea("");

	ImageIcon programIcon;

	JButton cancelButton, okButton;

	boolean okPressed = false; // Rückgabewert für display

	// default Inhalt
	JPanel winPane = (JPanel) getContentPane();
	
	JPanel buttonPane = new JPanel();

	/**
	 * Fügt diesen Dialog zu parent hinzu und erzeugt Inhalt. 
	 */
	public AutoDialog(JFrame parent) {
		super(parent,true);
		this.parent = parent;
		createDialog();
	}
	
	/**
	 * Fügt diesen Dialog zu parent hinzu und erzeugt Inhalt.
	 */
	public AutoDialog(JDialog parent) {
		super(parent,true);
		parentd = parent;
		createDialog();
	}

	private void createDialog() {
		rbundle = Statics.prg_Bundle;
		programIcon = new ImageIcon( getClass().getResource("/images/ProgramIcon_100.png") ); 
		okButton = new JButton( ResourceBundle.getBundle("de/zallevo/guitools/resources/AutoDialog", Statics.locale).getString("OK") );
		cancelButton = new JButton( ResourceBundle.getBundle("de/zallevo/guitools/resources/AutoDialog", Statics.locale).getString("Abbrechen") );

		Font hugeFont  = new Font( "Dialog", Font.BOLD, 14 );
		Font smallFont = new Font( "Dialog", Font.PLAIN, 12 );

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
	    
		winPane.setLayout(gridbag);
		
		// das Icon des Programmes
		c.weightx = 1.0;
		c.gridheight = 3;
		c.anchor = GridBagConstraints.NORTH;
		JLabel progIconLabel = new JLabel(programIcon);
		gridbag.setConstraints(progIconLabel,c);

		winPane.add(progIconLabel);
		
		// Der Typ der Msg,
		c.insets = new Insets(0,15,0,0);
		c.anchor = GridBagConstraints.WEST;
		c.gridheight = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;

		// der Typ der Nachricht
		c.gridheight = 1;
		c.insets = new Insets(10,15,0,0);
		c.gridwidth = GridBagConstraints.REMAINDER; 
		typeLabel.setFont(hugeFont);
		gridbag.setConstraints(typeLabel, c);
		winPane.add(typeLabel);
		
		// der Text der Nachricht
		c.insets = new Insets(8,15,0,0);
		textLabel.setFont(smallFont);
		textLabel.setOpaque(false);
		gridbag.setConstraints(textLabel, c);
		winPane.add(textLabel);
				
		KeyListener myKeyListener = new KeyAdapter() { 
		    public void keyPressed(KeyEvent e) { 
		        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)      
		        	dispose();
		     } 
		}; 

		addKeyListener(myKeyListener);	                	

		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));

		cancelButton.addKeyListener(myKeyListener);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {cancelButton_actionPerformed(e);}
		});

		buttonPane.add(cancelButton);
		buttonPane.add(Box.createRigidArea(new Dimension(15, 0)));

		okButton.addKeyListener(myKeyListener);
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {okButton_actionPerformed(e);}
		});
		buttonPane.add(okButton);

		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(30,0,0,0);
		gridbag.setConstraints(buttonPane, c);
		winPane.add(buttonPane);
		
		winPane.setBorder(BorderFactory.createEmptyBorder(10,20,15,20));
 
		winPane.getRootPane().setDefaultButton(okButton);
		
 	    setAlwaysOnTop(true);
		setResizable(false);
	    
	    pack();

	}
	
	public void cancelButton_actionPerformed(ActionEvent e) {
		dispose();
	}

	public void okButton_actionPerformed(ActionEvent e) {
		okPressed = true;
		dispose();
	}
	
	/** Zeigt den Standarddialog mit dem Typ type modal an wo der Button
	*   im Standardtext beschriftet ist
	* @param type der Typ der Nachricht, wird als Text angezeigt.
	* @return true wenn OK gedrückt wurde, false sonst.
	*/
	public boolean display(String type) {
		return display(type, "", ResourceBundle.getBundle("de/zallevo/guitools/resources/AutoDialog", Statics.locale).getString("OK"), null);
	}

	/** Zeigt den Standarddialog mit Typ und Text modal an wo der Button
	*   im Standardtext beschriftet ist
	* @param type der Typ der Nachricht, wird als Text angezeigt.
	* @param text der Text der Nachricht.
	* @return true wenn OK gedrückt wurde, false sonst.
	*/
	public boolean display(String type, String text) {
		return display(type, text, ResourceBundle.getBundle("de/zallevo/guitools/resources/AutoDialog", Statics.locale).getString("OK"), null);
	}

	/** Zeigt den Standarddialog mit type, text und okbutton modal an
	*  Der cancelbutton wird dann weggelassen.
	* @param type der Typ der Nachricht, wird als Text angezeigt.
	* @param text der Text der Nachricht.
	* @param okbutton der Text des OK-Buttons
 	* @return true wenn OK gedrückt wurde, false sonst.
	*/
	public boolean display(String type, String text, String okbutton) {
		return display(type, text, okbutton, null);
	}
	
	/** Zeigt den Standarddialog mit type, text, okbuttonn und cancelbutton modal an
	* @param type der Typ der Nachricht, wird als Text angezeigt.
	* @param text der Text der Nachricht.
	* @param oktext der Text des OK-Buttons
	* @param canceltext der Text des Cancel-Buttons. Wenn das null ist
	*        wird der Abbrechen-Button ausgeblendet!
	* @return true wenn OK gedrückt wurde, false sonst.
	*/
	public boolean display(String type, String text, String oktext, String canceltext) {
		typeLabel.setText(type);
		textLabel.setText(text);
		okButton.setText(oktext);
		okButton.setDefaultCapable(true);
		okButton.getRootPane().setDefaultButton(okButton);
		okButton.requestFocus();
		if ( canceltext == null ) buttonPane.remove(cancelButton);
		else
		cancelButton.setText(canceltext);
		pack();

	    Dimension sdim = Toolkit.getDefaultToolkit().getScreenSize();

		// standardlage in der Mitte
		int x = sdim.width/2 - getWidth()/2;
		int y = (int) (sdim.height*0.25);

		// Auf das Elternteil beziehen
		if ( parent != null ) {
			x = parent.getX() + parent.getWidth()/2 - getWidth()/2;
			y = parent.getY() + 100;
		}
		else if ( parentd != null ) {
			x = parentd.getX() + parentd.getWidth()/2 - getWidth()/2;
			y = parentd.getY() + 100;
		}
		setLocation(x,y);
		
		okPressed = false;
		setVisible(true);
		return okPressed;
	}
}
