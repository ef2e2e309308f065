import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.PrintWriter;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PImage;

public class engrenix extends PApplet {

  // Static counter
  static int i = 0;

  // Precision for ISO files (number of digits after the decimal point)
  String FORMAT_CNC = "%.3f";

  // Delay used to approximate a laser impulsion (in seconds)
  double IMPULSION_DELAY = 0.1f;

  KeyboardMouseState KBM = new KeyboardMouseState();

  // Return mouse info: position, button and double click
   class Mouse {
    int x = 0;
    int y = 0;
    int B = 0;
    long tp = 0;
    boolean doubleClick = false;

    public void set(int x, int y, int B) {
      long t = millis();
      // A double click needs the same position and button within DELAY_DOUBLE_CLICK ms of the
      // previous call. tp is updated on every call, so a third quick click also counts as double.
      if ((this.x == x) && (this.y == y) && (this.B == B) && ((t - tp) < DELAY_DOUBLE_CLICK)) {
        doubleClick = true;
      } else {
        doubleClick = false;
      }
      tp = t;
      this.x = x;
      this.y = y;
      this.B = B;
    }
  }

  // Sync with drawing(i.e CAO like) methods
  PGraphics screen = null;

  // Translate only background image and not offscreen buffer
  // which  contain graphics objects to draw. We keep here the
  // real x, y translation, to reset this "invisible layer"
  // to zero.
  double  deplAbsoluteX, deplAbsoluteY;

  // Constants for languages used in menu
  static final int langDE  = 2;
  static final int langES  = 3;
  static final int langIT  = 4;
  static final int langPT  = 5;
  static final int langNDL = 6; // Dutch/Flemish
  static final int langPL  = 7; // Polish
  static final int langGR  = 8;
  static final int langRO  = 9;
  static final int langCZ  = 10;
  static final int langUA  = 11;
  static final int langSV  = 12;
  static final int langHU  = 13;

  // Particular message sequences for icons help and title
  static int baseGroup =  1000;
  static int groupLang =  baseGroup;
  static int groupVisu =  groupLang + 1;

  // Icons help and title identifiers
  static int homeHelp = 1000, frameHelp = 1001, zoompHelp = 1002, zoomlHelp = 1003, zoomwHelp = 1004;
  static int slideHelp = 1005, whoisHelp = 1006, coordHelp = 1007, arrowHelp = 1008;
  static int redrawHelp = 1009, allHelp = 1010, soundonHelp = 1011, timeonHelp = 1012;
  static int stopHelp = 1013, nohelpHelp = 1014;
  static int okHelp = 1015, nokHelp = 1016, engHelp = 1017;
  static int courHelp = 1018, chainHelp = 1019, roueCageHelp = 1020, paramHelp = 1021, pignCageHelp = 1022, moyeuHelp = 1023;
  static int fixCourHelp = 1024, cremHelp = 1025, dxfHelp = 1026, isoHelp = 1027;
  static int arrowDrawHelp = 1028, extremityHelp = 1029, reverseHelp = 1030, controlPolyHelp = 1031, chainEntitiesHelp = 1032;
  static int cleanHelp = 1033, deleteHelp = 1034, infoHelp = 1035;
  static int lassoHelp = 1036, invselHelp = 1037, chainentitieslHelp = 1038, reverseentitieslHelp = 1039, gridHelp = 1040;
  static int blockHelp = 1041, canHelp = 1042;

  Mouse mousePointed = new Mouse();

  // Point initial et final pour les actions drag + relachement
  VectValue initialPoint = new VectValue(0.0, 0.0);
  VectValue finalPoint   = new VectValue(0.0, 0.0);

  // Background image. Load and display first it before any others graphics
  // methods, which draw only on PGraphics screen
  PImage backGroundImage = null;

  // Window list
  WindowBase baseStackWindow = null;

  ObjectGraph ObjectSelected = null;
  ElemGraph Eselected = null;
  boolean firstComputerLoop = true;
  boolean workMode = false;
  int codeG = -1;
  int speedCNC = 0;
  int indexBase = 0;
  int langCurent = 0;
  VectValue zeroVect = new VectValue();
  VectIntValue zeroIntVect = new VectIntValue(0, 0);

