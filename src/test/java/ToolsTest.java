/*
 * Runs TileTGA in its own JVM and checks the .idir and tile sheet it writes. Also loads ViewTGA on
 * a file prefix and checks how LevelManager reads rules and counts objects for each level. frame
 * gives each quarter of an image its own colour, so a misplaced tile shows up.
 */
import static org.junit.Assert.*;

import Acme.JPM.Encoders.TargaEncoder;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Test;

public class ToolsTest {
    /** A frame with a different colour in each quarter. */
    static BufferedImage frame(int w, int h, int seed) {
	BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	for (int y = 0; y < h; y++)
	    for (int x = 0; x < w; x++)
		img.setRGB(x, y, 0xff000000 | (seed * 40 + (x < w / 2 ? 0 : 100)) << 16 | (y < h / 2 ? 0 : 200) << 8);
	return img;
    }

    static void tga(BufferedImage img, File f) throws Exception {
	FileOutputStream out = new FileOutputStream(f);
	new TargaEncoder(img, out).encode();
	out.close();
    }

    @Test
    public void tileTgaWritesTheDirectoryAndTheSheet() throws Exception {
	File dir = Files.createTempDirectory("tile").toFile();
	BufferedImage a = frame(40, 30, 1), b = frame(20, 50, 2);
	tga(a, new File(dir, "a.tga"));
	tga(b, new File(dir, "b.tga"));
	Files.write(new File(dir, "bad.tga").toPath(), "no image".getBytes());
	// 30 and 70 set the delay of the files after them. sheet names the output, and bad.tga is
	// reported and skipped.
	Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				       GameWindow.DATA.getAbsolutePath(), "TileTGA", "30", "sheet", "a.tga", "bad.tga", "70", "b.tga")
	    .directory(dir).redirectErrorStream(true).start();
	String out = new String(p.getInputStream().readAllBytes());
	assertEquals(out, 0, p.waitFor());
	assertTrue(out, out.contains("Bad file:bad.tga"));
	String idir = new String(Files.readAllBytes(new File(dir, "sheet.idir").toPath()));
	// Tiles go left to right from y 0: a at x 0, 40 by 30, delay 30, then b at x 40, 20 by 50,
	// delay 70.
	assertEquals("a\t0\t0\t40\t30\t30\nb\t40\t0\t20\t50\t70\n", idir);
	TargaImage sheet = new TargaImage(new File(dir, "sheet.tga").getPath());
	int[] px = TargaImageTest.grab(sheet);
	int w = sheet.getWidth();
	// The copyright line under the tiles reaches into the tallest frame's last rows.
	for (int y = 0; y < 40; y++) {
	    for (int x = 0; x < 40; x++)
		if (y < 30) assertEquals(a.getRGB(x, y), px[y * w + x]);
	    for (int x = 0; x < 20; x++)
		assertEquals(b.getRGB(x, y), px[y * w + 40 + x]);
	}
	byte[] first = Files.readAllBytes(new File(dir, "a.tga").toPath());
	// With no name given, the output is named after the first file, a_tiles, and a.tga stays
	// unchanged.
	p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			       GameWindow.DATA.getAbsolutePath(), "TileTGA", "a.tga", "b.tga")
	    .directory(dir).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
	assertEquals(0, p.waitFor());
	assertArrayEquals("the first image is kept", first, Files.readAllBytes(new File(dir, "a.tga").toPath()));
	assertTrue(new File(dir, "a_tiles.idir").exists() && new File(dir, "a_tiles.tga").exists());
    }

    @Test
    public void viewTgaShowsTheFilesAPrefixNames() throws Exception {
	// The nanoTime suffix keeps the pattern from matching other files in the working directory.
	String prefix = "viewtga-" + System.nanoTime();
	File one = new File(prefix + "1.tga"), two = new File(prefix + "2.tga");
	try {
	    tga(frame(10, 10, 1), one);
	    tga(frame(12, 8, 2), two);
	    // The static args must be set before the constructor reads them: a delay of 500, then the
	    // file pattern.
	    ViewTGA.args = new String[] { "500", prefix + "*" };
	    ViewTGA v = new ViewTGA();
	    v.runner = null;
	    // The pattern matched both files.
	    assertEquals(2, v.count);
	    assertEquals(500, v.delay);
	    assertNotNull(v.images[1]);
	} finally {
	    one.delete();
	    two.delete();
	}
    }

    static LevelManager rules(String text) throws IOException {
	return new LevelManager(new DataInputStream(new ByteArrayInputStream(text.getBytes())));
    }

    @Test
    public void levelManagerPrintsTheObjectsOfEachLevel() throws Exception {
	InputStream in = System.in;
	PrintStream out = System.out;
	ByteArrayOutputStream printed = new ByteArrayOutputStream();
	// The comment and blank line are skipped, and main reads the rules from standard input.
	System.setIn(new ByteArrayInputStream("# comment\n\n1 -1 -1 -1 1 3 1 2 BaseMine mine\n3 -1 -1 -1 1 1 0 1 Warp warp01\n".getBytes()));
	System.setOut(new PrintStream(printed, true));
	try {
	    LevelManager.main(new String[0]);
	} finally {
	    System.setIn(in);
	    System.setOut(out);
	}
	String[] lines = printed.toString().split("\n");
	// One line for each level from 1 to 49. The mine count grows by one a level up to its cap of
	// 3, and the warp with no last level stays from level 3 on.
	assertEquals(49, lines.length);
	assertEquals("1: BaseMine:1 Total:1", lines[0]);
	assertEquals("3: BaseMine:3 Warp:1 Total:4", lines[2]);
	assertEquals("49: BaseMine:3 Warp:1 Total:4", lines[48]);
    }

    @Test
    public void rulesHoldBetweenTheirLevelsOnTheirModuloAndGrowUpToTheirCap() throws Exception {
	// The first two fields bound the levels: 2 to 4 gives nothing at 1 or 5.
	assertEquals(0, rules("2 4 -1 -1 1 9 0 2 Warp w\n").insertObjects(null, 1));
	assertEquals(1, rules("2 4 -1 -1 1 9 0 2 Warp w\n").insertObjects(null, 4));
	assertEquals(0, rules("2 4 -1 -1 1 9 0 2 Warp w\n").insertObjects(null, 5));
	// Modulo 3, remainder 1: level 4 qualifies and 5 does not.
	assertEquals(1, rules("-1 -1 3 1 1 9 0 2 Warp w\n").insertObjects(null, 4));
	assertEquals(0, rules("-1 -1 3 1 1 9 0 2 Warp w\n").insertObjects(null, 5));
	// From level 2 on, every second level: 2, 4 and 6 give 1, 2 and 3.
	assertEquals("grows a modulo step at a time", 3, rules("2 -1 2 0 1 9 1 2 Warp w\n").insertObjects(null, 6));
	// Starting at 2 and growing by 1 a level, level 3 gives 4, and level 10 stops at the cap of 5.
	assertEquals(4, rules("1 -1 -1 -1 2 5 1 2 Warp w\n").insertObjects(null, 3));
	assertEquals("capped", 5, rules("1 -1 -1 -1 2 5 1 2 Warp w\n").insertObjects(null, 10));
	try {
	    // A line without its class name is refused with an IOException.
	    rules("1 -1 -1 -1 2 5 1 2\n");
	    fail("a line without its class accepted");
	} catch (IOException expected) {
	    assertTrue(expected.getMessage().startsWith("Invalid rule line"));
	}
    }
}
