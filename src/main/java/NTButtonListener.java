/*
 * Routes the two buttons: ID 0 calls setup only when no calculation runs; any other ID cancels and
 * repaints only while one runs.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NTButtonListener implements ActionListener{

	//ボタン操作を NTMain の GCD_NT に伝える (0: Refresh, それ以外: cancel)
	NTMain nt;
	int ButtonID;

	public NTButtonListener(NTMain n, int ID) {
		nt = n;
		ButtonID = ID;
	}

	public void actionPerformed(ActionEvent e) {
		if ( ButtonID == 0) {
			if ( !(nt.gcd.threadActive) ) 
				nt.gcd.setup();
		} else {
			if ( nt.gcd.threadActive ) {
				nt.gcd.cancelCalc();
				nt.gcd.repaint();
			}
		}	
	}
}
