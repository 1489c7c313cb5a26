package main;

/**
 * Key states set from outside the canvas's key events.
 */
public final class Input {
   private static final boolean[] keyStates = new boolean[8];

   public static void setKeyState(int key, boolean down) {
      // key must lie in 0..7; any other index throws ArrayIndexOutOfBoundsException.
      keyStates[key] = down;
   }
}