  static int[] helpMessIdent;
  static final String[] helpMessFr;
  static final String[] helpMessGb;
  static final String[] helpMessDe;
  static final String[] helpMessEs;
  static final String[] helpMessIt;
  static final String[] helpMessPt;
  static final String[] helpMessNdl;
  static final String[] helpMessPl;
  static final String[] helpMessGr;
  static final String[] helpMessRo;
  static final String[] helpMessCs;
  static final String[] helpMessUa;
  static final String[] helpMessSv;
  static final String[] helpMessHu;
  static final String[][] helpMess;

  static int baseMess;
  static int numMess;
  static int yesMess;
  static int noMess;
  static int exitMess;
  static int confirmMess;
  static int isoFileMess;
  static int dxfFileMess;
  static int isoFileGeneratedMess;
  static int dxfFileGeneratedMess;
  static int isoFileDescMess;
  static int dxfFileDescMess;
  static int errorReadingFileMess;
  static int errorCreatingFileMess;
  static int cancelMess;
  static int saveMess;
  static int infoMess;
  static int authorMess;
  static int okMess;
  static int pirateMess;
  static int engrextMess;
  static int engrintMess;
  static int chainWheelMess;
  static int lanternPignMess;
  static int rouelanternMess;
  static int hubMess;
  static int crownMess;
  static int confDeleteMess;
  static int parameterMess;
  static int xapprochMess;
  static int yapprochMess;
  static int speedMess;
  static int powerMess;
  static int headerCaoMess;
  static int headerCmdMess;
  static int headerTextMess;
  static int caoMess;
  static int faoMess;
  static int dtoolMess;
  static int gapMess;
  static int nbinterpoMess;
  static int stepMess;
  static int diamrollMess;
  static int zpinionMess;
  static int zwheelMess;
  static int diampinionMess;
  static int diamwheelMess;
  static int moduleMess;
  static int offsetMess;
  static int diamholeMess;
  static int numberMess;
  static int diamextMess;
  static int diamintMess;
  static int diampositMess;
  static int widthMess;
  static int heightMess;
  static int confdelselectedMess;
  static int confreverseMess;
  static int futureversionMess;
  static int precisionMess;
  static int cutMess;
  static int millMess;
  static int maxspeedMess;
  static int workzMess;
  static int noworkzMess;
  static int thicknessMess;
  static int cremextMess;
  static int zcremMess;
  static int angleTwistMess;
  static int dialogRaccordMess;
  static int centrageExtMess;
  static int centrageIntMess;
  static int dialogchanfreinMess;
  static int canelureMess;
  static int arbreMess;
  static int moyeuMess;
  static int thicknessCanMess;

  static int[] messIdent;
  static final String[] messFr;
  static final String[] messGb;
  static final String[] messDe;
  static final String[] messEs;
  static final String[] messPt;
  static final String[] messIt;
  static final String[] messPl;
  static final String[] messNdl;
  static final String[] messGr;
  static final String[] messRo;
  static final String[] messCs;
  static final String[] messUa;
  static final String[] messSv;
  static final String[] messHu;
  static final String[][] allMessages;

  public void cadreOpVideo(int x0, int y0, int x1, int y1) {

    pushStyle();

    // Contours exterieurs
    if (x1 < x0) {
      int temp = x0; x0 = x1; x1 = temp;
    }
    if (y1 < y0) {
      int temp = y0; y0 = y1; y1 = temp;
    }

    if (x1 - x0 > 1) {
      // The top covers x0..x1-1, the bottom x0+1..x1, the left y0+1..y1 and the right y0..y1-1.
      // Each corner is therefore inverted once, because inverting a pixel twice would restore it.
      lineHorizOpVideo(x0, x1 - 1, y0);
      lineHorizOpVideo(x0 + 1, x1, y1);
    } else {
      // A frame one pixel wide inverts only the two opposite corners.
      if (x1 - x0 == 1) {
        set(x0, y0, opVideo(get(x0, y0)));
        set(x1, y1, opVideo(get(x1, y1)));
      }
    }

    if (y1 - y0 > 1) {
      lineVertiOpVideo(x0, y0 + 1, y1);
      lineVertiOpVideo(x1, y0, y1 - 1);
    } else {
      if (y1 - y0 == 1) {
        set(x0, y0, opVideo(get(x0, y0)));
        set(x1, y1, opVideo(get(x1, y1)));
      }
    }
    popStyle();
  }

  // Inverts the pixels of the horizontal line from x0 to x1 (inclusive) at y0.
  // If x0 == x1, opVideo is called for one point only.

