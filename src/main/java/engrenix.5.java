import java.io.PrintWriter;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.PGraphics;

public class engrenix extends PApplet {


	/***
	 *COULEUR ACTUELLES ****************************************************************************************************************************************
	 ***/
	int arrowColor=19;   

	Palette GlobalPaletteColor=new Palette(paletteBase);
	

	static int i=0;


	/**************************************************************************/


	class Frame {
		VectValue start;
		VectValue end;
		Frame(VectValue P1,VectValue P2) {
			start = new VectValue(0,0);
			end = new VectValue(0,0);
			set(P1,P2);
		}
		/**
		 * Reorders the corners so start always holds the minimum; inFrame bounds are inclusive.
		 */
		public void set(VectValue P1,VectValue P2) { 
			start.set(Math.min(P1.x,P2.x),Math.min(P1.y,P2.y));
			end.set(Math.max(P1.x,P2.x),Math.max(P1.y,P2.y));
		}
		public boolean inFrame(VectValue P) { 
			if((P.x>=start.x)&&(P.x<=end.x))
				if((P.y>=start.y)&&(P.y<=end.y)) return true;
			return false;
		}
		public boolean inFrame(double x,double y) { 
			if((x>=start.x)&&(x<=end.x))
				if((y>=start.y)&&(y<=end.y)) return true;
			return false;
		}

	}

	/**********************************************************************************************************************/
	/**********************************************************************************************************************/
	String FORMAT_CNC = "%.3f";
	boolean workMode = false;

	int codeG=-1;

	PGraphics screen = null;
	class ElemCircle extends ElemArc {
		// par un arc
		ElemCircle(double xc,double yc,double radius,int sty,long n) {
			// Built as a half arc, then widened to a full turn.
			super(xc,yc,radius,0,PI,sty,n);
			aArc = TWO_PI; //Maj
			type = 3; 
		}

		ElemCircle(double xc,double yc,double radius,int sty) {
			this(xc,yc,radius,sty,0);
		}

		ElemCircle(VectValue c,double radius,int sty,long n) {
			super(c,radius,0,PI,sty,n);
			aArc = TWO_PI; //Maj
			type = 3; 
		}

		ElemCircle(VectValue c,double radius,int sty) {
			this(c,radius,sty,0);
		}

		ElemCircle(VectValue C,VectValue D,int sty,long n) {
			super(C,distPointPoint(C,D),0,PI,sty,n);

			double angle;
			// atan2 returns a value in (-PI, PI], so one added turn brings it into [0, TWO_PI).
			for(angle=Math.atan2(D.y-C.y,D.x-C.x);angle<0.;angle+=TWO_PI);
			aInit = angle;

			aArc = TWO_PI; //Maj
			xd = D.x;
			yd = D.y;
			xf = xd;
			yf = yd;
			type = 3; 
		}

		ElemCircle(VectValue C,VectValue D,int sty) {
			this(C,D,sty,0);
		}

		public ElemCircle copy() {
			ElemCircle C = new ElemCircle(xc,yc,codedRadius,style,numBlock);
			C.reverse = reverse;
			C.W = W;
			return C;
		}
		public void frame(VectValue min,VectValue max) {
			double vx = xc;
			double vy = yc;
			// Steps through the top, right, bottom and left extreme points, each offset from the
			// previous one. Only widens min and max, so the caller must preset them.
			for(int i = 0;i<4;i++) {
				switch(i) {
				case 0:
					vy+=codedRadius;
					break;
				case 1:
					vy-=codedRadius;
					vx+=codedRadius;
					break;
				case 2:
					vx-=codedRadius;
					vy-=codedRadius;
					break;
				case 3:
					vx-=codedRadius;
					vy+=codedRadius;
					break;
				}
				if(min.x>vx) min.x = vx;
				if(min.y>vy) min.y = vy;
				if(max.x<vx) max.x = vx;
				if(max.y<vy) max.y = vy;
			}
		}
		public void dxfWrite(PrintWriter f,long n) {

			f.println("0");
			f.println("CIRCLE");
			dxfWriteBaseEntitie(f,n);
			f.append("100\nAcDbCircle\n");
			// Locale.US keeps a decimal point whatever the default locale; group codes 10 and 20
			// hold the center and 40 the radius.
			f.append("10\n"+String.format(Locale.US,"%.6f", xc)+"\n");
			f.append("20\n"+String.format(Locale.US,"%.6f", yc)+"\n");
			f.append("40\n"+String.format(Locale.US,"%.6f", codedRadius)+"\n");

		}                 


		public VectValue getCenter() {
			return new VectValue(xc,yc);
		}
		public VectValue getEnd() {
			return new VectValue(xf,yf);
		}
		public VectValue getStart() {
			return new VectValue(xd,yd);
		}

