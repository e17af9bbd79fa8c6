/*
 * Draws a missile as a short line whose slant follows its heading. setDirection sizes the bounds
 * to the heading's horizontal and vertical reach and records the quarter turn the heading falls
 * in. bounceX and bounceY remap that quarter through lookup tables before the base class reflects
 * the motion. draw then picks the diagonal of the bounds that matches. The lifetime is 2000 unless
 * the first argument sets it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class AnimMissile extends AnimObject {

	public void init(AnimWorld world, String args[]) throws Exception
	{
		size = new Dimension((int)LENGTH, (int)LENGTH);
		this.world = world;
		int lifetime = 2000;
		if (args.length > 0) lifetime = Integer.parseInt(args[0]);
		setLifetime(lifetime);
	}

	public void bounceX(double bounceX)
	{
		// Swaps 0 with 1 and 2 with 3, mirroring left and right.
		quadrant = quadBounceX[quadrant];
		super.bounceX(bounceX);
	}
	
	public void bounceY(double bounceY)
	{
		// Swaps 0 with 3 and 1 with 2, mirroring up and down.
		quadrant = quadBounceY[quadrant];
		super.bounceY(bounceY);
	}
	
	public void draw(Graphics g)
	{
		g.setColor(color);
		// Quadrant 0 runs from bottom-left to top-right, the upward-right direction on screen.
		switch (quadrant) {
		case 0:
			g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width - 1, bounds.y);
			break;
		case 1:
			g.drawLine(bounds.x + bounds.width - 1, bounds.y + bounds.height - 1, bounds.x, bounds.y);
			break;
		case 2:
			g.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x, bounds.y + bounds.height - 1);
			break;
		case 3:
			g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
			break;
		default:
			world.trcln("AnimMissile.draw invalid quad " + quadrant);
			break;
		}
	}
	
	public void setDirection(double theta)
	{
		// The +1 keeps each side at least one pixel; for example, theta 0 gives 9 by 1.
		size.width = (int)(Math.abs(Math.cos(theta) * LENGTH)) + 1;
		size.height = (int)(Math.abs(Math.sin(theta) * LENGTH)) + 1;
		updateBounds();		// Since we modified our size
		// Quadrant is theta in whole quarter turns, wrapped to 0..3; for example theta 2.0 gives 1
		// and theta -2.0 gives 2.
		quadrant = ((int)Math.floor((theta / Math.PI) * 2.0) % 4 + 4) % 4;
	}
	
	public void setColor(Color c)
	{
		color = c;
	}

	Color color = Color.yellow;
	int quadrant;

	int[] quadBounceX = {
		1, 0, 3, 2
	};
	int[] quadBounceY = {
		3, 2, 1, 0
	};
	
	static final double LENGTH = 8.0;
}
