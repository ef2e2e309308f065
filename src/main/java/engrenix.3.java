import java.io.PrintWriter;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.PGraphics;

public class engrenix extends PApplet {

  static int i = 0;

  class Frame {
    VectValue start;
    VectValue end;

    Frame(VectValue P1, VectValue P2) {
      start = new VectValue(0., 0.);
      end = new VectValue(0., 0.);
      set(P1, P2);
    }

    public void set(VectValue P1, VectValue P2) {
      // Corners are sorted so start always holds the minimum and end the maximum, whatever order
      // P1 and P2 arrive in.
      start.set(Math.min(P1.x, P2.x), Math.min(P1.y, P2.y));
      end.set(Math.max(P1.x, P2.x), Math.max(P1.y, P2.y));
    }

    public boolean inFrame(VectValue P) {
      // Bounds are inclusive, so points on the border count as inside.
      if (P.x >= start.x && P.x <= end.x && P.y >= start.y && P.y <= end.y) return true;
      else return false;
    }

    public boolean inFrame(double x, double y) {
      if (x >= start.x && x <= end.x && y >= start.y && y <= end.y) return true;
      else return false;
    }
  }

  BinomeNewton binomeNewton = new BinomeNewton();
  /**
   * Starts from a float literal, so the stored value is the float nearest 0.01, not exactly 0.01.
   */
  double CORDAL_ERROR = 0.01f;

  PGraphics screen = null;

  class ElemPoint extends ElemGraph {
    ElemPoint(double x0, double y0) {
      super();
      xd = x0;
      yd = y0;
      type = 0;
    }

    ElemPoint(VectValue P) {
      this(P.x, P.y);
    }

    public ElemPoint copy() {
      ElemPoint P = new ElemPoint(xd, yd);
      P.W = W;
      return P;
    }

    public VectValue getEnd() {
      return getStart();
    }

    public String caracteristics() {
      return "Point : [" + String.format(Locale.US, "%.2f", xd) + ";"+ String.format(Locale.US, "%.2f", yd) + "]";
    }

    /**
     * Only widens the box passed in; it never shrinks it.
     */
    public void frame(VectValue min, VectValue max) {
      if (min.x > xd) min.x = xd;
      if (min.y > yd) min.y = yd;
      if (max.x < xd) max.x = xd;
      if (max.y < yd) max.y = yd;
    }

    public void screenDraw() {
      point(xd, yd, style);
    }

    public void screenDrawExtremity() {
    }

    public void point(double x, double y, int style) {
      double xs = W.xScreen(x);
      double ys = W.yScreen(y);
      // Points on or beyond the drawing edge, including exactly 0, are skipped entirely.
      if (preClip(xs, ys)) {
        W.clipGraphPartWindow();
        screen.point((float)xs, (float)ys);
        switch(style) {
        // No break here: style 2 adds the outer ring and then also draws the style 1 cross.
        case 2: // big point
          screen.point((float)xs+2, (float)ys);
          screen.point((float)xs-2, (float)ys);
          screen.point((float)xs, (float)ys+2);
          screen.point((float)xs, (float)ys-2);
          screen.point((float)xs+1, (float)ys+1);
          screen.point((float)xs-1, (float)ys+1);
          screen.point((float)xs+1, (float)ys-1);
          screen.point((float)xs-1, (float)ys-1);
          // continue to smaller
        case 1: // small point
          screen.point((float)xs+1, (float)ys);
          screen.point((float)xs-1, (float)ys);
          screen.point((float)xs, (float)ys+1);
          screen.point((float)xs, (float)ys-1);
          break;
        default:
          break; // nothing
        }
        if  (W.getAttribute(65536)) {
          stroke(color(0, 255, 0));
          screen.circle((float)xs, (float)ys, 4);
        }
        // Resets the clip set by clipGraphPartWindow so later drawing is not restricted.
        noClip();
      }
    }

    public boolean preClip(double x, double y) {
      if (x > 0 && y > 0 &&
        x < W.getWinSizeDrawingX() && y < W.getWinSizeDrawingY()) return true;
      else return false;
    }

