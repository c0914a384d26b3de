/*
 * Checks GCD_NT's static rules without a window. Repeated iterate_dynamics from a start near each
 * of the three roots must reach that root's attractor test within TMAX steps, and time2Color must
 * give white at time 0 and a pure red, green or blue channel by time 7.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The rules the drawing rests on: the Newton step and the colour of each pixel. */
class GCD_NTTest {

	@Test
	void newtonStepReachesEachRoot() {
		GCD_NT g = new GCD_NT(500, 500, -2, 2, -2, 2, "x", "y", 6, 6);
		double[][] starts = { { 2, 0.1 }, { -1, 1.5 }, { -1, -1.5 } };
		for (int root = 1; root <= 3; ++root) {
			g.x = starts[root - 1][0];
			g.y = starts[root - 1][1];
			int t = 0;
			while (!(GCD_NT.onAttractor1(g.x, g.y) || GCD_NT.onAttractor2(g.x, g.y) || GCD_NT.onAttractor3(g.x, g.y))) {
				// The counter caps the walk, so a start that never converges fails instead of
				// looping.
				assertTrue(++t < GCD_NT.TMAX, "no root reached");
				g.iterate_dynamics(g.x, g.y);
			}
			// Each start must satisfy its own attractor test and neither of the other two.
			assertEquals(root == 1, GCD_NT.onAttractor1(g.x, g.y));
			assertEquals(root == 2, GCD_NT.onAttractor2(g.x, g.y));
			assertEquals(root == 3, GCD_NT.onAttractor3(g.x, g.y));
		}
	}

	@Test
	void colourFadesFromWhiteToTheRootsChannelAndClamps() {
		assertEquals(0xffffffff, GCD_NT.time2Color(0, 2));
		assertEquals(0xffff9191, GCD_NT.time2Color(3, 1));
		assertEquals(0xffff0000, GCD_NT.time2Color(7, 1));
		assertEquals(0xff00ff00, GCD_NT.time2Color(7, 2));
		assertEquals(0xff0000ff, GCD_NT.time2Color(GCD_NT.TMAX, 3));
	}
}
