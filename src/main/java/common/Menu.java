/*
 * Keeps and draws a vertical list of menu items and routes key input to them. After reset(),
 * callers add items with addItem or addRangeItem; paintAll draws the title, the rows and the two
 * corner texts, and handleKey moves the selection, adjusts range values or passes the selected id
 * to GameContext.onSelect. Row labels come from ScreenUtil.getText by item id, the selected row
 * blinks, and range items show their value between < and >, checked against the game's
 * unlockedLevels. Layout follows ScreenUtil's screen size and line height plus public fields such
 * as menuY, baseY and itemSpacing.
 */
package common;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import main.GameContext;
import main.Input;

public final class Menu {
   /**
    * When true, paintMenu keeps the selected row from rising above menuY plus one line height.
    */
   private boolean selectionPending;
   private GameContext game;
   public Sprite titleImage;
   public int itemX;
   public int anchor;
   public Vector items;
   public boolean showTitle;
   public boolean showMenu;
   /**
    * Chooses the direction paintMenu shifts the title: it subtracts offset when true and adds it
    * when false.
    */
   public boolean animatingIn;
   /**
    * Moves the whole list down by one and a half line heights in computeMenuTop.
    */
   public boolean compact = false;
   public String title;
   public int baseY;
   public int rightOffset = 1;
   public int leftOffset = 1;
   public int bottomMargin;
   public int itemSpacing;
   public Font titleFont;
   public Font textFont;
   public int spareCount;
   public int menuY;
   /**
    * Stays -1 until reset(), so handleKey, getSelectedLevel and setSelectedId need reset() and at
    * least one item first or elementAt fails.
    */
   public int selectedIndex;
   public String leftText;
   public String rightText;
   /**
    * Time of the last blink toggle; blinkOn decides whether the selected row is drawn this paint.
    */
   public long blinkTime;
   public boolean blinkOn;
   private int[] savedIds;
   private int textX;
   private int itemAnchor;
   private boolean hasRightText;
   private boolean hasLeftText;
   /**
    * Three characters, each reset to 'A' by reset().
    */
   private char[] nameChars;

   public Menu(GameContext game) {
      this.game = game;
      this.items = new Vector();
      this.nameChars = new char[3];
      this.selectedIndex = -1;

      this.anchor = this.itemAnchor = 8;
      // baseY is still 0 here, so both x positions start at 0; narrow screens below 128 px put
      // text at x 2.
      this.itemX = this.textX = this.baseY;
      if(ScreenUtil.screenWidth < 128) {
         this.textX = 2;
      }

   }

   private int getTitleHeight() {
      // Without a title image, the title takes one text line.
      return this.titleImage != null?this.titleImage.getFrameHeight():ScreenUtil.lineHeight;
   }

   public final void addItem(int id) {
      // Range 0..0: an upper of 0 makes paintMenu draw no < > value.
      this.items.addElement(new MenuItem(id, (short)0, (short)0, true));
   }

   public final void addRangeItem(int id, short lower, short upper, boolean enabled, String leftLabel, String rightLabel) {
      // The value starts at lower; a nonzero upper makes the row an adjustable value.
      this.items.addElement(new MenuItem(id, lower, upper, enabled));
   }

   /**
    * Clears items, flags and corner texts, restarts the blink and selects row 0; items must be
    * added again afterwards.
    */
   public final void reset(boolean initial) {
      this.items.removeAllElements();
      this.showTitle = this.showMenu = this.compact = false;
      this.clearTexts();
      this.blinkTime = System.currentTimeMillis();
      this.blinkOn = false;

      for(int index = 0; index < 3; ++index) {
         this.nameChars[index] = 65;
      }

      this.selectionPending = false;
      this.animatingIn = true;
      this.selectedIndex = 0;
   }

   public final short getSelectedLevel() {
      // Returns the selected row's current value, such as a level picked with the arrows.
      return ((MenuItem)this.items.elementAt(this.selectedIndex)).value;
   }

   private void loadTitle(String name) {
      // Loads only once; with frameCount 0 the sprite has no frames, so its size is the whole
      // image.
      if(this.titleImage == null) {
         this.titleImage = new Sprite(name, 0);
      }

   }

   public final void releaseTitle() {
      // The title is reloaded lazily on the next paint that has showTitle set.
      this.titleImage = null;
      System.gc();
   }

   public final void saveIds(int[] ids, int count) {
      this.savedIds = new int[count];

      // Copies the first count entries; count must not exceed ids.length.
      for(int index = 0; index < count; ++index) {
         this.savedIds[index] = ids[index];
      }

   }

