/*
 * Holds shared static constants: an eight-entry palette, a subset repeating its last five entries,
 * and two level resource paths.
 */
package common;

public final class GameData {
   public static final int[] PALETTE = new int[]{16777215, 16710367, 16643519, 16574879, 16512895, 16446815, 16439871, 15325215};
   public static final int[] PALETTE_SUBSET = new int[]{16574879, 16512895, 16446815, 16439871, 15325215};
   public static final String[] LEVEL_FILES = new String[]{"/gr.lvl", "/lz.lvl"};
}
