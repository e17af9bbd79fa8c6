/**
 * A stationary mine that spawns children: when the player is within radius on both axes and its
 * animation wraps to an earlier frame, it places up to four productClass objects in a cross,
 * limited by a pool of totalCount. Missiles or the player use up hits, and the base class handles
 * the last one.
 */
public class Producer extends BaseMine
{ double pvx, pvy;
  int totalCount, radius, hits;   
  long nextProduction;
  AnimObjectPool products;
  String productClass;
  String[] productArgs;

  public void init(AnimWorld world, String[] args) throws Exception
  {
    super.init(world, args);

    vx=vy=0;                     // Stand still
    radius        = Integer.parseInt(args[2]); // Max distance to the player for production
    totalCount    = Integer.parseInt(args[3]); // Max child count
    hits          = Integer.parseInt(args[4]); // how many hits/missiles before mine is destroyed
    productClass  = args[5];                   // The product
    productArgs   = new String[args.length-6]; // and its ctor params
    for (int i=6; i<args.length; i++)
      productArgs[i-6] = args[i];
    products = new AnimObjectPool(totalCount); // Our (young) family
  }

  protected void tickAnimation( long interTicks)
  {
    // A frame lower than before the tick means the animation cycle has wrapped, which times each
    // production.
    int oldFrame = frame;
    super.tickAnimation(interTicks);
    double xm = game.player.getX() - x;
    double ym = game.player.getY() - y;

    if (Math.abs(xm) < radius && Math.abs(ym) < radius &&
        oldFrame > frame && interTicks > nextProduction)
    { // Child production:
      AnimObject product = insertProduct();
      if (product!=null)
      { nextProduction = interTicks + 1000;
        game.soundfx("produce");
        pvx = product.getVx();
        pvy = product.getVy();
        // The first product keeps the velocity it was created with; the others get it reversed and
        // turned a quarter turn each way, so (1, 0) yields (-1, 0), (0, -1) and (0, 1).
        product = insertProduct();        // Further products in the other three directions
        if (product!=null)
          product.setVelocity(-pvx, -pvy);
        product = insertProduct();
        if (product!=null)
          product.setVelocity(pvy, -pvx);
        product = insertProduct();
        if (product!=null)
          product.setVelocity(-pvy, pvx);
      }
    } 
  }

  protected AnimObject insertProduct()
  { AnimObject product;
    int index = products.freeSlot();
    if (index >= 0)
    { product = game.createAnimObject(productClass, productArgs);
      product.setPosition(x,y);
      product.setLifetime(10000);
      game.addToWorld(product, AnimWorld.Z_DEFAULT);
      products.store(index,product);
      return product;
    } else
      return null;
  }

  public void collideWith( AnimObject other)
  {
    if (!(other instanceof AnimMissile) && !(other instanceof Player))
      return;

    // With hits at 3, the first two hits only show small explosions and the third goes to the base
    // class.
    if (--hits > 0)
    { String[] args = new String[] {"30", "30" };
      game.soundfx("tinyexp");
      AnimObject explosion = world.createAnimObject("AnimExplosion", args);
      explosion.setPosition(x,y);
      world.addToWorld(explosion, AnimWorld.Z_TOPMOST);
    } else
      super.collideWith(other);
  }
}
