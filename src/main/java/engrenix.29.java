import processing.core.PApplet;
import processing.core.PGraphics;

public class engrenix extends PApplet {

    // Colors definitions index for base colors as used
    int colorForgroundBase = 1;
    int colorBackWinTexte = 5;
    int colorTextHeader = 11;
    int colorBackHeader = 12;
    int colorDefault = 23;

    // Static Colors definitions
    static class ColorDef {
        /**
         * There are 16 ARGB entries, indexed by the color code characters 0-9 then A-F.
         */
        static final int[] textColor = { -16777216, -16733696, -16733696, -16733526, -5636096, -5635926, -5614336,
                -5592406, -11184811, -11184641, -11141291, -11141121, -43691, -43521, -171, -1 };
    }

    // Class with a double inside
    class DoubleValue {
        /**
         * This is a mutable holder so methods can change a caller's value.
         */
        double v;

        DoubleValue(double value) {
            v = value;
        }

        public DoubleValue copy() {
            return new DoubleValue(v);
        }

        public void set(double v) {
            this.v = v;
        }

        public double get() {
            return v;
        }
    }

    // Standard object to print on
    PGraphics screen = null;

    /**
     * The window is mainly used for plotting functions
     */
    class WindowDraw extends WindowBorder {
        double xOrig = 0, yOrig = 0; // global translation
        double echXY = 1;
        boolean invX = false, invY = false; // flip coordinates if true

        WindowDraw(int x, int y, int tx, int ty, int tborder, int att, int group, WindowBase start) {
            super(x, y, tx, ty, tborder, -1, 10, att | 4, group, start);
            initializeDrawingWindow();
            setColors();
        }

        WindowDraw(int x, int y, int tx, int ty, int tborder, int tit, double stit, int att, int group, WindowBase start) {
            super(x, y, tx, ty, tborder, tit, stit, att | 4 | 8, group, start);
            initializeDrawingWindow();
            setColors();
        }

        private void initializeDrawingWindow() {
            // The shared screen field is pointed at the main graphics.
            screen = g;
            xOrig = 0.0;
            yOrig = 0.0;
            type = 4096;
        }

        /**
         * xScreen/xReal and yScreen/yReal must stay exact inverses, because zooming and clipping
         * convert back through them. Example: xOrig=2, echXY=10, x=5 gives 30, and xReal(30) gives
         * 5.
         */
        public double xScreen(double x) {
            if (invX)
                return ((xOrig - x) * echXY) + getWinSizeDrawingX();
            else
                return (x - xOrig) * echXY;
        }

        public double yScreen(double y) {
            if (invY)
                return ((yOrig - y) * echXY) + getWinSizeDrawingY();
            else
                return ((y - yOrig) * echXY) + dy;
        }

        public double xReal(double x) {
            if (invX)
                return (-x + getWinSizeDrawingX()) / echXY + xOrig;
            else
                return x / echXY + xOrig;
        }

        public double yReal(double y) {
            if (invY)
                return (-y + getWinSizeDrawingY()) / echXY + yOrig;
            else
                return ((y - dy) / echXY + yOrig);
        }

        public double angScreen(double a) {
            // Each flipped axis negates the angle, so flipping both axes leaves it unchanged.
            if (invY) // Because Y is flipped
                a = -a;
            if (invX) // Because X is flipped
                a = -a;
            return constrainAngle(a);
        }

        /**
         * The result is in (-PI, PI]. Example: 3*PI/2 becomes -PI/2.
         */
        public double constrainAngle(double a) {
            while (a > PI)
                a -= TWO_PI;
            while (a <= -PI)
                a += TWO_PI;
            return a;
        }

        public void zoomCentral(double e) {
            VectIntValue P = getAbsoluteCenterGraphPosition();
            zoom(e, P.x, P.y);
        }

