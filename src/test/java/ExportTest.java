/*
 * Exports a small drawing to DXF and to ISO G-code through the sketch's own commands and file
 * chooser, then reads the written files back. It also runs single element writers into a string
 * and checks that the CNC parameters dialog writes cnc.ini. One sketch serves every test: start()
 * draws two parts once, and no test clears the drawing, so both exports see the same 9 + 7
 * circles. Direct writer calls go through iso(), which runs them on the sketch thread.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.JFileChooser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** DXF export, ISO export and the CNC parameters dialog. */
class ExportTest {
  /**
   * Shared by all tests and never reset between them, so what one test adds to the drawing or to
   * the parameters stays for the next.
   */
  static TestSketch s;

  @BeforeAll
  static void start() throws Exception {
    s = TestSketch.launch();
    // The same field values the lantern pinion test types; that test finds nine circles for them.
    s.dialogOk(4003, "8", "40", "6", " X", "0", "0");
    // Its circles and those of the part above make the 9 + 7 that both export tests count.
    s.dialogOk(4006, "60", "50", "8", "6", " X", "0", "0");
  }

  @AfterAll
  static void stop() {
    s.close();
  }

  /** Runs the export command, choosing dir/name in its file chooser. */
  Path export(int command, String dir, String name) throws Exception {
    // The chooser can only accept a file in a folder that exists, so the folder is created before
    // the command runs.
    Path folder = Files.createDirectories(s.dir.resolve(dir));
    // The answer is armed before the command because the chooser is modal: command() does not
    // return until the chooser has closed.
    TestSketch.answer(w -> {
      JFileChooser c = TestSketch.find(w, JFileChooser.class);
      c.setSelectedFile(folder.resolve(name).toFile());
      c.approveSelection();
    });
    s.command(command);
    // Returns the folder, not the file, because the export picks the final name itself, as the DXF
    // test shows.
    return folder;
  }

  @Test
  void dxfExportWritesTheTemplatesAndEveryElement() throws Exception {
    // A dot in a folder name stays in the path.
    Path folder = export(-5000, "v1.2", "gear.old");
    // The chosen name's own extension is replaced, so gear.old is written as gear.dxf inside v1.2.
    List<String> dxf = Files.readAllLines(folder.resolve("gear.dxf"));
    // The first eight lines are the group-code and value pairs that open the DXF header section.
    assertEquals(List.of("0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", "AC1015"), dxf.subList(0, 8));
    // EOF is followed by one empty line, which readAllLines returns as a last "".
    assertEquals(List.of("0", "EOF", ""), dxf.subList(dxf.size() - 3, dxf.size()));
    // Each circle entity has one type line that reads exactly CIRCLE, so the count is 9 + 7 = 16.
    assertEquals(9 + 7, dxf.stream().filter("CIRCLE"::equals).count());
  }

  @Test
  void isoExportCutsEveryCircleAroundItsCentre() throws Exception {
    Path folder = export(-5001, "iso", "gear");
    List<String> iso = Files.readAllLines(folder.resolve("gear.cnc"));
    // The usual G-code preamble: millimetres, absolute coordinates, XY plane, feed per minute.
    assertEquals(List.of("G21", "G90", "G17", "G94"), iso.subList(0, 4));
    assertEquals(List.of("M05", "M30"), iso.subList(iso.size() - 2, iso.size()));
    // Each circle is two G03 half turns: 2 × 16 = 32 lines.
    assertEquals(2 * (9 + 7), iso.stream().filter(l -> l.startsWith("G03")).count(), "two half turns a circle");
    // Each circle ends where it started: the tool goes on from there with no stop and no rapid move.
    for (String l : iso)
      if (l.startsWith("G03 X")) assertFalse(iso.contains("G00 " + l.substring(4, l.indexOf(" I"))), l);
  }

