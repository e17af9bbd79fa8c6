/*
 * Checks AnimWorld's borders, its collisions between objects on collision planes, and the rate of
 * its tick thread, using Probe objects that record every collideWith call they get. The border
 * test needs no window. The other two tests show the world in a Frame and wait until it can draw
 * before ticking or timing it. They dispose of the frame in finally, so a failed assertion leaves
 * no window open.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.Vector;
import org.junit.Test;

public class AnimWorldTest {
    /** Records what it collides with. */
    static class Probe extends AnimObject {
	Vector hits = new Vector();
	public void collideWith(AnimObject o) {
	    hits.addElement(o);
	}
    }

    /**
     * Places the probe's centre at x, y, the point that the border checks below measure against.
     */
    static Probe probe(AnimWorld w, double x, double y) throws Exception {
	Probe p = new Probe();
	p.init(w, null);	// 32 by 32
	p.setPosition(x, y);
	return p;
    }

    @Test
    public void bordersBounceOrWrapObjectsByTheirCentre() throws Exception {
	AnimWorld w = new AnimWorld();	// 2000 by 2000 until it is drawn
	Probe p = probe(w, 1990, 5);
	p.setVelocity(0.1, -0.1);
	// With the default border mode nothing is reported, even though the probe sits within 16 of
	// two edges.
	assertFalse(w.handleBackCollision(p));	// BM_NONE
	w.setBorderMode(AnimWorld.BM_BOUNCE);
	// Worked case: x 1990 lies 6 past 2000 - 16 = 1984 and comes back to 1984 - 6 = 1978. y 5 lies
	// 11 short of 16 and goes to 16 + 11 = 27. Both velocity parts change sign.
	assertTrue(w.handleBackCollision(p));
	assertEquals(1978, p.getX(), 1e-9);	// mirrored at 2000 - 16
	assertEquals(27, p.getY(), 1e-9);	// mirrored at 16
	assertEquals(-0.1, p.getVx(), 1e-9);
	assertEquals(0.1, p.getVy(), 1e-9);
	// Once mirrored inside, the probe no longer counts as colliding, so a second call returns
	// false.
	assertFalse(w.handleBackCollision(p));

	w.setBorderMode(AnimWorld.BM_WRAP);
	p.setPosition(2010, 100);
	assertFalse("wraps only once wholly out", w.handleBackCollision(p));
	// 2017 is past 2000 + 16 and -17 is past -16, so the probe is wholly outside on both axes. It
	// wraps to the far side, just outside the opposite edge: -16 and 2016.
	p.setPosition(2017, -17);
	assertTrue(w.handleBackCollision(p));
	assertEquals(-16, p.getX(), 1e-9);
	assertEquals(2016, p.getY(), 1e-9);
    }

    @Test
    public void overlappingObjectsOnCollisionPlanesCollide() throws Exception {
	AnimWorld w = new AnimWorld();
	Frame f = new Frame();
	f.add(w);
	f.setSize(400, 400);
	f.setVisible(true);
	try {
	    GameWindow.waitFor("shown", () -> w.getGraphics() != null && w.getSize().width > 0, 5000);
	    w.setImmediate(true);
	    w.setCollisionMask(AnimWorld.ZM_DEFAULT);
	    Probe a = probe(w, 100, 100);
	    Probe overlapping = probe(w, 120, 110);
	    Probe touching = probe(w, 80, 132);	// its top edge is a's bottom edge
	    Probe far = probe(w, 300, 100);
	    Probe otherPlane = probe(w, 90, 95);
	    Probe dead = probe(w, 95, 105);
	    dead.kill();
	    // The dead probe is added like the others, so the asserts below also show that a killed
	    // object takes part in no collision.
	    for (Probe p : new Probe[] { far, touching, a, overlapping, dead })
		w.addToWorld(p, AnimWorld.Z_DEFAULT);
	    w.addToWorld(otherPlane, AnimWorld.Z_TOP);
	    w.tick(System.currentTimeMillis());	// the update adds them
	    // Collisions are asserted only after this second tick, once the first update has put the
	    // probes in their planes.
	    w.tick(System.currentTimeMillis());
	    assertEquals(1, a.hits.size());
	    assertSame(overlapping, a.hits.elementAt(0));
	    // Each side of an overlapping pair gets its own collideWith call with the other.
	    assertSame(a, overlapping.hits.elementAt(0));
	    // Two 32-pixel probes 32 apart share only an edge, which does not count as an overlap.
	    assertEquals(0, touching.hits.size());
	    assertEquals(0, far.hits.size());
	    // otherPlane overlaps a but sits on Z_TOP, while the mask set above is ZM_DEFAULT, so it
	    // records nothing.
	    assertEquals(0, otherPlane.hits.size());
	} finally {
	    f.dispose();
	}
    }

    @Test(timeout = 10000)
    public void tickThreadKeepsItsRateAndStops() throws Exception {
	AnimWorld hidden = new AnimWorld();
	// Starting and then stopping a world that was never painted has to return, or the 10-second
	// timeout fails the test.
	hidden.start();
	hidden.stop();	// before any paint
	AnimWorld w = new AnimWorld();
	Frame f = new Frame();
	f.add(w);
	f.setSize(200, 200);
	f.setVisible(true);
	try {
	    w.start();
	    GameWindow.waitFor("shown", () -> w.workGraphics != null, 5000);
	    Thread.sleep(200);
	    // The 200 ms wait before the reset keeps start-up out of the count. At 50 ticks a second,
	    // 2 s gives about 100, and the bounds allow 20% either way.
	    w.resetStats();
	    Thread.sleep(2000);
	    // The tick count is the second space-separated field of getStats.
	    int ticks = Integer.parseInt(w.getStats().split(" ")[1]);
	    assertTrue(ticks + " ticks in 2 s at 50 a second", ticks > 80 && ticks < 120);
	    w.stop();
	} finally {
	    f.dispose();
	}
    }
}
