import static org.junit.Assert.*;

import org.junit.Test;

public class HttpCallTest {
    @Test
    public void urlsSplitIntoAuthHostPortUriAndArguments() throws Exception {
	// The part before '@' is kept as it is and not decoded.
	HttpCall c = new HttpCall("GET", "http://dXNlcjpwdw==@localhost:8080/scores/list?name=a&x=1");
	assertEquals("dXNlcjpwdw==", c.auth);
	assertEquals("localhost", c.host);
	assertEquals("8080", c.port);
	assertEquals("/scores/list", c.uri);
	assertEquals("name=a&x=1", c.args);
	// With no port 80 is used, and with no query the args are "".
	c = new HttpCall("POST", "http://localhost/");
	assertNull(c.auth);
	assertEquals("80", c.port);
	assertEquals("/", c.uri);
	assertEquals("", c.args);
	// A URL with no path still gets the path "/".
	c = new HttpCall("GET", "http://localhost:8080");
	assertEquals("localhost", c.host);
	assertEquals("8080", c.port);
	assertEquals("/", c.uri);
	try {
	    new HttpCall("GET", "ftp://localhost/");
	    fail("not http accepted");
	} catch (Exception expected) {
	    assertEquals("Invalid URL: http:// missing!", expected.getMessage());
	}
    }
}
