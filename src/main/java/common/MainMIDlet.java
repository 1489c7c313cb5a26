package common;

import canvas.MainCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's start: shows the canvas and starts its loop; the phone's pause and close reach the
 * canvas.
 */
public final class MainMIDlet extends MIDlet {
   public MainCanvas canvas;

   protected final void startApp() {
      // startApp runs again after each pause. The canvas is made and shown only the first time;
      // later calls only start it again.
      if(this.canvas == null) {
         this.canvas = new MainCanvas(this);
         Display.getDisplay(this).setCurrent(this.canvas);
      }

      this.canvas.start();
   }

   protected final void pauseApp() {
      this.canvas.pause();
   }

   public final void destroyApp(boolean unconditional) {
      this.canvas.stop();
   }
}
