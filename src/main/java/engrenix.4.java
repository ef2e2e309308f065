import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.PGraphics;

public class engrenix extends PApplet{ 
    int arrowColor = 19;
    Palette GlobalPaletteColor = new Palette(paletteBase); 
      static int i = 0;
      

class Frame{
   VectValue start, end;
   
   Frame(VectValue P1, VectValue P2){
      start = new VectValue(0, 0);
      end = new VectValue(0, 0);
      set(P1, P2);
   }
   
   /**
    * Normalises the corners so that start is always the minimum and end the maximum.
    */
   public void set(VectValue P1, VectValue P2){
      start.set(Math.min(P1.x, P2.x),  Math.min(P1.y, P2.y));
      end.set(Math.max(P1.x, P2.x),  Math.max(P1.y, P2.y));
   }
   
   /**
    * Bounds are inclusive on all four sides.
    */
   public boolean inFrame(VectValue P){
      if((P.x >= start.x) && (P.x <= end.x) && (P.y >= start.y) && (P.y <= end.y))
         return true;
      else
         return false;
   }
   
   public boolean inFrame(double x, double y){
      if((x >= start.x) && (x <= end.x) && (y >= start.y) && (y <= end.y))
         return true;
      else
         return false;
   }
   
   
   
}

boolean workMode = false;

/**
 * Mutable double holder, so callees such as preClipLine can return values through their arguments.
 */
class DoubleValue{
   double v;
   
   DoubleValue(double value){
      this.v = value;
   }
   
   public DoubleValue copy(){return new DoubleValue(v);}
   
   public void set(double v){this.v = v;}
   
   public double get(){return this.v;}
   
   
   
}

PGraphics screen = null;

class ElemLine extends ElemGraph{
   ElemLine(double x1, double y1, double x2, double y2, int sty){
     this(x1,y1,x2,y2,sty, 0l);
   }
   
   ElemLine(double x1, double y1, double x2, double y2, int sty, long n){
     super(n);
     xd = x1;yd = y1;xf = x2;yf = y2;style = sty; type = 1;
   }
   
   ElemLine(VectValue p1, VectValue p2, int sty){
     this(p1.x, p1.y, p2.x, p2.y, sty, 0l);
   }
   
   ElemLine(VectValue p1, VectValue p2, int sty, long n){
     this(p1.x, p1.y, p2.x, p2.y, sty, n);
   }
   
   public void set(double xd, double yd, double xf, double yf, int style){
     this.xd = xd;this.xf = xf;this.yd = yd;this.yf = yf;this.style = style;
   }
   
   @Override
   public ElemLine copy(){
     // The constructor does not take reverse or W, so they are copied by hand.
     ElemLine L = new ElemLine(xd, yd, xf, yf, style, numBlock);
     L.reverse = reverse;
     L.W = W;
     return L;
   }
   
   @Override
   public VectValue getStart(){return reverse ? new VectValue(xf,yf): new VectValue(xd, yd);}
   @Override
   public VectValue getEnd(){return reverse ? new VectValue(xd,yd): new VectValue(xf, yf);}
   
   @Override
   public VectValue tgteEnd(){return tgte(0);}
   @Override
   public VectValue tgteStart(){return tgte(0);}
   
   @Override
   public String caracteristics(){
     return reverse ? new StringBuilder("Line : [")
         .append(String.format(Locale.US,"%.2f",xf))
         .append(";")
         .append(String.format(Locale.US,"%.2f",yf))
         .append("] -> [")
         .append(String.format(Locale.US,"%.2f",xd))
         .append(";")
         .append(String.format(Locale.US,"%.2f",yd))
         .append("]").toString()
         :new StringBuilder("Line : [")
         .append(String.format(Locale.US,"%.2f",xd))
         .append(";")
         .append(String.format(Locale.US,"%.2f",yd))
         .append("] -> [")
         .append(String.format(Locale.US,"%.2f",xf))
         .append(";")
         .append(String.format(Locale.US,"%.2f",yf))
         .append("]").toString();   
   }
   
