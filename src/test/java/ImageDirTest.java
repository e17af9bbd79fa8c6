/*
 * Writes an image list and two .idir files into a temporary directory and initializes ImageDir
 * from them. Each entry should carry the image file named in the list, plus the rectangle and
 * delay from its tab-separated line.
 */
import static org.junit.Assert.*;

import java.io.File;
import org.junit.Test;

public class ImageDirTest {
    @Test
    public void readsListAndIdirFiles() throws Exception {
	File dir = java.nio.file.Files.createTempDirectory("imagedir").toFile();
	// The blank line between the names is skipped; each image's entries come from the .idir with
	// the same base name.
	GameWindow.write(new File(dir, "test.images"), "a.png\n\nb.png\n");
	GameWindow.write(new File(dir, "a.idir"), "ship01\t0\t0\t24\t24\t40\nship02\t24\t0\t24\t20\t60\n");
	GameWindow.write(new File(dir, "b.idir"), "back\t3\t4\t100\t50\t0\n");
	ImageDir.initialize(dir.toURI().toURL(), "test.images");

	ImageDirEntry e = ImageDir.getEntry("ship02");
	assertEquals("a.png", e.filename);
	assertEquals(24, e.x);
	assertEquals(0, e.y);
	assertEquals(24, e.w);
	assertEquals(20, e.h);
	assertEquals(60, e.delay);
	// getEntry returns the entry with its image already cached.
	assertNotNull(e.imageCache);
	e = ImageDir.getEntry("back");
	assertEquals("b.png", e.filename);
	assertEquals(3, e.x);
	assertEquals(4, e.y);
	// An unknown name gives null rather than an exception.
	assertNull(ImageDir.getEntry("nothere"));
    }
}
