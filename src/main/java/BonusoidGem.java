/*
 * Collectable gem that lives in the static gems list once a Bonusoid releases it. A missile hit
 * destroys it with a small explosion and no reward. A touch from the Player or a BonusTracker
 * removes it, but only the Player earns the 1000 points and the collected-bonusoid count.
 */
import java.util.Vector;

/**
 * Small object loose in universe that the player can collect to
 * get extra points.
 */
class BonusoidGem extends AnimImage {
    StarMinesWorld game;
    public void init(AnimWorld world, String []args) throws Exception {
	super.init(world, args);
	game = (StarMinesWorld)world;
	new BonusTracker();
	game.trcln("gem init:"+this);
    }
    public void collideWith(AnimObject ot) {
	if (ot instanceof AnimMissile) {
	    game.soundfx("tinyexp");
	    String args[] = { "10", "10" };
	    AnimObject ex = world.createAnimObject("AnimExplosion", args);
	    ex.setPosition(x, y);
	    game.addToWorld(ex, AnimWorld.Z_TOPMOST);
	    alive = false;
	    // Leaving the shared list, together with clearing alive, takes the gem out of play.
	    gems.removeElement(this);
	    game.scorebox.setStatus("Bonusoid destroyed!");
	    game.trcln("Destroyed "+this);
	    return;
	}
	// A BonusTracker collision counts as lost: the gem is removed with no score.
	if (ot instanceof Player || ot instanceof BonusTracker) {
	    game.soundfx("swip");
	    if (ot instanceof Player)
		game.scorebox.setStatus("Bonusoid collected!");
	    else
		game.scorebox.setStatus("Bonusoid lost!");
	    alive = false;
	    game.trcln("Collected "+this);
	    gems.removeElement(this);
	    // Player collected bonusoid?
	    if (ot instanceof Player) {
		game.scorebox.incBonusoids(1);
		game.scorebox.incScore(1000);
	    }
	}
    }
    public static Vector gems = new Vector();
}