  public void lineHorizOpVideo(int x0, int x1, int y0) {
    for (int i = x0; i <= x1; i++) {
      set(i, y0, opVideo(get(i, y0)));
    }
  }

  // Inverts the pixels of the vertical line from y0 to y1 (inclusive) at x0.
  // If y0 == y1, opVideo is called for one point only.

  public void lineVertiOpVideo(int x0, int y0, int y1) {
    for (int i = y0; i <= y1; i++) {
      set(x0, i, opVideo(get(x0, i)));
    }
  }

  // Draw a rectangle with a thick border made of several 1 pixel lines in colborder on the four sides
  public void newRect(double a, double b, double c, double d, int colfill) {
    newRect(a, b, c, d, 0, 0, colfill, 0, null);
  }

  /**
   * A positive border goes inside the rectangle, a negative one outside, and zero draws no border.
   */
  public void newRect(double a, double b, double c, double d,
                      int border, int colfill, int colborder, double[] pattern) {
    if (border > 0) {
      newRect(a, b, c, d, Math.abs(border), 1, colfill, colborder, pattern);
    } else {
      if (border == 0) {
        newRect(a, b, c, d, 0, 0, colfill, colborder, pattern);
      } else {
        newRect(a, b, c, d, Math.abs(border), -1, colfill, colborder, pattern);
      }
    }
  }

  public void newRect(double a, double b, double c, double d,
                      int border, int side, int colfill, int colborder, double[] pattern) {
    // Turns a, b, c, d into two opposite corners according to the current rectMode.
    switch(g.rectMode) {
      case PApplet.CENTER: {
        a -= c / 2;
        c = a + c;
        b -= d / 2;
        d = b + d;
        break;
      }
      case PApplet.CORNERS: { break; }
      case PApplet.CORNER: {
        c += a;
        d += b;
        break;
      }
    }

    // Normalize corners
    if (c < a) {
      double temp = c; c = a; a = temp;
    }
    if (d < b) {
      double temp = d; d = b; b = temp;
    }

    noStroke();
    // A fill colour of 0 means no fill.
    if (colfill != 0) {
      fill(colfill);
      rect((float)a, (float)b, (float)(c - a), (float)(d - b));
    } else {
      noFill();
    }

    if (border != 0) {
      final int absBorder = Math.abs(border);
      // Border lines go inward for side 1 (offsets 0 to absBorder - 1), outward for side -1
      // (-absBorder to -1), and straddle the edge otherwise. Border 3 with side 1 draws offsets 0,
      // 1 and 2.
      final int start = (side == 1)  ? 0          : ((side == -1) ? -absBorder     : -absBorder / 2);
      final int end   = (side == 1)? absBorder : ((side == -1) ? 0              : absBorder / 2);

      strokeWeight(1);
      stroke(colborder);

      for (int i = start; i < end; i += 1) {
        double x1 = a + i;
        double x2 = c - i;
        double y1 = b + i;
        double y2 = d - i;
        if (pattern == null) {
          line((float)x1, (float)y1, (float)x2, (float)y1);
          line((float)x2, (float)y1, (float)x2, (float)y2);
          line((float)x2, (float)y2, (float)x1, (float)y2);
          line((float)x1, (float)y2, (float)x1, (float)y1);
        } else {
          lineh(x1, x2, y1, pattern, colborder);
          lineh(x1, x2, y2, pattern, colborder);
          linev(y1, y2, x1, pattern, colborder);
          linev(y1, y2, x2, pattern, colborder);
        }
      }
    }
  }

