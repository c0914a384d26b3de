import static org.junit.jupiter.api.Assertions.*;

import java.awt.Image;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

/** NTApp as an applet host runs it: init, start, and destroy while a drawing runs. */
class NTAppTest {

	@Test
	void hostDestroyEndsTheDrawing() throws Exception {
		JFrame host = new JFrame();
		NTApp app = new NTApp();
		host.add(app);
		app.init();
		app.start();
		host.pack();
		host.setVisible(true);
		GCD_NT gcd = app.panel.gcd;

		// Calls the listener directly with a null event, which starts a drawing without any input
		// event.
		app.panel.refresh.getActionListeners()[0].actionPerformed(null);
		Image blank = gcd.offimageALL;
		assertTrue(gcd.threadActive);
		app.stop();
		app.destroy();
		// The timeout lets a thread that ignores destroy fail the assertion below instead of
		// hanging the test.
		gcd.rbthread.join(2000);
		assertFalse(gcd.threadActive);
		assertSame(blank, gcd.offimageALL); // a finished drawing would have replaced it
		host.dispose();
	}
}
