/*
 * Runs a space shooter game on top of an animation world. The constructor parses one-letter option
 * arguments, builds the score panel and starts the world, and every later frame arrives through
 * tick. The first tick loads images, the configuration and the level rules, checks the hosting
 * page against the licensed host, then starts a game. Later ticks step through a chain of states:
 * game over with name entry and score saving, level loading, quit, pause, player death, level
 * completion with a time bonus, and normal play. startLevel clears the world and asks the level
 * manager to fill it. High scores are fetched from a configured URL, with a codebase file as
 * fallback, and sent back as query parameters when a game ends.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Random;

public class StarMinesWorld extends AnimWorld {
	/**
	 * Static, so it holds the arguments of whichever world was built last; each entry's first
	 * character selects the option.
	 */
	public static String args[];

    public static final int WIDTH = 620;
    public static final int HEIGHT = 440;

    public static final String PRODUCT = "StarMines for Java v1.1";
    public static final String COPYRIGHT = "\u00a9 1999 Sample Author <sjk.dev@mail.example>";

    public static final String LICPREFIX = "LICENSE:";
    public static final String SCOREURLPREFIX = "SCOREURL:";

    public URL codebase;
    public ScoreBox scorebox;
    public HighScores highScores;
    public Player player;
    public Random random;

    /**
     * With no applet owner, soundfx plays nothing and the host check in tick is skipped.
     */
    public StarMinesWorld(URL codebase, String args[]) {
	this(codebase, args, null);
    }

    public StarMinesWorld(URL codebase, String args[], Applet owner) {
	StarMinesWorld.args = args;
	this.codebase = codebase;
	this.owner = owner;

  // The first character picks the option and the rest is its value: "s30" sets the target rate to
  // 30 and "S7" sets the seed to 7. Unknown letters are ignored, an empty argument throws from
  // charAt, and a non-numeric s or S value throws NumberFormatException.
  for (int i = 0; i < args.length; i++) {
    char c = args[i].charAt(0);
    switch (c) {
    case 'I':
	imageListName = args[i].substring(1);
	break;
    case 'i':
	setImmediate(true);
	break;
    case 'q':
	quiet = true;
	break;
    case 's':
	setTargetRate(Integer.parseInt(args[i].substring(1)));
	break;
    case 'S':
	seed = Long.parseLong(args[i].substring(1));
	break;
    case 'u':
	userName = args[i].substring(1);
	trcln("User:" + userName);
	break;
    case 'T':
	setTraceScreen(true);
	break;
    case 't':
	traceDisabled = false;
	break;
    }
  }

  highScores = new HighScores();
  setForeground(Color.white);
  setBackground(Color.black);
  setBorderMode(BM_BOUNCE);
  // The mask clears only the topmost and bottommost layer bits and keeps every other bit set.
  setCollisionMask(~(ZM_BOTTOMMOST | ZM_TOPMOST));

  scorebox = new ScoreBox(this,new Dimension(200,120));
  scorebox.addMessage(StarMinesWorld.PRODUCT);
  scorebox.addMessage(StarMinesWorld.COPYRIGHT);
  scorebox.addMessage("");
  scorebox.addMessage("Initializing...");

// layout
  this.setLayout(new GridBagLayout());
  add(scorebox);

  // Loading does not happen here; the first tick finds player null and calls init.
  start();
  trcln("StarMinesWorld started");
  if (owner != null) {
      trcln("From page " + owner.getDocumentBase());
  }
}

/**
 * Always reports the fixed 620x440 size, whatever the container offers.
 */
public Dimension size() {
    return worldSize;
}

public Dimension preferredSize() {
    trcln("world.preferredSize");
    return worldSize;
}

public Dimension minimumSize() {
    trcln("world.minimumSize");
    return worldSize;
}

public boolean handleEvent(Event e) {
    if (e.id == Event.MOUSE_DOWN) {
	// A mouse press is the only place hasFocus is set, and trackLoading waits on it before play
	// begins.
	hasFocus = true;
    }
    return super.handleEvent(e);
}

/**
 * States are checked in a fixed order and each branch that returns ends the frame, so an earlier
 * state such as game over or loading hides everything below it.
 */