  /**
   * The pattern is scaled so that a whole number of repeats fills the line. For a length of 27 and
   * pattern {4, 1}, round(5.4) gives 5 repeats of 5.4, scaled to {4.32, 1.08}. A pattern total of
   * zero or less draws nothing.
   */
  public void lineh(double x1, double x2, double y, double[] pattern, int c) {
    if (x2 < x1) {
      double temp = x1; x1 = x2; x2 = temp;
    }
    if (pattern != null) {
      double totalPatternLength = 0;
      for (double v : pattern) totalPatternLength += v;
      if (totalPatternLength <= 0) return;

      final double lineLength = x2 - x1;
      int numPatterns = (int)Math.max(1, Math.round(lineLength / totalPatternLength));

      double segmentLength = lineLength / numPatterns;
      double[] scaledPattern = new double[pattern.length];

      for (int i = 0; i < pattern.length; i++) {
        scaledPattern[i] = pattern[i] * segmentLength / totalPatternLength;
      }

      double currentX = x1;

      for (int i = 0; i < numPatterns; ++i) {
        // Each repeat starts with a drawn part.
        boolean drawing = true;
        for (double len : scaledPattern) {
          // Zero-length entries are skipped without switching between drawn part and gap.
          if (len > 0) {
            double nextX = currentX + len;
            if (drawing) {
              stroke(c);
              line((float)currentX, (float)y, (float)nextX, (float)y);
            }
            drawing = !drawing;
            currentX = nextX;
          }
        }
      }
    } else { // Fallback pour le style plein
      stroke(c);
      line((float)x1, (float)y, (float)x2, (float)y);
    }
  }

  /**
   * Same rules as lineh, along y.
   */
  public void linev(double y1, double y2, double x, double[] pattern, int c) {
    if (y2 < y1) {
      double temp = y1; y1 = y2; y2 = temp;
    }
    if (pattern != null) {
      double totalPatternLength = 0;
      for (double v : pattern) totalPatternLength += v;
      if (totalPatternLength <= 0) return;

      final double lineLength = y2 - y1;
      int numPatterns = (int)Math.max(1, Math.round(lineLength / totalPatternLength));

      double segmentLength = lineLength / numPatterns;
      double[] scaledPattern = new double[pattern.length];

      for (int i = 0; i < pattern.length; i++) {
        scaledPattern[i] = pattern[i] * segmentLength / totalPatternLength;
      }

      double currentY = y1;

      for (int i = 0; i < numPatterns; ++i) {
        boolean drawing = true;
        for (double len : scaledPattern) {
          if (len > 0) {
            double nextY = currentY + len;
            if (drawing) {
              stroke(c);
              line((float)x, (float)currentY, (float)x, (float)nextY);
            }
            drawing = !drawing;
            currentY = nextY;
          }
        }
      }
    } else { // Fallback pour le style plein
      stroke(c);
      line((float)x, (float)y1, (float)x, (float)y2);
    }
  }

  public void drawLineOpVideo(int x0, int y0, int x1, int y1) {
    // Pixels are read and written through pixels[], so loadPixels must come before the loop and
    // updatePixels after it.
    loadPixels(); // Charge le buffer de pixels

    // Algorithme de Bresenham pour tracer la ligne
    int dx = Math.abs(x1 - x0);
    int dy = Math.abs(y1 - y0);
    int sx = x0 < x1 ? 1 : -1;
    int sy = y0 < y1 ? 1 : -1;
    int err = dx - dy;

    while (true) {
      // S'assurer que les coordonnees sont dans les limites de l'ecran
      if (x0 >= 0 && x0 < width && y0 >= 0 && y0 < height) {
        pixels[y0 * width + x0] = opVideo(pixels[y0 * width + x0]); // Applique opVideo a chaque pixel
      }
      if (x0 == x1 && y0 == y1) break;
      int e2 = 2 * err;
      if (e2 > -dy) {
        err -= dy;
        x0 += sx;
      }
      if (e2 < dx) {
        err += dx;
        y0 += sy;
      }
    }

    updatePixels(); // Met a jour les pixels modifies sur l'ecran
  }

  // Draw PGraphics arcs from angle less than bigger, with counter trigo way
  public void arcTrigo(double xc, double yc, double r1, double r2, double ad, double af) {
    // screen.arc draws from start to stop only when stop is not below start, so 2π is added until
    // it is. For example, ad 3π/2 and af π/2 give af 5π/2, a half turn.
    while (af < ad) {
      af += PI * 2;
    }
    screen.arc((float)xc, (float)yc, (float)r1, (float)r2, (float)ad, (float)af);
  }

  // Non trigo case: draws the trigo arc with start and end angles swapped
  public void arcNoTrigo(double xc, double yc, double r1, double r2, double ad, double af) {
     // Swapping the angles draws the other arc between the same two ends.
     arcTrigo(xc, yc, r1, r2, af, ad);
  }

  // Manipulation des doubles en objet Java
  // ---------------------------------------------------

   class DoubleValue {
    double v;
    DoubleValue(double va) {v = va;}
    public DoubleValue copy() {return new DoubleValue(v);}
    public void set(double v) {this.v = v;}
    public double get() {return v;}
  }

