/*
 * Checks TargaImage against a file that TargaEncoder wrote and against a hand-built header,
 * comparing pixels through a PixelGrabber on its producer. A run-length type and a file shorter
 * than a header must throw IOException.
 */
import static org.junit.Assert.*;

import Acme.JPM.Encoders.TargaEncoder;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;

public class TargaImageTest {
    @Test
    public void readsBackWhatTheEncoderWrote() throws Exception {
	BufferedImage img = new BufferedImage(5, 3, BufferedImage.TYPE_INT_ARGB);
	for (int y = 0; y < 3; y++)
	    for (int x = 0; x < 5; x++)
		img.setRGB(x, y, 0xff000000 | (x * 50) << 16 | (y * 100) << 8 | (x + y));
	File f = File.createTempFile("enc", ".tga");
	FileOutputStream out = new FileOutputStream(f);
	new TargaEncoder(img, out).encode();
	out.close();

	TargaImage tga = new TargaImage(f.getPath());
	assertEquals(5, tga.getWidth());
	assertEquals(3, tga.getHeight());
	assertEquals(new java.awt.Rectangle(0, 0, 5, 3), tga.getBounds());
	int[] px = grab(tga);
	for (int y = 0; y < 3; y++)
	    for (int x = 0; x < 5; x++)
		assertEquals(img.getRGB(x, y), px[y * 5 + x]);
    }

    @Test
    public void readsBottomUp24BitFilesAndRejectsOthers() throws Exception {
	// 2x2, 24 bits, bottom row first: blue green / red white from the top.
	byte[] data = new byte[18 + 12];
	// Type 2 is uncompressed true colour; bytes 12 and 14 set width and height to 2, and byte 16
	// sets 24 bits. With the descriptor 0 the rows run bottom up with no alpha, and the other
	// header bytes at 0 mean no id and no colour map.
	data[2] = 2;
	data[12] = 2;
	data[14] = 2;
	data[16] = 24;
	// Each pixel is stored as blue, green, red.
	byte[] rows = { (byte) 255, 0, 0, (byte) 255, (byte) 255, (byte) 255,   // bottom: blue, white
			0, 0, (byte) 255, 0, (byte) 255, 0 };                    // top: red, green
	System.arraycopy(rows, 0, data, 18, 12);
	TargaImage tga = new TargaImage(file(data).getPath());
	int[] px = grab(tga);
	// The top row comes first in pixels, and every 24-bit pixel gets alpha 0xff.
	assertEquals(0xffff0000, px[0]);
	assertEquals(0xff00ff00, px[1]);
	assertEquals(0xff0000ff, px[2]);
	assertEquals(0xffffffff, px[3]);

	// Type 10 fails the type check.
	data[2] = 10;   // run-length encoded: not read
	try {
	    new TargaImage(file(data).getPath());
	    fail("RLE file accepted");
	} catch (IOException expected) {
	}
	try {
	    // Twelve bytes can't fill the 18-byte header, so readFully throws.
	    new TargaImage(file("not an image".getBytes()).getPath());
	    fail("text file accepted");
	} catch (IOException expected) {
	}
    }

    static File file(byte[] data) throws Exception {
	File f = File.createTempFile("tga", ".tga");
	FileOutputStream out = new FileOutputStream(f);
	out.write(data);
	out.close();
	return f;
    }

    static int[] grab(TargaImage tga) throws Exception {
	int[] px = new int[tga.getWidth() * tga.getHeight()];
	PixelGrabber g = new PixelGrabber(tga.getProducer(), 0, 0, tga.getWidth(), tga.getHeight(), px, 0, tga.getWidth());
	assertTrue(g.grabPixels());
	return px;
    }
}
