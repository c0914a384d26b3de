/*
 * Applet host for NTMain; destroy cancels any running calculation.
 */
import javax.swing.JApplet;

public class NTApp extends JApplet{

	NTMain panel;

	public void init(){
		panel = new NTMain() ;
		getContentPane().add(panel);
	}

	public void destroy(){
		panel.stop();
	}
}
