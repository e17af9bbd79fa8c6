import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Represents one Item in a Highscore list
 */

class Item {
    public Item(int s, String n, String i) {
	score = s;
	name = n;
	info = i;
    }
    /**
     * Parse from an input line.
     * Exception thrown at error condition
     */
    public Item(String line) throws IOException {
	// Tab delimiter, so names may contain spaces. Empty fields between tabs are skipped.
	StringTokenizer st = new StringTokenizer(line, "\t");
	try {
	    score = Integer.parseInt(st.nextToken());
	    name = st.nextToken();
	} catch (Exception ex) {
	    ex.printStackTrace();
	    throw new IOException(line);
	}
	if (st.hasMoreTokens()) info = st.nextToken();
	// A missing third field leaves info as "".
	if (info == null) info = "";
    }
    int score;
    String name;
    String info;
}
