import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

/**
 * An ImageDir is used for storage and retrieval of images. An image name
 * will be a single identifier, a short string that identifies the image.
 * An index file lists the image files; for each image file a text file
 * with the same base name and the extension .idir lists its named entries.
 */

public class ImageDir { 
    /**
     * Initialize the ImageDir by loading the each idir file as mentioned
     * in idi.
     */
    public static void initialize(URL base, String idi) throws IOException {
	// Without a base, names resolve against the current directory.
	if (base == null) base = new URL("file:./");
	ImageDir.base = base;
	URL url = new URL(base, idi);
	String line, filename = null;
	System.out.println("Image directory "+url);
	DataInputStream idif = 
	    new DataInputStream(new BufferedInputStream(url.openStream()));
	try {
	    while ((line = idif.readLine()) != null) {
		System.out.print(line+" ");
		if (line.equals("")) continue;
		filename = line;
		// e.g. "ships.gif" reads "ships.idir"; a name without a dot gets ".idir" appended to the
		// whole name.
		int dot = line.lastIndexOf('.');
		if (dot > 0) line = line.substring(0, dot);
		url = new URL(base, line+".idir");
		DataInputStream idir = 
		    new DataInputStream(new BufferedInputStream(url.openStream()));
		String idirline;
		try {
		    while ((idirline = idir.readLine()) != null) {
			if (idirline.equals("")) continue;
			ImageDirEntry e = new ImageDirEntry(filename, idirline);
			// A later entry with the same name replaces an earlier one, across all files.
			directory.put(e.name, e);
		    }
		} finally {
		    idir.close();
		}
	    }
	} finally {
	    idif.close();
	}
    }
	
    /**
     * Accessor method for all image entries. Uses cache, always the same
     * entry.
     */
    public static ImageDirEntry getEntry(String name) {
	ImageDirEntry e = (ImageDirEntry)directory.get(name);
	// Images are fetched on first lookup only; Toolkit.getImage returns at once and loads in the
	// background. An unknown name returns null.
	if (e != null && e.imageCache == null) {
	    try {
		URL url = new URL(base, e.filename);
		e.imageCache = toolkit.getImage(url);
	    } catch (Exception e2) {
		e2.printStackTrace();
	    }
	}
	return e;
    }
	
    static Toolkit toolkit = Toolkit.getDefaultToolkit();
    static Hashtable directory = new Hashtable();
    static Hashtable loaded = new Hashtable();
    static URL base = null;
}
