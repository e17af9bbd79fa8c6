/*
 * Draws the game's side panel into an off-screen image and copies it to the screen on every
 * update. update picks one view by testing flags in order: the message log (forced while image
 * group 1 is still loading), the about screen, name input, a scrolling high-score table, or else
 * the score board with score, bonusoid counts, time, level and ship icons. Setters store a value
 * and request a repaint, and idleTick, called repeatedly, rotates through board, high scores and
 * about screen.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;

// ScoreBox shows score, messages, high scores and the about screen
// in StarMinesWorld
public class ScoreBox extends Panel
{ // Fields:
  int score, time, bonusoids, bonusoidsMax, bonusoidsTotal, level, ships;
  // Status message, key press echo text:
  String status = "", input = "";
  // Message mode, previous value of message mode,
  // high scores, about and input display modes:
  boolean msgMode = false, oldMode = true, scoreMode = false,
    aboutMode = false, inputMode = false;
  // Circular buffer of messages (some history)
  String[] messages = new String[6];
  /**
   * Starts at the last slot so the first addMessage wraps to slot 0.
   */
  int msgIndex = messages.length-1;
  /**
   * Number of stored messages that are shown, at most messages.length.
   */
  int count = 0;
  int fromScore;
  /**
   * ticks counts down for idleTick and drives the high-score scroll; maxLevel keeps the level of
   * the previous game, saved by initGame.
   */
  int ticks, maxLevel;

  HighScores highScores;
  
  static final int BORDER = 8;
  static final int VIEWTICKS = 100;

  Toolkit toolkit = Toolkit.getDefaultToolkit();

  /**
   * valuex and lineHeight stay 0 until the first update sets them; statusx is the centred x of the
   * status line.
   */
  int valuex, statusx, lineHeight;
  Image workImage;             // for double buffering
  Graphics workGraphics;       // for double buffering
  ImageDirEntry shipImages, background, aboutBack, hsBack;
  Dimension size;
  /**
   * shipsBounds is 11 pixels wide per remaining ship and 16 high.
   */
  Rectangle shipsBounds, backBounds;
  FontMetrics fm;
  StarMinesWorld game;
  int updates = 0;

  public ScoreBox( StarMinesWorld game, Dimension size)
  { game.trcln("ScoreBox:"+size);
    this.size = size;
    this.game = game;
    highScores = game.highScores;
  }

  public Dimension preferredSize()
  { game.trcln("ScoreBox.preferredSize");
    return size;
  }
  public Dimension minimumSize()
  { game.trcln("ScoreBox.minimumSize");
    return size;
  }

  public void paint( Graphics g)
  { update(g);
  }

  /**
   * createImage needs a displayable panel, so the buffer, frame and font are set up on the first
   * update; shipsBounds is rebuilt here because setShips may have run while valuex and lineHeight
   * were still 0.
   */
  public synchronized void update( Graphics g)
  { if (workGraphics == null)
    { workImage = createImage( size.width, size.height);
      workGraphics = workImage.getGraphics();
      workGraphics.setColor(Color.black);
      workGraphics.fillRect( 2, 2, size.width-3, size.height-3);
      workGraphics.setColor(Color.yellow);
      workGraphics.draw3DRect( 1, 1, size.width-3, size.height-3, true);
      workGraphics.draw3DRect( 0, 0, size.width-1, size.height-1, true);
      workGraphics.setFont(new Font("Helvetica",Font.PLAIN,12));
      if (fm == null)
        fm = getFontMetrics(workGraphics.getFont());
      lineHeight= 16;
      valuex  = 120;
      shipsBounds = new Rectangle(valuex, BORDER+4*lineHeight, 11*ships, 16);
    }
    workGraphics.setColor(getBackground());

    // statusID with true also starts loading group 1; until every image in it is complete the log
    // view is forced and the status text overwrites the newest message.
    if ((game.tracker.statusID(1, true) & MediaTracker.COMPLETE) == 0)
    { msgMode = true;
      if (!status.equals(""))
        messages[msgIndex] = status;
    }
    // The newest message sits on the lowest row and older ones above it, walking the ring
    // backwards: msgIndex 1 with count 3 draws slots 1, 0 and 5 on rows 3, 2 and 1.
    if (msgMode)
    { workGraphics.fillRect(2, 2, size.width-4, size.height-4);
      workGraphics.setColor(Color.white);
      int index = count;
      int msgIx = msgIndex;
      while (index > 0)
      { workGraphics.drawString( messages[msgIx], BORDER, BORDER + lineHeight*index);
        if (msgIx == 0) msgIx = messages.length;
        index--; msgIx--;
      }
    } else
    if (aboutMode)
    { workGraphics.fillRect(2, 2, size.width-4, size.height-4);
      game.blitter.drawImage( workGraphics, aboutBack.imageCache, 
        new Rectangle(0, 0, background.w, background.h),
        aboutBack.x, aboutBack.y, game
      );
    } else
    if (inputMode)
    { workGraphics.fillRect(2, 2, size.width-4, size.height-4);
      workGraphics.setColor(Color.white);
      game.blitter.drawImage( workGraphics, hsBack.imageCache, 
        new Rectangle(0, 0, background.w, background.h),
        hsBack.x, hsBack.y, game
      );
      // Status and typed text are centred but never start left of BORDER; a bar marks the cursor.
      workGraphics.drawString( status, Math.max( BORDER, size.width/2-fm.stringWidth(status)/2), 
                               BORDER + lineHeight*3);
      workGraphics.drawString( input+"|", 
        Math.max( BORDER, size.width/2-fm.stringWidth(input+"||")/2),
        BORDER + lineHeight*4);

    } else
    if (scoreMode)
    { workGraphics.fillRect(2, 2, size.width-4, size.height-4);
      workGraphics.setColor(Color.white);
      game.blitter.drawImage( workGraphics, hsBack.imageCache, 
        new Rectangle(0, 0, background.w, background.h),
        hsBack.x, hsBack.y, game
      );
      // While ticks is VIEWTICKS or more, start stays 0; after that the window of five slides down
      // the list: with 20 scores and ticks 50, start is (100-50)*20/105 = 9, showing places 10 to
      // 14, and the latest entry is drawn in yellow.
      int start = 0;
      if (ticks < VIEWTICKS)
        start = (int)((VIEWTICKS-ticks)*(highScores.getCount()/105.0));
      int until = start+5;
      for (int i=start; i<until && i < highScores.getCount(); i++)
      { if (i == highScores.getLastInsert())
           workGraphics.setColor(Color.yellow);
        else workGraphics.setColor(Color.white);
        String name =(i+1)+". "+highScores.getName(i);
        workGraphics.drawString( name, BORDER, BORDER + lineHeight*(i-start+2));
        workGraphics.drawString( Util.zeroFill(highScores.getScore(i), 9),
                 valuex, BORDER + lineHeight*(i-start+2));
      }
    } else
    { if (backBounds == null)
        backBounds = new Rectangle(0, 0, background.w, background.h);
      // Figures and ship icons are drawn only when the blitter reports that it repainted the
      // background; the status line is drawn every time.
      boolean repainted = game.blitter.drawImage( workGraphics, background.imageCache,
        backBounds, 0, 0, game
      );
      if (repainted)
      { int row = 1;
        int tabix = 3;
        workGraphics.setColor(Color.white);
        workGraphics.drawString( Util.zeroFill(score, 9), 
                 valuex, tabix + lineHeight*row++);
        workGraphics.drawString( bonusoids+"/"+bonusoidsMax+" ("+bonusoidsTotal+")",
                 valuex, tabix + lineHeight*row++);
        workGraphics.drawString( Util.zeroFill(time, 9), 
                 valuex, tabix + lineHeight*row++);
        workGraphics.drawString( Integer.toString(level), 
                 valuex, tabix + lineHeight*row++);
        if (shipImages!=null)
          game.blitter.drawImage( workGraphics, shipImages.imageCache,
            shipsBounds, 0, 0, game
          );
      }
      workGraphics.drawString( status, statusx, size.height-BORDER-4);
    }
    oldMode = msgMode;

    g.drawImage( workImage, 0, 0, this);
    updates++;
  }

  /**
   * Queues the board images as tracker group 1 and the about and high-score screens as group 3,
   * starts loading both, then resets the counters; the ending game's level is kept as maxLevel
   * before level goes to 0.
   */
  public void initGame()
  { game.trcln("scorebox.initGame");
    shipImages = ImageDir.getEntry("ships");
    game.tracker.addImage(shipImages.imageCache, 1);
    background = ImageDir.getEntry("scorebox");
    game.tracker.addImage(background.imageCache, 1);
    // Starts loading the score images (group 1) and the about and high-score screens (group 3)
    // separately.
    game.tracker.checkID(1, true);
    aboutBack = ImageDir.getEntry("about");
    game.tracker.addImage(aboutBack.imageCache, 3);
    hsBack = ImageDir.getEntry("highscores");
    game.tracker.addImage(hsBack.imageCache, 3);
    game.tracker.checkID(3, true);
    score = 0; 
    setShips(4);
    bonusoidsTotal = 0; 
    this.maxLevel = level;
    level = 0;
    msgMode = false;
    oldMode = true;
  }

  public void termGame()
  { fromScore = 0;
    ticks = 0;
  }

  public void incScore( int plus)
  { if (plus > 0)
    { score += plus;
      repaint();
    }
  }
  public int getScore()
  { return score;
  }

  public void setBonusoids( int bonusoids)
  { this.bonusoids = bonusoids;
    repaint();
  }  
  public void incBonusoids( int plus)
  { bonusoidsTotal  += plus;
    bonusoids       += plus;
    // Upgrades at a total of 5 and at each multiple of 10, and awards a ship at each multiple of
    // 32 while there are fewer than 6, so totals 10, 20 and 30 upgrade and 32 adds a ship.
    if (bonusoidsTotal % 10 == 0 || bonusoidsTotal == 5)
    { setStatus("Weapon system upgraded!");
      game.player.upgradeMissiles();
      game.soundfx("upgrade");
    }
    if (bonusoidsTotal % 32 == 0 && ships < 6)
    { setShips(ships+1);
      setStatus("Extra ship awarded!");
      game.soundfx("upgrade");
    }
    repaint();
  }
  public int getBonusoids()
  { return bonusoids;
  }

  public void setTime( int time)
  { this.time = time;
    repaint();
  }
  public void decTime( int dec)
  { time -= dec;
    // Time never drops below zero.
    if (time < 0) time = 0;
    repaint();
  }
  public int getTime()
  { return time;
  }

  public void setBonusoidsMax( int bonusoidsMax)
  { this.bonusoidsMax = bonusoidsMax;
    repaint();
  }
  public void incBonusoidsMax( int plus)
  { this.bonusoidsMax += plus;
    repaint();
  }
  public int getBonusoidsMax()
  { return bonusoidsMax;
  }
  public int getBonusoidsTotal()
  { return bonusoidsTotal;
  }

  public void setLevel( int level)
  { this.level = level;
    repaint();
  }
  public int getLevel()
  { return level;
  }
  public int getMaxLevel()
  { return maxLevel;
  }

  public void setShips( int ships)
  { this.ships = ships;
    // Four ships give a strip 44 pixels wide.
    shipsBounds = new Rectangle(valuex, BORDER+4*lineHeight, 11*this.ships, 16);
    game.trcln("ships:"+shipsBounds);
    repaint();
  }
  public void decShips()
  { if (ships > 0)
      setShips(ships-1);
  }
  public int getShips()
  { return ships;
  }

  public void setStatus(String status)
  { this.status = status;
    // Centres the text: a 200-pixel box and 80-pixel text give x = 100-40 = 60; before font
    // metrics exist the text starts at BORDER.
    if (fm == null) statusx = BORDER;
    else
      statusx = Math.max( BORDER, size.width/2-fm.stringWidth(status)/2);
    // Before the box is shown there is nothing to draw on; the first paint shows the status.
    Graphics g = getGraphics();
    if (g != null)
    { update(g);
      g.dispose();
    }
  }

  public void addMessage( String message)
  { msgMode = true;
    // Advances the ring index, wrapping after the last slot, so the oldest message is overwritten.
    if (msgIndex < messages.length-1)
          msgIndex++;
     else msgIndex = 0;
     messages[msgIndex] = message;
     if (count < messages.length)
       count++;
    game.trcln("msg:"+msgIndex+":"+message);
    repaint();
  }

  /**
   * Rewrites the newest log entry when the log is shown, otherwise the status line.
   */
  public void replaceMessage( String message)
  { game.trcln("msg:"+message);
    if (msgMode)
    { messages[msgIndex] = message;
      repaint();
    } else
      setStatus(message);
  }

  public void showMessages( boolean showMessages)
  { msgMode = showMessages;
    scoreMode = false;
    aboutMode = false;
    repaint();
  }

  public void showScores()
  { msgMode = false;
    aboutMode = false;
    scoreMode = true;
    inputMode = false;
    // Thirty extra ticks hold the top of the list still before it scrolls.
    ticks += 30;
    repaint();
  }

  /**
   * Hides the log by setting count to 0; the stored strings stay.
   */
  public void clearMessages()
  { count = 0;
    repaint();
  }

  public void showInput( String msg)
  { msgMode = false;
    scoreMode = false;
    aboutMode = false;
    inputMode = true;
    status = msg;
    repaint();
  }
  public void setInput( String input)
  { this.input = input;
    repaint();
  }

  /**
   * When the countdown runs out the view moves on: board to high scores with 130 ticks, high
   * scores to the about screen, and about back to the board, each of the others lasting 100.
   */
  public void idleTick() 
  { if (--ticks < 0)
    { ticks = VIEWTICKS;
      if (aboutMode)
      { showMessages(false);
        fromScore = 0;
      } else if (scoreMode)
        aboutMode = true;
      else
      { scoreMode = true;
        ticks += 30;
      }
      repaint();
    }
  }
}
