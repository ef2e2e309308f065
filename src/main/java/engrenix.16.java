import processing.core.PApplet;

public class engrenix extends PApplet {
    GeneralParameter GP;

    static int i = 0;
    Data angle = null;

    // Chain of graphic elements that share one block number
    class EngBase {
        ElemGraph depart = null;
        long numBlock = 0L;

        /**
         * Each instance draws a fresh block number. Every element added is stamped with it.
         */
        EngBase() {
            numBlock = engrenix.this.NumConst.nextBlock();
            depart = null;
        }

        /**
         * Null elements are ignored. The first element becomes the head, and later ones are
         * appended through it. The head is returned.
         */
        public ElemGraph addElem(ElemGraph E) {
            if (E != null) {
                if (depart == null) {
                    depart = E;
                    depart.numBlock = numBlock;
                } else {
                    E.numBlock = numBlock;
                    depart.addElem(E);
                }
            }
            return depart;
        }
    }

    // External gear teeth
    class DentExt extends EngBase {
        private double moduleDent = 1.0;
        private double moduleCrem = 1.0;
        private double rayonBase = 1.0;
        private int nbDents = 1;
        private double rayonTete = 1.0;
        private double rayonFond = 1.0;
        private double rayonActif = 1.0;
        private double rayonPrim = 1.0;
        private double deport = 0.0;
        private double alphaDent = engrenix.radians(20.0F);
        private double alpha0 = engrenix.radians(20.0F);
        private double hDent = 1.0;
        private double ha0 = 1.0;
        private double hf0 = 1.0;
        private double jeu = 0.0;
        private double rayonOutil = 0.0;
        private double angleDent = 0.0;
        private VectValue[] profilActif = null;
        private VectValue[] profilTete = null;
        private VectValue[] profilPied = null;

        DentExt(double m, int z, double x, double alpha, double angleTwist, double j, double ro) {
            super();
            alpha0 = engrenix.radians(alpha);
            // Transverse pressure angle from the normal one: tan(alphaDent) = tan(alpha) /
            // cos(angleTwist). With 20° and no twist it stays 20°. With a 30° twist, 0.364 / 0.866
            // = 0.420, giving about 22.8°.
            alphaDent = Math.atan(Math.tan(engrenix.radians(alpha)) / Math.cos(engrenix.radians(angleTwist)));
            moduleCrem = m;
            // Transverse module. For example, m=2 with no twist stays 2.
            moduleDent = m / Math.cos(engrenix.radians(angleTwist));
            nbDents = z;
            deport = x;
            jeu = j;
            rayonOutil = ro;
            // With m=2 and z=20 the pitch radius is 20. With x=0 the tip is 22 and the root 17.5.
            rayonPrim = moduleDent * nbDents / 2.0;
            hf0 = (1.25 - deport) * m;
            ha0 = (1.0 + deport) * m;
            rayonTete = rayonPrim + ha0;
            rayonFond = rayonPrim - hf0;
            // With a 20° angle and a pitch radius of 20 this gives about 18.79.
            rayonBase = Math.cos(alphaDent) * rayonPrim;
            rayonActif = rayonFond + 0.25 * m;
            hDent = 2.25 * m;
            // z must be nonzero. With z=0 the pitch angle is infinite.
            angleDent = TWO_PI / nbDents;
        }

        // Involute function
        public double inv(double a) {
            return Math.tan(a) - a;
        }