   @Override
   public void frame(VectValue min, VectValue max){
     if(min.x > this.xd)min.x = this.xd;
     if(min.y > this.yd)min.y = this.yd;
     if(min.x > this.xf)min.x = this.xf;
     if(min.y > this.yf)min.y = this.yf;
     
     if(max.x < this.xd)max.x = this.xd;
     if(max.y < this.yd)max.y = this.yd;
     if(max.x < this.xf)max.x = this.xf;
     if(max.y < this.yf)max.y = this.yf;   
   }
   
   @Override
   public boolean elemPointed(double x, double y, double precision){
      // Near-zero-length segments are tested as a point, which avoids dividing by a zero squared
      // length.
      if(dist(xd, yd, xf, yf) > 0.001f){
         // distance from the point to its projection on the segment
         double lineLengthSquared = dist(xd, yd, xf, yf);
         lineLengthSquared *= lineLengthSquared;
         // t is the projection parameter along the segment. Clamping it to [0,1] measures to the
         // nearest point of the segment, not the infinite line. For (0,0)-(10,0) and the point
         // (15,3), t is 1.5 and is clamped to 1, so the distance is sqrt(34) ≈ 5.83.
         double t = ((x - xd) * (xf - xd) + (y - yd) * (yf - yd))/ lineLengthSquared;
         t = Math.max(0.0, Math.min(1.0, t));
         double px = xd + t * (xf - xd);
         double py = yd + t * (yf - yd);
         if(dist(x, y, px, py) < precision) return true;
         return false;
      }
      else{
         if ( dist(xd, yd, x, y) < precision) return true;
         return false;
      }
   }
   
   @Override
   public void screenDraw(){
      pushStyle();
      double[] pattern = choosePattern(style);
      if(pattern != null)
         dashLine(xd, yd, xf, yf, pattern, W.getAttribute(131072), reverse);   
      else
        plainLine(xd, yd, xf, yf , W.getAttribute(131072), reverse);
      popStyle();
   }
   
   public double screenDraw(double l){
      pushStyle();
      double[] pattern = choosePattern(style);
      if(pattern != null)
         dashLine(xd, yd, xf, yf, pattern, W.getAttribute(131072), reverse);   
      else
        plainLine(xd, yd, xf, yf , W.getAttribute(131072), reverse);
      popStyle();
      return l;  
   }
   
