import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import processing.core.PApplet;

public class engrenix extends PApplet {

	int langCurent = 0;

	class VectIntValue {
		int x = 0;
		int y = 0;

		VectIntValue() {
		}

		VectIntValue(int xv, int yv) {
			x = xv;
			y = yv;
		}

		public VectIntValue copy() {
			return new VectIntValue(x, y);
		}

		public void copyValues(VectIntValue v) {
			x = v.x;
			y = v.y;
		}

		public VectIntValue set(int xv, int yv) {
			x = xv;
			y = yv;
			return this;
		}

		/**
		 * This is an exact comparison, unlike VectValue.zero, which uses a 1e-4 norm tolerance.
		 */
		public boolean zero() {
			if (x == 0 && y == 0)
				return true;
			else
				return false;
		}

		public VectIntValue dupTranslate(int dx, int dy) {
			return new VectIntValue(x + dx, y + dy);
		}

		public VectIntValue dupSymY() {
			return new VectIntValue(-x, y);
		}

		public VectIntValue dupSymX() {
			return new VectIntValue(x, -y);
		}

		public VectIntValue translate(int dx, int dy) {
			x += dx;
			y += dy;
			return this;
		}

		public VectIntValue symY() {
			x = -x;
			return this;
		}

		public VectIntValue symX() {
			y = -y;
			return this;
		}

		public int manhattanDistance(VectIntValue other) {
			return Math.abs(x - other.x) + Math.abs(y - other.y);
		}

		/**
		 * This overloads rather than overrides Object.equals, so hash-based collections still
		 * compare by identity.
		 */
		public boolean equals(VectIntValue other) {
			if (x == other.x && y == other.y)
				return true;
			return false;
		}

		public VectValue toDoubleVector() {
			return new VectValue((double) x, (double) y);
		}

		/**
		 * The temporary is needed because y takes the old x. For example, (1,0) becomes (0,1).
		 * rotate90Right turns (1,0) into (0,-1).
		 */
		public VectIntValue rotate90Left() {
			int newX = -y;
			y = x;
			x = newX;
			return this;
		}

		public VectIntValue rotate90Right() {
			int newX = y;
			y = -x;
			x = newX;
			return this;
		}

		public int dotProduct(VectIntValue other) {
			// Int arithmetic wraps on overflow, so large coordinates give wrong products without
			// an error.
			return x * other.x + y * other.y;
		}

		public int crossProduct(VectIntValue other) {
			return x * other.y - y * other.x;
		}

		public boolean isCollinear(VectIntValue other) {
			if (crossProduct(other) == 0)
				return true;
			return false;
		}

		/**
		 * Each call moves at most one unit on each axis, diagonally when both differ. The target
		 * is reached after max(|dx|,|dy|) calls and then stays fixed.
		 */
		public VectIntValue stepTowards(VectIntValue target) {
			if (x < target.x) {
				x++;
			} else if (x > target.x) {
				x--;
			}
			if (y < target.y) {
				y++;
			} else if (y > target.y) {
				y--;
			}
			return this;
		}

		public boolean isInRectangle(VectIntValue corner1, VectIntValue corner2) {
			int minX = Math.min(corner1.x, corner2.x);
			int maxX = Math.max(corner1.x, corner2.x);
			int minY = Math.min(corner1.y, corner2.y);
			int maxY = Math.max(corner1.y, corner2.y);
			if (x >= minX && x <= maxX && y >= minY && y <= maxY)
				return true;
			return false;
		}

		public VectIntValue midpoint(VectIntValue other) {
			// Integer division truncates toward zero, so the midpoint of 1 and 2 is 1, and of -1
			// and -2 is -1.
			return new VectIntValue((x + other.x) / 2, (y + other.y) / 2);
		}