        // Points of the involute flank between the active radius and the tip radius
        public VectValue[] activeProfile(int nPoints, boolean CAO) {
            double tTete = 0.0;
            double tPrim = 0.0;
            double tPrimC = 0.0;
            double tActif = 0.0;
            double tetaPrimC = 0.0;
            VectValue[] p = new VectValue[nPoints];
            if (rayonBase <= rayonFond) {
                Math.sqrt(engrenix.sq(rayonFond / rayonBase) - 1.0);
            }
            // Involute roll parameter t = sqrt((r / rb)^2 - 1). With m=2, z=20 and x=0, tip 22
            // over base 18.79 gives t ≈ 0.609. A tip radius below the base radius would give NaN.
            tTete = Math.sqrt(engrenix.sq(rayonTete / rayonBase) - 1.0);
            tPrim = Math.sqrt(engrenix.sq(rayonPrim / rayonBase) - 1.0);
            // Below the base circle there is no involute, so the flank starts on the base circle
            // at t = 0. With m=2, z=20 and x=0, the active radius 18 is below the base 18.79, so
            // this branch applies.
            if (rayonBase <= rayonActif) {
                tActif = Math.sqrt(engrenix.sq(rayonActif / rayonBase) - 1.0);
            } else {
                tActif = 0.0;
            }
            tPrimC = Math.sqrt(engrenix.sq((rayonPrim + deport * moduleCrem) / rayonBase) - 1.0);
            // nPoints must be at least 2 for a finite step. genProfile also reads profil[0].
            double dt = (tTete - tActif) / (nPoints - 1);
            double tCourant = tActif;
            for (int n = 0; n < nPoints; n++) {
                double S = Math.sin(tCourant);
                double C = Math.cos(tCourant);
                // At t = 0 the point is (0, rb). For small t, x ≈ -rb·t³/3, so the flank leans
                // toward negative x as it unrolls.
                double x = rayonBase * (tCourant * C - S);
                double y = rayonBase * (tCourant * S + C);
                p[n] = new VectValue(x, y);
                tCourant += dt;
            }
            double angleJeu = 0.0;
            if (!CAO) {
                // Half the backlash, projected by cos(alpha0) onto the pitch circle, minus the
                // tool radius seen from the base circle. With j=0.2, ro=0 and a pitch radius of
                // 20, this gives 0.1·0.9397/20 ≈ 0.0047 rad.
                angleJeu = jeu / 2.0 * Math.cos(alpha0) / rayonPrim - rayonOutil / rayonBase;
            }
            double d = tPrim - alpha0;
            // Angle between the y axis and the flank point at radius rayonPrim + deport *
            // moduleCrem. It uses atan2(x, y) on the involute formulas. The abs makes the result
            // independent of which side the flank leans to.
            tetaPrimC = Math.abs(Math.atan2(tPrimC * Math.cos(tPrimC) - Math.sin(tPrimC),
                    tPrimC * Math.sin(tPrimC) + Math.cos(tPrimC)));
            for (int i = 0; i < nPoints; i++) {
                // Every point turns by the same angle, so the flank keeps its shape. The quarter
                // pitch places each flank a quarter pitch off the tooth axis. Tooth and gap each
                // take half a pitch, so the mirrored flank closes the tooth symmetrically about
                // the y axis.
                p[i].rotate(-tetaPrimC - angleDent / 4.0 + angleJeu);
            }
            return p;
        }

