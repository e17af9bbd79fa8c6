/*
 * Reads Targa images named on the command line, packs them into a grid of equal cells in a
 * 320-pixel-wide off-screen image, and writes that sheet as a TGA plus a tab-separated directory
 * giving each image's name, rectangle in the sheet and delay. The constructor parses the
 * arguments, loads the images and sizes the grid; the first paint then builds the sheet, writes
 * both files and exits the program. main must store the arguments in the static field before
 * construction, and the window must be shown, because output is only produced when AWT first
 * paints the panel.
 */
import Acme.JPM.Encoders.TargaEncoder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/* Creates a tiled TGA file and an image directory (.idir) from a set of TGAs.

   Usage: java TileTGA [delay] file.tga [delay] file2.tga...
*/
public class TileTGA extends Panel 
{
  int delay=50;			// default delay between frames
  int count; 			// number of images to include in tiled image
  /**
   * Cell size starts at 32x32 and grows to the widest and tallest image loaded, so every image
   * fits in one cell.
   */
  int index;
  int tileW=32;
  int tileH=32;
  int perLine;
  int lines;
  int WIDTH=320;
  String names[];
  int delays[];
  Rectangle bounds[];
  Image images[] = new Image[250];
  Image offImage;
  Graphics offGraphics;
  String outputName;
  static String args[];

  public TileTGA() throws Exception
  {
    names = new String[250];
    delays = new int[250];
    bounds = new Rectangle[250];
    count = 0;
    System.out.print( "Reading images" );
    // Any argument starting with a digit is read as a delay and applies to all images that follow
    // it, until the next such argument.
    for ( int i=0; i<args.length; ++i )
      if ( Character.isDigit( args[i].charAt( 0 ) ) )
        delay = Integer.parseInt( args[i] );
      else {
        makeImage( args[i] );
        System.out.print(".");
      }
    System.out.println( "done." );
    // Worked example: with a widest image of 48 pixels, perLine is 320/48 = 6; 14 images give 14/6
    // = 2 full lines plus a remainder of 2, so 3 lines.
    perLine = WIDTH / tileW;
    lines = count / perLine;
    if ( count % perLine != 0 )
      ++lines;
    System.out.println( "Tile size: "+tileW+"x"+tileH+", "+lines+
      " lines, max "+perLine+" images each" );
    setForeground( Color.red );
    setBackground( Color.black );
  }

  // Creates an image from the file.
  void makeImage( String path ) throws IOException {
    File f = new File( path );
    // A non-TGA argument given before any image sets the output base name; one given after images
    // are loaded is ignored.
    if ( ! f.getName().toLowerCase().endsWith( ".tga" ) ) {
      if ( count == 0 )
        outputName = f.getName();
      return;
    }
    try {
      TargaImage tga = new TargaImage( path );
      Image img = createImage( tga.getProducer() );
      if ( tga.getWidth() > tileW )
        tileW = tga.getWidth();
      if ( tga.getHeight() > tileH )
        tileH = tga.getHeight();
      // Strips the four-character ".tga" extension for the name recorded in the directory.
      String name = f.getName().substring(0,f.getName().length()-4);
      names[count] = name; 
      // Without a given name the files are named after the first image, with "_tiles" added so
      // that the sheet does not overwrite that image.
      if ( outputName == null )
        outputName = names[count]+"_tiles";
      delays[count] = delay;
      bounds[count] = tga.getBounds();
      images[count++] = img;
    } catch ( Exception e ) {
      System.err.println( "Bad file:"+path+" "+e.toString() );
    }
  }

  public void paint( Graphics g ) {
    if ( offImage == null ) {
      // The 16 extra rows below the grid hold the text drawn at lines*tileH+8.
      offImage = createImage(WIDTH, lines*tileH+16);
      offGraphics = offImage.getGraphics();

      int i = 0;
      int xpos = 0;
      int ypos = 0;
      try {
        System.out.println( "Image directory: "+outputName+".idir" );
        PrintStream dir = new PrintStream(new FileOutputStream(outputName+".idir") );
        // Fills the grid row by row, so image i lands in column i%perLine of row i/perLine.
        for ( int line=0; line<lines; ++line ) {
          for ( int col=0; col<perLine && i<count; ++col, ++i ) {
            Image img = images[i];
            Rectangle r = bounds[i];
            // Shifts the image's own bounds by its cell origin; for example, an image in the third
            // column with tileW 32 and bounds x of 4 is listed at x 68.
            r.x += xpos;
            r.y += ypos;
            // Fields are name, x, y, width, height and delay, separated by tabs.
            dir.println( names[i]+"\t"+r.x+"\t"+r.y+"\t"+r.width+"\t"+r.height+"\t"+delays[i] );
            offGraphics.drawImage( img, xpos, ypos, this );
            xpos += tileW;
          }
          xpos = 0;
          ypos += tileH;
        }
        offGraphics.drawString( "Copyright \u00a9 1998 Alex Tilemaker", 3, lines*tileH+8 );
        dir.close();
        // The same base name is reused, so the sheet and the .idir file sit side by side.
        outputName = outputName+".tga";
        System.out.println( "Tiled image: "+outputName );
        OutputStream out =
          new BufferedOutputStream( new FileOutputStream( outputName ) );
        new TargaEncoder( offImage, out ).encode();
        out.close();
        System.out.println( "Ready." );
        // Exits once both files are written; the window only stays open if writing throws.
        System.exit( 0 );
      } catch ( Exception e ) {
        e.printStackTrace();
      }
    }
    update( g );
  }

  public void update( Graphics g ) {
    g.drawImage( offImage, 0, 0, this );
  }

  public static void main( String[] argv ) throws Exception {
    args = argv;
    if ( args.length < 1 ) {
      System.out.println( "Usage: TileTGA target rate file* rate file* ..." );
      System.exit( 1 );
    }
    TileTGA m = new TileTGA();
    Frame f = new Frame( "TileTGA" );
    f.addWindowListener( new WL() );
    f.add( m, BorderLayout.CENTER );
    f.setSize( 320, 240 );
    f.setVisible( true );
  }
}
