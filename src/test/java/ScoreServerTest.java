/*
 * Runs HighScoreServlet in an embedded Jetty server on a free local port, with its score and log
 * files in a fresh temporary directory. The tests drive it through HttpCall, through the game, and
 * through HttpCall's command line. startServer may run again after stop, so a test can check what
 * the servlet reads back from its files.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScoreServerTest {
    File dir;
    Server server;
    String url;

    @Before
    public void start() throws Exception {
	dir = Files.createTempDirectory("scores").toFile();
	startServer();
    }

    /** The servlet as web.xml deploys it, with its files in dir. */
    void startServer() throws Exception {
	// Port 0 lets the system choose a free port, which is then read back from the connector to
	// build url.
	server = new Server(new InetSocketAddress("127.0.0.1", 0));
	ServletContextHandler context = new ServletContextHandler();
	ServletHolder holder = context.addServlet(HighScoreServlet.class, "/scores");
	holder.setInitParameter("scoreName", new File(dir, "highscores.txt").getPath());
	holder.setInitParameter("logName", new File(dir, "HighScoreServlet.log").getPath());
	server.setHandler(context);
	server.start();
	url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/scores";
    }

    @After
    public void stop() throws Exception {
	server.stop();
    }

    static int status(String method, String url) throws Exception {
	return new HttpCall(method, url).getStatusCode();
    }

    @Test
    public void aPostedScoreIsListedAndKeptInTheFile() throws Exception {
	// The info 3%202 arrives as "3 2", as the listing below shows.
	assertEquals(200, status("POST", url + "?score=12345&name=Tester&info=3%202"));
	String list = new HttpCall("GET", url).getContent();
	// The new score is listed between the built-in 50000 and 10000 entries, one line of score,
	// name and info each.
	assertTrue(list, list.contains("50000\tDeath Valley\t5  25\n12345\tTester\t3 2\n10000\t"));
	server.stop();
	// A new servlet starts here, so the score it lists can only come from highscores.txt.
	startServer();
	assertTrue(new HttpCall("GET", url).getContent().contains("12345\tTester\t3 2\n"));
	String log = new String(Files.readAllBytes(new File(dir, "HighScoreServlet.log").toPath()));
	// The log holds, in order: the POST with client address, name, score and info; the restart's
	// INIT done; then the later GET.
	assertTrue(log, log.matches("(?s).*\tPOST\t127.0.0.1\tTester\t12345\t3 2\n.*\tINIT done\n.*\tGET\t.*"));
    }

    @Test
    public void missingOrBadFieldsAndLowScoresAreRefused() throws Exception {
	// A missing score or info, or a score that is not a number, gives 400.
	assertEquals(400, status("POST", url + "?name=NoScore&info=x"));
	assertEquals(400, status("POST", url + "?score=12&name=NoInfo"));
	assertEquals(400, status("POST", url + "?score=abc&name=Bad&info=x"));
	// A score below the name's own entry gives 409.
	assertEquals("below the name's own entry", 409, status("POST", url + "?score=1&name=SkyRunner&info=x"));
	// None of the refused posts creates the score file.
	assertFalse(new File(dir, "highscores.txt").exists());
    }

    @Test
    public void theGameLoadsTheListAndSendsItsScore() throws Exception {
	// 60000 ranks fourth in the list the game then loads.
	status("POST", url + "?score=60000&name=Server&info=1");
	// The game's config points SCOREURL at this servlet.
	GameWindow g = new GameWindow(GameWindow.codebase(StarMinesWorldTest.ONE_CONTAINER, "SCOREURL:" + url + "\n"));
	try {
	    // A player exists only once initialization is done, and with it the loaded list.
	    GameWindow.waitFor("init", () -> g.w.player != null, 20000);
	    assertEquals("Server", g.w.highScores.getName(3));
	    g.w.saveScore(7777, "Gamer", "2 5");
	    assertTrue(new HttpCall("GET", url).getContent().contains("\n7777\tGamer\t2 5\n"));
	    server.stop();
	    synchronized (g.w) {
		// termGame is called holding the world's lock, as GameWindow.add does when it changes the
		// world.
		g.w.termGame();
	    }
	    // With the server down, the list that termGame leaves is the one in StarMines.scores
	    // beside the codebase, topped by Nova.
	    assertEquals("StarMines.scores beside the codebase", "Nova", g.w.highScores.getName(0));
	} finally {
	    g.close();
	}
    }

    @Test
    public void httpCallExitsWithTheStatusClass() throws Exception {
	// With -q, the exit code is the hundreds digit of the status: 200 gives 0 and 400 gives 4. An
	// unreachable server gives 1.
	assertEquals(0, run("GET", url));
	assertEquals(4, run("POST", url + "?score=abc&name=x&info=y"));
	server.stop();
	assertEquals("unreachable", 1, run("GET", url));
    }

    static int run(String method, String url) throws Exception {
	Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				       "HttpCall", "-q", method, url).redirectErrorStream(true).start();
	// The output is drained so that the child cannot block on a full pipe before waitFor returns.
	p.getInputStream().readAllBytes();
	return p.waitFor();
    }
}
