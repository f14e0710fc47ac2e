/*
 * Runs the naien sketch in this JVM under Clock, whose millis() returns a time the test sets, and
 * polls until a frame drawn at that time is captured. The animation test then checks that frame
 * for colours present or absent, a black dot at a computed spot and all-white frames. The
 * soundtrack test checks the player once setup() has run. The end test runs naien as its own JVM,
 * which must exit with 0 after more than 73 s but within 90 s.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import processing.core.PApplet;

public class naienTest
{
  // naien on a clock that the test sets; it keeps the pixels of the first frame it draws at each time
  // and whether the soundtrack plays once setup() is done.
  static class Clock extends naien
  {
    volatile int now;
    volatile int drawnAt = -1;
    volatile int[] frame;
    volatile boolean playing;

    public void setup()
    {
      super.setup();
      playing = player.isPlaying();
    }

    public int millis()
    {
      return now;
    }

    public void draw()
    {
      // Read once, so a time set by the test during super.draw() never labels this frame.
      int shown = now;
      super.draw();
      if (drawnAt != shown)
      {
        loadPixels();
        frame = pixels.clone();
        drawnAt = shown;
      }
    }
  }

  static Clock sketch = new Clock();

  @BeforeClass
  public static void start()
  {
    PApplet.runSketch(new String[] { "naien" }, sketch);
  }

  static int[] frameAt(float seconds) throws InterruptedException
  {
    sketch.now = (int) (seconds * 1000);
    // Cleared so that asking for the same time again waits for a fresh frame.
    sketch.drawnAt = -1;
    long deadline = System.currentTimeMillis() + 30000;
    while (sketch.drawnAt != sketch.now)
    {
      // Fails once 30 s pass without a frame at the requested time.
      assertTrue("no frame drawn", System.currentTimeMillis() < deadline);
      Thread.sleep(10);
    }
    return sketch.frame;
  }

  static boolean shows(int[] frame, int rgb)
  {
    // The mask drops alpha, so only RGB is compared.
    for (int pixel : frame)
      if ((pixel & 0xFFFFFF) == rgb)
        return true;
    return false;
  }

  static boolean allWhite(int[] frame)
  {
    // Compares full ARGB, so only opaque white counts.
    for (int pixel : frame)
      if (pixel != 0xFFFFFFFF)
        return false;
    return true;
  }

  @Test
  public void animation() throws InterruptedException
  {
    assertTrue(allWhite(frameAt(1)));

    int[] frame = frameAt(30);
    assertTrue(shows(frame, 0xFAEF33));
    assertTrue(shows(frame, 0x25E352));
    assertFalse(shows(frame, 0xEA583E));

    assertTrue(shows(frameAt(45), 0xEA583E));
    assertFalse(shows(frameAt(20.05F), 0x25E352));

    // the dot spirals in to (100, 100): at 62 s it stands at 100 + 1000/49 * (cos 14, sin 14)
    frame = frameAt(62);
    // Sketch units scale with height against 1080 and are centred, with y shifted down 40.
    float scale = sketch.height / 1080.0F;
    int x = (int) (sketch.width / 2 + (100 + PApplet.cos(14) * 1000 / 49) * scale);
    int y = (int) (sketch.height / 2 + 40 + (100 + PApplet.sin(14) * 1000 / 49) * scale);
    // Pixels are row-major; 0xFF000000 is opaque black.
    assertEquals(0xFF000000, frame[y * sketch.width + x]);

    assertTrue(allWhite(frameAt(70)));
  }

  @Test
  public void soundtrack() throws InterruptedException
  {
    // A drawn frame means setup() has finished, so playing is already set.
    frameAt(1);
    assertEquals("naien.mp3", sketch.player.getMetaData().fileName());
    assertTrue(sketch.player.length() > 70000);
    assertTrue(sketch.playing);
  }

  @Test
  public void end() throws Exception
  {
    long started = System.nanoTime();
    Process naien = new ProcessBuilder("java", "-classpath", System.getProperty("java.class.path"), "naien").inheritIO().start();
    assertTrue(naien.waitFor(90, TimeUnit.SECONDS));
    assertEquals(0, naien.exitValue());
    assertTrue(System.nanoTime() - started > TimeUnit.SECONDS.toNanos(73));
  }
}
