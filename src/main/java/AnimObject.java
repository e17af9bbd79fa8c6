/*
 * Base class for world objects that move and draw. Each has a centre position, an integer box
 * around it, a velocity applied per unit of world.delta, an optional lifetime and a depth value.
 * tick runs the hooks in a fixed order and then recomputes the bounds; subclasses override the
 * hooks and getSize. A caller can cover both the old and new area: saveBounds keeps the current
 * box as bounds0, and updateBounds makes boundsUnion span it together with the new box.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class AnimObject {

	public AnimObject()
	{
		// The counter is shared by all classes, so every name is unique within a run.
		this.name = getClass().getName() + (objIndex++);
	}
	
	public void init(AnimWorld world, String args[]) throws Exception
	{
		this.world = world;
		size = new Dimension(32, 32);
		bounds = new Rectangle(size);
	}
	
	public void setPosition(double x, double y) { this.x = x; this.y = y; updateBounds(); }
	public void setVelocity(double vx, double vy) { this.vx = vx; this.vy = vy; }
	
	public double getX() { return x; }
	public double getY() { return y; }
	public int getZ() { return z; }
	public void setZ(int z) { this.z = z; }
	public double getVx() { return vx; }
	public double getVy() { return vy; }
	public Dimension getSize() { return size; }
	public Rectangle getBounds() { return bounds; }
	public void saveBounds() { bounds0 = bounds; bounds = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height); }	// Otherwise the last set of bounds will be modified in updateBounds()
	public Rectangle getBounds0() { return bounds0; }
	public Rectangle getBoundsUnion() { return boundsUnion; }
	public boolean isAlive() { return alive; }
	public void kill() { alive = false; }
	
	public void setLifetime(long msLifetime)
	{
		lifetime = msLifetime;
	}
	
	public void tick(long msNow)
	{
		// The hooks run in order: animation, which may end the lifetime or change the size, then
		// movement, background collision and velocity. updateBounds runs last, so the box reflects
		// the final position.
		tickAnimation(msNow);
		tickLocation(msNow);
		tickCheckBackCollision(msNow);
		tickVelocity(msNow);
		updateBounds();
	}
	
	public void collideWith(AnimObject victim)
	{
	}
	
	public void bounceX(double dx)
	{
		vx = -vx;
		// Reflects the position across the line at dx; for example, x 105 with dx 100 becomes 95.
		x -= (x - dx) * 2.0;
		updateBounds();
	}
	
	public void bounceY(double dy)
	{
		vy = -vy;
		y -= (y - dy) * 2.0;
		updateBounds();
	}
	
	public void draw(Graphics g)
	{
		g.setColor(Color.green);
		g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public String toString()
	{
		return name + "(" + x + "," + y + "," + vx + "," + vy + ")";
	}

	final public String name;
	protected double x;
	protected double y;
	protected double vx;
	protected double vy;
	protected int z = AnimWorld.Z_NONE;
	protected long lifetime = -1;
	protected boolean alive = true;
	protected AnimWorld world;
	protected Dimension size;
	protected Rectangle bounds = new Rectangle(0, 0, 0, 0);
	/**
	 * bounds0 starts as the same object as bounds, so until saveBounds runs the union is just the
	 * current box.
	 */
	protected Rectangle bounds0 = bounds;
	protected Rectangle boundsUnion = new Rectangle(0, 0, 0, 0);
	
	protected void tickAnimation(long msNow)
	{
		// A negative lifetime means unlimited. Otherwise it counts down by world.delta, and the
		// object dies once it reaches 0.
		if (lifetime < 0) return;
		lifetime -= world.delta;
		if (lifetime <= 0) alive = false;
	}
	
	protected void tickLocation(long msNow)
	{
		x += (world.delta * vx);
		y += (world.delta * vy);
	}

	protected void tickCheckBackCollision(long msNow)
	{
		world.handleBackCollision(this);
	}
	
	protected void tickVelocity(long msNow)
	{
	}
	
	protected Rectangle updateBounds()
	{
		size = getSize();
		// Centres the box on the truncated position; for example, width 9 at x 50 puts the left
		// edge at 46.
		bounds.x = boundsUnion.x = (int)x - (size.width / 2);
		bounds.y = boundsUnion.y = (int)y - (size.height / 2);
		bounds.width = boundsUnion.width = size.width;
		bounds.height = boundsUnion.height = size.height;
		boundsUnion.add(bounds0);
		return bounds;
	}

	private static int objIndex = 1;
}