  /**
   * Runs a writer on the sketch thread into a string. Closing the PrintWriter flushes it before
   * the text is read, and the \r are removed so the expected text can use \n alone.
   */
  String iso(java.util.function.Consumer<PrintWriter> write) throws Exception {
    StringWriter out = new StringWriter();
    s.run(() -> {
      try (PrintWriter f = new PrintWriter(out)) {
        write.accept(f);
      }
    });
    return out.toString().replace("\r", "");
  }

  @Test
  void aCircleFromACentreAndAPointTurnsAroundThatCentre() throws Exception {
    engrenix.Parameters p = s.new Parameters("none.ini");
    // Centre (0, 0), through (0, 12): radius 12.
    engrenix.ElemCircle c = s.new ElemCircle(s.new VectValue(0, 0), s.new VectValue(0, 12), 0);
    String g = iso(f -> c.isoWrite(f, p));
    assertTrue(g.contains("G03 F400 X0.000 Y-12.000 I0.000 J-12.000\n"), g);
    assertTrue(g.contains("G03 X0.000 Y12.000 I0.000 J12.000\n"), g);
  }

  @Test
  void polylinesAndDashedCurvesAreCutFromTheirStartToTheirEnd() throws Exception {
    engrenix.Parameters p = s.new Parameters("none.ini");
    // (0, 0) to (10, 0) to (10, 10): two segments, 20 long in all.
    engrenix.ElemPoly poly = s.new ElemPoly(new double[] {0, 10, 10}, new double[] {0, 0, 10}, 0);
    assertEquals(1, poly.tgte(0).x, 1e-9);
    // t counts the fraction of the length: 0.25 × 20 = 5, which is still on the first segment,
    // heading +x.
    assertEquals(1, poly.tgte(0.25).x, 1e-9, "the first segment holds a quarter of the length");
    poly.reverse = true;
    // Reversed, the path starts at (10, 10) and first heads down, so at 0.25 the tangent is (0,
    // -1). At 0.75 it is on (10, 0) to (0, 0), heading -x.
    assertEquals(-1, poly.tgte(0.25).y, 1e-9);
    assertEquals(-1, poly.tgte(0.75).x, 1e-9);
    String g = iso(f -> poly.isoWrite(f, p));
    // The reversed polyline is reached by a rapid move to its new start, then cut to (10, 0) and
    // (0, 0).
    assertTrue(g.startsWith("G00 X10.000 Y10.000\n") && g.endsWith(" X10.000 Y0.000\nX0.000 Y0.000\n"), g);
    // A centre line is cut dash by dash when non-continuous output is on.
    p.CncNoContinuous = true;
    // Style 1, with four collinear control points: a straight curve from (0, 0) to (30, 0).
    engrenix.ElemBezier b = s.new ElemBezier(new engrenix.VectValue[] {s.new VectValue(0, 0), s.new VectValue(10, 0), s.new VectValue(20, 0), s.new VectValue(30, 0)}, 1);
    g = iso(f -> b.isoWrite(f, p));
    // A spindle stop and a rapid move between dashes show the break; the last dash still ends at
    // (30, 0).
    assertTrue(g.contains("M05\nG00 ") && g.endsWith(" X30.000 Y0.000\n"), g);
  }

  @Test
  void aParametricCurveIsExportedAndFlippedWhole() throws Exception {
    // x = 10 t + 5 t², y = 10 t²: from (0, 0) to (15, 10).
    engrenix.ElemParam c = s.new ElemParam(new double[] {0, 10, 5}, new double[] {0, 0, 10}, 0);
    String dxf = iso(f -> c.dxfWrite(f, 1));
    // The last point, at t = 1, is x = 10 + 5 = 15 and y = 10, written as group codes 10, 20 and
    // 30 with z = 0.
    assertTrue(dxf.endsWith("10\n15.000000\n20\n10.000000\n30\n  0\n"), dxf);
    engrenix.VectValue mid = c.coordCurve(0.3);
    c.flip2();
    // flip2() turns the parameter around: the point at 0.3 before is the point at 0.7 = 1 - 0.3
    // after.
    assertEquals(0, c.coordCurve(0.7).distanceTo(mid), 1e-9);
    assertEquals(0, c.getStart().distanceTo(s.new VectValue(15, 10)), 1e-9);
    c.flip();
    // A flip() after flip2() restores the original direction, checked here to 1e-6.
    assertEquals(0, c.getStart().distanceTo(s.new VectValue(0, 0)), 1e-6);
    assertEquals(0, c.getEnd().distanceTo(s.new VectValue(15, 10)), 1e-6);
  }