public synchronized void tick(long now) {
    if (fatalError)             return;
    // A null player means init has not finished; if init fails, fatalError stops every later tick
    // at the first line.
    if (player == null) {
	init();
        if (owner != null && !fatalError) {
            String dbase = owner.getDocumentBase().toString();
            // Only http pages are checked: the decoded host must appear somewhere in the document
            // base, so without a license line any web-hosted run halts, while pages loaded from
            // files play.
            if ( dbase.startsWith("http") && (lc == null || dbase.indexOf(lc) < 0) ) {
	        scorebox.replaceMessage("Game halted: unlicensed host. ");
                scorebox.addMessage(dbase);
                scorebox.addMessage("Contact author for licensing.");
                fatalError = true;
		return;
            }
        }
	initGame();
	return;
    }
    if (gameOver) {
	super.tick(now);
	// For three seconds after game over only the world animation runs.
	if (now < levelWaitTick + 3000) {   // wait for 3 secs
	    return;
	}
	// Name entry lasts up to 30 seconds from game over and is skipped when a user name came from
	// the u option; once either Enter or the timeout ends it, the score is saved below.
	if (pendingHighScore && userName == null && now < levelWaitTick + 30000) {  // pend for no more than 30 secs
	    if (name.length() == 0 && userName == null) {
		scorebox.showInput("Please enter your name:");
            }
	    // Only a change in lastKey counts as a keystroke, so a held key types once, and the same
	    // key pressed twice with no other value in between is read as one.
	    if (lastKey != previousKey) {
		switch (lastKey) {
                case 0:
                    break;
		case Event.BACK_SPACE:
		case Event.DELETE:
		// Arrow keys behave like backspace here.
		case Event.UP:
		case Event.DOWN:
		case Event.LEFT:
		case Event.RIGHT:
		    if (name.length() > 0) {
			name = name.substring(0, name.length() - 1);
                    }
		    break;
		case Event.ENTER:
		// 13 is a carriage return, accepted alongside Event.ENTER; setting userName ends entry on
		// the next tick.
		case 13:
		    userName = name;
		    break;
		default:
		    // Names are capped at 13 characters and to codes 32 through 255; any other key plays a
		    // sound and is traced.
		    if (name.length() < 13
		        && lastKey > 31
		        && lastKey < 256)
				name = name + (char)lastKey;
                    else {
                        soundfx("swip");
                        trcln("key:" + lastKey);
                    }
		    break;
		}
		scorebox.setInput(name);
	    }//if (lastKey != previousKey ) 
	    previousKey = lastKey;
	    return;
	}//if pendingHighScore
	// Runs once; if the 30 seconds pass with nothing typed, the score is saved under the empty
	// name. The info text is the level and bonusoid total joined by a space, such as "4 37".
	if (pendingHighScore) {
	    scorebox.setStatus("Saving score...");
	    pendingHighScore = false;
	    if (userName != null) {
		name = userName;
            }
	    saveScore(scorebox.getScore(),
		      name,
		      scorebox.getLevel() + " " + scorebox.getBonusoidsTotal());
	    scorebox.showScores();
	}
	// While the game is over, the frame always ends here unless R is down, so no gameplay code
	// below runs.
	if (keyDown['R'] || keyDown['r']) {
	    initGame();
	} else {
	    scorebox.setStatus("Press R to restart game.");
	    if (newTenth)     scorebox.idleTick();
	    return;
	}
    }
    if (isLoading) {
	trackLoading(now);
	return;
    }
    // q is tested before the pause branch, so quitting works even while paused.
    if ( keyDown['q'] ) {
	removeEverything();
	termGame();
	return;
    }
    if (keyDown['p'] ) {
	paused = true;
	scorebox.setStatus("Paused. Press C to continue.");
    }
    // While paused the world does not advance; resetting lastTick on continue keeps the paused
    // interval from counting as elapsed time, and the short sleep keeps the paused loop from
    // spinning.
    if (paused) {
	if (keyDown['c']) {
	    scorebox.setStatus("Collect the bonusoids!");
	    lastTick = System.currentTimeMillis();
	    paused = false;
        } else {
	    try {
		Thread.sleep(20);
            } catch (InterruptedException e) {
	    }
        }
	return;
    }//if paused
    super.tick(now);
    // While the player's explosion plays nothing else is checked; when it ends, a spare ship is
    // used and the player re-added, or the game ends if none are left.
    if (player.explosion != null) {
	if (!player.explosion.isAlive()) {
	    player.explosion = null;
	    if (scorebox.getShips() > 0) {
		scorebox.decShips();
		player.reset();
		addToWorld(player, Z_DEFAULT);
	    } else {
		termGame();
            }
        }
	return;
    }
    // The level-end phase lasts six seconds from levelWaitTick, and the time bonus flows in during
    // the bonusTicks milliseconds before the five-second mark, leaving a pause before the next
    // level.
    if (levelComplete) {
	int d            = (int) (now - levelWaitTick);
	if (d < 6000) {
	    if (d > 5000 - bonusTicks && scorebox.getTime() > 0) {
		if (newTenth) {
                   soundfx("tick");
                }
		scorebox.setStatus("Adding time bonus...");
		// Scales the frame's elapsed time so the whole remaining time moves into the score over
		// about bonusTicks ms: with 9000 left, bonusTicks is 3000 and a 20 ms frame moves 60; with
		// 1200 left, bonusTicks is 1200 and 20 ms moves 20.
		int    mod            = (int) (((double) delta / bonusTicks) * levelBonus);
		scorebox.incScore(mod);
		scorebox.decTime(mod);
	    }
        } else {
	    startLevel(scorebox.getLevel() + 1);
        }
        return;
    }//if (levelComplete)
    // Warping ends the level at once and awards half of the uncollected bonusoids at 1000 points
    // each: with a maximum of 10 and 3 collected, 7/2 gives 3 more for 3000 points.
    if (player.warped) {
        soundfx("levelclr");
	scorebox.setStatus("Warping to next level!");
	levelWaitTick = now;
	levelComplete = true;
	levelBonus = scorebox.getTime();
	bonusTicks = Math.min(3000, levelBonus);
	for (int i = (scorebox.getBonusoidsMax() - scorebox.getBonusoids()) / 2; i-- > 0;) {
	    scorebox.incBonusoids(1);
	    scorebox.incScore(1000);
        }
	removeEverything();
	return;
    }
    // The level also ends when the alive count reaches 1 or every bonusoid is collected; the
    // message tells which.
    if (getAliveCount() == 1 || scorebox.getBonusoids() == scorebox.getBonusoidsMax()) {
	levelWaitTick = now;
	levelComplete = true;
	levelBonus = scorebox.getTime();
	bonusTicks = Math.min(3000, levelBonus);
	trcln("levelBonus:" + levelBonus + " ticks=" + bonusTicks);
	if (scorebox.getBonusoids() == scorebox.getBonusoidsMax()) {
	    soundfx("levelend");
	    scorebox.setStatus("All bonusoids collected!");
        } else {
	    soundfx("levelclr");
	    scorebox.setStatus("Mine wave cleared!");
        }
	return;
    } else {
	if (newTenth) {
	    // Each tenth of a second removes 11 time units, so the 7000 given on level 1 runs out in
	    // about 64 seconds.
	    scorebox.decTime(11);
	      if (showStats) {
		scorebox.setStatus(getStats());
              }
	      // Holding c, h, e, a and t together without r skips a level. These keys are read only on
	      // new tenths, so a held f, F or T flips its setting again on each tenth it stays down.
	      if (keyDown['c'] &&
	             keyDown['h'] &&
	             keyDown['e'] &&
	             keyDown['a'] &&
	             keyDown['t'] &&
		     !keyDown['r']) {
		  soundfx("levelclr");
		  startLevel(scorebox.getLevel() + 1);
              } else if (keyDown['f']) {
		  if (showStats) {
		      resetStats();
                  }
		  showStats = !showStats;
	      } else if (keyDown['F']) {
		  fullUpdate = !fullUpdate;
		  setFullUpdate(fullUpdate);
		} else if (keyDown['T']) {
		    setTraceScreen(true);
                }
         }
    }
}

