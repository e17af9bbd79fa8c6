import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Test helper: runs StarMinesWorld in a frame as StarMines.main does, and sends it the
 * 1.0 events a user makes.
 */
class GameWindow {
    /**
     * Tests need the build output here, both for data and for child processes.
     */
    static final File DATA = new File("target/classes");

    StarMinesWorld w;
    Frame f;

    /** The built data as the codebase. */
    GameWindow(String... args) throws Exception {
	this(DATA.toURI().toURL(), args);
    }

    GameWindow(URL codebase, String... args) throws Exception {
	w = new StarMinesWorld(codebase, args);
	f = new Frame("StarMines for Java v1.0");
	f.setLayout(new GridBagLayout());
	f.setBackground(Color.black);
	f.add(w);
	// The world's 620 by 440, plus 10 and 40.
	f.setSize(620 + 10, 440 + 40);
	f.setVisible(true);
    }

    /** A world that another program shows. */
    GameWindow(StarMinesWorld w) {
	this.w = w;
    }

    /** A copy of the built data whose StarMines.rules and StarMines.config are given. */
    static URL codebase(String rules, String config) throws Exception {
	File dir = Files.createTempDirectory("smj").toFile();
	// Class files are left out because they load from the classpath. Files.copy makes
	// subdirectories empty.
	for (File d : DATA.listFiles())
	    if (!d.getName().endsWith(".class"))
		Files.copy(d.toPath(), new File(dir, d.getName()).toPath());
	write(new File(dir, "StarMines.rules"), rules);
	write(new File(dir, "StarMines.config"), config);
	return dir.toURI().toURL();
    }

    static void write(File file, String text) throws Exception {
	FileWriter out = new FileWriter(file);
	out.write(text);
	out.close();
    }

    /** Waits for "Click here to start", clicks and waits until the level plays. */
    GameWindow play() throws Exception {
	waitFor("click prompt", () -> "Click here to start".equals(w.scorebox.status), 20000);
	// A click at 300,300 answers the start prompt.
	w.postEvent(new Event(w, System.currentTimeMillis(), Event.MOUSE_DOWN, 300, 300, 0, 0));
	return waitPlaying();
    }

    GameWindow waitPlaying() throws Exception {
	// The level's objects join their planes in the first update after loading.
	waitFor("play", () -> !w.isLoading && !w.gameOver && w.player.getZ() == 2 && w.getAliveCount() > 0, 20000);
	return this;
    }

    void press(int key) {
	// Keys at or above Event.HOME go as action events, and the rest as typed characters.
	w.postEvent(new Event(w, System.currentTimeMillis(),
			      key >= Event.HOME ? Event.KEY_ACTION : Event.KEY_PRESS, 0, 0, key, 0));
    }

    void release(int key) {
	w.postEvent(new Event(w, System.currentTimeMillis(),
			      key >= Event.HOME ? Event.KEY_ACTION_RELEASE : Event.KEY_RELEASE, 0, 0, key, 0));
    }

    /** Holds a key for ms milliseconds. */
    void hold(int key, long ms) throws Exception {
	press(key);
	Thread.sleep(ms);
	release(key);
	// A short pause after the release keeps one held key from running into the next.
	Thread.sleep(80);
    }

    /** Holds keys until cond holds: some keys act again every tenth of a second they are held. */
    void holdUntil(String what, String keys, BooleanSupplier cond) throws Exception {
	for (int i = 0; i < keys.length(); i++) press(keys.charAt(i));
	try {
	    waitFor(what, cond, 3000);
	} finally {
	    // Keys are released even when the wait fails, so none stays held into the next test.
	    for (int i = 0; i < keys.length(); i++) release(keys.charAt(i));
	}
	Thread.sleep(80);
    }

    void type(String keys) throws Exception {
	for (int i = 0; i < keys.length(); i++)
	    hold(keys.charAt(i), 80);
    }

    /** Adds an object of the game's own kinds, standing still at x, y. */
    AnimObject add(String cls, double x, double y, String... args) {
	// The world's lock is held while the object is built and placed, as the tests do whenever they
	// change the world.
	synchronized (w) {
	    AnimObject o = w.createAnimObject(cls, args);
	    o.setVelocity(0, 0);
	    o.setPosition(x, y);
	    // Plane 2 is the player's plane, the one waitPlaying checks.
	    w.addToWorld(o, 2);
	    return o;
	}
    }

    void close() {
	w.stop();
	if (f != null) f.dispose();
    }

    static void waitFor(String what, BooleanSupplier cond, long ms) throws Exception {
	// The deadline is checked only between 20 ms polls.
	long end = System.currentTimeMillis() + ms;
	while (!cond.getAsBoolean()) {
	    if (System.currentTimeMillis() > end)
		fail("timed out waiting for " + what);
	    Thread.sleep(20);
	}
    }
}
