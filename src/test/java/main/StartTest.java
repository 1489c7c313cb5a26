/*
 * Checks the start sequence and the exit question. Phone's frames carry the logo screen (-1) to
 * the wait screen (0) and then to the main menu (1). The menu's items and soft keys are read by
 * text id.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import common.ScreenUtil;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
   /** The logo, "Please wait...", then the main menu, whose selection up and down move. */
   @Test
   public void startShowsLogoThenWaitThenMainMenu() throws Exception {
      Phone phone = new Phone();
      assertEquals(-1, phone.game.screen);
      // Up to 41 frames are allowed for the logo, then 21 more for the wait screen.
      for(int frame = 0; frame < 41 && phone.game.screen == -1; ++frame) {
         phone.frame();
      }

      assertEquals(0, phone.game.screen);
      for(int frame = 0; frame < 21; ++frame) {
         phone.frame();
      }

      assertEquals(1, phone.game.screen);
      assertArrayEquals(new int[]{7, 33, 16, 50, 22, 53, 15}, phone.items());
      assertEquals(ScreenUtil.getText(13), phone.game.menu.leftText);
      assertEquals(ScreenUtil.getText(15), phone.game.menu.rightText);
      phone.keys(new int[]{Canvas.DOWN, Canvas.DOWN, Canvas.UP});
      assertEquals(1, phone.game.menu.selectedIndex);
      // With no game action, key code KEY_NUM8 also moves the selection down.
      phone.game.onKey(0, Canvas.KEY_NUM8);
      assertEquals(2, phone.game.menu.selectedIndex);
   }

   /** Exit asks "Are you sure?"; No returns to the menu, Yes ends the MIDlet. */
   @Test
   public void exitAsksAndEndsTheMidlet() throws Exception {
      Phone phone = new Phone();
      phone.game.setScreen(1);
      // The right soft key asks before exiting. The question's second item returns to the menu,
      // while its first item ends the MIDlet and clears its context.
      phone.keys(new int[]{-12});
      assertEquals(7, phone.game.screen);
      assertEquals(ScreenUtil.getText(46), phone.game.menu.title);
      assertArrayEquals(new int[]{47, 48}, phone.items());
      phone.keys(new int[]{Canvas.DOWN, Canvas.FIRE});
      assertEquals(1, phone.game.screen);
      assertNotNull(MIDletBridge.getMIDletContext(phone.midlet));
      phone.keys(new int[]{-12, Canvas.FIRE});
      assertNull(MIDletBridge.getMIDletContext(phone.midlet));
   }
}