		public String cardinalDirection() {
			// This guard is needed because (0,0) would otherwise pass the first test (0 <= 0) and
			// return S.
			if (x == 0 && y == 0)
				return CardinalDirection.STEADY.getName(langCurent);

			
			double absX = Math.abs(x);
			double absY = Math.abs(y);

			// 0.4142 ~ tan(22.5 deg): limit between a main and a diagonal direction
			if (absX <= 0.4142f * absY)
				return (y > 0) ? CardinalDirection.N.getName(langCurent) : CardinalDirection.S.getName(langCurent);
			// With y up as N, (1,3) gives N because 1 <= 1.24. (2,3) gives NE because 2 > 1.24 and
			// 3 > 0.83. Values exactly on a limit go to the main direction.
			if (absY <= 0.4142f * absX)
				return (x > 0) ? CardinalDirection.E.getName(langCurent) : CardinalDirection.W.getName(langCurent);
			return (x > 0) ? ((y > 0) ? CardinalDirection.NE.getName(langCurent) : CardinalDirection.SE.getName(langCurent))
					: ((y > 0) ? CardinalDirection.NW.getName(langCurent) : CardinalDirection.SW.getName(langCurent));
		}

		/**
		 * The direction runs from this point toward other, using the same limits as
		 * cardinalDirection.
		 */
		public String cardinalDirectionTo(VectIntValue other) {
			int dx = other.x - x;
			int dy = other.y - y;
			if (dx == 0 && dy == 0)
				return CardinalDirection.STEADY.getName(langCurent);

			double absDx = Math.abs(dx);
			double absDy = Math.abs(dy);

			if (absDx <= 0.4142f * absDy)
				return (dy > 0) ? CardinalDirection.N.getName(langCurent) : CardinalDirection.S.getName(langCurent);
			if (absDy <= 0.4142f * absDx)
				return (dx > 0) ? CardinalDirection.E.getName(langCurent) : CardinalDirection.W.getName(langCurent);
			return (dx > 0)
					? ((dy > 0) ? CardinalDirection.NE.getName(langCurent) : CardinalDirection.SE.getName(langCurent))
					: ((dy > 0) ? CardinalDirection.NW.getName(langCurent) : CardinalDirection.SW.getName(langCurent));
		}
	}

	/**
	 * vecteur double
	 * 
	 */
	class VectValue {

		double x = 0;
		double y = 0;

		// cree un vecteur nul: (0,0)
		VectValue() {
		}

		// cree un vecteur de coordonnees (x,y)
		VectValue(double xv, double yv) {
			x = xv;
			y = yv;
		}

		// cree le vecteur AB = B-A
		VectValue(VectValue A, VectValue B) {
			x = B.x - A.x;
			y = B.y - A.y;
		}

		// cree une copie du vecteur A
		VectValue(VectValue A) {
			x = A.x;
			y = A.y;
		}

		// donne les coordonnees de ce vecteur
		public void set(double xv, double yv) {
			x = xv;
			y = yv;
		}

		public void set(VectValue P) {
			x = P.x;
			y = P.y;
		}

		public double norme() {
			return Math.sqrt(x * x + y * y);

		}

		public VectValue add(VectValue b) {
			x += b.x;
			y += b.y;
			return this;
		}

		public void multScal(double a) {
			x *= a;
			y *= a;
		}

		public double scalProd(VectValue a) {
			return x * a.x + y * a.y;
		}

		public double vectProd(VectValue a) {
			return x * a.y - y * a.x;
		}

		public boolean colinear(VectValue a) {
			// The tolerance is absolute, not scaled by the lengths, so long vectors must be much
			// closer to parallel to pass.
			if (Math.abs(x * a.y - y * a.x) < 1e-4f)
				return true;
			else
				return false;
		}

		public boolean perpendicular(VectValue a) {
			if (Math.abs(x * a.x + y * a.y) < 1e-4f)
				return true;
			else
				return false;
		}

		public boolean zero() {
			if (norme() < 1e-4f)
				return true;
			else
				return false;
		}

		public void copyValues(VectValue v) {
			x = v.x;
			y = v.y;
		}

		/**
		 * Below 1e-8 the vector is left unchanged and false is returned. getNormalized and
		 * directionTo then return null.
		 */
		public boolean normalize() {
			double n = norme();
			if (n > 1E-8f) {
				x /= n;
				y /= n;
				return true;
			} else
				return false;

		}

