/*
 * Starts one sketch on a global.ini written before launch and checks that its values are applied,
 * shown on the icons and written back. Other tests cover language choice and switching, hover help
 * texts, the sound, time and help icons, the text window's colour codes and wrapping, the about
 * box, and the stop question and closing animation. Several tests change shared fields such as
 * langCurent or modeFin and set them back at the end.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import javax.swing.JOptionPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Start-up settings, languages, sound, time, help, info and stop. */
class SettingsTest {
  static TestSketch s;

  @BeforeAll
  static void start() throws Exception {
    // The copied global.ini is replaced before launch, so the sketch starts from these values.
    s = TestSketch.launch(data -> Files.writeString(data.resolve("config/global.ini"), String.join("\n",
        "SCREEN=SELF", "ICONSIZE=30", "SIZEWINX=1100", "SIZEWINY=900", "LANG=2", "SOUND=0", "TIME=0", "HELP=0",
        "ARROW=1", "EXTREM=1", "POLY=0", "GRID=1", "ANIM=1", "ENDSOUND=\"end.wav\"", "")));
  }

  @AfterAll
  static void stop() {
    s.close();
  }

  @Test
  void globalIniIsReadAppliedAndWrittenBack() throws Exception {
    assertEquals(2, s.langCurent);
    assertEquals(30, s.GP.iconSize);
    assertEquals(30, s.Ipignon.sizeWinX);
    // With SCREEN=SELF the sketch width comes from SIZEWINX.
    assertEquals(1100, s.width);
    // HELP=0 leaves flag 8192 of the help icon clear.
    assertFalse(s.Ihelp.getAttribute(8192), "the help icon shows HELP");
    assertTrue(s.Itime.getAttribute(8192) == s.GP.timeOn);
    // ARROW, EXTREM and GRID at 1 set the flags that the display toggles test pairs with their
    // icons; POLY=0 leaves its flag clear.
    assertTrue(s.winCao.getAttribute(131072) && s.winCao.getAttribute(65536) && s.winCao.getAttribute(524288));
    assertFalse(s.winCao.getAttribute(262144));
    String ini = Files.readString(s.dir.resolve("data/config/global.ini"));
    // Each entry is written back ending in "/".
    for (String v : new String[] {"SCREEN=SELF/", "ICONSIZE=30/", "SIZEWINX=1100/", "LANG=2/", "SOUND=0/", "TIME=0/",
        "HELP=0/", "ARROW=1/", "GRID=1/"})
      assertTrue(ini.contains(v), v + " in " + ini);
  }

  @Test
  void aLanguageOutsideTheTablesIsTheLastOne() throws Exception {
    engrenix.GeneralParameter gp = s.new GeneralParameter("global.ini");
    gp.treatParameter(new String[] {"LANG", "14"});
    // 14 is beyond the language tables, so lang falls to 13.
    assertEquals(13, gp.lang);
  }

  @Test
  void aLanguageSwitchChangesTheTexts() throws Exception {
    s.command(1001);
    // The texts are captured under the language that command 1001 sets, then compared after 1002.
    String fr = s.getMessage(engrenix.headerCaoMess), helpFr = s.getHelpText(s.Ipignon.numHelp);
    s.command(1002);
    assertEquals(1, s.langCurent);
    assertNotEquals(fr, s.getMessage(engrenix.headerCaoMess));
    assertNotEquals(helpFr, s.getHelpText(s.Ipignon.numHelp));
    s.command(1003);
  }

  @Test
  void hoverHelpShowsTheIconsTextInTheLanguage() throws Exception {
    for (int lang : new int[] {0, 1}) {
      // The language is set straight on the field, without a command, and is restored to the ini's
      // 2 after the loop.
      s.langCurent = lang;
      for (engrenix.Icon icon : new engrenix.Icon[] {s.Ipignon, s.Istop}) {
        int x = icon.getAbsoluteXPosition() + icon.posX + 2, y = icon.getAbsoluteYPosition() + icon.posY + 2;
        String text = s.call(() -> {
          s.mouseXSto = x;
          s.mouseYSto = y;
          // Two seconds in the past makes the hover delay already elapsed.
          s.timeBeginDelay = s.millis() - 2000;
          s.help(s.millis(), x, y, 0);
          String t = s.iconHelpWindow.text;
          // erase() returns the window to keep, and it is assigned back so the next icon shows its
          // own help.
          s.iconHelpWindow = s.iconHelpWindow.erase();
          return t;
        });
        assertFalse(text.isEmpty());
        assertEquals(s.getHelpText(icon.numHelp), text);
      }
    }
    s.langCurent = 2;
  }

