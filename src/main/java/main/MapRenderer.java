/*
 * Draws the puzzle board and the game's other screens with MIDP Graphics: the logo, the title, the
 * high-score table and the name entry. paintMap is the per-frame entry point. It paints the
 * backdrop, the bar and the floor whenever their drawn flag is false, then draws the move counter
 * and redraws the queued tiles on every call. Tiles are packed into shorts with x in the high byte
 * and y in the low byte. A blocker still moving goes to the pending list, which is copied back
 * into the dirty queue for the next frame. drawTile repaints the cells a blocker covers or leaves
 * and recurses into neighbouring blockers, using lastTileX and lastTileY so a neighbour never
 * draws back the blocker that asked for it.
 */
package main;

import common.Menu;
import common.ScreenUtil;
import common.Sprite;
import javax.microedition.lcdui.Graphics;

public final class MapRenderer
{
  private Menu menu;
  private GameState game;
  GameContext session;
  public Sprite logoImage;
  public Sprite blockerSprites;
  public Sprite blockerSprites2;
  public Sprite darkBackground;
  public Sprite menuBackground;
  /**
   * Clearing one of these three flags makes paintMap paint that part again on its next call;
   * drawTile clears backgroundDrawn when a blocker in row 0 moves.
   */
  public boolean blockersDrawn;
  public boolean backgroundDrawn;
  public boolean borderDrawn;
  /**
   * Set to 1 by drawTile when it clears backgroundDrawn, so drawBackdrop repaints only the top
   * edge and the markers; drawBackdrop sets it back to 0.
   */
  public int topEdgeRedraw;
  /**
   * Tiles to redraw on the next paintMap, packed as x << 8 | y: tile (3, 5) is stored as 0x0305 =
   * 773 and read back with >> 8 and & 0xFF, so x must stay below 128 and y below 256.
   */
  public short[] dirtyQueue;
  public int dirtyCount;
  /**
   * Tiles still moving when redrawDirty drew them, kept without duplicates and copied into
   * dirtyQueue at the end of that pass.
   */
  public short[] pendingList;
  public int pendingCount;
  /**
   * Tile of the blocker drawTile is drawing now, or -1 at the top of a redraw; nested calls hand
   * the previous value to redrawTileIfChanged.
   */
  private int lastTileX;
  private int lastTileY;

  public MapRenderer(GameContext sessionIn, final Menu menuIn, final GameState gameIn)
  {
    game = gameIn;
    session = sessionIn;
    menu = menuIn;
    // Seeds ScreenUtil's random generator with the low 32 bits of the current time.
    ScreenUtil.seedRandom((int)System.currentTimeMillis());
    // Sprites start unloaded and are created on first use: the blocker sheets by drawBackdrop, the
    // others by their own draw methods.
    logoImage = null;
    blockerSprites = null;
    blockerSprites2 = null;
    darkBackground = null;
    blockersDrawn = false;
    backgroundDrawn = false;
    borderDrawn = false;
    dirtyQueue = new short[256];
    dirtyCount = 0;
    pendingList = new short[128];
    pendingCount = 0;
  }

  /**
   * Loads both blocker sheets. Every board method reads frame sizes from blockerSprites, and
   * paintMap runs drawBackdrop first on its first call because backgroundDrawn starts false.
   */
  private void loadSprites()
  {
    blockerSprites = ScreenUtil.loadSprite("sprites_blockers");
    ScreenUtil.releaseResource("sprites_blockers");
    blockerSprites2 = ScreenUtil.loadSprite("sprites_blockers2");
  }

  public final void drawLogo(final Graphics g)
  {
    // Centres the logo on a cleared screen, halving sizes with >> 1: a 100-pixel image on a
    // 240-pixel screen starts at 120 - 50 = 70.
    clearScreen(g);
    if (logoImage == null)
      logoImage = new Sprite("gflogo.png", 0);
    logoImage.drawAt(g, (ScreenUtil.screenWidth >> 1) - (logoImage.getImageWidth() >> 1), (ScreenUtil.screenHeight >> 1) - (logoImage.getImageHeight() >> 1));
  }

  /**
   * Empties both tile lists and drops every sprite reference except the logo.
   */
  public final void reset()
  {
    dirtyCount = 0;
    pendingCount = 0;
    menuBackground = null;
    darkBackground = null;
    blockerSprites = null;
    blockerSprites2 = null;
  }

