import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/** Blit is a basic, generic blitter class.
 * Derived classes may provide faster ways to copy an image part.
 */
public class Blit {

/**
 * Draw the part of the image starting at xSrc, ySrc into the destination
 * rectangle, clipped to that rectangle.
 */
public boolean drawImage(Graphics graphics, Image img, Rectangle dst, int xSrc, int ySrc, ImageObserver observer) {
    // The created graphics is translated to the destination corner and clipped to its size, so
    // drawing at minus the source offset puts the source point there.
    Graphics gr = graphics.create(dst.x, dst.y, dst.width, dst.height);
    boolean result = gr.drawImage(img, -xSrc, -ySrc, observer);
    gr.dispose();
	return result;
}
}