  @Test
  void timeStampsFollowTheTimeIcon() throws Exception {
    s.run(() -> s.Itime.setAttributeSelfOnly(8192));
    s.command(3002);
    // With the time icon's flag set, lines start with $3, the elapsed hours, minutes and seconds,
    // $0 and "=>".
    assertTrue(s.addTime("m").matches("\n\\$3\\d+h \\d+mn \\d+s \\$0 =>m"));
    s.run(() -> s.Itime.resetAttribute(8192));
    s.command(-3002);
    assertEquals("\nm", s.addTime("m"));
  }

  @Test
  void soundAndHelpFollowTheirIcons() throws Exception {
    s.run(() -> s.Isound.setAttributeSelfOnly(8192));
    s.command(3001);
    assertTrue(s.GP.soundOn);
    s.run(() -> s.Isound.resetAttribute(8192));
    s.command(-3001);
    assertFalse(s.GP.soundOn);
    s.run(() -> s.Ihelp.setAttributeSelfOnly(8192));
    s.command(3004);
    assertTrue(s.GP.helpOn);
  }

  @Test
  void textWindowTakesColourCodesWrapsAndScrolls() throws Exception {
    engrenix.WindowText t = s.winText;
    // $4 switches to colour 4, $$ gives a literal $, and $0 returns to colour 0. The colour string
    // holds one digit for each shown character: "ab$c" in 4 and "d" in 0.
    s.run(() -> s.baseStackWindow.sendLine("\f\n$4ab$$c$0d"));
    assertEquals("ab$cd", t.buffer[t.nl - 1]);
    assertEquals("44440", t.bufferColor[t.nl - 1]);
    // Each \n starts a new buffer line.
    s.run(() -> s.baseStackWindow.sendLine("\n1\n2"));
    assertArrayEquals(new String[] {"1", "2"}, new String[] {t.buffer[t.nl - 2], t.buffer[t.nl - 1]});
    s.run(() -> s.baseStackWindow.sendLine("\n" + "x".repeat(300)));
    assertTrue(t.buffer[t.nl - 2].matches("x+") && t.buffer[t.nl - 1].matches("x+"), "the long line wraps");
    // It wraps at the window's own character size, whatever size was drawn with last.
    int wrap = t.buffer[t.nl - 2].length();
    s.run(() -> {
      // textSize(40) changes only the sketch's current size; the wrap length must stay the same.
      s.textSize(40);
      s.baseStackWindow.sendLine("\n" + "x".repeat(300));
    });
    assertEquals(wrap, t.buffer[t.nl - 2].length());
  }

  @Test
  void infoShowsTheAboutText() throws Exception {
    String[] shown = new String[1];
    // Copies the message text before pressing OK, because the dialog is gone once OK is pressed.
    TestSketch.answer(d -> {
      shown[0] = TestSketch.find(d, JOptionPane.class).getMessage().toString();
      TestSketch.press(d, s.getMessage(engrenix.okMess));
    });
    s.command(-3030);
    // The sketch's class name, its version and date, then the author text.
    assertEquals("TestSketch\nv: " + s.GP.version + " [" + s.GP.date + "]\n" + s.getMessage(engrenix.authorMess), shown[0]);
  }

  @Test
  void stopAsksThenStartsTheClosingAnimation() throws Exception {
    TestSketch.answer(d -> TestSketch.press(d, s.getMessage(engrenix.noMess)));
    s.command(3003);
    // Answering No leaves modeFin unchanged.
    assertFalse(s.modeFin);
    TestSketch.answer(d -> TestSketch.press(d, s.getMessage(engrenix.yesMess)));
    s.command(3003);
    assertTrue(s.modeFin);
    // Sound is on so stopAndClose() loads the end sound, whose length the next check reads.
    s.GP.soundOn = true;
    assertTrue(s.call(() -> s.stopAndClose(s.GP.endImage, s.GP.endSound)), "the animation takes the frame");
    assertEquals(2, s.fileEnd.duration(), 0.01);
    assertNotNull(s.finaleImage, "the closing image");
    // Reset so the closing mode does not affect the later frames of the shared sketch.
    s.modeFin = false;
  }
}