        public void zoom(double e, double xp, double yp) {
            VectIntValue P = new VectIntValue(getAbsoluteXPosition() + dx, getAbsoluteYPosition() + dy);
            // The real point under the screen point (xp, yp) is kept fixed. Its offset from the
            // origin shrinks by the effective factor e.
            double xr = xReal(xp - P.x); // Real coord of the point for which to keep the constancy
            double yr = yReal(yp - P.y);
            double dxOrig = xr - xOrig;
            double dyOrig = yr - yOrig;
            e = constrain(e, 0.01f, 100.0);
            double newEchXY = constrain(echXY * e, 0.001f, 1000.0); // new echelle pas trop grande
            // The factor is recomputed after clamping so the origin moves by the scale really
            // applied. Example: echXY=200 and e=10 clamp to 1000, so e becomes 5.
            e = newEchXY / echXY;
            echXY = newEchXY;
            double newdxOrig = dxOrig / e;
            double newdyOrig = dyOrig / e;
            xOrig = xr - newdxOrig;
            yOrig = yr - newdyOrig;
        }

        public void zoomFrame(FrameCursor F) { // zoom the window so it accomodates the rectangle given by F
            // At least 3 px per side, so a plain click does not give a huge zoom factor.
            double Fx = max(abs((int) (F.pStart.x - F.pEnd.x)), 3);
            double Fy = max(abs((int) (F.pStart.y - F.pEnd.y)), 3);
            double ampx = Fx / getWinSizeDrawingX();
            double ampy = Fy / getWinSizeDrawingY();
            double e = 1.0;
            // The larger ratio wins so the whole frame fits. Example: a 100x50 frame in a 400x300
            // area gives ampx 0.25 and ampy 0.17, so e=4.
            if (ampx > ampy)
                e = 1. / ampx;
            else
                e = 1. / ampy;
            double xp = (F.pStart.x + F.pEnd.x) / 2.0;
            double yp = (F.pStart.y + F.pEnd.y) / 2.0;
            double xpReal = xReal(xp - dx - getAbsoluteXPosition());
            double ypReal = yReal(yp - dy - getAbsoluteYPosition());
            e = constrain(e, 0.01f, 100.0); // new scale not toi big not too small
            echXY *= e;
            echXY = constrain(echXY, 0.001f, 1000.0);
            // The origin is put half a drawing area before the frame centre, so the frame ends up
            // centred.
            xOrig = xpReal - getWinSizeDrawingX() / echXY / 2.f;
            yOrig = ypReal - getWinSizeDrawingY() / echXY / 2.f;
        }

        public void selectFrame(FrameCursor F) {
        }

        public void dart(double x1, double y1, double x2, double y2) {
            // The coordinates are wrapped in mutable holders so preClipLine can shorten the
            // segment in place.
            DoubleValue X1 = new DoubleValue(x1);
            DoubleValue X2 = new DoubleValue(x2);
            DoubleValue Y1 = new DoubleValue(y1);
            DoubleValue Y2 = new DoubleValue(y2);
            if (preClipLine(X1, Y1, X2, Y2)) {
                clipGraphPartWindow();
                screen.line((float) xScreen(X1.v), (float) yScreen(Y1.v), (float) xScreen(X2.v), (float) yScreen(Y2.v));
                double a = Math.atan2(Y2.v - Y1.v, X2.v - X1.v);
                double s = 10.f;
                // The arrow centre is set s/2 screen pixels past the end point (s/2/echXY in real
                // units). Its base then sits on the line end and its tip lies 10 px beyond it.
                arrowDrawScreen(x2 + s / 2. * Math.cos(a) / echXY, y2 + s / 2. * Math.sin(a) / echXY, a);
            }
            // This runs on both paths, so clipping is always cleared even when the line is
            // rejected.
            noClip();
        }

