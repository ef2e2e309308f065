import java.io.File;

import processing.core.PApplet;
import processing.core.PFont;

public class engrenix extends PApplet{
	static int i=0;
	Data angle=null;

	
	class EngBase{
		ElemGraph depart=null;
		long numBlock=0;
		
		EngBase(){
			// nextBlock increments before returning, so the first block gets 1 and 0 is never
			// handed out.
			numBlock=NumConst.nextBlock();
			depart=null;
		}
		
		/**
		 * A null E is ignored. The first element becomes the head of the chain, later ones are
		 * passed to the head, and each is stamped with this block's number. The head is returned,
		 * or null if nothing has been added.
		 */
		public ElemGraph addElem(ElemGraph E) {
			if (E!=null) {
				if (depart==null) {
					depart=E;
					depart.numBlock=numBlock;
				}else {
					E.numBlock=numBlock;
					depart.addElem(E);
				}
			}
			return depart;
		}		
	}

	/************************************** Canelure *****************************************************/
	class Canelure extends EngBase{
		double d=100, D=150;//diamètre primitif, et extérieur de la rondelle
		int n=6;
		double E=12; //largeur de la dent/canelure
		double R=5;
		double Ch=2;
		double dec=0.1f;
		boolean centrage=true;
		double decalcent=0;
		
		//les points
		VectValue[] Pdec=new VectValue[7]; //les points de la courbe intrados d'une canelure centrée sur l'ordonnée
		VectValue[] Qdec=new VectValue[7]; //les points de la courbe extrados d'une canelure centrée sur l'ordonnée


		Canelure(double dc, double Dc, int nc, double Ec, double Rc, double Chc, double decc, boolean centragec){
			super();
			d=dc; D=Dc; n=nc; E=Ec; R=Rc; Ch=Chc; dec=decc; centrage=centragec;
			// The radial clearance is 0.5% of the outer diameter. For example, D=150 gives 0.75.
			decalcent=D*0.005f;
		}
		
