import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.net.URL;

public class StarMines {
	static StarMinesWorld smw;

	public static void main(String[] args) throws Exception {
		// The world loads its resources relative to this fixed file URL.
		smw = new StarMinesWorld(new URL("file:/java/smj/"), args );


		Frame f = new Frame( "StarMines for Java v1.0");
		f.addWindowListener( new WL());
		f.setLayout(new GridBagLayout());
		f.setBackground(Color.black);
		f.add(smw);
		// The extra 10 and 40 pixels leave room for the frame borders around the 620 by 440 world.
		f.setSize(620 + 10, 440 + 40);
		f.setVisible(true);
	}


}
