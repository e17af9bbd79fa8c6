/*
 * Checks that HighScores keeps its list in order, keeps one entry for each name, drops and refuses
 * scores when full, and loads tab-separated text. It also checks the table that main prints. A new
 * list starts with five built-in scores, and the indexes below count on them.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import org.junit.Test;

public class HighScoresTest {
    @Test
    public void scoresStayInOrderAndEqualOnesGoBehind() {
	HighScores s = new HighScores(10);	// five scores to start with
	assertEquals(0, s.insert(300000, "Top", "1 1"));
	// 100000 already stands at index 3, held by San Holo, so the equal score goes after it, to
	// index 4.
	assertEquals("behind the equal 100000", 4, s.insert(100000, "Equal", ""));
	assertEquals("San Holo", s.getName(3));
	// Five built-in scores plus Top and Equal make seven entries, so the lowest score lands at the
	// end, index 7.
	assertEquals(7, s.insert(1, "Last", ""));
	for (int i = 1; i < s.getCount(); i++)
	    assertTrue(s.getScore(i - 1) >= s.getScore(i));
    }

    @Test
    public void aNameStandsOnceWithItsBestScore() {
	HighScores s = new HighScores(10);
	// SkyRunner already holds a higher score, so this one is refused: -1, and getLastInsert
	// becomes -1 too.
	assertEquals(-1, s.insert(5000, "SkyRunner", ""));
	assertEquals(-1, s.getLastInsert());
	// A better score moves the name's one entry up and replaces its info, so the count stays at 5.
	assertEquals(2, s.insert(120000, "San Holo", "better"));
	assertEquals(5, s.getCount());
	assertEquals("better", s.getInfo(2));
	for (int i = 3; i < s.getCount(); i++)
	    assertFalse(s.getName(i).equals("San Holo"));
	// Wan Kebab already holds a higher entry, so a low score doesn't qualify for that name, while
	// another name still fits into the free places.
	assertFalse(s.qualifies(100, "Wan Kebab"));
	assertTrue(s.qualifies(100, "Someone"));
    }

    @Test
    public void aFullListDropsItsLowestAndRejectsLowerOrEqualScores() throws Exception {
	HighScores s = new HighScores(5);
	// With capacity 5 the built-in five fill the list, so 10000, not above the lowest, is refused.
	// 20000 takes index 4 and drops the lowest.
	assertEquals(-1, s.insert(10000, "Low", ""));
	assertEquals(4, s.insert(20000, "Mid", ""));
	assertEquals(5, s.getCount());
	assertEquals("Mid", s.getName(4));
	// Each line holds score, name and optional info. The blank line is skipped, f is left out
	// because the list holds five, and a line without info loads with "".
	s.load(new DataInputStream(new ByteArrayInputStream(
	    "9\ta\n8\tb\tinfo\n\n7\tc\n6\td\n5\te\n4\tf\n".getBytes())));
	assertEquals(5, s.getCount());
	assertEquals("info", s.getInfo(1));
	assertEquals("", s.getInfo(0));
	assertEquals("e", s.getName(4));
    }

    @Test
    public void mainPrintsTheTableWithScoresOrANameAndScore() throws Exception {
	// Two numbers make main insert scores named Test0, Test1 and so on; a name and a number insert
	// that one entry.
	assertEquals("5. Test0\t500\tinfo0\n6. Test1\t300\tinfo1\n", tail(2, "500", "300"));
	assertEquals("4. Chewcabba\t10000\t3  10\n5. Name\t1234\ttest\n", tail(2, "Name", "1234"));
    }

    /**
     * Captures what HighScores.main prints, puts System.out back even if main throws, and returns
     * the last given number of lines, each ending in a newline.
     */
    static String tail(int lines, String... args) throws Exception {
	java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
	java.io.PrintStream old = System.out;
	System.setOut(new java.io.PrintStream(out, true));
	try {
	    HighScores.main(args);
	} finally {
	    System.setOut(old);
	}
	String[] all = out.toString().split("\n");
	StringBuilder s = new StringBuilder();
	for (int i = all.length - lines; i < all.length; i++) s.append(all[i]).append('\n');
	return s.toString();
    }
}
