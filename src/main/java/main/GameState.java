package main;

import common.GameData;
import common.ScreenUtil;
import java.util.Vector;

/**
 * The level in play and its rules: the board and its blocks, the main blocks and their exits, the
 * cursor, the sliding block, the moves and the points. The levels come from GameData.LEVEL_FILES.
 */
public final class GameState
{
  /** Edge of a board cell in pixels, as frame 16 of sprites_blockers. */
  private static final int TILE = 24;
  /** Time in ms that a block takes to slide by one cell. */
  private static final int SLIDE_TIME = 120;

  public Board board;
  public Block[] blockers;
  public int blockerCount;
  /** The block under the cursor. */
  public int selectedBlocker;
  /** The block under the cursor is held: the keys slide it, and the cursor looks so. */
  public boolean blockHeld;
  public int markerCount;
  /** The main blocks, and for each the exit: x -1 left side, y -1 top, x == width right, else bottom. */
  public Block[] markerBlockers = new Block[2];
  public int[] markerX = new int[2];
  public int[] markerY = new int[2];
  /** Set for a main block that has just reached its exit while the other has not. */
  public boolean[] noticeFlags = new boolean[0];
  public long noticeTime;
  public int moveCount;
  /** The moves of a perfect solution, by level. */
  public int[] moveLimits;
  public int level;
  public int points;
  public int mode;
  public int hintCount;
  public int[][] hintSteps;
  public int hintStep;
  /** Moves of the levels finished in this game. */
  public int totalMoves;
  public int levelCount;
  /** The hint text that opens each level, 0 for none. */
  public int[] hintTexts;
  public boolean finished;
  public int levelScore;
  public int perfectBonus;
  /** Flips of the level as it loaded: bit 0 left-right, bit 1 upside down. */
  int flips;
  Block sliding;
  MapRenderer renderer;
  /** Each level as its lines: a header "moveLimit exit [exit]", then the rows of cells. */
  private final Vector levels = new Vector();
  private int slideX;
  private int slideY;
  private int slideTime;

  GameState()
  {
    // The levels of all files run on in file order and are numbered from 1.
    for (int file = 0; file < GameData.LEVEL_FILES.length; file++)
      readLevels(ScreenUtil.readResource(GameData.LEVEL_FILES[file]));
    levelCount = levels.size();
    // These arrays are indexed by level number. Slot 0 stays unused.
    moveLimits = new int[levelCount + 1];
    hintTexts = new int[levelCount + 1];
    // The first level with one main block, the first with two and the first with a square block
    // open with their hint.
    int shown = 0;
    // Every level is loaded once here to find its hint. Play loads its level again.
    for (int n = 1; n <= levelCount; n++) {
      load(n, 0);
      // A square counts only in a level with one main block: 56 one main block, 57 two, 58 a
      // square.
      int hint = markerCount > 1 ? 57 : 56;
      for (int i = 0; i < blockerCount; i++)
        if (blockers[i].size > 3 && hint == 56)
          hint = 58;
      // The shift binds after the minus, so hint 56 uses bit 0, 57 bit 1 and 58 bit 2.
      if ((shown & 1 << hint - 56) == 0)
        hintTexts[n] = hint;
      shown |= 1 << hint - 56;
    }
  }

  /**
   * Levels are separated by blank lines; lines that begin with '#' are comments.
   */
  private void readLevels(final String text)
  {
    final Vector lines = new Vector();
    int start = 0;
    // The end of the text counts as a line end, so a last line without '\n' is kept.
    for (int end = 0; end <= text.length(); end++) {
      if (end < text.length() && text.charAt(end) != '\n')
        continue;
      final String line = text.substring(start, end).trim();
      start = end + 1;
      // Trim also drops a '\r'. A comment line does not end a level.
      if (line.length() > 0 && line.charAt(0) != '#')
        lines.addElement(line);
      // Several blank lines in a row make no empty level.
      if ((line.length() == 0 || end == text.length()) && lines.size() > 0) {
        final String[] levelLines = new String[lines.size()];
        lines.copyInto(levelLines);
        levels.addElement(levelLines);
        lines.removeAllElements();
      }
    }
  }

