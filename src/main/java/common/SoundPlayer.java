/*
 * Plays one Nokia Sound at a time, either a generated tone or a sample loaded from a resource.
 * setSource picks the tone frequency and duration, or with frequency 0 the resource name; play
 * releases any earlier sound before building and starting the new one. The static 440-byte buffer
 * is shared by all instances and refilled on each sample play.
 */
package common;

import com.nokia.mid.sound.Sound;

import java.io.DataInputStream;

public final class SoundPlayer {
   private Sound sound;
   private static byte[] buffer = new byte[440];
   private int toneFrequency;
   private int toneDuration;
   private String resourceName;

   public final void setSource(int frequency, int duration, String name) {
      this.resourceName = name;
      this.release();
      // A negative frequency is kept, and then play starts nothing.
      if(frequency != 0) {
         this.toneFrequency = frequency;
         this.toneDuration = duration;
      } else {
         this.toneFrequency = 0;
         this.toneDuration = 0;
      }

   }

   /**
    * Reads "/name.dat" with one read into the buffer; on failure sound stays null and play
    * returns.
    */
   private void loadSample(String name) {
      try {
         DataInputStream stream = new DataInputStream(buffer.getClass().getResourceAsStream((new StringBuffer()).append("/").append(name).append(".dat").toString()));
         stream.read(buffer);
         stream.close();
         this.sound = new Sound(buffer, 1);
         this.sound.setGain(20);
      } catch (Exception e) {
      }

   }

   /**
    * Stops and releases the previous sound first; nothing plays while sound is disabled.
    */
   public final void play(boolean loop) {
      this.release();
      if(ScreenUtil.soundEnabled) {
         if(this.toneFrequency > 0) {
            this.sound = new Sound(this.toneFrequency, this.toneDuration);
            this.sound.setGain(150);
            this.sound.play(1);
         } else if(this.toneFrequency >= 0) {
            this.loadSample(this.resourceName);
            if(this.sound == null) {
               return;
            }

            this.sound.init(buffer, 1);
            this.sound.play(loop?0:1);
         }

      }
   }

   public final void stop() {
      if(this.sound != null) {
         this.sound.stop();
      }

   }

   public final void release() {
      this.stop();
      if(this.sound != null) {
         this.sound.release();
         this.sound = null;
      }

   }
}
