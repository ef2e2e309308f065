/*
 * Drives view, selection, editing and window handling with simulated mouse, keys and commands on
 * one shared sketch. Before each test the drawing is rebuilt as two squares, elements 0–3 and 4–7,
 * and the view is fitted and then zoomed by 0.5. px() and py() turn drawing coordinates into the
 * screen pixels the mouse helpers need. Several tests depend on that element order, and on the
 * scale and position the setup restores.
 */
import static org.junit.jupiter.api.Assertions.*;
import static processing.core.PConstants.LEFT;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** View, selection, editing, display toggles and the windows themselves. */
class ViewTest {
  static TestSketch s;
  /**
   * The sketch's drawing window, read once after launch.
   */
  static engrenix.WindowCao w;

  @BeforeAll
  static void start() throws Exception {
    s = TestSketch.launch();
    w = s.winCao;
  }

  @AfterAll
  static void stop() {
    s.close();
  }

  /** Two squares side by side: 10 wide at the origin, 10 wide at x = 20, in the middle of the view. */
  @BeforeEach
  void draw() throws Exception {
    // Runs command 2008 first; as the block selection test shows, it sets the action state back to
    // 0.
    s.command(2008);
    s.run(() -> {
      w.delAllElemGraph();
      for (double x0 : new double[] {0, 20}) {
        engrenix.EngBase square = s.new EngBase();
        double[][] p = {{x0, 0}, {x0 + 10, 0}, {x0 + 10, 10}, {x0, 10}, {x0, 0}};
        // Each square is four lines from p[i] to p[i + 1]. Since p[4] equals p[0], the outline is
        // closed.
        for (int i = 0; i < 4; i++) square.addElem(s.new ElemLine(p[i][0], p[i][1], p[i + 1][0], p[i + 1][1], 0));
        s.baseStackWindow.addElemChain(square.depart);
      }
      w.zoomAll();
      w.zoomCentral(0.5);
    });
  }

  int px(double x) {
    // The window's absolute position, plus its border offset, plus the point's place inside the
    // window, rounded to a whole pixel.
    return (int) Math.round(w.getAbsoluteXPosition() + w.getDx() + w.xScreen(x));
  }

  int py(double y) {
    return (int) Math.round(w.getAbsoluteYPosition() + w.getDy() + w.yScreen(y));
  }

  /**
   * A press and a release at the same point, with no drag between them.
   */
  void click(int x, int y) throws Exception {
    s.press(x, y, LEFT);
    s.release(x, y);
  }

  long lit() {
    return s.elements().stream().filter(e -> e.highLight).count();
  }

  @Test
  void zoomPlusMinusAndWheelKeepThePointUnderThePointer() throws Exception {
    double e = w.echXY;
    int x = px(5), y = py(5);
    s.command(2003);
    click(x, y);
    // One click in mode 2003 multiplies the scale by 1.5, and (5, 5) stays within a pixel of where
    // it was.
    assertEquals(e * 1.5, w.echXY, 1e-3);
    assertEquals(x, px(5), 1);
    s.command(2004);
    click(x, y);
    assertEquals(e, w.echXY, 1e-3);
    s.command(2002);
    click(x, y);
    // The click in mode 2002 leaves the scale as it was, so one wheel step with count 1 gives e ×
    // 1.1.
    s.run(() -> s.mouseWheel(new processing.event.MouseEvent(null, 0, processing.event.MouseEvent.WHEEL, 0, x, y, LEFT, 1)));
    assertEquals(e * 1.1, w.echXY, 1e-3);
  }

  @Test
  void zoomFrameFitsTheFrameAndAPlainClickChangesNothing() throws Exception {
    double e = w.echXY;
    s.command(2005);
    s.press(px(0), py(10), LEFT);
    s.drag(px(10), py(0));
    s.release(px(10), py(0));
    // Framing the first square, from (0, 10) to (10, 0), more than doubles the scale.
    assertTrue(w.echXY > 2 * e, "the square fills the window");
    // The square's centre, x = 5, lands in the middle of the window's inside.
    assertEquals(px(5), w.getAbsoluteXPosition() + w.getDx() + (w.getXSize() - 2 * w.getDx()) / 2, 1);
    double f = w.echXY;
    click(px(5), py(5));
    // A click without a drag in the same mode leaves the scale exactly as it was.
    assertEquals(f, w.echXY, 1e-9);
    s.command(-2005);
  }

  @Test
  void slideMovesTheDrawingWithThePointer() throws Exception {
    s.command(2006);
    int x = px(0), y = py(0);
    s.press(x, y, LEFT);
    s.drag(x + 30, y + 20);
    s.release(x + 30, y + 20);
    // Dragging by (30, 20) moves the point (0, 0) by the same number of pixels.
    assertEquals(x + 30, px(0), 1);
    assertEquals(y + 20, py(0), 1);
  }

