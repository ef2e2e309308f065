import java.io.PrintWriter;
import java.util.Locale;

import processing.core.PApplet;

public class engrenix extends PApplet {

    int arrowColor=19;
    Palette GlobalPaletteColor=new Palette(paletteBase);

    boolean workMode=false;
    Parameters param=null;

    static int i;

    class Frame {
        VectValue start, end;

    	/**
    	 * The frame owns its own start and end objects, because set() writes into them rather than
    	 * keeping P1 or P2.
    	 */
    	Frame(VectValue P1, VectValue P2) {
    		start=new VectValue(0,0);
    		end=new VectValue(0,0);
    		set(P1, P2);
    	}

        /**
         * Corners are normalised: start gets the minimum and end the maximum on each axis,
         * whatever the argument order. For example, (5,1) and (2,4) give start (2,1) and end
         * (5,4).
         */
        public void set(VectValue P1, VectValue P2) {
            start.set(Math.min(P1.x,P2.x), Math.min(P1.y,P2.y));
            end.set(Math.max(P1.x,P2.x), Math.max(P1.y,P2.y));
        }

        /**
         * Bounds are inclusive, so a point on an edge counts as inside.
         */
        public boolean inFrame(VectValue P) {
    		if ((P.x>=start.x)&&(P.x<=end.x)&&(P.y>=start.y)&&(P.y<=end.y))
    		    return true;
    		else
    			return false;
    	}
        public boolean inFrame(double x, double y) {
            if ((x >= start.x) && (x <= end.x) && (y >= start.y) && (y <= end.y))
                return true;
            else
                return false;
        }
    }

	/**
	* Base object for the main windows
	* Manage the windows hierarchy
	*/
	public class WindowBase extends ObjectGraph {
	    // type : 0x10000: Drawing Area
		protected int dx, dy;		// eventual differential of the graphic system against the usual Processing system

		protected WindowBase brother;
		protected WindowBase son;
	  	protected WindowBase father;
		// Position of the element from the initial element
	    public int getAbsoluteYPosition() {
	        if (father != null)
	            return father.getAbsoluteYPosition() + posY ;
	        else
	            return posY;
	    }
	    public int getAbsoluteCenterXPosition() { return getAbsoluteXPosition() + sizeWinX/2; }
	    public int getAbsoluteCenterYPosition() { return getAbsoluteYPosition() + (sizeWinY+dy-dx)/2; }
	    /**
	     * start position of the area
	     * @return screen coordonates
	     */
	    public VectIntValue getAbsoluteUpperLeftPosition() {
	       if (father == null)
	    	   return new VectIntValue(posX, posY);
	       else
	       {
	    	   return father.getAbsoluteUpperLeftPosition().translate(posX,posY);
	       }
	   }
	    public VectIntValue getAbsoluteCenterGraphPosition() {
            // Unlike getAbsoluteCenterYPosition, this rounds the half height. With sizeWinY 101
            // and dy, dx 0, it gives 51 where the integer version gives 50.
            return getAbsoluteUpperLeftPosition().translate(sizeWinX/2, Math.round((sizeWinY+dy-dx)/2f));
        }
	    /**
         * start position of the graphic
         * @return screen coordonates
         */
        public VectIntValue getAbsoluteGraphUpperLeftPosition() {
           if (father == null)
               return new VectIntValue(posX, posY);
           else
           {
               // The dx, dy offset is added only below a father; a root returns its plain
               // position.
               return father.getAbsoluteUpperLeftPosition().translate(posX + dx, posY + dy);
           }
       }
		public void normalLight() {
			// generic procedure
			if(brother!=null) brother.normalLight();
			if(son!=null) son.normalLight();
		}
		public void setGraphCenter(GeneralParameter GP) {
	    	// center the element
	    	posX += GP.sizeWinX/2 - sizeWinX/2 - getAbsoluteXPosition();
	    	posY += GP.sizeWinY/2 - sizeWinY/2 - getAbsoluteYPosition();
	    }
	    public boolean dxfPrint(String file) {  return false; }
	    /**
	     * Depth-first search. A drawing area (type 0x10000) ends the descent with its own result;
	     * otherwise sons are tried before brothers, stopping at the first true.
	     */
	    public boolean dxfWrite(String file) {
			if (type==0x10000)
			    return dxfPrint(file);
		    if (son != null) { if(son.dxfWrite(file)) return true; }
		    if (brother != null) return brother.dxfWrite(file);
			return false;
		}

