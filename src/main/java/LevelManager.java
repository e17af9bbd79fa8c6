import java.io.DataInputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Utility class for loading a list of objects to be distributed
 * across the world.
 */ 
public class LevelManager {
    /* Read each item and build a series of ObjectRules */
    public LevelManager(DataInputStream in) throws IOException {
	String line;
	while ((line = in.readLine()) != null) {
	    // A line of only blanks is not skipped and fails the token count below.
	    if (line.equals("") || line.startsWith("#")) continue;
	    StringTokenizer st = new StringTokenizer(line);
	    // Eight numbers and the class name are required; further tokens become object arguments,
	    // e.g. 11 tokens give 2.
	    int impln = st.countTokens() - 9;
	    if (impln < 0)
		throw new IOException("Invalid rule line:"+line);
	    /* Read details of the item in a new ruleset */
	    ObjectRule or = new ObjectRule();
	    or.levelMin = toInt(st.nextToken());
	    or.levelMax = toInt(st.nextToken());
	    // levelMod must be -1 or positive; 0 makes the level check throw ArithmeticException.
	    or.levelMod = toInt(st.nextToken());
	    or.levelModVal = toInt(st.nextToken());
	    or.countMin = toInt(st.nextToken());
	    or.countMax = toInt(st.nextToken());
	    or.countIncr = toInt(st.nextToken());
	    or.z = toInt(st.nextToken());
	    or.impl = st.nextToken();
	    or.args = new String[impln];
	    for (int i = 0; i < impln; i++) {
		or.args[i] = st.nextToken();
	    }
	    rules.addElement(or);
	}
    }
    /**
     * Insert the objects specified for the current level
     * @return number of objects created
     */
    public int insertObjects(AnimWorld world, int level) throws Exception {
	int total = 0;
	for (int i = 0; i < rules.size(); i++) {
	    ObjectRule or = (ObjectRule)rules.elementAt(i);
	    // The level is allowed when:
	    // levelMin is -1 or levelMin <= level and
	    // levelMax is -1 or levelMax >= level and
	    // levelMod is -1 or (level % levelMod) == levelModVal and
	    // generate levelCount = (Level-Min)/levelMod items
	    if ((or.levelMin < 0 || or.levelMin <= level) &&
		(or.levelMax < 0 || or.levelMax >= level) &&
		(or.levelMod < 0 || (level % or.levelMod) == or.levelModVal)) {
		// Levels count from levelMin, or from 1 when unset; e.g. levelMin 3, countMin 2, countIncr
		// 1, countMax 5 gives 2 at level 3 and 5 from level 6 on.
		int factor = level-Math.max(1, or.levelMin);
		/* Add count depending on level - use with levelMod or
		   levelMin/Max combination */
		if (or.levelMod > 0) factor /= or.levelMod;
		// countMax is always applied, unlike the level fields, so it has no unset value.
		int count = Math.min(or.countMin + or.countIncr * factor, or.countMax);
		// A null world only prints the counts, as main does to preview levels 1 to 49.
		if (world != null) {
		    world.trcln("insertObject: "+or.impl+" count="+count);
		    for (int j = 0; j < count; j++) {
			AnimObject obj = world.createAnimObject(or.impl, or.args);
			if (obj == null)
			    throw new Exception("Cannot create "+or.impl+" "+(or.args.length > 0 ? or.args[0] : ""));
			// A negative z, an unparsed one included, places the object at the default depth.
			if (or.z < 0)
			    world.addToWorld(obj, AnimWorld.Z_DEFAULT);
			else
			    world.addToWorld(obj, or.z);
		    }
		} else {
		    System.out.print(or.impl+":"+count+" ");
		}
		total += count;
	    }
	}
	if (world != null) {
	    world.trcln("insertObject: total objects="+total);
	} else {
	    System.out.println("Total:"+total);
	}
	return total;
    }
    private int toInt(String str) {
	// Any token that is not a number reads as -1, which the level rules treat as unset.
	int i = -1;
	try {
	    i = Integer.parseInt(str);
	}
	catch (Exception ex) {
	}
	return i;
    }
    Vector rules = new Vector(); // vector of ObjectRule

    public static void main(String []args) throws Exception {
	LevelManager lm = new LevelManager(new DataInputStream(System.in));
	for (int i = 1; i < 50; i++) {
	    System.out.print(i+": ");
	    lm.insertObjects(null, i);
	}
    }
}
