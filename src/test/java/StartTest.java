/*
 * Starts a sketch whose global.ini holds only LANG=1, checks that the first frame builds the three
 * windows with the command window as the stack base holding the icons, and checks that global.ini
 * is written back with that language and defaults such as SCREEN=AUTO and the end sound.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import org.junit.jupiter.api.Test;

class StartTest {
  @Test
  void firstLoopBuildsTheThreeWindowsAndWritesGlobalIni() throws Exception {
    TestSketch s = TestSketch.launch(data -> Files.writeString(data.resolve("config/global.ini"), "LANG=1\n"));
    try {
      assertNotNull(s.winCao);
      assertNotNull(s.winCmd);
      assertNotNull(s.winText);
      assertSame(s.winCmd, s.baseStackWindow);
      assertNotNull(s.winCmd.icon, "the command window holds the icons");
      assertEquals(1, s.langCurent);
      String ini = Files.readString(s.dir.resolve("data/config/global.ini"));
      assertTrue(ini.contains("LANG=1"));
      assertTrue(ini.contains("SCREEN=AUTO"));
      assertTrue(ini.contains("ENDSOUND=\"end.wav\""));
    } finally {
      // The sketch is this test's own, so it is closed even when an assertion fails.
      s.close();
    }
  }
}