	    public boolean isoPrint(String file, Parameters P) { return false; }
	    /**
	     * Same traversal as dxfWrite, ending at the first drawing area that reports true.
	     */
	    public boolean isoWrite(String file, Parameters P) {
			if (type==0x10000)
			    return isoPrint(file, P);
		    if (son != null) { if(son.isoWrite(file, P)) return true; }
		    if (brother != null) return brother.isoWrite(file, P);
			return false;
		}

	    // propagate the element to the drawing areas
	    public void addElemChain(ElemGraph E) {
			if (son != null) son.addElemChain(E);
			if (brother != null) brother.addElemChain(E);
			if (type==0x10000) { ((WindowCao)this).addElem(E); }
		}
	    public void delAllElem() {  
			if (son != null) son.delAllElem();
			if (brother != null) brother.delAllElem();
			if (type==0x10000) { ((WindowCao)this).delAllElemGraph(); }
		}
	    public void killComponent() {
			if (son != null) son.killComponent();
			if (brother != null) brother.killComponent();
			if (type==0x10000) { ((WindowCao)this).delAllSelectedElemGraph(); }
		}
	    public void invComponent() {
			if (son != null) son.invComponent();
			if (brother != null) brother.invComponent();
			if (type==0x10000) { ((WindowCao)this).invAllSelectedElemGraph(); }
		}
	    public void flipComponent() {
			if (son != null) son.flipComponent();
			if (brother != null) brother.flipComponent();
			if (type==0x10000) { ((WindowCao)this).flipAllSelectedElemGraph(); }
		}
	    public void chainEntities() {
			if (son != null) son.chainEntities();
			if (brother != null) brother.chainEntities();
			if (type==0x10000) { ((WindowCao)this).chainFromSelectedElemGraph(); }
		}

	}

	/**
	 * Polygonal line
	 * @see ElemBezier
	 */
	class ElemPoly extends ElemGraph {
		private double X[], Y[];
		private int nbPoints=0;

		/**
		 * The coordinates are copied, so later changes to the caller's arrays do not reach this
		 * polyline.
		 */
		ElemPoly(double x[], double y[], int sty) {
		    super();

		    if ( x.length != y.length ) {
		        throw new IllegalArgumentException("X and Y arrays must have the same length");
		    }
			nbPoints = min(x.length, y.length);
			X = new double[nbPoints];
			Y = new double[nbPoints];

		    for (int i = 0; i < nbPoints; i++) {
		        X[i] = x[i];
				Y[i] = y[i];
		    }
		    style=sty;
		    type=5;
		}

		ElemPoly(VectValue P[], int sty) {
            super();

            nbPoints=P.length;
            X = new double[nbPoints];
            Y = new double[nbPoints];
            style=sty;
            suiv=null;
            prec=null;
            type=5;
            
            // store
            for (int i = 0; i < nbPoints; i++) {
                X[i] = P[i].x;
                Y[i] = P[i].y;
            }
        }

		// copy
		@Override
		public ElemPoly copy() {
			// The copy goes through the array constructor, so it gets its own coordinate arrays;
			// reverse and W are carried over.
			ElemPoly P=new ElemPoly(X, Y, style);
			P.reverse=reverse;
			P.W=W;
			return P;
		}

