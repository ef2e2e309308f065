import java.io.PrintWriter;

import processing.core.PApplet;

public class engrenix extends PApplet {

  int arrowColor = 9 + 10;
  Palette GlobalPaletteColor = new Palette(paletteBase);

  static int i = 0;

  class Frame {

	  VectValue start = new VectValue(0.,0.);
	  VectValue end   = new VectValue(0.,0.);
	
	  Frame( VectValue P1, VectValue P2 ){ set( P1, P2 ); }
	  public void set( VectValue P1, VectValue P2 ){
	    start.set( Math.min( P1.x, P2.x ), Math.min( P1.y, P2.y ) );
	    end.set(   Math.max( P1.x, P2.x ), Math.max( P1.y, P2.y ) );
	  }
	
	  public boolean inFrame( VectValue P ){
	    if( P.x >= start.x && P.x <= end.x
	     && P.y >= start.y && P.y <= end.y ) return true; else return false;
	  }
	
	  public boolean inFrame( double x, double y ){
	    if(   x >= start.x &&   x <= end.x
	       && y >= start.y   && y <= end.y ) return true; else return false;
	  }
  }

  NumericalConst NumConst = new NumericalConst();

  
  class DoubleValue {
    
    double v ;
    DoubleValue(double va ){ v = va; };
    public DoubleValue copy(){ DoubleValue D = new DoubleValue((double)v); return D; }

    public void set( double v ){ this.v=v; }
    public double get(){ return v; }
  }

  // la structure de base Graphique en base chainee
  class ElemGraph {
    
    int type ;
    int style = 0;
    ElemGraph suiv = null;
    ElemGraph prec = null;
    boolean reverse = false;
    boolean highLight = false;
    WindowDraw W = null;
    long numBlock = 0;
    double xd = 0., yd = 0., xf = 0., yf = 0.;

    ElemGraph(){ this(0); }
    ElemGraph( long n ){ suiv = null; prec = null; numBlock=n; }

    public ElemGraph copy(){
      ElemGraph E = new ElemGraph();
      E.type = type;
      E.style = this.style;
      E.reverse = this.reverse;  E.highLight = this.highLight;
      E.numBlock = this.numBlock;
      E.W = this.W;
      return E;
    }

    public void setContext( WindowDraw Win ){ W = Win; }
    public void setContextChain( WindowDraw Win ){
      ElemGraph E;
      for( E=this; E != null; E = E.suiv ){ E.setContext( Win ); }
    }

    public ElemGraph addElem( ElemGraph E ){
    	
      if( E!=null ){
    	  
        ElemGraph Es;

        boolean ok = true;
        switch( E.type ){
          // Lines whose length is at or below the tolerance are dropped, and null is returned
          // instead of E.
          case 1 : // ligne : on ignore les segments de longueur nulle
            ok = distPointPoint( ((ElemLine)E).getStart(),
                                 ((ElemLine)E).getEnd() ) > 9.999999747378752e-05;
            break;
	      default : break;
        }

        if( ok ) {
          // Walks from this to the tail on every call, so building n elements costs O(n²).
          for( Es=this; Es.suiv != null; Es = Es.suiv ){};
          Es.suiv = E;
          E.prec = Es;
          
          E.setContextChain( W );
          // The appended element takes this element's block number, whatever it had before.
          E.numBlock = numBlock;
          
          return E;
        }
      }
      return null;
    }


    /**
     * Splices the whole chain that starts at E between this and its old successor. E's chain must
     * end with a null suiv, or the tail search never ends.
     */
    public void insertChainElement( ElemGraph E ){
      if( E != null ){
        ElemGraph Esto = suiv;
        suiv = E;
        E.prec = this;
        ElemGraph E2;
          for( E2=E; E2.suiv != null; E2 = E2.suiv );
          E2.suiv = Esto;
          if( Esto != null ) Esto.prec = E2;
          E.setContextChain( W );
      }
    }

