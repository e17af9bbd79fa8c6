/*
 * A standalone entry point that builds the game world from a fixed local code base and the
 * command-line arguments. It shows the world in a black window 10 by 40 pixels larger than the
 * world's size.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.net.URL;

public class StarMines
{
	static public void main( String[] args) throws Exception
	{
		smw = new StarMinesWorld( new URL( "file:/java/smj/"), args);

		Frame f = new Frame( "StarMines for Java v1.0");
		f.addWindowListener( new WL());
		f.setLayout( new GridBagLayout());
		f.setBackground( Color.black);
		f.add( smw);
		f.setSize( StarMinesWorld.WIDTH + 10, StarMinesWorld.HEIGHT + 40);
		f.setVisible( true);
	}

	static StarMinesWorld	smw;
}
