import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.Vector;

/**
 * A simple class to call an HTTP server and get content.
 * Very simplified, most parameters of HTTP are lost.
 */
public class HttpCall {
    /* Split the URL and headers. Optional headers vector with extra
       HTTP headers */
    public HttpCall(String action, String url, Vector headers) throws Exception {
	method=action;
	splitUrl(url, headers);
    }
    public HttpCall(String action, String url) throws Exception {
	this(action, url, null);
    }

    public void splitUrl(String url, Vector headers) throws Exception {
	int colon = 0, slash = 0, q = 0;

	/* Format is http://auth@host:port/path?args \n header 
	   http: must be first */
	if (!url.startsWith("http://")) {
	    throw new Exception("Invalid URL: http:// missing!");
	}
	url = url.substring(7);

	/* Check for an @ */
	int at = url.indexOf('@');
	// at > 0, so a leading @ gives no credentials; the text before @ is sent after "Basic" as
	// written, not encoded here.
	if (at > 0) {
	    auth = url.substring(0, at);
	    url = url.substring(at+1);
	}
	/* Next, look for a slash, this will give us the hostname;
	   without a path the root is asked for */
	slash = url.indexOf('/');
	if (slash < 0) {
	    url += "/";
	    // slash now points at the added "/", e.g. "host:81" gives host "host:81" and path "/".
	    slash = url.length() - 1;
	}
	host = url.substring(0, slash);
	String path = url.substring(slash);

	/* Check if a port is mentioned; the colon should be higher than
	   the @ and lower than the slash */
	colon = host.indexOf(':');
	// The port stays a string until connecting; a non-numeric port fails there with
	// NumberFormatException.
	if (colon < 0) {
	    port = "80";
	} else {
	    port = host.substring(colon+1);
	    host = host.substring(0, colon);
	}

	/* Check if we have args */
	q = path.indexOf('?');
	if (q < 0) {
	    uri = path;
	} else {
	    uri = path.substring(0, q);
	    args = path.substring(q+1);
	}
	// A caller's vector is kept as it is, not copied, and gets the Authorization line appended.
	if (headers == null) headers = new Vector();
	if (auth != null) {
	    headers.addElement("Authorization: Basic "+auth);
	}
	this.headers = headers;
    }

    /**
     * Execute the request and save the input result.
     * retries is the number of attempts used to access the server.
     * When it fails with an IO exception, will wait 1/2 second between
     * tries and return the last error condition.
     * OutputStream is being held open but no input stream and no content.
     */
    public void sendRequest(Vector mheaders, int retries)
                            throws IOException {
	// A request is sent at most once per object; later calls send nothing.
	if (socket != null) return;
	int tries = 0;
	// The attempt that reaches retries throws, so 0 or 1 means one attempt; e.g. 3 makes up to
	// three attempts with 500 ms pauses.
	while (socket == null) {
	    try {
		socket = new Socket(host,
				 Integer.parseInt(port));
	    } catch (IOException ioex) {
		if (++tries >= retries) throw ioex;
		try {
		    Thread.sleep(500);
		} catch (Exception ex) {
		    throw ioex;
		}
	    }
	}
	out = socket.getOutputStream();
	PrintStream pout = new PrintStream(out);
	// Only GET puts args in the request line; POST sends them as the body below.
	if (method.equals("GET") && args != null && args.length() > 0) {
	    pout.println(method+" "+uri+"?"+args+" HTTP/1.0");
	} else {
	    pout.println(method+" "+uri+" HTTP/1.0");
	}
	for (int i = 0; i < headers.size(); i++) {
	    pout.println((String)headers.elementAt(i));
	}
	if (mheaders != null)
	    for (int i = 0; i < mheaders.size(); i++) {
		pout.println((String)mheaders.elementAt(i));
	    }

	// args starts as "", so a POST without a query still sends an empty body with Content-length
	// 0.
	if (method.equals("POST") && args != null) {
	    pout.println("Content-type: application/x-www-form-urlencoded");
	    pout.println("Content-length: "+args.length());
	    pout.println("");
	    pout.println(args);
	} else {
	    pout.println("");
	}
	pout.flush();
    }
    /**
     * Read the input stream.
     * retryCount is the number of retries used to access the server.
     * When the access fails with an IO exception, will wait 1/2 second between
     * tries and return the last error condition.
     */
    public void readResponse() throws IOException {
	// A set status marks a finished read; the getters then reuse the stored result without
	// connecting again.
	if (status != null) return;
	sendRequest(null, retryCount);

	in = socket.getInputStream();
	// The response headers replace the request headers in the same field.
	headers = new Vector();
	DataInputStream din = new DataInputStream(in);
	String line;

	try {
	    // Headers end at the first empty line; every later line goes into content, each ending in
	    // "\n".
	    status = din.readLine();
	    while ((line = din.readLine()) != null && line.length() > 0) {
		headers.addElement(line);
	    }

	    while ((line = din.readLine()) != null) {
		content += line + "\n";
	    }
	} finally {
	    // Streams and socket are closed whether or not reading succeeds, so one object serves one
	    // request.
	    close();
	}
    }
    /**
     * Return the response status, i.e. first line of HTTP response.
     */
    public String getStatus() throws IOException {
	readResponse();
	return status;
    }
    /**
     * Return the response status, i.e. the Number retrieved from the HTTP
     * response.
     */
    public int getStatusCode() throws IOException {
	readResponse();
	int spc = 0;
	if (status.startsWith("HTTP")) {
	    // e.g. "HTTP/1.0 404 Not Found" gives 404; a line not starting with HTTP is read from its
	    // first three characters.
	    spc = status.indexOf(' ') + 1;
	}
	return Integer.parseInt(status.substring(spc, spc+3));
    }
    /**
     * Return the response header, i.e. lines up to the first empty line
     * in the HTTP response.
     */
    public Vector getHeaders() throws IOException {
	readResponse();
	return headers;
    }
    /**
     * Returns the content, i.e. retrieve all lines after the header.
     */
    public String getContent() throws IOException {
	readResponse();
	return content;
    }
    /**
     * Close all open streams.
     */
    public void close() throws IOException {
	if (out != null) out.close();
	if (in != null) in.close();
	socket.close();
    }