  /**
   * Only relinks the neighbours. A holder of E as head, such as depart, is not updated.
   */
  public void removeElem( ElemGraph E ){
    if( E!=null ){
      if( E.prec != null ) E.prec.suiv = E.suiv;
      if( E.suiv != null ) E.suiv.prec = E.prec;
      E.suiv = null;
      E.prec = null;
    }
  }
  public void suicide(){ removeElem( this ); }
  /**
   * The base version zeroes both corners, so frameAll over plain elements ends with (0,0)-(0,0).
   */
  public void frame( VectValue min, VectValue max ){ min.x=0.; min.y = 0.; max.x = 0.; max.y = 0.; }

  public void frameAll( VectValue min, VectValue max ){
    ElemGraph E;
    for( E=this; E!= null; E=E.suiv ) E.frame( min, max );
  }
  public void dxfWrite( PrintWriter f, long n ){  }
  
  /**
   * DXF group codes: 5 is the handle in uppercase hex (n = 255 gives "FF"), 100 is the subclass
   * marker, 8 is layer "0", 6 is the linetype from style, 62 = 256 is colour BYLAYER, and 370 = -1
   * is lineweight BYLAYER.
   */
  public void dxfWriteBaseEntitie( PrintWriter f, long n ){
	    f.append( "5\n"+Long.toHexString( n ).toUpperCase()+"\n" );
	    
	    f.append( "100\nAcDbEntity\n" );
	    f.append( "8\n0\n" );
	    
	    f.println("6");
	    switch( style ){
	      case 1 : f.println("CENTER"); break;
	      case 2 : f.println("DASHED"); break;
	      default : f.println("CONTINUOUS"); break;
	    }
	    
	    f.append( "62\n256\n" );
	    f.append( "370\n-1\n" );
  }
  
  public void isoWrite( PrintWriter f, Parameters P ){  }
  public void reverse(){ reverse = !reverse; }
  public String caracteristics(){ return new String( "" ); }
  public void screenDraw(){  }
  public boolean elemPointed( double x, double y, double precision ){ return false; }

  /**
   * Start and end swap when reverse is set. Fresh vectors are returned, so changing them leaves
   * the element untouched.
   */
  public VectValue getEnd(){
    if( !reverse ) return new VectValue( xf, yf );
         else     return new VectValue( xd, yd );
  }
  public VectValue getStart(){
    if( !reverse ) return new VectValue( xd, yd );
         else     return new VectValue( xf, yf );
  }

  public void arrowDrawScreen( double x, double y, double a  ){

    double xsc = W.xScreen(x);
    double ysc = W.yScreen(y);
    
    // Mirrors the direction for inverted axes. With both inverted, a becomes π + a.
    if( W.invY ) a = -a;
    if( W.invX ) a = (float)Math.PI - a;
    VectValue p[] = new VectValue[3];
    double s=10.;
    // A triangle with its tip at (s/2, 0), pointing along +x before rotation, sized in screen
    // units.
    p[0] = new VectValue(       s/2. , 0.    );
    p[1] = new VectValue( -s/2., s/2. );
    p[2] = new VectValue(-s/2., -s/2. );

    double ca = Math.cos( a );
    double sa = Math.sin( a );

    for( int i=0; i < 3; i++ ){
      double xs = p[i].x;
      double ys = p[i].y;
      p[i].x = xs*ca - ys*sa + xsc;
      p[i].y = xs*sa + ys*ca + ysc;
    }
    line((float)p[0].x,(float)p[0].y,(float)p[1].x,(float)p[1].y);
    line((float)p[1].x,(float)p[1].y,(float)p[2].x,(float)p[2].y);
    line((float)p[2].x,(float)p[2].y,(float)p[0].x,(float)p[0].y);
  }