		@Override
		public VectValue getStart() {
			if(nbPoints>0)
				return new VectValue(X[0],Y[0]);
			else
				return null;
		}
		@Override
		public VectValue getEnd() {
			if (nbPoints>0)
				return new VectValue(X[nbPoints-1],Y[nbPoints-1]);
			else
				return null;
		}
		/**
		 * Tangent at the end
		 * @return normalized vector, or null for error
		 */
		@Override
		public VectValue tgteEnd() {
			// pointe the closer element
			double d;
			// Reads two neighbouring vertices, so at least two points are needed. A segment
			// shorter than 0.0001 gives null rather than dividing by near zero.
			if (!reverse) 
				d=dist(X[nbPoints-1],Y[nbPoints-1],X[nbPoints-2],Y[nbPoints-2]);
			else
				d=dist(X[0],Y[0],X[1],Y[1]);

			if (d>0.0001f) 
				if (!reverse) 
					return new VectValue((X[nbPoints-1]-X[nbPoints-2])/d,(Y[nbPoints-1]-Y[nbPoints-2])/d);
				else
					return new VectValue((X[0]-X[1])/d,(Y[0]-Y[1])/d);
			else
				return null;
		}
		/**
		 * Tangente at the beginning
		 * @return normalized vector, or null for error
		 */
		@Override
		public VectValue tgteStart() {
			// pointe the closer element
			double d;
			if (reverse)
				d=dist(X[nbPoints-1],Y[nbPoints-1],X[nbPoints-2],Y[nbPoints-2]);
			else
				d=dist(X[0],Y[0],X[1],Y[1]);

			if (d>0.0001f) 
				if (reverse)
					return new VectValue((X[nbPoints-1]-X[nbPoints-2])/d,(Y[nbPoints-1]-Y[nbPoints-2])/d);
				else
					return new VectValue((X[0]-X[1])/d,(Y[0]-Y[1])/d);
			else
				return null;
		}
		
		// Length
		public double length() {
			// Sum of the segment lengths: (0,0), (3,4), (3,10) gives 5 + 6 = 11.
			double l = 0;
			if (nbPoints < 2)
				return 0;
			for (int i=0; i<nbPoints-1; i++)
				l += dist(X[i], Y[i], X[i+1], Y[i+1]);
			return ( l );
		}
		
        /**
         * @param t (0..1)
         */
        @Override
        public VectValue derivativ(double t) {
			// t (0..1)  longueur relative sur la courbe
			if ( nbPoints < 2 )
				return null;
			double l = 0, lc = 0, lElem = 0;
			l = length();
			int i = 0;

			if (!reverse) {
				for (lc = 0 ; i < nbPoints - 2 && lc < t*l  ; lc += lElem, i++) {
					lElem = dist(X[i], Y[i], X[i+1], Y[i+1]);
				}
				if (lElem > 0)
					return new VectValue((double) (X[i+1]-X[i])*l/lElem, (double) (Y[i+1]-Y[i])*l/lElem);

			}
			else {  // reverse
				for (lc = 0, i = nbPoints-1 ; i > 0 && lc < t*l  ; lc += lElem, i--) {
					lElem = dist(X[i], Y[i], X[i+1], Y[i+1]);
				}
				if (lElem > 0)
					return new VectValue((double) (X[i]-X[i+1])*l/lElem, (double) (Y[i]-Y[i+1])*l/lElem);
			}

			return null;
		}
        @Override
        public VectValue tgte(double t) {
            // Null when there is no derivative or it cannot be normalised.
            VectValue res=derivativ(t);
            if ((res!=null)&&res.normalize())
                return res;
            return null;
        }


		public void drawPoly() {
			if (nbPoints<=1) return;
			
			VectValue PointCourant, Pointp1;
			
			PointCourant = new VectValue(X[0], Y[0]);

			// no arrow on the single segments
			boolean arrowFlagSto=W.getAttribute(0x20000);
			W.resetAttributeNoAction(0x20000);

			for (int i=1; i<nbPoints; i++) {
				Pointp1=PointCourant.copy();
				PointCourant = new VectValue(X[i], Y[i]);
				ElemLine L=new ElemLine(Pointp1.x, Pointp1.y, PointCourant.x, PointCourant.y, style);
				L.W=W;
				L.screenDraw();
			}

	        if (arrowFlagSto)
	        	W.setAttributeNoAction(0x20000);
			// arrows
	        if ( W.getAttribute(0x20000) && (nbPoints > 1 ) ) {
	            // Drawing is clipped to the graph part only while the arrow is drawn.
	            W.clipGraphPartWindow();
	            // retrave middlepoint
	            VectValue pm1 = null, p0 = null, p1 = null;
	            int I;
	            // With an even count the arrow sits halfway between the two central vertices: 4
	            // points give I=2, between vertices 1 and 2. With an odd count it sits on the
	            // central vertex: 5 points give vertex 2, pointing from vertex 1 to vertex 3.
	            if ( (I=(nbPoints/2))*2 == nbPoints ) { // even
	                pm1 = new VectValue(X[I-1], Y[I-1]);
	                p1 = new VectValue(X[I], Y[I]);
	                p0 = new VectValue((pm1.x + p1.x)/2,(pm1.y + p1.y)/2);
	            }
	            else {    // uneven
	                pm1 = new VectValue(X[I-1], Y[I-1]);
	                p1 = new VectValue(X[I+1], Y[I+1]);
	                p0 = new VectValue(X[I], Y[I]);
	            }
	            pushStyle();
	            stroke(GlobalPaletteColor.getColor(arrowColor));
	            // The arrow direction turns round when the polyline is reversed.
	            if (!reverse) {
	                arrowDrawScreen(p0.x, p0.y, Math.atan2(p1.y - pm1.y, p1.x - pm1.x));
	            }
	            else {
	                arrowDrawScreen(p0.x, p0.y, Math.atan2(pm1.y - p1.y, pm1.x - p1.x));
	            }
	            popStyle();
	            noClip();
	        }
	    }

