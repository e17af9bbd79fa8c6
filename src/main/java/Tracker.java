/**
 * Mine that turns one animation frame at a time toward the player and accelerates as it turns. The
 * frame index doubles as its heading, so the number of headings equals the frame count. Each tick,
 * tickVelocity aims at the target when it lies within a square of half-width radius, and
 * adjustDirection steps the heading and calls thrust. thrust sets a 100-unit timer, and while that
 * timer runs a flame is kept behind the mine. Parameter p[2] sets the radius (default 200) and
 * p[3] sets the flame distance, where -1 means no flame.
 */
public class Tracker extends BaseMine {
  AnimFlame flame;
  AnimObject target;
  int targetDirection;
  int radius;
  int steps;
  int direction;
  int flameDist;
  double deltaX;
  double deltaY;
  double dirAngle;
  double dirVx;
  double dirVy;
  long thrust;

  public void init( AnimWorld w, String[] p ) throws Exception {
    super.init( w, p );
    game = (StarMinesWorld)w;
    steps = getFrameCount();
    radius = 200;
    if ( p.length > 2 )
      radius = Integer.parseInt( p[2] );
    flameDist = -1;
    if ( p.length > 3 )
      flameDist = Integer.parseInt( p[3] );
    flame = (AnimFlame)game.createAnimObject( "AnimFlame", "30" );
    setAnimation( 0 );
    targetDirection = (int)(game.random.nextDouble()*steps);
    setDirection( (int)(game.random.nextDouble()*steps) );
    game.trcln( "dir="+direction );
    // Starts drifting slowly along its random initial heading.
    vx = dirVx*0.01;
    vy = dirVy*0.01;
  }

  protected void tickVelocity( long ms ) {
    super.tickVelocity( ms );
    if ( target == null || ! target.isAlive() )
      chooseTarget();
    deltaX = target.getX() - x;
    deltaY = target.getY() - y;
    if ( Math.abs( deltaX ) < radius && Math.abs( deltaY ) < radius ) {
      double dirangle = Math.atan2( deltaX, deltaY ) + Math.PI;
      // Worked example with 32 steps: a target straight below (deltaX 0, deltaY positive) gives
      // atan2 = 0, so dirangle = π and half of 32 is 16; adding the quarter offset of 8 gives
      // heading 24.
      targetDirection = (steps/4 + (int)(steps*(dirangle/(2*Math.PI)))) % steps;
    }
    adjustDirection();

    if ( thrust > 0 ) {
      if ( flameDist >= 0 ) {
        flame.setPosition( x-flameDist*dirVx, y-1-flameDist*dirVy );
        flame.setVelocity( vx, vy );
        flame.setDirection( dirAngle );
        flame.setLifetime( 10 );
        game.addToWorld( flame, AnimWorld.Z_BOTTOMMOST );
      }
      // The timer drains by game.delta each tick, and the flame is removed once it reaches zero.
      thrust -= game.delta;
    } else
      game.removeFromWorld( flame );
  }

  public void collideWith( AnimObject other ) {
    if ( other instanceof PlayerMissile || other instanceof Player ) {
      super.collideWith( other );
      // Removes the flame when the mine dies so it does not outlive it.
      if ( ! alive )
        game.removeFromWorld( flame );
    }
  }

  protected void adjustDirection() {
    int delta = targetDirection - direction;
    if ( delta == 0 )
      return;
    int newDir;
    // Turns the shorter way round, wrapping past zero; with 32 steps, a heading of 30 and a target
    // of 2 give delta -28, so the heading increments 30, 31, 0, 1, 2.
    if ( delta<0 && delta>-steps/2 || delta>0 && delta>steps/2 )
      newDir = direction > 0 ? direction-1 : steps-1;
    else
      newDir = direction < steps-1 ? direction+1 : 0;
    setDirection( newDir );
    thrust();
  }

  protected void thrust() {
    // Acceleration is proportional to game.delta, and each velocity axis is clamped to ±0.1.
    double thrust = game.delta/2000.0;
    vx += dirVx*thrust;
    if ( vx > 0.1 )
      vx = 0.1;
    else if ( vx < -0.1 )
      vx = -0.1;
    vy += dirVy*thrust;
    if ( vy > 0.1 )
      vy = 0.1;
    else if ( vy < -0.1 )
      vy = -0.1;
    this.thrust = 100;
  }

  protected void setDirection( int dir ) {
    direction = dir;
    setFrame( direction );
    dirAngle = 2*Math.PI*getFrameFraction();
    dirVx = Math.cos( dirAngle );
    dirVy = -Math.sin( dirAngle );
  }

  protected void chooseTarget() {
    target = game.player;
  }

  protected void shootMissile( String type ) { 
    game.soundfx( "zap2" );
    // The missile adds 0.2 to the mine's current speed on each axis and is spawned 100
    // velocity-units ahead along the heading.
    double mvx = dirVx * ( Math.abs( vx )+0.2 );
    double mvy = dirVy * ( Math.abs( vy )+0.2 );
    AnimMissile missile = (AnimMissile)game.createAnimObject( "AnimMissile", type );
    missile.setVelocity( mvx, mvy );
    missile.setPosition( x+100*mvx, y+100*mvy );
    missile.setDirection( dirAngle );
    game.addToWorld( missile, AnimWorld.Z_TOP );
  }
}
