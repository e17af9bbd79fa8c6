/*
 * A benchmark applet. On start it loads the image list, builds an animation world from the
 * immediate, delay and count parameters, and starts a thread that fills the world with moving
 * ships and ticks it for about ten seconds. A label shows progress every 32 ticks, and the elapsed
 * time and world statistics are printed and shown when the run ends or stop clears the runner.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;
import java.util.Random;

public class Speedapl extends Applet implements Runnable
{
	public void init()
	{
		System.out.println( "init!");
	}

	public void start()
	{
		System.out.println( Thread.currentThread() + " start!");

		try 
		{
			ImageDir.initialize( getCodeBase(), "ImageDir.list");
		} catch ( Exception e)
		{
			e.printStackTrace();
		}
		setForeground( Color.white);
		setBackground( Color.red);

		world = new AnimWorld();

		// Only the presence of the immediate parameter matters; its value is just echoed in the
		// label.
		if ( (immediateP = getParameter( "immediate")) != null) 
			world.setImmediate( true);

		if ( (delayP = getParameter( "delay")) != null) 
			delay = Integer.parseInt( delayP);

		countP = getParameter( "count");

		setLayout( new BorderLayout());
		label = new Label( "Testing 10 seconds... " + delayP + " " + immediateP + " " + countP);
		add( "North", label);
		add( "Center", world);

		world.setBackground( Color.black);
		world.setImage( "smbg1");
		world.setBorderMode( AnimWorld.BM_BOUNCE);

		runner = new Thread( this);
		runner.start();
		System.out.println( "start done");
	}

	public void stop()
	{
		System.out.println( "stop!");
		if ( runner != null)
			runner.stop();
		runner = null;
	}

	public void destroy()
	{
		System.out.println( "destroy!");
	}

	public void run()
	{
		long tThisTick, tFirstTick, tNextTick;
		lastTick = System.currentTimeMillis();

		tThisTick = tFirstTick = System.currentTimeMillis();

		try
		{
			int x = 20, y = 20, count = 50;
			if ( countP != null)
				count = Integer.parseInt( countP);

			// The fixed seed gives every run the same ship velocities, each between -0.05 and 0.05
			// on both axes.
			Random r = new Random( 1);
			for ( int i = 0; i < count; ++i)
			{
				image = (AnimImage) world.createAnimObject( "AnimImage", "ship01");
				image.setAnimation( 1);
				image.setVelocity( 0.05 - 0.1 * r.nextDouble(), 0.05 - 0.1 * r.nextDouble());
				image.setPosition( x, y);
				world.addToWorld( image, AnimWorld.Z_TOPMOST);
				x += image.getSize().width + 8;
				// Ships are laid out in rows starting at x 20; once x passes 480, a new row starts
				// one ship height plus 8 further down.
				if ( x > 480)
				{
					x = 20;
					y += image.getSize().height + 8;
				}
			}

			world.tracker.waitForAll();
			world.fullUpdate();
		} catch ( Exception e)
		{
			e.printStackTrace();
			return;
		}

		// Statistics and the batch start time are taken only after images have loaded and the
		// first full redraw is done, so setup does not count toward the timing.
		world.resetStats();

		tNextTick = System.currentTimeMillis();
		long tFirstBatchTick = tNextTick;
		long batchCount = 0;
		while ( true)
		{
			if ( delay > 0)
			{
				try
				{
					Thread.sleep( delay);
				} catch ( InterruptedException e) {}
			}

			// Each tick is stamped with the time read after the previous tick ended.
			tThisTick = tNextTick;
			world.tick( tThisTick);
			lastTick = tThisTick;
			++batchCount;
			tNextTick = System.currentTimeMillis();
	  
			int	batchModulo = 32;
			if ( (batchCount % batchModulo) == 0)
			{
				label.setText( batchCount +
							   " ticks, " + (tNextTick - tFirstBatchTick) + " ms");
			}

			// The loop ends after 10000 ms of ticking, or on the next tick after stop sets runner
			// to null.
			if ( runner == null || tNextTick - tFirstBatchTick >= 10000)
			{
				System.out.println( "Time=" + (tNextTick - tFirstBatchTick));
				break;
			}
		}

		System.err.println( System.getProperty( "java.version") + " stats=" + 
							world.getStats());
		label.setText( (tNextTick - tFirstBatchTick) + " ms, " + world.getStats() + ", " + System.getProperty( "java.version"));
		runner = null;
	}

	public Thread	runner;
	AnimWorld		world;
	AnimImage		image;
	long			lastTick;
	Label			label;
	int				delay, count;
	String			delayP, immediateP, countP;
}
