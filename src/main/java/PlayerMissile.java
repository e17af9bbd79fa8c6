/*
 * Green missile fired by the player: it ignores the player's ship, and any other hit ends it,
 * adding a small explosion when the other object is a missile.
 */
import java.awt.Color;

public class PlayerMissile extends AnimMissile
{ StarMinesWorld game;

  public void init(AnimWorld world, String[] args) throws Exception
  { super.init( world, args);
    this.setColor(Color.green);
    game = (StarMinesWorld)world;
  }

  public void collideWith( AnimObject other)
  {
    if (other instanceof Player) return;

    alive = false;
    if (other instanceof AnimMissile)
    { game.soundfx("tinyexp");
      String[] args = new String[] {"10", "10" };
      AnimObject explosion = world.createAnimObject("AnimExplosion", args);
      explosion.setPosition(x,y);
      game.addToWorld(explosion, AnimWorld.Z_TOPMOST);
    }
  }
}
