/*
 * Drives the game's menus through Phone as a player would, pressing keys and then checking the
 * screen id, menu texts and item text ids. Screen ids follow the flows the tests walk: 1 is the
 * main menu, 11 the panel after a solved level, 17 the name entry and 18 the high-score table.
 * Each test starts from a fresh Phone, which clears the record stores. The restart test then opens
 * a second Phone that keeps them, so it reads back what the first one saved.
 */
package main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.ScreenUtil;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenusTest {
   private static final int UP = Canvas.UP;
   private static final int DOWN = Canvas.DOWN;
   private static final int FIRE = Canvas.FIRE;

   /** After the last level, YOU WIN!, the name entry, then the high-score table. */
   @Test
   public void gameEndEntersTheNameIntoTheHighScores() throws Exception {
      Phone phone = PlayTest.newGame(0);
      GameState world = phone.game.world;
      // Level 6 is the last of the six levels, so solving it ends the game instead of offering
      // Next.
      world.load(6, 0);
      // These slides go straight to the world, one full step each, so no cursor keys are needed;
      // their order clears the way for both main blocks.
      PlayTest.slide(world, world.board.cells[4][0], 0, 1);
      PlayTest.slide(world, world.board.cells[4][1], 0, 1);
      PlayTest.slide(world, world.markerBlockers[0], 1, 0);
      PlayTest.slide(world, world.markerBlockers[0], 1, 0);
      for(int step = 0; step < 4; ++step) {
         PlayTest.slide(world, world.markerBlockers[1], 0, -1);
      }

      // One frame lets the finished world hand over to the level-done panel.
      phone.frame();
      assertEquals(11, phone.game.screen);
      phone.keys(new int[]{FIRE});
      assertEquals(17, phone.game.screen);
      // UP raises the letter under the cursor and RIGHT moves on. The first A becomes B, the
      // second becomes C after two UPs, and the other five stay A, giving BCAAAAA.
      phone.keys(new int[]{UP, Canvas.RIGHT, UP, UP, FIRE});
      assertEquals(18, phone.game.screen);
      assertEquals(1, phone.game.highScoreCount);
      assertEquals("BCAAAAA", phone.game.highScores[0].getName());
      assertEquals(150, phone.game.highScores[0].getScore());
      assertEquals(6, phone.game.highScores[0].getLevel());
      // A won game leaves nothing to continue.
      assertEquals(0, phone.game.continueLevel);
      phone.keys(new int[]{-12});
      assertEquals(1, phone.game.screen);
   }

   /** The table keeps the best five, best first; a lower score than all five stays out. */
   @Test
   public void highScoresKeepTheBestFive() throws Exception {
      Phone phone = new Phone();
      // After the first five entries the table holds 500, 400, 300, 200 and 100. Then 50 is below
      // all of them and is dropped, and 250 pushes out 100.
      int[] scores = new int[]{300, 100, 500, 200, 400, 50, 250};
      for(int index = 0; index < scores.length; ++index) {
         phone.game.world.points = scores[index];
         // Setting the points and opening name entry directly skips playing a game; the frame
         // draws it and FIRE accepts the default name.
         phone.game.setScreen(17);
         phone.frame();
         phone.keys(new int[]{FIRE});
      }

      assertEquals(5, phone.game.highScoreCount);
      int[] kept = new int[5];
      for(int index = 0; index < 5; ++index) {
         kept[index] = phone.game.highScores[index].getScore();
      }

      assertArrayEquals(new int[]{500, 400, 300, 250, 200}, kept);
   }

   /** A game left offers Continue (L.n) with its points; New game over it asks first. */
   @Test
   public void continueResumesTheGameLeft() throws Exception {
      Phone phone = PlayTest.newGame(0);
      phone.keys(PlayTest.LEVEL_1);
      // FIRE takes Next and FIRE leaves level 2's hint. The right soft key pauses, four DOWNs
      // reach Exit to menu, and FIRE confirms the question's first item, landing on the main menu.
      phone.keys(new int[]{FIRE, FIRE, -12, DOWN, DOWN, DOWN, DOWN, FIRE, FIRE});
      assertEquals(1, phone.game.screen);
      assertEquals(2, phone.game.continueLevel);
      // Text 25 is the pause menu's Continue label, now first in the main menu.
      assertEquals(25, phone.items()[0]);
      phone.keys(new int[]{DOWN, FIRE});
      assertEquals(8, phone.game.screen);
      assertEquals(ScreenUtil.getText(3), phone.game.menu.title);
      // The run ends in level 2 with level 1's 150 points and no moves, so the earlier game was
      // resumed and not replaced.
      phone.keys(new int[]{DOWN, FIRE, FIRE, FIRE});
      assertEquals(2, phone.game.world.level);
      assertEquals(150, phone.game.world.points);
      assertEquals(0, phone.game.world.moveCount);
   }

   /** Settings: the sound label flips; a language changes every text at once. */
   @Test
   public void settingsSwitchSoundAndLanguage() throws Exception {
      Phone phone = new Phone();
      phone.game.setScreen(1);
      // The third main-menu item opens Settings, whose first item toggles sound; its label becomes
      // text 55.
      phone.keys(new int[]{DOWN, DOWN, FIRE, FIRE});
      assertFalse(ScreenUtil.soundEnabled);
      assertArrayEquals(new int[]{55, 40}, phone.items());
      // DOWN and FIRE open the language list, and the pick there comes back to Settings with the
      // title and soft key both in German.
      phone.keys(new int[]{DOWN, FIRE, DOWN, DOWN, FIRE});
      assertEquals(3, phone.game.screen);
      assertEquals("Einstellungen", phone.game.menu.title);
      assertEquals("Zurück", phone.game.menu.rightText);
      phone.keys(new int[]{FIRE});
      assertTrue(ScreenUtil.soundEnabled);
   }

   /** Help scrolls its wrapped text; About shows the logo; both go Back. */
   @Test
   public void helpScrollsAndAboutShowsTheLogo() throws Exception {
      Phone phone = new Phone();
      phone.game.setScreen(1);
      phone.keys(new int[]{DOWN, DOWN, DOWN, DOWN, FIRE});
      assertEquals(5, phone.game.screen);
      // UP at the top leaves the scroll at 0, so the two DOWNs make it 2.
      phone.keys(new int[]{UP, DOWN, DOWN});
      assertEquals(2, phone.game.scroll);
      for(int step = 0; step < 100; ++step) {
         phone.keys(new int[]{DOWN});
      }

      // A hundred more DOWNs still leave the scroll below 90, so scrolling stops at the end of the
      // wrapped text.
      assertTrue(phone.game.scroll > 2 && phone.game.scroll < 90);
      phone.keys(new int[]{-12, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE});
      assertEquals(6, phone.game.screen);
      assertEquals(ScreenUtil.getText(14), phone.game.menu.rightText);
      phone.keys(new int[]{-12});
      assertEquals(1, phone.game.screen);
   }

   /** Settings, unlocked levels, the game to continue and high scores outlive a restart. */
   @Test
   public void keptStateOutlivesARestart() throws Exception {
      Phone phone = PlayTest.newGame(0);
      // Solving level 1 and taking Next leaves level 2 to continue.
      phone.keys(PlayTest.LEVEL_1);
      phone.keys(new int[]{FIRE});
      phone.game.world.points = 70;
      phone.game.setScreen(17);
      phone.frame();
      phone.keys(new int[]{FIRE});
      phone.game.setScreen(3);
      // FIRE turns sound off, then the language list picks language 3.
      phone.keys(new int[]{FIRE, DOWN, FIRE, DOWN, DOWN, DOWN, FIRE});
      Phone again = new Phone(true);
      assertFalse(ScreenUtil.soundEnabled);
      assertEquals(3, ScreenUtil.language);
      assertEquals(1, again.game.unlockedLevels);
      assertEquals(2, again.game.continueLevel);
      assertEquals(1, again.game.highScoreCount);
      assertEquals(70, again.game.highScores[0].getScore());
   }
}
