/*
 * Applet wrapper for the game. init shows a loading label; start gathers arguments from the args
 * parameter and the page URL's query, builds the world and swaps it in for the label; stop stops
 * the world if it was built.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.util.StringTokenizer;

public class StarMinesApplet extends Applet
{
	public void init()
	{
		setForeground( Color.white);
		setBackground( Color.black);
		setLayout( new GridBagLayout());
		add( new Label( "StarMines is loading..."));

		setVisible( true);
		invalidate();
		showStatus( "StarMines loading...");
	}

	public void start()
	{
		String	args = getParameter( "args");
		String fullURLString = getDocumentBase().toString();

		// Arguments may also come from the query part of the page URL.
		int qmindex = fullURLString.indexOf( '?');
		// The query text is appended after any args parameter, separated by a space.
		if ( qmindex > 0)
		{
			if ( args == null)
				args = fullURLString.substring( qmindex + 1);
			else
				args += " " + fullURLString.substring( qmindex + 1);
		}

		if ( args != null)
		{
			// Splitting on both spaces and plus signs turns "a+b c" into {"a", "b", "c"}.
			StringTokenizer stok = new StringTokenizer( args, " +");
			this.args = new String[ stok.countTokens()];
			for ( int i = 0; i < this.args.length; ++i)
				this.args[ i] = stok.nextToken();
		}
		try
		{
			smw = new StarMinesWorld( getCodeBase(), this.args, this);
		} catch ( Exception e)
		{
			// The loading label stays; there is no world to show or stop.
			e.printStackTrace();
			return;
		}
		// Replaces the loading label.
		this.removeAll();
		this.add( smw);
		showStatus( "StarMines started.");
	}

	public void stop()
	{
		if ( smw != null)
			smw.stop();
	}

	public void destroy()
	{
	}

	public String getAppletInfo()
	{
		return "StarMines for Java v" + "1.07" + "\n" +
			   "\u00A9 2003 Sample.Author@author.example";
	}

	StarMinesWorld		smw;
	/**
	 * This stays an empty array when no arguments are found, so the world is given an array rather
	 * than null.
	 */
	String[]			args = new String[0];
}
