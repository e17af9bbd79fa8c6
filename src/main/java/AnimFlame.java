/*
 * Draws a flame as three pairs of lines in red, yellow and white. Each pair starts at the two ends
 * of a short base set across the heading. The pairs reach out to full, half and third radius.
 * setDirection turns the heading by half a turn, precomputes the offsets and resizes the bounds. A
 * repeat call with the same heading only picks a new jitter between 0.75 and 1, which scales the
 * line tips. The empty tickAnimation means no lifetime countdown or particle fade runs.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Random;

public class AnimFlame extends AnimExplosion {
	
	public void init(AnimWorld world, String args[]) throws Exception
	{
		radius = Integer.parseInt(args[0]);
		size = new Dimension(radius * 2, radius * 2);
		this.world = world;
		prevTick = world.tickNow;
		generator = new Random();
	}

	public void tickAnimation(long ms)
	{
	}

	public void setDirection(double theta)
	{
		theta -= Math.PI;
		if (theta == this.theta) {
			// jitter stays 0 until the first repeated heading, so the first frames draw the tips
			// at the base's centre.
			jitter = 1.0 - (generator.nextDouble() / 4.0);
			return;
		}
		this.theta = theta;
		dx0 = radius * Math.cos(theta);
		// The sine is negated because screen y grows downward.
		dy0 = radius * -Math.sin(theta);
		// radius/2 and radius/3 use integer division; for example, radius 10 gives lengths 5 and
		// 3.
		dx1 = (radius/2) * Math.cos(theta);
		dy1 = (radius/2) * -Math.sin(theta);
		dx2 = (radius/3) * Math.cos(theta);
		dy2 = (radius/3) * -Math.sin(theta);
		// A quarter turn back from the heading gives the base's crosswise direction.
		double t = theta - Math.PI / 2.0;
		dx = (radius/8) * Math.cos(t);
		dy = (radius/8) * -Math.sin(t);
		// The +2 keeps the bounds from collapsing to zero.
		size.width = (int)(Math.abs(dx * 2) + Math.abs(dx0)) + 2;
		size.height = (int)(Math.abs(dy * 2) + Math.abs(dy0)) + 2;
		updateBounds();		// Since we modified our size
	}
	
	public void draw(Graphics g)
	{
		// Shifts the drawing centre back by the half-radius offset.
		double cx = x - dx1;
		double cy = y - dy1;
		double j = jitter;

		g.setColor(Color.red);	// Outermost fringe
		g.drawLine((int)(cx+dx), (int)(cy+dy), (int)(cx+(dx0*j)), (int)(cy+(dy0*j)));
		g.drawLine((int)(cx-dx), (int)(cy-dy), (int)(cx+(dx0*j)), (int)(cy+(dy0*j)));

		g.setColor(Color.yellow);	// Middle fringe
		g.drawLine((int)(cx+dx), (int)(cy+dy), (int)(cx+(dx1*j)), (int)(cy+(dy1*j)));
		g.drawLine((int)(cx-dx), (int)(cy-dy), (int)(cx+(dx1*j)), (int)(cy+(dy1*j)));

		g.setColor(Color.white);	// Innermost fringe
		g.drawLine((int)(cx+dx), (int)(cy+dy), (int)(cx+(dx2*j)), (int)(cy+(dy2*j)));
		g.drawLine((int)(cx-dx), (int)(cy-dy), (int)(cx+(dx2*j)), (int)(cy+(dy2*j)));
	}
	
	double theta = Double.NaN;	// No heading yet: the first setDirection always computes
	double dx0, dx, dx1, dx2;
	double dy0, dy, dy1, dy2;
	double jitter;
	int radius;
	long prevTick = -1;

}
