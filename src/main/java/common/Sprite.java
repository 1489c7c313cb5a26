/*
 * Wraps an image, optionally split into Frame rectangles, and draws it through the Nokia
 * DirectGraphics extension when transform asks for rotation or mirroring. A Frame gives a source
 * rectangle and an anchor; drawFrame clips to the frame at its anchored position and shifts the
 * whole image so only that rectangle shows, then restores the caller's clip. transform selects
 * both the manipulation in applyTransform and the offset formula in drawFrameAt, so the two must
 * agree on its six values.
 */
package common;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite {
   public Image image;
   private int frameCount = 0;
   public Frame[] frames;
   protected int transform;
   /**
    * Index of the last frame drawn; getFrameWidth and getFrameHeight report its size.
    */
   private int currentFrame = 0;
   private int manipulation;
   private DirectGraphics directGraphics;

   private Sprite(String name) {
      try {
         // If loading fails, image stays null and getImageWidth and getImageHeight return 0.
         this.image = Image.createImage((new StringBuffer()).append("/").append(name).toString());
      } catch (Throwable e) {
      }

      this.manipulation = -1;
   }

   public Sprite(String name, int frameCount) {
      this(name);
      this.frameCount = frameCount;
      // With frameCount 0, frames is null and sizes come from the whole image.
      this.frames = this.frameCount > 0?new Frame[this.frameCount]:null;
   }

   public final Frame getFrame(int index) {
      return this.frames[index];
   }

   public final int getFrameWidth() {
      return this.frames == null?this.image.getWidth():this.frames[this.currentFrame].width;
   }

   public final int getFrameHeight() {
      return this.frames == null?this.image.getHeight():this.frames[this.currentFrame].height;
   }

   public final int getImageWidth() {
      return this.image != null?this.image.getWidth():0;
   }

   public final int getImageHeight() {
      return this.image != null?this.image.getHeight():0;
   }

   public final void defineFrame(int srcX, int srcY, int width, int height, int anchorX, int anchorY, int index) {
      // index must be below the frameCount given to the constructor.
      this.frames[index] = new Frame(srcX, srcY, width, height, anchorX, anchorY);
   }

   public final void draw(Graphics graphics) {
      this.drawAt(graphics, 0, 0);
   }

   public final void drawAt(Graphics graphics, int x, int y) {
      this.drawTransformed(graphics, x, y);
   }

   /**
    * manipulation stays -1 until a transform other than 0 is applied, and then plain drawImage is
    * used.
    */
   private void drawTransformed(Graphics graphics, int x, int y) {
      this.applyTransform();
      if(this.manipulation != -1) {
         this.directGraphics = DirectUtils.getDirectGraphics(graphics);
         this.directGraphics.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT, this.manipulation);
         return;
      }

      graphics.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
   }

   public final void drawFrame(Graphics graphics, int x, int y, int index, boolean clip) {
      this.drawFrameClipped(graphics, x, y, index, clip);
   }

   /**
    * Example with transform 0, frame source (32,0) sized 16x16 and anchor (8,16), drawn at
    * (100,100): left 92 and top 84, the image goes to (60,84), and the clip shows only 92..108.
    * With transform 4 and a 64 px wide image, drawX is 92-(64-32-16)=76.
    */
   private int drawFrameAt(Graphics graphics, int x, int y, int index, boolean clip) {
      Frame frame = this.frames[index];
      int left = x - frame.anchorX;
      int top = y - frame.anchorY;
      if(clip) {
         graphics.setClip(left, top, this.frames[index].width, this.frames[index].height);
      }

      // shift the whole image so that the frame's source area lands at (left, top) after the transform
      int drawY = top - frame.srcY;
      int drawX;
      if(this.transform == 4) {
         drawX = left - (this.image.getWidth() - frame.srcX - frame.width);
      } else if(this.transform == 3) {
         drawX = left - frame.srcY;
         drawY = top - (this.image.getWidth() - frame.srcX - frame.width);
      } else if(this.transform == 5) {
         drawX = left - (this.image.getHeight() - frame.srcY - frame.height);
         drawY = top - (this.image.getWidth() - frame.srcX - frame.width);
      } else if(this.transform == 1) {
         drawX = left - (this.image.getWidth() - frame.srcX - frame.width);
         drawY = top - (this.image.getHeight() - frame.srcY - frame.height);
      } else if(this.transform == 2) {
         drawX = left - (this.image.getHeight() - frame.srcY - frame.height);
         drawY = top - frame.srcX;
      } else {
         drawX = left - frame.srcX;
      }

      this.drawTransformed(graphics, drawX, drawY);
      // Returning index lets drawFrameClipped record it as currentFrame.
      return index;
   }

   private void drawFrameClipped(Graphics graphics, int x, int y, int index, boolean clip) {
      // The clip is saved because drawFrameAt may narrow it to the frame.
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      this.currentFrame = this.drawFrameAt(graphics, x, y, index, clip);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   /**
    * Maps transform to DirectGraphics manipulation codes: 90, 180 and 270 rotations, 8192
    * horizontal flip, and 8282 as that flip plus 90; 0 maps to -1 for a plain draw.
    */
   private void applyTransform() {
      int manipulation;
      switch(this.transform) {
      case 0:
         manipulation = -1;
         break;
      case 1:
         manipulation = 180;
         break;
      case 2:
         manipulation = 270;
         break;
      case 3:
         manipulation = 90;
         break;
      case 4:
         manipulation = 8192;
         break;
      case 5:
         manipulation = 8282;
         break;
      // Unknown transform values leave the previous manipulation in place.
      default:
         return;
      }

      this.manipulation = manipulation;
   }

   /**
    * Source rectangle of one frame within the image, plus the anchor point that drawFrame places
    * at the given position.
    */
   public static final class Frame {
      public int srcX;
      public int srcY;
      public int width;
      public int height;
      public int anchorX;
      public int anchorY;

      Frame(int srcX, int srcY, int width, int height, int anchorX, int anchorY) {
         this.srcX = srcX;
         this.srcY = srcY;
         this.width = width;
         this.height = height;
         this.anchorX = anchorX;
         this.anchorY = anchorY;
      }
   }
}
