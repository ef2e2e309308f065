import java.util.Locale;

import processing.core.PApplet;

public class engrenix extends PApplet {
	GeneralParameter GP;

	int colorForgroundBase = 1;
	int colorBackWinTexte = 5;
	int colorTextHeader = 11;
	int colorSleepingEdge = 13;
	int colorSelectedEdge = 14;
	
	int colorGrid1 = 24;
	int colorGrid2 = 25;

	Palette GlobalPaletteColor = new Palette(paletteBase);

	static int i = 0;

	KeyboardMouseState KBM = new KeyboardMouseState();
	VectIntValue zeroIntVect = new VectIntValue(0, 0);
	static final double[] framePattern;


	class WindowCao extends WindowDraw {


		ElemGraph base = null;
		ElemGraph selected = null;
		double xStoCursor = 0;
		double yStoCursor = 0;
		int xStoScreen = 0;
		int yStoScreen = 0;

		int lastx = 0;
		int lasty = 0;
		VariableCursor coordCursor;

		public void setCursorCoord(int x, int y) {
			if (coordCursor == null) {
				coordCursor = new VariableCursor(x, y, 14);
			}
			// Here dx and dy are still the window's border offsets; the local dx and dy declared
			// just below only come into scope after these two lines.
			double xr = xReal(x - getAbsoluteXPosition() - dx);
			double yr = yReal(y - getAbsoluteYPosition() - dy);
			// From here on dx and dy are the offsets from the stored point (xStoCursor,
			// yStoCursor), not the border sizes.
			double dx = xr - xStoCursor;
			double dy = yr - yStoCursor;
			double d = Math.sqrt(sq(dx) + sq(dy));
			String[] newText = new String[6];
			newText[0] = " x =" + String.format(Locale.US, "%.3f", xr);
			newText[1] = " y =" + String.format(Locale.US, "%.3f", yr);
			newText[2] = "dx =" + String.format(Locale.US, "%.3f", dx);
			newText[3] = "dy =" + String.format(Locale.US, "%.3f", dy);
			// When the cursor sits on the stored point the angle has no meaning, so "??" is shown
			// instead of the 0 that atan2(0, 0) would give.
			if (dx == 0 && dy == 0)
				newText[4] = String.valueOf(parseChar(945)) + "\u00b0 =??";
			else
				newText[4] = String.valueOf(parseChar(945)) + "\u00b0 ="
						+ String.format(Locale.US, "%.3f",
								Math.atan2(dy, dx) * 180 / PI);
			newText[5] = " l =" + String.format(Locale.US, "%.3f", d);
			coordCursor.moveText(newText, x, y);
		}

		public void actionOnMouseDragged(int x, int y, FrameCursor C) {
			if (getActionState(64)) {
				// The line to the previous end is drawn again before the new one, and lastx/lasty
				// are only updated afterwards, so each drag pairs with the line drawn by the one
				// before it.
				drawLineOpVideo(lastx, lasty, xStoScreen, yStoScreen);
				setCursorCoord(x, y);
				drawLineOpVideo(x, y, xStoScreen, yStoScreen);
				lastx = x;
				lasty = y;

			} else {
				super.actionOnMouseDragged(x, y, C);
			}

		}

		public VectIntValue modifyMove(int mdx, int mdy) {
			if (getActionState(16)) {
				moveInside(mdx, mdy);
			}

			if (getActionState() == 0) {
				modifPosition(mdx, mdy);
			}
			// Always the same shared zero vector; callers must not modify it.
			return zeroIntVect;
		}

		/**
		 * Pixel deltas are divided by echXY to move the origin in drawing units, e.g. mdx 10 with
		 * echXY 2 shifts xOrig by 5. The sign depends on invX/invY so that the content follows the
		 * motion.
		 */
		public void moveInside(int mdx, int mdy) {
			if (invX) {
				xOrig = xOrig + mdx / echXY;
			} else {
				xOrig = xOrig - mdx / echXY;
			}
			if (invY) {
				yOrig = yOrig + mdy / echXY;
			} else {
				yOrig = yOrig - mdy / echXY;
			}
			drawInside();
		}

