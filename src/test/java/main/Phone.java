package main;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import common.MainMIDlet;
import common.Menu;
import common.ScreenUtil;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The phone for tests: MicroEmulator's device set up headless, as its Headless class does, with
 * record stores in memory. start() runs the game's MIDlet on it with the canvas loop stopped, so
 * that a test plays the frames itself.
 */
final class Phone {
   /**
    * Static: MicroEmulator is set up once per JVM, and every later Phone reuses it.
    */
   private static boolean booted;
   MainMIDlet midlet;
   GameContext game;
   Image screen;
   private Graphics graphics;

   private static void boot() {
      if(booted) {
         return;
      }

      EmulatorContext context = new EmulatorContext() {
         private final DisplayComponent displayComponent = new NoUiDisplayComponent();
         private final InputMethod inputMethod = new J2SEInputMethod();
         private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
         private final FontManager fontManager = new J2SEFontManager();

         public DisplayComponent getDisplayComponent() {
            return this.displayComponent;
         }

         public InputMethod getDeviceInputMethod() {
            return this.inputMethod;
         }

         public DeviceDisplay getDeviceDisplay() {
            return this.deviceDisplay;
         }

         public FontManager getDeviceFontManager() {
            return this.fontManager;
         }

         public InputStream getResourceAsStream(String name) {
            return Phone.class.getResourceAsStream(name);
         }

         public boolean platformRequest(String url) {
            return false;
         }
      };
      // "--rms memory" keeps record stores in memory for the JVM's life. That is why a Phone(true)
      // sees what an earlier Phone saved.
      new Common(context).initParams(new ArrayList(Arrays.asList(new String[]{"--rms", "memory"})), new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
      booted = true;
   }

   /**
    * A new start of the game on a phone that keeps nothing yet.
    */
   Phone() throws Exception {
      this(false);
   }

   /**
    * A new start of the game, as the phone gives it; kept: with what the phone kept before.
    */
   Phone(boolean kept) throws Exception {
      boot();
      if(!kept) {
         // listRecordStores gives null when there are none, hence the null check.
         String[] stores = RecordStore.listRecordStores();
         for(int index = 0; stores != null && index < stores.length; ++index) {
            RecordStore.deleteRecordStore(stores[index]);
         }

         // These are statics that outlive a Phone, so a fresh phone resets them to sound on and
         // language 0.
         ScreenUtil.soundEnabled = true;
         ScreenUtil.language = 0;
      }

      // Each MIDlet needs its own context on this thread before it is built.
      MIDletBridge.setThreadMIDletContext(new MIDletContext());
      this.midlet = new MainMIDlet();
      MIDletBridge.getMIDletAccess(this.midlet).startApp();
      // Stopping the canvas loop leaves frame() as the only thing that advances the game.
      this.midlet.canvas.stop();
      this.game = this.midlet.canvas.engine;
      // An off-screen 176 x 220 image is the drawing target for render.
      this.screen = Image.createImage(176, 220);
      this.graphics = this.screen.getGraphics();
   }

   /**
    * The text ids of the menu's items.
    */
   int[] items() throws Exception {
      Menu menu = this.game.menu;
      int[] ids = new int[menu.items.size()];
      for(int index = 0; index < ids.length; ++index) {
         Object item = menu.items.elementAt(index);
         // The item's id field is not accessible from here, hence reflection.
         java.lang.reflect.Field id = item.getClass().getDeclaredField("id");
         id.setAccessible(true);
         ids[index] = id.getInt(item);
      }

      return ids;
   }

   /**
    * One frame of the canvas loop: the timed screens, the world while playing, the drawing.
    */
   void frame() {
      GameContext.tick();
      if(this.game.screen == 10) {
         // Each frame counts as 50 ms of world time.
         this.game.world.update(50);
      }

      this.game.render(this.graphics);
   }

   /**
    * Keys in as the canvas hands them on (-11, -12 the soft keys, else game actions), each
    * followed by the frames that a slide takes.
    */
   void keys(int[] actions) {
      for(int index = 0; index < actions.length; ++index) {
         this.game.onKey(actions[index], 0);
         // Four frames are 200 ms, more than the 120 ms a slide takes in
         // slideAnimatesAndEndsOnTheNewCell.
         for(int frame = 0; frame < 4; ++frame) {
            this.frame();
         }
      }
   }
}
