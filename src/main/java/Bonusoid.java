/*
 * Places a bonus container at a random spot in the StarMinesWorld and adds it to the shared
 * bonusoids list. It also raises the scorebox's bonusoid maximum by four. During init it builds
 * four BonusoidGem objects with fixed velocities and holds them unplaced. A missile hit replaces
 * the container with an explosion and releases those gems at its position, adding them to the
 * world and to BonusoidGem.gems.
 */
import java.util.Vector;

/**
 * Small object that will release a fixed number of BonusoidGem
 * objects once shot.
 */
public class Bonusoid extends AnimImage {
    StarMinesWorld game;
    public void init(AnimWorld world, String []args) throws Exception {
	super.init(world, args);
	game = (StarMinesWorld)world;
	setAnimation(1);
	game.scorebox.incBonusoidsMax(4);
	game.randomLocation(this);
	bonusoids.addElement(this);
	// Velocities are scaled by 0.1, so (2, 1) becomes (0.2, 0.1); the four pairs send the gems in
	// four different directions.
	initGem(2, 1);
	initGem(1, -2);
	initGem(-2, 1);
	initGem(-1, -2);
    }
    public void collideWith(AnimObject ot) {
	if (ot instanceof AnimMissile) {
	    game.scorebox.setStatus("Bonusoid container opened!");
	    game.soundfx("explo");
	    String []args = { "50", "50" };
	    AnimObject ex = world.createAnimObject("AnimExplosion", args);
	    ex.setPosition(x, y);
	    game.addToWorld(ex, AnimWorld.Z_TOPMOST);
	    alive = false;
	    bonusoids.removeElement(this);
	    for (int i = 0; i < count; i++) {
		BonusoidGem.gems.addElement(gems[i]);
		gems[i].setPosition(x, y);
		game.addToWorld(gems[i], AnimWorld.Z_DEFAULT);
	    }
	    return;
	}
    }
    void initGem(double velx, double vely) {
	BonusoidGem g = (BonusoidGem)
	    world.createAnimObject("BonusoidGem", "bonusgem");
	g.setVelocity(velx * 0.1, vely * 0.1);
	// The gems array holds exactly four, matching incBonusoidsMax(4); a fifth call would overflow
	// it.
	gems[count++] = g;
    }
    BonusoidGem []gems = new BonusoidGem[4];
    int count;
    public static Vector bonusoids = new Vector();
}