        public ElemGraph genProfile(int np, boolean CAO) {
            double rTool = 0.0;
            if (!CAO) {
                rTool = rayonOutil;
            }
            VectValue[] profil = activeProfile(np, CAO);
            ElemBezier B1 = engrenix.this.aproximateBezier(profil, 0);
            VectValue PCentre = new VectValue(0.0, 0.0);
            VectValue P0 = B1.getEnd().copy();
            VectValue tg = B1.tgteEnd();
            // The start step is the larger of a third of the tool radius and a tenth of the
            // module.
            double dl = Math.max(rTool / 3.0, moduleDent / 10.0);
            double l = 0.0;
            double sens = 1.0;
            boolean reste = true;
            // Extend the flank tangent until it reaches the tip radius
            while (reste) {
                double r = engrenix.dist(PCentre.x, PCentre.y, P0.x + tg.x * l, P0.y + tg.y * l);
                double d = r - (rayonTete + rTool);
                reste = Math.abs(d) > 1.0E-4F & Math.abs(dl) > 1.0E-4F;
                if (sens == 1.0 && d > 0.0 && reste) {
                    sens *= -1.0;
                    dl /= 3.0;
                } else if (sens == -1.0 && d < 0.0 && reste) {
                    sens *= -1.0;
                    dl /= 3.0;
                }
                if (reste) {
                    l += dl * sens;
                }
            }
            VectValue P1 = P0.copy().translate(tg.zoom(l));
            // Tooth axis at the tip radius, which is offset by the tool radius when machining.
            VectValue P2 = new VectValue(0.0, rayonTete + rTool);
            ElemLine LSupRac = new ElemLine(P0, P1, 0);
            ElemArc A1 = new ElemArc(PCentre, P1, P2, 0);
            double r = engrenix.distPointPoint(PCentre, profil[0]);
            // With m=2, x=0, no tool and a pitch radius of 20, the straight root segment ends at
            // radius 18.
            double rfinact = rayonPrim - (1.0 - deport) * moduleCrem + rTool;
            VectValue P0Line = profil[0].copy();
            VectValue P1Line = new VectValue(Math.min(profil[0].x * rfinact / r, profil[0].x),
                    Math.min(profil[0].y * rfinact / r, profil[0].y));
            // Root fillet control points
            VectValue[] raccord = new VectValue[5];
            raccord[4] = P1Line.copy();
            raccord[3] = new VectValue(profil[0].x * (rayonFond + rTool) / r, profil[0].y * (rayonFond + rTool) / r);
            raccord[0] = new VectValue(0.0, rayonFond + rTool).rotate(-angleDent / 2.0);
            double angle = engrenix.this.angle3Pts(PCentre, raccord[4], raccord[0]) / 3.0;
            raccord[1] = raccord[0].copy().rotate(angleDent / 2.0).translate(-(rayonFond + rTool) * angle, 0.0)
                    .rotate(-angleDent / 2.0);
            raccord[2] = raccord[0].copy().rotate(2.0 * angle);
            ElemBezier R = new ElemBezier(raccord, 0);
            ElemLine Lrac = new ElemLine(P1Line, P0Line, 0);
            ElemLine approche = null;
            if (!CAO) {
                // Lead-in of one module down the tooth axis, only when machining. Its reversed
                // copy at the end leaves the path where it entered.
                approche = new ElemLine(0.0, rayonTete + rTool + moduleCrem, 0.0, rayonTete + rTool, 0);
                addElem(approche);
            }
            for (int i = 0; i < nbDents; i++) {
                ElemBezier Bc1 = B1.copy();
                // Mirroring about y reverses the travel direction. flip restores it so the chain
                // stays end to end.
                ElemBezier Bc2 = B1.copy().symYElem().flip();
                ElemBezier Brc1 = null;
                ElemBezier Brc2 = null;
                ElemLine Lrc1 = LSupRac.copy();
                ElemLine Lrc2 = LSupRac.copy().symYElem().flip();
                ElemArc Ac1 = A1.copy();
                ElemArc Ac2 = A1.copy().symYElem().flip();
                ElemBezier Rc1 = R.copy();
                ElemBezier Rc2 = R.copy().symYElem().flip();
                ElemLine Lr1 = Lrac.copy();
                ElemLine Lr2 = Lrac.copy().symYElem().flip();
                // The "1" elements are rotated one pitch further than the "2" elements. The
                // mirrored flank of tooth i and the plain flank of tooth i+1 therefore bound the
                // same gap.
                Rc1.rotate(angleDent * (i + 1));
                Rc2.rotate(angleDent * i);
                Bc1.rotate(angleDent * (i + 1));
                Bc2.rotate(angleDent * i);
                Ac1.rotate(angleDent * (i + 1));
                Ac2.rotate(angleDent * i);
                Lr1.rotate(angleDent * (i + 1));
                Lr2.rotate(angleDent * i);
                if (Lrc1 != null) {
                    Lrc1.rotate(angleDent * (i + 1));
                }
                if (Lrc2 != null) {
                    Lrc2.rotate(angleDent * i);
                }
                // The add order is the path order. Tooth i's tip and falling flank come first,
                // then the root, then tooth i+1's rising flank and tip, so each element starts
                // where the previous one ends.
                addElem(Ac2);
                addElem(Brc2);
                addElem(Lrc2);
                addElem(Bc2);
                addElem(Lr2);
                addElem(Rc2);
                addElem(Rc1);
                addElem(Lr1);
                addElem(Bc1);
                addElem(Brc1);
                addElem(Lrc1);
                addElem(Ac1);
            }
            if (CAO) {
                // Pitch circle, equal to rayonPrim.
                addElem(new ElemCircle(0.0, 0.0, nbDents * moduleDent / 2.0, 1));
                if (engrenix.this.GP.dev) {
                    addElem(new ElemCircle(0.0, 0.0, rayonTete, 4));
                    addElem(new ElemCircle(0.0, 0.0, rayonPrim - (1.25 - deport) * moduleDent, 4));
                    addElem(new ElemCircle(0.0, 0.0, rayonBase, 2));
                    addElem(new ElemLine(-rayonBase * Math.sin(alpha0), rayonBase * Math.cos(alpha0), 0.0,
                            rayonPrim, 1));
                    addElem(new ElemLine(0.0, rayonPrim, 3.0 * moduleDent * Math.cos(alpha0),
                            rayonPrim + 3.0 * moduleDent * Math.sin(alpha0), 1));
                    addElem(new ElemLine(0.0, 0.0, 0.0, rayonTete, 1));
                    addElem(new ElemLine(0.0, 0.0, -rayonBase * Math.sin(alpha0), rayonBase * Math.cos(alpha0),
                            1));
                }
            } else {
                addElem(approche.copy().flip());
            }
            return depart;
        }
    }