    public boolean elemPointed(double x, double y, double precision) {
      if (engrenix.dist(xd, yd, x, y)<precision) return true;
      else return false;
    }

    public void dxfWrite(PrintWriter f, long n) {
      f.println("0");
      f.println("POINT");
      dxfWriteBaseEntitie(f, n);
      f.append("100\nAcDbPoint\n");
      f.append("10\n"+String.format(Locale.US, "%.6f", xd)+"\n");
      f.append("20\n"+String.format(Locale.US, "%.6f", yd)+"\n");
      // Group codes 10, 20 and 30 are the DXF X, Y and Z coordinates; Z is always written as 0.
      f.append("30\n  0\n");
    }

    public void isoWrite(PrintWriter f, Parameters P) {
      moveCNC(f, P, getStart().x, getStart().y, false);
      if (P.Machine == 0) {
        laserImpulsion(f, P);
      } else {
        engage(f, P);
        disengage(f, P);
      }
    }

    public ElemPoint translate(VectValue T) {
      xd  += T.x;
      yd  += T.y;
      return this;
    }

    /**
     * Rotates about the origin, not about the point itself; m is in radians.
     */
    public ElemPoint rotate(double m) {
      double ca = Math.cos(m);
      double sa = Math.sin(m);
      double nx = xd*ca-yd*sa;
      double ny = yd*ca+xd*sa;
      xd = nx;
      yd = ny;
      return this;
    }

    public ElemPoint stretchX(double stx) {
      xd *= stx;
      return this;
    }

    public ElemPoint stretchY(double sty) {
      yd *= sty;
      return this;
    }

    public ElemPoint symXElem() {
      yd = -yd;
      return this;
    }

    public ElemPoint symYElem() {
      xd = -xd;
      return this;
    }

    public VectValue coordCurve(double t) {
      return new VectValue(xd, yd);
    }

    public boolean inFrame(Frame F) {
      return F.inFrame(xd, yd);
    }
  }

  class ElemParam extends  ElemBezier {
    int nbSegments = 10;

    ElemParam(double [] xp, double[] yp, int sty) {
      super(xp, yp, sty);
      type = 6;
    }

    public ElemParam copy() {
      ElemParam P = new ElemParam(x, y, style);
      P.reverse = reverse;
      P.W = W;
      P.nbSegments = nbSegments;
      return P;
    }

    public VectValue getStart() {
      return coordCurve(0.);
    }

    public VectValue getEnd() {
      return coordCurve(1.);
    }

    public VectValue tgteEnd() {
      return tgte(1.);
    }

    public VectValue tgteStart() {
      return tgte(0.);
    }

    /**
     * Coefficients are in power form, P(t) = sum of x[i]*t^i, so the derivative is sum of
     * i*x[i]*t^(i-1); when reverse is set, t runs as 1-t and the result is negated by the chain
     * rule.
     */
    public VectValue derivativ(double t) {
      if (reverse) t = 1-t;
      double X = 0;
      double Y = 0;
      // At t = 0 only the linear coefficient survives, so the power table is skipped.
      if (t == 0.) {
        if  (reverse)return new VectValue(-x[1], -y[1]);
        return new VectValue(x[1], y[1]);
      }
      double [] tpuisn = new double[nbPoints];
      double coefxiyi; // temporary var
      tpuisn[0] = 1.;
      for (int i=1; i<nbPoints; i++) tpuisn[i] = tpuisn[i-1]*t;
      for (int i=1; i<nbPoints; i++) {
        coefxiyi = tpuisn[i-1];
        X += i*x[i]*coefxiyi;
        Y += i*y[i]*coefxiyi;
      }
      if (reverse) return new VectValue(-X, -Y);
      return new VectValue(X, Y);
    }

    public VectValue tgte(double t) {
      VectValue res = derivativ(t);
      if (res != null && res.normalize()) return res;
      else return null;
    }

