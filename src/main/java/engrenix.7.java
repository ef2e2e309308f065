import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PGraphics;

public class engrenix extends PApplet {

	int arrowColor=19;
	Palette GlobalPaletteColor=new Palette(paletteBase);

	static int i=0;

	class Frame {
		VectValue start;
		VectValue end;
		Frame(VectValue P1,VectValue P2)  {
			start=new VectValue(0,0);
			end=new VectValue(0,0);
			this.set(P1,P2);
		}
		public void set(VectValue P1,VectValue P2)  {
			// Sorts the corners so the two points can be given in any order. The bounds are
			// inclusive.
			this.start.set(Math.min(P1.x,P2.x),Math.min(P1.y,P2.y));
			this.end.set(Math.max(P1.x,P2.x),Math.max(P1.y,P2.y));
		}
		public boolean inFrame(VectValue P) {
			if ( (P.x>=start.x)&&(P.x<=end.x)&&
					(P.y>=start.y)&&(P.y<=end.y) )
				return true;
			return false;
		}
		public boolean inFrame(double x,double y) {
			if ( (x>=start.x)&&(x<=end.x)&&
					(y>=start.y)&&(y<=end.y) )
				return true;
			return false;
		}
	}
	String FORMAT_CNC = "%.3f";

	boolean workMode=false;
	int codeG=-1;

	class DoubleValue {
		double v;
		DoubleValue(double va) { v=va; }
		public DoubleValue copy() { return new DoubleValue(v); }
		public void set(double v) { this.v=v; }
		public double get() { return v; }
	}


	PGraphics screen=null;