  public void arrowArc(
    double xc, double yc, double r,
    double ad, double af,
    boolean reverse
  ){
    // The arrow sits at the arc's middle angle. Adding π/2 gives the tangent for increasing angle,
    // and reverse turns it round.
    double dx = r*Math.cos((ad+af)/2.);
    double dy = r*Math.sin((ad+af)/2.);
    double a = (ad+af)/2. + (float)Math.PI/2.;
    if( reverse ) a += (float)Math.PI;
    pushStyle();
     stroke(GlobalPaletteColor.getColor(arrowColor));
     arrowDrawScreen( xc + dx, yc + dy, a  );
    popStyle();
  }

  /**
   * Remaps arc angles when axes are inverted. Negating swaps which bound is lower, so start and
   * end are exchanged: Ad = 0, Af = π/2 under invY becomes Ad = -π/2, Af = 0.
   */
  public void adaptAngles(
    DoubleValue Ad,
    DoubleValue Af
  ){
    if( W.invY ) {
      if( !W.invX ){
        double temp = Ad.v;
        Ad.v = -Af.v;
        Af.v = -temp;
      } else {
        Ad.v = (float)Math.PI + Ad.v;
        Af.v = (float)Math.PI + Af.v;
      }
    } else { // Y non inverse
      if( W.invX ){
        double temp = Ad.v;
        Ad.v =  (float)Math.PI - Af.v;
        Af.v =  (float)Math.PI - temp;
      }
    }
  }

  public void drawArrow( double x, double y, double a  ){
    if( W.invY ) a = -a;
    if( W.invX ) a = (float)Math.PI - a;
    W.clipGraphPartWindow();
    translateSave( x, y );
    rotate(-a+(float)Math.PI/2.);
      double s = 10.;
      line(0.f,0.f,(float)(s/2.),(float)-s);
      line((float)(s/2.),(float)-s,(float)(-s/2.),(float)-s);
      line((float)(-s/2.),(float)-s,0.f,0.f);
    rotate(a-(float)Math.PI/2.);
    translateSave( -x, -y );
    noClip();
  }

  public ElemGraph translate(  VectValue T  ){  return this; }
  public ElemGraph translate( double x, double y ){ return translate( new VectValue( x, y )); }
  public ElemGraph rotate( double a ){ return this; }
  public ElemGraph stretchX( double stx ){ return this; }
  public ElemGraph stretchY( double sty ){ return this; }
  public ElemGraph symXElem(){ return this; }
  public ElemGraph symYElem(){ return this; }
  /**
   * Mirror about the line through the origin at angle a: rotate it onto X, mirror, rotate back.
   */
  public ElemGraph symAngleElem( double a ){ rotate(-a); symXElem(); rotate(a); return this; }
  public ElemGraph zoom( double e ){ stretchX( e ); stretchY( e ); return this; }

  /**
   * Scale about C by moving C to the origin, scaling, then moving back. The order matters.
   */
  public ElemGraph zoom( VectValue C, double e ){
    translate( new VectValue( -C.x, -C.y ) );
    zoom( e );
    translate( new VectValue( C.x, C.y ) );
    return this;
  }

  public ElemGraph rotate( VectValue C, double a ){
    translate( new VectValue( -C.x, -C.y ) );
    rotate(a);
    translate( new VectValue( C.x, C.y ) );
    return this;
  }

  public ElemGraph flip(){ return this; }

  public VectValue tgteEnd(){ return null; }
  public VectValue tgteStart(){ return null; }
  public VectValue tgte( double t ){ return null; }
  public VectValue derivativ( double t ){ return null; }
  public VectValue coordCurve( double t ){ return null; }

  /**
   * With s false every element is moved; with s true only highlighted ones are.
   */
  public void translateSelected( boolean s, double x, double y ){
    ElemGraph E;
    for( E = this; E != null; E = E.suiv ) if( (s && E.highLight) || !s ) E.translate( x, y );
  }

  public void translateSelected( boolean s, VectValue T ){
    ElemGraph E;
    for( E = this; E != null; E = E.suiv ) if( (s && E.highLight) || !s ) E.translate( T );
  }

