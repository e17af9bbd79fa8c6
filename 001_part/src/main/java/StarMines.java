import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Standalone entry point running the game in a window instead of an applet.
 */
public class StarMines
{
	static class WL extends WindowAdapter
	{
		public void windowClosing( WindowEvent e)
		{
			// Closing the window ends the whole program.
			System.exit( 0);
		}
	}

	static public void main( String[] args) throws Exception
	{
		smw = new StarMinesWorld( new URL( "file:/java/smj/"), args);

		Frame f = new Frame( "StarMines for Java v1.0");
		f.addWindowListener( new WL());
		f.setLayout( new GridBagLayout());
		f.setBackground( Color.black);
		f.add( smw);
		// Play area 620 by 440 plus room for the frame borders and title bar.
		f.setSize( 620 + 10, 440 + 40);
		f.setVisible( true);
	}

	static StarMinesWorld	smw;
}