		public void setBaseElemGraph(ElemGraph B) {
			base = B;
		}

		public ElemGraph getBaseElemGraph() {
			return base;
		}

		public void normalLight() {
			super.normalLight();
			ElemGraph E = getBaseElemGraph();
			while (E != null) {
				E.highLight = false;
				E = E.suiv;
			}
		}

		public void addChar(int k, boolean coded, int kc) {
			// suite stays true for keys not handled here, and those are passed on to
			// super.addChar.
			boolean suite = true;
			if (!GP.creationElem) {
				if (!coded) {
					switch (k) {
					case 'c':
					case 'C':
						if (KBM.altMode) {
							addCommandGlobal(
									-3019,
									null,
									getAbsoluteXPosition() + sizeWinX / 2,
									getAbsoluteYPosition() + sizeWinY / 2);
							suite = false;
						}
						break;
					case 'd':
					case 'D':
						if (KBM.altMode) {
							addCommandGlobal(
									-3016,
									null,
									getAbsoluteXPosition() + sizeWinX / 2,
									getAbsoluteYPosition() + sizeWinY / 2);
							suite = false;
						}
						break;
					case 'f':
					case 'F':
						if (KBM.altMode) {
							addCommandGlobal(
									-3012,
									null,
									getAbsoluteXPosition() + sizeWinX / 2,
									getAbsoluteYPosition() + sizeWinY / 2);
							suite = false;
						}
						break;
					case 't':
					case 'T':
						if (KBM.altMode) {
							addCommandGlobal(
									-3020,
									null,
									getAbsoluteXPosition() + sizeWinX / 2,
									getAbsoluteYPosition() + sizeWinY / 2);
							suite = false;
						}
						break;
					case 'x':
					case 'X':
						if (KBM.altMode) {
							normalLightElemGraph();
							double ax = getAbsoluteXPosition() + dx;
							double ay = getAbsoluteYPosition() + dy;
							// The two translateSave calls must stay paired, or later drawing is
							// shifted by the window position plus its border.
							translateSave(ax, ay);
							drawComponent();
							translateSave(-ax, -ay);
							suite = false;
						}
						break;

					case '+':
						if (KBM.controlMode) {
							// 3/2 and 2/3 are inverse factors, so Ctrl+ followed by Ctrl- restores
							// the scale.
							zoomCentral(3F / 2);
							drawInside();
							suite = false;
						}
						break;
					case '-':
						if (KBM.controlMode) {
							zoomCentral(2F / 3);
							drawInside();
							suite = false;
						}
						break;
					// Delete does not clear suite, so the superclass also receives this key.
					case 127:
						if (isElemGraphSelected()) {
							addCommandGlobal(
									-3018,
									null,
									getAbsoluteXPosition() + sizeWinX / 2,
									getAbsoluteYPosition() + sizeWinY / 2);
						}
						break;

					}

					if (suite) {
						// Ctrl+A is matched on the key code, because with Control held the typed
						// character is no longer 'A'.
						switch (kc) {
						case 'A':
							if (KBM.controlMode) {
								zoomAll();
								drawInside();
								suite = false;
							}
							break;
						}
					}

				} else {
					switch (kc) {
					case LEFT:

						if (KBM.controlMode) {
							// Control pans by a third of the drawing width, e.g. sizeWinX 400 and
							// dx 5 give 130 pixels; without Control the step is 1 pixel.
							int ddx = -(sizeWinX - 2 * dx) / 3;
							moveInside(ddx, 0);
						} else {
							moveInside(-1, 0);
						}
						drawInside();
						suite = false;
						break;
					case UP:
						if (KBM.controlMode) {
							int ddy = -(sizeWinY - dy - dx) / 3;
							moveInside(0, ddy);
						} else {
							moveInside(0, -1);
						}
						drawInside();
						suite = false;
						break;
					case RIGHT:
						if (KBM.controlMode) {
							int ddx = (sizeWinX - 2 * dx) / 3;
							moveInside(ddx, 0);
						} else {
							moveInside(1, 0);
						}
						drawInside();
						suite = false;
						break;
					case DOWN:
						if (KBM.controlMode) {
							int ddy = (sizeWinY - dy - dx) / 3;
							moveInside(0, ddy);
						} else {
							moveInside(0, 1);
						}
						drawInside();
						suite = false;
						break;
					// Key code 36 is Home in java.awt.event.KeyEvent.
					case 36:
						zoomAll();
						drawInside();
						suite = false;
						break;
					}
				}
			}
			if (suite) {
				super.addChar(k, coded, kc);
			}

		}

