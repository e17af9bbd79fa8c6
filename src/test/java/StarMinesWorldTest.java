/*
 * Plays StarMines through GameWindow. Each test builds a codebase with its own rules, starts a
 * level with a click, then sends keys and moves objects. The tests cover steering, firing,
 * scoring, level ends, game over and the score list. Objects of the running game are changed
 * inside synchronized (g.w), the lock GameWindow.add takes. close shuts the window of each test.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import org.junit.After;
import org.junit.Test;

public class StarMinesWorldTest {
    /** One container, out of the way at the bottom right: the level goes on until the test ends it. */
    static final String ONE_CONTAINER = "1 -1 -1 -1 1 1 0 1 Bonusoid container01\n";
    /**
     * Arguments for a BaseMine made by GameWindow.add; aMissileDestroysAMineAndScores expects 100
     * points for destroying it.
     */
    static final String[] MINE = { "mine", "100", "0", "0" };

    GameWindow g;

    @After
    public void close() {
	if (g != null) g.close();
    }

    GameWindow open() throws Exception {
	return open(ONE_CONTAINER);
    }

    GameWindow open(String rules, String... args) throws Exception {
	// The rules are written with an empty config, and play clicks to start level one.
	g = new GameWindow(GameWindow.codebase(rules, ""), args).play();
	synchronized (g.w) {
	    ((AnimObject) Bonusoid.bonusoids.elementAt(0)).setPosition(560, 400);
	}
	return g;
    }

    @Test
    public void shippedDataLoadsAndLevelOneStartsOnAClick() throws Exception {
	// The shipped data with argument S7 sets the seed to 7.
	g = new GameWindow("S7").play();
	assertEquals(1, g.w.scorebox.getLevel());
	assertEquals(4, g.w.scorebox.getShips());
	assertEquals("Shoot the container!", g.w.scorebox.status);
	assertEquals(50, (int) g.w.player.getX());
	GameWindow.waitFor("objects drawn", () -> g.w.getAliveCount() > 1, 1000);
    }

    @Test
    public void theShipTurnsThrustsBrakesAndFires() throws Exception {
	open();
	Player p = g.w.player;
	g.press('m');
	Thread.sleep(300);
	// Holding m thrusts, and the flame shows on plane 0 only while the key is held.
	assertEquals("flame shown while thrusting", 0, p.flame.getZ());
	g.release('m');
	Thread.sleep(100);
	assertTrue(p.getVx() > 0.05);
	// Thrust adds only x speed, with vy staying 0.
	assertEquals(0, p.getVy(), 1e-9);
	assertEquals(AnimWorld.Z_NONE, p.flame.getZ());
	double before = p.getVx();
	g.hold(Event.DOWN, 500);
	// Half a second of DOWN brakes x speed by more than 5%.
	assertTrue(p.getVx() < before * 0.95);
	g.press('z');
	Thread.sleep(200);
	// While z is held the ship plays animation 1; x switches it back to animation 0 with its frame
	// moved on.
	assertEquals(1, p.getAnimation());
	g.release('z');
	g.hold('x', 50);
	assertEquals(0, p.getAnimation());
	assertTrue(p.getFrameIndex() > 0);
	g.hold(' ', 50);
	// Space fires into the first slot of the ship's missile list.
	assertTrue(p.missiles.aos[0] instanceof PlayerMissile);
	assertTrue(p.missiles.aos[0].isAlive());
    }

    @Test
    public void aMissileDestroysAMineAndScores() throws Exception {
	open();
	// The mine stands in the line of fire, so a missile fired at once reaches it.
	AnimObject mine = g.add("BaseMine", 200, 50, MINE);
	g.hold(' ', 50);
	GameWindow.waitFor("mine hit", () -> !mine.isAlive(), 3000);
	assertEquals(100, g.w.scorebox.getScore());
    }

    @Test
    public void aShotContainerReleasesGemsThatScoreWhenCollected() throws Exception {
	open();
	AnimObject container = (AnimObject) Bonusoid.bonusoids.elementAt(0);
	synchronized (g.w) {
	    // The container is moved into the line of fire so one shot opens it.
	    container.setPosition(200, 50);
	}
	g.hold(' ', 50);
	GameWindow.waitFor("container opened", () -> !container.isAlive(), 3000);
	// It releases four gems, counted as the gems still flying plus those already collected.
	assertEquals(4, BonusoidGem.gems.size() + g.w.scorebox.getBonusoids());
	synchronized (g.w) {
	    AnimObject gem = (AnimObject) BonusoidGem.gems.elementAt(0);
	    gem.setVelocity(0, 0);
	    // The gem is stopped where the ship starts, so the ship picks it up.
	    gem.setPosition(50, 50);
	}
	GameWindow.waitFor("gem collected", () -> g.w.scorebox.getBonusoids() > 0, 3000);
	// Each collected bonusoid adds 1000 to the score.
	assertEquals(1000 * g.w.scorebox.getBonusoids(), g.w.scorebox.getScore());
    }

    @Test
    public void allBonusoidsEndTheLevelWithATimeBonus() throws Exception {
	open();
	synchronized (g.w) {
	    // Four bonusoids reach this level's total and end it.
	    g.w.scorebox.incBonusoids(4);
	}
	GameWindow.waitFor("level end", () -> g.w.levelComplete, 1000);
	assertEquals("All bonusoids collected!", g.w.scorebox.status);
	int bonus = g.w.levelBonus;
	assertTrue(bonus > 6000);
	GameWindow.waitFor("level 2", () -> g.w.scorebox.getLevel() == 2, 8000);
	// The level bonus counts into the score over the break; 95% allows for time left on the clock.
	assertTrue(g.w.scorebox.getScore() >= bonus * 0.95);
	// Level 2 starts with the clock at 8000, on the smbg1 background.
	assertEquals(8000, g.w.scorebox.getTime());
	g.waitPlaying();
	assertEquals("smbg1", g.w.bgName);
    }

    @Test
    public void theLastShipLostEndsTheGameAndTheNameGoesInTheList() throws Exception {
	open();
	synchronized (g.w) {
	    g.w.scorebox.setShips(0);
	}
	// With no ships left, a mine placed on the ship ends the game.
	g.add("BaseMine", 50, 50, MINE);
	GameWindow.waitFor("game over", () -> g.w.gameOver, 10000);
	assertEquals("the list beside the codebase", "Nova", g.w.highScores.getName(0));
	GameWindow.waitFor("name prompt", () -> g.w.scorebox.inputMode, 5000);
	// Backspace and the arrows delete, at most 13 characters are taken, enter ends.
	g.type("Ab\bx");
	g.hold(Event.LEFT, 80);
	g.type("bcdefghijklmnop\n");
	GameWindow.waitFor("score list", () -> g.w.scorebox.scoreMode, 3000);
	int pos = g.w.highScores.getLastInsert();
	assertEquals("Abcdefghijklm", g.w.highScores.getName(pos));
	assertEquals(100, g.w.highScores.getScore(pos));
	assertEquals("1 0", g.w.highScores.getInfo(pos));
    }

    @Test
    public void pauseStopsTheClockUntilContinue() throws Exception {
	open();
	// While paused the clock stays at its value; after c it counts down again.
	g.hold('p', 80);
	assertEquals("Paused. Press C to continue.", g.w.scorebox.status);
	int time = g.w.scorebox.getTime();
	Thread.sleep(400);
	assertEquals(time, g.w.scorebox.getTime());
	g.hold('c', 80);
	assertEquals("Collect the bonusoids!", g.w.scorebox.status);
	Thread.sleep(400);
	assertTrue(g.w.scorebox.getTime() < time);
    }

    @Test
    public void quitSavesTheScoreAndRInALaterGameShowsAWarp() throws Exception {
	// A second rule puts a warp in level one, and uTester sets the user name.
	open(ONE_CONTAINER + "1 -1 -1 -1 1 1 0 1 Warp warp01\n", "uTester");
	synchronized (g.w) {
	    g.w.startLevel(3);
	}
	g.waitPlaying();
	// Quitting ends the game and saves the score under the user name given.
	g.hold('q', 80);
	assertTrue(g.w.gameOver);
	GameWindow.waitFor("score saved", () -> g.w.scorebox.scoreMode, 5000);
	assertEquals("Tester", g.w.highScores.getName(g.w.highScores.getLastInsert()));
	// R starts a new game at level 1, where the warp rule places a warp at 570, 390.
	g.hold('R', 80);
	g.waitPlaying();
	assertEquals(1, g.w.scorebox.getLevel());
	AnimObject warp = g.w.pickObject(570, 390, null);
	assertTrue(warp instanceof Warp);
	synchronized (g.w) {
	    g.w.player.setPosition(570, 390);
	}
	GameWindow.waitFor("warp", () -> g.w.levelComplete, 2000);
	// The warp ends the level and grants half of the four bonusoids still missing, 2.
	assertEquals("half the 4 missing bonusoids", 2, g.w.scorebox.getBonusoids());
	GameWindow.waitFor("level 2", () -> g.w.scorebox.getLevel() == 2, 8000);
    }

    @Test
    public void playKeysShowStatisticsAndSkipALevel() throws Exception {
	open();
	synchronized (g.w) {
	    // Level 4 is started so that the cheat below moves the game to level 5.
	    g.w.startLevel(4);
	}
	g.waitPlaying();
	// f shows statistics in the status line, F turns on full updates, and typing cheat skips a
	// level.
	g.holdUntil("statistics", "f", () -> g.w.showStats);
	Thread.sleep(200);
	assertTrue(g.w.scorebox.status, g.w.scorebox.status.matches("\\d+ \\d+ .*t .*f .*ms r"));
	g.holdUntil("full updates", "F", () -> g.w.fullUpdate);
	g.holdUntil("level 5", "cheat", () -> g.w.scorebox.getLevel() == 5);
	assertEquals("the background changes at level 5", "smbg2", g.w.bgName);
    }

    @Test
    public void bonusoidsUpgradeWeaponsAndGiveShips() throws Exception {
	open();
	Player p = g.w.player;
	synchronized (g.w) {
	    // A maximum of 100 keeps these bonusoids from ending the level.
	    g.w.scorebox.setBonusoidsMax(100);
	    g.w.scorebox.incBonusoids(4);
	    assertEquals(3, p.missileLimit);
	    g.w.scorebox.incBonusoids(1);
	    // The missile limit goes up by one at 5, 10, 20 and 30 bonusoids: 3 becomes 7.
	    assertEquals("upgrade at 5", 4, p.missileLimit);
	    for (int i = 5; i < 31; i++) g.w.scorebox.incBonusoids(1);
	    assertEquals("and at 10, 20 and 30", 7, p.missileLimit);
	    assertEquals(4, g.w.scorebox.getShips());
	    g.w.scorebox.incBonusoids(1);
	    // 32 bonusoids give an extra ship; from 6 ships no more are given.
	    assertEquals("a ship at 32", 5, g.w.scorebox.getShips());
	    g.w.scorebox.setShips(6);
	    for (int i = 32; i < 64; i++) g.w.scorebox.incBonusoids(1);
	    assertEquals("six ships at most", 6, g.w.scorebox.getShips());
	    assertEquals("1600 ms range at most", "1600", p.missileRange);
	}
	g.hold(' ', 50);
	// With the upgraded limit, a second missile flies while the first still does.
	assertTrue("two missiles at once", p.missiles.aos[1].isAlive());
    }
}
