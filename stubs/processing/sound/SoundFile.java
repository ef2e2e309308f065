/*
 * Stand-in for the Processing Sound library's SoundFile, which no package registry serves.
 * Only the members this program calls, on javax.sound.sampled: the WAV file is read when the
 * object is built and played through a Clip. A missing or unreadable file, or a machine without
 * an audio device, prints one line and plays nothing.
 */
package processing.sound;

import java.io.File;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import processing.core.PApplet;

public class SoundFile {
  private AudioFormat format;
  private byte[] data;
  private Clip clip;

  public SoundFile(PApplet parent, String path) {
    // The parent argument is ignored and the path is opened relative to the working directory,
    // unlike Processing Sound, which looks the file up through the sketch, including its data
    // folder.
    try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(path))) {
      format = in.getFormat();
      data = in.readAllBytes();
    } catch (Exception e) {
      System.err.println("SoundFile: cannot read " + path + " (" + e.getMessage() + ")");
    }
  }

  public void play() {
    if (data == null) return;
    stop();
    try {
      clip = AudioSystem.getClip();
      clip.open(format, data, 0, data.length);
      clip.start();
    } catch (Exception e) {
      System.err.println("SoundFile: no audio output (" + e.getMessage() + ")");
      clip = null;
    }
  }

  public void stop() {
    if (clip == null) return;
    clip.stop();
    clip.close();
    clip = null;
  }

  /** Length in seconds, 0 when the file could not be read. */
  public float duration() {
    if (data == null) return 0;
    return data.length / (float) format.getFrameSize() / format.getFrameRate();
  }
}