   public void dashLine(double x1i,double y1i, double x2i, double y2i, double[] spacingDef, boolean arrow, boolean reverse){
    // When reversed, the endpoints are swapped so the dash pattern and the arrow run from the
    // logical start to the logical end.
    if(reverse){
      
      double swap;
      swap = x1i; x1i = x2i; x2i = swap;
      swap = y1i; y1i = y2i; y2i = swap;
    }
    
    DoubleValue X1 = new DoubleValue(x1i);
    DoubleValue X2 = new DoubleValue(x2i);
    DoubleValue Y1 = new DoubleValue(y1i);
    DoubleValue Y2 = new DoubleValue(y2i);
    
    // preClipLine can rewrite X1, Y1, X2 and Y2 through the DoubleValue holders; the line is drawn
    // only when it returns true.
    if(W.preClipLine(X1, Y1, X2, Y2)){
      double x1 = X1.v;
      double y1 = Y1.v;
      double x2 = X2.v;
      double y2 = Y2.v;
      
      
      // The pattern is copied so that the scaling below leaves the caller's array unchanged.
      double[] spacing = Arrays.copyOf(spacingDef, spacingDef.length);
      // The distance is in screen units (world length times echXY), so pattern lengths are in
      // screen units too.
      double patternSize = 0, distance = dist(x1, y1, x2, y2) * W.echXY;
      // Anything one screen unit long or shorter is drawn as a single point.
      if (distance <=1.0) { 
        g.point((float)W.xScreen(x1), (float)W.yScreen(y1));
      } else {
        
        for (double segment : spacing) {
            patternSize += segment;
        }
        // For example, a distance of 100 with a pattern size of 12 gives 8 repetitions, so
        // echPattern is 100/96 ≈ 1.042.
        int nbPattern = (int)Math.round(distance / patternSize);
          W.clipGraphPartWindow();   
         if(nbPattern > 0){
            
           boolean drawActive = true;
         // ax and ay map a screen-unit length back to a world offset along the clipped line.
         double xc = x1, yc = y1, ax = (x2 - x1)/distance, ay = (y2 - y1)/distance, xf, yf, echPattern = distance / (nbPattern * patternSize);
         // stretch the pattern so that a whole number of repetitions fits the line
         for(int i =0;i < spacing.length; i++){
           spacing[i] *= echPattern;
         }
            for(int i = 0; i < nbPattern; i++){  
               // Each repetition starts drawn, so even indices are dashes and odd indices are
               // gaps.
               drawActive = true;        
               for(int j = 0; j < spacing.length; j++){
                 xf = xc + spacing[j] * ax;
                 yf = yc + spacing[j] * ay;
                  if (drawActive){
                     screen.line((float)W.xScreen(xc), (float)W.yScreen(yc), (float)W.xScreen(xf), (float)W.yScreen(yf));
                  }
                  xc = xf;
                  yc = yf;
                  drawActive = !drawActive;
               }
               
            }
         }
         else{
            screen.line((float)W.xScreen(x1), (float)W.yScreen(y1), (float)W.xScreen(x2), (float)W.yScreen(y2));
         }
            
         
         // The arrow sits at the midpoint of the clipped part of the line.
         if(arrow){
          double dx = x2 - x1;
            double dy = y2 - y1;
            double ax = dx/2 + x1;
            double ay = dy/2 + y1;
            double a = Math.atan2(dy, dx);  
            pushStyle();
            stroke(GlobalPaletteColor.getColor(arrowColor));

            arrowDrawScreen(ax, ay, a);
            popStyle();
         }
         if(W.getAttribute(65536)){
            pushStyle();
            stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphExtremColor));
            screen.circle((float)W.xScreen(xd), (float)W.yScreen(yd), 4);
            screen.circle((float)W.xScreen(xf), (float)W.yScreen(yf), 4);
            popStyle();
         }
      }
    noClip();
    }
  }
  
  public void plainLine(double x1, double y1, double x2, double y2, boolean arrow, boolean reverse){
      if(reverse){
        double swap;
        swap = x1; x1 = x2; x2 = swap;
        swap = y1; y1 = y2; y2 = swap;
      }
    
    DoubleValue X1 = new DoubleValue(x1);
    DoubleValue X2 = new DoubleValue(x2);
    DoubleValue Y1 = new DoubleValue(y1);
    DoubleValue Y2 = new DoubleValue(y2);
    
    if(W.preClipLine(X1, Y1, X2, Y2)){
         W.clipGraphPartWindow();
         screen.line((float)W.xScreen(X1.v), (float)W.yScreen(Y1.v), (float)W.xScreen(X2.v), (float)W.yScreen(Y2.v));
         if(arrow){
            // These are the unclipped endpoints, so the arrow sits at the midpoint of the whole
            // line.
            double dx = x2 - x1;
            double dy = y2 - y1;
            double ax = dx/2 + x1;
            double ay = dy/2 + y1;
            double a = Math.atan2(dy, dx);
            pushStyle();
            stroke(GlobalPaletteColor.getColor(arrowColor));
            arrowDrawScreen(ax, ay, a);
            popStyle();
         }
         if(W.getAttribute(65536)){
            pushStyle();
            stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphExtremColor));
            screen.circle((float)W.xScreen(xd), (float)W.yScreen(yd), 4);
            screen.circle((float)W.xScreen(xf), (float)W.yScreen(yf), 4);
            popStyle();
         }
      noClip();
    }
  }

   @Override
   public void dxfWrite(PrintWriter f, long n){
      f.println("0");
      f.println("LINE");

      dxfWriteBaseEntitie(f, n);
      // DXF group codes: 10/20 is the stored start, 11/21 the stored end, and Z is always 0.
      // reverse is not applied. Locale.US forces a dot decimal separator.
      f.append("100\nAcDbLine\n");
      f.append(new StringBuilder("10\n")
         .append(String.format(Locale.US, "%.6f", xd))
         .append("\n").toString());
      f.append(new StringBuilder("20\n")
         .append(String.format(Locale.US, "%.6f", yd))
         .append("\n").toString());
      f.append("30\n  0\n");
      f.append(new StringBuilder("11\n")
         .append(String.format(Locale.US, "%.6f", xf))
         .append("\n").toString());
      f.append(new StringBuilder("21\n")
         .append(String.format(Locale.US, "%.6f", yf))
         .append("\n").toString());
      f.append("31\n  0\n");
   }
   
   @Override
   public void isoWrite(PrintWriter f, Parameters P){
     // Non-zero styles write output only when CncNoContinuous is set; otherwise nothing is
     // written.
     if(style == 0){
       moveCNC(f, P, getStart().x, getStart().y, false);
       if(!workMode)engage(f, P);
       moveCNC(f, P, getEnd().x, getEnd().y, true);
       moveCNC(f, P, getEnd().x, getEnd().y, false);
     }
     else
       if(P.CncNoContinuous){
       moveCNC(f, P, getStart().x, getStart().y, false);
       if(!workMode)engage(f, P);
       double[] pat = choosePattern(style);
       moveCNCWithPattern(f, P, pat, getEnd().x, getEnd().y, 0.0);
       moveCNC(f, P, getEnd().x, getEnd().y, false);
       }
   }
   
   @Override
   public ElemLine translate(VectValue T){
      xd+=T.x;
      yd+=T.y;
      xf+=T.x;
      yf+=T.y;
      return this;
   }
   
   @Override
   public ElemLine rotate(double a){
      // Rotates about the origin by a in radians. Temporaries keep the old x for computing y.
      double ca = Math.cos(a);
      double sa = Math.sin(a);
      double nx, ny;
      nx = xd * ca - yd * sa;
      ny = yd * ca + xd * sa;
      xd = nx;
      yd = ny;
      nx = xf * ca - yf * sa;
      ny = yf * ca + xf * sa;
      xf = nx;
      yf = ny;
      return this;
   }
   
   @Override
   public ElemLine flip(){
      double s = xd; 
      xd=xf; 
      xf=s; 
      s = yd; 
      yd=yf; 
      yf=s;
      return this;
   }
   
   @Override
   public ElemLine stretchX(double stx){
      xd*=stx;
      xf*=stx;
      return this;
   }
   
   @Override
   public ElemLine stretchY(double sty){
      yd*=sty;
      yf*=sty;
      return this;
   }
   
   @Override
   public ElemLine symXElem(){yd=-yd;yf=-yf;return this;}
   @Override
   public ElemLine symYElem(){xd=-xd;xf=-xf;return this;}
   
   @Override
   public VectValue derivativ(double t){
      // The full vector, not a unit vector, independent of t.
      if(!reverse)return new VectValue(xf-xd, yf-yd);
      else return new VectValue(xd-xf, yd-yf);
   }
   
   @Override
   public VectValue tgte(double t){
      return getStart().directionTo(getEnd());
   }
   
   @Override
   public VectValue coordCurve(double t){
      VectValue s = getStart();
      VectValue e = getEnd();
      // For (0,0)->(8,4), t = 0.25 gives (2,1).
      return new VectValue((s.x * (1-t)) + (e.x * t), (s.y * (1-t)) + (e.y * t));
   }
   
   @Override
   public boolean inFrame(Frame F){
      // A rectangle is convex, so both endpoints inside means the whole segment is inside.
      if(F.inFrame(xd, yd) && (F.inFrame(xf, yf))) return true;
      else return false;
   }
}
}