		/**
		 * This must run before genereCanelureExt or genereCanelureInt, which read Pdec and Qdec
		 * and would find nulls otherwise.
		 */
		public void calculPoints() {
			double r=d/2,
					R=D/2;
			double a=PI/n;
			double L=E/2;
			double Rint=r;
			double Rext=R;
			if (centrage) {
				Rint-=decalcent;
			}
			if (!centrage) {
				Rext+=decalcent;
			}
			double Ch1=Ch;
			// The local R shadows the field R here, so the field is read as this.R. R is the outer
			// radius D/2 and this.R is the fillet value.
			double Ch2=this.R;
			// Ch2 is the larger of this.R and dec, and Ch1 is kept at least 1.1*Ch2. For example,
			// R=5, dec=0.1 and Ch=2 give Ch2=5 and Ch1=5.5.
			if (dec>Ch2) Ch2=dec;
			if (Ch1<Ch2*1.1f) Ch1=Ch2*1.1f;
			//les points
			VectValue[] P=new VectValue[7];
			VectValue[] Q=new VectValue[7];
			VectValue C=new VectValue(0,0);
			//Pour les points de SP
			VectValue Pc=new VectValue(0,0);
			if (!centrage) {
				Pc.set(r*Math.sin(a), r*Math.cos(a)); P[0]=Pc.copy(); Q[0]=Pc.copy().symY();
			}else {
				Pc.set((r+decalcent)*Math.sin(a), (r+decalcent)*Math.cos(a)); P[0]=Pc.copy();
				Pc.set((r-decalcent)*Math.sin(a), (r-decalcent)*Math.cos(a)); Q[0]=Pc.copy().symY();
			}
			if (!centrage) {
				Pc.set(0, R+decalcent); P[6]=Pc.copy();
				Pc.set(0, R-decalcent); Q[6]=Pc.copy().symY();
			}else {
				Pc.set(0, R); P[6]=Pc.copy();
				Q[6]=Pc.copy().symY();				
			}
			double rc=C.distanceTo(P[0]);
			double sinAC=L+Ch1;
			// Math.asin returns NaN when L+Ch1 exceeds rc, so the tooth must fit inside the inner
			// circle. With the defaults, rc=50.75 and sinAC=11.5, which gives a1 of about 13
			// degrees.
			double a1=Math.asin(sinAC/rc);
			//P1
			P[1]=new VectValue(rc*Math.sin(a1), rc*Math.cos(a1));
			//P2
			P[2]=new VectValue(L, P[1].y+Ch1);
			// P4
			rc=P[6].y-Ch2;
			sinAC=L-Ch2;
			// The same precondition applies here. L-Ch2 must lie between -rc and rc, or P4 and P5
			// become NaN.
			a1=Math.asin(sinAC/rc);
			P[4]=new VectValue(rc*Math.sin(a1), rc*Math.cos(a1));
			//P3
			P[3]=new VectValue(P[2].x, P[4].y);
			//P5
			P[5]=new VectValue(P[6].y*Math.sin(a1), P[6].y*Math.cos(a1));
			
			//Calcul des points extérieur SN
			rc=C.distanceTo(Q[0]);
			// Q points are built on the negative-x side and only mirrored to positive x by the
			// loop at the end of this method.
			sinAC=(L+Ch2)/(rc+Ch2);
			a1=Math.asin(sinAC);
			Q[2]=new VectValue(-(rc+Ch2)*Math.sin(a1),(rc+Ch2)*Math.cos(a1));
			//Q1
			Q[1]=new VectValue(-rc*Math.sin(a1),rc*Math.cos(a1));
			//Q3
			Q[3]=new VectValue(-L, Q[2].y);
			//Q5
			sinAC=(L-Ch1)/Q[6].y;
			a1=Math.asin(sinAC);
			Q[5]=new VectValue(-Q[6].y*Math.sin(a1),Q[6].y*Math.cos(a1));
			//Q4
			Q[4]=new VectValue(-L, Q[5].y-Ch1);
		
			//sans décalage, c'est la trajectoire centrale, sinon on applique le décalage
			if (dec<1e-5f&&dec>-1e-5f) {
				//recopie des points
				int i=0;
				while (i<7) {
					if (Pdec[i]!=null) Pdec[i].set(P[i].x, P[i].y); else Pdec[i]=new VectValue (P[i].x, P[i].y);
					if (Qdec[i]!=null) Qdec[i].set(Q[i].x, Q[i].y); else Qdec[i]=new VectValue (Q[i].x, Q[i].y);
					i++;
				}
			}else {
				//----- Calcul des points intrados --------
				double r_decInt=C.distanceTo(P[0])-dec;
				double R_decInt=P[6].y-dec;
				//Pdec0
				Pdec[0]=new VectValue(r_decInt*Math.sin(a), r_decInt*Math.cos(a));
				//Pdec6
				Pdec[6]=new VectValue(0, R_decInt);
				//Pdec4
				Pdec[4]=P[4].copy();
				//Pdec3
				a1=Math.atan2(P[4].x, P[4].y);
				Pdec[3]=new VectValue(L-dec, Pdec[4].y);
				//Pdec5
				Pdec[5]=new VectValue(Pdec[6].y*Math.sin(a1), Pdec[6].y*Math.cos(a1));
				//Pdec1
				VectValue[]Pres=calculateOffsetTrajectory(C, P[0], P[1], P[2], -dec);
				Pdec[1]=Pres[1].copy();
				//Pdec2
				Pdec[2]=new VectValue(P[2].x-dec, P[2].y-dec*tan(radians(22.5f)));
				
				//----- Calcul des points extrados --------
				double r_decExt=C.distanceTo(Q[0])+dec;
				double R_decExt=Q[6].y+dec;
				//Qdec0
				Qdec[0]=new VectValue(-r_decExt*Math.sin(a), r_decExt*Math.cos(a));
				//Qdec6
				Qdec[6]=new VectValue(0, R_decExt);
				//Qdec2
				Qdec[2]=Q[2].copy();
				//Qdec1
				a1=Math.atan2(-Q[2].x, Q[2].y);
				Qdec[1]=new VectValue(-r_decExt*Math.sin(a1), r_decExt*Math.cos(a1));
				//Qdec3
				Qdec[3]=new VectValue(-(L+dec), Qdec[2].y);
				//Qdec5
				Pres=calculateOffsetTrajectory(C, Q[6], Q[5], Q[4], dec);
				Qdec[5]=Pres[1].copy();
				//Qdec4
				Qdec[4]=new VectValue(Q[4].x-dec, Q[4].y+dec*tan(radians(22.5f)));				
			}
			//recopie symétrique
			int i=0;
			// This mirror must run after both branches, because every Q and Qdec point above was
			// computed with negated x.
			while (i<7) {
				Qdec[i].x=-Qdec[i].x;
				i++;
			}
		}