		@Override
		public void screenDraw() {
		    drawPoly();
		}
		
        @Override
        public void isoWrite(PrintWriter f, Parameters P) {
			if (nbPoints==0) 
				return;

			// Style 0 writes plain moves. Other styles are written only when CncNoContinuous is
			// set; otherwise nothing is output.
			if (style == 0) {
				moveCNC( f, P, getStart().x, getStart().y, false);
				if (!workMode)
					    // first point
					    engage( f, P);
				// p is fed back into each call, so the pattern carries on across vertices instead
				// of restarting at each one.
				double p=0;
                double[] pat=choosePattern(style);
				for (int i=1; i<nbPoints; i++) {
					double x,y;
					// When reversed, the vertices are sent from last to first.
					if (!reverse) {
						x=X[i];
						y=Y[i];
					} else {
						x=X[nbPoints-i-1];
						y=Y[nbPoints-i-1];
					}
					if (style == 0) {
						moveCNC( f, P, x, y, true );
					} else {
					    p=moveCNCWithPattern(f, param, pat, x, y, p);
					}
				}
				// remove ending point
				moveCNC( f, P, getEnd().x, getEnd().y, false);
			}
			else if (P.CncNoContinuous) {
				moveCNC( f, P, getStart().x, getStart().y, false);
				if (!workMode)
					    // first point
					    engage( f, P);
				double p=0;
                double[] pat=choosePattern(style);
				for (int i=1; i<nbPoints; i++) {
					double x,y;
					if (!reverse) {
						x=X[i];
						y=Y[i];
					} else {
						x=X[nbPoints-i-1];
						y=Y[nbPoints-i-1];
					}
				    p=moveCNCWithPattern(f, param, pat, x, y, p);
				}
				// remove ending point
				moveCNC( f, P, getEnd().x, getEnd().y, false);
			}
		}

		@Override
		public void dxfWrite(PrintWriter f, long n) {
			if (nbPoints==0) return;

			//dxf LWPOLYLINE
			f.println("0");
			f.println("LWPOLYLINE");
			dxfWriteBaseEntitie(f, n);
			
			// DXF group codes: 90 is the vertex count, 70 with value 0 means an open polyline, and
			// 43 is the constant width. Each vertex takes codes 10, 20 and 30.
			f.append("100\nAbcdPolyline\n");
			f.append(new StringBuilder("90\n  ").append(nbPoints).append("\n").toString());
			f.append("70\n  0\n");
			f.append("43\n  0\n");
			
			for (int i=0; i<nbPoints; i++) {
				// Locale.US keeps a dot as the decimal separator whatever the default locale is.
				f.append(new StringBuilder("10\n").append(String.format(Locale.US, "%.6f", X[i])).append("\n").toString());
				f.append(new StringBuilder("20\n").append(String.format(Locale.US, "%.6f", Y[i])).append("\n").toString());
				f.append("30\n  0\n");
			}
		}
		
		@Override
		public void frame(VectValue min, VectValue max) {
			// An empty polyline leaves min and max untouched.
			if (nbPoints == 0)
				return;

			min.x = X[0];
			min.y = Y[0];
			max.x = X[0];
			max.y = Y[0];

			for (int i=1; i<nbPoints; i++) {
				min.x = Math.min(min.x, X[i]);
				min.y = Math.min(min.y, Y[i]);
				max.x = Math.max(max.x, X[i]);
				max.y = Math.max(max.y, Y[i]);
			}
		}
		
