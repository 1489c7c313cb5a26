package main;

import common.MainMIDlet;
import common.Menu;
import common.ScreenUtil;
import common.SoundPlayer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The screens and their keys: joins the menu, the board renderer, the game state and the sound,
 * and keeps the settings, the unlocked levels, the game to continue and the high scores in a
 * RecordStore.
 *
 * Screens: -1 logo, 0 "Please wait...", 1 main menu, 2 choose mode, 3 settings, 4 language, 5 help,
 * 6 about, 7 exit, 8 new game over a game left, 9 pause, 10 playing, 11 level done, 12 exit to
 * menu, 13 out of moves, 16 hint, 17 name entry, 18 high scores, 19 training, 20 nothing unlocked,
 * 21 help from the pause menu.
 */
public final class GameContext
{
  public static Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  public static Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  /** Game modes, named by the texts of their menu items. */
  private static final int NORMAL = 2;
  private static final int MIRROR = 21;
  private static final int PERFECT = 20;
  /**
   * The static tick works on the last context built.
   */
  private static GameContext current;

  public int screen;
  public GameState world;
  /** Set by each change of screen until the screen is drawn whole. */
  public boolean redraw;
  /** The level that Continue resumes; 0 when no game was left. */
  public int continueLevel;
  /** Levels that the game has unlocked for training. */
  public int unlockedLevels;
  public HighScore[] highScores = new HighScore[5];
  public int highScoreCount;
  public String enteredName;
  public char[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ ".toCharArray();
  public int[] letterIndices = new int[7];
  public int selectedLetter;
  private final MainMIDlet midlet;
  final Menu menu;
  private final MapRenderer renderer;
  private final SoundPlayer moveSound = new SoundPlayer();
  private final SoundPlayer levelSound = new SoundPlayer();
  private int gameMode;
  private boolean training;
  private int trainLevel;
  /** Points, total moves and mode of the game to continue, as its level began. */
  private int savedPoints;
  private int savedMoves;
  private int savedMode;
  /** Frames spent on a timed screen. */
  private int timer;
  /** First line shown of a help text. */
  int scroll;

  public GameContext(final MainMIDlet midletIn)
  {
    current = this;
    midlet = midletIn;
    menu = new Menu(this);
    menu.updateLayout(0);
    menu.titleFont = largeFont;
    menu.textFont = smallFont;
    menu.menuY = 4;
    menu.itemSpacing = 2;
    world = new GameState();
    renderer = new MapRenderer(this, menu, world);
    world.renderer = renderer;
    moveSound.setSource(880, 60, null);
    levelSound.setSource(1320, 400, null);
    load();
  }

  /**
   * Per frame: the logo, then "Please wait...", then the main menu.
   */
  public static void tick()
  {
    final GameContext context = current;
    context.timer++;
    if (context.screen == -1 && context.timer > 40)
      context.setScreen(0);
    else if (context.screen == 0 && context.timer > 20)
      context.setScreen(1);
  }

  public final void pause()
  {
    moveSound.stop();
    levelSound.stop();
  }

  public final void resume()
  {
    redraw = true;
  }

  /**
   * Shows a screen: its menu items, or its soft-key texts.
   */
  public final void setScreen(final int screenIn)
  {
    screen = screenIn;
    redraw = true;
    timer = 0;
    scroll = 0;
    // Every screen starts with soft keys 13 and 14. The cases below replace them, and the default
    // case clears them.
    menu.reset(true);
    menu.setLeftText(ScreenUtil.getText(13));
    menu.setRightText(ScreenUtil.getText(14));
    switch (screen) {
    case 1:
      menu.showTitle = true;
      // Continue comes first only when a game is kept.
      if (continueLevel > 0)
        menu.addItem(25);
      addItems(-1, new int[] {7, 33, 16, 50, 22, 53, 15});
      menu.setRightText(ScreenUtil.getText(15));
      break;
    case 2:
      addItems(17, new int[] {NORMAL, MIRROR, PERFECT});
      break;
    case 3:
      // The item text shows the current sound setting. Choosing it swaps the id.
      addItems(16, new int[] {ScreenUtil.soundEnabled ? 54 : 55, 40});
      break;
    case 4:
      addItems(40, new int[] {41, 42, 43, 44});
      break;
    case 7:
      addItems(46, new int[] {47, 48});
      break;
    case 8:
    case 12:
      addItems(3, new int[] {4, 5});
      break;
    case 9:
      addItems(34, new int[] {25, 35, 22, ScreenUtil.soundEnabled ? 39 : 38, 36});
      break;
    case 19:
      // the value after the unlocked levels reads "Random"
      menu.addRangeItem(28, (short)1, (short)(unlockedLevels + 1), true, null, null);
      addItems(33, new int[] {6});
      // The level chosen starts at 1, like the range item.
      trainLevel = 1;
      break;
    case 10:
      softKeys(-1, 11);
      break;
    case 11:
      softKeys(10, -1);
      break;
    case 13:
      softKeys(26, 13);
      break;
    case 16:
      softKeys(12, 13);
      break;
    case 5:
    case 6:
    case 20:
    case 21:
      softKeys(-1, 14);
      break;
    default:
      menu.clearTexts();
    }
  }

  /** A menu of items under the title text (none for -1). */
  private void addItems(final int title, final int[] ids)
  {
    if (title != -1) {
      menu.showMenu = true;
      menu.title = ScreenUtil.getText(title);
    }
    for (int i = 0; i < ids.length; i++)
      menu.addItem(ids[i]);
  }

  private void softKeys(final int left, final int right)
  {
    menu.clearTexts();
    if (left != -1)
      menu.setLeftText(ScreenUtil.getText(left));
    if (right != -1)
      menu.setRightText(ScreenUtil.getText(right));
  }

  /**
   * action: -11 the left soft key, -12 the right one, else the game action of keyCode.
   */
  public final void onKey(int action, final int keyCode)
  {
    // the number keys 2, 4, 6 and 8 steer and 5 fires
    if (keyCode == Canvas.KEY_NUM5)
      action = Canvas.FIRE;
    else if (keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM8)
      action = keyCode == Canvas.KEY_NUM2 ? Canvas.UP : Canvas.DOWN;
    else if (keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM6)
      action = keyCode == Canvas.KEY_NUM4 ? Canvas.LEFT : Canvas.RIGHT;
    final int dx = action == Canvas.LEFT ? -1 : (action == Canvas.RIGHT ? 1 : 0);
    final int dy = action == Canvas.UP ? -1 : (action == Canvas.DOWN ? 1 : 0);
    // Fire and the left soft key both select.
    final boolean select = action == Canvas.FIRE || action == -11;
    switch (screen) {
    case -1:
    case 0:
      break;
    case 10:
      // While a block slides, only the right soft key (pause) is taken. All other keys are
      // dropped.
      if (action == -12)
        setScreen(9);
      else if (world.sliding != null)
        break;
      else if (select) {
        // Fire toggles the hold. The selected block's cells are queued so the cursor's new look
        // gets drawn.
        world.blockHeld = !world.blockHeld;
        world.queue(world.blockers[world.selectedBlocker]);
      } else if (dx != 0 || dy != 0) {
        // A move sound plays only when a slide really starts.
        if (!world.blockHeld)
          world.moveCursor(dx, dy);
        else if (world.slide(dx, dy))
          moveSound.play(false);
      }
      break;
    case 11:
      if (select)
        nextLevel();
      break;
    case 13:
      if (action == -11)
        restart();
      else if (action == -12)
        endGame();
      break;
    case 16:
      if (select || action == -12)
        setScreen(10);
      break;
    case 17:
      // Left and right wrap over the 7 letter slots; the + 7 keeps the result non-negative, for
      // example (0 - 1 + 7) % 7 = 6. Up goes to the next letter and down to the previous one, over
      // 27 letters. For example, down from 'A' gives (0 + 1 + 27) % 27... no: down from index 0
      // gives (0 - 1 + 27) % 27 = 26, which is the space.
      if (select) {
        addHighScore(enteredName.trim(), world.points, world.level);
        save();
        setScreen(18);
      } else if (dx != 0)
        selectedLetter = (selectedLetter + dx + 7) % 7;
      else if (dy != 0)
        letterIndices[selectedLetter] = (letterIndices[selectedLetter] - dy + letters.length) % letters.length;
      break;
    case 5:
    case 21:
      // The scroll is clamped only in drawWrapped, when the text is drawn. The right soft key then
      // falls through to Back.
      scroll += dy;
      // fall through: Back
    case 6:
    case 18:
    case 20:
      // On the high scores, fire leaves as well.
      if (action == -12 || (screen == 18 && select))
        back();
      break;
    default:
      if (action == -12)
        back();
      else
        menu.handleKey(select ? 253 : (dy < 0 ? 255 : (dy > 0 ? 254 : (dx < 0 ? 250 : (dx > 0 ? 249 : 0)))));
      // The default case also covers screen 19. After each key there, trainLevel follows the range
      // item whenever it is selected.
      if (screen == 19 && menu.selectedIndex == 0)
        trainLevel = menu.getSelectedLevel();
    }
  }

  /** The screen that Back (the right soft key) leads to. */
  private void back()
  {
    // The Back targets are: 1 to 7, 4 to 3, 9 to 10, 12 and 21 to 9, 20 to 19, and every other
    // screen to 1.
    setScreen(screen == 1 ? 7 : (screen == 4 ? 3 : (screen == 9 ? 10 : (screen == 12 || screen == 21 ? 9 : (screen == 20 ? 19 : 1)))));
  }

  /**
   * A menu item chosen: id is its text.
   */
  public final void onSelect(final Integer selected)
  {
    final int id = selected.intValue();
    switch (id) {
    case 25:
      // In the pause menu, Continue only resumes. From the main menu it restores the kept game
      // with the points and moves it had when its level began.
      if (screen == 9)
        setScreen(10);
      else {
        play(savedMode, continueLevel, false, savedPoints, savedMoves);
      }
      break;
    case 7:
      // A new game over a kept game first asks on screen 8.
      setScreen(continueLevel > 0 ? 8 : 2);
      break;
    case 33:
      setScreen(19);
      break;
    case 16:
      setScreen(3);
      break;
    case 50:
      setScreen(18);
      break;
    case 22:
      setScreen(screen == 9 ? 21 : 5);
      break;
    case 53:
      setScreen(6);
      break;
    case 15:
      setScreen(7);
      break;
    case NORMAL:
    case MIRROR:
    case PERFECT:
      play(id, 1, false, 0, 0);
      break;
    case 54:
    case 55:
    case 38:
    case 39:
      ScreenUtil.soundEnabled = !ScreenUtil.soundEnabled;
      // The pause menu and the settings use different ids for the sound item. The selected item is
      // swapped so its text matches the new state.
      menu.setSelectedId(screen == 9 ? (ScreenUtil.soundEnabled ? 39 : 38) : (ScreenUtil.soundEnabled ? 54 : 55));
      save();
      break;
    case 40:
      setScreen(4);
      break;
    case 41:
    case 42:
    case 43:
    case 44:
      // translations hold English, Español, Deutsch, Français in that order
      ScreenUtil.language = id == 41 ? 1 : (id == 42 ? 0 : id - 41);
      save();
      setScreen(3);
      break;
    case 47:
      // The canvas is stopped before the MIDlet reports itself destroyed.
      midlet.destroyApp(true);
      midlet.notifyDestroyed();
      break;
    case 4:
      // On screen 8, item 4 goes on to the mode choice. On screen 12 it goes to the main menu.
      setScreen(screen == 8 ? 2 : 1);
      break;
    case 5:
    case 48:
      // Leaving screen 12 this way returns to the pause menu. Leaving any other screen returns to
      // the main menu.
      setScreen(screen == 12 ? 9 : 1);
      break;
    case 35:
      restart();
      break;
    case 36:
      setScreen(12);
      break;
    case 28:
    case 6:
      // a value above the unlocked levels picks one of them at random
      if (unlockedLevels > 0) {
        // Training always uses Normal mode. For example, with 5 levels unlocked, value 6 picks a
        // level from 1 to 5.
        play(NORMAL, trainLevel <= unlockedLevels ? trainLevel : 1 + ScreenUtil.random(unlockedLevels), true, 0, 0);
      } else
        setScreen(20);
      break;
    }
  }

  /**
   * Starts level first of a game, or of training, which neither unlocks levels nor is kept, with
   * the points and total moves that the game has so far.
   */
  private void play(final int mode, final int first, final boolean trainingIn, final int points, final int moves)
  {
    world.points = points;
    world.totalMoves = moves;
    gameMode = mode;
    training = trainingIn;
    // Perfect mode shows the moves left.
    ScreenUtil.counterMode = mode == PERFECT ? 2 : 0;
    startLevel(first);
  }

  /**
   * Loads level n, in Mirror mode flipped or inverted or both at random; a game keeps it as the
   * level to continue.
   */
  private void startLevel(final int n)
  {
    // Mirror draws 1 to 3, never 0, so a Mirror level is always flipped.
    world.load(n, gameMode == MIRROR ? 1 + ScreenUtil.random(3) : 0);
    // The kept game is saved at the start of every level. Continue therefore resumes that level
    // from its beginning.
    if (!training) {
      continueLevel = n;
      savedPoints = world.points;
      savedMoves = world.totalMoves;
      savedMode = gameMode;
      save();
    }
    // The level's hint, if it has one, is shown before play.
    setScreen(world.hintTexts[n] != 0 ? 16 : 10);
  }

  private void restart()
  {
    // A restart keeps the same flips. Points and total moves are unchanged, because only finishing
    // a level adds to them.
    world.load(world.level, world.flips);
    setScreen(10);
  }

  private void nextLevel()
  {
    // Training returns to the level choice. After the last level, the game ends.
    if (training)
      setScreen(19);
    else if (world.level < world.levelCount)
      startLevel(world.level + 1);
    else
      endGame();
  }

  /**
   * A game with points goes on to the name entry, else to the high scores.
   */
  private void endGame()
  {
    // The kept game is cleared and saved before the name entry, so leaving there cannot continue
    // it.
    continueLevel = 0;
    save();
    selectedLetter = 0;
    // A game with zero points skips the name entry.
    setScreen(world.points > 0 ? 17 : 18);
  }

  /**
   * Puts the row in score order; a full table drops its lowest row, or the new one if it is lower.
   */
  private void addHighScore(final String name, final int points, final int levelReached)
  {
    // A full table keeps its count. Its last slot is the row that may be replaced.
    if (highScoreCount < highScores.length)
      highScoreCount++;
    int i = highScoreCount - 1;
    // In a full table, a new score equal to the lowest score is not added.
    if (highScores[i] != null && highScores[i].getScore() >= points)
      return;
    // A strict < puts the new row below equal scores. For example, adding 250 to 300, 200, 100
    // gives 300, 250, 200, 100.
    for (; i > 0 && highScores[i - 1].getScore() < points; i--)
      highScores[i] = highScores[i - 1];
    highScores[i] = new HighScore(name, points, levelReached);
  }

  public final void render(final Graphics g)
  {
    // The clip is reset to the whole screen each frame.
    g.setClip(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
    g.setColor(0xFFFFFF);
    switch (screen) {
    case -1:
    case 6:
      renderer.drawLogo(g);
      break;
    case 0:
      renderer.drawTitle(g);
      break;
    case 10:
    case 11:
    case 13:
    case 16:
      drawGame(g);
      // Game screens draw their own soft-key texts, and only on whole frames.
      return;
    case 17:
      renderer.drawLetterMenu(g);
      break;
    case 18:
      renderer.drawScoreScreen(g);
      break;
    default:
      renderer.drawDarkMenuBackground(g);
      g.setFont(largeFont);
      // A screen with menu items is drawn whole by the menu. Text screens go on to the soft-key
      // texts below.
      if (!menu.items.isEmpty()) {
        menu.paintAll(g);
        return;
      }
      g.setFont(smallFont);
      // For help and about, the rows are the lines that fit in the height less an 8-pixel margin,
      // less one. For example, with a height of 208 and a 16-pixel font, that is 200 / 16 - 1 = 11
      // rows.
      if (screen == 20)
        ScreenUtil.drawText(g, ScreenUtil.getText(63) + "\n" + ScreenUtil.getText(64) + "\n" + ScreenUtil.getText(65), ScreenUtil.screenWidth >> 1, ScreenUtil.screenHeight / 3, 1);
      else
        drawWrapped(g, ScreenUtil.getText(screen == 5 ? 0 : 1), 4, 4, ScreenUtil.screenWidth - 8, (ScreenUtil.screenHeight - 8) / smallFont.getHeight() - 1);
    }
    menu.paintTexts(g);
  }

  /**
   * The board, and over it the panel of a finished level, of a game out of moves or of a hint.
   * Only the frame after a change of screen draws the whole board and the soft-key texts.
   */
  private void drawGame(final Graphics g)
  {
    final boolean whole = redraw;
    if (whole) {
      renderer.backgroundDrawn = false;
      renderer.topEdgeRedraw = 0;
      // On 11 and 13, the border, the blocks and the queued cells stay as last drawn. Only the
      // background and the top edge are drawn again.
      if (screen == 10 || screen == 16) {
        renderer.borderDrawn = false;
        renderer.blockersDrawn = false;
        renderer.dirtyCount = 0;
      }
      redraw = false;
    }
    renderer.paintMap(g);
    g.setClip(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
    g.setColor(0xFFFFFF);
    g.setFont(smallFont);
    if (whole)
      menu.paintTexts(g);
    if (screen == 10) {
      // Leaving screen 10 makes this branch run once per finished level. Out of moves is checked
      // only between slides and after finished. A last slide can therefore still end the level.
      if (world.finished) {
        levelSound.play(false);
        // Training never unlocks levels, and the count only grows.
        if (!training && world.level > unlockedLevels) {
          unlockedLevels = world.level;
          save();
        }
        setScreen(11);
      } else if (gameMode == PERFECT && world.sliding == null && world.moveCount >= world.moveLimits[world.level])
        setScreen(13);
      return;
    }

    MapRenderer.drawPanel(g, 20, 56, 136, 118);
    g.setColor(0xFFFFFF);
    if (screen == 16) {
      drawWrapped(g, ScreenUtil.getText(world.hintTexts[world.level]), 26, 60, 124, 8);
      return;
    }
    final StringBuffer text = new StringBuffer();
    // Out of moves and the last level in a game each add a line at the top.
    if (screen == 13)
      text.append(ScreenUtil.getText(9)).append('\n');
    else if (world.level == world.levelCount && !training)
      text.append(ScreenUtil.getText(8)).append('\n');
    text.append(ScreenUtil.getText(27)).append(' ').append(world.level);
    if (screen == 11) {
      text.append('\n').append(ScreenUtil.getText(31)).append(' ').append(world.moveCount);
      text.append('\n').append(ScreenUtil.getText(32)).append(' ').append(world.totalMoves);
      text.append('\n').append(ScreenUtil.getText(29)).append(' ').append(world.levelScore);
      if (world.perfectBonus > 0)
        text.append('\n').append(ScreenUtil.getText(62)).append(world.perfectBonus);
    }
    text.append('\n').append(ScreenUtil.getText(30)).append(world.points);
    ScreenUtil.drawText(g, text.toString(), ScreenUtil.screenWidth >> 1, 62, 1);
  }

  /**
   * Draws text in the small font, broken into lines of at most width pixels, rows lines from line
   * scroll on; up and down scroll it.
   */
  private void drawWrapped(final Graphics g, final String text, final int x, final int y, final int width, final int rows)
  {
    final Vector lines = new Vector();
    final StringBuffer line = new StringBuffer();
    int start = 0;
    // The end of the text counts as a '\n', so the last word and line are kept.
    for (int end = 0; end <= text.length(); end++) {
      final char c = end < text.length() ? text.charAt(end) : '\n';
      if (c != ' ' && c != '\n')
        continue;
      final String word = text.substring(start, end);
      start = end + 1;
      // A word wider than the width gets a line of its own and is not cut.
      if (line.length() > 0 && smallFont.stringWidth(line.toString() + " " + word) > width) {
        lines.addElement(line.toString());
        line.setLength(0);
      }
      line.append(line.length() > 0 ? " " : "").append(word);
      if (c == '\n') {
        lines.addElement(line.toString());
        line.setLength(0);
      }
    }
    g.setFont(smallFont);
    // Clamping keeps the last page full. A text shorter than rows gives 0. Writing it back stops
    // key presses past the end from piling up.
    scroll = Math.max(0, Math.min(scroll, lines.size() - rows));
    for (int i = 0; i < rows && scroll + i < lines.size(); i++)
      ScreenUtil.drawText(g, (String)lines.elementAt(scroll + i), x, y + i * smallFont.getHeight(), 0);
  }

  /**
   * One record: sound, language, unlocked levels, the game to continue, the high scores.
   */
  private void save()
  {
    try {
      final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      final DataOutputStream out = new DataOutputStream(bytes);
      out.writeBoolean(ScreenUtil.soundEnabled);
      out.writeInt(ScreenUtil.language);
      out.writeInt(unlockedLevels);
      out.writeInt(continueLevel);
      out.writeInt(savedPoints);
      out.writeInt(savedMoves);
      out.writeInt(savedMode);
      out.writeInt(highScoreCount);
      for (int i = 0; i < highScoreCount; i++) {
        out.writeUTF(highScores[i].getName());
        out.writeInt(highScores[i].getScore());
        out.writeInt(highScores[i].getLevel());
      }
      final byte[] data = bytes.toByteArray();
      // The whole state is one record with id 1: the first save adds it and later saves overwrite
      // it. The write order must match load.
      final RecordStore store = RecordStore.openRecordStore("blockers", true);
      if (store.getNumRecords() == 0)
        store.addRecord(data, 0, data.length);
      else
        store.setRecord(1, data, 0, data.length);
      store.closeRecordStore();
    } catch (Exception e) {
      // the phone keeps nothing: the game goes on without it
    }
  }

  private void load()
  {
    try {
      final RecordStore store = RecordStore.openRecordStore("blockers", false);
      // A missing store throws here, so every default stays.
      final DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
      // Fields read before a failing read keep their loaded values.
      store.closeRecordStore();
      ScreenUtil.soundEnabled = in.readBoolean();
      ScreenUtil.language = in.readInt();
      unlockedLevels = in.readInt();
      continueLevel = in.readInt();
      savedPoints = in.readInt();
      savedMoves = in.readInt();
      savedMode = in.readInt();
      highScoreCount = in.readInt();
      for (int i = 0; i < highScoreCount; i++)
        highScores[i] = new HighScore(in.readUTF(), in.readInt(), in.readInt());
    } catch (Exception e) {
      // nothing kept yet: the defaults stay
    }
  }
}