/**
 * Without a base-class bounce, the score box acts as a solid block, with the work-area centre used
 * as its centre. Comparing the slope from that centre to the object with the box's height/width
 * ratio picks the side. For a 200x120 box the ratio is 0.6, so an object 100 left and 30 above
 * gives 0.3 and bounces off the left edge. A zero x difference divides to infinity and picks top
 * or bottom. Half the object's size is added so it clears the edge.
 */
protected boolean handleBackCollision(AnimObject a) {
    boolean    handled            = super.handleBackCollision(a);
    if ( !handled) {
	Rectangle    r            = scorebox.bounds();
	if (r.intersects(a.getBounds())) {
	    Dimension    d            = a.getSize();
	    int     hw        = d.width / 2;
	    int     hh        = d.height / 2;

	    double    x0            = workSize.width / 2.0;
	    double    y0            = workSize.height / 2.0;

	    double    attackAngle            = (y0 - a.getY())
	    / (x0 - a.getX());
	    double    slope            = Math.abs((double) r.height / r.width);

	    if (Math.abs(attackAngle) < slope) {
		if (a.getX() < x0) {
		    a.bounceX(r.x - hw);
		    handled = true;
                } else {
		    a.bounceX(r.x + r.width + hw);
		    handled = true;
                }
            } else {
	if (a.getY() < y0) {
	    a.bounceY(r.y - hh);
	    handled = true;
        } else {
	    a.bounceY(r.y + r.height + hh);
	    handled = true;
        }
            }
        }
    }
    return handled;
}