  @Test
  void zoomAllShowsEveryElement() throws Exception {
    s.run(() -> w.zoom(5, px(0), py(0)));
    s.command(2007);
    // The drawing spans x from 0 to 30, so after 2007 x = 15 is in the middle, and both ends are
    // inside the window.
    assertEquals(px(15), w.getAbsoluteXPosition() + w.getDx() + (w.getXSize() - 2 * w.getDx()) / 2, 1);
    assertTrue(px(0) > w.getAbsoluteXPosition() && px(30) < w.getAbsoluteXPosition() + w.getXSize());
  }

  @Test
  void altKeysQueueHomeRedrawAndZoomAll() throws Exception {
    s.run(() -> {
      s.KBM.altMode = true;
      for (char k : "hRa".toCharArray()) {
        s.key = k;
        s.keyPressed();
      }
      s.KBM.altMode = false;
    });
    // With Alt held, h, R and a queue 2012, 2001 and 2007, in that order.
    assertEquals(2012, s.stackCommand.getNumCmd());
    assertEquals(2001, s.stackCommand.next.getNumCmd());
    assertEquals(2007, s.stackCommand.next.next.getNumCmd());
    // The queue is emptied so these commands do not run during later tests.
    s.run(() -> s.emptyCommand());
  }

  @Test
  void lassoSelectsOnlyWhatIsWhollyInside() throws Exception {
    // Three quarters of a circle round (5, 2), from (10, 2) to (5, -3): only its end is out of the frame.
    s.run(() -> s.baseStackWindow.addElemChain(s.new ElemArc(5, 2, 5, 0, 1.5 * Math.PI, 0, 0L)));
    s.command(2011);
    s.press(px(-2), py(12), LEFT);
    s.drag(px(15), py(-2));
    s.release(px(15), py(-2));
    // The frame runs from (-2, -2) to (15, 12). The first square lies wholly inside it; the second
    // square, at x 20 to 30, and the arc, whose end is at y = -3, do not.
    assertEquals(4, lit(), "the first square; the second and the arc are cut");
    s.command(-3020);
    // Inverting after -3020 gives the 4 lines of the second square plus the arc: 5.
    assertEquals(5, lit(), "inverted: the second square and the arc");
    assertFalse(s.elements().get(0).highLight);
  }

  @Test
  void blockSelectionLightsTheWholePartAndTheArrowEndsIt() throws Exception {
    s.command(2014);
    // (30, 5) is on the right side of the second square, and the whole square lights: elements 4
    // to 7.
    click(px(30), py(5));
    assertEquals(4, lit());
    assertTrue(s.elements().get(4).highLight);
    s.command(2008);
    assertEquals(0, s.getActionState());
  }

  @Test
  void whoIsDescribesThePointedElement() throws Exception {
    s.command(2010);
    // (5, 0) is the middle of the first square's bottom line, element 0.
    click(px(5), py(0));
    assertTrue(s.elements().get(0).highLight);
    s.command(-2010);
    String text = String.join("", s.winText.buffer);
    // The text window shows the line's two ends.
    assertTrue(text.contains("[0.00;0.00]") && text.contains("[10.00;0.00]"), text);
    // An arc kept with a negative radius is pointed on its circle, within its sweep.
    s.run(() -> s.baseStackWindow.addElemChain(s.new ElemArc(40, 5, -4, 0, Math.PI, 0, 0L)));
    s.command(2010);
    // (40, 9) is 4 above the centre, at π/2 inside the sweep. The arc is element 8, after the
    // eight lines.
    click(px(40), py(9));
    assertTrue(s.elements().get(8).highLight);
    s.command(-2010);
  }

  @Test
  void aClickOutsideEveryWindowEndsTheSelection() throws Exception {
    engrenix.WindowText t = s.winText;
    // A click inside the text window sets its flag 64.
    click(t.getAbsoluteXPosition() + 40, t.getAbsoluteYPosition() + 40);
    assertTrue(t.getAttribute(64));
    // A click in the sketch's bottom-right corner falls outside every window.
    click(s.width - 2, s.height - 2);
    click(w.getAbsoluteXPosition() + 5, w.getAbsoluteYPosition() + 5);
    assertTrue(w.getAttribute(64));
    // Selecting the drawing window clears the flag on the text window.
    assertFalse(t.getAttribute(64), "one window selected at a time");
  }

  @Test
  void redrawClearsTheMessagesAndTheSelection() throws Exception {
    s.command(2010);
    click(px(5), py(0));
    s.command(-2010);
    assertEquals(1, lit());
    s.command(2001);
    assertEquals(0, lit());
    // Every line of the text buffer is empty after the redraw.
    assertTrue(java.util.Arrays.stream(s.winText.buffer).allMatch(String::isEmpty));
  }

  @Test
  void coordinatesFollowThePointer() throws Exception {
    s.command(2009);
    s.press(px(0), py(0), LEFT);
    s.drag(px(10), py(10));
    assertNotNull(w.coordCursor);
    // px() rounds to a whole pixel, so the last decimals of 10.0xx can vary; the replace sets them
    // to 10.000 before the comparison.
    assertEquals(" x =10.000", w.coordCursor.text[0].substring(0, 10).replaceAll("10\\.0\\d\\d", "10.000"));
    s.release(px(10), py(10));
    s.command(-2009);
  }

