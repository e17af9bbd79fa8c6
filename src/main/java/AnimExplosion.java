/*
 * Simulates a burst of square particles around the object's position. init gives each particle a
 * random size, speed and heading, and places it one step out along its velocity. tickAnimation
 * moves the particles, fades them from white through yellow to red until they die, and shrinks
 * them as they fade. It also resizes the object to the particles' spread. When every particle is
 * dead, the object marks itself not alive.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Random;

public class AnimExplosion extends AnimObject {

	public AnimExplosion() {
		new AnimExplosionItem();
	}

	public void init(AnimWorld world, String args[]) throws Exception
	{
		radius = Integer.parseInt(args[0]);
		size = new Dimension(radius, radius);
		this.world = world;
		prevTick = world.tickNow;

		// Without a second argument, the particle count equals the radius.
		int count = radius;
		if (args.length > 1) count = Integer.parseInt(args[1]);
		
		generator = new Random();
		items = new AnimExplosionItem[count];
		for (int i = 0; i < count; ++i) {
			AnimExplosionItem aei = new AnimExplosionItem();
			// Gives each particle a size of 1 to 3 pixels.
			aei.size = 1 + Math.abs(generator.nextInt()) % 3;
			// Larger particles get a lower top speed; for example, size 2 caps the speed below
			// 0.05.
			double mag = generator.nextDouble() * (MAX_SPEED / aei.size);
			double theta = generator.nextDouble() * 2.0 * Math.PI;
			aei.x = mag * Math.cos(theta);
			aei.y = mag * Math.sin(theta);
			aei.vx = aei.x;
			aei.vy = aei.y;
			aei.r = 255;
			aei.g = 255;
			aei.b = 255;
			// Sets the fade rate per unit of dms, which rises with speed. With radius 20 and mag
			// 0.05, this is 446 / (30 / 0.07), about 1.04.
			aei.cdelta = (63.5 + aei.g + (aei.b / 2.0)) / ((radius) * 1.5 / (mag + 0.02));
			aei.c = new Color(aei.r, aei.g, aei.b);
			items[i] = aei;
		}
	}
	
	
	public void tickAnimation(long ms)
	{
		long dms = ms - prevTick;
		// The extents start at 0, so the computed size always spans the object's centre.
		double minX = 0;
		double maxX = 0;
		double minY = 0;
		double maxY = 0;
		int deadCount = 0;
		for (int i = 0; i < items.length; ++i) {
			AnimExplosionItem aei = items[i];
			// A red value of 0 marks a dead particle; such a particle no longer moves or changes
			// colour.
			if (aei.r == 0) {
				++deadCount;
			} else {
				aei.x += (aei.vx * dms);
				aei.y += (aei.vy * dms);
				// Fades one channel at a time, blue first, then green, then red. The particle
				// shrinks by a pixel, down to a minimum of 1, when blue runs out and again when
				// green runs out.
				if (aei.b > 0) {
					aei.b -= (int)(aei.cdelta * dms * 2.0);
					if (aei.b < 0) { aei.b = 0; if (aei.size > 1) --aei.size;  }
				} else if (aei.g > 0) {
					aei.g -= (int)(aei.cdelta * dms);
					if (aei.g < 0) { aei.g = 0; if (aei.size > 1) --aei.size; }
				} else if (aei.r > 0) {
					aei.r -= (int)(aei.cdelta * dms * 2.0);
					// Red snaps to 0 once it falls below 128, which kills the particle.
					if (aei.r < 128) { aei.r = 0; }
				}
				aei.c = new Color(aei.r, aei.g, aei.b);
			}
			
			// Update bounds
			if (aei.x < minX) { minX = aei.x; } else if (aei.x > maxX) { maxX = aei.x; }
			if (aei.y < minY) { minY = aei.y; } else if (aei.y > maxY) { maxY = aei.y; }
		}
		if (deadCount == items.length) alive = false;
		// The width is the leftmost and rightmost offsets added together.
		size.width = (int)(Math.abs(minX) + Math.abs(maxX));
		size.height = (int)(Math.abs(minY) + Math.abs(maxY));
	}
	
	protected void tickCheckBackCollision(long msNow)
	{
	}

	public void draw(Graphics g)
	{
		for (int i = 0; i < items.length; ++i) {
			AnimExplosionItem aei = items[i];
			if (aei.r != 0) {
				g.setColor(aei.c);
				g.fillRect((int)(x + aei.x), (int)(y + aei.y), aei.size, aei.size);
			}
		}
	}
	
	int radius;
	long prevTick = -1;
	AnimExplosionItem[] items;
	Random generator;
	static final double MAX_SPEED = 0.1;

}
