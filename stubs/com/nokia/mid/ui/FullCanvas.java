/*
 * Stand-in for the Nokia UI API class of this name, which no registry serves: a MIDP 2.0 Canvas in
 * full-screen mode. It holds only what the game uses.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
   protected FullCanvas() {
      this.setFullScreenMode(true);
   }
}