  public void rotateSelected( boolean s, double a ){
    ElemGraph E;
    for( E = this; E != null; E = E.suiv ) if( (s && E.highLight) || !s ) E.rotate( a );
  }

  public void rotateSelected( boolean s, VectValue C, double a  ){
    ElemGraph E;
    for( E = this; E != null; E = E.suiv ) if( (s && E.highLight) || !s ) E.rotate( C, a );
  }

  @Override
  public void finalize(){ }

  public boolean inFrame( Frame F ){ return false; }


  public VectValue getEndChainPoint(){
    ElemGraph E;
    for( E = this; E.suiv != null; E = E.suiv );
    return E.getEnd();
  }

  public VectValue getStartChainPoint(){
    ElemGraph E;
    // Walks backwards, so the result is the start of the whole chain even when called on an inner
    // element.
    for( E = this; E.prec != null; E = E.prec );
    return E.getStart();
  }

  /**
   * Recursion depth equals the number of elements after this one.
   */
  public void debugVisu(){
    println( new Object[]{ "type ", type, " debut [", getStart().x, ",", getStart().y,
                           "]=>[", getEnd().x, ",", getEnd().y, ']' } );
    if( suiv != null ) suiv.debugVisu();
  }
  

}
  
  

  class EngBase {
    
    ElemGraph depart = null;
    long numBlock = 0;
    EngBase( ){ numBlock = NumConst.nextBlock(); depart=null; }

    /**
     * Returns the head of the chain, not E. The first element becomes the head without going
     * through the zero-length filter.
     */
    public ElemGraph addElem( ElemGraph E ){
      if( E != null ){
        if( depart == null ) {
          depart = E;
          depart.numBlock = numBlock; }
        else {
          E.numBlock = numBlock;
          depart.addElem( E );
        }
      }
      return depart;
    }
  }

  class DentChaine extends EngBase {
    
    private double rayonPrim = 1.;
    private double rayonHead = rayonPrim;
    private double rayonRoll = 0.5;
    private double step    = 1.;
    private int nbDents = 10;
    private double alpha    = (float)0.1;
    
    private double jeu = 0.;
    private double ro  = 0.;

	private double rdent = 0.;

    DentChaine( int nb, double pitch, double rr, double j, double routil ){
      super();
      alpha    = (float)(Math.PI*2.)/(float)nb;
      nbDents  = nb;
      step     = pitch;
      // Radius on which adjacent rollers sit one pitch apart (a chord of length step). With nb =
      // 6, alpha = 60°, sin 30° = 0.5, so rayonPrim = step.
      rayonPrim   = step/Math.sin( alpha/2. )/2.;
      rdent       = step-rr;
      jeu         = j;
      ro          = routil;
      rayonRoll   = rr;
      rayonHead   = rayonPrim+rayonRoll;
    }