        public void arrowDrawScreen(double x, double y, double a) { // Here the paramaters are in real units
            double xsc = xScreen(x);
            double ysc = yScreen(y);
            if (invY)
                a = -a; // Because Y is flipped
            if (invX)
                a = PI - a; // Because X is flipped
            double s = 10.f;
            VectValue[] p = new VectValue[3];
            // This is a triangle s pixels wide, with its tip on +x before rotation.
            p[0] = new VectValue(s / 2., 0.f);
            p[1] = new VectValue(-s / 2., s / 2.);
            p[2] = new VectValue(-s / 2., -s / 2.);
            double ca = Math.cos(a), sa = Math.sin(a);
            for (int i = 0; i < 3; i++) { // Rotation of the arrow point
                double xs = p[i].x;
                double ys = p[i].y;
                p[i].x = xs * ca - ys * sa + xsc;
                p[i].y = ys * ca + xs * sa + ysc;
            }
            line((float) p[0].x, (float) p[0].y, (float) p[1].x, (float) p[1].y);
            line((float) p[1].x, (float) p[1].y, (float) p[2].x, (float) p[2].y);
            line((float) p[2].x, (float) p[2].y, (float) p[0].x, (float) p[0].y);
        }

        public void drawComponent() {
            // If you need to draw something in the window, do it here
        }

        //
        // Code d'intersection des lignes avec les rectangles
        // Retourne vrai si une partie de la ligne reste dans le rectangle
        //

        public boolean preClipLine(DoubleValue X1, DoubleValue Y1, DoubleValue X2, DoubleValue Y2) {
            double xre2 = xReal(getWinSizeDrawingX());
            double yre2 = yReal(getWinSizeDrawingY());
            double xre1 = xReal(0.f);
            double yre1 = yReal(0.f);
            // S'assure que x1<x2 alors que le repere est reel: Ne changerais rien dans le cas normal de yinv
            if (xre2 < xre1) {
                double temp = xre1;
                xre1 = xre2;
                xre2 = temp;
            }
            // S'assure que y1<y2 alors que le repere est reel: Change si yinv
            if (yre2 < yre1) {
                double temp = yre1;
                yre1 = yre2;
                yre2 = temp;
            }

            // If the whole line is outside the border, reject it
            if (isLineOutsideBounds(X1, Y1, X2, Y2, xre1, xre2, yre1, yre2)) {
                return false;
            }

            // COUPE LA LIGNE Haut
            clippingUp(X1, Y1, X2, Y2, yre2);
            if (isLineOutsideBounds(X1, Y1, X2, Y2, xre1, xre2, yre1, yre2)) {
                return false;
            }

            // COUPE LA LIGNE BAs
            clippingDown(X1, Y1, X2, Y2, yre1);
            if (isLineOutsideBounds(X1, Y1, X2, Y2, xre1, xre2, yre1, yre2)) {
                return false;
            }

            // COUPE LA LIGNE Lhs
            clippingLeft(X1, Y1, X2, Y2, xre1);
            if (isLineOutsideBounds(X1, Y1, X2, Y2, xre1, xre2, yre1, yre2)) {
                return false;
            }

            // COUPE LA LIGNE Rhs
            clippingRight(X1, Y1, X2, Y2, xre2);
            if (isLineOutsideBounds(X1, Y1, X2, Y2, xre1, xre2, yre1, yre2)) {
                return false;
            }

            return true;
        }

        public void clippingUp(DoubleValue X1, DoubleValue Y1, DoubleValue X2, DoubleValue Y2, double v) {
            clipLineAtBoundary(X1, Y1, X2, Y2, v, true);
        }

        public void clippingDown(DoubleValue X1, DoubleValue Y1, DoubleValue X2, DoubleValue Y2, double v) {
            clipLineAtBoundary(X1, Y1, X2, Y2, v, false);
        }

        public void clippingRight(DoubleValue X1, DoubleValue Y1, DoubleValue X2, DoubleValue Y2, double v) {
            clipLineAtXBoundary(X1, Y1, X2, Y2, v, true);
        }