		/**
		 * Elements accumulate in this object's single chain. Calling this method again, or
		 * genereCanelureInt on the same object, appends to the same chain rather than starting a
		 * new one.
		 */
		public ElemGraph genereCanelureExt(boolean CAO){
			VectValue C=new VectValue(0,0);
			ElemLine Ldep=null;
			if (!CAO) {
				if (centrage) {addElem(Ldep=new ElemLine(Qdec[6].copy().rotate(-PI/n), Qdec[0], LineStyle.CONTINUOUS_LINE));}
				else addElem(Ldep=new ElemLine(Qdec[6].copy().translate(0, Qdec[5].x), Qdec[6].copy(), LineStyle.CONTINUOUS_LINE));
			}
			ElemArc A1=new ElemArc(C, Qdec[0], Qdec[1], LineStyle.CONTINUOUS_LINE);
			ElemArc A2=new ElemArc(Qdec[2], Qdec[3], Qdec[1], LineStyle.CONTINUOUS_LINE).flip();
			ElemLine S1=new ElemLine(Qdec[3], Qdec[4], LineStyle.CONTINUOUS_LINE);
			ElemLine S2=new ElemLine(Qdec[4], Qdec[5], LineStyle.CONTINUOUS_LINE);
			ElemArc A3=new ElemArc(C, Qdec[5], Qdec[6], LineStyle.CONTINUOUS_LINE);
			//en symétrique
			ElemArc An1=A1.copy().symYElem().flip();
			ElemArc An2=A2.copy().symYElem().flip();
			ElemArc An3=A3.copy().symYElem().flip();
			ElemLine Sn1=S1.copy().symYElem().flip();
			ElemLine Sn2=S2.copy().symYElem().flip();

			// The step is one pitch, so n=6 gives 60 degrees. With n=0 the loop never runs.
			double angle=0, pas=2*Math.PI/n;
			int i=0;
			while (i<n) {
				if (centrage) {
					addElem(A1.copy().rotate(angle));
					addElem(A2.copy().rotate(angle));
					addElem(S1.copy().rotate(angle));
					addElem(S2.copy().rotate(angle));
					addElem(A3.copy().rotate(angle));	
					addElem(An3.copy().rotate(angle));
					addElem(Sn2.copy().rotate(angle));
					addElem(Sn1.copy().rotate(angle));
					addElem(An2.copy().rotate(angle));
					addElem(An1.copy().rotate(angle));
				}else{
					addElem(An3.copy().rotate(angle));
					addElem(Sn2.copy().rotate(angle));
					addElem(Sn1.copy().rotate(angle));
					addElem(An2.copy().rotate(angle));
					addElem(An1.copy().rotate(angle));
					addElem(A1.copy().rotate(angle+pas));
					addElem(A2.copy().rotate(angle+pas));
					addElem(S1.copy().rotate(angle+pas));
					addElem(S2.copy().rotate(angle+pas));
					addElem(A3.copy().rotate(angle+pas));
				}
				angle+=pas;
				i++;
			}
			//ajout de la ligne de départ
			if (!CAO&&Ldep!=null) {
				addElem(Ldep.copy().flip());
			}
			// In CAO mode no start line is drawn, and n centre lines from the origin to the outer
			// point are added instead.
			if (CAO) {
				ElemLine L=new ElemLine(C, Qdec[6],LineStyle.CENTER_LINE);
				int i2=0;
				while (i2<n) {
					addElem(L.copy().rotate(pas*i2));
					i2++;
				}
			}
			return depart;
		}

