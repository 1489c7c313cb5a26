package main;

/**
 * One block of the board, or the empty block that fills a free cell (type 16).
 */
public final class Block
{
  /** The one empty block that every free cell holds. */
  public static final Block EMPTY = new Block(16, (byte)0);

  public int tileX;
  public int tileY;
  /** Bit 0 horizontal, bit 1 three cells long, bit 2 a main block; 16 empty. */
  public int type;
  /** 2 or 3 cells long; above 3 a 2x2 square. */
  public byte size;
  /** 0 at rest; sliding 2 down, 3 up, 4 left, 5 right. */
  public int state;
  /** Drawing position while sliding, in the board's own coordinates. */
  public int pixelX;
  public int pixelY;
  public int hintMark;

  Block(final int typeIn, final byte sizeIn)
  {
    type = typeIn;
    size = sizeIn;
  }

  /** Cells across. */
  final int width()
  {
    // A square is 2 by 2. Otherwise size runs along the horizontal bit. For example, type 1 with
    // size 3 is 3 across and 1 down.
    return size > 3 ? 2 : ((type & 1) != 0 ? size : 1);
  }

  /** Cells down. */
  final int height()
  {
    return size > 3 ? 2 : ((type & 1) != 0 ? 1 : size);
  }
}
