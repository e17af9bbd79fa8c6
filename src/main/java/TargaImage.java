import java.awt.Rectangle;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/* Reads a Truevision TGA file: uncompressed true colour, 24 or 32 bits
   a pixel, rows stored from the bottom up or from the top down.
*/
public class TargaImage
{
  int width;
  int height;
  int pixels[];			// ARGB, top row first

  public TargaImage( String path ) throws IOException
  {
    DataInputStream in =
      new DataInputStream( new BufferedInputStream( new FileInputStream( path ) ) );
    try {
      byte header[] = new byte[18];
      in.readFully( header );
      // Type 2 is uncompressed true colour. Colour-mapped, grey and run-length images are refused.
      int type = header[2] & 0xff;
      int bits = header[16] & 0xff;
      int descriptor = header[17] & 0xff;
      if ( type != 2 || ( bits != 24 && bits != 32 ) )
        throw new IOException( "Not an uncompressed true colour TGA" );
      // Sizes are little-endian 16-bit values: bytes 0x40, 0x01 give 320.
      width = ( header[12] & 0xff ) | ( header[13] & 0xff ) << 8;
      height = ( header[14] & 0xff ) | ( header[15] & 0xff ) << 8;
      // Skips the image id and a colour map, if any.
      int mapLength = ( header[5] & 0xff ) | ( header[6] & 0xff ) << 8;
      // header[0] is the id length. Each of the mapLength colour map entries is header[7] bits,
      // rounded up to whole bytes, so 256 entries of 24 bits skip 768 bytes.
      in.readFully( new byte[( header[0] & 0xff ) +
        ( header[1] == 0 ? 0 : mapLength * ( ( ( header[7] & 0xff ) + 7 ) / 8 ) )] );
      int bpp = bits / 8;
      // Alpha counts only when the descriptor gives it bits.
      boolean alpha = bpp == 4 && ( descriptor & 0x0f ) != 0;
      // Descriptor bit 5 set means the first stored row is the top one.
      boolean topDown = ( descriptor & 0x20 ) != 0;
      byte row[] = new byte[width * bpp];
      pixels = new int[width * height];
      for ( int r=0; r<height; ++r ) {
        in.readFully( row );
        int line = topDown ? r : height - 1 - r;
        // Pixels are stored as blue, green, red, then alpha. They are packed as ARGB, and are
        // opaque when alpha is not used.
        for ( int c=0, i=0; c<width; ++c, i+=bpp )
          pixels[line * width + c] = ( alpha ? row[i+3] & 0xff : 0xff ) << 24 |
            ( row[i+2] & 0xff ) << 16 | ( row[i+1] & 0xff ) << 8 | ( row[i] & 0xff );
      }
    } finally {
      in.close();
    }
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public Rectangle getBounds() {
    return new Rectangle( 0, 0, width, height );
  }

  public ImageProducer getProducer() {
    return new MemoryImageSource( width, height, pixels, 0, width );
  }
}
