import java.io.PrintWriter;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.PGraphics;

public class engrenix extends PApplet
{
  int arrowColor = 19;
  
  Palette GlobalPaletteColor = new Palette(paletteBase);
  
  static int i=0;
  Parameters param=null;

  BinomeNewton binomeNewton=new BinomeNewton();
  double CORDAL_ERROR=0.01f;
  boolean workMode=false;
  
  PGraphics screen=null;
  
  /*********************************************************************************************/
  class ElemBezier extends ElemGraph {
    /* a Bezier curve is defined by two end points and can have extra control points             */
    /* to shape the curve. Extra control points do not belong to the curve but attract the      */
    /* curve between in and out dependeing on the distance of the control point                  */
    /* a list of nbPoints is memorised. the curve is drawn with a certain amount of              */ 
    /* segments. This is adjusted with maximal cordal error allowed. The default value           */
    /* for the maximum cordal error is set globaly.                                              */
    /* a Bezier curve is directional : it goes from start point to end point in the              */
    /* order of the points in the controlpoint tabel                                             */
    /*********************************************************************************************/
    double[] x;  // control points x coordinates
    double[] y;  // control points y coordinates
    int nbPoints=0;
    int nbSegments=1;
    
    ElemBezier(double[] xp,double[] yp, int sty)
    {
      super();
      // Only the first min(length) pairs are used, and they are copied into new arrays.
      nbPoints = Math.min(xp.length,yp.length);
      x = new double[nbPoints];
      y = new double[nbPoints];
      for (int i=0; i<nbPoints; i++) 
      { 
        x[i] = xp[i];      
        y[i] = yp[i];      
      }
      style=sty;
      type=4; 
      // This is only a starting value; adjustToCordalError refines it.
      nbSegments=nbPoints;
    }
    
    ElemBezier(VectValue[] p, int sty)
    {
      super();
      nbPoints = p.length;
      x = new double[nbPoints];
      y = new double[nbPoints];
      for (int i=0; i<nbPoints; i++) 
      { 
        x[i] = p[i].x;      
        y[i] = p[i].y;      
      }
      style=sty;
      suiv=null;
      prec=null;
      type=4; 
      nbSegments=nbPoints;
    }
    
    @Override
    public ElemBezier copy() 
    { ElemBezier B = new ElemBezier(x,y,style);      
      B.reverse=reverse;
      B.W=W;
      return B; 
    }
  
    @Override
    public VectValue getStart() 
    { if (reverse==false) return new VectValue(x[0],y[0]); 
      else return new VectValue(x[nbPoints-1],y[nbPoints-1]);
    }
  
    @Override
    public VectValue getEnd() 
    {  
      if (reverse==false) return new VectValue(x[nbPoints-1],y[nbPoints-1]);
      else return new VectValue(x[0],y[0]);
    }
  
    @Override
    public VectValue tgteEnd()
    { double dx=0, dy=0;
      if (reverse==false)
       { dx= x[nbPoints-1]-x[nbPoints-2];
         dy= y[nbPoints-1]-y[nbPoints-2];
       }
      else
       {  dx= x[0]-x[1];
          dy= y[0]-y[1];
       }
      double d = Math.sqrt(sq(dx)+sq(dy));
      if (d>0.0001f) return new VectValue(dx/d,dy/d); else return null;
    } /* tgteEnd */
  
    @Override
    public VectValue tgteStart()
    { double dx=0, dy=0;
      if (reverse==true)
       { dx= x[nbPoints-1]-x[nbPoints-2];
         dy= y[nbPoints-1]-y[nbPoints-2];
       }
      else
       {  dx= x[0]-x[1];
          dy= y[0]-y[1];
       }
      double d = Math.sqrt(sq(dx)+sq(dy));
      if (d>0.0001f) return new VectValue(dx/d,dy/d); else return null;
    } /* tgteStart */
        
