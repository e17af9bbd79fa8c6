/**
 * Drives a mine by a script string: on ticks where game.newTenth is set, path letters turn its
 * heading among 16 fixed directions, change its speed or end the tick, and vx and vy are rebuilt
 * from shared cosine and sine tables. bounceX and bounceY mirror the heading index so that later
 * turns start from the bounced course.
 */
public class PathMine extends BaseMine
{ public static final int DIRECTIONS = 16;
  /**
   * Unit vector for each direction index, built by the first init and shared by all instances;
   * index i stands for the angle 2*pi*i/16.
   */
  static double[] vxf = null;
  static double[] vyf = null;

  double velocity;
  int dirIndex, repeat, pathIndex;
  String path;

  public void init(AnimWorld world, String[] args) throws Exception
  { super.init(world, new String[] { args[0] });
    path = args[2];
    
    if (vxf == null)
    { vxf = new double[DIRECTIONS];
      vyf = new double[DIRECTIONS];
      for (int i=0; i<DIRECTIONS; i++)
      { double dir = (2*Math.PI*i)/DIRECTIONS;
        vxf[i] = Math.cos(dir);
        vyf[i] = Math.sin(dir);
      }
    }
    dirIndex = (int)((DIRECTIONS-1)*game.random.nextDouble());
    game.randomLocation(this);
    velocity = 0;
    setAnimation(1);
  }

  public void setDirection(int dirIndex)
  { this.dirIndex = dirIndex;
  }

  /**
   * Mirrors the heading left to right: index 2 becomes 6, and index 10 becomes 16-(10-8) = 14.
   */
  public void bounceX( double vx)
  { if (dirIndex <= DIRECTIONS/2) dirIndex = DIRECTIONS/2 - dirIndex;
    else dirIndex = DIRECTIONS - (dirIndex - DIRECTIONS/2);
    super.bounceX(vx);
  }

  /**
   * Mirrors the heading top to bottom: index 3 becomes 13.
   */
  public void bounceY( double vy)
  { if (dirIndex != 0) dirIndex = DIRECTIONS - dirIndex;
    else dirIndex = DIRECTIONS-1;
    super.bounceY(vy);
  }

  protected void tickVelocity( long interTicks)
  { super.tickVelocity(interTicks);
    if (game.newTenth)
    { int maxElems = 0; // Path elements are processed until an 'i' element ends this tick
      // A leading digit makes its element last that many passes before pathIndex moves on, and
      // every element except i keeps the loop going, so 3x turns three steps within one tick while
      // 3i waits three tenths.
      do
      { if (Character.isDigit(path.charAt(pathIndex)))
          repeat = path.charAt(pathIndex++)-'0';
        maxElems++;
        switch (path.charAt(pathIndex))
        {
          case 'i':                       // i End processing for this tick
            maxElems--;
            break;
          case 'z':                       // z Turn one direction step back
            dirIndex--;
            if (dirIndex < 0) dirIndex = DIRECTIONS-1;
            break;
          case 'x':                       // x Turn one direction step forward
            dirIndex++;
            if (dirIndex >= DIRECTIONS) dirIndex = 0;
            break;
          case 'm':                       // m Speed up
            velocity += 0.01 + 0.001*game.scorebox.getLevel();
            break;
          case 'n':                       // n Slow down
            velocity -= 0.01 + 0.001*game.scorebox.getLevel();
            break;
          case 'l':                       // l Loop start
            break;
          default:
            game.trcln("PathMine: unknown path element:"+path.charAt(pathIndex));
            break;
        }
        vx = vxf[dirIndex]*velocity;
        vy = vyf[dirIndex]*velocity;
        repeat--;
        if (repeat < 1)
        { pathIndex++;
          if (pathIndex >= path.length())
          { pathIndex = path.indexOf('l');
            if (pathIndex < 0) pathIndex = 0;
          }
        }
      } while (maxElems-- > 0);
    }
  }
}