		public ElemGraph genereCanelureInt(boolean CAO){
			VectValue C=new VectValue(0,0);
			ElemLine Ldep=null;
			if (!CAO) {
				if (centrage) addElem(Ldep=new ElemLine(C, Pdec[0], LineStyle.CONTINUOUS_LINE));
				else addElem(Ldep=new ElemLine(C, Pdec[6], LineStyle.CONTINUOUS_LINE));
			}
			ElemArc A1=new ElemArc(C, Pdec[0], Pdec[1], LineStyle.CONTINUOUS_LINE);
			ElemLine S1=new ElemLine(Pdec[1], Pdec[2], LineStyle.CONTINUOUS_LINE);
			ElemLine S2=new ElemLine(Pdec[2], Pdec[3], LineStyle.CONTINUOUS_LINE);
			ElemArc A2=new ElemArc(Pdec[4], Pdec[3], Pdec[5], LineStyle.CONTINUOUS_LINE);
			ElemArc A3=new ElemArc(C, Pdec[5], Pdec[6],LineStyle.CONTINUOUS_LINE);

			//en symétrique
			ElemArc An1=A1.copy().symYElem().flip();
			ElemArc An2=A2.copy().symYElem().flip();
			ElemArc An3=A3.copy().symYElem().flip();
			ElemLine Sn1=S1.copy().symYElem().flip();
			ElemLine Sn2=S2.copy().symYElem().flip();

			double angle=0, pas=TWO_PI/n;
			int i=0;
			while (i<n) {
				if (centrage) {
					addElem(A1.copy().rotate(angle));
					addElem(S1.copy().rotate(angle));
					addElem(S2.copy().rotate(angle));
					addElem(A2.copy().rotate(angle));
					addElem(A3.copy().rotate(angle));	
					addElem(An3.copy().rotate(angle));
					addElem(An2.copy().rotate(angle));
					addElem(Sn2.copy().rotate(angle));
					addElem(Sn1.copy().rotate(angle));
					addElem(An1.copy().rotate(angle));			
				}else{
					addElem(An3.copy().rotate(angle));
					addElem(An2.copy().rotate(angle));
					addElem(Sn2.copy().rotate(angle));
					addElem(Sn1.copy().rotate(angle));
					addElem(An1.copy().rotate(angle));
					addElem(A1.copy().rotate(angle+pas));
					addElem(S1.copy().rotate(angle+pas));
					addElem(S2.copy().rotate(angle+pas));
					addElem(A2.copy().rotate(angle+pas));
					addElem(A3.copy().rotate(angle+pas));
				}
				angle+=pas;
				i++;
			}
			//ajout de la ligne de départ
			if (!CAO&&Ldep!=null) {
				addElem(Ldep.copy().flip());
			}
			if (CAO) {
				ElemLine L=new ElemLine(C, Pdec[6],LineStyle.CENTER_LINE);
				int i2=0;
				while (i2<n) {
					addElem(L.copy().rotate(pas*i2));
					i2++;
				}
			}
			return depart;
		}
	}

		
	
	/**
	 * Calcule la trajectoire décalée d'un arc de centre c suivi du segment p2-p3
	 * @param c centre de l'arc
	 * @param p1 point de départ de l'arc
	 * @param p2 point de fin de l'arc et début du segment
	 * @param p3 point de fin du segment
	 * @param d décalage de la trajectoire
	 * @return les points décalés pp1, pp2 et pp3
	 */
	