        public void clippingLeft(DoubleValue X1, DoubleValue Y1, DoubleValue X2, DoubleValue Y2, double v) {
            clipLineAtXBoundary(X1, Y1, X2, Y2, v, false);
        }

        // Helper method to check if line is completely outside bounds
        private boolean isLineOutsideBounds(DoubleValue X1, DoubleValue Y1, DoubleValue X2, DoubleValue Y2,
                double xre1, double xre2, double yre1, double yre2) {
            return (Y1.v > yre2 && Y2.v > yre2) || (Y1.v < yre1 && Y2.v < yre1) ||
                    (X1.v > xre2 && X2.v > xre2) || (X1.v < xre1 && X2.v < xre1);
        }

        // Helper method to clip line at Y boundaries (top/bottom)
        private void clipLineAtBoundary(DoubleValue X1, DoubleValue Y1, DoubleValue X2, DoubleValue Y2,
                double v, boolean isTop) {
            // Only a segment that strictly crosses v is cut, and an endpoint exactly on v counts
            // as being on the upper side. A gap under 1e-8 in y is skipped so the slope division
            // cannot blow up.
            if ((Y1.v >= v && Y2.v < v) || (Y1.v < v && Y2.v >= v)) {
                double ux = X2.v - X1.v; // Direction vector x
                double uy = Y2.v - Y1.v; // Direction vector y

                if (Math.abs(uy) < 1.e-8f) {
                    return;
                }

                // Check if we need to modify point 2 or point 1
                if (isTop == (Y1.v < Y2.v)) {
                    // Modify point 2
                    double t = v - Y1.v;
                    Y2.v = v;
                    X2.v = X1.v + t * ux / uy;
                } else {
                    // Modify point 1
                    double t = v - Y2.v;
                    Y1.v = v;
                    X1.v = X2.v + t * ux / uy;
                }
            }
        }

        // Helper method to clip line at X boundaries (left/right)
        private void clipLineAtXBoundary(DoubleValue X1, DoubleValue Y1, DoubleValue X2, DoubleValue Y2,
                double v, boolean isRight) {
            if ((X1.v >= v && X2.v < v) || (X1.v < v && X2.v >= v)) {
                double ux = X2.v - X1.v; // Direction vector x
                double uy = Y2.v - Y1.v; // Direction vector y

                if (Math.abs(ux) < 1.e-8f) {
                    return; // Line is vertical, no need to clip for x-boundaries
                }

                // Check if we need to modify point 2 or point 1
                if (isRight == (X1.v < X2.v)) {
                    // Modify point 2
                    double t = v - X1.v;
                    X2.v = v;
                    Y2.v = Y1.v + t * uy / ux;
                } else {
                    // Modify point 1
                    double t = v - X2.v;
                    X1.v = v;
                    Y1.v = Y2.v + t * uy / ux;
                }
            }
        }

        public boolean preclipCircle(double xc, double yc, double r) {
            return preclipArc(xc, yc, r, 0.f, 2.f * PI);
        }

