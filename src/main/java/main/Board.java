package main;

/**
 * The grid of cells, each holding the block that covers it or Block.EMPTY.
 */
public final class Board
{
  public final Block[][] cells;
  public final int width;
  public final int height;

  Board(final int widthIn, final int heightIn)
  {
    width = widthIn;
    height = heightIn;
    // Cells are indexed [x][y]. Every cell starts as the one shared EMPTY block, so a free cell is
    // found by type 16 or by identity.
    cells = new Block[width][height];
    for (int x = 0; x < width; x++)
      for (int y = 0; y < height; y++)
        cells[x][y] = Block.EMPTY;
  }

  public final boolean isInside(final int x, final int y)
  {
    return x >= 0 && y >= 0 && x < width && y < height;
  }
}
