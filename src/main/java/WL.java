import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window listener of the standalone programs' frames.
 */
class WL extends WindowAdapter
{
	/**
	 * Exiting here also ends any animation thread that is still running.
	 */
	public void windowClosing( WindowEvent e)
	{
		// Closing the window ends the whole program.
		System.exit( 0);
	}
}
