/**
 * A mine that drifts at a speed set by its arguments and the game level, and explodes when hit by
 * a missile or the player, or when the player warps. Each explosion puts an explosion object on
 * the topmost plane at the mine's position and marks the mine dead, so the world's next update
 * removes it.
 */
public class BaseMine extends AnimImage {

public void init (AnimWorld world, String[] arg) throws Exception {
	super.init(world, arg);
	game = (StarMinesWorld) world;
	if (arg.length > 1) {
		score = Integer.parseInt(arg[1]);
	}
	int xspeed = 1;
	int yspeed = 1;
	if (arg.length > 2) {
		xspeed = Integer.parseInt(arg[2]);
	}
	if (arg.length > 3) {
		yspeed = Integer.parseInt(arg[3]);
	}
	game.randomLocation(this);
	// Speed grows with the level. With a speed factor of 1 at level 2, vx is 0.01 + 0.002 plus at
	// most 0.0001 of random jitter, which is about 0.012.
	vx = xspeed * (0.01+ 0.001 * game.scorebox.getLevel() + 0.0001 * game.random.nextDouble());
	vy = yspeed * (0.01+ 0.001 * game.scorebox.getLevel() + 0.0001 * game.random.nextDouble());
	setAnimation(1);
}

protected void tickAnimation(long tickNow) {
	if (game.player.warped) {
		killMine();
	}
	super.tickAnimation(tickNow);
}


/**
 * The mine explodes when hit by a missile or the player;
 * the player scores when it was the player or a player missile.
 */
public void collideWith(AnimObject with) {
	if (with instanceof AnimMissile || with instanceof Player) {
		killMine();
		if (with instanceof PlayerMissile || with instanceof Player) {
			game.scorebox.incScore(score);
		}
	}
}

protected void killMine() {
	String args[] = {"50", "40"};
	
	game.soundfx("explo");
	
	AnimObject explosion = world.createAnimObject ("AnimExplosion", args);
	explosion.setPosition(x, y);
	world.addToWorld(explosion, AnimWorld.Z_TOPMOST);
	alive = false;
}

int score = 100;
StarMinesWorld game;

}