    public ElemGraph genProfile( boolean CAO ){
      double gap    = jeu;
      double rTool  = ro;
      
      if( CAO ){ gap=0.; rTool=0.; }
      

      // Radius of the tooth flank arc, reduced by the play and increased by the tool radius. In
      // CAO mode both are zero, giving the nominal shape.
      double rrDent = rdent-gap+rTool;
      VectValue p0 = new VectValue(  rayonPrim*Math.sin(alpha/2.),
                                rayonPrim*Math.cos(alpha/2.)  );
      VectValue p5 = p0.copy().symY();

      VectValue p2 = new VectValue( p0.x-rayonRoll-gap+rTool, p0.y );
      // p0.x equals step/2 here, so p3 is the point on the Y axis at distance rrDent from p0. This
      // needs rrDent >= step/2, otherwise the sqrt yields NaN.
      VectValue p3 = new VectValue( 0., p0.y + Math.sqrt( sq(rrDent) - sq(step/2.)  )   );
      VectValue p4;

      if( p3.y > rayonHead ) p4 = new VectValue( 0., rayonHead );
      else                   p4 = p3.copy();

      // recherche par pas decroissants du point p3 sur le cercle de tete (rotation autour de p5)
      double pas   = alpha/10.;
      int    sens  = -1;
      double delta = Math.sqrt( sq(p3.x) + sq(p3.y) ) - (rayonHead+rTool);

      boolean reste = delta > 0.;
      boolean go;

      // Searches for p3 on the circle of radius rayonHead+rTool by rotating it about p5. It steps
      // one way until delta changes sign, then divides the step by 3 and reverses, stopping once
      // |delta| is within the tolerance. If p3 already lies on or inside that circle (delta <= 0),
      // no search is done.
      while( reste ){
        // With sens = -1 the point keeps moving while it is outside the circle (delta > 0); with
        // sens = +1 it keeps moving while it is inside (delta < 0). Each pass therefore stops one
        // step past the crossing.
        go = (( sens < 0 && delta > 0. ) || ( sens > 0 && delta < 0. ));
        while( go ){
          p3.translate( -p5.x, -p5.y );
          p3.rotate(sens*pas);
          p3.translate( p5.x, p5.y );
          delta = Math.sqrt( sq(p3.x) + sq(p3.y) ) - (rayonHead+rTool);
          go   = (( sens < 0 && delta > 0. ) || ( sens > 0 && delta < 0. ));
        }
        reste = Math.abs(delta) > 9.999999747378752e-05;
        if( reste ) { pas /=3.; sens = -sens; }
      }

      ElemArc arc[] = new ElemArc[3];
      for( int i=0; i < 3; i++ ) arc[i]=null;

      arc[0] = new ElemArc( p0.x, p0.y, rayonRoll+gap-rTool, (float)Math.PI, ((float)(Math.PI*3./2.)-alpha/2.), 0, numBlock ).flip();
      arc[1] = new ElemArc( p5, p2, p3, 0 );
      arc[2] = new ElemArc( new VectValue( 0., 0. ), p3, p4, 0 );
      if( nbDents > 0 ){
        ElemLine L = null;
        if( !CAO ){
          L = new ElemLine( 0., p4.y+rayonRoll+rTool, 0., p4.y+rTool, 0 );
          addElem( L );
        }

        for( int i = 0; i < nbDents; i++ ){

          ElemArc nArc[] = new ElemArc[6];

          for( int j = 0; j < 6; j++ ) nArc[j] = null;
          nArc[0] = arc[0].copy(); nArc[1] = arc[1].copy(); nArc[2] = arc[2].copy();
          nArc[0].rotate( alpha ); nArc[1].rotate( alpha ); nArc[2].rotate( alpha ); 

          nArc[5] = arc[0].copy().symYElem().flip();
          nArc[4] = arc[1].copy().symYElem().flip();
          nArc[3] = arc[2].copy().symYElem().flip();

          // Tooth 0 keeps the base position; tooth i is rotated by i·alpha.
          for( int j=0;j < 6; j++ ) if( nArc[j]!= null && i != 0 )  nArc[j].rotate( i*alpha );
          // addElem appends at the tail, so this order (mirrored arcs 3..5, then rotated arcs
          // 0..2) sets the order of the profile in the chain.
          for( int j=3; j < 6; j++) addElem( nArc[j] );
          for( int j=0; j < 3; j++) addElem( nArc[j] );
        }
        if( CAO ){
          // This local step is an angle per tooth in radians and hides the field step, which is
          // the chain pitch.
          double step = (float)(Math.PI*2.)/(float)nbDents;
          double ad   = -step/2. + (float)Math.PI/2.;
          for( int i=0; i < nbDents; i++ ){
            ElemArc A = new ElemArc( 0., 0., rayonPrim, ad, ad + step, 1, numBlock );
            addElem( A );

            addElem( new ElemLine( rayonPrim+rayonRoll,   0., rayonPrim,  0., 1  ).rotate(  i*step + (float)Math.PI/2. ) );
            addElem( new ElemLine( rayonPrim-rayonRoll,   0., rayonPrim , 0., 1  ).rotate(  i*step + (float)Math.PI/2. - step/2. ) );

            ad += step;
          }
        } else addElem( L.copy().flip() );
      }
      return depart;
    } // fin genProfil()

  }

/*** CREMAILLERE / ENGRENAGE EXTERIEUR ****/

