/*
 * Checks pausing during play, both by the right soft key and by the platform pausing the MIDlet.
 * The pause menu must keep the world as it was. Its items are compared by text id, and the sound
 * label changes from 39 to 38 when sound goes off.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import common.ScreenUtil;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {
   /** The pause menu: Continue, Sound, Help, Restart level, Exit to menu. */
   @Test
   public void pauseMenuKeepsTheGameAndLeadsOn() throws Exception {
      Phone phone = PlayTest.newGame(0);
      GameState world = phone.game.world;
      // Take the block below the main one, slide it left, then pause.
      phone.keys(new int[]{Canvas.DOWN, Canvas.FIRE, Canvas.LEFT, -12});
      assertEquals(9, phone.game.screen);
      assertEquals(ScreenUtil.getText(34), phone.game.menu.title);
      assertArrayEquals(new int[]{25, 35, 22, 39, 36}, phone.items());
      phone.keys(new int[]{Canvas.FIRE});
      assertEquals(10, phone.game.screen);
      assertEquals(1, world.moveCount);
      phone.keys(new int[]{-12, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE});
      assertFalse(ScreenUtil.soundEnabled);
      assertArrayEquals(new int[]{25, 35, 22, 38, 36}, phone.items());
      phone.keys(new int[]{Canvas.FIRE, Canvas.UP, Canvas.FIRE});
      assertEquals(21, phone.game.screen);
      phone.keys(new int[]{-12, Canvas.DOWN, Canvas.FIRE});
      // Restart level sets the moves back to 0 and returns the slid block to column 1.
      assertEquals(10, phone.game.screen);
      assertEquals(0, world.moveCount);
      assertEquals(1, world.board.cells[1][4].tileX);
      phone.keys(new int[]{-12, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE});
      // Exit to menu asks first; the question's second item goes back to the pause menu.
      assertEquals(12, phone.game.screen);
      phone.keys(new int[]{Canvas.DOWN, Canvas.FIRE});
      assertEquals(9, phone.game.screen);
      phone.keys(new int[]{Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.DOWN, Canvas.FIRE, Canvas.FIRE});
      assertEquals(1, phone.game.screen);
      assertEquals(25, phone.items()[0]);
   }

   /** The phone hiding the game pauses it: the pause menu waits, world time stands still. */
   @Test
   public void phonePauseOpensThePauseMenu() throws Exception {
      Phone phone = PlayTest.newGame(0);
      phone.keys(new int[]{Canvas.DOWN, Canvas.FIRE});
      // onKey without frames starts the slide but leaves it unfinished.
      phone.game.onKey(Canvas.LEFT, 0);
      MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
      assertEquals(9, phone.game.screen);
      // Phone.frame updates the world only on screen 10, so on the pause screen the block's slide
      // state stays where it was.
      phone.frame();
      assertEquals(4, phone.game.world.sliding.state);
   }
}