  /**
   * Sets up level n (from 1). In the rows '.' is a free cell, '1' and '2' the main blocks and any
   * other letter a block: the same letter on neighbouring cells is one block, a row of them lies
   * across, a column up and down, two by two a square. An exit is a side, L R T or B, followed by
   * the row or column where it opens.
   */
  final void load(final int n, final int flipsIn)
  {
    final String[] lines = (String[])levels.elementAt(n - 1);
    final int height = lines.length - 1;
    final int width = lines[1].length();
    board = new Board(width, height);
    blockers = new Block[width * height];
    blockerCount = 0;
    markerCount = 0;
    for (int y = 0; y < height; y++)
      for (int x = 0; x < width; x++) {
        final char c = lines[y + 1].charAt(x);
        // a cell next to one of its own letter on the left or above belongs to a block met before
        if (c == '.' || (x > 0 && lines[y + 1].charAt(x - 1) == c) || (y > 0 && lines[y].charAt(x) == c))
          continue;
        int across = 1;
        int down = 1;
        // A block is measured right and down from its top-left cell.
        while (x + across < width && lines[y + 1].charAt(x + across) == c)
          across++;
        while (y + down < height && lines[y + 1 + down].charAt(x) == c)
          down++;
        // For example, a row of 3 gives 3 + 1 - 1 = 3, and a 2 by 2 square gives 4.
        final byte size = (byte)(across > 1 && down > 1 ? 4 : across + down - 1);
        // A block one row tall, or a square, gets the horizontal bit. A single cell is therefore a
        // horizontal block of size 1.
        final Block block = new Block((down == 1 || size > 3 ? 1 : 0) | (size == 3 ? 2 : 0) | (c == '1' || c == '2' ? 4 : 0), size);
        block.tileX = x;
        block.tileY = y;
        if ((block.type & 4) != 0) {
          // '1' fills slot 0 and '2' fills slot 1.
          markerBlockers[c - '1'] = block;
          markerCount++;
        }
        blockers[blockerCount++] = block;
      }

    // The added space ends the last word. Repeated spaces give empty words, which are skipped.
    final String header = lines[0] + " ";
    int token = 0;
    int start = 0;
    for (int end = header.indexOf(' '); end >= 0; end = header.indexOf(' ', start)) {
      final String word = header.substring(start, end);
      start = end + 1;
      if (word.length() == 0)
        continue;
      if (token == 0)
        moveLimits[n] = Integer.parseInt(word);
      else {
        final char side = word.charAt(0);
        final int at = Integer.parseInt(word.substring(1));
        // For example, on a board 6 wide and 5 tall, "R2" gives x 6, y 2, and "B3" gives x 3, y 5.
        markerX[token - 1] = side == 'L' ? -1 : (side == 'R' ? width : at);
        markerY[token - 1] = side == 'T' ? -1 : (side == 'B' ? height : at);
      }
      token++;
    }

    // Blocks and exits flip together, so the level stays solvable.
    flips = flipsIn;
    // An exit flips with its main block's span, so it stays lined up with that block. For example,
    // width 6, at 1 and span 2 give 6 - 1 - 2 = 3.
    for (int i = 0; i < markerCount; i++) {
      if ((flips & 1) != 0)
        markerX[i] = flip(markerX[i], width, markerBlockers[i].width());
      if ((flips & 2) != 0)
        markerY[i] = flip(markerY[i], height, markerBlockers[i].height());
    }
    for (int i = 0; i < blockerCount; i++) {
      if ((flips & 1) != 0)
        blockers[i].tileX = flip(blockers[i].tileX, width, blockers[i].width());
      if ((flips & 2) != 0)
        blockers[i].tileY = flip(blockers[i].tileY, height, blockers[i].height());
      // Cells are marked after the flip, so they match the new positions.
      place(blockers[i], blockers[i]);
    }

    level = n;
    // The cursor starts on main block 1.
    selectedBlocker = indexOfBlocker(markerBlockers[0]);
    blockHeld = false;
    moveCount = 0;
    finished = false;
    sliding = null;
    noticeFlags = new boolean[markerCount];
  }

  /**
   * Mirrors a position of span cells on a line of size cells; -1 and size, the sides, swap.
   */
  private static int flip(final int at, final int size, final int span)
  {
    return at == -1 ? size : (at == size ? -1 : size - at - span);
  }

  private void place(final Block block, final Block cell)
  {
    for (int x = block.tileX; x < block.tileX + block.width(); x++)
      for (int y = block.tileY; y < block.tileY + block.height(); y++)
        board.cells[x][y] = cell;
  }

  /** Has every cell of block drawn again. */
  final void queue(final Block block)
  {
    for (int x = block.tileX; x < block.tileX + block.width(); x++)
      for (int y = block.tileY; y < block.tileY + block.height(); y++)
        renderer.queueDirty(x, y);
  }

  public final int indexOfBlocker(final Block cell)
  {
    for (int i = 0; i < blockerCount; i++)
      if (blockers[i] == cell)
        return i;
    return -1;
  }