		public VectValue translate(double dx, double dy) {
			x += dx;
			y += dy;
			return this;
		}

		public VectValue translate(VectValue t) {
			x += t.x;
			y += t.y;
			return this;
		}

		/**
		 * newX holds the result so y is computed from the old x. With y up, a positive a turns
		 * counterclockwise: (1,0) by pi/2 gives (0,1).
		 */
		public VectValue rotate(double a) {
			double cosA = Math.cos(a);
			double sinA = Math.sin(a);
			double newX = x * cosA - y * sinA;
			y = y * cosA + x * sinA;
			x = newX;
			return this;
		}

		/** Retourne entite image de cette entite. par rotation de centre C et d'angle a */

		public VectValue rotate(VectValue C, double a) {
			translate(-C.x, -C.y);
			rotate(a);
			translate(C.x, C.y);
			return this;
		}

		public VectValue rotate(double x, double y, double a) {
			translate(-x, -y);
			rotate(a);
			translate(x, y);
			return this;
		}

		public VectValue symX() {
			y = -y;
			return this;
		}

		public VectValue symY() {
			x = -x;
			return this;
		}

		/**
		 * The axis goes through the origin at angle a. Rotating by -a lays it on x, flipping y
		 * mirrors, and rotating back restores it. With a = pi/2, (1,0) becomes (-1,0).
		 */
		public VectValue symAxe(double a) {
			rotate(-a);
			y = -y;
			return rotate(a);
		}

		public VectValue symAxe(VectValue a) {
			return symAxe(Math.atan2(a.y, a.x));
		}

		public VectValue dupSymX() {
			return new VectValue(x, -y);
		}

		public VectValue dupSymY() {
			return new VectValue(-x, y);
		}

		public VectValue dupRotate(double a) {
			double cosA = Math.cos(a);
			double sinA = Math.sin(a);
			return new VectValue(x * cosA - y * sinA, y * cosA + x * sinA);
		}

		public VectValue zoom(double a) {
			x *= a;
			y *= a;
			return this;
		}

		/**
		 * This rotates by the angle of axe; it does not rotate around axe.
		 */
		public VectValue dupRotate(VectValue axe) {
			return dupRotate(Math.atan2(axe.y, axe.x));
		}

		public VectValue dupTranslate(double dx, double dy) {
			return new VectValue(x + dx, y + dy);
		}

		public VectValue dupTranslate(VectValue t) {
			return new VectValue(x + t.x, y + t.y);
		}

		public VectValue copy() {
			return new VectValue(x, y);
		}

		public double angleBetween(VectValue other) {
			double dot = x * other.x + y * other.y;
			double normProduct = this.norme() * other.norme();
			// If either vector is near zero, the result is 0. constrain keeps rounding slightly
			// beyond ±1 from making acos return NaN. The result is unsigned, between 0 and pi.
			if (normProduct < 1E-4f)
				return 0;
			return Math.acos(constrain(dot / normProduct, -1.0, 1.0));
		}

		public VectValue projectOnto(VectValue other) {
			// A zero other makes the divisor 0, so the components come out NaN or infinite and no
			// exception is thrown.
			double scalar = (this.x * other.x + this.y * other.y) / (other.x * other.x + other.y * other.y);
			return new VectValue(other.x * scalar, other.y * scalar);
		}

		public VectValue getNormalized() {
			VectValue copy = new VectValue(this.x, this.y);
			if (copy.normalize())
				return copy;
			else
				return null;
		}

		public double distanceTo(VectValue other) {
			double dx = this.x - other.x;
			double dy = this.y - other.y;
			return Math.sqrt(dx * dx + dy * dy);
		}

		public VectValue rotateAround(VectValue pivot, double angle) {
			this.translate(-pivot.x, -pivot.y);
			this.rotate(angle);
			this.translate(pivot.x, pivot.y);
			return this;
		}

		/**
		 * t = 0 gives this point and t = 1 gives other. t is not clamped, so values outside 0..1
		 * extrapolate.
		 */
		public VectValue lerp(VectValue other, double t) {
			return new VectValue(this.x + (other.x - this.x) * t, this.y + (other.y - this.y) * t);
		}

