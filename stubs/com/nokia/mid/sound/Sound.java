/*
 * Stand-in for the Nokia UI API class of this name, which no registry serves. The phone's
 * loudspeaker is a device: this one keeps its state, playing or stopped, and makes no noise.
 */
package com.nokia.mid.sound;

public class Sound {
   public static final int SOUND_PLAYING = 0;
   public static final int SOUND_STOPPED = 1;
   private int state = SOUND_STOPPED;

   /**
    * A tone of frequency Hz lasting duration ms.
    */
   public Sound(int frequency, long duration) {
   }

   /**
    * A sample of the given format.
    */
   public Sound(byte[] data, int type) {
   }

   public void init(byte[] data, int type) {
      this.state = SOUND_STOPPED;
   }

   public void setGain(int gain) {
   }

   /**
    * loop 0 repeats until stop(); any other count plays that many times.
    */
   public void play(int loop) {
      // Stays playing until stop(), unlike Nokia's Sound, which stops when playback ends.
      this.state = SOUND_PLAYING;
   }

   public void stop() {
      this.state = SOUND_STOPPED;
   }

   public void release() {
      this.state = SOUND_STOPPED;
   }

   public int getState() {
      return this.state;
   }
}
