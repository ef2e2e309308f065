import processing.core.PApplet;

public class engrenix extends PApplet {

  GeneralParameter GP;
  static int i = 0;

  /*
    Outil générique d'une trajectoire continue
    composée d'élémentes
  */

  class EngBase {
    ElemGraph depart = null; // Departde la trajectoire
    long numBlock = 0; //numéro de block de définition de la trajectoire

    EngBase() {
      // Each trajectory gets its own block number.
      numBlock = NumConst.nextBlock(); // Incrémentation des numéro de block définissant le profil générée
      depart = null; // Initialisation du chainage d'élement graphique à vide
    }

    /*
      Ajout d'un élément à la trajectoire associée
    */
    public ElemGraph addElem(ElemGraph E) {
      // A null element is ignored. The first element becomes the head and later ones are passed to
      // it. Each element takes this trajectory's block number.
      if (E != null) {
        if (depart == null) {
          depart = E;
          E.numBlock = this.numBlock;
        } else {
          E.numBlock = this.numBlock;
          depart.addElem(E);
        }
      }

      return depart;
    }
  }

  NumericalConst NumConst = new NumericalConst();

  /*
    génération des profils du moyeux
  */
  class MoyeuExt extends EngBase {

    private double rayonext=0, rayonPercages=0, diamPercages=0;
    private int nb=1;
    private double jeu=0, rayonOutil=0;

    MoyeuExt(double r, double rp, double dp, int n, double j, double ro) {
      super();

      rayonext = r;
      rayonPercages = rp;
      diamPercages = dp;
      nb = n;
      jeu = j;
      rayonOutil = ro;
    }

    public ElemGraph genProfile(boolean CAO) {
      // This local block number shadows the field and is used only for the CAO arcs.
      long numBlock = NumConst.nextBlock();
      // Outside CAO every radius is shifted by the clearance minus the tool radius. CAO draws the
      // nominal geometry.
      double delta = jeu-rayonOutil;
      if (CAO)
        delta = 0;

      VectValue Point = new VectValue(0, rayonPercages);

      for (int i = 0; i < nb; i++) {
        // genere le percages
        if (i != 0)
          Point.rotate(2*PI/nb);

        if (!CAO) {
          ElemLine L = new ElemLine(Point.x, Point.y, Point.x+diamPercages/2+delta, Point.y, 0);
          addElem(L);
        }

        ElemCircle dep = new ElemCircle(Point.x, Point.y, diamPercages/2+delta, 0);
        addElem(dep);
      }

      // engenre le rayon arriere 
      ElemLine L = (new ElemLine(
          rayonext+diamPercages/2+delta, 
          0, 
          rayonext-delta, 0, 
          0));

      if (!CAO)
        addElem(L);

      ElemCircle C= new ElemCircle(0, 0, rayonext-delta, 0);

      addElem(C);

      if (!CAO)
        addElem(L.copy().flip());

      if (CAO) {
        // calcul le point d'attache du cage
        double step = 2*PI/nb;
        for (int i = 0; i < nb; i++) {
          addElem(new ElemLine(0, rayonPercages-0.75*diamPercages, 0, rayonPercages+0.75*diamPercages, 1).rotate(step*i));
          // Each arc covers one step, starting half a step before the next hole. For nb=4 the arcs
          // start at PI/4 + i*PI/2.
          double ad=PI/2-step/2 + step*i ;
          addElem(new ElemArc(0, 0, rayonPercages, ad, step+ad, 1, numBlock));
        }
      }
      
      return depart;
    }
  }

  /**
    Generateur de profil du pigon 
    Le c=pigon s'enroule dans les dents de la roue
    le nombre de dents, le rayon primitif et le jeu permet 
    d'en detrminer la geometrie
  */
  class PignCage extends EngBase {

    private  double rayonPrimPign = 1;
    private  double rayonRollPign = 0.5;
    private  int nbDentsPign=10;
    private  double jeu=0;
    private double ro=0;

    PignCage(int nbp, double rp, double rr, double j, double routil) {
      super();

      rayonPrimPign = rp;
      rayonRollPign = rr;
      nbDentsPign = nbp;
      jeu=j;
      ro = routil;
    }