  @Test
  void aBezierTakesOnlyTheSegmentsItsChordalErrorNeeds() throws Exception {
    engrenix.ElemBezier line = s.new ElemBezier(new engrenix.VectValue[] {s.new VectValue(0, 100), s.new VectValue(10, 110), s.new VectValue(20, 120), s.new VectValue(30, 130)}, 0);
    line.setCordalError(0.01);
    // Four segments is the least a curve gets, even one that is a straight line.
    assertEquals(4, line.nbSegments, "a straight curve needs no more");
    // 0.5523 is the usual handle factor for a Bezier that follows a quarter circle, here of radius
    // 50 from (50, 0) to (0, 50).
    double k = 50 * 0.5523;
    engrenix.ElemBezier quarter = s.new ElemBezier(new engrenix.VectValue[] {s.new VectValue(50, 0), s.new VectValue(50, k), s.new VectValue(k, 50), s.new VectValue(0, 50)}, 0);
    quarter.setCordalError(0.01);
    assertTrue(quarter.nbSegments > 4 && quarter.nbSegments < 100, "" + quarter.nbSegments);
    double dt = 1. / quarter.nbSegments;
    for (int i = 0; i < quarter.nbSegments; i++) {
      engrenix.VectValue a = quarter.coordCurve(i * dt), b = quarter.coordCurve((i + 1) * dt), m = quarter.coordCurve((i + 0.5) * dt);
      // The cross product divided by the chord length is the midpoint's distance from the chord,
      // and each segment must keep it under the 0.01 chordal error.
      assertTrue(Math.abs(s.new VectValue(b.x - a.x, b.y - a.y).vectProd(s.new VectValue(m.x - a.x, m.y - a.y))) / a.distanceTo(b) < 0.01);
    }
  }

  @Test
  void millingSpindleTakesItsPercentageAndStopsWithM05() throws Exception {
    engrenix.Parameters p = s.new Parameters("none.ini");
    p.Machine = 1;
    p.MaxSpindle = 1200;
    p.LaserPower = 50;
    // With Machine set to 1, the spindle speed is the LaserPower percentage of MaxSpindle: 50 % of
    // 1200 = 600.
    assertEquals("M03 S600\nM05\n", iso(f -> {
      s.setSpindle(f, p);
      s.stopSpindle(f, p);
    }));
  }

  @Test
  void cncParametersDialogWritesCncIni() throws Exception {
    // The fields are filled in dialog order. The " X" choice is written as MODEL=1, and numbers
    // are rewritten in the ini's own format, so 5 becomes 5.0 and 3 becomes 3.0.
    s.dialogOk(3017, "5", "-5", "800", "60", "0.02", " X", "1200", "-0.5", "3");
    // After OK the dialog reference is cleared, which shows the dialog has closed.
    assertNull(s.dialogparameter);
    String ini = Files.readString(s.dir.resolve("data/config/cnc.ini"));
    // Each entry ends with "/", so "SPEED=800/" cannot match a longer value.
    for (String v : new String[] {"XAPP=5.0/", "YAPP=-5.0/", "SPEED=800/", "POWER=60/", "DELTA=0.02/", "MODEL=1/",
        "SPINDLE=1200/", "WORKZ=-0.5/", "NOWORKZ=3.0/"})
      assertTrue(ini.contains(v), v + " in " + ini);
  }
}
