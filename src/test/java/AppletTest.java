/*
 * Runs the StarMines and Speedapl applets in AppletHost and checks what they take from their
 * parameters and page URL, and what they show. close runs after each test and shuts the host the
 * test stored in host.
 */
import static org.junit.Assert.*;

import java.awt.Label;
import org.junit.After;
import org.junit.Test;

public class AppletTest {
    AppletHost host;

    @After
    public void close() {
	if (host != null) host.close();
    }

    StarMinesWorld game(String... args) throws Exception {
	host = AppletHost.run(args);
	return ((StarMinesApplet) host.applet).smw;
    }

    @Test
    public void theGameTakesArgumentsFromItsParameterAndItsPageAndPlaysWithSounds() throws Exception {
	// The page query S9+uQuery gives seed 9 and user name Query, and the args parameter s40 gives
	// target rate 40.
	StarMinesWorld w = game("-doc", "StarMines.html?S9+uQuery", "StarMinesApplet", "620", "440", "args=s40");
	new GameWindow(w).play();
	assertEquals(9, w.seed);
	assertEquals(40, w.getTargetRate());
	assertEquals("Query", w.userName);
	assertEquals(10, w.clips.size());
	assertTrue(host.status.getText().startsWith("Playing StarMines"));
    }

    @Test
    public void aPageServedOverHttpHaltsTheGame() throws Exception {
	StarMinesWorld w = game("-doc", "http://localhost/StarMines.html", "StarMinesApplet", "620", "440");
	GameWindow.waitFor("halt", () -> w.fatalError, 10000);
	// The halt message is read four slots past msgIndex in the six-slot message list.
	assertEquals("Game halted: unlicensed host. ", w.scorebox.messages[(w.scorebox.msgIndex + 4) % 6]);
	// The pause gives the game time in which a level could wrongly start after the halt.
	Thread.sleep(300);
	assertEquals("no level started", 0, w.scorebox.getLevel());
    }

    @Test
    public void speedaplShowsItsStatisticsAfterTenSeconds() throws Exception {
	host = AppletHost.run(new String[] { "Speedapl", "620", "480", "count=5", "delay=2" });
	Label label = ((Speedapl) host.applet).label;
	// The label echoes the delay and count parameters before the ten-second run, and ends with the
	// Java version once its statistics are in.
	assertTrue(label.getText(), label.getText().startsWith("Testing 10 seconds... 2 null 5"));
	GameWindow.waitFor("statistics", () -> label.getText().endsWith(System.getProperty("java.version")), 15000);
	assertTrue(label.getText(), label.getText().matches("\\d{5} ms, \\d+ \\d+ [\\d.]+t [\\d.]+f \\d+ms r, .*"));
    }
}