  @Test
  void eraseSelectedAndDeleteAllAskFirst() throws Exception {
    s.command(2010);
    click(px(5), py(0));
    s.command(-2010);
    TestSketch.answer(d -> TestSketch.press(d, s.getMessage(engrenix.yesMess)));
    // Answering Yes erases only the selected line: 8 - 1 = 7.
    s.command(-3018);
    assertEquals(7, s.elements().size());
    TestSketch.answer(d -> TestSketch.press(d, s.getMessage(engrenix.noMess)));
    // Answering No leaves all 7 lines.
    s.command(-3016);
    assertEquals(7, s.elements().size());
    TestSketch.answer(d -> TestSketch.press(d, s.getMessage(engrenix.yesMess)));
    s.command(-3016);
    assertTrue(s.elements().isEmpty());
  }

  @Test
  void reverseAndChainActOnTheSelection() throws Exception {
    s.command(2010);
    click(px(5), py(0));
    s.command(-2010);
    s.command(-3019);
    // A second executeCommand() runs what -3019 queued, which lights the whole chain of the
    // pointed line.
    s.run(() -> s.executeCommand(0, 0, 0));
    assertEquals(4, lit(), "the chain of the pointed line");
    assertTrue(s.GP.arrowOn);
    engrenix.VectValue start = s.elements().get(0).getStart();
    TestSketch.answer(d -> TestSketch.press(d, s.getMessage(engrenix.yesMess)));
    s.command(-3012);
    s.run(() -> s.executeCommand(0, 0, 0));
    // The first line ran from (0, 0) to (10, 0); reversed, it starts at x = 10.
    assertEquals(10, s.elements().get(0).getStart().x, 1e-9);
    // The start point taken before the reversal still reads x = 0.
    assertEquals(0, start.x, 1e-9);
  }

  @Test
  void displayTogglesSetTheDrawingAttributes() throws Exception {
    // Each pair holds a command and the drawing window flag it sets. The icon's flag 8192 is set
    // before the positive command and cleared before the negative one.
    int[][] toggles = {{3010, 131072}, {3011, 65536}, {3014, 262144}, {2013, 524288}};
    engrenix.Icon[] icons = {s.Iarrow, s.Iextrem, s.IpolyControl, s.Igrid};
    for (int i = 0; i < 4; i++) {
      engrenix.Icon icon = icons[i];
      int flag = toggles[i][1];
      s.run(() -> icon.setAttributeSelfOnly(8192));
      s.command(toggles[i][0]);
      assertTrue(w.getAttribute(flag));
      s.run(() -> icon.resetAttribute(8192));
      s.command(-toggles[i][0]);
      assertFalse(w.getAttribute(flag));
    }
  }

  @Test
  void homeBringsModesAndFlagsBackToTheIcons() throws Exception {
    s.command(2005);
    s.run(() -> s.Igrid.setAttributeSelfOnly(8192));
    s.command(2013);
    // The window is moved away so the home command has a position to restore.
    s.run(() -> w.modifPosition(40, 30));
    s.command(2012);
    assertEquals(0, s.getActionState());
    assertFalse(s.GP.gridOn);
    assertFalse(w.getAttribute(524288));
    // Home also puts the window back at its starting x position.
    assertEquals(w.posXInit, w.getXPosition());
  }

  @Test
  void windowsMoveByTheHeaderResizeByABorderAndReduce() throws Exception {
    engrenix.WindowText t = s.winText;
    int x = t.getAbsoluteXPosition(), y = t.getAbsoluteYPosition(), sx = t.getXSize();
    // A press 5 pixels down is in the header; dragging it by (10, 5) moves the window by the same.
    s.press(x + 40, y + 5, LEFT);
    s.drag(x + 50, y + 10);
    s.release(x + 50, y + 10);
    assertEquals(x + 10, t.getAbsoluteXPosition());
    assertEquals(y + 5, t.getAbsoluteYPosition());
    x += 10;
    y += 5;
    // A press on the right border, dragged 30 to the left, makes the window 30 narrower.
    s.press(x + sx, y + 40, LEFT);
    s.drag(x + sx - 30, y + 40);
    s.release(x + sx - 30, y + 40);
    assertEquals(sx - 30, t.getXSize());
    // A press in the header half a header height left of the inner right edge shrinks the window
    // to its minimum width.
    s.press(x + sx - 30 - t.getDx() - t.getDy() / 2, y + 5, LEFT);
    s.release(x + sx - 30 - t.getDx() - t.getDy() / 2, y + 5);
    assertEquals(t.minSizeWinX, t.getXSize());
    // The next spot, one header height farther left of the right edge, brings the window back to
    // its initial width.
    s.press(x + t.getXSize() - t.getDx() - 3 * t.getDy() / 2, y + 5, LEFT);
    s.release(x + t.getXSize() - t.getDx() - 3 * t.getDy() / 2, y + 5);
    assertEquals(t.initSizeWinX, t.getXSize());
  }
}
