/*
 * Turns keyboard state into the player's ship: turn keys pick the spin animation, thrust and brake
 * keys change velocity and place a flame object behind the ship, and fire keys launch missiles
 * held in a pool sized by missileLimit. Collisions end the ship with an explosion unless the
 * shield is up, and upgrades raise the missile count and range.
 */
import java.awt.Event;

// Player handles user input from keyboard and is the player's ship.
public class Player extends AnimImage
{ StarMinesWorld game;
  AnimFlame flame;				// Subobjekt
  public AnimObject explosion;
  public boolean warped;

  AnimObjectPool missiles;

  int missileLimit;
  String missileRange;
  long nextMissileTick;
  /**
   * Until game.tickNow passes this value collisions are ignored; reset sets it 1000 ahead.
   */
  long shieldEndTick;

  public void init(AnimWorld world, String[] args) throws Exception
  { super.init(world, args);
  
    game = (StarMinesWorld)world;
    // Create a flame
    flame = (AnimFlame)game.createAnimObject("AnimFlame", "30");
    new PlayerMissile();
    new AnimExplosion();
    reset();
  }

  protected void tickAnimation( long interTicks)
  { int newState = 0;
    if (game.keyDown[ 'x'] || game.keyDown[ Event.RIGHT])
      newState = -1;
    else if (game.keyDown[ 'z'] || game.keyDown[ Event.LEFT])
      newState = 1;
    if (getAnimation() != newState) setAnimation(newState);

    // Holding fire repeats a shot every 350 ticks while the pool has a free slot; releasing the
    // key resets the timer to now, so the next press fires on a later tick.
    if (game.keyDown[ ','] || game.keyDown[ ' '])
    { if (game.tickNow > nextMissileTick)
      { int index = missiles.freeSlot();
        if (index >= 0)
        { game.soundfx("zap");
          nextMissileTick = game.tickNow+350;

          // Add a missile to the animation world here
          double currentAngle = 2*Math.PI*getFrameFraction();
          // Missile speed on each axis is 0.2 plus the ship's own speed on that axis.
          double vx = 0.2 + Math.abs(this.vx);
          double vy = 0.2 + Math.abs(this.vy);
          double dx = Math.cos(currentAngle)*vx;
          double dy = -Math.sin(currentAngle)*vy;
          PlayerMissile missile = 
            (PlayerMissile)game.createAnimObject("PlayerMissile", missileRange);
          missile.setVelocity( dx, dy);
          missile.setDirection(currentAngle);
          game.addToWorld(missile, AnimWorld.Z_TOP);
          missiles.store(index,missile);

          // Two missiles:
          if (missileLimit > 7 && (index = missiles.freeSlot()) >= 0)
          { missile.setPosition(x + 100*dx-25*dy, y + 100*dy+25*dx);
            missile = (PlayerMissile)game.createAnimObject("PlayerMissile", missileRange);
            missile.setVelocity( dx, dy);
            missile.setPosition(x + 100*dx+25*dy, y + 100*dy-25*dx);
            missile.setDirection(currentAngle);
            game.addToWorld(missile, AnimWorld.Z_TOP);
            missiles.store(index,missile);
          } else
            missile.setPosition(x + 100*dx, y + 100*dy);
        }
      }
    }
    else nextMissileTick = game.tickNow;
    super.tickAnimation(interTicks);
  }

  protected void tickVelocity( long interTicks)
  { if (game.keyDown[ 'n'] || game.keyDown[ Event.DOWN])
    {  vx *= 0.99;
       vy *= 0.99;
    }

    if (game.keyDown[ 'm'] || game.keyDown[ Event.UP])
    { double currentAngle = 2*Math.PI*getFrameFraction();
      double dx = Math.cos(currentAngle);
      double dy = -Math.sin(currentAngle);
      // Thrust grows with game.delta: a delta of 40 adds 0.02 along the heading.
      double force = game.delta/2000.0;

      vx += dx*force;
      vy += dy*force;

      // Places the flame 25 units behind the ship's centre along the heading.
      flame.setPosition( x -25*dx, y -1 -25*dy);
      flame.setVelocity( vx, vy);
      flame.setDirection(currentAngle);

      // Add the flame subobject to the animation world at the position of this ship
      game.addToWorld(flame, AnimWorld.Z_BOTTOMMOST);
    } else game.removeFromWorld(flame);

    super.tickVelocity(interTicks);
  }

  public void collideWith( AnimObject other)
  {
    if (other instanceof Bonusoid || other instanceof BonusoidGem)
      return;

    // A warp counts only when its centre point lies inside the ship's bounds, and it never
    // destroys the ship.
    if (other instanceof Warp)
    { if (this.bounds.inside( (int)other.getX(), (int)other.getY()))
      { warped = true;
        game.trcln("Warped!");
      }
      return;
    }
    if (game.tickNow <= shieldEndTick ||
        other instanceof PlayerMissile) return;

    game.soundfx("explo");
    explosion = game.createAnimObject("AnimExplosion", 
      new String[] { "250", "350" });
    explosion.setPosition(x, y);
    game.addToWorld(explosion, AnimWorld.Z_TOPMOST);
    game.removeFromWorld(this);
    game.removeFromWorld(flame); // Should destroy the flame as well
    game.trcln("Died!");
  }

  /**
   * The pool is rebuilt only by reset and upgradeMissiles, so this limit takes effect there;
   * missiles already flying are killed now.
   */
  public void initGame()
  { missileLimit = 3;
    if (missiles != null)
      missiles.killAll();
    missileRange = Integer.toString(1000);
  }

  public void upgradeMissiles()
  { missileLimit++;
    // Range grows by 100 per upgrade and stops at 1600 once missileLimit reaches 9; the first
    // upgrade, from 3 to 4, gives 1100.
    int size = 7+Math.min(missileLimit, 9);
    missileRange = Integer.toString(size*100);
    missiles = new AnimObjectPool(missileLimit);
  }

  public void reset()
  { setVelocity( 0, 0);
    setFrame( 0); setAnimation( 0);
    shieldEndTick = game.tickNow + 1000;
    nextMissileTick = game.tickNow;
    warped = false;
    missiles = new AnimObjectPool(missileLimit);
  }
}