		/**
		 * Walks to the tail, then back towards the head, unlinking and finalizing each successor;
		 * the head itself is only unlinked, not finalized.
		 */
		public void delAllElemGraph() {
			ElemGraph E = getBaseElemGraph();
			if (E != null) {
				while (E.suiv != null) {
					E = E.suiv;
				}
				while (E.prec != null) {
					E = E.prec;
					E.suiv.prec = null;
					E.suiv.finalize();
					E.suiv = null;
				}
				getBaseElemGraph().suiv = null;
				getBaseElemGraph().prec = null;
				setBaseElemGraph(null);
			}
			selected = null;
		}

		public void delAllSelectedElemGraph() {
			ElemGraph E = getBaseElemGraph();
			while (E != null) {
				if (E.highLight) {
					// Removing the head makes its successor the new base, and that successor's
					// prec is cleared.
					if (E == getBaseElemGraph()) {
						if (E.suiv != null) {
							E.suiv.prec = null;
						}
						setBaseElemGraph(E.suiv);
						E = getBaseElemGraph();
					} else {
						ElemGraph E2 = E.suiv;
						E.prec.suiv = E2;
						if (E2 != null) {
							E2.prec = E.prec;
						}
						E = E2;
					}
				} else {
					E = E.suiv;
				}
			}
			selected = null;
		}

		public void invAllSelectedElemGraph() {
			ElemGraph E = getBaseElemGraph();
			while (E != null) {
				E.highLight = !E.highLight;
				E = E.suiv;
			}
		}

		public void flipAllSelectedElemGraph() {
			ElemGraph E = getBaseElemGraph();
			ElemGraph S = selected;
			while (E != null) {
				if (E.highLight) {
					E.flip();
				}
				E = E.suiv;
			}
			// selected is restored and re-highlighted after the flips, whatever they changed.
			selected = S;
			if (S != null)
				S.highLight = true;
		}

		public void setOrigCenter() {
			xOrig = -(sizeWinX - 2 * dx) * echXY / 2.;
			yOrig = -(sizeWinY - dx - dy) * echXY / 2.;
		}

		public void drawPoint(double x, double y, boolean high) {
			if (high) {
				stroke(GlobalPaletteColor.getColor(colorGrid2));
				strokeWeight(5);
			}
			engrenix.this.point((float) x, (float) y);
			if (high) {
				stroke(GlobalPaletteColor.getColor(colorGrid1));
				strokeWeight(3);
			}
		}

		public void drawGrid() {

			if (!getAttribute(1048576)) {
				pushStyle();
				strokeCap(ROUND);
				strokeWeight(3);
				stroke(GlobalPaletteColor.getColor(colorGrid1));
				clipGraphPartWindow();
				long ixmin, ixmax, jymin, jymax;
				double delta = 1;
				// delta becomes the largest power of ten whose screen spacing stays below 100
				// pixels. For example, echXY 3 goes 1, 10, 100, then back to 10, giving a 30 pixel
				// spacing. echXY must be positive or the first loop never ends.
				while (delta * echXY < 100) {
					delta = delta * 10;
				}
				while (delta * echXY >= 100) {
					delta = delta / 10;
				}
				VectValue P1 = new VectValue(xReal(0), yReal(0));
				VectValue P2 = new VectValue(xReal(sizeWinX),
						yReal(sizeWinY));
				// Corners are swapped because an inverted axis maps the window's top-left to the
				// larger real value.
				if (P1.x > P2.x) {
					double x = P1.x;
					P1.x = P2.x;
					P2.x = x;
				}
				if (P1.y > P2.y) {
					double y = P1.y;
					P1.y = P2.y;
					P2.y = y;
				}
				ixmin = Math.round(P1.x / delta);
				ixmax = Math.round(P2.x / delta);
				jymin = Math.round(P1.y / delta);
				jymax = Math.round(P2.y / delta);			
				for (long i = ixmin; i <= ixmax; i++) {
					double xecr=xScreen(i*delta);
					for (long j = jymin; j <= jymax; j++) {
						// Points where both indices are multiples of ten are drawn larger in
						// colorGrid2. drawPoint then restores the colorGrid1 style set above.
						drawPoint(xecr, yScreen(j * delta),
								((i % 10 == 0) && (j % 10 == 0)));
					}
				}
				noClip();
				popStyle();
			}

		}