	public VectValue[] calculateOffsetTrajectory(VectValue c, VectValue p1, VectValue p2, VectValue p3, double d) {
		// ÉTAPE 1 : CALCUL DE PP1
		double r = c.distanceTo(p2); // Rayon actuel (P2 -> C)
		double rD = r + d;           // Nouveau rayon trajectoire (PP1 -> C)
		double dx1 = p1.x - c.x;
		double dy1 = p1.y - c.y;
		double scale1 = rD / r;
		VectValue pp1 = new VectValue(c.x + dx1 * scale1, c.y + dy1 * scale1);
		// ÉTAPE 2 : DÉCALAGE DE LA LIGNE P2-P3 (Droite d -> d')
		// On calcule le vecteur unitaire u de P2 vers P3
		double ux = p3.x - p2.x;
		double uy = p3.y - p2.y;
		double longueur = Math.sqrt(sq(ux) + sq(uy));
		// Equal p2 and p3 would give a zero-length direction, so this is rejected before dividing.
		if (longueur == 0) throw new IllegalArgumentException("P2 et P3 ne peuvent pas être confondus.");
		ux /= longueur;
		uy /= longueur;
		// Le vecteur normal n est (-uy, ux)
		double nx = -uy;
		double ny = ux;
		// Point sur la droite décalée (on prend P2 - d * n)
		VectValue p2Dec = new VectValue(p2.x - d * nx, p2.y - d * ny);
		// Le vecteur directeur de la droite reste u(ux, uy)
		// ÉTAPE 3 : INTERSECTION CERCLE-DROITE (Résolution du polynôme degré 2)
		// Équation : | PointSurDroite + t * u - C |^2 = rD^2
		VectValue pp3 = new VectValue(p3.x - d * nx, p3.y - d * ny);
		double vx = p2Dec.x - c.x;
		double vy = p2Dec.y - c.y;
		// Polynôme : t^2 + 2*b*t + k = 0
		// (u est unitaire)
		// Le coeff b = (v . u)
		// Le coeff k = (v . v) - rD^2
		double bTerm = vx * ux + vy * uy;
		double cTerm = (vx * vx + vy * vy) - (rD * rD);
		// Since u is unitary, the roots are -b ± sqrt(b²-k). For example, c=(0,0), p2=(0,10),
		// p3=(10,10) and d=1 give v=(0,9), b=0, k=81-121=-40 and delta=40.
		double delta = (bTerm * bTerm) - cTerm;

		VectValue pp2;
		// Cas 1 : Pas de croisement (la droite est trop proche du centre pour le rayon D)
		if (delta < 0) {
			// Compromis : on ramène P2 sur l'arc passant par P1
			pp2 = new VectValue(c.x + (p2.x - c.x) * scale1, c.y + (p2.y - c.y) * scale1);
		} 
		// Cas 2 : Deux solutions (la droite traverse le cercle de rayon D)
		else {
			double sqrtDelta = Math.sqrt(delta);
			// Les deux solutions mathématiques possibles sur la ligne décalée
			double t1 = -bTerm - sqrtDelta;
			double t2 = -bTerm + sqrtDelta;

			VectValue pp21 = new VectValue(p2Dec.x + t1 * ux, p2Dec.y + t1 * uy);
			VectValue pp22 = new VectValue(p2Dec.x + t2 * ux, p2Dec.y + t2 * uy);
			// On choisit la solution la plus proche de P2 original
			double d1 = pp21.distanceTo(p2);
			double d2 = pp22.distanceTo(p2);
			// On a tie the second root t2 is taken.
			if (d1 < d2) pp2 = new VectValue(pp21.x, pp21.y);
			else pp2 = new VectValue(pp22.x, pp22.y);
		}
		return new VectValue[]{pp1, pp2,pp3}; // Retourne les points pp1, pp2 et pp3
	}