    @Override
    public VectValue coordCurve(double t) 
     { double [] tpuisi = new double[nbPoints];
       double [] unmoinstpuisi = new double[nbPoints];

       tpuisi[0]=1.0f;
       double unmt=1.0f-t;
     
       unmoinstpuisi[0]=1.0f;
       for (int i=1; i<nbPoints ; i++)
        { tpuisi[i]=tpuisi[i-1]*t;
          unmoinstpuisi[i]=unmoinstpuisi[i-1]*unmt;
        }
          
       double X=0.0, Y=0.0;
       for (int i=0; i<nbPoints; i++)
        { double coef = binomeNewton.getCoef(nbPoints-1,i);
          // This sums t^i (1-t)^(n-1-i) times getCoef(n-1,i) times each control point. If getCoef
          // gives binomial coefficients, three points at t=0.5 get weights 0.25, 0.5, 0.25. t is
          // always measured from x[0], whatever reverse is.
          double coefxiyi = tpuisi[i]*unmoinstpuisi[nbPoints-i-1]*coef;
          X += x[i]*coefxiyi;
          Y += y[i]*coefxiyi;
          }
      return new VectValue(X,Y);
     } /* coordCurve */

    @Override
    public VectValue derivativ(double t)
     { if (reverse==true) t=1-t;
       double [] tpuisi = new double[nbPoints];
       double [] unmoinstpuisi = new double[nbPoints];
      
       tpuisi[0]=1.0f;
       double unmt=1.0f-t;
     
       unmoinstpuisi[0]=1.0f;
       for (int i=1; i<nbPoints ; i++)
        { tpuisi[i]=tpuisi[i-1]*t;
          unmoinstpuisi[i]=unmoinstpuisi[i-1]*unmt;
        }
         
       /* first control point           */
       double coef = binomeNewton.getCoef(nbPoints-1,0);
       // The first weight (1-t)^m differentiates to -m(1-t)^(m-1). Reading index nbPoints-2 means
       // derivativ needs at least two control points; with exactly two it returns the constant
       // x[1]-x[0], y[1]-y[0].
       double coefxiyi = unmoinstpuisi[nbPoints-2]*(1-nbPoints)*coef;
       double X=x[0]*coefxiyi, Y=y[0]*coefxiyi;
       
       /* last control point            */
       coef = binomeNewton.getCoef(nbPoints-1,nbPoints-1);
       coefxiyi = tpuisi[nbPoints-2]*(nbPoints-1)*coef;
       X+=x[nbPoints-1]*coefxiyi;
       Y+=y[nbPoints-1]*coefxiyi;
       
        /*inter control points        */
       for (int i=1; i<nbPoints-1; i++)
        { coef = binomeNewton.getCoef(nbPoints-1,i);
          // With m = nbPoints-1, the derivative of t^i(1-t)^(m-i) is t^(i-1)(1-t)^(m-i-1)(i - m
          // t), and (1-nbPoints) here is -m. For nbPoints=3, i=1 this gives (1-2t).
          coefxiyi = tpuisi[i-1]*unmoinstpuisi[nbPoints-i-2]*(i+t*(1-nbPoints))*coef;
          X += coefxiyi*x[i];
          Y += coefxiyi*y[i];
          }
       // The derivative is negated because t was mirrored above, following the chain rule for
       // f(1-t).
       if (reverse==true) return new VectValue(-X,-Y); else return new VectValue(X,Y);
     } /* derivativ */
   
   @Override
   public VectValue tgte(double T)
    { VectValue res = derivativ(T);
      if ((res==null)||(res.normalize()==false)) return null;
      return res;
    } /* tgte */
   
   
   public double computeCordalError()
   { if (nbSegments<2) return 0;
     VectValue pm1=coordCurve(0);
     double dt=1f/nbSegments;
     VectValue p0=coordCurve(dt);
     VectValue p1=coordCurve(2*dt);
     VectValue V = new VectValue(-pm1.y-p1.y,p1.x-pm1.x);
     V.normalize();
     double error=Math.abs(V.vectProd(new VectValue(p0.x-pm1.x,p0.y-pm1.y)))/3;
     int i=2;
     // Sampling stops as soon as error reaches CORDAL_ERROR, so the returned value may be the
     // first value at or over the limit rather than the maximum over all segments.
     while ((i<=nbSegments) && (error<CORDAL_ERROR))
      { if (i!=2)
         { p1=coordCurve(i*dt);
           V = new VectValue(-pm1.y-p1.y,p1.x-pm1.x);
           V.normalize();
         }
        error = Math.max(error,Math.abs(V.vectProd(new VectValue(p1.x-p0.x,p1.y-p0.y)))/3);
        if (error<=CORDAL_ERROR)
         { i++;
           if (i<nbSegments) { pm1=p0; p0=p1; }
         }
       }
     return error;  
   } // computeCordalError
   
