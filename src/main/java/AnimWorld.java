import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Define the standard AnimObject universe behavior.
 * Objects live on five animation planes, are ticked by a dedicated thread,
 * checked for collisions and drawn double buffered over an optional
 * tiled background image.
 */
public class AnimWorld extends Panel implements Runnable {
/** Copy time to speed up application, and maintain synchronization
 * during completion of a single tick cycle.
 */
public long tickNow;

/** Save the last tick for future reference.
 */
public long lastTick;

/** Compute the difference between the last recycled tick and the new tick.
 */
public long delta = 0;

/** Define if a new 0.1 second happened in this tick.
 */
public boolean newTenth = false;

/**
 * Shared media tracker component to synchronize image loading.
 */
public MediaTracker tracker = new MediaTracker(this);

/** Blitter used to copy rectangles between images and graphics.
 */
public Blit blitter = null;

/**
 * Auxiliary hash table, to keep track of world-specific objects and
 * properties without polluting the AnimWorld namespace.
 */
public Hashtable info = new Hashtable();

/**
 * Display Loading only, and skip everything until loading finishes.
 */
public boolean isLoading = false;

/** Keep track of the keyboard state, indexed by key code.
 */
public boolean[] keyDown = new boolean[65536];
/** Keyboard key events received later will overwrite previous lastKey value.
 */
public int lastKey = 0;

/**
 * Z value of topmost objects.
 */
public static final int Z_TOPMOST = 4;

/**
 * Z value of slightly less than topmost objects.
 */
public static final int Z_TOP = Z_TOPMOST - 1;

/**
 * Z value of objects which are by default on the same animation plane.
 */
public static final int Z_DEFAULT = 2;

/**
 * Z value of objects very close to the background.
 */
public static final int Z_BOTTOM = 1;

/**
 * Z value of bottommost objects. Nothing should be underneath this object,
 * except the background.
 */
public static final int Z_BOTTOMMOST = 0;

/**
 * Z value of no plane, for objects not on the active list of this world.
 * Not a valid Z-value for working objects, and mainly used to confirm
 * the object has not been yet added or has been removed from the world.
 */
public static final int Z_NONE = -1;

/** Mask that includes all animation planes, from Z_BOTTOMMOST to Z_TOPMOST
 */
public static final int ZM_ALL		= 255;

/** Mask that includes Z_TOPMOST plane, the plane closest to the viewer.
 */
public static final int ZM_TOPMOST = 1 << Z_TOPMOST;

/** Mask that includes Z_TOP plane, just below the Z_TOPMOST.
 */
public static final int ZM_TOP = 1 << Z_TOP;

/** Mask that includes the default plane for the most common objects.
 */
public static final int ZM_DEFAULT = 1 << Z_DEFAULT;

/** Mask that includes Z_BOTTOM plane, just above the background.
 */
public static final int ZM_BOTTOM = 1 << Z_BOTTOM;

/** Mask that includes Z_BOTTOMMOST plane, the plane closest to the background.
 */
public static final int ZM_BOTTOMMOST = 1 << Z_BOTTOMMOST;

/** Border mode that does nothing with objects crossing the world borders.
 */
public static final int BM_NONE = 0;


/** Border mode to make objects bounce against the borders of the world.
 */
public static final int BM_BOUNCE = 1;

/** Warp objects from the Right to the Left border and the Top to the Bottom
 * border, and back.
 */
public static final int BM_WRAP = 2;


/** Tracking modes.
 * TRACK_FIRST only calculates initial move
 * TRACK_ANIM does all calculations in tick.
 * TRACK_BACK goes to original position, but then dies.
 */
public static final int TRACK_FIRST = 1;
public static final int TRACK_ANIM = 2;
public static final int TRACK_BACK = 3;

/**
 * Construct an AnimWorld. This calls the initialize method.
 */
public AnimWorld() {
	initialize();
}

/**
 * Paint method.
 * Since update draws objects into the work Image, we only draw the
 * image here, unless the work image is missing or has the wrong size.
 */
public synchronized void paint(Graphics graphics) {
	trcln("AnimWorld paint "+graphics+" "+Thread.currentThread());

	Dimension dim = size();
	if (workGraphics == null || dim.width != workSize.width ||
			dim.height != workSize.height) {
		// The work image is missing or stale, so update rebuilds it and redraws everything before
		// anything is shown.
		update(graphics);
	} else {
		graphics.drawImage(workImage, 0, 0, this);
	}

}

/**
 * Update method.
 * Restores the background behind the objects in the work image,
 * draws all objects there and copies the changed parts to the screen.
 * AnimObjects only deal with drawing their own object.
 */
public synchronized void update(Graphics graphics) {

	Dimension dim = size();
	if (workGraphics == null || dim.width!=workSize.width ||
			dim.height != workSize.height) {
		trcln("AnimWorld.update:"+Thread.currentThread());
		trcln("Graphics dimensions: "+dim);
		// Reallocating the work image resets the blitter and forces the background to be retiled
		// at the new size.
		workSize = dim;
		workRect = new Rectangle(0, 0, dim.width, dim.height);
		workImage = createImage(dim.width,dim.height);
		workGraphics = workImage.getGraphics();
		initBlit();
		bgChanged = true;
	}
	if (bgChanged) {
		// Tiling may leave bgChanged set while the image is still loading, so every update retries
		// and stays a full update until it succeeds.
		tileBgImage();
		fullUpdate = true;
	}
	// Reset here so the count reflects only objects drawn in this update; it stays zero while
	// loading.
	aliveObjects = 0;
	if (isLoading) {
		workGraphics.setColor(getBackground());
		restoreBack(workGraphics, workRect);
		graphics.drawImage(workImage, 0, 0, this);
		return;
	}
	for (int i = Z_BOTTOMMOST; i <= Z_TOPMOST; i++) {
		// Additions are merged at the start of update, so objects added during a tick never appear
		// in a plane while it is being enumerated.
		for (int j = 0; j < planesAdd[i].size(); j++) {
			AnimObject anim = (AnimObject) planesAdd[i].elementAt(j);
			planes[i].addElement(anim);
			if ((collisionMask & (1 << i)) != 0) {
				collisionObjects.addElement(anim);
			}
		}
		planesAdd[i].removeAllElements();
	}
	workGraphics.setColor(getBackground());
	// Incremental mode erases only each object's previous bounds; a full update repaints the whole
	// background instead.
	if (!fullUpdate) {
		for (int i = Z_BOTTOMMOST; i <= Z_TOPMOST; i++) {
			Enumeration e = planes[i].elements();
			while (e.hasMoreElements()) {
				AnimObject anim = (AnimObject) e.nextElement();
				Rectangle r = anim.getBounds0();
				restoreBack(workGraphics, r);
			}
		}
	} else {
		restoreBack(workGraphics, workRect);
	}
	for (int i = Z_BOTTOMMOST; i <= Z_TOPMOST; i++) {
		Enumeration e = planes[i].elements();
		while (e.hasMoreElements()) {
			AnimObject anim = (AnimObject) e.nextElement();
			if (!anim.isAlive()) {
				// removeFromWorld only queues the object, so removing it here does not disturb the
				// running enumeration.
				removeFromWorld(anim);
			} else {
				int z = anim.getZ();
				// An object whose Z changed this cycle is still listed under its old plane;
				// drawing only on a matching Z avoids drawing it twice.
				if (z == i) {
					anim.draw(workGraphics);
					aliveObjects++;
				}
			}
			// After a full update the old bounds are stale, so the current bounds become the next
			// erase rectangle.
			if (fullUpdate) {
				anim.saveBounds();
			}
		}
	}
	if (!fullUpdate) {
		for (int i = Z_BOTTOMMOST; i <= Z_TOPMOST; i++) {
			Enumeration e = planes[i].elements();
			while (e.hasMoreElements()) {
				AnimObject anim = (AnimObject) e.nextElement();
				// Copying the union of old and new bounds clears the vacated area and shows the
				// new position in one blit.
				Rectangle r = anim.getBoundsUnion();
				blitter.drawImage(graphics, workImage, r, r.x, r.y, this);
				anim.saveBounds();
			}
		}
	} else {
		if (traceScreen) {
			// Walks the trace ring backwards from the newest line, wrapping from index 0 to the
			// end; newest lines land lowest.
			int i = count;
			int j = traceIndex;
			while (i > 0) {
				workGraphics.setColor(Color.green);
				workGraphics.drawString(traces[j], 2, i*12+2);
				if (j == 0) {
					j = traces.length;
				}
				j--;
				i--;
			}
		}
		graphics.drawImage(workImage, 0, 0, this);
	}
	for (int i = Z_BOTTOMMOST; i <= Z_TOPMOST; i++) {
		// Removals run last, after the objects have been erased and drawn, so a dead object's old
		// area is cleaned first.
		for (int j = 0; j < planesRemove[i].size(); j++) {
			AnimObject anim = (AnimObject) planesRemove[i].elementAt(j);
			planes[i].removeElement(anim);
			if ((collisionMask & (1 << i)) != 0) {
				collisionObjects.removeElement(anim);
			}
		}
		planesRemove[i].removeAllElements();
	}

	if (!alwaysFull) {
		fullUpdate = false;
	}
	updates++;
	Toolkit.getDefaultToolkit().sync();
}

/**
 * Handle world relevant events, and pass all events to parent.
 * A mouse click requests the focus; key events update the key state.
 */
public boolean handleEvent(Event e) {
	if (e.id == Event.MOUSE_DOWN) {
		requestFocus();
	} else if (e.id == Event.KEY_PRESS || e.id == Event.KEY_ACTION) {
		keyDown[e.key] = true;
		lastKey = e.key;
	} else if (e.id == Event.KEY_RELEASE || e.id == Event.KEY_ACTION_RELEASE) {
		keyDown[e.key] = false;
		// Any release clears lastKey, even when another key is still held down.
		lastKey = 0;
	}
	return super.handleEvent(e);
}

/**
 * Concrete events are handled in derived classes.
 */
public boolean mouseDown(Event e, int x, int y) {
	trcln("mouseDown:"+x+","+y);
	return false;
}


/**
 * Tick method, which ticks the whole world, detects collisions
 * and then requests a screen update.
 */
public synchronized void tick(long timeStamp) {

	tickNow = timeStamp;
	delta = tickNow - lastTick;
	// Example: times 12345 and 12399 both give 123, so newTenth is true only on the first tick of
	// each tenth of a second.
	long tenth = tickNow / 100;
	if (tenth > lastTenth) {
		newTenth = true;
		lastTenth = tenth;
	} else {
		newTenth = false;
	}
	AnimObject current = null;
	try {
		for (int i = Z_BOTTOMMOST; i <= Z_TOPMOST; i++) {
			Enumeration e = planes[i].elements();
			while (e.hasMoreElements()) {
				current = (AnimObject) e.nextElement();
				if (current.isAlive()) {
					current.tick(timeStamp);
				}
			}
		}
	} catch (Exception e) {
		System.err.println("Exception while ticking AO "+current);
		e.printStackTrace();
	}
	// detectCollisions relies on the list being sorted by left border, so sortByX must run first.
	sortByX();
	detectCollisions();
	lastTick = tickNow;
	ticks++;
	if (immediate) {
		Graphics g = getGraphics();
		update(g);
		g.dispose();
	} else {
		repaint();
	}
}

/**
 * Create a new AnimObject based on the class name and argument strings.
 * It calls Class.forName, then newInstance, then init(this, arg),
 * all inside a try block.
 * @return null if failed, and an AnimObject if loading and creation succeeded.
 */
public AnimObject createAnimObject(String animClass, String[] arg) {
	AnimObject result = null;
	try {
		Class c = Class.forName(animClass);
		result = (AnimObject) c.newInstance();
		result.init(this, arg);
	} catch (Exception e) {
		trcln("Cannot load AnimObject "+animClass+" "+(arg == null || arg.length == 0 ? "" : arg[0]));
		e.printStackTrace();
		result = null;
	}
	return result;
}


/**
 * Create a new object based on the class name with only one argument.
 * This argument will be the only element in the argument array.
 */
public AnimObject createAnimObject(String animClass, String arg) {
	return createAnimObject(animClass, new String[] {arg});
}



/**
 * Add an object to the world plane z, to be drawn from the next update on.
 * An object already on another plane is moved.
 */
public void addToWorld(AnimObject o, int z) {
	// Adding to the plane the object is already on does nothing, so no duplicate entries are
	// queued.
	if (o.getZ() != z) {
		if (o.getZ() != Z_NONE) {
			removeFromWorld(o);
		}
		// The object only joins the plane on the next update; setZ is applied at once so later
		// calls see the new plane.
		planesAdd[z].addElement(o);
		o.setZ(z);
	}
}


/**
 * Remove an object from the current drawing queue after the drawing is done.
 */
public void removeFromWorld(AnimObject o) {
	if (o != null) {
		int z = o.getZ();
		if (z != Z_NONE) {
			// Setting Z_NONE right away makes a second call before the next update a no-op.
			planesRemove[z].addElement(o);
			o.setZ(Z_NONE);
		}
	}
}


/**
 * Remove every object on the given plane from the world, and those
 * still waiting to join it.
 */
public void removeEverything(int z) {
	Enumeration e = planes[z].elements();
	while (e.hasMoreElements()) {
		removeFromWorld((AnimObject)e.nextElement());
	}
	e = planesAdd[z].elements();
	while (e.hasMoreElements()) {
		removeFromWorld((AnimObject)e.nextElement());
	}
}




/**
 * Remove every object on all planes from the world.
 */
public void removeEverything() {
	for (int i = Z_BOTTOMMOST; i <= Z_TOPMOST; i++) {
		removeEverything(i);
	}
}


/**
 * Set the mask of planes whose objects take part in collision detection.
 */
public void setCollisionMask(int mask) {
	collisionMask = mask;
}


/**
 * Determine if an object is at position x, y.
 * This method starts at the bottom plane and ascends till the top plane.
 * If continueAfter is given, only objects found after it are considered,
 * so the method can be invoked repeatedly with the same coordinates.
 */
public AnimObject pickObject(int x, int y, AnimObject continueAfter) {

	for (int i = Z_BOTTOMMOST; i <= Z_TOPMOST; i++) {
		Enumeration e = planes[i].elements();
		while (e.hasMoreElements()) {
			AnimObject anim = (AnimObject) e.nextElement();
			// Objects up to and including continueAfter are skipped; if it is not found, null is
			// returned.
			if (continueAfter != null) {
				if (anim == continueAfter) {
					continueAfter = null;
				}
			} else {
				if (anim.getBounds().inside(x, y)) {
					return anim;
				}
			}
		}
	}

	return null;
}

/** Debug method to show the contents of the object queue. */
public String toString() {
	int total = 0;
	StringBuffer result = new StringBuffer(getClass().getName()+"[");
	for (int i = Z_BOTTOMMOST; i <= Z_TOPMOST; i++) {
		result.append(i+" ");
		Enumeration e = planes[i].elements();
		while (e.hasMoreElements()) {
			result.append(e.nextElement());
			result.append(" ");
			total++;
		}
	}
	return result.toString()+total+" ]";
}

/**
 * AnimWorld information method, to be able to check the world statistics.
 */
public synchronized int getAliveCount() {
	return aliveObjects;
}

/**
 * AnimWorld information method, to be able to check the world statistics.
 */
public String getStats() {
	// Time is in tens of seconds so ticks/time is ten times the rate; truncating and dividing by
	// 10 gives one decimal, e.g. 500 ticks in 10 s prints 50.0t.
	double time = (System.currentTimeMillis() - statTick) / 10000.0;
	int objects = aliveObjects;
	return objects+" "+ ticks+" "+
		((int)(ticks/time))/10.0+"t "+
		((int)(updates/time))/10.0+"f "+
		lastDelay + "ms "+
		(alwaysFull?"f":"r");
}

/**
 * Reset statistics, to reinitialize the performance measurement.
 */
public void resetStats() {
	ticks = 0;
	updates = 0;
	statTick = System.currentTimeMillis();
}

/**
 * Immediate worlds get updated directly in each tick, instead of
 * requesting a repaint.
 */
public void setImmediate(boolean enabled) {
	immediate = enabled;
}


/**
 * Set the target number of ticks per second.
 */
public void setTargetRate(int frequency) {
	// A frequency of 0 throws ArithmeticException; above 1000 the delay becomes 0 and the loop
	// ticks without sleeping.
	frameDelay = 1000 / frequency;
	fps = frequency;
}
/**
 * Recover target frequency previously set for this world.
 */
public int getTargetRate() {
	return fps;
}



/**
 * Load an image for the background world.
 * The image name can be any valid name known
 * to ImageDir.getEntry.
 * @see ImageDir.getEntry for more information on valid names.
 * @return true if able to load image, false otherwise.
 */
public boolean setImage(String imageName) {
	trcln("AnimWorld.setImage "+imageName);
	ImageDirEntry entry = null;
	if (imageName == null || (entry = ImageDir.getEntry(imageName)) == null) {
		trcln("Background image invalid:"+imageName);
		return false;
	}
	// Waiting is not done here; checkID with true only starts loading, and tileBgImage retries
	// until the image has a size.
	tracker.addImage(entry.imageCache, 3);
	tracker.checkID(3, true);
	bgName = imageName;
	bgChanged = true;
	bgEnt = entry;
	return true;
}


/**
 * Set border mode to a BM_ constant.
 * This is the way objects behave at the world borders.
 */
public void setBorderMode(int mode) {
	borderMode = mode;
}


/**
 * Force the background to be rebuilt and the whole screen to be redrawn.
 */
public void fullUpdate() {
	bgChanged = true;
	fullUpdate = true;
}


/**
 * Choose whether every update redraws the whole screen instead of
 * only the rectangles of the objects.
 */
public void setFullUpdate(boolean enabled) {
	alwaysFull = enabled;
	fullUpdate = true;
}



/**
 * Enable or disable drawing trace lines on the screen.
 * This also switches full updates accordingly.
 */
public void setTraceScreen(boolean enabled) {
	traceScreen = enabled;
	// Trace lines are drawn only in full updates, so screen tracing forces them.
	setFullUpdate(enabled);
}


/**
 * Start the animation sequence. This should be the last step to
 * set the animation up, and reverted with a stop call.
 */
public void start () {
	if (runner == null) {
		runner = new Thread(this);
		runner.start();
	}
}

/**
 * Stop the animation sequence and wait for the tick thread to end.
 */
public void stop() {
	if (runner != null) {
		try {
			runnerStop = true;
			// run clears runnerStop when it exits, which is the handshake this loop waits on.
			while (runnerStop) {
				Thread.sleep(200);
			}
			runner = null;
		} catch (Exception e) {
			trcln("Tick thread stop:"+e.toString());
		}
	}
}

/**
 * Run all ticks in a thread different than paint.
 */
public void run() {
	
	trcln("world tick thread waiting first paint");
	// Ticking waits for the first update to create the work image, since tick may draw into it;
	// a stop ends the wait.
	while (workGraphics == null && !runnerStop) {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
			break;
		}
	}
	trcln("world tick thread started");
	for (;;) {
		if (runnerStop) {
			break;
		}
		long now = System.currentTimeMillis();
		tick(now);
		// With no frame delay the thread ticks continuously without yielding.
		if (frameDelay <= 0) {
			continue;
		}
		try {
			// The sleep fills the frame after the time this tick took; e.g. 20 ms target and an 8 ms
			// tick sleeps 12 ms.
			lastDelay = frameDelay - (System.currentTimeMillis() - now);
			if (lastDelay > 0) {
				Thread.sleep(lastDelay);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			break;
		}
	}
	runnerStop = false;
	trcln("world tick thread stopped");
}



/**
 * Restore the background inside the given rectangle, either from the
 * background image or by filling with the current color.
 */
protected void restoreBack(Graphics g, Rectangle r) {
	if (bgImage == null) {
		g.fillRect(r.x, r.y, r.width, r.height);
	} else {
		blitter.drawImage(g, bgImage, r, r.x, r.y, this);
	}
}

/**
 * Tile the background image of the background entry over the work size.
 * Does nothing while the image is not loaded yet.
 */
protected void tileBgImage() {

	if (bgEnt == null) {
		trcln("tileBgImage no ent");
		return;
	}
	
	// A negative width means the image size is not known yet.
	if (bgEnt.imageCache.getWidth(this) < 0) {
		trcln("tileBgImage loading");
		return;
	}

	trcln("tileBgImage tiling image "+workSize);

	// The image is tiled from the top left; the last row and column are clipped by the image size.
	bgImage = createImage(workSize.width, workSize.height);
	Graphics gc = bgImage.getGraphics();

	boolean ready = false;
	for (int y = 0; y < workSize.height; y+=bgEnt.imageCache.getHeight(this)) {
		for (int x = 0; x < workSize.width; x+=bgEnt.imageCache.getWidth(this)) {
			trcln("tileBgImage x="+x+" y="+y);
			ready = gc.drawImage(bgEnt.imageCache, x, y, this);
		}
	}
	gc.dispose();
	// Only the last drawImage result is checked; false means the image is still incomplete.
	if (ready) {
		bgChanged = false;
		trcln("tileBgImage ready.");
	} else {
		trcln("tileBgImage still loading.");
	}
}


/**
 * Handle collision of an object against the limits of the world.
 * If an object is colliding against a border, the border mode indicates
 * the kind of treatment we will apply to the object.
 * @return true if the object touched a border.
 */
protected boolean handleBackCollision(AnimObject ao) {

	boolean backcollided = false;
	int halfW = 0;
	int halfH = 0;
	switch (borderMode) {

	case BM_NONE:
		break;

	case BM_BOUNCE: {

		Dimension aoSize = ao.getSize();
		halfW = aoSize.width / 2;
		halfH = aoSize.height / 2;
		// The position is the object's centre, so half its size keeps the whole object inside the
		// border.
		if (ao.getX() > workSize.width - halfW) {
			ao.bounceX(workSize.width - halfW);
			backcollided = true;
		} else if (ao.getX() < halfW) {
			ao.bounceX(halfW);
			backcollided = true;
		}
		if (ao.getY() > workSize.height - halfH) {
			ao.bounceY(workSize.height - halfH);
			backcollided = true;
		} else if (ao.getY() < halfH) {
			ao.bounceY(halfH);
			backcollided = true;
		}
		break;
	}

	case BM_WRAP: {

		Dimension aoSize = ao.getSize();
		halfW = aoSize.width / 2;
		halfH = aoSize.height / 2;
		// Wrapping waits until the object is fully off one side, then places it just off the
		// opposite side.
		if (ao.getX() > workSize.width + halfW) {
			ao.setPosition(- halfW, ao.getY());
			backcollided = true;
		} else if (ao.getX() < - halfW) {
			ao.setPosition(workSize.width + halfW, ao.getY());
			backcollided = true;
		}
		if (ao.getY() > workSize.height + halfH) {
			ao.setPosition(ao.getX(), - halfH);
			backcollided = true;
		} else if (ao.getY() < - halfH) {
			ao.setPosition(ao.getX(), workSize.height + halfH);
			backcollided = true;
		}
		break;
	}

	}			

	return backcollided;
}


/**
 * Trace a line to standard output and, if screen tracing is on,
 * into the ring of trace lines drawn on the screen.
 */
protected void trcln(String s) {
	if (traceDisabled) {
		return;
	}
	// Lines are prefixed with the last three digits of tickNow in milliseconds.
	System.out.println("["+(tickNow % 1000L) + "]" + s);
	if (!traceScreen) {
		return;
	}
	// traceIndex starts at traces.length, so the first line goes to slot 0.
	if (traceIndex < traces.length - 1) {
		traceIndex++;
	} else {
		traceIndex = 0;
	}
	traces[traceIndex] = s;
	if (count < traces.length) {
		count++;
	}

	// Forces a redraw so the new trace line shows on screen.
	fullUpdate = true;
}


/**
 * Set up the plane vectors, the collision list and the statistics.
 * Called from the constructor.
 */
protected void initialize() {
	trcln("AnimWorld.initialize:"+Thread.currentThread());
	tickNow = lastTick = System.currentTimeMillis();
	collisionObjects = new Vector();
	planes = new Vector[Z_TOPMOST+1];
	planesAdd = new Vector[Z_TOPMOST+1];
	planesRemove = new Vector[Z_TOPMOST+1];
	for (int i = 0; i < planes.length; i++) {
		planes[i] = new Vector();
		planesAdd[i] = new Vector();
		planesRemove[i] = new Vector();
	}
	resetStats();

	trcln("AnimWorld initialized.");
}

/**
 * Set up the blitter. On Java 1.2 and 1.3 the plain Blit is used;
 * otherwise Blit11 and then Blit are tried with a test draw, and the
 * first one that works is kept.
 */
protected void initBlit() {

	try {
		String version = System.getProperty("java.version", "");
		System.out.println("initBlit: Java version="+version);
		// These versions skip the probing below and always use the plain Blit.
		if (version.startsWith("1.2") || version.startsWith("1.3")) {
			blitter = new Blit();
		} else {
			String classes[] = {"Blit11", "Blit"};
			for (int i = 0; blitter == null && i < classes.length; i++) {
				try {
					// The test draw must succeed with the current work image; a class that throws
					// is skipped and the next tried.
					Blit blit = (Blit) Class.forName(classes[i]).newInstance();
					blit.drawImage(workGraphics, workImage,
							new Rectangle(0, 0, 32, 32), 32, 32, this);
					blitter = blit;
				} catch (Throwable t) {
					System.err.println("Ignoring "+classes[i]+":"+t.toString());
				}
			}
		}

	} catch (Throwable t) {
		System.err.println("initBlit ignoring:"+t.toString());
	}
	System.out.println("Blitter="+blitter);
}

/**
 * Insertion sort of the collision objects by the left border
 * of their bounds, in ascending order.
 */
private void sortByX() {

	int n = collisionObjects.size();
	for (int i = 1; i < n; i++) {
		AnimObject ac = (AnimObject) collisionObjects.elementAt(i);
		int acX = ac.getBounds().x;
		int j = i-1;
		while (j >= 0) {
			AnimObject ai = (AnimObject) collisionObjects.elementAt(j);
			// Using >= keeps equal keys in their original order, so the sort is stable.
			if (acX >= ai.getBounds().x) {
				break;
			}
			collisionObjects.setElementAt(ai, j+1);
			j--;
		}
		// Writes only when ac actually moved, skipping a redundant store.
		if (i != j+1) {
			collisionObjects.setElementAt(ac, j+1);
		}
	}
}


/**
 * Detect collisions between the alive objects of the list sorted by X.
 * For each object only the following objects starting left of its right
 * border are checked, and their vertical ranges are compared.
 */
private void detectCollisions() {

	int n = collisionObjects.size();
	for (int i = 0; i + 1 < n; i++) {
		AnimObject ai = (AnimObject) collisionObjects.elementAt(i);
		if (!ai.isAlive()) {
			continue;
		}
		Rectangle b = ai.getBounds();
		int xr = b.x + b.width;
		for (int j = i+1; j < n; j++) {
			AnimObject aj = (AnimObject) collisionObjects.elementAt(j);
			if (!aj.isAlive()) {
				continue;
			}
			Rectangle bj = aj.getBounds();
			// The list is sorted by x, so once an object starts right of this one's right edge no
			// later one can overlap.
			if (xr < bj.x) {
				break;
			}
			// Vertical ranges overlap when the lower-starting one begins before the other ends;
			// touching edges do not count.
			if (b.y <= bj.y) {
				if (b.y + b.height > bj.y) {
					handleBoundsCollision(ai, aj);
				}
			} else if (bj.y + bj.height > b.y) {
				handleBoundsCollision(ai, aj);
			}
		}
	}
}


/** Tell both colliding AnimObjects about the collision.
 */
protected void handleBoundsCollision(AnimObject ai, AnimObject aj) {
	ai.collideWith(aj);
	aj.collideWith(ai);
}


/**
 * This is the size of the work image.
 */
protected Dimension workSize = new Dimension(2000, 2000);

/**
 * Off-screen image buffer used for double buffering.
 */
protected Image workImage;

/**
 * Graphics that support the work image buffer.
 */
protected Graphics workGraphics;

/**
 * Rectangle covering the whole work image.
 */
protected Rectangle workRect;

/** Turn all tracing off.
 */
protected boolean traceDisabled = true;

/**
 * Vector of the objects taking part in collision detection.
 */
private Vector	collisionObjects;

/**
 * Objects of each animation plane.
 */
private Vector[] planes;

/**
 * Objects to be added to each plane on the next update.
 */
private Vector[] planesAdd;

/**
 * Objects to be removed from each plane on the next update.
 */
private Vector[] planesRemove;

/**
 * Current image name used as the background for this world, if any.
 * A null string means no background image.
 */
String bgName = null;

/** Tiled background image restored behind the objects.
 */
Image bgImage = null;

/** Entry for the background image
 */
ImageDirEntry bgEnt = null;

/** Has the background image changed?
 */
boolean bgChanged = false;

/** How objects behave at the world borders, a BM_ constant.
 */
int borderMode = BM_NONE;

/**
 * Mask of planes taking part in collision detection, made of ZM_ constants.
 */
int collisionMask = ZM_ALL;

/**
 * The 0.1 seconds value of the last tick, used to detect a new 0.1 second.
 */
long lastTenth;

/**
 * The number of alive objects drawn in the last update.
 */
int aliveObjects = 0;

/**
 * Target delay between ticks, in milliseconds.
 */
private int frameDelay = 20;

/**
 * Target ticks per second.
 */
private int fps = 50;


/**
 * Update directly in each tick instead of requesting a repaint.
 */
private boolean immediate = false;


/**
 * Perform a full update in the next screen update,
 * instead of the incremental object rectangle oriented update.
 */
private boolean fullUpdate = false;

/**
 * Always perform a full update in the screen update method.
 */
private boolean alwaysFull = false;

/** Draw trace strings on the screen.
 */
private boolean traceScreen = false;

/**
 * AnimWorld statistics.
 */
private long ticks;
private long updates;
private long statTick;
private long lastDelay;

/**
 * The thread that keeps this world ticking.
 */
private Thread runner = null;

/**
 * The thread must end, and this is the flag to pass to it.
 */
private volatile boolean runnerStop = false;


/**
 * Ring of trace strings to be drawn on the screen.
 */
String[] traces = new String[6];
/**
 * traceIndex starts at traces.length so the first trace goes to slot 0.
 */
int traceIndex = traces.length;
int count = 0;

}