    public ElemGraph genProfile(boolean CAO) {
      double rr = rayonRollPign;
      if (!CAO)
        rr += -jeu + ro;

      VectValue C = new VectValue(0, 0);
      // nbDentsPign must be at least 1, or P[0] cannot be stored.
      VectValue P[] = new VectValue[nbDentsPign];
      P[0] = new VectValue(0, -rayonPrimPign);

      // generaition des autre point rotation du premier
      float i;
      for (i=1; i < P.length; i++)
        P[(int)i] = (P[0].copy().rotate(2*PI/nbDentsPign*i));

      // generaation du profil
      if (!CAO) {
        // Outside CAO the path goes in along this line, around the circle and back out on its
        // flipped copy.
        ElemLine L = new ElemLine(0, rayonPrimPign+3*rayonRollPign+ro, 0, rayonPrimPign+rayonRollPign*2+ro, 0);   //trace d'une ligne
        addElem(new ElemCircle(C, L.getEnd(), 0));    // trace un cercle 
        addElem(L.copy().flip());
      }
      else
        addElem(new ElemCircle(C, rayonPrimPign+rayonRollPign*2, 0));


      for (int j =0; j < nbDentsPign; j++) {

       if (!CAO) {

          // Each roller is reached by a line from its centre, circled, then left by the same line
          // reversed.
          ElemLine L = new ElemLine(P[j].x, P[j].y, P[j].x+rayonRollPign+jeu-ro, P[j].y, 0);   //trace d'une ligne
          addElem( new ElemCircle(P[j], L.getEnd(), 0));     // trace un cercle d'arret a la fin de la ligne
          addElem( L.copy().flip());                            // trace la ligne miroir
        }
        else
          addElem( new ElemCircle(P[j], rr, 0));
      }

      if (CAO) {
        // tarage du cercles primitifs
        addElem(new ElemCircle(C, rayonPrimPign, 1));

        //tracage des arets du pigeons
        for (int j =0; j < nbDentsPign; j++) {
          ElemLine L = new ElemLine(C, P[j], 1);
          addElem(L);
        }
      }
      return depart;
    }
  }

  /**
    Generateur du profil des dents de la roue 
    Le c=pigon s'enroule dans les dents de la roue
    le nombre de dents, le rayon primitif et le jeu permet 
    d'en detrminer la geometrie
  */
  class DentCage extends EngBase {

    private  double rayonPrimRoue = 1;
    private  double rayonPrimPign= 1;
    private  double rayonRollPign = 0.5;
    private  int nbDentsRoue=10;
    private  int nbDentsPign=10;
    private  double alphaRoue = 0.1f;
    private  double jeu=0;
    private double ro=0;

    DentCage(int nbr, int nbp, double rp, double rr, double j, double routil) {
      super();

      rayonPrimRoue = rp;
      // The pinion pitch radius is scaled by the tooth ratio. For example rp=30, nbp=8 and nbr=48
      // give 5.
      rayonPrimPign = rp*nbp/nbr;
      rayonRollPign = rr;
      nbDentsRoue = nbr;
      nbDentsPign = nbp;
      alphaRoue = 2*PI/nbr;
      jeu=j;
      ro = routil;
    }

    /**
      Equation en forme de point courbe le profil
      par apoport à la position angulaire a=0 ver le bas

      ecruire chaque coordone dans un fonction
    */
    public VectValue pointCurve(double a) {

      // At a=0 this gives (0, rayonPrimRoue), so the curve starts on the wheel pitch circle. It is
      // the path of a point on the pinion pitch circle rolling outside the wheel.
      double r=rayonPrimRoue+rayonPrimPign;
      double k=rayonPrimRoue/rayonPrimPign;

      return new VectValue(
      -r * Math.sin(a) + rayonPrimPign * Math.sin(a*(1+k)), 
      r * Math.cos(a) - rayonPrimPign * Math.cos(a*(1+k)));
    }

    /**
      Derive premiere des cooredonne en forme de poit definnie par
      pointCurve
    */
    public VectValue derivPointCurve(double a) {

      double r=rayonPrimRoue+rayonPrimPign;
      double k=rayonPrimRoue/rayonPrimPign;
      double dx, dy;
      // At a=0 both components vanish, since rayonPrimPign*(k+1) equals r. The clamps below then
      // return (0,1), so the start of the curve still gets a usable tangent direction. Otherwise
      // the exact derivative is returned.
      dx = rayonPrimPign * (k+1) * Math.cos(a*(k+1)) - r * Math.cos(a);
      dy = rayonPrimPign * (k+1) * Math.sin(a*(1+k)) - r * Math.sin(a);
      if (dy <= 0)
        dy = 0;
      if (dx > 0)
        dx = 0;
      if (dx == 0 || dy == 0)
        return new VectValue(
          0, 
        1);
      else
        return new VectValue(
        rayonPrimPign * (k+1) * Math.cos(a*(k+1)) - r * Math.cos(a), 
        rayonPrimPign * (k+1) * Math.sin(a*(1+k)) - r * Math.sin(a));
    }

