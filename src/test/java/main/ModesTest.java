/*
 * Checks the play modes. Mirror and Perfect are chosen by index in Choose Mode through
 * PlayTest.newGame, and Training is reached from the main menu. Mirror's flips value is passed to
 * load, Perfect ends the game once the level's move limit is used up, and Training picks only
 * among unlocked levels. Assertions read GameState and GameContext fields directly after key
 * presses.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.ScreenUtil;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ModesTest {
   /** Mirror flips each level as it loads, blocks and exits together. */
   @Test
   public void mirrorFlipsTheLevel() throws Exception {
      GameState world = PlayTest.newGame(1).game.world;
      assertTrue(world.flips >= 1 && world.flips <= 3);
      // With 3, level 1's exit at (6, 2) lands at (-1, 3), each coordinate becoming 5 minus
      // itself. Likewise, the three-long block in column 2, rows 0 to 2, now covers column 3, rows
      // 3 to 5.
      world.load(1, 3);
      assertEquals(4, world.markerBlockers[0].tileX);
      assertEquals(3, world.markerBlockers[0].tileY);
      assertEquals(-1, world.markerX[0]);
      assertEquals(3, world.markerY[0]);
      assertEquals(world.board.cells[3][5], world.board.cells[3][3]);
      world.load(2, 1);
      assertEquals(3, world.markerX[0]);
      assertEquals(6, world.markerY[0]);
   }

   /** Perfect counts the moves left; out of moves the game is over, Try again replays. */
   @Test
   public void perfectEndsOutOfMoves() throws Exception {
      Phone phone = PlayTest.newGame(2);
      assertEquals(2, ScreenUtil.counterMode);
      GameState world = phone.game.world;
      // DOWN and FIRE take the block under the main one. Nine slides back and forth then use up
      // level 1's limit of 9 moves.
      phone.keys(new int[]{Canvas.DOWN, Canvas.FIRE});
      for(int move = 0; move < 9; ++move) {
         phone.keys(new int[]{move % 2 == 0?Canvas.LEFT:Canvas.RIGHT});
      }

      assertEquals(9, world.moveCount);
      assertEquals(13, phone.game.screen);
      // The left soft key replays the level from move 0.
      phone.keys(new int[]{-11});
      assertEquals(10, phone.game.screen);
      assertEquals(0, world.moveCount);
   }

   /** Training plays unlocked levels only, Random among them, and keeps nothing. */
   @Test
   public void trainingPlaysUnlockedLevelsAndKeepsNothing() throws Exception {
      Phone phone = new Phone();
      phone.game.setScreen(1);
      // Training is the second main-menu item and opens screen 19.
      phone.keys(new int[]{Canvas.DOWN, Canvas.FIRE});
      assertEquals(19, phone.game.screen);
      phone.keys(new int[]{Canvas.FIRE});
      assertEquals(20, phone.game.screen);
      phone.keys(new int[]{-12});
      phone.game.unlockedLevels = 2;
      phone.game.setScreen(19);
      // RIGHT steps the choice to the second unlocked level.
      phone.keys(new int[]{Canvas.RIGHT, Canvas.FIRE});
      assertEquals(2, phone.game.world.level);
      phone.game.unlockedLevels = 1;
      phone.game.setScreen(19);
      // With only level 1 unlocked, Random can only give level 1.
      phone.keys(new int[]{Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE, Canvas.FIRE});
      assertEquals(1, phone.game.world.level);
      phone.keys(PlayTest.LEVEL_1);

      assertEquals(11, phone.game.screen);
      phone.keys(new int[]{Canvas.FIRE});
      // A solved training level goes back to the level choice without unlocking, saving a game to
      // continue or adding a score.
      assertEquals(19, phone.game.screen);
      assertEquals(1, phone.game.unlockedLevels);
      assertEquals(0, phone.game.continueLevel);
      assertEquals(0, phone.game.highScoreCount);
   }
}
