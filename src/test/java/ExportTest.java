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
  static TestSketch s;

  @BeforeAll
  static void start() throws Exception {
    s = TestSketch.launch();
    s.dialogOk(4003, "8", "40", "6", " X", "0", "0");
    s.dialogOk(4006, "60", "50", "8", "6", " X", "0", "0");
  }

  @AfterAll
  static void stop() {
    s.close();
  }

  /** Runs the export command, choosing dir/name in its file chooser. */
  Path export(int command, String dir, String name) throws Exception {
    Path folder = Files.createDirectories(s.dir.resolve(dir));
    TestSketch.answer(w -> {
      JFileChooser c = TestSketch.find(w, JFileChooser.class);
      c.setSelectedFile(folder.resolve(name).toFile());
      c.approveSelection();
    });
    s.command(command);
    return folder;
  }

  @Test
  void dxfExportWritesTheTemplatesAndEveryElement() throws Exception {
    // A dot in a folder name stays in the path.
    Path folder = export(-5000, "v1.2", "gear.old");
    List<String> dxf = Files.readAllLines(folder.resolve("gear.dxf"));
    assertEquals(List.of("0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", "AC1015"), dxf.subList(0, 8));
    assertEquals(List.of("0", "EOF", ""), dxf.subList(dxf.size() - 3, dxf.size()));
    assertEquals(9 + 7, dxf.stream().filter("CIRCLE"::equals).count());
  }

  @Test
  void isoExportCutsEveryCircleAroundItsCentre() throws Exception {
    Path folder = export(-5001, "iso", "gear");
    List<String> iso = Files.readAllLines(folder.resolve("gear.cnc"));
    assertEquals(List.of("G21", "G90", "G17", "G94"), iso.subList(0, 4));
    assertEquals(List.of("M05", "M30"), iso.subList(iso.size() - 2, iso.size()));
    assertEquals(2 * (9 + 7), iso.stream().filter(l -> l.startsWith("G03")).count(), "two half turns a circle");
    // Each circle ends where it started: the tool goes on from there with no stop and no rapid move.
    for (String l : iso)
      if (l.startsWith("G03 X")) assertFalse(iso.contains("G00 " + l.substring(4, l.indexOf(" I"))), l);
  }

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
    engrenix.ElemCircle c = s.new ElemCircle(s.new VectValue(0, 0), s.new VectValue(0, 12), 0);
    String g = iso(f -> c.isoWrite(f, p));
    assertTrue(g.contains("G03 F400 X0.000 Y-12.000 I0.000 J-12.000\n"), g);
    assertTrue(g.contains("G03 X0.000 Y12.000 I0.000 J12.000\n"), g);
  }

  @Test
  void millingSpindleTakesItsPercentageAndStopsWithM05() throws Exception {
    engrenix.Parameters p = s.new Parameters("none.ini");
    p.Machine = 1;
    p.MaxSpindle = 1200;
    p.LaserPower = 50;
    assertEquals("M03 S600\nM05\n", iso(f -> {
      s.setSpindle(f, p);
      s.stopSpindle(f, p);
    }));
  }

  @Test
  void cncParametersDialogWritesCncIni() throws Exception {
    s.dialogOk(3017, "5", "-5", "800", "60", "0.02", " X", "1200", "-0.5", "3");
    assertNull(s.dialogparameter);
    String ini = Files.readString(s.dir.resolve("data/config/cnc.ini"));
    for (String v : new String[] {"XAPP=5.0/", "YAPP=-5.0/", "SPEED=800/", "POWER=60/", "DELTA=0.02/", "MODEL=1/",
        "SPINDLE=1200/", "WORKZ=-0.5/", "NOWORKZ=3.0/"})
      assertTrue(ini.contains(v), v + " in " + ini);
  }
}
