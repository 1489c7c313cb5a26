/*
 * Stand-in for the Nokia UI API class of this name, which no registry serves. Its DirectGraphics
 * does the work with MIDP 2.0 Graphics.drawRegion and the game.Sprite transforms.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {
   /**
    * MIDP transforms for the rotations 0, 90, 180 and 270, without and with the flip. MIDP turns
    * clockwise, the manipulation counter-clockwise.
    */
   private static final int[] TRANSFORMS = new int[]{Sprite.TRANS_NONE, Sprite.TRANS_ROT270, Sprite.TRANS_ROT180, Sprite.TRANS_ROT90, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270};

   public static DirectGraphics getDirectGraphics(final Graphics graphics) {
      return new DirectGraphics() {
         public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
            // FLIP_VERTICAL (16384) drops out here, unlike Nokia's DirectGraphics, which flips
            // vertically.
            int transform = TRANSFORMS[(manipulation & 8192) / 2048 + manipulation % 8192 / 90];
            graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
         }
      };
   }
}