/**
 * The yellow border is redrawn around the whole 620x440 frame whatever rectangle r was restored.
 */
protected void restoreBack(Graphics g, Rectangle r) {
    super.restoreBack(g, r);
    g.setColor(Color.yellow);
    g.draw3DRect(0, 0, WIDTH - 1, HEIGHT - 1, false);
}

/**
 * A configuration error is only traced, leaving lc, scoreUrl and backupScoreUrl null; any other
 * failure here sets fatalError and halts the game.
 */
void init() {
    try {
        scorebox.replaceMessage("Loading image directory...");
	ImageDir.initialize(codebase, imageListName);
        scorebox.replaceMessage("Loading configuration...");
	try {
	    DataInputStream is            = new DataInputStream(new BufferedInputStream(new URL(codebase, "StarMines.config").openStream()));
	    String s;
	    while ((s = is.readLine()) != null) {
		if (s.startsWith(LICPREFIX)) {
		    // the licensed host is stored base-36 and XORed byte by byte with the copyright text
		    long l = Long.parseLong(s.substring(LICPREFIX.length()), 36);
		    int i            = COPYRIGHT.indexOf("jk");
		    StringBuffer sb = new StringBuffer();
		    int n = 0;
		    while (l > 0) {
			char c = (char) (
			    (int) (l & 0xFF) ^ (int) COPYRIGHT.charAt(i + n));
			sb.append(c);
			l >>= 8;
			n++;
		    }
		    lc = sb.toString();
                } else {
		    if (s.startsWith(SCOREURLPREFIX)) {
			scoreUrl = s.substring(SCOREURLPREFIX.length());
			// An unreachable score server only adds a message; termGame tries again and then falls
			// back to the codebase file.
			if (!loadScores(scoreUrl)) {
			    scorebox.replaceMessage("High score server unreachable.");
			    scorebox.addMessage("");
                        }
                    }
                }
            }
	    is.close();
	    // Built by plain string concatenation, so it relies on the codebase text ending in a
	    // slash.
	    backupScoreUrl = codebase + "StarMines.scores";

	} catch (Exception ex) {
	    ex.printStackTrace();
	    trcln("Cannot load configuration");
	    trcln(ex.getMessage());
	}
	DataInputStream is            = new DataInputStream(new BufferedInputStream(new URL(codebase, "StarMines.rules").openStream()));
	levelManager = new LevelManager(is);
	is.close();
        scorebox.replaceMessage("Loading base objects...");
	// Paints at once so the message shows while loading continues on this thread.
	Graphics g = getGraphics();
	update(g);
	g.dispose();
	// Created last, so a non-null player is what tells tick that init finished.
	player        = (Player) createAnimObject("Player", "ship01");
    } catch (Throwable t) {
	t.printStackTrace();
        scorebox.addMessage("Init fatal error:");
	scorebox.addMessage(t.getMessage());
        scorebox.addMessage("Cannot continue!");
	fatalError = true;
    }
}

void initGame() {
	// The same seed, 42 unless S sets it, gives every game the same random placements.
	random        = new Random(seed);
	scorebox.initGame();
	player.initGame();
	gameOver = false;
	paused = false;
	// The background starts at smbg1 and changes every 5 levels.
	backNumber = 1;
	backStep = 5;
	nextBackLevel = backStep;
	startLevel(1);
}

/**
 * Scores are reloaded before name entry, trying the configured URL first and then the codebase
 * file.
 */