    /**
      point courbe d'un cercle de rayon r, et de meme axe de rotation (sur le profile) que le profil engendre
    */
    public VectValue pointLateralCurve(double a, double r) {
      VectValue P = pointCurve(a);
      VectValue dP = derivPointCurve(a);

      dP.normalize();
      dP.rotate(HALF_PI).multScal(r);
      return P.add(dP);
    }

    /**
      Generation des cooredonne du profile de dent  np indique le nombre des points de discretisation
      de la courbe
    */
    public ElemGraph genProfile(int np, boolean CAO) {

      double rr = rayonRollPign;
      if (!CAO)
        rr += jeu/2 -ro;

      // introduction du point de départ qui sera ensuite deplacer sur la courbe
      VectValue P2 = new VectValue(0, rayonPrimRoue-rr);
      VectValue center = new VectValue(0, 0);

      //genereation du profil discret pour aproximation par courbe bezier
      VectValue profile[] = new VectValue[np];
      profile[0] = P2.copy();

      // generation du profil discrticer

      // initialisation des parametres de generation
      double dmax = rayonPrimRoue+rayonRollPign;
      if (!CAO)
        dmax +=2*ro;
      double da = 2*PI/nbDentsRoue/20;
      double acourant = da;
      boolean reste = true;
      VectValue Pc = new VectValue(0, 0);
      VectValue Pp = new VectValue(0, rayonPrimRoue);
      double d1;


      // determination des dimenssion du profil discret
      // valeur max d'excursion
      // puis extension de la taille du maillage
      while (reste)
      {
        // determination du point courant de la trajectoire
        Pc = pointLateralCurve(acourant, rr);
        d1 = distPointPoint(Pc, Pp);
        reste = Math.abs(da)>0.00001f;


        if (reste)
          if ((d1 > dmax) || (Math.abs(Math.atan2(Pc.x, Pc.y)) > PI/nbDentsRoue) ) {
          acourant -= da;        // Reduction de la taille d'excursion
          da /= 3.0f;            // Affinage de la discretisationn
        } 
        else {
          if ( Math.abs(da)>0.00001f )  // Extention de la taille du maillage si possible
            acourant += da;
        }
      }

      // A ce niveau la fin de la trajectoire a ete trouvee mais
      // la taille du maillage n'est pas la bonne
      // recalcul de la bonne taille de maillahe
      double amax = acourant;
      // np must be at least 2, otherwise this divides by zero.
      da = amax/(np-1);

      // Generation du maillage
      acourant = 0;
      for (int j=0; j<np; j++) {
        // The sampled mesh follows the centre curve. The roller offset rr is applied further down,
        // on the fitted Bézier.
        profile[j] = pointCurve(acourant);
        acourant += da;
      }

      // determination de la courbe bezier correspondant
      ElemBezier B1 = aproximateBezier(profile, 1);

      if ( GP.dev ) {
        addElem( B1);
        addElem(B1.copy().symYElem());
      }

      // Decalage the la courbe sur une distance d
      da = 1/(np-1f);
      acourant = 0;
      VectValue deriv = new VectValue(0, 0);

      // BUG ICI non Gerer le point 0 de la premiere courbe
      // pour axe rotaiton
      for (int j=0; j<np; j++) {
        profile[j] = B1.coordCurve(acourant);
        deriv.set(B1.tgte(acourant));
        deriv.rotate(HALF_PI);
        deriv.multScal(rr);
        profile[j].add(deriv);

        acourant += da;
      }
      B1 = aproximateBezier(profile, 0);


      // Recherche de la fin permettant le raccord à un point sur le cercle
      boolean raccordCirculaire = false;
      // This is the limit radius for the tooth tip. With rayonPrimPign=5 and nbDentsPign=6,
      // cos(60°)=0.5, so rmax is rayonPrimRoue+2.5.
      double rmax =rayonPrimRoue+rayonPrimPign*(1-Math.cos((2*PI/nbDentsPign)));
      if (!CAO)
        rmax += ro;

      Pc.set(B1.getEnd());
      double aend = Math.abs(Math.atan2(Pc.x, Pc.y));

      // BUG point mauvais dans terration du au d'erreur d'aproximation par la courbe de bezier
      if ((aend > PI/nbDentsRoue) || (distPointPoint(Pc, center) > rmax)) {
        reste = true;
        da = 0.1f;
        acourant = 0;
        while (reste) {
          if (da < 0.00001f)
            reste = false;
          else {
            Pc.set(B1.coordCurve(acourant));
            if ((Math.abs(Math.atan2(Pc.x, Pc.y)) > PI/nbDentsRoue)||(distPointPoint(center, Pc)>rmax)) {
              acourant -=da;
              da /= 3;
            } 
            else
              acourant += da;
          }
        }
        acourant -= da;
        da = acourant/(np-1.0f);
        acourant = 0;

        for (int j=0; j<np; j++) {
          profile[j] = B1.coordCurve(acourant);
          acourant += da;
        }
        B1 = aproximateBezier(profile, 0);
        raccordCirculaire = true;
      }


      // generer le raccord du pied de dent 
      VectValue P0 = new VectValue(0, rayonPrimRoue);
      VectValue P1 = profile[0].copy();

      // P2 still holds the start point here. It is only reused for the tip arc further down, so
      // this line must come before that.
      ElemArc A1 = new ElemArc(P0, P1, P2, 0).flip();
      ElemArc Ar1=null;

      // define the smalling circle to greattest circle maxis
      // raccord avec le point extrimme
      P1 = B1.getEnd();
      double d =  distPointPoint(center, P1);

      // courbe de transition arrondi de têtes de dents
      if (raccordCirculaire || !CAO ) {
        // The tip arc keeps the flank end radius d and ends at half the tooth angle.
        P2.set(0, d);
        P2.rotate(this.alphaRoue/2);

        // A tip arc of near-zero length is not created.
        if ( distPointPoint(P1, P2) > 0.0001f)
          Ar1 = (new ElemArc(center, P1, P2, 0));
      }

      ///////////////////// generation des ellements du profile elemntaires/////////
      // 
      // generation des dents complete de la cage

      ElemLine entree=null;
      // The entry line is created only outside CAO. Its flipped copy is added at the end to leave
      // the path the same way it came in.
      if (!CAO) {

        entree = new ElemLine(0, d, 0, rayonPrimRoue-rr, 0);
        addElem(entree);
      }

      // Mirrored parts are flipped so that every tooth is added as one continuous path.
      for (int i= 0; i<nbDentsRoue; i++) {
        ElemArc A1d = A1.copy().rotate(alphaRoue*i);
        ElemArc A2d = A1.copy().symYElem().rotate(alphaRoue*(i+1)).flip();
        ElemBezier B1d = B1.copy().rotate(alphaRoue*i);
        ElemBezier B2d = B1.copy().symYElem().rotate(alphaRoue*(i+1)).flip();

        ElemArc R1=null, R2=null;

        if (Ar1!=null) {
          R1 = Ar1.copy().rotate(alphaRoue*i);
          R2 = Ar1.copy().symYElem().rotate(alphaRoue*i).flip();
        }

        addElem(A1d.copy());
        addElem(B1d.copy());

        if ( raccordCirculaire || !CAO)
          if (R1 != null)
          addElem(R1.copy());

        if ( raccordCirculaire || !CAO)
          if (R2 != null)
          addElem(R2.copy());

        addElem(B2d.copy());
        addElem(A2d.copy());
      }

      if (CAO) {
        //Tarage des cercles
        VectValue pC = new VectValue(0, rayonPrimRoue+rayonPrimPign);
        // In CAO the pinion rollers and pitch circles are drawn in mesh position, centred at a
        // distance of rayonPrimRoue+rayonPrimPign.
        for (int i = 0; i< nbDentsPign; i++) {
          ElemCircle nC = new ElemCircle ((new VectValue(0, -rayonPrimPign)).rotate(i*2*PI/nbDentsPign).translate(pC), rayonRollPign, 1);
          addElem(nC);
          addElem(new ElemLine(pC, nC.getCenter().copy(), 1));
        }

        addElem(new ElemCircle(0, 0, rayonPrimRoue, 1));
        addElem(new ElemCircle(pC, rayonPrimPign, 1));

        pC.set(0, rayonPrimRoue);
        for (int i = 0; i< nbDentsRoue; i++) {
          ElemLine nL = (new ElemLine(center, pC, 1)).rotate(i*alphaRoue);
          addElem(nL); 
          // quadrillage des traigle
        }
      } 
      else
        addElem(entree.copy().flip());


      return depart;
    }
  }
}
