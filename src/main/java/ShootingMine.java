/**
 * A mine that fires sideways missiles: on every second wrap of its animation it plays a sound and
 * spawns a missile perpendicular to its motion, switching sides with each shot. Player missiles
 * only hit it during the first half of its animation, and later ones merely cause a small
 * explosion.
 */
public class ShootingMine extends BaseMine
{
	public ShootingMine()		{}

	@Override
	public void init( AnimWorld w, String[] args) throws Exception
	{
		super.init( w, args);
		// The missile range defaults to "500" and is passed to the missile as a string, unparsed.
		range = "500";
		if ( args.length > 4)
			range = args[4];
		count = 0;
	}

	@Override
	protected void tickAnimation( long tNow)
	{
		int prevFrame = frame;
		super.tickAnimation( tNow);

		// Animation wrapped around; shoot on every second cycle.
		if ( prevFrame > frame)
		{

			if ( ++count == 2)
			{
				count = 0;
				game.soundfx( "zap2");

				// Shoot perpendicular to the movement, alternating sides.
				double vx2 = vy * 10.0,
					   vy2 = vx * 10.0;

				if ( other)
					vx2 = -vx2;
				else
					vy2 = -vy2;

				other = !other;

				AnimMissile m = (AnimMissile) game.createAnimObject( "AnimMissile", range);
				m.setVelocity( vx2, vy2);
				// With vx 0.1, vy 0 and other false, the missile moves at (0, -1.0) and starts at
				// (x, y - 100), clear of the mine.
				m.setPosition( x + 100 * vx2, y + 100 * vy2);
				m.setDirection( Math.atan2( vx, vy) + Math.PI);
				game.addToWorld( m, AnimWorld.Z_TOP);
			}
		}
	}

	@Override
	public void collideWith( AnimObject o)
	{
		// Player missiles are handled normally only in the first half of the animation.
		if ( o instanceof PlayerMissile)
		{
			if ( frame < maxFrame/2)
				super.collideWith( o);
			else
			{
				String[] args = { "30", "30" };

				game.soundfx( "tinyexp");
				AnimObject e = world.createAnimObject( "AnimExplosion", args);
				e.setPosition( x, y);
				world.addToWorld( e, AnimWorld.Z_TOPMOST);
			}
		}
		else
		if ( o instanceof Player)
		{
			super.collideWith( o);
		}
	}

	boolean		other = false;
	int			count;
	String		range;
}