void termGame() {
    scorebox.setStatus(">>>>> Game Over! <<<<<");
    pendingHighScore = false;
    boolean    highScoresLoaded            = false;
    if (scoreUrl != null) {
	highScoresLoaded = loadScores(scoreUrl);
    }
    if ( !highScoresLoaded) {
        scorebox.setStatus("High score server unreachable.");
	highScoresLoaded = loadScores(backupScoreUrl);
    }
    if ( !highScoresLoaded) {
        scorebox.setStatus("Cannot load high scores.");
    }
    highScores.clearLastInsert();
    pendingHighScore = true;
    scorebox.termGame();
    gameOver = true;
    // Starts the 3- and 30-second windows that tick measures during game over.
    levelWaitTick = tickNow;
}

void insertPlayer() {
    player.reset();
    player.setPosition(50, 50);
    addToWorld(player, Z_DEFAULT);
}

/**
 * With no user name, concatenating the null reference sends the text "null" as the name; true is
 * returned only if the stream opened and loading finished.
 */
boolean loadScores(String scoreUrl) {
    boolean    ok            = false;
    try {
	URL url = new URL(scoreUrl + "?name=" + (userName == null ? null : URLEncoder.encode(userName)));
	DataInputStream is            = new DataInputStream(new BufferedInputStream(url.openStream()));
	try {
	    highScores.load(is);
	} finally {
	    is.close();
	}
	ok = true;
    } catch (Exception ex) {
	ex.printStackTrace();
	ok = false;
    }
    return ok;
}

/**
 * The local table is updated first; the server gets the score as query parameters, its response is
 * opened and closed unread, and any network failure is only traced.
 */
void saveScore(int score, String name, String info) {
    highScores.insert(score, name, info);
    if (scoreUrl != null) {
	try {
	String query  = scoreUrl + "?method=POST&score=" + score + "&info=" + URLEncoder.encode(info) + "&name=" + URLEncoder.encode(name);
	URL url = new URL(query);
	URLConnection url_conn = url.openConnection();
	int len = url_conn.getContentLength();
	trcln("saveScore POST len:" + len);
        new DataInputStream(url_conn.getInputStream()).close();
	} catch (Exception ex) {
	ex.printStackTrace();
	}
    }
}//saveScore

/**
 * The static bonusoid and gem lists are cleared first so the previous level's objects are not
 * counted. Level n gets (60 + n*10)*100 time units. Backgrounds advance when levelNum reaches
 * nextBackLevel: level 5 tries smbg2, level 10 smbg3, and when setImage reports failure the cycle
 * wraps to 2, so smbg1 appears only on the first levels. isLoading hands the next ticks to
 * trackLoading.
 */
synchronized void startLevel(int levelNum) {
    try {
	Bonusoid.bonusoids.removeAllElements();
	BonusoidGem.gems.removeAllElements();
	removeEverything();
        resetStats();
	repaint();
	isLoading =  true;
	levelComplete = false;
	levelWaitTick = tickNow;
	scorebox.setTime((60 + levelNum * 10) * 100);
	scorebox.setBonusoids(0);
	scorebox.setBonusoidsMax(0);
	if (levelNum < nextBackLevel) {
	    setImage("smbg" + backNumber);
        } else {
	    if (setImage("smbg" + (backNumber + 1))) {
		++backNumber;
            } else {
		backNumber = 2;
		setImage("smbg" + backNumber);
            }
	    nextBackLevel += backStep;
        }
	levelManager.insertObjects(this, levelNum);
	insertPlayer();
	scorebox.setLevel(levelNum);
	loadMsg = "Loading level " + levelNum;
    } catch (Throwable t) {
	t.printStackTrace();
        scorebox.addMessage("Level " + levelNum + " fatal error:");
	scorebox.addMessage(t.toString());
	scorebox.addMessage(t.getMessage());
	fatalError = true;
    }
}

/**
 * Each call waits up to one second for the tracker and adds a dot to the loading message until
 * everything is loaded; an error in group 1, 2 or 3 sets fatalError, which stops tick next frame.
 */