		public boolean isElemGraphSelected() {
			ElemGraph E = getBaseElemGraph();

			while (E != null) {
				if (E.highLight)
					return true;
				E = E.suiv;
			}
			return false;
		}

		public void chainFromSelectedElemGraph() {
			if (selected != null)
				chain(selected);
		}

	}



	class WindowBorder extends WindowBase {
		int borderSize = 3;
		int colBorderSelected = colorSelectedEdge;
		int colBorderNotSelected = colorSleepingEdge;
		int title = 0;
		double sizeTitleX = 0, sizeTitleY;
		int colTitle, colTitleZone;


		public void setColors()
		{
			colorBack = colorBackWinTexte;
			colorForground = colorForgroundBase;
			colTitleZone = colorBackWinTexte;
			colTitle = colorTextHeader;
			colBorderSelected = colorSelectedEdge;
			colBorderNotSelected = colorSleepingEdge;
			
		}
		public void addIcon(Icon S, int nl, int nc) {
			if (S != null) {
				S.icon = icon;
				S.father = this;
				// Icons are pushed onto the front of the icon chain. Each new icon can grow the
				// window, and the grown size becomes the initial size.
				icon = S;
				S.posX = 2 * dx
						+ parseInt(GP.iconSize * 1.1F * nc);
				S.posY = dy + dx
						+ parseInt(GP.iconSize * 1.1F * nl);
				minSizeWinX = max(minSizeWinX, S.posX + 2 * dx + S.sizeWinX);
				minSizeWinY = max(minSizeWinY, S.posY + S.sizeWinY + 2 * dx);

				sizeWinX = max(minSizeWinX, sizeWinX);
				sizeWinY = max(minSizeWinY, sizeWinY);
				initSizeWinX = sizeWinX;
				initSizeWinY = sizeWinY;
			}
		}

		WindowBorder(int x, int y, int tx, int ty, int att, int group,
				WindowBase start) {
			// Attribute 4 is always forced on, so drawBorder always draws the frame.
			super(x, y, tx, ty, att | 4, group, start);
			colBorderSelected = colorSelectedEdge;
			colBorderNotSelected = colorSleepingEdge;
		
		
			initializeBorder(tx, ty, borderSize, 32);
			setColors();
		}

		WindowBorder(int x, int y, int tx, int ty, int tb, int att, int group,
				WindowBase start) {
			super(x, y, tx, ty, att | 4, group, start);
			colBorderSelected = colorSelectedEdge;
			colBorderNotSelected = colorSleepingEdge;
			this.borderSize = tb;
			initializeBorder(tx, ty, borderSize, 32);
			setColors();
		}

		WindowBorder(int x, int y, int tx, int ty, int tit, double stit,
				int att, int group, WindowBase start) {
			this(x, y, tx, ty, 3, tit, stit, att, group, start);
			setColors();
			}