    public VectValue coordCurve(double t) {
      if (reverse) t = 1-t;
      if  (t == 0.) return new VectValue(x[0], y[0]);
      double X = 0;
      double Y = 0;
      double coefxiyi;
      // At t = 1 every power is 1, so the point is the plain sum of coefficients; e.g. x = {1, 2,
      // 3} ends at x = 6.
      if  (t == 1.) {
        for (int i=0; i<nbPoints; i++) {
          X += x[i];
          Y += y[i];
        }
        return new VectValue(X, Y);
      }

      double [] tpuisn = new double[nbPoints];
      tpuisn[0] = 1.;
      for (int i=1; i<nbPoints; i++) tpuisn[i] = tpuisn[i-1]*t;
      for (int i=0; i<nbPoints; i++) {
        coefxiyi = tpuisn[i];
        X += x[i]*coefxiyi;
        Y += y[i]*coefxiyi;
      }
      return new VectValue(X, Y);
    }

    public void setCordalError(double e) {
      // This writes the outer CORDAL_ERROR shared by every element, not a per-curve value.
      CORDAL_ERROR = e;
      // Restarting from nbPoints lets a zoom-out lower the segment count again instead of keeping
      // an earlier, larger one.
      nbSegments = nbPoints;
      adjustToCordalError();
    }

    /**
     * Walks the sampled polyline and stops as soon as the running error passes CORDAL_ERROR, so
     * the result only tells whether the limit is exceeded, not the true maximum.
     */
    public double computeCordalError() {
      // With fewer than two segments there is no middle sample to measure against.
      if (nbSegments<2) return 0.; // no segment -> no derivated
      VectValue pm1 = coordCurve(0.);
      double dt = 1.f/nbSegments;
      VectValue p0 = coordCurve(dt);
      VectValue p1 = coordCurve(2*dt);
      VectValue V = new VectValue(-pm1.y-p1.y, p1.x-pm1.x);
      V.normalize();
      double error = Math.abs(V.vectProd(new VectValue(p0.x-pm1.x, p0.y-pm1.y)))/3;
      int i = 2;
      while (i<=nbSegments && error < CORDAL_ERROR) {
        if (i!=2) {
          p1 = coordCurve(i*dt);
          V = new VectValue(-pm1.y-p1.y, p1.x-pm1.x);
          V.normalize();
        }
        error = Math.max(error, Math.abs(V.vectProd(new VectValue(p1.x-p0.x,p1.y-p0.y)))/3);
        if (error <= CORDAL_ERROR) {
          i++;
          if (i < nbSegments) {
            pm1 = p0;
            p0 = p1;
          }
        }
      }
      return error;
    }

    public void  adjustToCordalError() {
      if (nbPoints > 2) {
        double currentCordalError = 0;
        do {
          currentCordalError = computeCordalError();
          if (currentCordalError > CORDAL_ERROR) {
            // Growth is at least one segment per pass: 10 becomes 15, and 1 becomes 2 because
            // (int)1.5 is only 1.
            nbSegments=max((int)(nbSegments*1.5f), nbSegments+1); // nb Seg must increase
          }
        } while (currentCordalError > CORDAL_ERROR);
      }
      // cap the number of segments
      nbSegments=min(1000, nbSegments);
    }

    public void screenDraw() {
      setCordalError(2.0/W.echXY); // max cordal error = 2 screen pixels
      drawCurve(reverse);
    }

    public void dxfWrite(PrintWriter f, long n) {
      if (nbPoints == 0) return;
      if (nbPoints == 1) {
        ElemPoint P = new ElemPoint(x[0], y[0]);
        P.dxfWrite(f, n);
        return;
      }
      // A degree-one curve is the line from x[0] to x[0]+x[1], its value at t = 1.
      if (nbPoints == 2) {
        ElemLine L = new ElemLine(x[0], y[0], x[0] + x[1], y[0] + y[1], style);
        L.dxfWrite(f, n);
        return;
      }
      // Samples t = i/nbPoints for i below nbPoints; with four coefficients, t = 0, 0.25, 0.5,
      // 0.75.
      double dt = 1.f/nbPoints;
      double[] xp = new double[nbPoints];
      double[] yp = new double[nbPoints];
      for (int i = 0; i < nbPoints; i++ ) {
        VectValue P = coordCurve(dt*i);
        xp[i] = P.x;
        yp[i] = P.y;
      }
      ElemBezier B = aproximateBezier(xp, yp, style);
      B.dxfWrite(f, n);
    }