  /**
   * Resets the clip to the full screen before filling black, so a cell clip left by fillCell
   * cannot limit the clear.
   */
  public static void clearScreen(final Graphics g) {
    g.setColor(0);
    g.setClip(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
    g.fillRect(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
    // the texts drawn after the clear are white
    g.setColor(16777215);
  }

  public final void paintMap(final Graphics g)
  {
    if (game == null)
      return;
    // Full-screen clip first, because fillCell leaves the clip set to the last cell it filled.
    g.setClip(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
    // The floor is painted before redrawDirty in this same call, so the blockers that drawBoard
    // queued are drawn on top of it.
    if (!backgroundDrawn)
    {
      drawBackdrop(g);
      backgroundDrawn = true;
    }

    if (!borderDrawn)
    {
      drawBottomEdge(g);
      borderDrawn = true;
    }

    if (!blockersDrawn)
    {
      drawBoard(g);
      blockersDrawn = true;
    }
    drawCounter(g);
    redrawDirty(g);
  }

  /**
   * Redraws the cell at (x, y) unless its blocker sits at (startX, startY), the tile of the
   * blocker whose drawing led here, which stops two overlapping blockers from redrawing each
   * other. lastTileX and lastTileY are saved and restored because drawTile overwrites them and the
   * caller still needs its own values.
   */
  private void redrawTileIfChanged(final Graphics g, final int x, final int y, final int startX, final int startY)
  {
    final int saveLastX = lastTileX;
    final int saveLastY = lastTileY;

    final int index;
    if ((index = game.indexOfBlocker(game.board.cells[x][y])) != -1 && game.blockers[index].tileX == startX && game.blockers[index].tileY == startY) {
      return;
    }
    drawTile(g, x, y, false);
    lastTileX = saveLastX;
    lastTileY = saveLastY;
  }

  /**
   * With a non-floor blocker at (x, y) it clears the cells that blocker covers or leaves, draws
   * its frame, its cursor if selected, and the blockers it may overlap; otherwise it fills the one
   * cell. Returns false only when the blocker's state is non-zero, which makes redrawDirty queue
   * it again. translate is true for top-level calls, which shift the origin onto the board and
   * reset lastTileX and lastTileY.
   */
  private boolean drawTile(final Graphics g, final int x, final int y, final boolean translate) {
    // The board origin is right of the left side frame 7 and below bar frame 0 and top edge frame
    // 5, less one pixel; floor frame 16 gives the tile size.
    final int originX = blockerSprites.getFrame(7).width;
    final int originY = blockerSprites.getFrame(5).height + blockerSprites.getFrame(0).height - 1;
    final int tileW = blockerSprites.getFrame(16).width;
    final int tileH = blockerSprites.getFrame(16).height;
    final int blockerIndex = game.indexOfBlocker(game.board.cells[x][y]);

    if (blockerIndex != -1 && game.blockers[blockerIndex].type != 16) {
      if (translate) {
        lastTileX = -1;
        lastTileY = -1;
        g.translate(originX, originY);
      }
      final int saveLastX = lastTileX;
      final int saveLastY = lastTileY;
      final int startX = game.blockers[blockerIndex].tileX;
      final int startY = game.blockers[blockerIndex].tileY;
      lastTileX = startX;
      lastTileY = startY;
      // Bit 0 of type sets the axis: 1 lays the blocker along x, 0 along y. Sizes above 3 count as
      // two cells long, so size 4 gives length 2.
      final int spriteMode = game.blockers[blockerIndex].type & 1;
      final byte size = game.blockers[blockerIndex].size;
      final byte length = size > 3 ? 2 : size;

      // row of cells just below the blocker that it may overlap
      int maxX = startX;
      int spanX = 1;
      int maxY;
      // For a horizontal blocker the row below spans its length, widened one column left in state
      // 4 and one right in state 5; for a vertical one it is the single column under its end,
      // moved one or two rows further in state 2.
      if (spriteMode == 1) {
        maxY = startY + (size > 3 ? 2 : 1);
        spanX = length;

        if (game.blockers[blockerIndex].state == 4)
        {
          maxX--;
          spanX++;
        }
        else
          if (game.blockers[blockerIndex].state == 5)
            spanX++;
      }
      else {
        maxY = startY + length;
        if (game.blockers[blockerIndex].state == 2) {
          maxY += (size > 3) ? 2 : 1;
        }
      }

      // Sizes above 3 use frames 44 to 46, with 45 when the blocker stands where the second marker
      // blocker is. Smaller ones use type + 10, but with bit 0x4 set they take 30 or 49 plus bit 0
      // when they match the second marker or there is at most one marker, and size 3 takes 47 plus
      // bit 0 otherwise. Type 5, size 2 and one marker give 30 + 1 = 31.
      int frame;
      if (game.blockers[blockerIndex].size > 3)
      {
        if ((game.blockers[blockerIndex].type & 0x4) != 0) {
          if (game.markerCount > 1 && game.markerBlockers[1].tileX == game.blockers[blockerIndex].tileX && game.markerBlockers[1].tileY == game.blockers[blockerIndex].tileY)
            frame = 45;
          else
            frame = 44;
        }
        else frame = 46;
      }
      else {
        frame = game.blockers[blockerIndex].type + 10;
        if ((game.blockers[blockerIndex].type & 0x4) != 0) {
          if (game.markerCount > 1) {
            if (game.markerBlockers[1].tileX == game.blockers[blockerIndex].tileX && game.markerBlockers[1].tileY == game.blockers[blockerIndex].tileY) {
              frame = (size == 3 ? 49 : 30) + (game.blockers[blockerIndex].type & 1);
            } else if (size == 3) {
              frame = 47 + (game.blockers[blockerIndex].type & 1);
            }
          } else {
            frame = (game.blockers[blockerIndex].size == 3 ? 49 : 30) + (game.blockers[blockerIndex].type & 1);
          }
        }
      }
      boolean animatingTile = false;

      // Any non-zero state means the blocker is drawn at pixelX and pixelY instead of at its tile.
      if (game.blockers[blockerIndex].state != 0) {
        animatingTile = true;
      }
      // At rest the first and last cells are filled, plus the middle one for a horizontal blocker
      // of length 3, before the sprite is drawn over them.
      if (!animatingTile)
      {
        fillCell(g, startX * tileW, startY * tileH, tileW, tileH);
        if ((game.blockers[blockerIndex].type & 0x1) != 0) {
          fillCell(g, (startX + length - 1) * tileW, startY * tileH, tileW, tileH);
          if (length == 3)
            fillCell(g, (startX + 1) * tileW, startY * tileH, tileW, tileH);
        }
        else {
          fillCell(g, startX * tileW, (startY + length - 1) * tileH, tileW, tileH);
        }
      }
      else if (game.blockers[blockerIndex].state != 4 && game.blockers[blockerIndex].state != 5) {
        if (game.blockers[blockerIndex].state == 3) {
          fillCell(g, startX * tileW, (startY + length - 1) * tileH, tileW, tileH);
          if (size > 3) {
            fillCell(g, (startX + 1) * tileW, (startY + length - 1) * tileH, tileW, tileH);
          }
        }
        else {
          fillCell(g, startX * tileW, startY * tileH, tileW, tileH);
          if (size > 3) {
            fillCell(g, (startX + 1) * tileW, startY * tileH, tileW, tileH);
          }

          // In row 0 there is no row above to patch, so the backdrop's top edge is flagged for a
          // redraw instead.
          if (startY >= 1) {
            fillCell(g, startX * tileW, (startY - 1) * tileH, tileW, tileH);
            if (size > 3) {
              fillCell(g, (startX + 1) * tileW, (startY - 1) * tileH, tileW, tileH);
            }

            redrawTileIfChanged(g, startX, startY - 1, saveLastX, saveLastY);
            if (size > 3)
              redrawTileIfChanged(g, startX + 1, startY - 1, saveLastX, saveLastY);
          }
          else {
            backgroundDrawn = false;
            topEdgeRedraw = 1;
          }
        }
      }
      else {
        // States 4 and 5 first redraw the row above across the blocker's length. Then state 5
        // clears column startX and state 4 the last column, plus the cell above when it holds
        // floor and the cell below for large blockers.
        if (startY >= 1) {
          for (int x2 = startX; x2 < startX + length; x2++) {
            redrawTileIfChanged(g, x2, startY - 1, saveLastX, saveLastY);
          }
        } else {
          backgroundDrawn = false;
          topEdgeRedraw = 1;
        }
        if (game.blockers[blockerIndex].state == 5) {
          fillCell(g, startX * tileW, startY * tileH, tileW, tileH);
          if (startY > 0 && game.board.cells[startX][startY - 1].type == 16) {
            fillCell(g, startX * tileW, (startY - 1) * tileH, tileW, tileH);
          }
          if (size > 3) {
            fillCell(g, startX * tileW, (startY + 1) * tileH, tileW, tileH);
          }
        } else if (game.blockers[blockerIndex].state == 4) {
          fillCell(g, (startX + length - 1) * tileW, startY * tileH, tileW, tileH);
          if (startY > 0 && game.board.cells[startX + length - 1][startY - 1].type == 16)
          {
            fillCell(g, (startX + length - 1) * tileW, (startY - 1) * tileH, tileW, tileH);
          }
          if (size > 3)
            fillCell(g, (startX + length - 1) * tileW, (startY + 1) * tileH, tileW, tileH);
        }
      }

      if (frame != -1) {
        // Frames up to 43, plus 48 and 50, come from the first sheet; the rest come from the
        // second sheet shifted down by 44, so 46 becomes its frame 2.
        if (frame <= 43 || frame == 48 || frame == 50)
        {
          // At rest the sprite is placed from its tile, passing the next row's y as drawFloor
          // does; while moving it goes at pixelX and pixelY.
          if (!animatingTile)
            blockerSprites.drawFrame(g, startX * tileW, (startY + 1) * tileH, frame, true);
          else
            blockerSprites.drawFrame(g, game.blockers[blockerIndex].pixelX, game.blockers[blockerIndex].pixelY, frame, true);
        }
        else {
          if (!animatingTile) {
            blockerSprites2.drawFrame(g, startX * tileW, (startY + 1) * tileH, frame - 44, true);
          }
          else {
            blockerSprites2.drawFrame(g, game.blockers[blockerIndex].pixelX, game.blockers[blockerIndex].pixelY, frame - 44, true);
          }
        }

        // Drawn right after the selected blocker so the cursor lies on top of it.
        if (blockerIndex == game.selectedBlocker) {
          drawCursor(g, game.selectedBlocker);
        }

        // Blockers in the row below are redrawn because this sprite may overlap them; floor cells
        // there are skipped.
        if (game.board.isInside(maxX, maxY)) {
          for (int x2 = maxX; x2 < maxX + spanX; x2++) {
            if (game.board.cells[x2][maxY].type != 16)
            {
              redrawTileIfChanged(g, x2, maxY, saveLastX, saveLastY);
            }
          }

          // A large blocker in state 2 also redraws a large blocker up and to the right, and the
          // two cells three rows below it unless they hold floor or this blocker itself.
          if ((size > 3) && (animatingTile) && (game.blockers[blockerIndex].state == 2)) {
            int blockerX = game.blockers[blockerIndex].tileX;
            int blockerY = game.blockers[blockerIndex].tileY;
            if ((game.board.isInside(blockerX + 1, blockerY - 1)) && (game.board.cells[blockerX + 1][blockerY - 1].size > 3))
            {
              drawTile(g, blockerX + 1, blockerY - 1, false);
            }
            if ((game.board.isInside(blockerX, blockerY + 3)) && (game.board.cells[blockerX][blockerY + 3].type != 16) && (game.board.cells[blockerX][blockerY + 3] != game.blockers[blockerIndex]))
            {
              drawTile(g, blockerX, blockerY + 3, false);
            }
            if ((game.board.isInside(blockerX + 1, blockerY + 3)) && (game.board.cells[(blockerX + 1)][(blockerY + 3)].type != 16) && (game.board.cells[(blockerX + 1)][(blockerY + 3)] != game.blockers[blockerIndex]))
            {
              drawTile(g, blockerX + 1, blockerY + 3, false);
            }
          }
        }

      }

      // Undoes the shift made above, leaving the caller's translation as it was.
      if (translate) {
        g.translate(-originX, -originY);
      }

      return !animatingTile;
    }

    // No blocker, or a floor blocker: fill the one cell in screen coordinates with the translation
    // removed and then restored; with originX 8 and tileW 16, x = 2 lands at 8 + 32 = 40.
    final int oldTransX = g.getTranslateX();
    final int oldTransY = g.getTranslateY();
    g.translate(-oldTransX, -oldTransY);
    fillCell(g, originX + x * tileW, originY + y * tileH, tileW, tileH);
    g.translate(oldTransX, oldTransY);
    return true;
  }

  /**
   * Paints the floor under every cell and queues each blocker's tile, so redrawDirty in the same
   * paintMap draws the blockers over it.
   */
  private void drawBoard(final Graphics g)
  {
    drawFloor(g);
    for (int i = 0; i < game.blockerCount; i++)
      queueDirty(game.blockers[i].tileX, game.blockers[i].tileY);
  }

  /**
   * Tiles frame 16 over the whole board, passing (y + 1) * tileH as drawTile does: row 0 with
   * 16-pixel tiles gets 16.
   */
  private void drawFloor(final Graphics g)
  {
    final int originX = blockerSprites.getFrame(7).width;
    final int originY = blockerSprites.getFrame(5).height + blockerSprites.getFrame(0).height - 1;
    final int tileW = blockerSprites.getFrame(16).width;
    final int tileH = blockerSprites.getFrame(16).height;
    int x;
    g.translate(originX, originY);
    for (x = 0; x < game.board.width; x++) {
      for (int y = 0; y < game.board.height; y++) {
        blockerSprites.drawFrame(g, x * tileW, (y + 1) * tileH, 16, true);
      }
    }

    g.translate(-originX, -originY);
  }

  /**
   * Adds every blocker in row 0 to the pending list, so they are drawn again after drawBackdrop
   * repaints the top edge on the next paintMap.
   */
  private void queueTopRow()
  {
    for (int i = 0; i < game.blockerCount; i++)
      if (game.blockers[i].tileY == 0)
        addPending(game.blockers[i].tileX, game.blockers[i].tileY);
  }

  /**
   * Draws every queued tile. Any tile still moving, and the row-0 blockers when the top edge is
   * due for a repaint, go to the pending list, which then becomes the new dirty queue. The second
   * loop draws each cell in state 2 at its pixel position, from an origin of frame 7's width and
   * frame 6's height.
   */
  private void redrawDirty(final Graphics g)
  {
    int x, y, i;
    pendingCount = 0;
    for (i = 0; i < dirtyCount; i++)
    {
      x = dirtyQueue[i] >> 8;
      y = dirtyQueue[i] & 0xFF;
      if (!drawTile(g, x, y, true)) {
        if (!backgroundDrawn)
          queueTopRow();
        addPending(x, y);
      }

    }

    dirtyCount = 0;
    // Pending tiles are copied back for the next frame; pendingList holds at most 128, so they fit
    // in the 256-slot queue.
    for (i = 0; i < pendingCount; i++) {
      dirtyQueue[i] = pendingList[i];
      dirtyCount += 1;
    }

    final int originX = blockerSprites.getFrame(7).width;
    final int originY = blockerSprites.getFrame(6).height;
    int frame;
    g.translate(originX, originY);

    for (x = 0; x < game.board.width; x++) {
      for (y = 0; y < game.board.height; y++) {
        if (game.board.cells[x][y].state == 2) {
          frame = 0;
          // Type 6 uses frame 31, the cell named by the current hint step uses 32, and any other
          // type uses 9 + type, so type 2 gives 11.
          if (game.board.cells[x][y].type == 6)
            frame = 31;
          else if ((game.board.cells[x][y].hintMark > 0) && (game.hintCount > 0) && (game.hintSteps[game.hintStep][0] == x) && (game.hintSteps[game.hintStep][1] == y))
          {
            frame = 32;
          }
          else {
            frame = 9 + game.board.cells[x][y].type;
          }

          blockerSprites.drawFrame(g, game.board.cells[x][y].pixelX, game.board.cells[x][y].pixelY, frame, true);
        }

      }

    }

    g.translate(-originX, -originY);
  }

  /**
   * Appends the packed tile unless it is already listed, so a tile found twice in one pass is
   * redrawn once.
   */
  private void addPending(final int x, final int y)
  {
    if (!containsTile(pendingList, pendingCount, x, y)) {
      pendingList[pendingCount] = (short)(x << 8 | y);
      pendingCount += 1;
    }
  }

  /**
   * Unlike addPending there is no duplicate check, so one tile may be drawn twice in a pass.
   */
  public final void queueDirty(final int x, final int y)
  {
    dirtyQueue[dirtyCount] = (short)(x << 8 | y);
    dirtyCount += 1;
  }

  /**
   * Linear scan of the first tilesLength packed entries, matching the high byte against x and the
   * low byte against y.
   */
  private static boolean containsTile(final short[] tiles, final int tilesLength, final int x, final int y) {
    for (int i = 0; i < tilesLength; i++) {
      if ((tiles[i] >> 8 == (short)x) && (tiles[i] & 0xFF) == (short)y) {
        return true;
      }
    }
    return false;
  }

  /**
   * Draws the selection cursor in screen coordinates, removing the translation and restoring it
   * after. Frames start at 21, or 36 while a block is held, plus 4 for horizontal blockers. A
   * horizontal size-2 blocker not held draws 25 then 28, skipping the middle pieces; size 3 adds a
   * piece beside the middle cell, drawing 25, 26, 27 and 28.
   */
  private void drawCursor(final Graphics g, final int index)
  {
    final int oldTransX = g.getTranslateX();
    final int oldTransY = g.getTranslateY();
    g.translate(-oldTransX, -oldTransY);
    final int originX = blockerSprites.getFrame(7).width;
    final int originY = blockerSprites.getFrame(5).height + blockerSprites.getFrame(0).height;
    final byte size = game.blockers[index].size;
    final int spriteMode = game.blockers[index].type & 0x1;
    int frame = (game.blockHeld ? 36 : 21) + 4 * spriteMode;
    final int xAdd = spriteMode;
    final int yAdd = (spriteMode == 0) ? 1 : 0;
    final int tileW = blockerSprites.getFrame(16).width;
    final int tileH = blockerSprites.getFrame(16).height;
    int spriteX = originX + game.blockers[index].tileX * tileW;
    int spriteY = originY + (game.blockers[index].tileY + 1) * tileH;
    // While moving, the cursor follows pixelX and pixelY instead of the tile.
    if (game.blockers[index].state != 0) {
      spriteX = originX + game.blockers[index].pixelX;
      spriteY = originY + game.blockers[index].pixelY;
    }

    // Vertical blockers, and large ones while not held, are shifted up by frame 10's height
    // less two tile heights.
    if (((game.blockers[index].type & 0x1) == 0) || ((size > 3) && (!game.blockHeld)))
    {
      spriteY -= (blockerSprites.getFrame(10).height - 2 * blockerSprites.getFrame(16).height);
    }
    byte len;
    if (size <= 3)
      for (len = 0; len < size; len++)
      {
        if ((len == 1) && (size == 3))
        {
          blockerSprites.drawFrame(g, spriteX + yAdd * tileW, spriteY - xAdd * tileH, frame, true);
          frame++;
        }

        blockerSprites.drawFrame(g, spriteX, spriteY, frame, true);
        if ((len == 0) && (size == 2))
          frame += 3;
        else
          frame++;
        spriteX += tileW * xAdd;
        spriteY += tileH * yAdd;
      }
    else if (game.blockHeld)
    {
      blockerSprites2.drawFrame(g, spriteX, spriteY, 7, true);
    } else {
      blockerSprites2.drawFrame(g, spriteX, spriteY, 8, true);
      blockerSprites2.drawFrame(g, spriteX, spriteY + tileH, 9, true);
    }

    g.translate(oldTransX, oldTransY);
  }

  /**
   * Resets the clip to the full screen, fills a w by h rectangle at (x, y) and draws two border
   * lines per side: the top and left lines sit on the fill's edge and one pixel outside it, the
   * right and bottom lines at x + w and y + h and one pixel further out.
   */
  public static void drawPanel(final Graphics g, final int x, final int y, final int w, final int h)
  {
    final int right = w + x;
    final int bottom = h + y;
    g.setClip(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);

    g.setColor(4072967);
    g.fillRect(x, y, w, h);

    g.setColor(7554575);
    g.drawLine(x, y, right, y);
    g.drawLine(x, y, x, bottom);

    g.setColor(6700302);
    g.drawLine(x, y - 1, right, y - 1);
    g.drawLine(x - 1, y, x - 1, bottom);

    g.setColor(2167553);
    g.drawLine(right, y, right, bottom);
    g.drawLine(right, bottom, x, bottom);

    g.setColor(1904897);
    g.drawLine(right + 1, y, right + 1, bottom);
    g.drawLine(right, bottom + 1, x, bottom + 1);
  }

  /**
   * Draws marker j: x of -1 means the left side, y of -1 the top, x of board.width the right side,
   * and anything else the bottom. The base frame is 17 or 32, chosen by size when there is one
   * marker and by j otherwise. Left adds 3, top 1, right 2, so a second marker on the right gives
   * 34. A large marker gets its second frame a tile lower on the sides and a tile to the right on
   * the top and bottom.
   */
  private void drawExitMarker(final Graphics g, final int j, final int x, final int y)
  {
    final int originX = blockerSprites.getFrame(7).width;
    final int originY = blockerSprites.getFrame(5).height + blockerSprites.getFrame(0).height - 1;
    final int tileW = blockerSprites.getFrame(16).width;
    final int tileH = blockerSprites.getFrame(16).height;

    int frame = 0;
    final byte size = game.markerBlockers[j].size;
    if (game.markerCount == 1)
      frame = size > 3 ? 17 : 32;
    else {
      frame = j == 0 ? 17 : 32;
    }

    int spriteX = 0; int spriteY = 0;
    boolean reverse = false;
    if (x == -1)
    {
      frame += 3;
      spriteX = blockerSprites.getFrame(29).width;
      spriteY = originY + y * tileH;
      reverse = true;
    } else if (y == -1) {
      frame++;
      spriteX = originX + x * tileH;
      spriteY = originY - blockerSprites.getFrame(6).height;
    }
    else if (x == game.board.width) {
      frame += 2;
      spriteX = ScreenUtil.screenWidth - originX;
      spriteY = originY + y * tileH;
      reverse = true;
    } else {
      spriteX = originX + x * tileH;
      spriteY = ScreenUtil.screenHeight - blockerSprites.getFrame(frame).height + 1;
    }
    blockerSprites.drawFrame(g, spriteX, spriteY, frame, true);
    if (game.markerBlockers[j].size > 3)
      if (reverse)
        blockerSprites.drawFrame(g, spriteX, spriteY + tileH, frame, true);
      else
        blockerSprites.drawFrame(g, spriteX + tileW, spriteY, frame, true);
  }

  /**
   * Reserves six rows at the bottom: height leaves room for them, and spaceBefore takes off one
   * more row and the bottom margin. With space below the menu title the header is centred in it,
   * else it goes at half of spaceBefore. A 320-pixel screen with font 16, spacing 4, margin 4 and
   * menuY 10 gives spaceBefore 177 and a header at 10 + 16 + 75 = 101.
   */
  public final void drawScoreScreen(final Graphics g)
  {
    final int hgap = ScreenUtil.fontHeight >> 1;
    final int height = ScreenUtil.screenHeight - (ScreenUtil.fontHeight + menu.itemSpacing) * 6 - 3;
    final int spaceBefore = height - (ScreenUtil.fontHeight + menu.bottomMargin);
    int topLabel = spaceBefore;
    if (spaceBefore - menu.menuY - ScreenUtil.fontHeight > 0)
      topLabel = menu.menuY + ScreenUtil.fontHeight + (spaceBefore - menu.menuY - ScreenUtil.fontHeight >> 1);
    else {
      topLabel = spaceBefore >> 1;
    }
    clearScreen(g);
    g.setFont(GameContext.largeFont);

    ScreenUtil.drawText(g, ScreenUtil.getText(61), hgap, topLabel, 0);
    // The score column header appears only when the top entry's score is positive; zero scores
    // below print as empty text.
    if ((session.highScoreCount > 0) && (session.highScores[0].getScore() > 0)) {
      ScreenUtil.drawText(g, ScreenUtil.getText(60), (ScreenUtil.screenWidth >> 1) + ScreenUtil.screenWidth / 6, topLabel, 2);
    }

    ScreenUtil.drawText(g, ScreenUtil.getText(59), ScreenUtil.screenWidth - hgap + 3, topLabel, 2);
    g.drawLine(0, topLabel + ScreenUtil.fontHeight + 1, ScreenUtil.screenWidth, topLabel + ScreenUtil.fontHeight + 1);

    int y = topLabel + (ScreenUtil.fontHeight + menu.itemSpacing + 3);
    if (session.highScoreCount > 0)
    {
      for (int i = 0; i < session.highScoreCount; i++)
      {
        final String name = session.highScores[i].getName();
        final String level = "" + session.highScores[i].getLevel();
        String score = "" + session.highScores[i].getScore();
        if (session.highScores[i].getScore() == 0)
          score = "";

        ScreenUtil.drawText(g, name, hgap, y, 0);

        ScreenUtil.drawText(g, score, (ScreenUtil.screenWidth >> 1) + ScreenUtil.screenWidth / 6 - 8, y, 2);

        ScreenUtil.drawText(g, level, ScreenUtil.screenWidth - hgap, y, 2);
        y += ScreenUtil.fontHeight + menu.itemSpacing;
      }
    }
    else
    {
      ScreenUtil.drawText(g, ScreenUtil.getText(51), hgap, ScreenUtil.screenHeight / 2, 1);
    }

    g.setFont(GameContext.smallFont);
    ScreenUtil.drawText(g, ScreenUtil.getText(13), menu.leftOffset, ScreenUtil.screenHeight + menu.bottomMargin, 8);
    ScreenUtil.drawText(g, ScreenUtil.getText(14), ScreenUtil.screenWidth - menu.rightOffset, ScreenUtil.screenHeight + menu.bottomMargin, 10);

    // The title is drawn only when the header was placed below it, by the same test as above.
    if (spaceBefore - menu.menuY - ScreenUtil.fontHeight > 0) {
      g.setFont(menu.titleFont);
      ScreenUtil.drawText(g, ScreenUtil.getText(50), menu.itemX, menu.menuY, 0);
    }
  }

  /**
   * Shows the level and points and a row of seven letter slots, rebuilding session.enteredName
   * from letterIndices on every call. The row is centred: shiftPos is half of seven cells of
   * charWidth + 2, so charWidth 10 gives 42 and the first letter starts 42 pixels left of centre.
   * Arrows go above and below the selected slot alone.
   */
  public final void drawLetterMenu(final Graphics g)
  {
    int yOff = 0;
    if (ScreenUtil.screenWidth >= 240) {
      yOff = 25;
    }

    session.enteredName = "" + session.letters[session.letterIndices[0]] + session.letters[session.letterIndices[1]] + session.letters[session.letterIndices[2]] + session.letters[session.letterIndices[3]] + session.letters[session.letterIndices[4]] + session.letters[session.letterIndices[5]] + session.letters[session.letterIndices[6]];

    int yPos = ScreenUtil.screenHeight >> 1;
    int xPosLetter = ScreenUtil.screenWidth >> 1;
    int yPosTitle = ScreenUtil.fontHeight + 3;
    int yPosMenu = yPosTitle + 8 + ScreenUtil.fontHeight;

    clearScreen(g);
    g.setFont(GameContext.largeFont);

    ScreenUtil.drawText(g, ScreenUtil.getText(9), xPosLetter, 5, 1);
    yPos += ScreenUtil.fontHeight + 5;
    // The level line is left out when level is 0, and the points line takes its place.
    if (game.level != 0) {
      ScreenUtil.drawText(g, ScreenUtil.getText(27) + " " + game.level + " ", xPosLetter, yPos + yOff, 1);
      yPos += ScreenUtil.fontHeight + 1;
    }

    ScreenUtil.drawText(g, ScreenUtil.getText(29) + " " + game.points, xPosLetter, yPos + yOff, 1);

    ScreenUtil.drawText(g, ScreenUtil.getText(52), xPosLetter, yPosTitle, 1);

    int shiftPos = (ScreenUtil.charWidth + 2) * 7 >> 1;

    int x = xPosLetter - shiftPos;

    int y = yPosMenu + ScreenUtil.fontHeight;
    for (int i = 0; i < 7; i++)
    {
      if (session.selectedLetter == i)
      {
        g.setClip(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        drawUpArrow(g, x + 3, y, ScreenUtil.charWidth, ScreenUtil.fontHeight - ScreenUtil.fontHeight / 4, 16777215, 0);
        drawDownArrow(g, x + 3, y + ScreenUtil.fontHeight * 2, ScreenUtil.charWidth, ScreenUtil.fontHeight - ScreenUtil.fontHeight / 4, 16777215, 0);
      }

      ScreenUtil.drawText(g, "" + session.letters[session.letterIndices[i]], x, y, 0);

      x += ScreenUtil.charWidth + 2; }
    g.setFont(GameContext.smallFont);
    g.setColor(16776960);
    ScreenUtil.drawText(g, ScreenUtil.getText(13), menu.leftOffset, ScreenUtil.screenHeight + menu.bottomMargin, 8);
  }

  /**
   * Draws an upward chevron whose apex is h/4 above yt and whose arms reach w/2 to each side,
   * ending h/2 below yt. Each line is drawn first in col2 shifted one pixel right and down, then
   * in col1 over it.
   */
  private static void drawUpArrow(final Graphics g, final int xcenter, final int ycenter, final int w, final int h, final int col1, final int col2) {
    final int yt = ycenter - ScreenUtil.fontHeight / 2;
    final int off = 1;
    g.setColor(col2);
    g.drawLine(xcenter - off + off, yt + off - h / 4, xcenter - off + off + w / 2, yt + off + h / 2);
    g.drawLine(xcenter - off + off, yt + off - h / 4, xcenter - off + off - w / 2, yt + off + h / 2);
    g.setColor(col1);
    g.drawLine(xcenter - off, yt - h / 4, xcenter - off + w / 2, yt + h / 2);
    g.drawLine(xcenter - off, yt - h / 4, xcenter - off - w / 2, yt + h / 2);
  }

  /**
   * Draws bar frame 0 at the screen bottom, or at the top in mode 0, where drawCounter prints the
   * counter over the same frame.
   */
  private void drawBottomEdge(final Graphics g)
  {
    int bottomY = ScreenUtil.screenHeight;
    if (game.mode == 0)
      bottomY =0;
    blockerSprites.drawFrame(g, 0, bottomY, 0, true);
  }

  /**
   * Mirror of drawUpArrow: the apex is h/4 below yt and the arms rise to h/2 above it, with the
   * same one-pixel col2 shadow.
   */
  private static void drawDownArrow(final Graphics g, final int xcenter, final int ycenter, final int w, final int h, final int col1, final int col2) {
    final int yt = ycenter - ScreenUtil.fontHeight / 2;
    final int off = 1;
    g.setColor(col2);
    g.drawLine(xcenter - off + w / 2 + off, yt - h / 2 + off, xcenter - off + off, yt + h / 4 + off);
    g.drawLine(xcenter - off - w / 2 + off, yt - h / 2 + off, xcenter - off + off, yt + h / 4 + off);
    g.setColor(col1);
    g.drawLine(xcenter - off + w / 2, yt - h / 2, xcenter - off, yt + h / 4);
    g.drawLine(xcenter - off - w / 2, yt - h / 2, xcenter - off, yt + h / 4);
  }

  /**
   * Loads the dark background once and reuses it until reset drops it.
   */
  public final void ensureDarkBackground() {
    if (darkBackground == null)
      darkBackground = new Sprite("menu_background_dark.png", 0);
  }

  /**
   * Loads the blocker sheets if they are missing, which is why paintMap calls this before any
   * other board drawing.
   */
  private void drawBackdrop(final Graphics g)
  {
    if (blockerSprites == null) {
      loadSprites();
    }

    final int topLeftWidth = blockerSprites.getFrame(4).width;
    // topEdgeRedraw draws only the top edge and the markers, which is the part that row 0
    // blockers can cover. Otherwise the whole frame is drawn, with its sides, edges and corners.
    if (topEdgeRedraw == 1)
    {
      // Top edge frame 5 is tiled from past the top-left corner frame 2 up to the top-right
      // corner's width from the right: corner widths of 8 and a 16-wide piece on 240 pixels cover
      // x = 8, 24, ... 216.
      for (int x = blockerSprites.getFrame(2).width; x < ScreenUtil.screenWidth - topLeftWidth; x += blockerSprites.getFrame(5).width)
      {
        blockerSprites.drawFrame(g, x, blockerSprites.getFrame(0).height, 5, true);
      }
      if (ScreenUtil.screenWidth >= 240) {
        blockerSprites.drawFrame(g, ScreenUtil.screenWidth, blockerSprites.getFrame(0).height, 4, true);
      }

      for (int i = 0; i < game.markerCount; i++) {
        drawExitMarker(g, i, game.markerX[i], game.markerY[i]);
      }

      topEdgeRedraw = 0;
    } else {
      int spriteLeft = 7; int spriteRight = 8;
      int sideHeight = blockerSprites.getFrame(spriteLeft).height;

      g.setClip(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
      // Side columns start below the bar and top edge and repeat every side-frame height to the
      // screen bottom.
      for (int y = blockerSprites.getFrame(0).height + blockerSprites.getFrame(5).height; y < ScreenUtil.screenHeight; y += sideHeight)
      {
        blockerSprites.drawFrame(g, 0, y, spriteLeft, true);
        blockerSprites.drawFrame(g, ScreenUtil.screenWidth, y, spriteRight, true);
      }

      for (int x = blockerSprites.getFrame(2).width; x < ScreenUtil.screenWidth - topLeftWidth; x += blockerSprites.getFrame(5).width)
      {
        blockerSprites.drawFrame(g, x, blockerSprites.getFrame(0).height, 5, true);

        blockerSprites.drawFrame(g, x, ScreenUtil.screenHeight, 6, true);
      }

      blockerSprites.drawFrame(g, 0, blockerSprites.getFrame(0).height, 2, true);
      blockerSprites.drawFrame(g, ScreenUtil.screenWidth, blockerSprites.getFrame(0).height, 4, true);

      blockerSprites.drawFrame(g, 0, ScreenUtil.screenHeight, 1, true);
      blockerSprites.drawFrame(g, ScreenUtil.screenWidth, ScreenUtil.screenHeight, 3, true);

      for (int i = 0; i < game.markerCount; i++)
        drawExitMarker(g, i, game.markerX[i], game.markerY[i]);
    }
  }

  /**
   * Works in mode 0 alone: paints bar frame 0 and, near the right edge, either notice text 45 or
   * the move counter.
   */
  private void drawCounter(final Graphics g)
  {
    if (game.mode == 0) {
      g.setFont(GameContext.smallFont);
      final int yPos = 2;

      boolean show = false;
      // show becomes true if any notice flag is set; the loop stops at the first one found.
      for (int z = 0; (!show) && (z < game.noticeFlags.length); z++) {
        show = game.noticeFlags[z];
      }

      // notices expire after a fixed time
      if ((show) && (System.currentTimeMillis() - game.noticeTime > 2250L)) {
        show = false;
        for (int z = 0; z < game.noticeFlags.length; z++) {
          game.noticeFlags[z] = false;
        }
      }

      String counterText = "";
      if (show)
        counterText = ScreenUtil.getText(45);
      else {
        // counter mode 2 shows the moves left, otherwise the moves made
        counterText = ScreenUtil.useAltCounterMode ? (ScreenUtil.altCounterMode == 2) ? "" + (game.moveLimits[game.level] - game.moveCount) : "" + game.moveCount : (ScreenUtil.counterMode == 2) ? "" + (game.moveLimits[game.level] - game.moveCount) : "" + game.moveCount;
      }

      blockerSprites.drawFrame(g, 0, 0, 0, true);

      ScreenUtil.drawText(g, counterText, ScreenUtil.screenWidth - 20, yPos, 1);
    }
  }

  public final void drawDarkMenuBackground(final Graphics g) {
    ensureDarkBackground();
    darkBackground.drawAt(g, 0, 0);
  }

  /**
   * Loaded on first use and kept until reset; fillCell draws it too, clipped to one cell.
   */
  private void drawMenuBackground(final Graphics g) {
    if (menuBackground == null)
      menuBackground = new Sprite("menu_background.png", 1);
    menuBackground.drawAt(g, 0, 0);
  }

  /**
   * y is the screen height minus half of it rounded down, so an odd height puts the text one pixel
   * lower: 321 gives 161.
   */
  public final void drawTitle(final Graphics g) {
    drawMenuBackground(g);
    g.setFont(GameContext.smallFont);
    final int x = ScreenUtil.screenWidth >> 1;
    final int y = ScreenUtil.screenHeight - (ScreenUtil.screenHeight >> 1);

    ScreenUtil.drawText(g, ScreenUtil.getText(24), x, y, 17);
  }

  /**
   * Clips to the given cell and leaves that clip in place, so later drawing stays inside the cell
   * until a caller resets the clip.
   */
  private void fillCell(final Graphics g, final int startX, final int startY, final int w, final int h) {
    g.setClip(startX, startY, w, h);
    // These screens paint the cell a plain colour. Screens 10 (with mode 0) and 16 paint the
    // floor tile. Any other screen paints the menu background, which must already be loaded.
    if ((session.screen == 31) || (session.screen == 254) || 
      (session.screen == 33) || (session.screen == 30)) {
      g.setColor(16480);
      g.fillRect(startX, startY, w, h);
    } else if (((game.mode == 0) && (session.screen == 10)) || 
      (session.screen == 16)) {
      blockerSprites.drawFrame(g, startX, startY + h, 16, true);
    } else {
      menuBackground.draw(g);
    }
  }
}