  /**
   * Moves the cursor to the nearest block in direction (dx, dy), measured between the blocks'
   * centres, with a step across the direction counting twice.
   */
  final void moveCursor(final int dx, final int dy)
  {
    final Block from = blockers[selectedBlocker];
    int best = -1;
    int bestDistance = Integer.MAX_VALUE;
    for (int i = 0; i < blockerCount; i++) {
      // centres in half cells
      final int offsetX = 2 * blockers[i].tileX + blockers[i].width() - 2 * from.tileX - from.width();
      final int offsetY = 2 * blockers[i].tileY + blockers[i].height() - 2 * from.tileY - from.height();
      final int along = offsetX * dx + offsetY * dy;
      final int distance = along + 2 * Math.abs(dx != 0 ? offsetY : offsetX);
      if (along > 0 && distance < bestDistance) {
        best = i;
        bestDistance = distance;
      }
    }
    if (best != -1) {
      queue(from);
      selectedBlocker = best;
      queue(blockers[best]);
    }
  }

  /**
   * Starts the held block sliding one cell by (dx, dy): along its own axis, or any way for a square
   * block, onto cells of the board that are free. Returns whether it moves; each slide is a move.
   */
  final boolean slide(final int dx, final int dy)
  {
    final Block block = blockers[selectedBlocker];
    // A line block moves only along its length. A horizontal block refuses any dy, a vertical one
    // any dx.
    if (sliding != null || (block.size <= 3 && ((block.type & 1) != 0 ? dy : dx) != 0))
      return false;
    // The cells the block would cover are checked. Its own cells count as free.
    for (int x = block.tileX + dx; x < block.tileX + dx + block.width(); x++)
      for (int y = block.tileY + dy; y < block.tileY + dy + block.height(); y++)
        if (!board.isInside(x, y) || (board.cells[x][y].type != 16 && board.cells[x][y] != block))
          return false;
    block.state = dy > 0 ? 2 : (dy < 0 ? 3 : (dx < 0 ? 4 : 5));
    block.pixelX = block.tileX * TILE;
    // pixelY runs one cell lower than tileY, here and in update. Both places must match.
    block.pixelY = (block.tileY + 1) * TILE;
    sliding = block;
    slideX = dx;
    slideY = dy;
    slideTime = 0;
    // A slide counts as a move as soon as it starts.
    moveCount++;
    renderer.queueDirty(block.tileX, block.tileY);
    return true;
  }

  /**
   * Advances the sliding block by ms of game time; the step ends on the new cell, where the level
   * may be finished.
   */
  public final void update(final int ms)
  {
    final Block block = sliding;
    if (block == null)
      return;
    slideTime += ms;
    // A frame longer than SLIDE_TIME ends the step at once, and the time left over is dropped.
    if (slideTime < SLIDE_TIME) {
      // For example, 60 of 120 ms moving right gives tileX * 24 + 12.
      block.pixelX = block.tileX * TILE + slideX * TILE * slideTime / SLIDE_TIME;
      block.pixelY = (block.tileY + 1) * TILE + slideY * TILE * slideTime / SLIDE_TIME;
      return;
    }
    queue(block);
    // The old cells are cleared before the block is placed. Cells shared by the old and new spots
    // then end up holding the block.
    place(block, Block.EMPTY);
    block.tileX += slideX;
    block.tileY += slideY;
    block.state = 0;
    sliding = null;
    place(block, block);
    queue(block);

    int arrived = 0;
    for (int i = 0; i < markerCount; i++)
      if (touchesExit(i))
        arrived++;
    // The level ends only when every main block touches its exit at the same time. Otherwise only
    // the block just moved gets a notice.
    if (arrived == markerCount)
      finish();
    else
      for (int i = 0; i < markerCount; i++)
        if (markerBlockers[i] == block && touchesExit(i)) {
          noticeFlags[i] = true;
          noticeTime = System.currentTimeMillis();
        }
  }

  private boolean touchesExit(final int i)
  {
    final Block block = markerBlockers[i];
    // A side exit needs the exit's row and the block against that side. For example, exit R2 on a
    // board 6 wide needs a block 2 wide at tileX 4, tileY 2.
    if (markerX[i] == -1 || markerX[i] == board.width)
      return block.tileY == markerY[i] && block.tileX == (markerX[i] == -1 ? 0 : board.width - block.width());
    return block.tileX == markerX[i] && block.tileY == (markerY[i] == -1 ? 0 : board.height - block.height());
  }

  /**
   * Scores the level: 100, less 10 for each move over the perfect count, at least 10; within the
   * perfect count a bonus of 50.
   */
  private void finish()
  {
    final int over = moveCount - moveLimits[level];
    finished = true;
    totalMoves += moveCount;
    // For example, with a limit of 10: 10 moves give 100, 13 give 70, 19 give 10, and 25 give 10.
    // Fewer moves than the limit still give 100.
    levelScore = over > 9 ? 10 : 100 - 10 * Math.max(over, 0);
    // The bonus comes with any count at or under the limit.
    perfectBonus = over > 0 ? 0 : 50;
    points += levelScore + perfectBonus;
  }
}
