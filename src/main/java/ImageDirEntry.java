import java.awt.Image;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * One named image of an ImageDir: the rectangle it takes in its image
 * file and the delay before the next frame of an animation.
 * An .idir line holds name, x, y, width, height and delay, separated
 * by tabs, as TileTGA writes them.
 */
public class ImageDirEntry {
    public ImageDirEntry(String filename, String line) throws IOException {
	this.filename = filename;
	// Consecutive tabs count as one separator, so no field can be left empty.
	StringTokenizer st = new StringTokenizer(line, "\t");
	try {
	    name = st.nextToken();
	    // Spaces around numbers are allowed; a missing or non-numeric field, or fewer than six
	    // fields, becomes the IOException below.
	    x = Integer.parseInt(st.nextToken().trim());
	    y = Integer.parseInt(st.nextToken().trim());
	    w = Integer.parseInt(st.nextToken().trim());
	    h = Integer.parseInt(st.nextToken().trim());
	    delay = Integer.parseInt(st.nextToken().trim());
	} catch (Exception ex) {
	    throw new IOException("Invalid image entry in "+filename+": "+line);
	}
    }

    public String name;		// name used by ImageDir.getEntry
    public String filename;	// image file, relative to the ImageDir base
    public int x, y, w, h;	// rectangle in the image file
    public int delay;		// milliseconds before the next frame
    public Image imageCache;	// loaded by ImageDir.getEntry
}
