/*
 * Stand-in for the Nokia UI API interface of this name, which no registry serves. It holds only the
 * call that the game makes; DirectUtils hands out the implementation.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics {
   /**
    * Draws image with a manipulation: a rotation of 90, 180 or 270 degrees counter-clockwise, 8192
    * for a left-right flip after it, or their sum.
    */
   void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