    // Internal gear teeth
    class DentInt extends EngBase {
        private double moduleDent = 1.0;
        private double moduleCrem = 1.0;
        private double rayonBase = 1.0;
        private int nbDents = 1;
        private double rayonTete = 1.0;
        private double rayonFond = 1.0;
        private double rayonActif = 1.0;
        private double rayonPrim = 1.0;
        private double deport = 0.0;
        private double alpha0 = engrenix.radians(20.0F);
        private double alphaDent = engrenix.radians(20.0F);
        private double hDent = 1.0;
        private double ha0 = 1.0;
        private double hf0 = 1.0;
        private double jeu = 0.0;
        private double rayonOutil = 0.0;
        private double angleDent = 0.0;

        DentInt(double m, int z, double x, double alpha, double angleTwist, double j, double ro) {
            super();
            // Angles go through float here, so the result has float precision.
            alphaDent = Math.atan(Math.tan(engrenix.radians((float) alpha))
                    / Math.cos(engrenix.radians((float) angleTwist)));
            alpha0 = engrenix.radians((float) alpha);
            moduleDent = m / Math.cos(engrenix.radians((float) angleTwist));
            moduleCrem = m;
            nbDents = z;
            deport = x;
            jeu = j;
            rayonOutil = ro;
            rayonPrim = moduleDent * nbDents / 2.0;
            // For an internal gear the tip is inside the pitch circle and the root outside. With
            // m=2, z=40 and x=0, the tip is 38, the root 42.5 and the base about 37.59.
            hf0 = (1.25 + deport) * m;
            ha0 = (1.0 - deport) * m;
            rayonTete = rayonPrim - ha0;
            rayonFond = rayonPrim + hf0;
            rayonBase = Math.cos(alphaDent) * rayonPrim;
            rayonActif = rayonPrim + ha0;
            hDent = 2.25 * m;
            angleDent = TWO_PI / nbDents;
        }

        // Involute function
        public double inv(double a) {
            return Math.tan(a) - a;
        }

        // Points of the involute flank between the tip radius and the active radius
        public VectValue[] activeProfile(int nPoints, boolean CAO) {
            double tTete = 0.0;
            double tPrim = 0.0;
            double tPrimC = 0.0;
            double tActif = 0.0;
            double tetaPrimC = 0.0;
            VectValue[] p = new VectValue[nPoints];
            // A tip radius below the base circle starts the flank at t = 0.
            if (rayonBase <= rayonTete) {
                tTete = Math.sqrt(engrenix.sq(rayonTete / rayonBase) - 1.0);
            } else {
                tTete = 0.0;
            }
            Math.sqrt(engrenix.sq(rayonFond / rayonBase) - 1.0);
            tPrim = Math.sqrt(engrenix.sq(rayonPrim / rayonBase) - 1.0);
            tActif = Math.sqrt(engrenix.sq(rayonActif / rayonBase) - 1.0);
            tPrimC = Math.sqrt(engrenix.sq((rayonPrim + deport * moduleDent) / rayonBase) - 1.0);
            double dt = (tActif - tTete) / (nPoints - 1);
            double tCourant = tTete;
            for (int n = 0; n < nPoints; n++) {
                double S = Math.sin(tCourant);
                double C = Math.cos(tCourant);
                double x = rayonBase * (tCourant * C - S);
                double y = rayonBase * (tCourant * S + C);
                p[n] = new VectValue(x, y);
                tCourant += dt;
            }
            double angleJeu = 0.0;
            if (!CAO) {
                angleJeu = jeu / 2.0 * Math.cos(alpha0) / rayonPrim - rayonOutil / rayonBase;
            }
            double d = tPrim - alpha0;
            tetaPrimC = Math.abs(Math.atan2(tPrimC * Math.cos(tPrimC) - Math.sin(tPrimC),
                    tPrimC * Math.sin(tPrimC) + Math.cos(tPrimC)));
            for (int i = 0; i < nPoints; i++) {
                // The backlash term enters with the opposite sign to DentExt.
                p[i].rotate(-tetaPrimC - angleDent / 4.0 - angleJeu);
            }
            return p;
        }

