/*
 * Plays an animation from a numbered run of image entries. init takes the first frame's name,
 * collects each following number of the same width until a lookup fails, and records the size of
 * every frame. tickAnimation advances the frame by direction once for each whole frame delay that
 * has passed, wrapping at both ends. draw blits the current frame into the object's bounds.
 * setFrame stops on a chosen frame, and setAnimation restarts timing from the world's current
 * tick.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.Vector;

public class AnimImage extends AnimObject {

	public void init(AnimWorld world, String args[]) throws Exception
	{
		this.world = world;
		
		String firstFrame = args[0];
		int last = firstFrame.length() - 1;
		int i;
		// Walks back over trailing digits, so i ends on the last non-digit character.
		for (i = last; i > 0 && Character.isDigit(firstFrame.charAt(i)); --i);
		frameEnt = ImageDir.getEntry(firstFrame);
		entries.addElement(frameEnt);
		world.tracker.addImage(frameEnt.imageCache, 2);
		// Frames are searched only when the name has trailing digits and a non-digit stem. For
		// example, "boom03" gives base "boom", two digits, and a first search for "boom04".
		if (i > 0 && i < last) {
			String base = firstFrame.substring(0, i + 1);
			int startN = Integer.parseInt(firstFrame.substring(i + 1)) + 1;
			int digits = last - i;
			ImageDirEntry nextEnt;
			do {
				nextEnt = ImageDir.getEntry(base + Util.zeroFill(startN, digits));
				if (nextEnt != null) {
					entries.addElement(nextEnt);
					++startN;
					++maxFrame;
				} else {
					break;
				}
			} while (true);
		}
		// This starts loading the frames queued with tracker ID 2; the level waits for them while
		// loading.
		world.tracker.checkID(2, true);
		sizes = new Dimension[entries.size()];
		for (int j = 0; j < entries.size(); ++j) {
			ImageDirEntry ide = (ImageDirEntry)entries.elementAt(j);
			sizes[j] = new Dimension(ide.w, ide.h);
		}
			
		// Makes size and sizes[0] the same object, so the initial bounds use the first frame's
		// size.
		size = sizes[0];	// This tells AnimObject the initial size
		world.trcln("AnimImage " + firstFrame + ": " + entries.size() + " frames");
	}
	
	/**
	 * Overrides getSize so that updateBounds follows the size of whichever frame is showing.
	 */
	public Dimension getSize() {
		return sizes[frame];
	}

	protected void tickAnimation(long ms)
	{
		super.tickAnimation(ms);
		
		// While paused, lastTick keeps pace with the clock, so resuming does not skip frames.
		if (direction == 0) {
			lastTick = ms;
			return;
		}
		
		long dms = ms - lastTick;
		frameEnt = (ImageDirEntry)entries.elementAt(frame);
		// Catches up on several frames in one tick. With a delay of 100 and dms 250, it advances
		// twice and carries 50 forward. Elapsed time that only equals the delay does not advance
		// the frame.
		while (dms > frameEnt.delay) {
			// Wrapping resets to the opposite end rather than taking a modulo, so a step larger
			// than 1 past the end lands on 0.
			if (frame + direction > maxFrame)
				frame = 0;
			else if (frame + direction < 0)
				frame = maxFrame;
			else
				frame += direction;
			lastTick += frameEnt.delay;
			dms -= frameEnt.delay;
			frameEnt = (ImageDirEntry)entries.elementAt(frame);
		}

	}

	public void draw(Graphics g)
	{
		world.blitter.drawImage(g, frameEnt.imageCache, bounds, frameEnt.x, frameEnt.y, world);
	}
	
	public int getFrameIndex()
	{
		return frame;
	}
	
	public int getFrameCount()
	{
		return maxFrame + 1;
	}
	
	public double getFrameFraction()
	{
		// For example, frame 2 of 4 gives 0.5.
		return frame / (maxFrame + 1.0);
	}
	
	public void setFrame(int frame)
	{
		if (frame < 0 || frame > maxFrame) throw new ArrayIndexOutOfBoundsException(frame);
		this.frame = frame;
		frameEnt = (ImageDirEntry)entries.elementAt(this.frame);
		direction = 0;
	}

	public int getAnimation()
	{
		return direction;
	}
	
	public void setAnimation(int direction)
	{
		this.direction = direction;
		lastTick = world.tickNow;
	}
	
	long lastTick;
	int frame;
	int maxFrame;
	int direction;
	ImageDirEntry frameEnt;
	Vector entries = new Vector();
	Dimension sizes[];

	static Toolkit toolkit = Toolkit.getDefaultToolkit();

}
