/*
 * End-to-end tests of the drawing window, driven through its buttons and synthetic mouse events.
 * They check the view fields, the drawing thread and, through Robot, the colours on screen. All
 * tests share the one window built in start, and each test begins with a completed refresh, which
 * returns the view to -2..2. Drawing runs on gcd.rbthread, so the tests join it through finish
 * and, where they read the screen, poll with drawn until the new image appears.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The desktop jobs, run on the window that NTMain.main builds (needs a 24-bit X display). */
class NTMainTest {

	/**
	 * These are shared by every test, since main builds the window only once.
	 */
	static JFrame frame;
	static NTMain nt;
	static GCD_NT gcd;
	static Robot robot;

	@BeforeAll
	static void start() throws Exception {
		NTMain.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if ("Fractal Basin Boundary".equals(f.getTitle())) frame = (JFrame) f;
		nt = (NTMain) frame.getContentPane().getComponent(0);
		gcd = nt.gcd;
		robot = new Robot();
		// Robot reads pixels from the screen, which only works once the canvas is showing.
		waitFor(gcd::isShowing);
	}

	@AfterAll
	static void close() {
		frame.dispose();
	}

	static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int n = 0; !done.getAsBoolean(); ++n) {
			// 500 polls of 10 ms give about five seconds before the test fails.
			assertTrue(n < 500, "timed out");
			Thread.sleep(10);
		}
	}

	static void press(Button b) {
		// dispatchEvent delivers the action on this thread, so the listener has run by the time
		// press returns.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	static void mouse(int id, int i, int j) {
		// Adding yaxispos makes i and j plot pixels, undoing the subtraction the canvas applies in
		// its mouse handlers.
		gcd.dispatchEvent(new MouseEvent(gcd, id, 0, 0, gcd.yaxispos + i, j, 1, false, MouseEvent.BUTTON1));
	}

	static void drag(int i1, int j1, int i2, int j2) {
		mouse(MouseEvent.MOUSE_PRESSED, i1, j1);
		mouse(MouseEvent.MOUSE_DRAGGED, i2, j2);
		mouse(MouseEvent.MOUSE_RELEASED, i2, j2);
	}

	static double[] view() {
		return new double[] { gcd.xmin, gcd.xmax, gcd.ymin, gcd.ymax };
	}

	/** The colour shown on screen at plot pixel (i, j). */
	static Color shown(int i, int j) {
		Point p = gcd.getLocationOnScreen();
		return robot.getPixelColor(p.x + gcd.yaxispos + i, p.y + j);
	}

	/** Waits for the drawing thread itself to end: a cancelled one clears threadActive before it ends. */
	static void finish() throws Exception {
		gcd.rbthread.join(5000);
		assertFalse(gcd.threadActive);
	}

	/** Waits for the drawing to end and for the screen to show its picture. */
	static void drawn() throws Exception {
		finish();
		// Pixel (0, 0) matching the array shows the new image has reached the screen. The sampled
		// colour carries full alpha, so this holds only for opaque pixels shown without colour
		// loss.
		waitFor(() -> shown(0, 0).getRGB() == gcd.pixel[0]);
	}

	@BeforeEach
	void refreshed() throws Exception {
		// Refreshing and then waiting resets the view to its starting range, so no test sees a
		// drawing left by another.
		press(nt.refresh);
		finish();
	}

	@Test
	void startShowsButtonsAroundTheWholeCanvas() {
		assertTrue(frame.isShowing());
		BorderLayout layout = (BorderLayout) nt.getLayout();
		assertSame(nt.refresh, layout.getLayoutComponent(BorderLayout.NORTH));
		assertSame(gcd, layout.getLayoutComponent(BorderLayout.CENTER));
		assertSame(nt.cancel, layout.getLayoutComponent(BorderLayout.SOUTH));
		assertTrue(gcd.getWidth() >= gcd.mywidth && gcd.getHeight() >= gcd.myheight,
			gcd.getSize() + " is smaller than the canvas");
	}

	@Test
	void refreshColoursEachBasinAndIgnoresASecondRefresh() throws Exception {
		press(nt.refresh);
		Thread running = gcd.rbthread;
		press(nt.refresh);
		// A refresh while one is already running starts no second thread.
		assertSame(running, gcd.rbthread);
		drawn();
		assertArrayEquals(new double[] { -2, 2, -2, 2 }, view());

		Color c = shown(437, 250); // z = 1.5
		assertTrue(c.getRed() == 255 && c.getGreen() == c.getBlue() && c.getBlue() < 255, c.toString());
		c = shown(156, 88); // z = -0.75 + 1.3i
		assertTrue(c.getGreen() == 255 && c.getRed() == c.getBlue() && c.getBlue() < 255, c.toString());
		c = shown(156, 412); // z = -0.75 - 1.3i
		assertTrue(c.getBlue() == 255 && c.getRed() == c.getGreen() && c.getGreen() < 255, c.toString());
		assertEquals(Color.black, shown(250, 250)); // the origin
		// The array is read at row 250, column 250, the plot's centre.
		assertEquals(Color.black, new Color(gcd.pixel[250 * gcd.xpix + 250]));
	}

	@Test
	void cancelStopsTheDrawingAndRestoresTheView() throws Exception {
		// Columns 375 and 250 and rows 150 and 250 give a view of 0..1 by 0..0.8, and a drawing
		// then starts.
		drag(375, 150, 250, 250);
		finish();
		double[] zoomed = view();
		Image finished = gcd.offimageALL;

		press(nt.refresh);
		press(nt.cancel);
		finish();
		// Cancelling keeps the last finished image and puts back the view that the refresh had
		// replaced.
		assertSame(finished, gcd.offimageALL);
		assertArrayEquals(zoomed, view());

		press(nt.cancel); // nothing is running: no effect, and the next drawing is not stopped
		assertFalse(gcd.shouldStop);
		press(nt.refresh);
		finish();
		// A new image object shows that this drawing ran to the end.
		assertNotSame(finished, gcd.offimageALL);
	}

	@Test
	void dragZoomsToTheRectangleAndRefreshReturns() throws Exception {
		drag(250, 250, 250, 200); // no width: no zoom
		assertFalse(gcd.threadActive);
		mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
		mouse(MouseEvent.MOUSE_RELEASED, 100, 100); // a click: no zoom
		assertArrayEquals(new double[] { -2, 2, -2, 2 }, view());

		drag(375, 150, 250, 250); // up and left
		drawn();
		// pix2x(375) = -2 + 4 * 375 / 500 = 1 and pix2x(250) = 0. Rows 150 and 250 give 0.8 and 0,
		// which are ordered by min and max.
		assertArrayEquals(new double[] { 0, 1, 0, 0.8 }, view(), 1e-12);
		// The far corner of the array, index 499 * 500 + 499, matches the screen, so the whole
		// image was shown.
		assertEquals(new Color(gcd.pixel[499 * 500 + 499]), shown(499, 499));

		press(nt.refresh);
		drag(100, 100, 200, 200); // ignored while drawing
		finish();
		// The drag made during drawing left the view at the refresh's -2..2.
		assertArrayEquals(new double[] { -2, 2, -2, 2 }, view());
	}
}