        public ElemGraph genProfile(int np, boolean CAO) {
            double rTool = 0.0;
            if (!CAO) {
                rTool = rayonOutil;
            }
            VectValue[] profil = activeProfile(np, CAO);
            ElemBezier B1 = engrenix.this.aproximateBezier(profil, 0);
            // Same x as the flank start, on the offset tip circle. The flank must start within
            // that radius, or the root gives NaN.
            VectValue P1 = new VectValue(B1.getStart().x,
                    Math.sqrt(engrenix.sq(rayonTete - rTool) - engrenix.sq(B1.getStart().x)));
            // Middle of the tooth tip, half a pitch from the y axis.
            VectValue P2 = new VectValue(0.0, rayonTete - rTool).rotate(-angleDent / 2.0);
            // Tip fillet
            VectValue[] pRacc = new VectValue[3];
            pRacc[0] = P2.copy();
            pRacc[1] = P1.copy();
            pRacc[2] = B1.getStart().copy();
            ElemBezier Bz1 = new ElemBezier(pRacc, 0);
            ElemBezier B2 = B1.copy().symYElem().flip();
            ElemBezier Bz2 = Bz1.copy().symYElem().flip();
            // Root curve
            VectValue[] pFond = new VectValue[4];
            pFond[0] = B1.getEnd().copy();
            pFond[3] = new VectValue(0.0, rayonFond - rTool);
            pFond[1] = new VectValue(pFond[0].x + B1.tgteEnd().x * pFond[0].x / 2.0,
                    pFond[0].y + B1.tgteEnd().y * pFond[0].x / 2.0);
            pFond[2] = new VectValue(pFond[1].x, pFond[3].y);
            ElemBezier Bz0 = new ElemBezier(pFond, 0);
            // Scales P2 inward by one module to get a lead line of length moduleDent. For example,
            // (38 - 2) / 38 for a tip of 38 with no tool.
            double a = (rayonTete - rTool - moduleDent) / (rayonTete - rTool);
            ElemLine L3 = null;
            if (!CAO) {
                L3 = new ElemLine(P2.x * a, P2.y * a, P2.x, P2.y, 0, numBlock).rotate(angleDent);
                addElem(L3);
            }
            for (int i = 0; i < nbDents; i++) {
                ElemBezier Bc1 = B1.copy().rotate(angleDent * i);
                ElemBezier Bc2 = B2.copy().rotate(angleDent * i);
                ElemBezier Bcz1 = Bz1.copy().rotate(angleDent * i);
                ElemBezier Bcz2 = Bz2.copy().rotate(angleDent * i);
                ElemBezier Bcz00 = Bz0.copy().rotate(angleDent * i);
                ElemBezier Bcz01 = Bz0.copy().symYElem().flip().rotate(angleDent * i);
                addElem(Bcz1);
                addElem(Bc1);
                addElem(Bcz00);
                addElem(Bcz01);
                addElem(Bc2);
                addElem(Bcz2);
            }
            if (CAO) {
                addElem(new ElemCircle(0.0, 0.0, nbDents * moduleDent / 2.0, 1));
                if (engrenix.this.GP.dev) {
                    addElem(new ElemCircle(0.0, 0.0, rayonTete, 4));
                    addElem(new ElemCircle(0.0, 0.0, rayonPrim + (1.25 - deport) * moduleDent, 4));
                    addElem(new ElemCircle(0.0, 0.0, rayonBase, 2));
                    addElem(new ElemLine(-rayonBase * Math.sin(alpha0), rayonBase * Math.cos(alpha0), 0.0,
                            rayonPrim, 1));
                    addElem(new ElemLine(0.0, rayonPrim, 3.0 * moduleDent * Math.cos(alpha0),
                            rayonPrim + 3.0 * moduleDent * Math.sin(alpha0), 1));
                    addElem(new ElemLine(0.0, 0.0, 0.0, rayonPrim + (1.25 - deport) * moduleDent, 1));
                    addElem(new ElemLine(0.0, 0.0, -rayonBase * Math.sin(alpha0), rayonBase * Math.cos(alpha0),
                            1));
                }
            } else {
                addElem(L3.copy().flip());
            }
            return depart;
        }
    }

    // Hub bore with keyways
    class Moyeu extends EngBase {
        private double rayon = 0.0;
        private double hm = 0.0;
        private double lc = 0.0;
        private int nb = 1;
        private double jeu = 0.0;
        private double rayonOutil = 0.0;