	class ElemArc extends ElemGraph {
		double xc,yc;
		double codedRadius;
		double aInit, aArc;		// angle de départ et angle sous tendu
		/**
		 * A negative radius is kept in codedRadius and reverses the drawing and CNC direction. The
		 * endpoints use its absolute value, so they always lie on the real circle.
		 */
		ElemArc(double xcenter,double ycenter,double radius,double ad,double af,int sty,long n){
			super();
			xc=xcenter; yc=ycenter;
			codedRadius=radius;
			aInit=ad;
			aArc=af-ad;
			normalizeAngle();
			xd=xc+Math.abs(radius)*Math.cos(aInit);
			yd=yc+Math.abs(radius)*Math.sin(aInit);
			xf=xc+Math.abs(radius)*Math.cos(aInit+aArc);
			yf=yc+Math.abs(radius)*Math.sin(aInit+aArc);
			style=sty;
			type=2;
		}
		ElemArc(VectValue center,double radius,double ad,double af,int sty,long n){
			this(center.x,center.y,radius,ad,af,sty,n);
		}
		/**
		 * Builds the arc counterclockwise from the start point to the end point. The end is only
		 * used for its angle; xf,yf are recomputed on the circle through the start point, so an
		 * end point off that circle is projected onto it. Example: with the start at 3π/2 and the
		 * end at π/2, a becomes 5π/2 and aArc is π.
		 */
		ElemArc(double xc,double yc,double xd,double yd,double xf,double yf,int sty,long n) {
			super(n);
			this.xc=xc; this.yc=yc; this.xd=xd; this.yd=yd;
			codedRadius=dist(xc,yc,xd,yd);
			aInit=Math.atan2(yd-yc, xd-xc);
			while (aInit<0) aInit += (2*PConstants.PI); 
			double a=Math.atan2(yf-yc, xf-xc);
			while (a<0) a += (2*PConstants.PI);
			while (a<aInit) a+=(2*PConstants.PI); 
			aArc=a-aInit;
			normalizeAngle();
			this.xf=this.xc+this.codedRadius*Math.cos(aInit+aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(aInit+aArc);
			style=sty;
			type=2;
		}
		ElemArc(double xc,double yc,double xd,double yd,double xf,double yf,int sty) {
			this(xc,yc,xd,yd,xf,yf,sty,0);
		}
		ElemArc(VectValue center,VectValue start,VectValue end,int sty,long n) {
			super(n);
			this.xc=center.x; this.yc=center.y; this.xd=start.x; this.yd=start.y;
			codedRadius=dist(xc,yc,xd,yd);
			aInit=Math.atan2(yd-yc, xd-xc);
			while (aInit<0) aInit += (2*PConstants.PI); 
			double a=Math.atan2(end.y-yc, end.x-xc);
			while (a<0) a += (2*PConstants.PI);
			while (a<aInit) a+=(2*PConstants.PI); 
			aArc=a-aInit;
			normalizeAngle();
			xf=xc+codedRadius*Math.cos(aInit+aArc);
			yf=yc+codedRadius*Math.sin(aInit+aArc);
			style=sty;
			type=2;
		}
		ElemArc(VectValue center,VectValue start,VectValue end,int sty) {
			this(center,start,end,sty,0);
		}
		public ElemArc copy() {
			// Rebuilt from center, radius and angles rather than from points, so the stored
			// endpoints are recomputed. reverse and W are carried over by hand.
			ElemArc	A=new ElemArc(xc,yc,codedRadius,aInit,aInit+aArc,style,numBlock);
			A.reverse=reverse;
			A.W=this.W;
			return A;
		}
		// pour enveloppe
		public void frame(VectValue min,VectValue max) {
			double x,y;
			final int NBD=8;
			double da=aArc/NBD;
			for (int i=0;i<NBD;i++) {
				x=xc+codedRadius*Math.cos(aInit+i*da);
				y=yc+codedRadius*Math.sin(aInit+i*da);
				if (min.x>x) min.x=x;
				if (min.y>y) min.y=y;
				if (max.x<x) max.x=x;
				if (max.y<y) max.y=y;
			}
		}
		// dxf
		public void dxfWrite(PrintWriter f, long n) {
			f.println("0");
			f.println("ARC");
			this.dxfWriteBaseEntitie(f, n);
			f.append("100\nAcDbCircle\n");
			f.append("10\n"+String.format(Locale.US,"%.6f",xc)+"\n");
			f.append("20\n"+String.format(Locale.US,"%.6f",yc)+"\n");
			f.append("40\n"+String.format(Locale.US,"%.6f",codedRadius)+"\n");
			f.append("100\nAcDbArc\n");
			double ai,af;
			ai=aInit; while (ai>=2*PI) ai-=2*PI; while (ai<0) ai+=2*PI;
			af=aInit+aArc; while (af>=2*PI) af-=2*PI; while (af<0) af+=2*PI;
			f.append("50\n"+String.format(Locale.US,"%.6f",ai*180/PI)+"\n");
			f.append("51\n"+String.format(Locale.US,"%.6f",af*180/PI)+"\n");
		}
		public VectValue getEnd() { 
			if (this.reverse) return new VectValue(xd,yd);
			return new VectValue(xf,yf);
		}
		public VectValue getStart() {
			if (this.reverse) return new VectValue(xf,yf);
			return new VectValue(xd,yd);
		}
		// CNC 
		public void isoWrite(PrintWriter f,Parameters P) {
			if (style==0) {
				// G03 cuts counterclockwise and G02 clockwise. Either reverse or a negative radius
				// flips the choice, and both together cancel out.
				boolean trigo=!this.reverse;
				if (this.codedRadius<0) trigo=!trigo;
				moveCNC(f,P,this.getStart().x,this.getStart().y,false);	// passage en vitesse rapide
				if (!workMode) engage(f,P);
				if (trigo) {
					f.print("G03 ");
					codeG=3;
				} else {
					f.print("G02 ");
					codeG=2;
				}
				f.print("F"+P.Speed+" ");
				f.print("X"+String.format(Locale.US,FORMAT_CNC,this.getEnd().x));
				f.print(" Y"+String.format(Locale.US,FORMAT_CNC,this.getEnd().y));
				f.print(" I"+String.format(Locale.US,FORMAT_CNC,xc-this.getStart().x));
				f.println(" J"+String.format(Locale.US,FORMAT_CNC,yc-this.getStart().y));
				// Records the tool position so the next element knows where the machine stands.
				P.XCourant.v=this.getEnd().x;
				P.YCourant.v=this.getEnd().y;
			} else {
				// les autres styles ne produisent aucun code
				boolean noContinuous=P.CncNoContinuous;
			}
		}
		// infos sur l'element
		public String caracteristics() {
			String res;
			double ai,a;
			ai=aInit;
			a=aArc;
			while (ai>2*PI) ai-=2*PI;
			while (a>2*PI) a-=2*PI;
			res="";
			res=res+"Arc : Center ["+String.format(Locale.US,"%.2f",xc)+";"+String.format(Locale.US,"%.2f",yc)+"] Radius: "+String.format(Locale.US,"%.2f",codedRadius);
			if (reverse)
				res=res+" Ainit: "+String.format(Locale.US,"%.4f",(ai+a)*180/PI)+ "° A: "+String.format(Locale.US,"%.4f",ai*180/PI)+"°";
			else
				res=res+" Ainit: "+String.format(Locale.US,"%.4f",ai*180/PI)+ "° A: "+String.format(Locale.US,"%.4f",(ai+a)*180/PI)+"°";
			return res;
		}
		// affichage
		public void screenDraw() {
			double[] pattern=null;
			boolean running=reverse;
			if (this.codedRadius<0) running=!running;
			pattern=choosePattern(this.style);
			if (pattern!=null) {
				dashArc(xc,yc,codedRadius,aInit,aInit+aArc,pattern,running);
			} else {
				plainArc(xc,yc,codedRadius,aInit,aInit+aArc,running);
			}
		}
		public boolean elemPointed(double x,double y,double precision) {
			double a;
			// An arc with a near-zero sweep is matched against its start point alone.
			if (Math.abs(dist(xc,yc,x,y)-codedRadius)<precision) {	// pour pointer l'arc il faut eviter ceux de rayon infinis
				if (!(Math.abs(aArc)<0.0001f)) {
					a=Math.atan2(y-yc,x-xc);
					if (codedRadius>0) {
						while (a<aInit) a+=(2*PConstants.PI);
						if (a<aInit+aArc) return true;
						else return false;
					} else {
						while (a<aInit+aArc) a+=(2*PConstants.PI);
						double af=aInit+aArc;
						while (af<aInit) af+=(2*PConstants.PI);
						if (a<af) return true;
						else return false;
					}
				} else {
					if (dist(xc+codedRadius*Math.cos(aInit),yc+codedRadius*Math.sin(aInit),x,y)<precision) return true;
				}
			}
			return false;
		}
		public void dashArc(double xc,double yc,double r,double ad,double af,double[] spacingDef,boolean reverse) {
			if (W.preclipArc(xc,yc,r,aInit,aArc)) {
				W.clipGraphPartWindow();
				noFill();
				DoubleValue Ad=new DoubleValue(ad);
				DoubleValue Af=new DoubleValue(af);
				adaptAngles(Ad,Af);
				if (!dashedArc(xc,yc,r,Ad.v,Af.v,spacingDef)) arc((float) W.xScreen(xc),(float) W.yScreen(yc),(float) (2*r*W.echXY),(float) (2*r*W.echXY),(float) Ad.v,(float) Af.v);
				// attribut d'affichage du sens des elements
				if (W.getAttribute(131072)) arrowArc(xc,yc,r,ad,af,reverse);
				noClip();
			}
		}
		// version pointillee, retourne FAUX si la geometrie est trop bizarre pour dessiner l'arc
		public boolean dashedArc(double xc,double yc,double r,double ad,double af,double[] spacingDef) {
			while (af<ad) af+=(2*PConstants.PI);
			// Works on a copy so scaling does not alter the caller's pattern.
			double[] spacing=Arrays.copyOf(spacingDef,spacingDef.length);
			double distance=r*(af-ad)*W.echXY;			// distance theorique sur la longueur reelle de l'arc

			// calcul du nombre de pas sur l'arc
			double patternSize=0;
			for (int i=0;i<spacing.length;i++) patternSize+=spacing[i];
			// Rounds so the pattern repeats a whole number of times, then stretches it to fill the
			// arc exactly. Example: an on-screen length of 100 and a pattern sum of 30 give 3
			// repeats, scaled by 100/90 ≈ 1.11.
			int nbPattern=(int) Math.round(distance/patternSize);
			// The arc is shorter than half a pattern; returning false makes dashArc draw it plain.
			if (nbPattern==0) return false;
			double echPattern=distance/(nbPattern*patternSize);
			// prise en compte de l'echelle of dans spacingDef
			for (int i=0;i<spacing.length;i++) spacing[i]*=echPattern;
			double[] patternAngle=new double[spacing.length];
			// calcul des angles equivalents en arc de cercle
			for (int i=0;i<spacing.length;i++) patternAngle[i]=spacing[i]/(r*W.echXY);
			boolean drawActive=true;
			double afinal;
			double acourant=ad;
			for (int i=0;i<nbPattern;i++) {
				drawActive=true;
				for (int j=0;j<spacing.length;j++) {
					afinal=acourant+patternAngle[j];
					// Dashes and gaps alternate, and every repeat starts with a dash.
					if (drawActive) arc((float) W.xScreen(xc),(float) W.yScreen(yc),(float) (2*r*W.echXY),(float) (2*r*W.echXY),(float) acourant,(float) afinal);
					acourant=afinal;
					drawActive=!drawActive;
				}
			}
			// attribut d'affichage des points de debut et de fin
			if (W.getAttribute(65536)) {
				stroke(color(0,255,0));
				screen.circle((float) W.xScreen(xd),(float) W.yScreen(yd),4);
				screen.circle((float) W.xScreen(xf),(float) W.yScreen(yf),4);
			}
			return true;
		}
		public void plainArcNoClip(double xc,double yc,double r,double ad,double af,boolean reverse) {
			DoubleValue Ad=new DoubleValue(ad);
			DoubleValue Af=new DoubleValue(af);
			adaptAngles(Ad,Af);
			arc((float) W.xScreen(xc),(float) W.yScreen(yc),(float) (2*r*W.echXY),(float) (2*r*W.echXY),(float) Ad.v,(float) Af.v);
			if (W.getAttribute(131072)) arrowArc(xc,yc,r,ad,af,reverse);
		}
		// version pour ELEMARC plein
		public void plainArc(double xc,double yc,double r,double ad,double af,boolean reverse) {
			if (W.preclipArc(xc,yc,r,aInit,aArc)) {
				W.clipGraphPartWindow();
				noFill();
				plainArcNoClip(xc,yc,r,ad,af,reverse);
				// mode debug on affiche les points définissant l'arc
				if (W.getAttribute(65536)) {
					stroke(color(0,255,0));
					screen.circle((float) W.xScreen(xd),(float) W.yScreen(yd),4);
					screen.circle((float) W.xScreen(xf),(float) W.yScreen(yf),4);
				}
				noClip();
			}
		}
		// affiche les fleches
		public void arrowArc(double xc,double yc,double r,double ad,double af,boolean reverse) {
			double a,dx,dy;
			// The arrow sits at the mid-angle point of the arc. Its direction is the mid angle
			// plus π/2, which is tangent to the circle, and reverse turns it by π.
			dx=r*Math.cos((ad+af)/2);
			dy=r*Math.sin((ad+af)/2);
			a=0;
			if (W.invY&&W.invX) {
				dx=xc+dx;
				dy=yc+dy;
				a=(ad+af+PConstants.PI)/2;
			}
			if (W.invY&&(!W.invX)) {
				dx=xc+dx;
				dy=yc+dy;
				a=(PConstants.PI+(ad+af))/2;
			}
			if ((!W.invY)&&(!W.invX)) {
				dx=xc+dx;
				dy=yc+dy;
				a=(ad+af+PConstants.PI)/2;
			}
			if ((!W.invY)&&W.invX) {
				dx=xc+dx;
				dy=yc+dy;
				a=(ad+af+PConstants.PI)/2;
			}
			if (reverse) a+=PConstants.PI;
			pushStyle();
			stroke(GlobalPaletteColor.getColor(arrowColor));
			arrowDrawScreen(dx,dy,a);
			popStyle();
		}
		public ElemArc translate(VectValue T) {
			this.xd+=T.x; this.yd+=T.y;
			this.xf+=T.x; this.yf+=T.y;
			this.xc+=T.x; this.yc+=T.y;
			return this;
		}
		/**
		 * Rotates about the origin rather than the arc's center. The sweep is unchanged.
		 */
		public ElemArc rotate(double a) {
			double ca,sa,nx,ny;
			ca=Math.cos(a); sa=Math.sin(a);
			nx=this.xd*ca-this.yd*sa; ny=this.yd*ca+this.xd*sa; this.xd=nx; this.yd=ny;
			nx=this.xf*ca-this.yf*sa; ny=this.yf*ca+this.xf*sa; this.xf=nx; this.yf=ny;
			nx=this.xc*ca-this.yc*sa; ny=this.yc*ca+this.xc*sa; this.xc=nx; this.yc=ny;
			this.aInit+=a;
			normalizeAngle();
			return this;
		}
		/**
		 * Only the x of the center and the radius are scaled. The endpoints are then rebuilt from
		 * the unchanged angles, so the arc stays circular.
		 */
		public ElemArc stretchX(double stx) {
			this.xc=this.xc*stx;
			this.codedRadius=this.codedRadius*stx;
			this.xd=this.xc+this.codedRadius*Math.cos(this.aInit);
			this.yd=this.yc+this.codedRadius*Math.sin(this.aInit);
			this.xf=this.xc+this.codedRadius*Math.cos(this.aInit+this.aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(this.aInit+this.aArc);
			return this;
		}
		public ElemArc stretchY(double sty) {
			this.yc=this.yc*sty;
			this.codedRadius=this.codedRadius*sty;
			this.xd=this.xc+this.codedRadius*Math.cos(this.aInit);
			this.yd=this.yc+this.codedRadius*Math.sin(this.aInit);
			this.xf=this.xc+this.codedRadius*Math.cos(this.aInit+this.aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(this.aInit+this.aArc);
			return this;
		}
		public ElemArc flip() {
			reverse=!reverse;
			return this;
		}
		public ElemArc symXElem() {
			this.yc=-this.yc;
			// Mirroring swaps the roles of the ends. Example: aInit 0 and aArc π/2 become aInit
			// 3π/2 with the same sweep. flip() then keeps the travel direction consistent with the
			// mirrored geometry.
			this.aInit=PConstants.TWO_PI-this.aInit-this.aArc;
			normalizeAngle();
			this.xd=this.xc+this.codedRadius*Math.cos(this.aInit);
			this.yd=this.yc+this.codedRadius*Math.sin(this.aInit);
			this.xf=this.xc+this.codedRadius*Math.cos(this.aInit+this.aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(this.aInit+this.aArc);
			flip();
			return this;
		}
		public ElemArc symYElem() {
			this.xc=-this.xc;
			// Example: aInit 0 and aArc π/2 become π/2 with the same sweep, covering π/2..π.
			this.aInit=PConstants.PI-this.aInit-this.aArc;
			normalizeAngle(); 
			this.xd=this.xc+this.codedRadius*Math.cos(this.aInit);
			this.yd=this.yc+this.codedRadius*Math.sin(this.aInit);
			this.xf=this.xc+this.codedRadius*Math.cos(this.aInit+this.aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(this.aInit+this.aArc);
			flip();
			return this;
		}
		/**
		 * Keeps both aInit and aArc in [0, 2π). A full turn therefore collapses to aArc 0. For
		 * example, ad 0 and af 2π give an empty arc.
		 */
		public void normalizeAngle() {
			while (aInit<0) aInit+=PConstants.TWO_PI;
			while (aInit>=PConstants.TWO_PI) aInit-=PConstants.TWO_PI;
			while (aArc<0) aArc+=PConstants.TWO_PI;
			while (aArc>=PConstants.TWO_PI) aArc-=PConstants.TWO_PI;
		}
		// montage
		public VectValue tgteEnd() {
			if (!reverse) return new VectValue(Math.sin(aInit+aArc),-Math.cos(aInit+aArc));
			else return new VectValue(Math.sin(aInit),-Math.cos(aInit));
		}
		public VectValue tgteStart() {
			if (!reverse) return new VectValue(Math.sin(aInit+aArc),-Math.cos(aInit+aArc));
			else return new VectValue(Math.sin(aInit),-Math.cos(aInit));
		}
		public VectValue tgte(double t) {
			if (!reverse) return new VectValue(-Math.sin(aInit+t*aArc),Math.cos(aInit+t*aArc));
			else {
				return new VectValue(Math.sin(aInit+(1-t)*aArc),-Math.cos(aInit+(1-t)*aArc));
			}
		}
		public VectValue derivativ(double t) {
			// The speed along t equals sweep times radius, which is the derivative of coordCurve.
			double a=aArc*codedRadius;
			if (!reverse) return new VectValue(-Math.sin(aInit+t*aArc)*a,Math.cos(aInit+t*aArc)*a);
			else return new VectValue(Math.sin(aInit+(1-t)*aArc)*a,-Math.cos(aInit+(1-t)*aArc)*a);
		}
		public VectValue coordCurve(double t) {
			if (reverse) t=1-t;
			return new VectValue(xc+codedRadius*Math.cos(aInit+aArc*t),yc+codedRadius*Math.sin(aInit+aArc*t));
		}
		public boolean inFrame(Frame F) {
			final int NBP=4;
			// Tests only 4 points from aInit up to three quarters of the sweep; the end point is
			// not checked.
			double da=aArc/NBP;
			double a=aInit;
			for (int i=0;i<NBP;i++) {
				if (!F.inFrame(xc+Math.abs(codedRadius)*Math.cos(a),yc+Math.abs(codedRadius)*Math.sin(a))) return false;
				a+=da;
			}
			return true;
		}
	}


}
