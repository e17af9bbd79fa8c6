/*
 * Serves one in-memory HighScores list, loaded from the scoreName file at init. A GET returns the
 * list as tab-separated text. A POST, or a GET carrying method=POST, inserts a score and rewrites
 * the whole file. Requests and lifecycle events are appended to a time-stamped log. Both the log
 * stream and the list are set up in init, which must finish before any request is handled.
 */
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HighScoreServlet extends HttpServlet {
    /**
     * Initialize the score. The score can be read from a file,
     * specified by parameter scoreName
     *
     */
    public void init(ServletConfig config) throws ServletException {
	super.init(config);
	logName = getInitParameter("logName");
	try {
	    if (logName == null) logName = "./HighScoreServlet.log";
	    // The log is opened in append mode; if that fails, output goes to System.out so logLine
	    // still works.
	    logStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(logName, true)));
	} catch (Exception ex) {
	    ex.printStackTrace();
	    logStream = System.out;
	}
	// The tab in the pattern makes date and time two separate fields of each tab-separated log
	// line.
	entryDateFmt = new SimpleDateFormat("yyyy.MM.dd'\t'HH:mm:ss");

	scoreName = getInitParameter("scoreName");
	// Without a score file, accepted scores could not be stored, so the servlet declares itself
	// unavailable.
	if (scoreName == null) {
	    logLine("init: scoreName missing");
	    throw new UnavailableException(this,
			"Not given a file to write high scores!");
	}
	highScores = new HighScores();
	try {
	    DataInputStream scr =
		new DataInputStream
		(new BufferedInputStream
		 (new FileInputStream(scoreName)));
	    try {
		highScores.load(scr);
	    } finally {
		scr.close();
	    }
	} catch (Exception ex) {
	    // If the file cannot be opened, the five default entries seeded by the HighScores
	    // constructor stay in place.
	    logLine("init: cannot open " + scoreName +":"+ex);
	}
	logLine("INIT done");
    }

    public void destroy() {
	logLine("DESTROY done");
	logStream.close();
    }
    /** 
     * Return the score list as plain text; a request with method=POST
     * (as the game sends its scores) writes an entry instead.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
	// This lets a client submit a score through a plain query-string GET.
	if ("POST".equals(req.getParameter("method"))) {
	    doPost(req, resp);
	    return;
	}
	String nm = oneLine(req.getParameter("name"));
	// The name only appears in the log line here.
	if (nm == null || nm.length() == 0) nm="nobody";
	resp.setContentType("text/plain");
	PrintStream out = new PrintStream(resp.getOutputStream());
	highScores.save(out);
	logLine("GET\t" + req.getRemoteAddr() + "\t" + 
		nm + "\t\"" + oneLine(req.getHeader("User-Agent")) + "\"");
	out.close();
    }
    /** 
     * Write an entry
     */
    public void doPost(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
	int score = -1;
	// Each value is flattened before logging so that it cannot break the tab-separated log fields.
	String scoreStr = oneLine(req.getParameter("score"));
	String name = oneLine(req.getParameter("name"));
	String info = oneLine(req.getParameter("info"));
	if (name == null || name.length() == 0) name="nobody";
	logLine("POST\t"+req.getRemoteAddr()+"\t"+name+"\t"+scoreStr+"\t"+info);
	if (scoreStr == null || name == null || info == null) {
	    resp.sendError(HttpServletResponse.SC_BAD_REQUEST,
			   "score, name or info missing");
	    return;
	}
	try {
	    score = Integer.parseInt(scoreStr);
	} catch (Exception ex) {
	    resp.sendError(HttpServletResponse.SC_BAD_REQUEST,
			   "invalid score");
	    return;
	}
	// A score of zero or below is accepted silently, with no error and no change to the list.
	if (score > 0) {
	    int pos = highScores.insert(score, name, info);
	    // For example, with a full list whose lowest score is 10000, submitting 10000 returns -1
	    // and gives a 409.
	    if (pos < 0) {
		resp.sendError(HttpServletResponse.SC_CONFLICT,
			       "score too low");
		return;
	    }
	    /* Modified; write the file again, one request at a time */
	    synchronized (highScores) {
		PrintStream out =
		    new PrintStream(new BufferedOutputStream(new FileOutputStream(scoreName)));
		highScores.save(out);
		out.close();
	    }
	}
    }
    /** 
     * Write a time-stamped line to the log
     */
    public synchronized void logLine(String text) {
	logStream.println(entryDateFmt.format(new Date()) + "\t" + text);
	logStream.flush();
    }
    /**
     * Keep a value on a single field of a tab-separated line
     */
    private static String oneLine(String s) {
	if (s == null) return null;
	// For example, "a\tb\nc" becomes "a b c".
	return s.replace('\t', ' ').replace('\r', ' ').replace('\n', ' ');
    }

    String scoreName; // Name of score file
    String logName;   // Name of logfile
    HighScores highScores; // Scorelist
    PrintStream logStream; // log stream
    SimpleDateFormat entryDateFmt;
}