	PFont myFont=null;
	public void initPolice(String font) {
		// A null or empty name, or a missing file, leaves myFont unchanged. A font loaded by an
		// earlier call is then applied again.
		if (font!=null&&!font.isEmpty()) {
			//recherche de la police fonts\\_____.ttf
			String fullPath=dataPath("") +PathAppli.FONT_PATH+font;
			File f2 = dataFile(fullPath);
			if (f2.exists()) {
				myFont = createFont(f2.getAbsolutePath(), 80);
			}
		}	
		//if de secours si la police n'a pas été trouvé, définition des taille
		if (myFont!=null) textFont(myFont);
		else textSize(80);
	}
	//---------------------------------------------------------------------------------------
	class GestionProgram{
		boolean debugProg=false;
		long verificationCode=3461821027L;
	}
	GestionProgram GestProg=new GestionProgram();

	//Constantes globlale

	static class CodeCnc{
		//les codes CNC géré
		static final String G01="G01";
		static final String G02="G02";
		static final String G03="G03";
		static final String G00="G00";
		static final String G04="G04";
		static final String X="X";
		static final String Y="Y";
		static final String Z="Z";
		static final String I="I";
		static final String J="J";
		static final String K="K";
		static final String F="F";
		static final String S="S";
		static final String M01="M01";
		static final String M02="M02";
		static final String M03="M03";
		static final String M05="M05";
		static final String M06="M06";
	}

	class NumericalConst{
		/**
		 * This is a float literal widened to double, so it holds the float rounding of 1e-4.
		 */
		final static double EPSILON_VALUE=1E-4f;
		final static int MIN_INTERPO=3, MAX_INTERPO1=4, MAX_INTERPO2=6;
		final static int MIN_NBZ=3, MAX_NBZ=1000;
		/**
		 * This evaluates to "[3,1000]".
		 */
		final static String dentsMaxMin="["+MIN_NBZ+","+MAX_NBZ+"]";
		final static String dentsCremMaxMin="["+1+","+MAX_NBZ+"]"; //les crémailles à x dents
		final static double arrowSize=10;
		long numBlock=0; //numéro du dernier block attribué
		//incrémentation du numBlock à la fourniture
		public long nextBlock() {
			numBlock++;
			return numBlock;}
	}
	NumericalConst NumConst=new NumericalConst();


	//------ numéro d'identifiant des extrémité définition
	static final int SIZE_EXTREM_POINT=4;

	static class LineStyle {
		static final int DASHED_LINE = 2;
		static final int CENTER_LINE = 1;
		static final int CONTINUOUS_LINE = 0;
		static final int DOT_LINE = 3;
		static final int DASHDOT2_LINE = 4;
	}

	static class ColorDef {
		static final int[] textColor = { -16777216, -16733696, -16733696, -16733526, -5636096, -5635926, -5614336,
				-5592406, -11184811, -11184641, -11141291, -11141121, -43691, -43521, -171, -1 };
	}
	public void setTextColor(int i) {
		// The index is clamped into the 16 entries, so -3 uses entry 0 and 99 uses the last.
		stroke(ColorDef.textColor[constrain(i, 0, ColorDef.textColor.length-1)]);
	}

	// liens de path dans le dossier arborescence
	class PathAppli { //le chemain pour les entête des tables
		final static String BACKGROUND_PATH = "\\background\\";
		final static String CURSOR_PATH = "\\cursors\\"; //les curseurs actifs et cachés
		final static String ICON_PATH = "\\icons\\";
		final static String SOUND_PATH = "\\sounds\\";
		final static String TABLE_PATH = "\\tables\\"; //le nom des tables en extention .tbl
		final static String CONFIG_PATH = "\\config\\"; //le fichier de propriété des fonctions
		final static String INI_PATH = "\\config\\";  // fichier d'initialisation du clavier souris
		final static String FONT_PATH = "\\fonts\\";  // fichier des fontes utilisées dans la gestion de la palette
		final static String IMAGE_PATH = "\\images\\";  // fichier des importations d'image vers le programme
	}

