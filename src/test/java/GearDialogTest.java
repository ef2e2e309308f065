/*
 * Creates external gears, internal gears and racks through their dialogs, and checks the elements
 * drawn and the values written back to gears.ini. It also covers what every dialog shares: cancel,
 * a field that fails its pattern, hover help while typing, and the list a long press opens. One
 * sketch serves all tests, and the drawing is emptied before each one, so counts start from an
 * empty drawing.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** External gear, internal gear and rack, and what every dialog shares. */
class GearDialogTest {
  static TestSketch s;

  @BeforeAll
  static void start() throws Exception {
    s = TestSketch.launch();
  }

  @AfterAll
  static void stop() {
    s.close();
  }

  @BeforeEach
  void clear() throws Exception {
    // delAllElemGraph() runs on the sketch thread, as every access to the drawing must.
    s.run(() -> s.winCao.delAllElemGraph());
  }

  @Test
  void externalGearDrawsItsTeethAndKeepsTheValues() throws Exception {
    s.dialogOk(4000, "24", "2.5", "25", "0", "15", "X ", "0", "0", "3");
    assertNull(s.dialogdentext);
    // CAO: the pitch circle, Ø 24 * 2.5 / cos 15° = 62.12, and four curves a tooth.
    List<engrenix.ElemGraph> pitch = s.elements().stream().filter(e -> e instanceof engrenix.ElemCircle).toList();
    assertEquals(1, pitch.size());
    // A radius of 62.12 / 2 = 31.06.
    assertEquals(31.06, ((engrenix.ElemCircle) pitch.get(0)).codedRadius, 0.01);
    // 24 teeth × 4 curves = 96 style-0 Beziers.
    assertEquals(24 * 4, s.count(engrenix.ElemBezier.class, 0));
    String ini = Files.readString(s.dir.resolve("data/config/gears.ini"));
    // ZP is written as an integer, M with five decimals and TWIST with four.
    assertTrue(ini.contains("ZP=24/"), ini);
    assertTrue(ini.contains("M=2.50000/"), ini);
    assertTrue(ini.contains("TWIST=15.0000/"), ini);
  }

  @Test
  void internalGearPathStartsAndEndsOnItsLeadLine() throws Exception {
    s.dialogOk(4001, "40", "2", "20", "0", "0", " X", "0", "0", "3");
    List<engrenix.ElemGraph> path = s.elements();
    engrenix.ElemLine in = (engrenix.ElemLine) path.get(0);
    engrenix.ElemLine out = (engrenix.ElemLine) path.get(path.size() - 1);
    // The lead-in line ends where the first tooth curve starts, and the lead-out line starts where
    // the last one ends, both to within 1e-3.
    assertEquals(0, in.getEnd().distanceTo(((engrenix.ElemBezier) path.get(1)).getStart()), 1e-3);
    assertEquals(0, out.getStart().distanceTo(((engrenix.ElemBezier) path.get(path.size() - 2)).getEnd()), 1e-3);
    // 40 teeth × 6 pieces, plus the two lead lines: 242 elements.
    assertEquals(40 * 6 + 2, path.size());
  }

  @Test
  void rackDrawsItsTeeth() throws Exception {
    s.dialogOk(4007, "10", "2", "20", "0", "0", "10", "X ", "0", "0");
    assertNull(s.dialogcrem);
    assertEquals(1, s.count(engrenix.ElemLine.class, 1), "pitch line");
    assertTrue(s.count(engrenix.ElemLine.class, 0) >= 10 * 4);
  }

  /** The angle to the vertical of the first flank of the drawing. */
  double firstFlank() {
    // The first style-0 element that is neither horizontal nor vertical. get() throws when the
    // drawing has none.
    engrenix.ElemGraph f = s.elements().stream().filter(e -> e.style == 0 && Math.abs(e.xf - e.xd) > 1e-6 && Math.abs(e.yf - e.yd) > 1e-6).findFirst().get();
    // atan(|dx / dy|) is the flank's angle to the vertical, between 0 and 90°.
    return Math.atan(Math.abs((f.xf - f.xd) / (f.yf - f.yd)));
  }