		public void isoWrite(PrintWriter f,Parameters P) {
			if(style==0) {
				moveCNC(f,P,getStart().x,getStart().y,false);

				// Outside work mode the tool must be engaged before the first arc.
				if(workMode==false) engage(f,P);
				// A reversed circle runs clockwise (G02), otherwise counterclockwise (G03); codeG
				// keeps the last motion mode emitted.
				if(reverse) {
					f.print("G02 ") ;
					codeG=2;
				} else {
					f.print("G03 ") ;
					codeG=3;
				}
				f.print("F"+P.Speed+" ");

				f.print("X"+String.format(Locale.US,FORMAT_CNC,(xd-2*codedRadius)));
				f.print(" Y");
				f.print(String.format(Locale.US,FORMAT_CNC,(yd)));
				f.print(" I");
				f.print(String.format(Locale.US,FORMAT_CNC,(-codedRadius)));
				f.println(" J0");

				if(reverse) {
					f.print("G02 X") ;
					codeG=2;
				} else {
					f.print("G03 X") ;
					codeG=3;
				}

				f.print(String.format(Locale.US,FORMAT_CNC,xd));
				f.print(" Y");
				f.print(String.format(Locale.US,FORMAT_CNC,yd));
				f.print(" I");
				f.print(String.format(Locale.US,FORMAT_CNC,codedRadius));
				f.println(" J0");
				// Record the tool position so the next element's move starts from the circle's
				// end.
				P.XCourant.v=getEnd().x;
				P.YCourant.v=getEnd().y;
			} else {
				if(P.CncNoContinuous) {

				}
			}

		}

		public String caracteristics() {
			return 
					"Circle: Center ["+String.format(Locale.US,"%.2f",xc)+";"+String.format(Locale.US,"%.2f",yc)+"] Radius: "+String.format(Locale.US,"%.2f",codedRadius)
			;
		}
		public void screenDraw() {
			double[]spacingDef = choosePattern(style);
			if(spacingDef!=null) dashCircle(xc,yc,codedRadius,spacingDef);
			else plainCircle(xc,yc,codedRadius);    
		}
		public boolean elemPointed(double x,double y,double precision) {
			// Hit when the point is within precision of the circumference, inside or outside.
			if(Math.abs(dist(xc,yc,x,y)-codedRadius)<precision) return true;
			return false;
		}
		public void plainCircle(double xc,double yc,double r)   {
			if(W.preclipCircle(xc,yc,r)) {
				// Clipper
				W.clipGraphPartWindow();
				noFill(); 
				arc((float)(W.xScreen(xc)),(float)(W.yScreen(yc)),(float)(2*r*W.echXY),(float)(2*r*W.echXY),0,PI);
				arc((float)(W.xScreen(xc)),(float)(W.yScreen(yc)),(float)(2*r*W.echXY),(float)(2*r*W.echXY),PI,TWO_PI);
				if(W.getAttribute(131072))
					arrowArc(xc,yc,r,0,PI,reverse);
				if(W.getAttribute(65536))	{
					stroke(GlobalPaletteColor.getColor(arrowColor));
					screen.circle((float)W.xScreen(xd),(float)W.yScreen(yd),4);
					screen.circle((float)W.xScreen(xf),(float)W.yScreen(yf),4);
				}
				noClip(); 
			}
		}                  
		public void dashCircle(double xc,double yc,double r, double[] spacingDef)   {
			if(W.preclipCircle(xc,yc,r)) {
				// Clipper
				W.clipGraphPartWindow();        
				noFill(); 
				if(!dashedArc(xc,yc,r,0,PI,spacingDef)) arc((float)(W.xScreen(xc)),(float)(W.yScreen(yc)),
						(float)(2*r*W.echXY),(float)(2*r*W.echXY),0,PI);
				if(highLight) stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphHighLightColor)); 
				else stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphVisuColor));
				if(!dashedArc(xc,yc,r,PI,TWO_PI,spacingDef)) arc((float)(W.xScreen(xc)),(float)(W.yScreen(yc)),
						(float)(2*r*W.echXY),(float)(2*r*W.echXY),PI,TWO_PI);
				if(W.getAttribute(131072))
					arrowArc(xc,yc,r,0,PI,reverse);
				noClip();
			}    
		}
		/**
		 * At angle 0 the tangent points straight up, or straight down when reversed.
		 */
		public VectValue tgteEnd() { 
			if(!reverse) return new VectValue(0,1); 
			return new VectValue(0,-1);
		}
		public VectValue tgteStart() { 
			return tgteEnd();
		}
		public VectValue derivativ(double t) {
			// Scaled by the circumference, so the length of the derivative is 2*PI*r.
			double scale = codedRadius*2*PI;
			if(!reverse) return new VectValue(-Math.sin(t*TWO_PI)*scale,Math.cos(t*TWO_PI)*scale);
			else return new VectValue(Math.sin((1.-t)*TWO_PI)*scale,-Math.cos((1.-t)*TWO_PI)*scale);
		}
		public VectValue tgte(double t) {
			if(!reverse) return new VectValue(-Math.sin(t*TWO_PI),Math.cos(t*TWO_PI));
			else return new VectValue(Math.sin((1.-t)*TWO_PI),-Math.cos((1.-t)*TWO_PI));
		}
		/**
		 * t from 0 to 1 covers one full turn from angle 0; reverse runs it backwards. Example: t =
		 * 0.25 gives (xc, yc+r).
		 */
		public VectValue coordCurve(double t) {
			if(reverse) t = 1.-t;
			return new VectValue(xc+codedRadius*Math.cos(t*TWO_PI),yc+codedRadius*Math.sin(t*TWO_PI));
		}
		/**
		 * Checks the center and the four extreme points; abs keeps this right for a negative
		 * radius.
		 */
		public boolean inFrame(Frame F) {
			if(!F.inFrame(xc,yc)) return false;
			if(!F.inFrame(xc+Math.abs(codedRadius),yc)) return false;
			if(!F.inFrame(xc-Math.abs(codedRadius),yc)) return false;
			if(!F.inFrame(xc,yc+Math.abs(codedRadius))) return false;
			if(!F.inFrame(xc,yc-Math.abs(codedRadius))) return false;
			return true;
		}
	}



}