   public final void updateLayout(int mode) {
      this.anchor = this.itemAnchor = 8;
      // With baseY 0, a 176 px screen keeps textX at 10; 128 to 132 px uses 5, narrower uses 2.
      this.itemX = this.textX = this.baseY + 10;
      if(ScreenUtil.screenWidth < 128) {
         this.textX = 2;
      } else {
         if(ScreenUtil.screenWidth > 132) {
            return;
         }

         this.textX = 5;
      }

   }

   public final void setLeftText(String text) {
      this.leftText = text;
      this.hasLeftText = true;
   }

   public final void setRightText(String text) {
      this.rightText = text;
      this.hasRightText = true;
   }

   public final void clearTexts() {
      this.leftText = "";
      this.rightText = "";
      this.hasLeftText = this.hasRightText = false;
   }

   /**
    * Both texts sit bottomMargin above the bottom edge, the left one at leftOffset and the right
    * one at rightOffset from the right edge.
    */
   public final void paintTexts(Graphics graphics) {
      graphics.setFont(this.textFont);
      if(this.hasLeftText) {
         ScreenUtil.drawText(graphics, this.leftText, this.leftOffset, ScreenUtil.screenHeight - this.bottomMargin, 8);
      }

      if(this.hasRightText) {
         ScreenUtil.drawText(graphics, this.rightText, ScreenUtil.screenWidth - this.rightOffset, ScreenUtil.screenHeight - this.bottomMargin, 10);
      }

   }