	/**
	 * Each value is a distinct single bit, so the flags are combined with | and tested with &.
	 */
	class BitFlag {
		// lien des fenêtre entre elles [4 octets=32 bits pour un int]
		final static int WINDOW_NO_VISIBLE_BIT = 1; //fenêtre non visible à l'écran
		final static int WINDOW_MOVABLE_BIT = 2; //fenêtre déplaçable sur l'écran
		final static int WINDOW_BORDER_BIT = 4; //a une bordure
		final static int WINDOW_HEADER_BIT = 8; // a une entête
		final static int WINDOW_RESIZABLE_BIT = 0x10; //fenêtre re-dimensionnable ou non
		final static int WINDOW_ORTHOBASIS_BIT = 0x20; //le repère de la fenêtre est dans le repère
		final static int OBJECT_SELECTED_BIT = 0x40; //l'objet a été targeté
		final static int WINDOW_ENLARGE_REDUCE_BIT = 0x80; //possibilité d'agraindir ou de réduire fenêtre
		final static int WINDOW_ZOOMABLE_BIT = 0x100; // repère fenêtre zommable ou non
		final static int WINDOW_SLIDEABLE_BIT = 0x200; // repère fenêtre déplacable dans le cadre ou non
		final static int WINDOW_SPY_BIT = 0x400; // voir les mouvements de curseurs de la liste et de l'image
		final static int WINDOW_EXCLUSIV_BIT = 0x800; //être le propriétaire des interractions souris et clavier
		final static int WINDOW_BISTABLE_SELECTED_BIT = 0x1000; //icones bistables
		final static int ICON_PRESSED_BIT = 0x2000;    //détecte si une icone est pressée
		final static int ICON_BISTABLE_BIT = 0x4000;   // positionne le bit à 1 , 0 par défaut pour monostable     
		/**
		 * This is 0, so monostable means ICON_BISTABLE_BIT is clear. Testing this constant with &
		 * is always false.
		 */
		final static int ICON_MONOSTABLE_BIT = 0;   // 0 par défaut pour monostable     
		final static int QUICK_FLAG = 0x8000;
		final static int EXTREMITY_FLAG = 0x10000;
		final static int ARROW_FLAG = 0x20000;
		final static int CONTROL_POLY_FLAG = 0x40000;
		final static int GRID_FLAG = 0x80000;
		final static int QUICK_ELEM_FLAG = 0x100000;
	}

	class CursIdent {
		final static int cursDefaultActive = 1; //le curseur par défaut
		//phase d'incrémentation des curseurs
		final static int cursArrowActive = 2; //le curseur fléché droit
		final static int cursIndexActive = 3; //le curseur doigt
		final static int cursSupActive = 4; //le curseur haut
		final static int cursInfActive = 5; //le curseur bas
		final static int cursLateralLeftActive = 6; //le curseur gauche
		final static int cursLateralRightActive = 7; //le curseur droit
		final static int cursAngleUpLeftActive = 8; 		//angle haut gauche
		final static int cursAngleDownRightActive = 9; 		//angle bas droite
		final static int cursAngleUpRightActive = 10; 		//angle haut droite
		final static int cursAngleDownLeftActive = 11; 		//angle bas gauche
		final static int cursSelectElemGraphActive = 12;
		final static int cursInterogationActive = 13; 		//?
		final static int cursFileActive = 14; 				//table
		final static int cursMoveActive = 15; 				//déplacement toutes directions
		final static int cursTextActive = 16; 				//icone texte
		final static int cursWaitActive = 17; 				//en attente
		final static int cursCopyActive = 18; 				//copier
		final static int cursPasteActive = 19; 				//coller
		final static int cursDelActive = 20; 				//supprimer
		final static int cursPenActive = 21; 				//traçage
		final static int cursInActive = 22; 				//entrée
		final static int cursOutActive = 23; 				//sortie
		final static int cursPrinterActive = 24; 			//imprimante
		final static int cursHeadBandActive = 25;
		final static int cursActivePlaceActive = 26;
		final static int cursReducePlaceActive = 27;
		final static int cursHomeSizePlaceActive = 28;
		final static int cursSlideActive = 29; 				//deplacement fleché
		final static int cursHandActive = 30;
		final static int cursZoomPlusActive = 31;
		final static int cursZoomLessActive = 32;
		final static int cursZoomActive = 33;
		final static int cursCoordinateActive = 34;
		final static int cursZoomFrameActive = 35;
		final static int cursArrowULActive = 36; 				//deplacement fleché
		final static int cursArrowDLActive = 37; 				//deplacement fleché
		final static int cursArrowURActive = 38; 				//deplacement fleché
		final static int cursArrowDRActive = 39; 				//deplacement fleché
		final static int cursHandCloseActive = 40; 				//main fermé
		final static int cursWhoIsActive = 41;
		final static int cursWindowActive = 42;
		final static int cursBibliActive = 43; 				//livre ouvert
		final static int cursGlassesActive = 44; 				//lunettes
	}