  class CremExt extends EngBase {
    
    private double moduleDent  = 1.;
    private double moduleCrem  = 1.;
    
    @SuppressWarnings("unused")
	private double rayonBase  = 1.;
    
    
    private int    nbDents     = 1;
    
    private double alphaDent   = radians(20.f);
    private double alpha0      = radians(20.f);
    
    private double hDent       = 1.;
    private double ha0         = 1.;
    private double hf0         = 1.;
    
    private double jeu         = 0.;
    private double rayonOutil  = 0.;
    
    @SuppressWarnings("unused")
	private double angleDent   = 0.;
    private double heightRack  = 1.;
    private double deport      = 0.;
    
    CremExt(
      double m, int z, double xp, double alpha, double angleTwist, double ep0, double j, double routil
    ){
      super();
      alpha0        = radians( (float)alpha );
      // Transverse pressure angle of a helical rack: tan αt = tan α / cos β. The transverse module
      // is m / cos β. With a twist of 0 both equal the normal values.
      alphaDent     = Math.atan( tan( radians( (float)alpha ) )/
                                  Math.cos( radians( (float)angleTwist ) ) );
      moduleCrem    = m;
      moduleDent    = m/Math.cos( radians( (float)angleTwist ) );
      nbDents       = z;
      
      jeu           = j;
      rayonOutil    = routil;
      // Addendum and dedendum are both one module. The profile below still cuts the root 1.25
      // module deep.
      hf0 = m;
      ha0 = m;
      hDent = 2.*m;
      heightRack    = ep0;
      deport        = xp;
    }


    public ElemGraph genProfile( boolean CAO ){
    	
      if( CAO ) return genProfileCAO(); else return genProfileFAO();
    }

    public ElemGraph genProfileCAO(){
      // Transverse pitch π·m: m = 2 gives about 6.283.
      double pas = (float)Math.PI * moduleDent;
      VectValue P[] = new VectValue[4];
      P[0] = new VectValue( pas/2., -moduleCrem*1.25  );
      P[1] = new VectValue( pas/4.+moduleDent*1.25*Math.tan(alphaDent), P[0].y  );
      // At the pitch line the half tooth is pas/4 wide. The tip, one module higher, is narrower by
      // m·tan α, and the root, 1.25 module lower, is wider by 1.25·m·tan α.
      P[2] = new VectValue( pas/4.-moduleDent*Math.tan(alphaDent)  , moduleCrem );
      P[3] = new VectValue( 0., moduleCrem );

      // Profile shift of deport modules moves the whole tooth up.
      for( int i=0; i<4; i++ ) P[i].translate( 0, deport*moduleCrem );
      ElemGraph L[] = new ElemGraph[6];

      L[0] = new ElemLine( P[0], P[1], 0, numBlock );
      L[1] = new ElemLine( P[1], P[2], 0, numBlock  );
      L[2] = new ElemLine( P[2], P[3], 0, numBlock  );

      L[3] = L[2].copy().symYElem().flip();
      L[4] = L[1].copy().symYElem().flip();
      L[5] = L[0].copy().symYElem().flip();

      // Centres the teeth on x = 0: z = 3 gives decal = pas, so teeth sit at pas, 0 and -pas.
      double decal = ((double)(nbDents-1))*pas/2.;

      for( int i = 0; i <6; i++ ) L[i].translate( decal, 0. );

      for( int i=0; i < nbDents; i++ ) {
        // A copy is added and the original moved on, so after the loop L[0] lies one pitch past
        // the last tooth.
        for( int j=0;j<6;j++ ) {  addElem( L[j].copy() ); L[j].translate( -pas, 0. ); }
      }

      // Mirrored x values make the base rectangle symmetric about x = 0.
      P[0] = L[0].getStart();
      P[1].set(  P[0].x, -heightRack );
      P[2].set(  -P[0].x, P[1].y );
      P[3].set(  -P[0].x, P[0].y );

      addElem( new ElemLine( P[0], P[1], 0  ) );
      addElem( new ElemLine( P[1], P[2], 0  ) );
      addElem( new ElemLine( P[2], P[3], 0  ) );

      // ligne de reference (style 1)
      addElem( new ElemLine( ((double)nbDents)*pas/2.,0., -((double)nbDents)*pas/2., 0., 1 ) );
    
      return depart;
    }
    