		@Override
		public boolean elemPointed(double x, double y, double precision) {
			// Hit testing is delegated segment by segment to an ElemLine sharing the same W.
			if (nbPoints<=1) return false;
			
			VectValue PointCourant, Pointp1;
			
			PointCourant = new VectValue(X[0], Y[0]);

			for (int i=1; i<nbPoints; i++) {
				Pointp1=PointCourant.copy();
				PointCourant = new VectValue(X[i], Y[i]);
				ElemLine l=new ElemLine(Pointp1.x, Pointp1.y, PointCourant.x, PointCourant.y, style);
				l.W=W;
				if (l.elemPointed(x,y,precision)) {
					return true;
				}
			}
			return false;
		}
		
		@Override
		public String caracteristics() {
			if (nbPoints==0)
				return "Polyline: empty";

			return String.format(Locale.US, "Polyline: [%+.2f;%+.2f] -> [%+.2f;%+.2f]; %d segments", getStart().x, getStart().y, getEnd().x, getEnd().y, nbPoints-1);
		}

		/**
		 * Each call copies both arrays to grow them by one; the return value is the new vertex
		 * count.
		 */
		public int addVertex(double x, double y) {
			double t[];
			t=new double[nbPoints+1];
			System.arraycopy(X, 0, t, 0, nbPoints);
			X=t;
			t=new double[nbPoints+1];
			System.arraycopy(Y, 0, t, 0, nbPoints);
			Y=t;
			X[nbPoints]=x;
			Y[nbPoints]=y;
			nbPoints++;
			return nbPoints;
		}
		public int addVertex(VectValue p) {
			return addVertex(p.x, p.y);
		}
		/**
		 * An index out of range gives null.
		 */
		public VectValue getVertex(int n) {
			if (n>=0 && n < nbPoints)
				return new VectValue(X[n], Y[n]);
			return null;
		}
		
		public ElemBezier polyToBezier(int style) {
			return aproximateBezier(X, Y, style);
		}
		// Geometry
		@Override
        public ElemPoly translate(VectValue T) {
			for (int i=0; i<nbPoints; i++) {
				X[i] += T.x;
				Y[i] += T.y;
			}
			return this;
		}
		@Override
        public ElemPoly rotate(double a) {
			// Rotation about the origin by a radians: (1,0) rotated by pi/2 becomes (0,1).
			double ca = Math.cos(a);
			double sa = Math.sin(a);
			for (int i=0; i<nbPoints; i++) {
			    double nx = X[i] * ca - Y[i] * sa;
			    double ny = Y[i] * ca + X[i] * sa;
				X[i] = nx;
				Y[i] = ny;
			}
			return this;
		}
		@Override
        public ElemPoly stretchX(double stx) {
			for (int i=0; i<nbPoints; i++) {
				X[i] *= stx;
			}
			return this;
		}
		
		@Override
        public ElemPoly stretchY(double sty) {
			for (int i=0; i<nbPoints; i++) {
				Y[i] *= sty;
			}
			return this;
		}
		
		@Override
        public ElemPoly flip() {
			double tx;

			// Reverses the vertex order in place; with an odd count the middle vertex stays where
			// it is.
			for(int i=0; i<nbPoints/2; i++) {
				int j=nbPoints-i-1;
				tx = X[i];
				X[i] = X[j];
				X[j] = tx;
				double ty = Y[i];
		        Y[i] = Y[j];
		        Y[j] = ty;
			}
			return this;
		}
		@Override
        public ElemPoly symXElem() {
			for (int i=0; i<nbPoints; i++) {
				Y[i] = -Y[i];
			}
			return this;
		}
		
		@Override
        public ElemPoly symYElem() {
			for (int i=0; i<nbPoints; i++) {
				X[i] = -X[i];
			}
			return this;
		}
		
		@Override
		public boolean inFrame(Frame F) {
			// Inside only if every vertex is inside; an empty polyline counts as inside.
			for (int i=0; i<nbPoints; i++) {
				if(!F.inFrame(X[i],Y[i]))
					return false;
			}
			return true;
		}
		
        private ElemBezier aproximateBezier(double[] x2, double[] y2, int style) {
			return new ElemBezier(x2, y2, style);
        }

	};

}