  @Test
  void helicalRackFlanksLieAtTheTransverseAngleInCaoAndInFao() throws Exception {
    // tan αt = tan 20° / cos 15° = 0.3640 / 0.9659 = 0.3768, so αt ≈ 20.65°. This differs from 20°
    // only because of the 15° twist.
    double alphaT = Math.atan(Math.tan(Math.toRadians(20)) / Math.cos(Math.toRadians(15)));
    s.dialogOk(4007, "10", "2", "20", "0", "15", "10", "X ", "0", "0");
    assertEquals(alphaT, firstFlank(), 1e-5);
    // The drawing is cleared by hand between the two drawings, since clear() runs only before each
    // test.
    s.run(() -> s.winCao.delAllElemGraph());
    s.dialogOk(4007, "10", "2", "20", "0", "15", "10", " X", "2", "0.2");
    assertEquals(alphaT, firstFlank(), 1e-5, "the tool path runs parallel to the flank");
  }

  @Test
  void cancelClosesWithoutDrawing() throws Exception {
    s.command(-4000);
    // A negative command opens the dialog without pressing OK, so the dialog stays open until
    // -6001 cancels it.
    assertNotNull(s.dialogdentext);
    s.command(-6001);
    assertNull(s.dialogdentext);
    assertTrue(s.elements().isEmpty());
  }

  @Test
  void aFieldThatFailsItsPatternKeepsTheDialogOpenOnOkAndCancelClosesItUnread() throws Exception {
    // Read first so the test can show that neither the failed OK nor the cancel wrote the file.
    String ini = Files.readString(s.dir.resolve("data/config/gears.ini"));
    s.command(-4000);
    engrenix.WindowDialog w = s.dialogdentext.W;
    // "1.2.3" in the second field fails its pattern.
    s.run(() -> w.setValues(new String[] {"24", "1.2.3", "20", "0", "0", "X ", "0", "0", "3"}));
    s.command(-6000);
    // After that OK the same dialog window is still open.
    assertSame(w, s.dialogdentext.W);
    s.command(-6001);
    assertNull(s.dialogdentext);
    assertTrue(s.elements().isEmpty());
    assertEquals(ini, Files.readString(s.dir.resolve("data/config/gears.ini")));
    // The dialog is reopened to show that a cancelled dialog leaves nothing behind, then cancelled
    // so the next test starts with none open.
    s.command(-4000);
    assertNotNull(s.dialogdentext, "a new dialog opens");
    s.command(-6001);
  }

  @Test
  void hoverHelpOverADialogLeavesItsCaret() throws Exception {
    s.command(-4000);
    engrenix.WindowDialog w = s.dialogdentext.W;
    // The pointer rests on the left of the first field, long enough for hover help.
    int x = w.getAbsoluteXPosition() + w.getDx() + 2, y = w.getAbsoluteYPosition() + w.getDy() + 16;
    // The first field is emptied, so the three keystrokes alone must build "247".
    s.run(() -> w.setValues(new String[] {"", "2", "20", "0", "0", "X ", "0", "0", "3"}));
    for (char c : "247".toCharArray()) {
      s.run(() -> {
        s.baseStackWindow.sendChar(c, false, c);
        s.mouseXSto = x;
        s.mouseYSto = y;
        // Putting the start two seconds in the past makes the hover delay already elapsed when
        // help() is called.
        s.timeBeginDelay = s.millis() - 2000;
        // help() runs after every keystroke, so the next character only lands in order if showing
        // the help kept the caret.
        s.help(s.millis(), x, y, LEFT);
      });
    }
    assertEquals("247", w.getContents(0));
    s.command(-6001);
  }

  static final int LEFT = processing.core.PConstants.LEFT;

  @Test
  void aLongPressOnATableFieldOpensItsList() throws Exception {
    s.command(-4000);
    engrenix.WindowDialog w = s.dialogdentext.W;
    // The module field, second row.
    int x = w.getAbsoluteXPosition() + w.getDx() + 2, y = w.getAbsoluteYPosition() + w.getDy() + 41;
    s.run(() -> {
      s.mouseX = x;
      s.mouseY = y;
      s.mouseButton = LEFT;
      s.mousePressed();
    });
    // Waits longer than DELAY_RELEASED so the press counts as long when it is released.
    Thread.sleep(engrenix.DELAY_RELEASED + 100);
    s.run(() -> s.mouseReleased());
    // In the list, the second row of modules.csv sorted: 0.6.
    s.run(() -> {
      // One Down then Enter picks the second row.
      s.baseStackWindow.sendChar(0, true, processing.core.PConstants.DOWN);
      s.baseStackWindow.sendChar(processing.core.PConstants.ENTER, false, 0);
    });
    assertEquals("0.6", w.getContents(1));
    s.command(-6001);
  }
}