        public boolean preclipArc(double xc, double yc, double r, double aInit, double aArc) {
            // Gestion du clipping d'un arc très similaire à preClipLine
            int i, na = 16; // Number of segments approximating the arc
            double a = aInit;
            double da = aArc / na;

            double xe1, xe2, ye1, ye2;
            xe1 = xReal(dx);
            xe2 = xReal(sizeWinX - 2 * dx);
            ye1 = yReal(0.f);
            ye2 = yReal(sizeWinY - dy);
            // S'assure que x1<x2 alors que le repere est reel: Ne changerais rien dans le cas normal de yinv (> et <)
            if (xe2 < xe1) {
                double temp = xe1;
                xe1 = xe2;
                xe2 = temp;
            } // Swap
            // S'assure que y1<y2 alors que le repere est reel: Change si yinv
            if (ye2 < ye1) {
                double temp = ye1;
                ye1 = ye2;
                ye2 = temp;
            }

            DoubleValue xcourant = new DoubleValue(xc + r * (Math.cos(a)));
            DoubleValue ycourant = new DoubleValue(yc + r * (Math.sin(a)));
            DoubleValue x = xcourant.copy();
            DoubleValue y = ycourant.copy();
            for (i = 0; i < na; i++) {
                x.set(xc + r * (Math.cos(a)));
                y.set(yc + r * (Math.sin(a)));
                // Copies are passed because preClipLine overwrites its arguments, and the chord
                // end points must stay intact for the next step. The first pass uses a zero-length
                // chord at aInit.
                if (preClipLine(xcourant.copy(), ycourant.copy(), x.copy(), y.copy())) {
                    return true;
                }
                xcourant.set(x.get());
                ycourant.set(y.get());
                a += da;
            }
            return false;
        }

        public int getWinSizeDrawingX() {
            // The drawing width excludes dx on both sides, and the height excludes dy and dx.
            return sizeWinX - 2 * dx;
        }

        public int getWinSizeDrawingY() {
            return sizeWinY - dy - dx;
        }
    }

    //
    // Special text window
    //

    class WindowText extends WindowBorder {
        String[] buffer = null;
        String[] bufferColor = null;
        int px = 0, py = 0, sizeChar = 10;
        int nl = 0, lc = 0; // nombre de ligne dans le buffer et ligne courante
        boolean nextCharControlCode = false;
        char curentColorCode = '0';

        public void setColors() // Place where descendance will differ
        {
            colorBack = colorBackWinTexte;
            colorForground = colorForgroundBase;
            colTitleZone = colorBackHeader;
            colTitle = colorTextHeader;
            colBorderSelected = colorForgroundBase;
            colBorderNotSelected = colorDefault;
        }

        WindowText(int x, int y, int tx, int ty, int att, int group, WindowBase start) {
            super(x, y, tx, ty, att, group, start);
            type = 8192;
            px = dx;
            py = dy;
            emptyBuffer();
            setColors();
        }

        WindowText(int x, int y, int tx, int ty, int sizecar, int tborder, int att, int group, WindowBase start) {
            super(x, y, tx, ty, tborder, att | 4, group, start);
            type = 8192;
            px = dx;
            py = dy;
            sizeChar = sizecar;
            emptyBuffer();
            setColors();
        }

        WindowText(int x, int y, int tx, int ty, int sizecar, int tborder, int tit, double stit, int att, int group,
                WindowBase start) {
            super(x, y, tx, ty, tborder, tit, stit, att | 4 | 8, group, start);
            type = 8192;
            px = dx;
            py = dy;
            sizeChar = sizecar;
            emptyBuffer();
            setColors();
        }

        public void printLine(String T) // Print a whole line of text
        {
            for (int i = 0; i < T.length(); i++)
                printChar(T.charAt(i));
            drawBuffer();
        }

        public void addChar(char C) {
            int size = Math.round(textWidth(buffer[lc]) + 0.5f);
            // The line breaks before the text would pass the side borders, leaving room for one
            // wide character.
            if (size > sizeWinX - textWidth("O") - 2 * dx)
                printChar('\n');
            buffer[lc] = buffer[lc] + C;
            // bufferColor[lc] gets one code per character, so it stays the same length as
            // buffer[lc] for drawComponent.
            bufferColor[lc] = bufferColor[lc] + parseChar(curentColorCode);
        }