   public final void paintAll(Graphics graphics) {
      // The caller's clip and font are saved here and restored at the end so drawing the menu
      // leaves them unchanged.
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      Font oldFont = graphics.getFont();
      graphics.setClip(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
      this.paintMenu(graphics, 0);
      graphics.setFont(this.textFont);
      // One-shot: a pending game.redraw on screen 28 also sets Input key state 1, and the flag is
      // cleared so this runs once per request.
      if(this.game.redraw) {
         if(this.game.screen == 28) {
            Input.setKeyState(1, true);
         }

         this.game.redraw = false;
      }

      if(this.hasLeftText) {
         ScreenUtil.drawText(graphics, this.leftText, this.leftOffset, ScreenUtil.screenHeight - this.bottomMargin, 8);
      }

      if(this.hasRightText) {
         ScreenUtil.drawText(graphics, this.rightText, ScreenUtil.screenWidth - this.rightOffset, ScreenUtil.screenHeight - this.bottomMargin, 10);
      }

      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      graphics.setFont(oldFont);
   }

   private void paintMenu(Graphics graphics, int offset) {
      graphics.setClip(0, 0, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
      if(this.showTitle) {
         if(this.titleImage == null) {
            this.loadTitle("title.png");
         }

         if(this.titleImage != null) {
            if(this.animatingIn) {
               // The title image is centred horizontally at menuY.
               this.titleImage.drawAt(graphics, ScreenUtil.screenWidth / 2 - this.titleImage.getFrameWidth() / 2, this.menuY - offset);
            } else {
               this.titleImage.drawAt(graphics, ScreenUtil.screenWidth / 2 - this.titleImage.getFrameWidth() / 2, this.menuY + offset);
            }
         }
      } else if(this.showMenu) {
         int lineHeight = ScreenUtil.lineHeight;
         graphics.setFont(this.titleFont);
         if(this.animatingIn) {
            ScreenUtil.drawText(graphics, this.title, this.itemX, this.menuY + lineHeight - offset, this.anchor);
         } else {
            ScreenUtil.drawText(graphics, this.title, this.itemX, this.menuY + lineHeight + offset, this.anchor);
         }
      }

      int top = this.computeMenuTop();
      // Screens under 131 px start the list 6 px lower and step 10 px per row instead of a line
      // height.
      if(ScreenUtil.screenHeight < 131) {
         top += 6;
      }

      for(int index = 0; index < this.items.size(); ++index) {
         // Each row sits one step below the previous top, and top then adds itemSpacing; with
         // lineHeight 14 and itemSpacing 2 rows are 16 px apart.
         int base = top + (ScreenUtil.screenHeight < 131?10:ScreenUtil.lineHeight);
         MenuItem item = (MenuItem)this.items.elementAt(index);
         int y;
         // Rows up to and including the selection shift up by offset, the rest down.
         if(index <= this.selectedIndex) {
            y = base - offset;
            if(this.selectionPending && index == this.selectedIndex && y < this.menuY + ScreenUtil.lineHeight) {
               y = this.menuY + ScreenUtil.lineHeight;
            }
         } else {
            y = base + offset;
         }

         String label = ScreenUtil.getText(item.id);
         // Item 25 shows the level to continue after its label except on screen 9.
         if(item.id == 25 && this.game.screen != 9) {
            label = (new StringBuffer()).append(label).append(" (").append(ScreenUtil.getText(23)).append(this.game.continueLevel).append(")").toString();
         }

         if(this.selectedIndex == index) {
            // The selected row toggles every 400 ms, so it shows for about 400 ms and hides for
            // 400 ms; timing advances only while painting.
            if(System.currentTimeMillis() - this.blinkTime > 400L) {
               this.blinkOn = !this.blinkOn;
               this.blinkTime = System.currentTimeMillis();
            }

            if(this.blinkOn) {
               ScreenUtil.drawText(graphics, label, this.textX, y, this.itemAnchor);
            }
         } else {
            ScreenUtil.drawText(graphics, label, this.textX, y, this.itemAnchor);
         }

         // x is advanced with the fixed charWidth: with charWidth 6 and a 5-character label, < is
         // at textX+36, the value at textX+48, and for a 2-character value > at textX+66.
         if(item.upper != 0) {
            int charWidth = ScreenUtil.charWidth;
            int x = ScreenUtil.charWidth * label.length() + charWidth;
            ScreenUtil.drawText(graphics, "<", this.textX + x, y, 8);
            x += charWidth * 2;
            String valueText;
            // Values above the unlocked levels show text 19 instead of the number, with both sides
            // pulled in by half a character.
            if(item.value > this.game.unlockedLevels) {
               x -= charWidth >> 1;
               valueText = ScreenUtil.getText(19);
            } else {
               valueText = (new StringBuffer()).append(ScreenUtil.getText(23)).append(Integer.toString(item.value)).toString();
            }

            ScreenUtil.drawText(graphics, valueText, this.textX + x, y, 8);
            x += ScreenUtil.charWidth * valueText.length() + charWidth;
            if(item.value > this.game.unlockedLevels) {
               x -= charWidth >> 1;
            }

            ScreenUtil.drawText(graphics, ">", this.textX + x, y, 8);
         }

         top = base + this.itemSpacing;
      }

   }

   /**
    * 249 and 250 raise or lower a range value with wrap-around, 253 selects, and 254 and 255 move
    * the selection down or up without wrapping.
    */
   public final void handleKey(int key) {
      MenuItem item;
      short value;
      switch(key) {
      case 249:
         item = (MenuItem)this.items.elementAt(this.selectedIndex);
         if(item.value < item.upper) {
            value = (short)(item.value + 1);
            break;
         }

         // Wraps: with range 1..5, value 5 goes to 1 and, under 250, value 1 goes to 5; a plain
         // 0..0 item stays 0.
         value = item.lower;
         break;
      case 250:
         item = (MenuItem)this.items.elementAt(this.selectedIndex);
         if(item.value > item.lower) {
            value = (short)(item.value - 1);
            break;
         }

         value = item.upper;
         break;
      case 253:
         // Disabled items are still selectable.
         item = (MenuItem)this.items.elementAt(this.selectedIndex);
         // Only the id is passed; callers read the value through getSelectedLevel.
         this.game.onSelect(new Integer(item.id));
         return;
      case 254:
         if(this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         }

         return;
      case 255:
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }

         return;
      default:
         return;
      }

      item.value = value;
   }

   public final void setSelectedId(int id) {
      MenuItem item = (MenuItem)this.items.elementAt(this.selectedIndex);
      // Changing the id changes the row's label, because labels are looked up by id on every
      // paint.
      item.id = id;
   }

   /**
    * Centres the list in the space below the title. With menuY 0, title height 20, screen 128,
    * lineHeight 14, bottomMargin 4 and 3 items: top 20, remaining 108, block 4*11+10=54, so top
    * becomes 47, or 68 when compact.
    */
   private int computeMenuTop() {
      int top = this.menuY + this.getTitleHeight();
      int remaining = ScreenUtil.screenHeight - top;
      top += (remaining - ((this.items.size() + 1) * (ScreenUtil.lineHeight - 3) + (ScreenUtil.lineHeight - this.bottomMargin))) >> 1;
      if(this.compact) {
         top += ScreenUtil.lineHeight * 3 >> 1;
      }

      return top;
   }

   /**
    * One row: id picks the label, and value starts at lower and stays within lower..upper under
    * handleKey.
    */
   private static final class MenuItem {
      public int id;
      public short upper;
      public short lower;
      public short value;
      public boolean enabled;

      MenuItem(int id, short lower, short upper, boolean enabled) {
         this.id = id;
         this.upper = upper;
         this.lower = lower;
         this.value = lower;
         this.enabled = enabled;
      }
   }
}