    public String method;         // POST or GET
    public String auth;           // authorization method
    public String host;           // host
    public String port;           // port
    public String uri;            // uri (page part of url)
    public String args = "";      // optional arguments
    /**
     * 0 means a single attempt, as does 1.
     */
    public int    retryCount = 0; // number of retries to make
    private Vector headers;       // extra headers
    private String status;        // status of reply
    private String content = "";  // content of reply
    private Socket socket = null;
    private OutputStream out = null;
    private InputStream in = null;

    public static void main(String []args) {
	int op, exitstatus = 1;
	boolean print = false, quiet = false;
	int retries = 0;

	// Options are one letter, e.g. -r3; the last argument is never taken as an option.
	for (op = 0; op < args.length-1 && args[op].charAt(0) == '-'; op++) {
	    switch (args[op].charAt(1)) {
	    case 'q': quiet = true; break;
	    case 'r': retries = Integer.parseInt(args[op].substring(2)); break;
	    case 'v': print = true; break;
	    default: System.err.println("Option unknown: "+args[op]);
	    }
	}
	// Both method and URL must follow the options.
	if (op > args.length-2) {
	    System.err.println("Usage: HttpCall [-q][-rN][-v] GET|POST \"http://[auth@]host:port/uri[?args]\"");
	} else {
	     try {
		 HttpCall call = new HttpCall(args[op],
			 args[op+1]);
		 call.retryCount = retries;

		 if (print) {
		     System.out.println("method="+call.method+
				    " auth="+call.auth+" host="+call.host+
			      " port="+call.port+
			      " uri="+call.uri+" args="+call.args);
		     System.out.println("headers="+call.headers);
		 }
		 if (print) System.out.println(call.getStatus());
		 if (print) System.out.println(call.getHeaders());
		 if (!quiet) System.out.println(call.getContent());
		 exitstatus = call.getStatusCode();
		 if (quiet)
		     System.err.println(exitstatus);
	     } catch (Exception ex) {
		 ex.printStackTrace();
	     }
	 }
	 // 200 exits with 0, codes below 100 pass through, others become their class, e.g. 404 gives
	 // 4; any exception leaves 1.
	 System.exit(exitstatus == 200 ? 0 : (exitstatus < 100 ? exitstatus : exitstatus/100));
    }
}