    public ElemGraph genProfileFAO(){

    	double ro  = rayonOutil;
      // The play is shared between the two flanks, half on each.
      double gap = jeu/2.;
      double pas = (float)Math.PI * moduleDent;
      
      VectValue P[] = new VectValue[4];
      P[0] = new VectValue( pas/2., -moduleCrem*1.25  );
      P[1] = new VectValue( pas/4.+moduleDent*1.25*Math.tan(alphaDent), P[0].y  );
      P[2] = new VectValue( pas/4.-moduleDent*Math.tan(alphaDent)  , moduleCrem*1. );
      P[3] = new VectValue( 0., moduleCrem );
      

      for( int i=0; i<4; i++ ) P[i].translate( 0, deport*moduleCrem );

      // decalage du rayon d'outil et du jeu
      P[0].translate(0.,ro                                                   );
      // Offsets the flank points so the tool of radius ro, measured from its centre, leaves play
      // gap.
      P[1].translate((-gap+ro)*Math.cos(alpha0),ro                 );
      P[2].translate(-gap*Math.cos(alpha0)+ro*Math.tan((float)Math.PI/4.-alpha0/2.)     , ro );
      P[3].translate(0.,ro);

      
      ElemGraph L[] = new ElemGraph[6];
      L[0] = new ElemLine( P[0], P[1], 0, numBlock );
      L[1] = new ElemLine( P[1], P[2], 0, numBlock  );
      L[2] = new ElemLine( P[2], P[3], 0, numBlock  );
      L[3] = L[2].copy().symYElem().flip();

      L[4] = L[1].copy().symYElem().flip();
      L[5] = L[0].copy().symYElem().flip();
        
      double decal = ((double)(nbDents-1))*pas/2.;
      
      for( int i = 0; i <6; i++ ) L[i].translate( decal, 0. );
      P[0].set( L[0].getStart().x + ro, L[0].getStart().y );
      addElem( new ElemLine( P[0].x + pas/4., P[0].y, P[0].x , P[0].y, 0   ));
      
      ElemGraph E = new ElemLine( P[0].x, P[0].y, L[0].getStart().x, L[0].getStart().y, 0, numBlock );
      addElem( E );
      
      for( int i=0; i < nbDents; i++ ){
        for( int j=0;j<6;j++ ) { addElem( L[j].copy() ); L[j].translate( -pas, 0. ); }
      }
 
      P[1].set(  L[0].getStart().x - ro, L[0].getStart().y );
      addElem( new ElemLine( L[0].getStart(), P[1], 0  ) );
    
      // The base is lowered by ro so the tool centre clears the rack bottom.
      P[2].set(  P[1].x, -heightRack -  ro);
      addElem( new ElemLine( P[1], P[2], 0  ) );

      P[3].set(  P[0].x, P[2].y );
      addElem( new ElemLine( P[2], P[3], 0  ) );
      addElem( new ElemLine( P[3], P[0], 0  ) );

      addElem( new ElemLine( P[0], new VectValue( P[0].x, 0. ), 0  ) );

      return depart;
    }
    
    
  }

}
