/*
 * Holds the offset, velocity, size and fading colour of one explosion particle.
 */
import java.awt.Color;

class AnimExplosionItem {
	public int size;		// pixels
	public double x;
	public double y;
	public double vx;
	public double vy;
	public double cdelta;
	public int r;
	public int g;
	public int b;
	public Color c;

}