    public void isoWrite(PrintWriter f, Parameters P) {
      if (nbPoints == 0) return;
      if (nbPoints == 1) {
        ElemPoint Pt = new ElemPoint(x[0], y[0]);
        Pt.isoWrite(f, P);
        return;
      }
      if (nbPoints == 2) {
        ElemLine L = new ElemLine(x[0], y[0], x[0] + x[1], y[0] + y[1], style);
        // The line must keep the direction flag so the tool path runs the same way as the curve.
        L.reverse = reverse;
        L.isoWrite(f, P);
        return;
      }
      double dt = 1.f/nbPoints;
      double[] xp = new double[nbPoints];
      double[] yp = new double[nbPoints];
      for (int i = 0; i < nbPoints; i++ ) {
        VectValue Pt = coordCurve(dt*i);
        xp[i] = Pt.x;
        yp[i] = Pt.y;
      }
      ElemBezier B = aproximateBezier(xp, yp, style);
      B.reverse = reverse;
      B.isoWrite(f, P);
    }

    public void frame(VectValue min, VectValue max) {
      // 101 samples at steps of 0.01; the box only widens min and max, so the caller must seed
      // them, and extremes between samples can be missed.
      double dt = 0.01f;
      for (int i=0; i<=100; i++) {
        VectValue p = coordCurve(i*dt);
        min.x = Math.min(min.x, p.x);
        min.y = Math.min(min.y, p.y);
        max.x = Math.max(max.x, p.x);
        max.y = Math.max(max.y, p.y);
      }
    }

    public String caracteristics() {
      String res = "Parametric : [" + String.format(Locale.US, "%.2f", getStart().x) + ";"+
        String.format(Locale.US, "%.2f", getStart().y) + "] -> [" +
        String.format(Locale.US, "%.2f", getEnd().x) + ";" +
        String.format(Locale.US, "%.2f",getEnd().y) + "]; ";
      return res+"degree: "+(nbPoints-1);
    }

    public ElemParam translate(VectValue T) {
      // only the constant term moves
      x[0] += T.x;
      y[0] += T.y;
      return this;
    }

    public ElemParam rotate(double m) {
      super.rotate(m);
      return this;
    }

    public ElemParam flip() {
      double dt = 1.f/nbPoints;
      double[] newX = new double[nbPoints];
      double[] newY = new double[nbPoints];

      VectValue P = null;
      for (int i=0; i<nbPoints; i++) {
        P = coordCurve(1.f-dt*i);
        newX[i] = P.x;
        newY[i] = P.y;
      }

      ElemParam E = aproximateParametric(newX, newY, style);
      // Only the coefficient arrays are replaced; reverse and nbSegments keep their values.
      x = E.x;
      y = E.y;
      return this;
    }

    public ElemParam flip2() {
      double sumx = 0;
      double sumy = 0;
      for (int i=0; i<nbPoints; i++) {
        sumx += x[i];
        sumy += y[i];
      }
      for (int i=0; i<nbPoints; i++) {
        x[nbPoints-i-1] = binomeNewton.getCoef(nbPoints-1, i) * sumx;
        y[nbPoints-i-1] = binomeNewton.getCoef(nbPoints-1, i) * sumy;
      }
      return this;
    }

    public ElemParam symXElem() {
      for (int i=0; i<nbPoints; i++) {
        y[i] = -y[i];
      }
      return this;
    }

    public ElemParam symYElem() {
      for (int i=0; i<nbPoints; i++) {
        x[i] = -x[i];
      }
      return this;
    }

    private ElemBezier aproximateBezier(double[] xp, double[] yp, int sty) {
      return new ElemBezier(xp, yp, sty);
    }

    private ElemParam aproximateParametric(double[] xp, double[] yp, int sty) {
      return new ElemParam(xp, yp, sty);
    }
  }
}