		/**
		 * This is the absolute cross product. For example, (2,0) and (0,3) give 6.
		 */
		public double parallelogramArea(VectValue other) {
			return Math.abs(this.x * other.y - this.y * other.x);
		}

		public VectValue directionTo(VectValue target) {
			VectValue dir = new VectValue(target.x - x, target.y - y);
			if (dir.normalize())
				return dir;
			else
				return null;
		}

		public VectValue perpendicularLeft() {
			return new VectValue(-y, x);
		}

		public VectValue perpendicularRight() {
			return new VectValue(y, -x);
		}

		public VectValue midpoint(VectValue other) {
			return new VectValue((x + other.x) / 2.0, (y + other.y) / 2.0);
		}

		public String cardinalDirection() {
			if (x == 0 && y == 0)
				return CardinalDirection.STEADY.getName(langCurent);
			double absX = Math.abs(x);
			double absY = Math.abs(y);
			if (absX <= 0.4142f * absY)
				return (y > 0) ? CardinalDirection.N.getName(langCurent) : CardinalDirection.S.getName(langCurent);
			if (absY <= 0.4142f * absX)
				return (x > 0) ? CardinalDirection.E.getName(langCurent) : CardinalDirection.W.getName(langCurent);

			return (x > 0) ? ((y > 0) ? CardinalDirection.NE.getName(langCurent) : CardinalDirection.SE.getName(langCurent))
					: ((y > 0) ? CardinalDirection.NW.getName(langCurent) : CardinalDirection.SW.getName(langCurent));
		}

		public String cardinalDirectionTo(VectValue other) {
			double dx = other.x - x;
			double dy = other.y - y;
			if (dx == 0 && dy == 0)
				return CardinalDirection.STEADY.getName(langCurent);
			double absDx = Math.abs(dx);
			double absDy = Math.abs(dy);
			if (absDx <= 0.4142f * absDy)
				return (dy > 0) ? CardinalDirection.N.getName(langCurent) : CardinalDirection.S.getName(langCurent);
			if (absDy <= 0.4142f * absDx)
				return (dx > 0) ? CardinalDirection.E.getName(langCurent) : CardinalDirection.W.getName(langCurent);
			return (dx > 0)
					? ((dy > 0) ? CardinalDirection.NE.getName(langCurent) : CardinalDirection.SE.getName(langCurent))
					: ((dy > 0) ? CardinalDirection.NW.getName(langCurent) : CardinalDirection.SW.getName(langCurent));
		}

	}

	/**
	 * This is the unsigned angle at C between CP1 and CP2, from 0 to pi. It works on copies, so C,
	 * P1 and P2 are left unchanged.
	 */
	public double angle3Pts(VectValue C, VectValue P1, VectValue P2) {
		VectValue V1 = P1.copy().translate(-C.x, -C.y);
		VectValue V2 = P2.copy().translate(-C.x, -C.y);

		return V1.angleBetween(V2);
	}

	class WindowCao extends WindowDraw {
		ElemGraph base = null;
		ElemGraph selected = null;
		long baseNumber = 1;
		DoubleValue xMin, yMin, xMax, yMax;
		int modeDraw = 0;
		double xStoCursor = 0, yStoCursor = 0;
		int xStoScreen = 0, yStoScreen = 0;
		int lastx = 0, lasty = 0;

		int elemGraphPolyColor = 17;
		int elemGraphVisuColor = 7;
		int elemGraphExtremColor = 16;
		int elemGraphPolyPointColor = 18;
		int elemGraphHighLightColor = 15;
		/**
		 * Unlike the other color fields, which are palette indices passed to
		 * GlobalPaletteColor.getColor, this holds a packed ARGB color.
		 */
		int pointedElemGraphVisuColor = color(0xFFFF0000);

		VariableCursor coordCursor = null;

