/**
 * A mine that, when hit by a missile or the player, shows a small explosion, marks itself dead and
 * spawns splitCount BaseMine parts built from partName and its own score. Each part starts at its
 * position with its velocity plus up to 0.05 of random change per axis.
 */
public class Splitter extends BaseMine
{
	public Splitter()			{}

	@Override
	public void init( AnimWorld w, String[] args) throws Exception
	{
		super.init( w, args);
		game = (StarMinesWorld) w;
		// Both args[4] and args[5] are required; a shorter array throws here and init fails.
		splitCount = Integer.parseInt( args[4]);
		partName = args[5];
	}

	@Override
	public void collideWith( AnimObject with)
	{
		if ( with instanceof AnimMissile ||
			 with instanceof Player)
		{
			String[] args = { "30", "30" };

			game.soundfx( "tinyexp");
			AnimObject e = world.createAnimObject( "AnimExplosion", args);
			e.setPosition( x, y);
			world.addToWorld( e, AnimWorld.Z_TOPMOST);
			alive = false;

			String[] args2 =
			{
				partName,
				Integer.toString( score),
				"0",
				"0",
			};

			for ( int i = 0; i < splitCount; ++i)
			{
				AnimObject o = world.createAnimObject( "BaseMine", args2);
				o.setPosition( getX(), getY());
				o.setVelocity( getVx() + (0.05 - Math.random() * 0.1),
							   getVy() + (0.05 - Math.random() * 0.1));
				world.addToWorld( o, AnimWorld.Z_DEFAULT);
			}
		}
	}

	int					splitCount;
	String				partName;
	StarMinesWorld		game;
}