        Moyeu(double r, double h, double l, double j, double ro, int n) {
            super();
            rayon = r;
            hm = h;
            lc = l;
            nb = n;
            jeu = j;
            rayonOutil = ro;
        }

        public ElemGraph genProfile(boolean CAO) {
            double x = 0.0;
            double y = 0.0;
            double delta = 0.0;
            if (!CAO) {
                // When machining, the contour is offset by the clearance less the tool radius.
                delta = jeu - rayonOutil;
            }
            // nb must be at least 1, since slots 0 to 7 are written.
            VectValue[] P = new VectValue[nb * 8];
            y = rayon + hm + delta;
            P[0] = new VectValue(x, y);
            x = -(lc / 2.0 + delta);
            P[1] = new VectValue(x, y);
            // Where the keyway side meets the bore circle. With r=10, lc=4 and no offset, y =
            // sqrt(100 - 4) ≈ 9.80. The half width must not exceed the radius.
            y = Math.sqrt(engrenix.sq(rayon + delta) - engrenix.sq(x));
            P[2] = new VectValue(x, y);
            if (nb == 1) {
                x = 0.0;
                y = -rayon - delta;
            } else {
                // Bore arc ends midway between keyways, at 90° + 180°/nb. For nb=2 that is 180°,
                // the point (-10, 0) for r=10. A single keyway ends straight down.
                x = (rayon + delta) * Math.cos(HALF_PI + PI / nb);
                y = (rayon + delta) * Math.sin(HALF_PI + PI / nb);
            }
            P[3] = new VectValue(x, y);
            double angle = TWO_PI / nb;
            // P4 to P7 are the next keyway's side, mirrored and turned one step, so the arc runs
            // from P3 to the next keyway.
            P[4] = P[3].copy();
            P[5] = P[2].copy();
            P[5].symY();
            P[5].rotate(angle);
            P[6] = P[1].copy();
            P[6].symY();
            P[6].rotate(angle);
            P[7] = P[0].copy();
            P[7].symY();
            P[7].rotate(angle);
            if (!CAO) {
                // Lead-in from the bore radius on the y axis to the first keyway top.
                addElem(new ElemLine(0.0, rayon, P[0].x, P[0].y, 0));
            }
            int compt = 0;
            do {
                ElemLine dep = new ElemLine(P[0].x, P[0].y, P[1].x, P[1].y, 0);
                addElem(dep);
                addElem(new ElemLine(P[1].x, P[1].y, P[2].x, P[2].y, 0));
                addElem(new ElemArc(0.0, 0.0, rayon + delta, Math.atan2(P[2].y, P[2].x), Math.atan2(P[3].y, P[3].x), 0,
                        numBlock));
                addElem(new ElemArc(0.0, 0.0, rayon + delta, Math.atan2(P[4].y, P[4].x), Math.atan2(P[5].y, P[5].x), 0,
                        numBlock));
                addElem(new ElemLine(P[5].x, P[5].y, P[6].x, P[6].y, 0));
                addElem(new ElemLine(P[6].x, P[6].y, P[7].x, P[7].y, 0));
                compt++;
                // The last pass skips the rotation. After nb passes P[7] would equal the first
                // P[0] turned a full circle, which is where the closing line at the end starts.
                if (compt < nb) {
                    for (int j = 0; j < 8; j++) {
                        P[j].rotate(angle);
                    }
                }
            } while (compt < nb);
            if (CAO) {
                int nbAxe;
                // Fewer than three keyways still get four axis lines.
                switch (nb) {
                    case 0:
                    case 1:
                    case 2:
                        nbAxe = 4;
                        break;
                    default:
                        nbAxe = nb;
                        break;
                }
                for (int i = 0; i < nbAxe; i++) {
                    VectValue Paxe = new VectValue(0.0, rayon).rotate(TWO_PI / nbAxe * i);
                    addElem(new ElemLine(0.0, 0.0, Paxe.x, Paxe.y, 1));
                }
                for (int i = 0; i < nb; i++) {
                    VectValue Paxe = new VectValue(0.0, rayon).rotate(TWO_PI / nb * i);
                    VectValue PendAxe = new VectValue(0.0, rayon + hm).rotate(TWO_PI / nb * i);
                    addElem(new ElemLine(Paxe.x, Paxe.y, PendAxe.x, PendAxe.y, 1));
                }
            } else {
                addElem(new ElemLine(P[7].x, P[7].y, 0.0, rayon, 0));
            }
            return depart;
        }
    }
}
