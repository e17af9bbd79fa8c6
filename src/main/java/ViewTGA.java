/*
 * Loads Targa images given on the command line and cycles through them in a window, one frame
 * every delay milliseconds. The constructor reads all arguments before starting the animation
 * thread, so delay is a single value for the whole run: the last numeric argument wins. run
 * advances the index and requests repaints, and update draws the current image through an
 * off-screen buffer to avoid flicker.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.io.File;
import java.io.FilenameFilter;

/* Displays a set of Targa images, one after another.

   Usage: java ViewTGA [delay] file.tga [delay] file2.tga...
*/
public class ViewTGA extends Panel implements Runnable, FilenameFilter
{
  String filter = "";
  int delay = 50;			// default delay between frames
  int count; 			// number of images to show
  int index;
  Image images[] = new Image[250];
  Thread runner;
  Dimension offDimension;
  Image offImage;
  Graphics offGraphics;
  static String args[];

  public ViewTGA() throws Exception
  {
    count = 0;
    for ( int i=0; i<args.length; ++i )
      if ( Character.isDigit( args[i].charAt( 0 ) ) )
        delay = Integer.parseInt( args[i] );
      else if ( args[i].indexOf('*') >= 0 ) {
        // An argument such as "dir/pic*" loses its last character, and only the file-name part
        // "pic" is kept as a prefix; the listing is taken from the current directory.
        File f = new File( args[i].substring( 0, args[i].length()-1 ) );
        filter = f.getName();
        String[] files = new File( "." ).list( this );
        for ( int j=0; j<files.length; ++j ) {
          TargaImage tga = new TargaImage( files[j]);
          images[count++] = createImage( tga.getProducer() );
        }
      } else {
        TargaImage tga = new TargaImage( args[i] );
        images[count++] = createImage( tga.getProducer() );
      }
    runner = new Thread( this );
    runner.start();
    setForeground( Color.white );
    setBackground( Color.black );
  }

  public boolean accept( File d, String name ) {
    // Filters the directory listing by the prefix stored in filter.
    return name.startsWith( filter );
  }

  public void paint( Graphics g ) {
    update( g );
  }

  public void update( Graphics g ) {
    Dimension d = size();
    // The buffer is recreated whenever the panel size changes, and each frame clears it so a
    // smaller image leaves no traces of the previous one.
    if ( offGraphics == null || d.width != offDimension.width ||
         d.height != offDimension.height ) {
      offDimension = d;
      offImage = createImage( d.width, d.height );
      offGraphics = offImage.getGraphics();
    }
    offGraphics.setColor( getBackground() );
    offGraphics.fillRect( 0, 0, d.width, d.height );
    offGraphics.drawImage( images[index], 0, 0, this );
    g.drawImage( offImage, 0, 0, this );
  }

  public void run() {
    while ( runner != null ) {
      try { Thread.sleep( delay ); } catch ( InterruptedException e ) {}
      // Wraps back to the first image after the last one.
      if ( index < count-1 )
        ++index;
      else
        index = 0;
      repaint();
    }
    runner = null;
  }

  public static void main( String[] argv ) throws Exception {
    args = argv;
    if ( args.length < 1 ) {
      System.out.println( "Usage: ViewTGA file file file ..." );
      System.exit( 1 );
    }
    ViewTGA m = new ViewTGA();
    Frame f = new Frame( "ViewTGA" );
    f.addWindowListener( new WL() );
    f.add( m, BorderLayout.CENTER );
    f.setSize( 300, 200 );
    f.setVisible( true );
  }
}