void trackLoading(long now) {
    try {
	if (tracker.isErrorAny()) {
	    if (tracker.isErrorID(1)) {
	    scorebox.addMessage("Image load error!");
                fatalError = true;
            }
	    if (tracker.isErrorID(2)) {
	    scorebox.addMessage("Animated object load error!");
		fatalError = true;
            }
	    if (tracker.isErrorID(3)) {
	    scorebox.addMessage("Background load error!");
		fatalError = true;
            }
        }
	if ( !tracker.waitForAll(1000)) {
	    loadMsg = loadMsg + ".";
	    scorebox.showMessages(false);
	    scorebox.setStatus(loadMsg);
	    repaint();
	    return;
        }
	// Sounds load once, only under an applet and when not quiet.
	if (owner != null && clips == null && !quiet) {
	    loadMsg = "Loading sounds";
	    scorebox.setStatus(loadMsg);
	    Graphics g = getGraphics();
	    update(g);
	    g.dispose();
	    initSoundfx();
        }
    // The click prompt appears only before the first level, and hasFocus is never cleared, so
    // later levels start without a click.
    if (waitFocus) {
      waitFocus = false;
	scorebox.showMessages(false);
	scorebox.setStatus("Click here to start");
	soundfx("tick");
    }
      if (!hasFocus)        return;
      // Play begins at least two seconds after the level started loading.
      if (now >= levelWaitTick + 2000) {
	scorebox.showMessages(false);

	isLoading = false;
        if (Bonusoid.bonusoids.size() > 1 ) 
	    scorebox.setStatus("Shoot the containers!");
        else 
	    scorebox.setStatus("Shoot the container!");

	// Timing bases are reset so loading time is not counted as play time.
	lastTenth = System.currentTimeMillis() / 100;
	lastTick = System.currentTimeMillis();
	if (owner != null) {
	    owner.showStatus("Playing "+PRODUCT+" "+COPYRIGHT);
        }
	fullUpdate();
        return;
    }
    scorebox.setStatus("Get ready to start!");
    } catch (Exception ex) {
	trcln("tick waitForAll");
	ex.printStackTrace();
    }
}

/**
 * Retries until the point lies outside the 100x100 top-left square, where insertPlayer places the
 * player at (50, 50).
 */
public void randomLocation(AnimObject obj) {
    double    x            = 0;
    double    y            = 0;
    do {
	x = workSize.width * random.nextDouble();
	y = workSize.height * random.nextDouble();
    } while (x < 100 && y < 100);
    obj.setPosition(x, y);
}

/**
 * Called only when an applet owner exists; each clip is cached by name and the screen repainted
 * after each one so the progress dots show.
 */
public void initSoundfx() {
    final String clipNames[] = {
	"zap", "zap2", "swip",
	"levelend", "levelclr",
	"explo", "tinyexp", "tick", "upgrade","produce"
    };
    clips = new Hashtable();
    for (int i = 0; i < clipNames.length; i++) {
	owner.showStatus("Loading sound " + (i + 1) + "/" + clipNames.length);
	loadMsg = loadMsg + ".";
	scorebox.setStatus(loadMsg);
	clips.put(clipNames[i], owner.getAudioClip(codebase, clipNames[i]+".au"));
	Graphics g = getGraphics();
	update(g);
	g.dispose();
    }
    owner.showStatus("Sounds loaded");
}

/**
 * A name missing from the cache is played straight from the codebase.
 */
public void soundfx(String name) {
    if (quiet || owner == null)         return;
    AudioClip ac             = (AudioClip) clips.get(name);
    if (ac == null) {
	trcln("Not found from cache: " + name);
	owner.play(codebase, name+".au");
    } else {
	ac.play();
    }
}

public void progress(String message) {
    if (owner != null) {
        owner.showStatus(message);
    }
    scorebox.setStatus(message);
}

Dimension worldSize = new Dimension(WIDTH, HEIGHT);
LevelManager levelManager;
long seed = 42;
boolean        waitFocus = true;
boolean        hasFocus = false;
boolean        fatalError = false;
boolean        quiet = false;
/**
 * Starts true but initGame clears it, so play is not paused at the first level.
 */
boolean        paused = true;
boolean        showStats = false;
boolean        fullUpdate = false;
boolean        gameOver;
boolean        levelComplete;
 /**
  * Start time of the current timed phase: level loading, level end or game over.
  */
 long           levelWaitTick;
/**
 * Time units left when the level ended, all of which move into the score.
 */
int     levelBonus;
/**
 * Length of the bonus transfer in ms, at most 3000.
 */
int     bonusTicks;
String loadMsg;
String userName;
String name = "";
String imageListName = "StarMines.images";
/**
 * Last key seen during name entry, used to detect a new keystroke.
 */
int previousKey;
boolean        pendingHighScore;
private String  scoreUrl         = null;
private String  backupScoreUrl   = null;
int backNumber;
int backStep;
int nextBackLevel;
/**
 * Host text decoded from the configuration's license line; null when none was read.
 */
private String  lc      = null;
Applet owner;
Hashtable clips;
}
