// Stand-in for the Acme TargaEncoder, which no package registry serves: a small
// replacement written for this project. It writes an image as an uncompressed
// 32 bit Truevision TGA file, rows from the top down.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;

public class TargaEncoder
{
  Image image;
  OutputStream out;

  public TargaEncoder( Image image, OutputStream out )
  {
    this.image = image;
    this.out = out;
  }

  public void encode() throws IOException
  {
    PixelGrabber grabber = new PixelGrabber( image, 0, 0, -1, -1, true );
    try {
      if ( ! grabber.grabPixels() )
        throw new IOException( "Cannot grab the image's pixels" );
    } catch ( InterruptedException e ) {
      throw new IOException( e.toString() );
    }
    int w = grabber.getWidth();
    int h = grabber.getHeight();
    int pixels[] = (int[]) grabber.getPixels();
    byte header[] = new byte[18];
    header[2] = 2;			// uncompressed true colour
    header[12] = (byte) w;
    header[13] = (byte) ( w >> 8 );
    header[14] = (byte) h;
    header[15] = (byte) ( h >> 8 );
    header[16] = 32;
    header[17] = 0x28;		// 8 alpha bits, top row first
    out.write( header );
    byte data[] = new byte[w * h * 4];
    for ( int i=0; i<pixels.length; ++i ) {
      data[i*4] = (byte) pixels[i];
      data[i*4+1] = (byte) ( pixels[i] >> 8 );
      data[i*4+2] = (byte) ( pixels[i] >> 16 );
      data[i*4+3] = (byte) ( pixels[i] >> 24 );
    }
    out.write( data );
    out.flush();
  }
}