	/**
	 * Corner, border and band values equal the matching CursIdent numbers, for example 8 for
	 * upper-left and 25 for the head band, so a position can be used directly as a cursor id. Both
	 * classes must change together. inWindow at 0xff lies outside the cursor range.
	 */
	class WinPosit { //les localisations possible du curseur sur la fenêtre
		final static int upperLeftCorner = 8; 				//les angles
		final static int downLeftCorner = 11; 				//les angles
		final static int downRightCorner = 9; 				//les angles
		final static int upperRightCorner = 10; 			//les angles
		final static int leftBorder = 6;
		final static int downBorder = 5;
		final static int rightBorder = 7;
		final static int upperBorder = 4;
		final static int headBand = 25;
		final static int activePlace = 26;
		final static int reducePlace = 27;
		final static int homeSizePlace = 28;
		final static int inWindow = 0xff;
	}

	class ObjType {
		final static int objectGraphType = 0; 		// pour les icones
		final static int windowBaseType = 1; 		//les fenêtres
		final static int iconType = 2; 				//les bistatables doivent avoir windowBase en type
		final static int windowListBoxType = 3; 	//les listbox
		final static int windowBorderType = 0x20; 	// les bordures des fenêtres ou dlg
		final static int windowDialogType = 0x100; 	//les popup dialog positionné au centre
		final static int windowDrawType = 0x1000; 	//les fenêtres draw
		final static int windowTextType = 0x2000; 	//les fenêtres editeur de texte
		final static int windowCaoType = 0x10000; 	//les fenêtres editeur Cao
		final static int windowCurveType = 0x20000; //les fenêtres editeur de courbes
	}
	//le formatage des données dans les calculs
	String FORMAT_CNC="%.3f";
	final static String FORMAT_DXF="%.6f";
	final static String FORMAT_CURS="%.3f";
	final static String FORMAT_Double="%g";
	final static String FORMAT_Double2="%6.3f";
	double IMPULSION_DELAY=0.1f;//sensibilité en seconde du doublecliqué
	double CORDAL_ERROR=0.01f;//l'erreur de corde
	/**
	 * This is an ARGB int with full alpha, so as an int it is negative.
	 */
	final static int  generalColorBackground=0xffDFDFDF;//gris clair

	class LinePosit{
		final static int MIDDLE=0,INSIDE=1,OUTSIDE=-1; //pour le détourage à droite ou a gauche;
	}

	class KeyboardMouseState {
		boolean insertMode=true,shiftMode=false,controlMode=false
				,altMode=false,altGrMode=false,capsLockMode=false
				,numLockMode=false,scrolLockMode=false
				,keyboardEnable=true,mouseEnable=true;
	}
	KeyboardMouseState KBM=new KeyboardMouseState();
	boolean redrawGraphic=false;

	final static int langFR=0;
	final static int langGB=1;

	

}