   public void setCordalError(double e) 
     { CORDAL_ERROR=e; 
       // Starting again from nbPoints lets a looser tolerance lower the segment count as well as
       // raise it.
       nbSegments=nbPoints; 
       adjustToCordalError(); 
     } // SetCordalError

   public void adjustToCordalError()
     { if (nbPoints>2)
        { double currentCordalError=0;
          do 
           { currentCordalError=computeCordalError();
             // The segment count grows by a factor of 1.5, but by at least one each time, for
             // example 3 -> 4 -> 6 -> 9. The loop ends only once the error is at or below
             // CORDAL_ERROR.
             if (currentCordalError>CORDAL_ERROR) nbSegments=max(PApplet.parseInt(nbSegments*1.5f),nbSegments+1); 
            }
          while (currentCordalError>CORDAL_ERROR);
          }
       // The 1000 cap applies only after refinement has finished. A curve of two points or fewer
       // skips refinement and keeps nbSegments = nbPoints.
       nbSegments=min(1000,nbSegments);
     } // adjustToCordalError
   
   public void drawCurve(boolean reverse)
    { VectValue point = new VectValue(x[0],y[0]);
      double dt;
     
        dt=1f/nbSegments;
       
      // The attribute bits 65536 and 131072 are cleared while the per-segment ElemLine pieces are
      // drawn, then restored below, so markers and the arrow are drawn once for the whole curve.
      boolean flagExtremitySto=W.getAttribute(65536);
      W.resetAttributeNoAction(65536);
      boolean flagArrowSto=W.getAttribute(131072);
      W.resetAttributeNoAction(131072);
      // The coordinates given here are overwritten by L.set in the loop.
      ElemLine L = new ElemLine(getStart().x,getStart().y,getEnd().x,getEnd().y,this.style);
      for (int i=1; i<=nbSegments; i++)
         { VectValue pointCourant=coordCurve(dt*i);          
           L.set(point.x,point.y,pointCourant.x,pointCourant.y,this.style);
           L.W=this.W;
           L.screenDraw();
           point=pointCourant; 
          }
     if (flagExtremitySto) this.W.setAttributeNoAction(65536);
     if (flagArrowSto) this.W.setAttributeNoAction(131072);
     if (W.getAttribute(131072)==true) 
      { W.clipGraphPartWindow();
        // The arrow sits at t=0.5, and its direction comes from the chord between t=0.49 and
        // t=0.51.
        VectValue pm1=coordCurve(0.49f);
        VectValue p0=coordCurve(0.50f);
        VectValue p1=coordCurve(0.51f);
        pushStyle();
        stroke(GlobalPaletteColor.getColor(arrowColor));
        if (reverse==false) arrowDrawScreen(p0.x,p0.y,Math.atan2(p1.y-pm1.y,p1.x-pm1.x));
        else arrowDrawScreen(p0.x,p0.y,Math.atan2(pm1.y-p1.y,pm1.x-p1.x));
       popStyle();
       noClip();
      }
     if (W.getAttribute(65536))
        { W.clipGraphPartWindow(); 
          stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphExtremColor));
          screen.circle((float)W.xScreen(x[0]),(float)W.yScreen(y[0]),4);
          // After the loop, point holds coordCurve(1), which is the last control point.
          screen.circle((float)W.xScreen(point.x),(float)W.yScreen(point.y),4);
          noClip();
          }
    } // drawCurve
   
   public void drawControlPoly()
   { if (nbPoints<=1) return;
     pushStyle();
     stroke(GlobalPaletteColor.getColor(((WindowCao)this.W).elemGraphPolyColor));
     VectValue point = new VectValue(x[0],y[0]);
     boolean extremityFlagSto=W.getAttribute(65536);
     if (extremityFlagSto) W.resetAttributeNoAction(65536);
     boolean arrowFlagSto=W.getAttribute(131072);
     if (arrowFlagSto) W.resetAttributeNoAction(131072);
     for (int i=1; i<nbPoints; i++)
       { VectValue pointCourant=new VectValue(x[i],y[i]);
          ElemLine L = new ElemLine(point.x,point.y,pointCourant.x,pointCourant.y,2);
          L.W=this.W;
          L.screenDraw();
          point=pointCourant;
        }
      popStyle();
      pushStyle();
      stroke(GlobalPaletteColor.getColor(((WindowCao)this.W).elemGraphPolyPointColor));
      W.clipGraphPartWindow(); 
      // Only inner control points get circles; the two ends are marked by the extremity flag
      // instead.
      for (int i=1; i<nbPoints-1; i++) screen.circle((float)W.xScreen(x[i]),(float)W.yScreen(y[i]),4);
      noClip();
      popStyle();
      if (extremityFlagSto)  W.setAttributeNoAction(65536);
      if (arrowFlagSto)  W.setAttributeNoAction(131072);
    } // drawControlPoly
  
    @Override
    public void screenDraw()
      { setCordalError(2.0/this.W.echXY);
        drawCurve(reverse);
        if (this.W.getAttribute(262144)) drawControlPoly();
       } // screenDraw
   
  
  
    public double moveCNCPattern(PrintWriter f,Parameters Param, double x, double y, double l,double lp,double pat[]) 
    { 
      return 0;
    }
    
    @Override
    public void isoWrite(PrintWriter f, Parameters Param) 
      { setCordalError(Param.Precision);
        double dt=1f/nbSegments;
        double tCourant=dt;
        // Sampling starts one step in from the start end and moves toward the other end, so
        // reverse walks t from 1-dt down to 0.
        if (reverse==true) tCourant=1f-dt;
      
        if (style==0)
          { moveCNC(f,Param,getStart().x,getStart().y,false);
            // The tool is engaged only outside workMode.
            if(!workMode)engage(f,Param);
            VectValue Pt = new VectValue(0,0);
            for (int i=0; i<nbSegments; i++) 
              { Pt.set(coordCurve(tCourant));
                moveCNC(f,Param,Pt.x,Pt.y,true); 
                if (reverse==true) tCourant-=dt; else tCourant+=dt;
                }
         
           moveCNC(f,Param,getEnd().x,getEnd().y,true);
          }
        else if (Param.CncNoContinuous==true)
          { moveCNC(f,Param,getStart().x,getStart().y,false);
        
            VectValue Pt = new VectValue(0,0);
            double l=0;
            double[] pat = choosePattern(style);
            for (int i=0; i<nbSegments; i++) 
              { Pt.set(coordCurve(tCourant));
                // l carries the pattern length used so far from one segment to the next.
                l=moveCNCWithPattern(f,param,pat,Pt.x,Pt.y,l); 
                if (reverse==true) tCourant-=dt; else tCourant+=dt;
                }
           moveCNC(f,Param,getEnd().x,getEnd().y,false);
          }
    } // isoWrite


  @Override
  public void dxfWrite(PrintWriter f,long n) {
    if (nbPoints < 1) return;  // nothing todo
    if (nbPoints == 1) { //it is a point
      ElemPoint P = new ElemPoint(x[0],y[0]);
      P.dxfWrite(f,n);
    } else if (nbPoints == 2) { // it is a line
      ElemLine L = new ElemLine(x[0],y[0],x[1],y[1],style);
      L.dxfWrite(f,n);
    } else { // 3 or more points
      f.append("0\nSPLINE\n");
      dxfWriteBaseEntitie(f,n);
      f.append("100\nAcDbSpline\n");
      // normal vector to the plane that entities are drawn on (going out of the paper towards the viewer)
      // this will make all spline treated as planar spline
      f.append("210\n 0\n220\n 0\n230\n 1\n");
      // flags of the spline : 8 = planar
      f.println("70");
      f.println(" 8");
      // degree of the curve
      f.println("71");
      // Degree nbPoints-1 together with the knot vector below (nbPoints zeros, then nbPoints ones)
      // makes the B-spline equal to this Bezier. For 4 points that gives degree 3 with knots
      // 0,0,0,0,1,1,1,1.
      f.println(nbPoints - 1);
      // number of knots
      f.println("72");
      f.println(2*nbPoints);
      // number of control points
      f.println("73");
      f.println(nbPoints);
      // number of fit points
      f.println("74");
      f.println(" 0");

      // knot vector : nbPoints zeros followed by nbPoints ones
      for (int i=0; i<nbPoints; i++) {
        f.println("40");
        f.println("  0");
      }

      for (int i=0; i<nbPoints; i++) {
        f.println("40");
        f.println("  1");
      }

      // control points coordinates
      for (int i=0; i<nbPoints; i++) {
        // Locale.US keeps a decimal point whatever the default locale is.
        f.append("10\n"+String.format(Locale.US,"%.6f",x[i])+"\n");
        f.append("20\n"+String.format(Locale.US,"%.6f",y[i])+"\n");
        f.append("30\n  0\n");
      }
    }
  } // dxfWrite

  @Override
  public void frame(VectValue min,VectValue max) { // bounding box of the control points
    for (int i=0; i<nbPoints; i++)
     { min.x=Math.min(min.x,x[i]);
       min.y=Math.min(min.y,y[i]);
       max.x=Math.max(max.x,x[i]);
       max.y=Math.max(max.y,y[i]);
      }
  } // frame
      
  @Override   
  public boolean elemPointed(double xp,double yp,double precision)
    { 
      VectValue point = new VectValue(x[0],y[0]);
      double dt;
     
      dt=1f/nbSegments;
       
      // This uses the nbSegments left by the last setCordalError call.
      for (int i=1; i<=nbSegments; i++)
       { VectValue pointCourant=coordCurve(dt*i);          
         ElemLine L = new ElemLine(point.x,point.y,pointCourant.x,pointCourant.y,style);
         L.W=this.W;
         if (L.elemPointed(xp,yp,precision)) return true;
         L=null;
         point=pointCourant; 
        }
    return false;
   } // elemPointed


    @Override
    public String caracteristics()
      { String res="Bezier : ["+String.format(Locale.US,"%.2f",getStart().x)+";"+String.format(Locale.US,"%.2f",getStart().y)+"] -> ["
                              +String.format(Locale.US,"%.2f",getEnd().x)+";"+String.format(Locale.US,"%.2f",getEnd().y)+"]; ";
        res = res + nbPoints +" control points" ;
        return res;
      } // caracteristics
  

    @Override
    public ElemBezier translate(VectValue T) { for (int i=0; i<nbPoints; i++) { x[i]=x[i]+T.x ; y[i]=y[i]+T.y;}
                                       return this; }
           
    @Override  
    public ElemBezier rotate(double a) 
     { double ca=Math.cos(a), sa=Math.sin(a);
       for (int i=0; i<nbPoints; i++)
        { double nx=x[i]*ca-y[i]*sa;
          double ny=y[i]*ca+x[i]*sa;
          x[i]=nx;
          y[i]=ny;
         }
        return this; 
       } // rotate
   
    @Override 
    public ElemBezier stretchX(double stx) { for (int i=0; i<nbPoints; i++) x[i]= x[i]*stx; return this; }
           
    @Override 
    public ElemBezier stretchY(double sty) { for (int i=0; i<nbPoints; i++) y[i]= y[i]*sty;  return this; }
         
    @Override
    public ElemBezier flip() { for (int i=0; i<nbPoints/2; i++)
                         { int j=nbPoints-i-1;
                           double s=x[i]; x[i]=x[j]; x[j]=s;
                           s=y[i]; y[i]=y[j]; y[j]=s;
                          }
                        return this; 
                      }  
   
    @Override
    public ElemBezier symXElem() { for (int i=0; i<nbPoints; i++) y[i]=-y[i];
                    return this;
                  } //symXElem
          
    @Override
    public ElemBezier symYElem() { for (int i=0; i<nbPoints; i++) x[i]=-x[i];
                    return this;
                  } //symYElem
  }
}
