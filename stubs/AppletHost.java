// Stand-in for an applet host (a browser or appletviewer; neither runs on JDK 17). It does
// the host's part only: the applet's stub and context, a window at the applet's size, and the
// init, start, stop and destroy calls. Status lines are shown under the applet and printed.
//
// Usage: AppletHost [-doc URL] Class width height [name=value ...]
// The codebase is the folder the applet's class came from; the document base, resolved
// against it, defaults to the page Class.html there and may carry a query string.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletHost implements AppletStub, AppletContext
{
	public static void main( String[] args) throws Exception
	{
		if ( run( args) == null)
		{
			System.err.println( "Usage: AppletHost [-doc URL] Class width height [name=value ...]");
			System.exit( 1);
		}
	}

	/** Starts the applet the arguments name; null when they are incomplete. */
	static AppletHost run( String[] args) throws Exception
	{
		int a = args.length > 1 && args[ 0].equals( "-doc") ? 2 : 0;
		if ( args.length < a + 3)
			return null;
		AppletHost host = new AppletHost();
		host.applet = (Applet) Class.forName( args[ a]).getDeclaredConstructor().newInstance();
		host.codeBase = host.applet.getClass().getProtectionDomain().getCodeSource().getLocation();
		host.documentBase = new URL( host.codeBase, a > 0 ? args[ 1] : args[ a] + ".html");
		for ( int i = a + 3; i < args.length; ++i)
		{
			int eq = args[ i].indexOf( '=');
			if ( eq > 0)
				host.params.put( args[ i].substring( 0, eq).toLowerCase(), args[ i].substring( eq + 1));
		}
		host.open( Integer.parseInt( args[ a + 1]), Integer.parseInt( args[ a + 2]));
		return host;
	}

	void open( int width, int height)
	{
		applet.setStub( this);
		frame = new Frame( "Applet " + applet.getClass().getName());
		frame.add( applet, BorderLayout.CENTER);
		frame.add( status, BorderLayout.SOUTH);
		applet.setPreferredSize( new Dimension( width, height));
		frame.addWindowListener( new WindowAdapter()
		{
			public void windowClosing( WindowEvent e)
			{
				close();
				System.exit( 0);
			}
		});
		applet.init();
		frame.pack();
		frame.setVisible( true);
		active = true;
		applet.start();
		// Applets may add their parts in start().
		frame.validate();
	}

	void close()
	{
		active = false;
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

	// AppletStub
	public boolean isActive()					{ return active; }
	public URL getDocumentBase()				{ return documentBase; }
	public URL getCodeBase()					{ return codeBase; }
	public String getParameter( String name)	{ return (String) params.get( name.toLowerCase()); }
	public AppletContext getAppletContext()		{ return this; }
	/**
	 * A browser host resizes the applet here; this one ignores the request.
	 */
	public void appletResize( int width, int height)	{}

	// AppletContext
	public AudioClip getAudioClip( URL url)		{ return Applet.newAudioClip( url); }
	public Image getImage( URL url)				{ return Toolkit.getDefaultToolkit().getImage( url); }
	/**
	 * Always null here, while a browser returns the applet of that name on the same page.
	 */
	public Applet getApplet( String name)		{ return null; }
	public Enumeration<Applet> getApplets()
	{
		Vector<Applet> v = new Vector<Applet>();
		v.addElement( applet);
		return v.elements();
	}
	public void showDocument( URL url)			{ showDocument( url, "_self"); }
	public void showDocument( URL url, String target)	{ System.out.println( "Document: " + url + " " + target); }
	public void showStatus( String text)
	{
		System.out.println( "Status: " + text);
		status.setText( text);
	}
	public void setStream( String key, InputStream stream)	{ streams.put( key, stream); }
	public InputStream getStream( String key)	{ return streams.get( key); }
	public Iterator<String> getStreamKeys()		{ return streams.keySet().iterator(); }

	Applet		applet;
	Frame		frame;
	Label		status = new Label();
	URL			codeBase, documentBase;
	boolean		active;
	Hashtable	params = new Hashtable();
	Hashtable<String, InputStream>	streams = new Hashtable<String, InputStream>();
}
