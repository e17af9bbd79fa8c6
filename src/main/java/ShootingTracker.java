/**
 * A tracker that runs its normal velocity update and then fires a missile with range "1000" while
 * deltaX and deltaY are both under half its radius, at most once every limit ticks (500 by
 * default, or the fifth argument).
 */
public class ShootingTracker extends Tracker
{
	public ShootingTracker()		{}

	@Override
	public void init( AnimWorld w, String[] args) throws Exception
	{
		super.init( w, args);
		limit = 500;
		if ( args.length > 4)
			limit = Integer.parseInt( args[4]);
		game.trcln( "Shooting limit:" + limit);
	}

	@Override
	protected void tickVelocity( long tNow)
	{
		super.tickVelocity( tNow);
		// Fire while close enough, at most once per limit.
		if ( Math.abs( deltaX) < radius/2 &&
			 Math.abs( deltaY) < radius/2)
		{
			if ( game.tickNow > nextMissileTick) 
			{
				nextMissileTick = game.tickNow + limit;
				shootMissile( "1000");
			}
		}
	}

	int			limit;
	long		nextMissileTick;
}
