/*
 * Creates chain wheels, lantern pinions and wheels, keyed hubs, crown fixings and splines through
 * their dialogs, and checks the circles, arcs and lines each adds to the drawing. In FAO output it
 * also checks that the pieces follow each other end to start. The last test picks table rows with
 * the keyboard and checks which fields each row fills. One sketch serves all tests, and the
 * drawing is emptied before each one.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Chain wheel, lantern pinion and wheel, keyed hub, crown fixing, spline. */
class MechanicalDialogTest {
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
    s.run(() -> s.winCao.delAllElemGraph());
  }

  List<engrenix.ElemCircle> circles() {
    // The circles in drawing order, cast so their centres and radii can be read.
    return s.elements().stream().filter(e -> e instanceof engrenix.ElemCircle).map(e -> (engrenix.ElemCircle) e).toList();
  }

  @Test
  void chainWheelDrawsARollerSeatATooth() throws Exception {
    s.dialogOk(4002, "20", "12.7", "8.51", "X ", "0", "0");
    assertNull(s.dialogchain);
    // 20 style-1 arcs, one for each roller, and 6 style-0 arcs for each tooth: 120.
    assertEquals(20, s.count(engrenix.ElemArc.class, 1), "one roller a tooth");
    assertEquals(20 * 6, s.count(engrenix.ElemArc.class, 0));
  }

  @Test
  void lanternPinionInFaoIsAnOuterCircleAndItsHolesEachWithItsLeadInAndOut() throws Exception {
    s.dialogOk(4003, "8", "40", "6", " X", "0", "0");
    List<engrenix.ElemCircle> c = circles();
    assertEquals(9, c.size());
    // The first circle is the outer one; the eight holes follow it.
    assertEquals(26, c.get(0).codedRadius, 1e-9);
    for (engrenix.ElemCircle h : c.subList(1, 9)) {
      assertEquals(3, h.codedRadius, 1e-9);
      assertEquals(20, Math.hypot(h.xc, h.yc), 1e-9);
    }
    List<engrenix.ElemGraph> e = s.elements();
    // Each of the 9 circles has a lead-in before it and a lead-out after it: 27 elements.
    assertEquals(9 * 3, e.size());
    for (engrenix.ElemCircle h : c) {
      int i = e.indexOf(h);
      assertEquals(0, e.get(i - 1).getEnd().distanceTo(h.getStart()), 1e-9, "lead-in");
      // A full circle ends where it starts, so the lead-out starts at the circle's start point.
      assertEquals(0, e.get(i + 1).getStart().distanceTo(h.getStart()), 1e-9, "lead-out");
    }
  }

  @Test
  void lanternWheelDrawsItsTeethAndPinion() throws Exception {
    s.dialogOk(4004, "30", "8", "60", "6", "X ", "0", "0", "3");
    assertNull(s.dialogdentcage);
    // 30 × 2 = 60 style-0 Beziers, and a style-1 circle of radius 30.
    assertEquals(30 * 2, s.count(engrenix.ElemBezier.class, 0));
    assertTrue(circles().stream().anyMatch(c -> c.style == 1 && Math.abs(c.codedRadius - 30) < 1e-9), "wheel pitch circle");
    // In FAO the tool path is one: each piece starts where the one before it ends.
    s.run(() -> s.winCao.delAllElemGraph());
    s.dialogOk(4004, "30", "8", "60", "6", " X", "2", "0", "3");
    List<engrenix.ElemGraph> e = s.elements();
    // Each piece must start within 1e-4 of where the one before it ends, which makes the elements
    // one continuous path.
    for (int i = 1; i < e.size(); i++) assertEquals(0, e.get(i - 1).getEnd().distanceTo(e.get(i).getStart()), 1e-4, "piece " + i);
  }

  @Test
  void keyedHubHasItsKeywaysAndKeepsItsBore() throws Exception {
    s.dialogOk(4005, "20", "6", "2.8", "2", "X ", "0", "0");
    List<engrenix.ElemGraph> e = s.elements();
    assertEquals(4, s.count(engrenix.ElemArc.class, 0), "the bore between two keyways");
    double far = e.stream().filter(x -> x instanceof engrenix.ElemLine && x.style == 0)
        .mapToDouble(x -> Math.max(Math.hypot(x.xd, x.yd), Math.hypot(x.xf, x.yf))).max().orElse(0);
    // Half the width is 3, and the depth reaches 10 + 2.8 = 12.8, so the corner lies hypot(12.8,
    // 3) ≈ 13.147 from the centre.
    assertEquals(Math.hypot(12.8, 3), far, 1e-6, "keyway 6 wide up to radius 10 + 2.8");
    assertTrue(Files.readString(s.dir.resolve("data/config/gears.ini")).contains("DM=20.0000/"));
    // A fresh GearsCharacteristics, built on the sketch thread, carries the bore diameter 20
    // entered above.
    assertEquals(20, s.call(() -> s.new GearsCharacteristics().dm), 1e-9);
  }

  @Test
  void crownFixingHasItsScrewHolesAndItsFaoLeadInStartsOutsideThePart() throws Exception {
    s.dialogOk(4006, "60", "50", "8", "6", "X ", "0", "0");
    List<engrenix.ElemCircle> c = circles();
    assertEquals(7, c.size());
    // Six of the seven circles have radius 4 with their centres 25 from the origin.
    assertEquals(6, c.stream().filter(h -> h.codedRadius == 4 && Math.abs(Math.hypot(h.xc, h.yc) - 25) < 1e-9).count());
    s.run(() -> s.winCao.delAllElemGraph());
    s.dialogOk(4006, "120", "100", "9", "6", " X", "6", "0");
    // The seventh circle comes after the six holes.
    engrenix.ElemCircle outer = circles().get(6);
    // 63 = 60 + 3 for these field values.
    assertEquals(63, outer.codedRadius, 1e-9, "the path circle, a tool radius outside");
    List<engrenix.ElemGraph> e = s.elements();
    engrenix.ElemGraph in = e.get(e.indexOf(outer) - 1);
    // The lead-in starts 4.5 beyond the path circle, at 67.5 from the centre, so it starts outside
    // the part.
    assertEquals(63 + 4.5, Math.hypot(in.xd, in.yd), 1e-9);
  }

  @Test
  void splineDrawsItsTeeth() throws Exception {
    s.dialogOk(4008, "26", "23", "6", "6", "0.3", "0.3", "X ", "X ", "X ", "0", "0");
    assertNull(s.dialogcanelure);
    // Integer division: any count from 36 to 41 style-0 arcs passes.
    assertEquals(6, s.count(engrenix.ElemArc.class, 0) / 6);
    assertEquals(6, s.count(engrenix.ElemLine.class, 1), "one axis a tooth");
  }

  /** F1 opens the field's table, the arrows move in it, Enter fills the fields its columns feed. */
  void pick(int field, int down) throws Exception {
    s.run(() -> {
      // Each Tab moves the focus one field on from the first.
      for (int i = 0; i < field; i++) s.baseStackWindow.sendChar(processing.core.PConstants.TAB, false, 0);
      // Key code 112 is F1 in Java's key codes; it opens the focused field's table.
      s.baseStackWindow.sendChar(0, true, 112);
      for (int i = 0; i < down; i++) s.baseStackWindow.sendChar(0, true, processing.core.PConstants.DOWN);
      // All the keys go in one task, so they are handled in one frame and in order.
      s.baseStackWindow.sendChar(processing.core.PConstants.ENTER, false, 0);
    });
  }

  @Test
  void aTableRowFillsEveryFieldItsColumnsFeed() throws Exception {
    s.command(-4002);
    pick(1, 3); // chaines.csv by ref: 05B 06B 08A 08B
    // The row fills the two fields after the focused one with the values the chain wheel test
    // types.
    assertArrayEquals(new String[] {"12.7", "8.51"}, new String[] {s.dialogchain.W.getContents(1), s.dialogchain.W.getContents(2)});
    s.command(-6001);
    s.command(-4008);
    pick(0, 5); // canelure.csv by ref: the five 10x… first, then 6x23x26
    engrenix.WindowDialog w = s.dialogcanelure.W;
    // One row fills all six fields, with the same values the spline test types.
    for (int i = 0; i < 6; i++) assertEquals(new String[] {"26", "23", "6", "6", "0.3", "0.3"}[i], w.getContents(i));
    s.command(-6001);
    s.command(-4005);
    pick(1, 4); // clavettes.csv by label: 10-12 110-130 12-17 17-22
    assertEquals("6", s.dialoghub.W.getContents(1));
    assertEquals("2.8", s.dialoghub.W.getContents(2));
    // Each dialog is cancelled before the next one opens.
    s.command(-6001);
  }
}
