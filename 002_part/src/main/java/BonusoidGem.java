import java.util.Vector;

/**
 *
 *	A bonusoid gem is an extra-bonus object capable of adding an extra level to the
 *	bonusoid life tracker.
 */

class BonusoidGem extends AnimImage {
	StarMinesWorld game;

   static public Vector gems = new Vector();

   public BonusoidGem() {}

	/**
	 * Registers the gem with the world, also constructing a BonusTracker so that class is loaded
	 * before any collision test against it.
	 */
	public void init(AnimWorld w, String params[]) throws Exception {
		super.init(w, params);
		game = (StarMinesWorld) w;

		new BonusTracker();

		game.trcln("gem init:"+this);
	}


	public void collideWith(AnimObject o) {
		if (o instanceof AnimMissile) {
			game.soundfx("tinyexp");

			String params[] = {"10", "10"};
			AnimObject expl = (AnimObject) world.createAnimObject("AnimExplosion", params);
			expl.setPosition(x, y);
			game.addToWorld(expl, 4);

			// A missile hit only destroys the gem; it never counts toward the bonusoid total or
			// the score.
			alive = false;

			// remove this from the list of active gems
			gems.removeElement(this);

			game.scorebox.setStatus("Bonusoid destroyed!");
			game.trcln("Destroyed "+this);
			return;
		}

		else if (o instanceof Player  || (Object) o instanceof BonusTracker) {
			// collected by the player or lost to the tracker
			game.soundfx("swip");
			// Both outcomes remove the gem, but only the Player branch below adds a bonusoid and
			// 1000 points.
			if (o instanceof Player)
				game.scorebox.setStatus("Bonusoid collected!");
			else
				game.scorebox.setStatus("Bonusoid lost!");

			// remove this gem
			alive = false;
			game.trcln("Collected "+this);

			// remove this from the list of active gems
			gems.removeElement(this);

			// if just the player, increment the bonusoid tracker
			if (o instanceof Player) {
				game.scorebox.incBonusoids(1);
				game.scorebox.incScore(1000);
			}

			return;
		}


	}
}