		WindowBorder(int x, int y, int tx, int ty, int tborder, int tit,
				double stit, int att, int group, WindowBase start) {
			// Attribute 8 adds the title header drawn by drawWindowHeader.
			super(x, y, tx, ty, att | 4 | 8,
					group, start);
			colBorderSelected = colorSelectedEdge;
			colBorderNotSelected = colorSleepingEdge;
			adjustBorderSize(tborder);
			this.borderSize = tborder;
			String[] titles = null;
			if (tit >= 0) {
				titles = split(getMessage(tit), '\n');
			}
			sizeTitleX = 0;
			if (tit >= 0) {
				for (int i = 0; i < titles.length; i++)
					sizeTitleX = Math.max((titles[i].length() + 2) * stit * 10
							/ 12, sizeTitleX);
				tx = max(tx, borderSize * 2 + 10 + (int) sizeTitleX);
				ty = max(ty, borderSize * 3 + 10 + (int) (stit * titles.length * 1.25));
			} else {
				tx = max(tx, borderSize * 2 + 10 + (int) sizeTitleX);
				ty = max(ty, borderSize * 3 + 10);
			}

			sizeWinX = tx;
			sizeWinY = ty;
			title = tit;
			sizeTitleY = stit;
			dx = borderSize;
			// without a title there are no title lines to reserve
			dy = (int) (2 * borderSize + 1.25 * stit * (titles == null ? 0 : titles.length));
			type = 32;
			minSizeWinY = dy + 2 + 2 * borderSize;
			// The 2 * dy leaves room for the two header buttons, each dy wide, drawn at the right
			// end of the header.
			minSizeWinX = (int) (sizeTitleX + 2 * borderSize + 2 * dy);

			if (tx < minSizeWinX) {
				tx = (int) minSizeWinX;
				sizeWinX = tx;
			}
			
			initSizeWinX = tx;
			initSizeWinY = ty;
			setColors();
		}

		private void initializeBorder(int tx, int ty, int border,
				int windowType) {
			if (tx < border * 2 + 10)
				tx = border * 2 + 10;
			if (ty < border * 2 + 10)
				ty = border * 2 + 10;
			this.sizeWinX = tx;
			this.sizeWinY = ty;
			this.dx = border;
			this.dy = border;
			this.type = windowType;
			minSizeWinY = border + 2;
			initSizeWinX = tx;
			initSizeWinY = ty;
		}

		/**
		 * Even nonzero sizes are rounded up to the next odd value, e.g. 4 becomes 5; zero stays
		 * zero.
		 */
		private void adjustBorderSize(int tborder) {
			if ((tborder != 0) && (tborder % 2 == 0)) {
				tborder = tborder + 1;
			}
			borderSize = tborder;
		}


		public void drawFrameWindow() {
			double P[] = null;
			int c;
			// Without attribute 64 the frame uses the selected colour and framePattern; with it, a
			// plain frame in the sleeping colour.
			if (!getAttribute(64))
				{ P = framePattern;
				  c = GlobalPaletteColor.getColor(colBorderSelected);
				 } else {
					 c = GlobalPaletteColor.getColor(colBorderNotSelected);
				 }
			newRect(0, 0, this.sizeWinX - 1, this.sizeWinY - 1, borderSize, 1,
					0, c, P);
		}

		public void drawBorderOnly() {

			int ax = getAbsoluteXPosition();
			int ay = getAbsoluteYPosition();
			translateSave(ax, ay);
			clip(0, 0, sizeWinX, sizeWinY);
			noStroke();
			drawFrameWindow();
			noClip();
			translateSave(-ax, -ay);

		}


		public void drawBorder() {
			super.drawBorder();

			if (getAttribute(4)) {
				strokeWeight(1);
				noFill();
				drawFrameWindow();
			}
			if (getAttribute(8)) {
				drawWindowHeader();
			}
		}

