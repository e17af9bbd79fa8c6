/**
 * Extends the tracker with its own choice of target and with missile fire in the velocity tick. It
 * picks a random gem while any exist, else a random bonusoid, and falls back to the player when
 * both lists are empty.
 */
public class BonusTracker extends Tracker {

public void init (AnimWorld world, String[] args) throws Exception {
	super.init(world, args);
}

long nextMissileTick;


protected void tickVelocity(long tick) {
	super.tickVelocity(tick);
	// Shoot at most once a second at a close target that is not a gem.
	if (Math.abs(deltaX) < 100 && Math.abs(deltaY) < 100) {
		if (!(target instanceof BonusoidGem) && game.tickNow > nextMissileTick) {
			nextMissileTick = game.tickNow + 1000;
			shootMissile("300");
		}
	}
}
	
protected void chooseTarget() {
	if (BonusoidGem.gems.size() > 0) {
		// Math.random is below 1, so the index always stays within the list.
		int i = (int) (BonusoidGem.gems.size() * Math.random());
		target = (AnimObject) BonusoidGem.gems.elementAt(i);
	} else if (Bonusoid.bonusoids.size() > 0) {
		int i = (int) (Bonusoid.bonusoids.size() * Math.random());
		target = (AnimObject) Bonusoid.bonusoids.elementAt(i);
	} else {
		target = game.player;
	}
	game.trcln("BonusTracker target=" + target);
}

}