  // Manipulation des int en objet Java
  // ---------------------------------------------------

   class IntValue {
    int v;
    IntValue(int va) {v = va;}
    public IntValue copy() {return new IntValue(v);}
    public void set(int v) {this.v = v;}
    public int get() {return v;}
  }

  // Translation without reset
  public void translateSave(double x, double y) {
    // The totals let noTranslation undo exactly what went through translateSave.
    translate((float)x, (float)y);
    deplAbsoluteX += x;
    deplAbsoluteY += y;
  }

  // Restore absolute zero position (before any translation)
  public void noTranslation() {
    translate((float)(-deplAbsoluteX), (float)(-deplAbsoluteY));
    resetDeplAbsolute();
  }

  // Reset zero
  public void resetDeplAbsolute() {
    deplAbsoluteX = 0;
    deplAbsoluteY = 0;
  }

  // Get first the mode position for capslock, etc.
  public void initKeyboard() {
    // getLockingKeyState throws UnsupportedOperationException on platforms that cannot report a
    // lock key state.
    KBM.capsLockMode = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
    KBM.numLockMode = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_NUM_LOCK);
    KBM.scrolLockMode = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_SCROLL_LOCK);
  }

  // Switch the laser on (power > 0) or off in the ISO file
  public void laser(PrintWriter f, Parameters P, int power) {
    if (power > 0) {
      f.print("M03 S");
      // Machine 0 takes the power as given. Other machines scale it by MaxSpindle.
      if (P.Machine == 0) {
        f.println(power);
      } else {
        f.println(power * P.MaxSpindle);
      }
      workMode = true;
    } else {
      // M05 is written only while the laser is on, so repeated off calls write it once.
      if (workMode) {
        f.println("M05");
      }
      workMode = false;
    }
  }

  /**
   * Rapid to minus twice Engagement, then feed to Engagement. With Engagement -0.5 this writes
   * Z1.000 in G00, then Z-0.500 in G01.
   */
  public void engageSecure(PrintWriter f, Parameters P) {
    if (P.Machine != 0) {
      // codeG holds the modal G code last written, so G00 or G01 is printed only when it changes,
      // and the feed F only when switching to G01.
      if (codeG != 0) {
        f.print("G00 ");
        codeG = 0;
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, -2 * P.Engagement));
      if (codeG != 1) {
        f.print("G01 ");
        codeG = 1;
        f.print("F" + P.Speed + " ");
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, P.Engagement));
    } else {
      engage(f, P);
    }
    workMode = true;
  }

  public void disengageSecure(PrintWriter f, Parameters P) {
    if (P.Machine != 0) {
      if (codeG != 0) {
        f.print("G00 ");
        codeG = 0;
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, P.Degagement));
    } else {
      laser(f, P, 0);
    }
    workMode = false;
  }

  public void disengage(PrintWriter f, Parameters P) {
    if (P.Machine != 0) {
      if (codeG != 0) {
        f.print("G00 ");
        codeG = 0;
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, -2 * P.Engagement));
    } else {
      laser(f, P, 0);
    }
    workMode = false;
  }

  public void engage(PrintWriter f, Parameters P) {
    if (P.Machine != 0) {
      if (codeG != 1) {
        f.print("G01 ");
        codeG = 1;
        f.print("F" + P.Speed + " ");
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, P.Engagement));
    } else {
      laser(f, P, P.LaserPower);
    }
    workMode = true;
  }

  /**
   * Only Machine 1 gets a spindle speed here. Other machine values write nothing.
   */
  public void setSpindle(PrintWriter f, Parameters P) {
    switch (P.Machine) {
    case 1:
      spindle(f, P.MaxSpindle * P.LaserPower);
      break;
    }
  }

  public void stopSpindle(PrintWriter f, Parameters P) {
    switch (P.Machine) {
    case 0:
      laser(f, P, 0);
      break;
    case 1:
      spindle(f, 0);
      break;
    }
  }

  /**
   * A speed of 0 writes M06. Any other value writes M03 with that speed.
   */
  public void spindle(PrintWriter f, int s) {
    if (s == 0) {
      f.println("M06");
    } else {
      f.println("M03 S" + String.format(Locale.US, "%d", s));
    }
  }

  public void laserImpulsion(PrintWriter f, Parameters P) {
    if (!workMode) {
      laser(f, P, P.LaserPower);
    }
    // IMPULSION_DELAY holds 0.1f widened to double, and "%.2f" prints it as 0.10.
    f.println("G04 F" + String.format(Locale.US, "%.2f", IMPULSION_DELAY));
    laser(f, P, 0);
  }

  // Generate a CutDraw or CutMove in ISO file
  public void moveCNC(PrintWriter f, Parameters P, double x, double y, boolean work) {
    // Moves no longer than Precision are dropped, and XCourant then stays at the last written
    // point.
    if (dist(P.XCourant.v, P.YCourant.v, x, y) > P.Precision) {

      if (work) {
        // Let's cut
        if (!workMode) {
          engage(f, P);
        }
        if (codeG != 1) {
          f.print("G01 ");
          f.print("F" + P.Speed + " ");
          codeG = 1;
        }
      } // Let's move around without cutting
      else {
        if (workMode) {
          disengage(f, P);
        }
        if (codeG != 0) {
          f.print("G00 ");
          codeG = 0;
        }
      }

      // The assignments inside the format calls update the current position only when a move is
      // written. Locale.US keeps the decimal separator a dot whatever the default locale is.
      f.print("X" + String.format(Locale.US, FORMAT_CNC, P.XCourant.v = x));
      f.println(" Y" + String.format(Locale.US, FORMAT_CNC, P.YCourant.v = y));
    }
  }

  /**
   * Walks from the current position to the target, splitting the run at each pattern change, and
   * returns the pattern offset to pass to the next segment so dashes carry on across corners. With
   * pattern {2, 1}, offset 0 and a length of 5 it draws 2, moves 1, draws 2 and returns 2.
   */
  public double moveCNCWithPattern(PrintWriter f, Parameters param, double[] pattern,
      double xTarget, double yTarget, double offset) {
    final double dx = xTarget - param.XCourant.v;
    final double dy = yTarget - param.YCourant.v;
    final double segmentLength = Math.sqrt(dx * dx + dy * dy);

    // A segment shorter than 0.0001 writes nothing and returns the offset unchanged.
    if (segmentLength < 0.0001f) return offset;

    final double ux = dx / segmentLength;
    final double uy = dy / segmentLength;

    double currentPos = 0;
    double localOffset = offset;
    final double xCourantInit = param.XCourant.v;
    final double yCourantInit = param.YCourant.v;

    // Segments
    while (currentPos < segmentLength) {
      // Length until the next change
      final double distToNextChange = getDistToNextChange(pattern, localOffset);

      // Step: one segment or to next change
      final double step = Math.min(segmentLength - currentPos, distToNextChange);

      currentPos += step;
      localOffset += step;

      // Get current state (pen up or down)
      final boolean isDrawing = determineDrawingState(pattern, localOffset - step / 2);

      // Points are computed from the start position, not from XCourant, because moveCNC leaves
      // XCourant behind when it drops a move no longer than Precision.
      final double nextX = xCourantInit + ux * currentPos;
      final double nextY = yCourantInit + uy * currentPos;
      moveCNC(f, param, nextX, nextY, isDrawing);

      // Reset if needed
      if (localOffset >= getSum(pattern)) {
        // A step never goes past the next change, so the offset lands on the pattern total and
        // restarts at 0 with no remainder to carry.
        localOffset = 0;
      }
    }

    // Puts the current position exactly on the target, whatever moveCNC skipped or rounding left.
    param.XCourant.v = xTarget;
    param.YCourant.v = yTarget;

    return localOffset;
  }

  private double getSum(double[] pattern) {
    double total = 0;
    for (double f : pattern) {
      total += f;
    }
    return total;
  }

  /**
   * Even pattern indexes are drawn parts and odd indexes are gaps. An offset at or past the
   * pattern total counts as a gap.
   */
  private boolean determineDrawingState(double[] pattern, double offset) {
    double temp = offset;
    for (int i = 0; i < pattern.length; i++) {
      if (temp < pattern[i]) {
        return (i % 2 == 0);
      }
      temp -= pattern[i];
    }
    return false;
  }

  /**
   * Returns 0 when the offset is at or past the pattern total.
   */
  private double getDistToNextChange(double[] pattern, double offset) {
    double temp = offset;
    for (double p : pattern) {
      if (temp < p) {
        return p - temp;
      }
      temp -= p;
    }
    return 0;
  }
}
