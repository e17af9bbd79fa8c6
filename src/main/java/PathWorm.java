/**
 * A worm is a head PathMine and a chain of tail segments that replay the positions of the segment
 * ahead.
 */
public class PathWorm extends PathMine
{ double[] xt, yt;
  int delay, leaderIndex, index;
  PathWorm leader;

  public void init(AnimWorld world, String[] args) throws Exception
  {
    super.init(world, args);
         
    // args[3] is the tail length and the optional args[4] is the start delay in tenths.
    int tail = Integer.parseInt(args[3]);
    if (args.length > 4)
      delay = Integer.parseInt(args[4]);
    else delay = 1;     // Default start delay
    // The history ring covers half of the target rate in frames, so the ring size sets the spacing
    // between segments.
    int historySize = game.getTargetRate()/2;
    xt = new double[historySize];
    yt = new double[historySize];
    leader = null;
    leaderIndex = 0;
    index = 0;

    if (tail > 0)
    { PathWorm[] segments = new PathWorm[tail];
      // Segments get tail 0 so they spawn no tails of their own, and their delay is 2 more than
      // this one's.
      String[] newArgs = new String[] {
              args[0], args[1], args[2], "0", Integer.toString(2+delay) };
      for (int i=tail-1; i>=0; i--)
      { segments[i] = (PathWorm)world.createAnimObject("PathWorm", newArgs);
        segments[i].setPosition(x,y);
        segments[i].setDirection(dirIndex);
        segments[i].setFrame( (i+1)%segments[i].getFrameCount() );
        segments[i].setAnimation(1);
        world.addToWorld(segments[i], AnimWorld.Z_DEFAULT);
      }
      // Each segment follows the one ahead of it, the first follows the head:
      segments[0].leader = this;
      for (int i=1; i<tail; i++)
        segments[i].leader = segments[i-1];
    }
  }

  protected void tickVelocity( long interTicks)
  {
    // A segment whose leader is gone waits out its delay and then follows the path on its own.
    if (leader == null || !leader.isAlive())
    { if (delay > 0)
      { if (game.newTenth)
          delay--;
      } else // Without a leader move along the path like a PathMine
        super.tickVelocity(interTicks);
      return;
    }

    // History is recorded only after the leader's own delay has run out.
    if (leader.delay == 0)
    {
      // Record the leader's position history:
      xt[leaderIndex] = leader.getX();
      yt[leaderIndex] = leader.getY();
      leaderIndex++;
      if (leaderIndex == xt.length)
        leaderIndex = 0;

      // Here is the (optional) start delay of the follower itself:
      if (delay > 0)
      { if (game.newTenth)
          delay--;
        return;
      }
      // Reading at index while writing at leaderIndex gives a lag of one full ring of frames,
      // because both advance once per frame.
      setPosition(xt[index], yt[index]);
      index++;
      if (index == xt.length)
        index = 0;
      return;
    }
  }   
}