		@Override
		public void setColors() {
			colorBack = colorBackWinGraph;
			colorForground = colorTrace;
			colTitleZone = colorBackHeader;
			colTitle = colorTextHeader;
			colBorderSelected = colorSelectedEdge;
			colBorderNotSelected = colorSleepingEdge;
			elemGraphExtremColor = colorExtremity;
			elemGraphHighLightColor = colorElemSelected;
			elemGraphVisuColor = colorTrace;

			elemGraphPolyColor = polyColor;
			elemGraphPolyPointColor = polyPointColor;

		}

		WindowCao(int x, int y, int tx, int ty, int tborder, int att, int group, WindowBase start) {
			// Attribute bit 4 is always forced on. The titled constructor also forces 8.
			super(x, y, tx, ty, tborder, -1, 10.0f, att | 4, group, start);
			type = 65536;
			invY = true;
		}

		WindowCao(int x, int y, int tx, int ty, int tborder, int tit, double stit, int att, int group, WindowBase start) {
			super(x, y, tx, ty, tborder, tit, stit, att | 4 | 8, group, start);
			type = 65536;
			invY = true;
		}

		@Override
		public void setAttribute(int a) {
			super.setAttribute(a);
			// The cases fall through on purpose: each of the four single-bit attributes ends in
			// drawInside. A value combining several bits matches no case and does not redraw.
			switch (a)

			{
			case 65536: {
			}
			case 131072: {
			}
			case 262144: {
			}
			case 524288: {
				drawInside();
				break;
			}

			}
		}

		@Override
		public void resetAttribute(int a) {

			super.resetAttribute(a);
			switch (a)

			{
			case 65536: {
			}
			case 131072: {
			}
			case 262144: {
			}
			case 524288: {
				drawInside();
				break;
			}

			}
		}

		public void drawOneComponent(ElemGraph E) {
			if (E.highLight)
				stroke(GlobalPaletteColor.getColor(elemGraphHighLightColor));
			else
				stroke(GlobalPaletteColor.getColor(elemGraphVisuColor));
			strokeWeight(1.0f);
			// The context must be set before screenDraw, since the element draws through this
			// window.
			E.setContext(this);
			E.screenDraw();
		}

		public void drawOneComponentQuick(ElemGraph E) {
			E.setContext(this);
			E.screenDraw();
		}

		@Override
		public void drawComponent() {
			// Attribute 524288 turns the grid on, drawn under the elements.
			if (getAttribute(524288))
				drawGrid();

			ElemGraph E = getBaseElemGraph();
			// With no elements, only the basis is drawn.
			if (E == null) {
				drawOrthoBasis();
				return;
			}
			if ((attribute & 0x108000) > 0) {

				// quick draw: one element out of 16, stopped after about 16 ms
				long deadLine = System.currentTimeMillis() + 16;
				int nbElemDrawed = 0;

				// Stroke is set once for the whole quick pass because drawOneComponentQuick sets
				// no color, so highlighted elements are not shown differently here.
				stroke(GlobalPaletteColor.getColor(elemGraphVisuColor));
				strokeWeight(1.0f);

				// Bits 65536, 131072 and 262144 are cleared for the quick pass and restored from
				// flagSto afterward. The combined value 0x70000 matches none of the single-bit
				// cases in resetAttribute, so it reaches only the super call.
				int flag = 0x70000;
				int flagSto = attribute & flag;
				resetAttribute(flag);

				while (E != null) {
					// The deadline is checked only after a drawn element, so up to 15 skipped
					// elements pass between checks. The first element is always drawn.
					if ((nbElemDrawed & 0xF) == 0) {
						drawOneComponentQuick(E);
						if (System.currentTimeMillis() > deadLine) {
							break;
						}
					}
					E = E.suiv;
					nbElemDrawed++;
				}
				setAttribute(flagSto);

			} else
				for (; E != null; E = E.suiv) {
					drawOneComponent(E);
				}
			drawOrthoBasis();
		}
	}

	int colorBackWinGraph = 6;
	int colorTrace = 7;
	int colorTextHeader = 11;
	int colorBackHeader = 12;
	int colorSleepingEdge = 13;
	int colorSelectedEdge = 14;
	int colorElemSelected = 15;
	int colorExtremity = 16;
	int polyColor = 17;
	int polyPointColor = 18;

