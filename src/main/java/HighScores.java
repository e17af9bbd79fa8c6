import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Represents the top scores for a game. To be saved server side
 * Scores are maintained sorted. The highest score stays on top.
 * When the list is full, a score is rejected when it is equal or
 * below the lowest score in the list.
 */

public class HighScores {
    public HighScores() {
	this(25);
    }
    public HighScores(int max) {
	this.limit = max;
	// Seeded through insert, so a limit below five keeps only the highest defaults.
	insert(200000, "SkyRunner", "15 90");
	insert(150000, "Wan Kebab", "10 70");
	insert(100000, "San Holo", "8  50");
	insert(50000, "Death Valley", "5  25");
	insert(10000, "Chewcabba", "3  10");
    }
    /**
     * Load a score list from a stream. Stops after reading
     * limit items.
     */
    synchronized public void load(DataInputStream in)
                            throws IOException {
	String line;

	// The defaults are discarded; the loaded lines are kept in stream order and are not sorted.
	scores.removeAllElements();
	// The line is read before the size check, so once the list is full one more line is consumed
	// and dropped.
	while ((line = in.readLine()) != null && scores.size() < limit) {
	    if (line.length() == 0) continue;
	    Item it = new Item(line);
	    scores.addElement(it);
	}
    }
    /**
     * Write a score list to a stream.
     */
    synchronized public void save(PrintStream out)
                            throws IOException {
	int pos;
	for (pos = 0; pos < scores.size(); pos++) {
	    Item it = (Item)scores.elementAt(pos);
	    // Tab separated, matching the parser in Item.
	    out.println(it.score+"\t"+it.name+"\t"+it.info);
	}
    }
    /**
     * Access the score at a position
     */
    public int getScore(int pos) {
	// Throws ArrayIndexOutOfBoundsException when pos is outside 0 to getCount()-1.
	Item it = (Item)scores.elementAt(pos);
	return it.score;
    }
    /**
     * Access the name at a position
     */
    public String getName(int pos) {
	Item it = (Item)scores.elementAt(pos);
	return it.name;
    }
    /**
     * Access the info at a position
     */
    public String getInfo(int pos) {
	Item it = (Item)scores.elementAt(pos);
	return it.info;
    }
    /**
     * Return the number of items in the list, 
     * maximum is the limit passed on initialization.
     */
    public int getCount() {
	return scores.size();
    }
    /** 
     * Return the index of the last insert operation, or -1 when no
     * name was inserted, (because it was too low), the name was a duplicate
     * or the list was not big enough.
     */
    public int getLastInsert() {
	return lastInsert;
    }
    /**
     * Mark the last insert as being cleared.
     */
    public void clearLastInsert() {
	lastInsert = -1;
    }
    /**
     * Does a value qualify for inclusion in the list?
     */
    synchronized public boolean qualifies(int score, String who) {
	// Scores of zero or below never qualify. findPos also updates lastInsert here.
	if (score > 0 && findPos(score, who) >= 0)
	    return true;
	return false;
    }
    /**
     * Insert an item in the list. When the List is full and too low,
     * the element is rejected.
     * If inserted at the same level as other scores, appended behind
     * all scores of equal value.
     */
    synchronized public int insert(int score, String name, String info) {
	int pos = findPos(score, name);
	// Passes -1 through when the score is too low or the name is already higher up.
	if (pos < 0) return pos;
	Item it = new Item(score, name, info);
	scores.insertElementAt(it, pos);
	// If name occurs further down in the list, remove it.
	if (pos < scores.size() - 1) {
	    for (int j = pos+1; j < scores.size(); j++) {
		Item it2 = (Item)scores.elementAt(j);
		if (it2.name.equals(name)) {
		    scores.removeElementAt(j);
		}
	    }
	}
	// At most one item is added, so dropping index limit restores the size.
	if (scores.size() > limit)
	    scores.removeElementAt(limit);
	return pos;
    }
    /**
     * Find a playing position in the vector.
     * Will return the score position, or -1 when the name already
     * occurs in the set.
     */
    private int findPos(int score, String name) {
	int pos = -1;
	for (int i = scores.size()-1; i >= 0; i--) {
	    Item it = (Item)scores.elementAt(i);
	    // Scans upward and stops at the first score at least as high. With 300, 200, 100, a new
	    // 200 gets position 2, behind the existing 200.
	    if (it.score >= score) break;
	    pos = i;
	}
	/* List not full yet: append at the end */
	if (pos < 0 && scores.size() < limit) pos = scores.size();
	/* Check if the name is already in the list. When the name occurs prior to
	   the position, reject the name from the list */
	for (int j = pos-1; j >= 0; j--) {
	    // Only names above pos reject the score. The same name lower down is removed by insert.
	    Item it = (Item)scores.elementAt(j);
	    if (it.name.equals(name))
		pos = -1;
	}
	lastInsert = pos;
	return pos;
    }
    /**
     * Simple test method.
     * Add a name with a text as score and info.
     */
    public static void main(String []args) throws Exception {
	HighScores s = new HighScores(10);
	/* for testing as a runnable program:
	 * a name is specified with a score value.
	 * OR a series of integers are passed as score;
	 */
	if (args.length > 0) {
	    // A leading digit means every argument is a score; otherwise a name followed by a score.
	    if (Character.isDigit(args[0].charAt(0))) {
		for (int i = 0; i < args.length; i++)
		    s.insert(Integer.parseInt(args[i]), "Test"+i, "info"+i);
	    }
	    else
		s.insert(Integer.parseInt(args[1]), args[0], "test");
	} else {
	    s.load(new DataInputStream(System.in));
	}
	// Write the result
	for (int i = 0; i < s.getCount(); i++)
	    System.out.println(i+". "+s.getName(i)+"\t"+s.getScore(i)+"\t"+s.getInfo(i));
    }
    private Vector scores = new Vector(); // Vector of Items
    private int limit; // Value of size of list
    private int lastInsert = -1; // position of last insert
}