		private void drawWindowHeader() {
			noStroke();
			fill(GlobalPaletteColor.getColor(colTitleZone));
			quad(dx, dx, sizeWinX - dx, dx, sizeWinX - dx, dy - dx, dx, dy
					- dx);

			if (getAttribute(64))
				stroke(GlobalPaletteColor.getColor(colBorderSelected));
			else
				stroke(GlobalPaletteColor.getColor(colBorderNotSelected));
			strokeWeight(1);
			strokeCap(SQUARE);

			for (int i = 1; i <= borderSize; i++) {
				line(borderSize, dy - i, sizeWinX - borderSize, dy - i);
			}

			textAlign(CENTER, CENTER);
			fill(GlobalPaletteColor.getColor(this.colTitle));
			textSize((float) this.sizeTitleY);

			String[] titles;
			if (getAttribute(16)) {

				titles = split(getMessage(title), '\n');
				for (int i = 0; i < titles.length; i++)
					text(titles[i], sizeWinX / 2 - dy, (float) (borderSize
							+ (textAscent() + textDescent())
							* ((float) i * 1.25F + 0.625F)));
				strokeWeight(borderSize);
				line(sizeWinX - borderSize - dy, borderSize, sizeWinX
						- borderSize - dy, dy - borderSize);
				line(sizeWinX - borderSize - 2 * dy, borderSize, sizeWinX
						- borderSize - 2 * dy, dy - borderSize);

				text("\u2b1b", sizeWinX - borderSize - 1.5F * dy,
						borderSize + textAscent() / 2F * 1.25F);
				text("-", sizeWinX - borderSize - 0.5F * dy,
						borderSize + textAscent() / 2F * 1.25F);
			} else {
				titles = split(getMessage(title), '\n');
				for (int i = 0; i < titles.length; i++)
					text(titles[i], sizeWinX / 2, (float) (borderSize
							+ (textAscent() + textDescent())
							* ((float) i * 1.25F + 0.625F)));
			}

		}

		public void drawBackGround() {
			noStroke();
			fill(GlobalPaletteColor.getColor(colorBack));
			rect(dx, dy, this.sizeWinX - 2 * dx, this.sizeWinY - dy
					- dx);

		}

		public void drawInside() {
			int ax = getAbsoluteXPosition(), ay = getAbsoluteYPosition();
			translateSave(ax, ay);
			clipWindow();

			
			noStroke();

			// Border and background are drawn in window coordinates. Components are drawn after
			// shifting by (dx, dy) and clipping to the drawing area. Icons come after shifting
			// back, so the content clip does not cut them.
			saveBackGround();
			drawBorder();
			drawBackGround();
			translateSave(dx, dy);
			clipGraphPartWindow();
			drawComponent();
			noClip();
			translateSave(-dx, -dy);
			drawIcons();
			translateSave(-ax, -ay);
		}

		public boolean inActiveWindow(double x, double y) {
			if ((x >= dx) && (x <= sizeWinX - 2 * dx) && (y >= dy)
					&& (y <= sizeWinY - dx))
				return true;
			else
				return false;
		}

		public void clipGraphPartWindow() {
			clip(0, 0, sizeWinX - 2 * dx, sizeWinY - dx - dy);
		}

		public int positionOnWindow(int x, int y) {
			int res = super.positionOnWindow(x, y);
			if (res == 255) {
				int ay = getAbsoluteYPosition();
				if ((y - ay >= dy)) {
					// Any point at or below the header line gives 26.
					res = 26;
				} else {
					if (getAttribute(16)) {
						int ax = getAbsoluteXPosition();
						// Header columns are counted dy wide from the right edge, after the
						// border. Column 0 (the "-" button) gives 27, column 1 gives 28, and
						// anything further left gives 25. For example, sizeWinX 200, dx 3, dy 20
						// and x - ax = 190 give 7 / 20 = 0.
						switch (-((x - (ax + sizeWinX)) + dx) / (dy)) {
						case 0:
							res = 27;
							break;
						case 1:
							res = 28;
							break;
						default:
							res = 25;
							break;
						}
					} else {
						res = 25;
					}
				}
			}
			return res;
		}

		
	    public void setCursorWin(int x,int y)
	    {
	    	if (!getAttribute(1)) {
				int pos = onWindow(x, y);
				if (pos != 0) {
					if (getAttribute(2) || (getAttribute(512))) {
	            	  setCursor(pos);
	              }
	          }
	      	}
	    }
	  
	}
}
