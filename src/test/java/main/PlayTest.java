/*
 * Plays levels through Phone and GameState, with helpers the other tests share. newGame reaches
 * the chosen mode past its hint. slide moves one block a full step straight through the world,
 * skipping cursor keys. LEVEL_1 is a key sequence that solves level 1. The tests check slide rules
 * by block shape, the animation timing, exits with two main blocks, and what the level files load.
 * Sound state is read by reflection from the private SoundPlayer fields of GameContext.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.mid.sound.Sound;
import common.ScreenUtil;
import common.SoundPlayer;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {
   private static final int UP = Canvas.UP;
   private static final int DOWN = Canvas.DOWN;
   private static final int LEFT = Canvas.LEFT;
   private static final int RIGHT = Canvas.RIGHT;
   private static final int FIRE = Canvas.FIRE;
   /** Level 1 solved in its 9 moves, cursor steps, takes and drops included. */
   static final int[] LEVEL_1 = new int[]{DOWN, FIRE, LEFT, FIRE, UP, RIGHT, FIRE, DOWN, DOWN, DOWN, FIRE, RIGHT, FIRE, DOWN, FIRE, UP, LEFT, FIRE, RIGHT, RIGHT, RIGHT, RIGHT};

   /** Starts a game in the mode whose item is at index in "Choose Mode", past the hint. */
   static Phone newGame(int index) throws Exception {
      Phone phone = new Phone();
      phone.game.setScreen(1);
      phone.keys(new int[]{FIRE});
      for(int step = 0; step < index; ++step) {
         phone.keys(new int[]{DOWN});
      }

      phone.keys(new int[]{FIRE, FIRE});
      return phone;
   }

   /** Slides block by (dx, dy) as a held block does, to the end of the step; false if it can't. */
   static boolean slide(GameState world, Block block, int dx, int dy) {
      // The block becomes the selected one by its index among the blockers, as the cursor would
      // make it.
      world.selectedBlocker = world.indexOfBlocker(block);
      if(!world.slide(dx, dy)) {
         return false;
      }

      // One update of 1000 ms finishes any slide, since a step takes two 60 ms updates.
      world.update(1000);
      return true;
   }

   /**
    * Reads a private SoundPlayer field of GameContext by name, such as moveSound or levelSound.
    */
   private static SoundPlayer player(GameContext game, String name) throws Exception {
      Field player = GameContext.class.getDeclaredField(name);
      player.setAccessible(true);
      return (SoundPlayer)player.get(game);
   }

   private static Sound sound(GameContext game, String name) throws Exception {
      Field sound = SoundPlayer.class.getDeclaredField("sound");
      sound.setAccessible(true);
      return (Sound)sound.get(player(game, name));
   }

   /** Hint, then cursor, take, slides counted, the level done, its panel, Next. */
   @Test
   public void playTheFirstLevelThroughToTheNext() throws Exception {
      Phone phone = new Phone();
      phone.game.setScreen(1);
      phone.keys(new int[]{FIRE, FIRE});
      assertEquals(16, phone.game.screen);
      assertEquals(56, phone.game.world.hintTexts[1]);
      phone.keys(new int[]{FIRE});
      assertEquals(10, phone.game.screen);
      GameState world = phone.game.world;
      assertEquals(world.markerBlockers[0], world.blockers[world.selectedBlocker]);
      // DOWN moves the cursor to the block below the main one and FIRE takes it.
      phone.keys(new int[]{DOWN, FIRE});
      assertTrue(world.blockHeld);
      assertEquals(1, world.blockers[world.selectedBlocker].tileX);
      phone.keys(new int[]{LEFT});
      assertEquals(0, world.blockers[world.selectedBlocker].tileX);
      assertEquals(1, world.moveCount);
      // A held horizontal block ignores DOWN, so no move is counted.
      phone.keys(new int[]{DOWN});
      assertEquals(1, world.moveCount);
      phone.keys(new int[]{FIRE});
      assertFalse(world.blockHeld);
      // The rest of LEVEL_1 follows from its fifth key, after the four already pressed.
      for(int index = 4; index < LEVEL_1.length; ++index) {
         phone.keys(new int[]{LEVEL_1[index]});
      }

      assertEquals(11, phone.game.screen);
      assertEquals(9, world.moveCount);
      // Nine moves, within level 1's limit of 9, score 150.
      assertEquals(150, world.points);
      assertEquals(1, phone.game.unlockedLevels);
      assertEquals(Sound.SOUND_PLAYING, sound(phone.game, "levelSound").getState());
      assertEquals(ScreenUtil.getText(10), phone.game.menu.leftText);
      phone.keys(new int[]{FIRE});
      assertEquals(2, world.level);
      assertEquals(16, phone.game.screen);
      assertEquals(58, world.hintTexts[2]);
   }

   /** A slide animates through world.update with the block's state, then ends on the new cell. */
   @Test
   public void slideAnimatesAndEndsOnTheNewCell() throws Exception {
      Phone phone = newGame(0);
      GameState world = phone.game.world;
      Block a = world.board.cells[2][0];
      world.selectedBlocker = world.indexOfBlocker(a);
      // The three-long vertical block a starts a downward slide, which puts it in state 2.
      assertTrue(world.slide(0, 1));
      assertEquals(2, a.state);
      // After 60 ms it is 12 pixels along, but its tile has not changed yet.
      world.update(60);
      assertEquals(24 + 12, a.pixelY);
      assertEquals(0, a.tileY);
      // A second slide is refused while the first is still moving.
      assertFalse(world.slide(0, 1));
      world.update(60);
      assertEquals(0, a.state);
      assertEquals(1, a.tileY);
      assertEquals(Block.EMPTY, world.board.cells[2][0]);
      // Landing one row lower, the block now covers rows 1 to 3, so row 0 is empty and row 3 holds
      // it.
      assertEquals(a, world.board.cells[2][3]);
   }

   /** Straight blocks keep to their axis and stop at the border and at other blocks. */
   @Test
   public void blockedSlides() throws Exception {
      GameState world = newGame(0).game.world;
      Block main = world.markerBlockers[0];
      // The main block lies horizontally, so vertical slides fail, and both horizontal neighbours
      // are occupied.
      assertFalse(slide(world, main, 0, 1));
      assertFalse(slide(world, main, -1, 0));
      assertFalse(slide(world, main, 1, 0));
      Block a = world.board.cells[2][0];
      // a sits at the top row, so it can go down once before the next cell is taken. Only that
      // successful slide adds to the move count.
      assertFalse(slide(world, a, 0, -1));
      assertTrue(slide(world, a, 0, 1));
      assertFalse(slide(world, a, 0, 1));
      assertEquals(1, world.moveCount);
   }

   /** A square block slides any way onto free cells only. */
   @Test
   public void squareBlocksSlideAnyWay() throws Exception {
      GameState world = newGame(0).game.world;
      world.load(2, 0);
      // The square, of size 4, is blocked on the right.
      Block square = world.board.cells[1][2];
      assertEquals(4, square.size);
      assertFalse(slide(world, square, 1, 0));
      assertTrue(slide(world, square, -1, 0));
      assertTrue(slide(world, square, 0, -1));
      assertTrue(slide(world, square, 0, -1));
      assertFalse(slide(world, square, 0, -1));
      assertFalse(slide(world, square, 1, 0));
      // Net one left and one up, the square still covers cell (1, 2) but no longer (1, 3).
      assertTrue(slide(world, square, 0, 1));
      assertEquals(square, world.board.cells[1][2]);
      assertEquals(Block.EMPTY, world.board.cells[1][3]);
   }

   /** With two main blocks the first at its exit shows "Ok!"; the level ends with both. */
   @Test
   public void twoMainBlocksBothReachTheirExits() throws Exception {
      GameState world = newGame(0).game.world;
      world.load(3, 0);
      assertEquals(2, world.markerCount);
      Block a = world.board.cells[0][0];
      slide(world, a, 0, 1);
      slide(world, a, 0, 1);
      slide(world, world.markerBlockers[0], -1, 0);
      // The first main block at its exit sets its notice flag without finishing the level.
      assertTrue(world.noticeFlags[0]);
      assertFalse(world.finished);
      slide(world, world.board.cells[3][5], -1, 0);
      slide(world, world.markerBlockers[1], 0, 1);
      assertFalse(world.finished);
      slide(world, world.markerBlockers[1], 0, 1);
      assertTrue(world.finished);
      // Six successful slides count as six moves: two by a, one by each main block's route helper,
      // and three by the main blocks themselves.
      assertEquals(6, world.moveCount);
   }

   /** The level files: six levels in order, their blocks, exits, move limits and hints. */
   @Test
   public void levelFilesLoad() throws Exception {
      GameState world = newGame(0).game.world;
      assertEquals(6, world.levelCount);
      assertEquals(9, world.moveLimits[1]);
      assertEquals(8, world.moveLimits[6]);
      assertEquals(5, world.blockerCount);
      assertEquals(6, world.board.width);
      Block main = world.markerBlockers[0];
      assertEquals(5, main.type);
      assertEquals(2, main.size);
      assertEquals(6, world.markerX[0]);
      assertEquals(2, world.markerY[0]);
      Block a = world.board.cells[2][2];
      assertEquals(2, a.type);
      assertEquals(3, a.size);
      assertEquals(a, world.board.cells[2][0]);
      world.load(6, 0);
      assertEquals(7, world.markerBlockers[0].type);
      assertEquals(1, world.markerX[1]);
      assertEquals(-1, world.markerY[1]);
      assertEquals(57, world.hintTexts[3]);
      // Hint ids of 0 for levels 4 to 6 mean those levels show no hint text.
      assertEquals(0, world.hintTexts[4] + world.hintTexts[5] + world.hintTexts[6]);
   }

   /**
    * A tone as a block slides, none while sound is off (the level's tone:
    * playTheFirstLevelThroughToTheNext).
    */
   @Test
   public void slidesSoundOnlyWhileSoundIsOn() throws Exception {
      Phone phone = newGame(0);
      ScreenUtil.soundEnabled = true;
      phone.keys(new int[]{DOWN, FIRE, LEFT});
      Sound played = sound(phone.game, "moveSound");
      assertEquals(Sound.SOUND_PLAYING, played.getState());
      ScreenUtil.soundEnabled = false;
      // The slide is still counted, but with sound off it stops the earlier tone and starts none.
      phone.keys(new int[]{RIGHT});
      assertEquals(2, phone.game.world.moveCount);
      assertEquals(Sound.SOUND_STOPPED, played.getState());
      Sound now = sound(phone.game, "moveSound");
      assertTrue(now == null || now.getState() == Sound.SOUND_STOPPED);
      ScreenUtil.soundEnabled = true;
      // a new source stops the sound that is playing
      phone.keys(new int[]{LEFT});
      played = sound(phone.game, "moveSound");
      assertEquals(Sound.SOUND_PLAYING, played.getState());
      // Giving the player a new source stops the sound that is playing.
      player(phone.game, "moveSound").setSource(880, 60, null);
      assertEquals(Sound.SOUND_STOPPED, played.getState());
   }
}
