/*
 * Drives the game from a Nokia FullCanvas. start() creates one worker thread running run(); each
 * frame it calls GameContext.tick(), advances engine.world while the screen is 10, repaints
 * synchronously and sleeps to aim for about 50 ms per frame. paint() hands drawing to
 * engine.render, and key presses go to engine.onKey. hideNotify/pause and showNotify/start toggle
 * the shared paused flag, and stop() ends the loop by clearing thread, which run() compares with
 * its own thread on every pass.
 */
package canvas;

import com.nokia.mid.ui.FullCanvas;

import common.MainMIDlet;
import common.ScreenUtil;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

public final class MainCanvas extends FullCanvas implements Runnable {
   public GameContext engine;
   private final MainMIDlet midlet;
   /**
    * The running loop's thread; run() returns once this no longer refers to it, so clearing or
    * replacing it ends the old loop.
    */
   private Thread thread;
   private int fps;
   private long lastFpsReset;
   /**
    * When set, the loop sleeps only the 5 ms minimum instead of padding the frame to 50 ms.
    */
   private boolean skipDelay;
   public boolean paused;
   /**
    * Milliseconds between the last two paints, forced to 100 when negative or above 100.
    */
   public long frameTime;
   /**
    * Zero means nothing has been painted yet.
    */
   private long lastPaintTime;

   public MainCanvas(MainMIDlet midlet) {
      this.midlet = midlet;
      ScreenUtil.init(this);
      this.engine = new GameContext(this.midlet);
   }

   /**
    * Only pauses once start() has created the loop thread.
    */
   protected final void hideNotify() {
      if(this.thread != null) {
         this.pause();
      }

   }

   protected final synchronized void showNotify() {
      if(this.thread != null) {
         this.start();
      }

   }

   /**
    * The first call sets screen -1 and spawns the loop; later calls only resume the engine if
    * paused. Both paths clear paused.
    */
   public final synchronized void start() {
      if(this.thread == null) {
         this.engine.setScreen(-1);
         this.thread = new Thread(this);
         this.thread.start();
      } else if(this.paused) {
         this.engine.resume();
      }

      this.paused = false;
   }

   public final void pause() {
      this.engine.pause();
      // A pause during screen 10, the only screen whose world run() updates, switches to screen 9.
      if(this.engine.screen == 10) {
         this.engine.setScreen(9);
      }

      this.paused = true;
   }

   public final void run() {
      // Any Throwable ends the loop silently and the thread exits.
      try {
         Thread current = Thread.currentThread();
         long lastUpdate = System.currentTimeMillis();
         int frames = 0;

         while(true) {
            // fps counts frames since the last 2-second reset; frames carries it from one pass to
            // the next.
            this.fps = frames;

            while(true) {
               if(current != this.thread) {
                  return;
               }

               // While paused, this polls every 500 ms and restarts once the canvas is shown
               // again.
               if(this.paused && this.isShown()) {
                  this.start();
               }

               if(!this.paused) {
                  break;
               }

               Thread.sleep(500L);
               // Resetting lastUpdate keeps paused time out of the next world step.
               lastUpdate = System.currentTimeMillis();
            }

            long frameStart = System.currentTimeMillis();
            GameContext.tick();
            if(this.engine.screen == 10) {
               // elapsed game time, capped at 100 ms per step
               long elapsed = System.currentTimeMillis() - lastUpdate;
               lastUpdate = System.currentTimeMillis();
               if(elapsed > 100L) {
                  elapsed = 100L;
               }

               // A 300 ms stall still advances the world by only 100 ms.
               this.engine.world.update((int)elapsed);
            }

            this.repaint();
            // serviceRepaints blocks until paint() has run, so drawing counts toward this frame's
            // time.
            this.serviceRepaints();
            Thread.yield();
            // aim for 50 ms per frame, sleeping at least 5 ms
            int delay = (int)(50L - (System.currentTimeMillis() - frameStart));
            if(this.skipDelay) {
               delay = 0;
            }

            // A 20 ms frame sleeps 30 ms; a 48 ms or 70 ms frame sleeps the 5 ms minimum.
            Thread.sleep(delay > 5?delay:5);
            if(System.currentTimeMillis() - this.lastFpsReset > 2000L) {
               this.lastFpsReset = System.currentTimeMillis();
               this.fps = 0;
            }

            frames = this.fps + 1;
         }
      } catch (Throwable e) {
      }
   }

   /**
    * Synchronous repaint for callers outside the loop.
    */
   public final void refresh() {
      this.repaint();
      this.serviceRepaints();
   }

   /**
    * The first paint yields frameTime 0. Painting is skipped while paused, and render exceptions
    * are swallowed.
    */
   public final void paint(Graphics graphics) {
      if(this.lastPaintTime == 0L) {
         this.lastPaintTime = System.currentTimeMillis();
      }

      if(!this.paused) {
         try {
            this.frameTime = System.currentTimeMillis() - this.lastPaintTime;
            if(this.frameTime < 0L || this.frameTime > 100L) {
               this.frameTime = 100L;
            }

            this.lastPaintTime = System.currentTimeMillis();
            this.engine.render(graphics);
         } catch (Throwable e) {
         }

      }
   }

   protected final void keyPressed(int keyCode) {
      if(!this.paused) {
         // Raw codes -7 and -6 are passed as -12 and -11, all others through getGameAction; the
         // raw code is passed as the second argument.
         this.engine.onKey(keyCode == -7?-12:(keyCode == -6?-11:this.getGameAction(keyCode)), keyCode);
      }
   }

   protected final void keyReleased(int keyCode) {
      if(!this.paused) {
         keyCode = this.getGameAction(keyCode);
      }
   }

   /**
    * Takes effect at the loop's next check, after any current sleep.
    */
   public final void stop() {
      this.thread = null;
   }
}