	Palette GlobalPaletteColor = new Palette(paletteBase);

	Command stackCommand = null;
	
	
	// Mutable wrapper around a double value
	class DoubleValue {
		/**
		 * The value is mutable, so every holder of the same instance sees each set.
		 */
		double v;

		DoubleValue(double va) {
			v = va;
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
	Data angle = null;


	
	/**
	 * Every existing window listener is removed, so the close button no longer ends the sketch by
	 * itself. Closing only queues command 3003, and only when no command is pending. The cast
	 * requires the native surface to be an AWT Component. With no frame ancestor, nothing changes.
	 */
	public void disableClosing() {
		Component canvas = (Component) surface.getNative();
		JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(canvas);
		if (frame != null) {
			frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			for (WindowListener wl : frame.getWindowListeners())
				frame.removeWindowListener(wl);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					if (stackCommand == null)
						addCommandGlobal(3003, null, mouseX, mouseY);
				}
			});
		}
	}

	int pointedElemGraphVisuColor = color(0xFFFF0000);

	static final String MATCH_STRING_NAME = "[a-z,A-Z,0-9,_]*?[a-z,A-Z,0-9,_, ]*?";
	static final String CHAR_STRING_NAME = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_ ";
	static final String MATCH_INT = "-?\\d+";
	static final String CHAR_INT = "-+0123456789";
	static final String MATCH_POSITIV_INT = "(\\d+?)?";
	static final String CHAR_POSITIV_INT = "0123456789";
	static final String MATCH_NEGATIV_INT = "-?(\\d+?)?";
	static final String CHAR_NEGATIV_INT = "-0123456789";
	static final String MATCH_Double = "-?\\d+(\\.\\d*)?([eE][+-]?\\d)?";
	static final String CHAR_Double = "-+0123456789.";
	static final String MATCH_Double_SCIENTIFIC = "-?\\d+(\\.\\d*)?([eE][+-]?\\d)?([eE][+-]?\\d)?";
	static final String CHAR_Double_SCIENTIFIC = "-+0123456789.eE";
	static final String MATCH_POSITIV_Double = "\\d+(\\.\\d*)?";
	static final String CHAR_POSITIV_Double = "0123456789.";
	static final String MATCH_POSITIV_Double_SCIENTIFIC = "\\d+(\\.\\d*)?([eE][+-]?\\d)?";
	static final String CHAR_POSITIV_Double_SCIENTIFIC = "0123456789.eE";
	static final String MATCH_BOOL = "[0-1]?";
	static final String CHAR_BOOL = "01";
	static final String MATCH_FREE_STRING = "";
	static final String CHAR_FREE_STRING = "";
	static final String MATCH_CHECK_BOX = "[0-1]*";
	static final String CHAR_CHECK_BOX = "01";
	static final String MATCH_FILENAME = "([A-Z]:)?^[A-Za-z0-9.\\\\]{1,255}$";
	static final String CHAR_FILENAME = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_\\: ";
	static final String MATCH_CHECK_BOX_ONE_CHOICE = "[ ]*[X][ ]*";
	static final String CHAR_CHECK_BOX_ONE_CHOICE = " XxVvTt1\u2713";
	static final String MATCH_CHECK_BOX_MULTIPLE_CHOICE = "[[ ]*[X][ ]*]*";
	static final String CHAR_CHECK_BOX_MULTIPLE_CHOICE = "Xx 01\u2713";
	static final int matchStringName = 0;
	static final int matchInt = 1;
	static final int matchDouble = 2;
	static final int matchDoubleScientific = 3;
	static final int matchPositivDouble = 4;
	static final int matchPosivDoubleScientific = 5;
	static final int matchBool = 6;
	static final int matchFreeString = 7;
	static final int matchCheckBox = 8;
	static final int matchPositivInt = 9;
	static final int matchFileName = 10;
	static final int matchCheckBoxOneChoice = 11;
	static final int matchCheckBoxMultipleChoice = 12;
	static final String[] FormatsMatching;
	static final String[] CharMatching;

}
