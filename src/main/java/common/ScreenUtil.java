package common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameContext;

/**
 * Screen size, text metrics, settings, texts, random numbers and resources shared by every screen.
 */
public final class ScreenUtil implements LocalizedText {
   public static int screenWidth;
   public static int screenHeight;
   public static int lineHeight;
   public static int fontHeight;
   public static int charWidth;
   public static boolean soundEnabled = true;
   /**
    * Row of translations: 0 English, 1 Español, 2 Deutsch, 3 Français.
    */
   public static int language;
   /**
    * Counter mode 2 shows the moves left instead of the moves made.
    */
   public static int counterMode;
   public static int altCounterMode;
   public static boolean useAltCounterMode;
   private static Random random = new Random();
   private static Hashtable resources = new Hashtable();

   public static void init(Canvas canvas) {
      screenWidth = canvas.getWidth();
      screenHeight = canvas.getHeight();
      // Line and font height both come from the large font. The width of '0' serves as the width
      // of one digit.
      fontHeight = lineHeight = GameContext.largeFont.getHeight();
      charWidth = GameContext.largeFont.charWidth('0');
   }

   public static String getText(int id) {
      return translations[language][id];
   }

   /**
    * Anchor bits: 0 left, 1 centre, 2 right; 8 puts the bottom of the text at y, 16 its middle.
    * Each '\n' starts a line below.
    */
   public static void drawText(Graphics graphics, String text, int x, int y, int anchor) {
      int textHeight = graphics.getFont().getHeight();
      // An anchor whose low bits are 3 falls back to left alignment.
      int align = (anchor & 3) == 1?Graphics.HCENTER:((anchor & 3) == 2?Graphics.RIGHT:Graphics.LEFT);
      if((anchor & 8) != 0) {
         y -= textHeight;
      } else if((anchor & 16) != 0) {
         y -= textHeight / 2;
      }

      int start = 0;
      // Each '\n' ends a line. The text after the last one is drawn below, so a trailing '\n'
      // draws an empty last line.
      for(int end = text.indexOf('\n'); end >= 0; end = text.indexOf('\n', start)) {
         graphics.drawString(text.substring(start, end), x, y, align | Graphics.TOP);
         y += textHeight;
         start = end + 1;
      }

      graphics.drawString(text.substring(start), x, y, align | Graphics.TOP);
   }

   public static void seedRandom(int seed) {
      random = new Random(seed);
   }

   /**
    * A random number from 0 to bound - 1.
    */
   public static int random(int bound) {
      return random.nextInt(bound);
   }

   /**
    * The text of a resource, or null when it is missing.
    */
   public static String readResource(String path) {
      try {
         // A missing resource gives a null stream. Its first read then throws, and the catch
         // returns null.
         InputStream stream = ScreenUtil.class.getResourceAsStream(path);
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         byte[] buffer = new byte[512];
         // The loop ends when read returns -1 at the end of the stream.
         for(int count = stream.read(buffer); count > 0; count = stream.read(buffer)) {
            bytes.write(buffer, 0, count);
         }

         stream.close();
         return new String(bytes.toByteArray(), "UTF-8");
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Builds the sprite of /name.png with the frames of /name.frm, one line "srcX srcY width height
    * anchorX anchorY" each. The frame table stays loaded until releaseResource(name).
    */
   public static Sprite loadSprite(String name) {
      // A frame table is read once per name and kept until releaseResource.
      if(resources.get(name) == null) {
         resources.put(name, readResource((new StringBuffer()).append("/").append(name).append(".frm").toString()));
      }

      String table = (String)resources.get(name);
      // Each number needs a digit plus a separator, so n numbers fill at least 2n - 1 chars. For
      // example, "1 2 3" has 5 chars and 3 slots.
      int[] numbers = new int[table.length() / 2 + 1];
      int count = 0;
      int sign = 1;
      boolean inNumber = false;
      for(int index = 0; index < table.length(); ++index) {
         char c = table.charAt(index);
         if(c >= '0' && c <= '9') {
            if(!inNumber) {
               inNumber = true;
               numbers[count++] = 0;
            }

            // The sign applies to every digit. For example, "-12" gives -1, then -1 * 10 - 2 =
            // -12.
            numbers[count - 1] = numbers[count - 1] * 10 + sign * (c - '0');
         } else {
            inNumber = false;
            // Only a '-' directly before the digits makes a number negative. "- 5" reads as 5,
            // because the space resets the sign.
            sign = c == '-'?-1:1;
         }
      }

      // Six numbers make one frame. Fewer than six numbers left at the end are ignored.
      Sprite sprite = new Sprite((new StringBuffer()).append(name).append(".png").toString(), count / 6);
      for(int index = 0; index < count / 6; ++index) {
         sprite.defineFrame(numbers[index * 6], numbers[index * 6 + 1], numbers[index * 6 + 2], numbers[index * 6 + 3], numbers[index * 6 + 4], numbers[index * 6 + 5], index);
      }

      return sprite;
   }

   public static void releaseResource(String name) {
      resources.remove(name);
   }
}
