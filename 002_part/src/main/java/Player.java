import java.awt.Event;

/**
 *  Player, the object that exists so that we'll have
 *  a place to put all the keyboard codes to make the player
 *  move under user control.  Not very organized, nor
 *  very reusable, but it works.
 *
 *
 */
public class Player extends AnimImage {

	StarMinesWorld game;
	AnimFlame flame;
	public AnimObject explosion;
	public boolean warped;

	AnimObjectPool missiles;
	int missileLimit;
	String missileRange;

	long nextMissileTick;
	long shieldEndTick;

	/**
	 *  initialize graphics
	 */
	public void init(AnimWorld w, String params[]) throws Exception {
		super.init(w, params);

		game = (StarMinesWorld) w;

		// thrust flame
		flame = (AnimFlame) game.createAnimObject("AnimFlame", "30");

		// missile
		new PlayerMissile();

      // explosion
      new AnimExplosion();

      reset();
    }

	// translate keyboard events to various
	// effects related to the player
    protected void tickAnimation(long elapsed) {

	 	int play = 0;

 		// Right steers with -1 and left with +1, since frame direction is measured
 		// counter-clockwise.
 		if (game.keyDown['x'] || game.keyDown[Event.RIGHT])
	 		play = -1;
	 	else if (game.keyDown['z'] || game.keyDown[Event.LEFT])
	 		play = 1;

	 	if (getAnimation() != play)
	 		setAnimation(play);


	 	// was the comma or space key pressed?
	 	if (game.keyDown[','] || game.keyDown[' ']) {

			// allow missile to be launched again?
			if (game.tickNow > nextMissileTick) {

				// is there a missile slot available for use?
				int slot = missiles.freeSlot();
				// A negative slot means every pool entry is held by a live missile, so fire is
				// refused until one frees up.
				if (slot >= 0) {

		 			game.soundfx("zap");

					// space of time before another missile can be fired
					nextMissileTick = game.tickNow + 350;

					// figure out direction of missile from player direction
					double dir = getFrameFraction() * 2 * Math.PI;

					// compute the velocity of the missile from the player's speed
					double velx = Math.cos(dir) * (Math.abs(vx) + 0.2);
					// Screen y grows downward, so the sine is negated; the added 0.2 keeps a
					// missile moving even when the player is stationary.
					double vely = -Math.sin(dir) * (Math.abs(vy) + 0.2);

					// create a missile
					PlayerMissile miss = (PlayerMissile) game.createAnimObject("PlayerMissile", missileRange);
					miss.setVelocity(velx, vely);
					miss.setDirection(dir);
					game.addToWorld(miss, 3);

					// store missile to check for maximum
					missiles.store(slot, miss);

					// is more than one missile allowed, and is a second slot free?
					if (missileLimit > 7 && (slot = missiles.freeSlot()) >= 0) {
							// reposition first missile a bit to the left
							miss.setPosition(x + 100 * velx - 25 * vely, y + 100 * vely + 25 * velx);


							// create a missile
							miss = (PlayerMissile) game.createAnimObject("PlayerMissile", missileRange);
							miss.setVelocity(velx, vely);
							miss.setPosition(x + 100 * velx + 25 * vely, y + 100 * vely - 25 * velx);
							miss.setDirection(dir);
							game.addToWorld(miss, 3);


							// store this missile to check for maximum
							missiles.store(slot, miss);
					} else
						// single missile - move out beyond player
						miss.setPosition(x + 100 * velx, y + 100 * vely);


				}
			}
		} else
			// reenable missile
			nextMissileTick = game.tickNow;


		super.tickAnimation(elapsed);
    }


	/**
	*  Translate keyboard events as well as
	*  the player's current animation-driven
	*  direction to alter the player's vector
	*
	*/
	protected void tickVelocity(long elapsed) {

		// was the N key pressed?
		if (game.keyDown['n'] || game.keyDown[Event.DOWN]) {
			// slow down gradually
			vx *= 0.99;
			// Braking multiplies by 0.99 per tick, so speed decays toward zero but never reaches
			// it exactly.
			vy *= 0.99;
		}


		// was the M key pressed?
		if (game.keyDown['m'] || game.keyDown[Event.UP]) {

			// figure out direction from animation frame
			double dir = getFrameFraction() * 2 * Math.PI;
			double cosdir = Math.cos(dir);
			double sindir = -Math.sin(dir);
			// Thrust scales with the frame delta, e.g. a delta of 40 adds 0.02 to the speed along
			// the facing.
			double velocity = game.delta / 2000.0;

			// affect vx and vy by current animation frame
			vx += cosdir * velocity;
			vy += sindir * velocity;

			// The flame sits 25 units behind the ship and shares its velocity so it stays attached
			// while thrusting.
			flame.setPosition(x - cosdir * 25, y - 1 - sindir * 25);
			flame.setVelocity(vx, vy);
			flame.setDirection(dir);
			game.addToWorld(flame, 0);
		} else
			game.removeFromWorld(flame);

		super.tickVelocity(elapsed);
	}

	public void collideWith(AnimObject o) {
		if (o instanceof Bonusoid)
			// let bonusoid deal with it.
			// we just don't want to destroy ourself unnecessarily...
			return;

		if (o instanceof BonusoidGem)
			return;


		if ((Object) o instanceof Warp) {
			// A warp only counts once its centre lies inside the player's bounds; mere overlap of
			// edges is ignored.
			if (bounds.inside((int) o.getX(), (int) o.getY())) {
				warped = true;
				game.trcln("Warped!");
				return;
			}
		}

		else if (game.tickNow > shieldEndTick) {
			// The empty statement is deliberate: the player's own missiles never kill it.
			if (o instanceof PlayerMissile);
				// ignore our own missiles

			else {
				// destroy this object
				game.soundfx("explo");

				// create an explosion object
				String l[] = {"250", "350"};
				explosion = game.createAnimObject("AnimExplosion", l);
				explosion.setPosition(x, y);
				game.addToWorld(explosion, 4);

				// we're dead, so remove ourself from game
				game.removeFromWorld(this);
				game.removeFromWorld(flame);
				game.trcln("Died!");
			}
		}
	}

	// call when trying to start a game
	public void initGame() {

		missileLimit = 3;

		// destroy any missiles
		if (missiles != null)
			missiles.killAll();

		missileRange = "1000";
	}

	// enhance missiles (allow another to fire)
	public void upgradeMissiles() {
		missileLimit++;

		// determine missile range
		missileRange = Integer.toString((7+Math.min(missileLimit, 9)) * 100);

		// reallocate missile slots
		missiles = new AnimObjectPool(missileLimit);
	}


	// call to allow continuation between levels
	public void reset() {
		// remove all motion
		setVelocity(0, 0);
		setFrame(0);

		// no keys are pressed yet
		setAnimation(0);
		// Gives one second of shield after each reset during which collisions do no harm.
		shieldEndTick = game.tickNow + 1000;
		nextMissileTick = game.tickNow;
		warped = false;

		// Rebuilds the missile pool, discarding any references to missiles from the previous
		// level.
		missiles = new AnimObjectPool(missileLimit);
	}


}