        public void printChar(char C) {
            // A '$' followed by 0-9 or A-F sets the color. Any other character after '$' is
            // printed as is and the '$' is dropped, so "$$" prints one '$'.
            if (nextCharControlCode) {
                if ((C >= '0' && C <= '9') || (C >= 'A' && C <= 'F')) { // Must be a valid color code
                    curentColorCode = C;
                    nextCharControlCode = false;
                } else { // cancel and continue as normal char
                    addChar(C);
                    nextCharControlCode = false;
                }
                return;
            }
            switch (C) {
                case '\n': // Goto next line
                // '\r' also moves down a line, so "\r\n" advances two lines.
                case '\r':
                    lc++;
                    if (lc >= nl) // Roll the buffer
                    {
                        lc = nl - 1;
                        for (int i = 0; i < nl - 1; i++) {
                            buffer[i] = buffer[i + 1];
                            bufferColor[i] = bufferColor[i + 1];
                        }
                        buffer[nl - 1] = "";
                        bufferColor[nl - 1] = "";
                    }
                    break;
                case '\f':
                    emptyBuffer(); // Form feed
                    break;
                case '$': // Code color following
                    nextCharControlCode = true;
                    break;
                default:
                    addChar(C);
                    break;
            }
        }

        @Override
        public void drawComponent() {
            pushStyle();
            textAlign(LEFT, TOP);
            textSize(sizeChar);
            double py = dy + 0.25f * sizeChar;
            for (int i = 0; i < nl; i++) {
                double px = dx;
                for (int j = 0; j < buffer[i].length(); j++) {
                    char col = bufferColor[i].charAt(j);
                    // The fill changes only on a valid code, so an unknown code keeps the previous
                    // character's color.
                    if (col >= '0' && col <= '9')
                        fill(ColorDef.textColor[(col - '0')]);
                    else if (col >= 'A' && col <= 'F')
                        fill(ColorDef.textColor[(col - 'A' + 10)]);
                    // Characters are drawn one at a time so each can have its own color.
                    text(buffer[i].charAt(j), (float) px, (float) py);
                    px += textWidth(buffer[i].charAt(j));
                }
                py += 1.25f * sizeChar;
            }
            popStyle();
        }

        public void drawBuffer() // Draw the area of the buffer without borders
        {
            int ax = getAbsoluteXPosition();
            int ay = getAbsoluteYPosition();
            // The buffer area and text are redrawn without the border, so printLine can refresh
            // just the contents.
            translateSave(ax, ay); // TODO: Optimize this operation
            drawBackGround();
            drawComponent();
            translateSave(-ax, -ay);
        }

        @Override
        public void drawInside() {
            int ax = getAbsoluteXPosition();
            int ay = getAbsoluteYPosition();
            translateSave(ax, ay); // TODO: Optimize this operation
            clipWindow(); // Most graphics will need clipping here
            saveBackGround(); // Save the backgroud for quick restore
            drawBackGround();
            drawBorder();
            translateSave(-ax, -ay);
            noClip();
            // The buffer is drawn after the untranslate because drawBuffer applies its own
            // translation.
            drawBuffer();
        }

        public void emptyBuffer() {
            // The line count uses the same 1.25*sizeChar pitch as drawComponent. Example: an inner
            // height of 175 with sizeChar 10 gives 14 lines. At least one line must fit, or lc
            // becomes -1.
            nl = PApplet.parseInt((sizeWinY - dy - dx) / (1.25f * sizeChar));
            buffer = new String[nl];
            bufferColor = new String[nl];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = "";
                bufferColor[i] = "";
            }
            // Text always goes on the last line, so the first newline scrolls the buffer up.
            lc = nl - 1;
        }

        @Override
        public void factorySet() {
            super.factorySet();
            // A color code left pending and the current color are cleared together with the text.
            nextCharControlCode = false;
            curentColorCode = '0';
            emptyBuffer();
        }
    }

    static int i = 0;

    public static void main(String[] passedArgs) {
        // The sketch class name goes first, and any passed arguments follow it.
        String[] appletArgs = new String[] { "engrenix" };
        if (passedArgs != null) {
            PApplet.main(concat(appletArgs, passedArgs));
        } else {
            PApplet.main(appletArgs);
        }
    }
}
