import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import processing.core.PApplet;
import processing.core.PImage;

public class engrenix extends PApplet {
    GeneralParameter GP;
    int colorBackWinTexte = 5;
    int colorTexte = 8;
    int colorSelectTexte = 9;
    int colorBackSelectTexte = 10;
    int colorSelectedEdge = 14;

    static int i = 0;

    int cursorActive = 1;

    KeyboardMouseState KBM = new KeyboardMouseState();
    Mouse mousePointed = new Mouse();
    WindowBase baseStackWindow = null;
    int langCurent = 0;
    static int errorReadingFileMess;
    static int[] messIdent;
    static final String[][] allMessages;

    class Icon extends ObjectGraph {
        int iconGroup = 0;
        int numCmd = 0;
        int numHelp = 0;			// numero de message d'aide
        boolean initialValue = false;
        PImage pressed = null, released = null;
        String FilePressed = "", FileReleased = "";

        public Icon(int x, int y, int tx, int ty, int att, int group, WindowBase start, int help) {
            setAttribute(att);
            posX = x;
            posY = y;
            sizeWinX = tx;
            sizeWinY = ty;
            backImageSaved = null;
            posXInit = x;
            posYInit = y;
            startWindow = start;
            iconGroup = group;
            type = 2;
			numHelp = help;
        }
        
        Icon(int x, int y, int att, String Fp, String Fr, int cmd, WindowBase start, int help) {
            this(x, y, GP.iconSize, att, Fp, Fr, cmd, 0, false, start, help);
        }

        Icon(int x, int y, int iconSize, int att, String Fp, String Fr, int cmd, int group, WindowBase start, int help) {
            this(x, y, iconSize, att, Fp, Fr, cmd, group, false, start, help);
        }

        Icon(int iconSize, int att, String Fp, String Fr, int cmd, int group, boolean init, WindowBase start, int help) {
            this(0, 0, iconSize, att, Fp, Fr, cmd, group, init, start, help);
        }

        Icon(int x, int y, int iSize, int att, String Fp, String Fr, int cmd, WindowBase start, int help) {
            this(x, y, iSize, att, Fp, Fr, cmd, 0, false, start, help);
        }

        /**
         * An image file that is missing leaves its PImage null, and drawing then falls back to
         * plain shapes. A true init sets bit 8192 now and is kept so that factoryReset can restore
         * it.
         */
        Icon(int x, int y, int isize, int att, String Fp, String Fr, int cmd, int group, boolean init, WindowBase start, int help) {
            this(x, y, isize, isize, att, group, start, help);
            numCmd = cmd;
            attribute = att;
            FilePressed = Fp;
            Path pressedPath = Paths.get(dataPath("") + "\\icons\\" + Fp);
            if (Files.isRegularFile(pressedPath)) pressed = loadImage(dataPath("") + "\\icons\\" + Fp);
            FileReleased = Fr;
            Path releasedPath = Paths.get(dataPath("") + "\\icons\\" + Fr);
            if (Files.isRegularFile(releasedPath)) released = loadImage(dataPath("") + "\\icons\\" + Fr);
            if (init) attribute |= 8192;
            initialValue = init;
        }

        /* passe l'attribut d'un bouton a vrai pour les boutons auxquels un groupe n'a pas ete defini */
        public void setAttributeSelfOnly(int att) {
            attribute |= att;
        }

        /**
         * super.setAttribute runs first so getAttribute(8192) sees the new bit. An icon with a
         * nonzero group that becomes pressed clears 8192 on every other icon of that group in the
         * father's chain, so only one icon per group stays pressed.
         */
        public void setAttribute(int att) {
            super.setAttribute(att);
            if (iconGroup != 0 && getAttribute(8192)) for (Icon I = father.icon; I != null; I = I.icon)
                if (I.iconGroup == iconGroup && I != this && I.getAttribute(8192)) I.resetAttribute(8192);
        }

        /**
         * The icon is redrawn only when 8192 is still set after the reset.
         */
        public void resetAttribute(int att) {
            super.resetAttribute(att);
            if (getAttribute(8192)) affiche();
        }

        /**
         * This restores the saved background of each icon chained after this one.
         */
        public void efface() {
            for (Icon I = icon; I != null; I = I.icon)
                if (I.backImageSaved != null) image(I.backImageSaved, I.getAbsoluteXPosition() + posX, I.getAbsoluteYPosition() + posY);
        }

        public int getAbsoluteXPosition() {
			return father.getAbsoluteXPosition();
        }

        public int getAbsoluteYPosition() {
			return father.getAbsoluteYPosition();
        }

        public void resetIconGroup(int g) // r'initialise les boutons ayant une autre valeur que RELACHE pour le meme group que celui en cours
        {
            if (g != 0) for (Icon I = father.icon; I != null; I = I.icon)
                if (I.iconGroup == g) I.resetAttribute(8192);
        }

        /**
         * wasPressed is read before resetIconGroup clears the group. Without bit 16384 the press
         * sends numCmd and the release sends -numCmd. With 16384, an ungrouped icon toggles on
         * each press, while a grouped one always sends numCmd and stays pressed.
         */
        public void actionOnMousePressed(Mouse m) {
            boolean wasPressed = getAttribute(8192);
            resetIconGroup(iconGroup);
            if (!getAttribute(16384)) {
                addCommandGlobal(numCmd, this, m.x , m.y);
                setAttribute(8192);
            } else if (wasPressed && iconGroup == 0) {
                addCommandGlobal(-numCmd, this, m.x , m.y);
                resetAttribute(8192);
            } else {
                addCommandGlobal(numCmd, this, m.x , m.y);
                setAttribute(8192);
            }
        }

        public void actionOnMouseReleased(int x, int y) {
            if (!getAttribute(16384) && getAttribute(8192)) {
                addCommandGlobal(-numCmd, this, mouseX , mouseY);
                resetAttribute(8192);
            }
        }

        /**
         * Bounds are inclusive. The result is numCmd on a hit and 0 otherwise, so an icon whose
         * numCmd is 0 never reports a hit.
         */
        public int onWindow(int x, int y) {
            int ax = posX + getAbsoluteXPosition();
            if (x >= ax && x <= ax + sizeWinX) {
                int ay = posY + getAbsoluteYPosition();
                if (y >= ay && y <= ay + sizeWinY) return numCmd;
                else return 0;
            }
            return 0;
        }

        public void drawIconComponent() {
            if (getAttribute(1)) return;
            imageMode(CORNER);
            if (!getAttribute(8192)) drawReleasedIcon();
            else drawPressedIcon();
        }

        private void drawReleasedIcon() {
            if (released != null) image(released, posX, posY, sizeWinX, sizeWinY);
            else {
                noStroke();
                fill(255, 0, 0);
                rect(posX, posY, sizeWinX, sizeWinY);
            }
        }

        private void drawPressedIcon() {
            if (pressed != null) image(pressed, posX, posY, sizeWinX, sizeWinY);
            else drawEmbossedReleasedIcon();
        }

        /**
         * With no pressed image, the released image is drawn at 80% over a black square with a
         * cross. A green square is drawn if neither image exists.
         */
        private void drawEmbossedReleasedIcon() {
            if (released != null) {
                fill(0);
                noStroke();
                rect(posX, posY, sizeWinX, sizeWinY);
                stroke(127);
                strokeWeight(3);
                line(posX, posY, sizeWinX + posX, sizeWinY + posY);
                line(posX, sizeWinY + posY, sizeWinX + posX, posY);
                image(released, 0.1f * sizeWinX + posX, 0.1f * sizeWinY + posY, 0.8f * sizeWinX, 0.8f * sizeWinY);
            } else {
                noStroke();
                fill(0, 255, 0);
                rect(posX, posY, sizeWinX, sizeWinY);
            }
        }

        // affiche le bouton
        public void affiche() {
			double xp = getAbsoluteXPosition();
			double yp = getAbsoluteYPosition();
			// The same offsets are removed afterwards, so the translation does not leak to later
			// drawing.
			translateSave(xp,yp);
            drawIconComponent();
			translateSave(-xp,-yp);
        }

        public void afficheIconGroup() {
            if (father != null) {
				int ax = father.getAbsoluteXPosition(); 
				int ay = father.getAbsoluteYPosition();
				translateSave(ax,ay);
                // A grouped icon redraws every icon of its group so that released members are
                // repainted too.
                if (iconGroup != 0) {
                    for (Icon I = father.icon; I != null; I = I.icon)
                        if (I.iconGroup == iconGroup) I.drawIconComponent();
                } else drawIconComponent();
				translateSave(-ax,-ay);
            }
        }

        int xStoErase = 0, yStoErase = 0, xStoSize = 0, yStoSize = 0;

        /**
         * Only records the current rectangle. quickShow then refreshes both the old and the new
         * areas.
         */
        public void quickErase() {
            xStoErase = getAbsoluteXPosition() + posX;
            yStoErase = getAbsoluteYPosition() + posY;
            xStoSize = sizeWinX;
            yStoSize = sizeWinY;
        }

        public void quickShow() {
            cadreOpVideo(xStoErase, yStoErase, xStoErase + xStoSize, yStoErase + yStoSize);
            int ax = getAbsoluteXPosition() + posX;
            int ay = getAbsoluteYPosition() + posY;
            cadreOpVideo(ax, ay, ax + sizeWinX, ay + sizeWinY);
        }

        public int getNumCmd() {
            return numCmd;
        }

        public void factoryReset() {
            if (initialValue) setAttribute(8192);
            else resetAttribute(8192);
        }

    } //fin de la classe Icon

    class ListBox extends ObjectGraph {
        Data data = null;
        int[] field = new int[1];
        int numSelected = 0, nbAff = 10, firstAff = 0, borderSize = 3, sizeChar = 20;
        int lastCursor = 0;
        PImage backImageSaved = null;

        public void setListBoxFields(int px, int py, Data data, int[] numField, WindowBase father) {
            posX = px;
            posY = py;
            this.data = data;
            this.father = father;
            type = 3;
            // The field array is copied, and null gives a one-element array.
            field = numField == null ? new int[1] : numField.clone();
            sizeWinX = 0;
            for (String[] d : data.datas)
                if (d != null) sizeWinX = max(sizeWinX , round(textWidth(d[data.viewField]) + 0.5f));
            sizeWinX += 4 * borderSize;
            // The height is capped at nbAff rows. With 4 items, sizeChar 20 and borderSize 3, it
            // is round(100 + 12 + 0.5) = 113. Null rows are skipped for the width but still count
            // toward the height.
            sizeWinY = round(1.25f * sizeChar * min(data.datas.length, nbAff) + 4 * borderSize + 0.5f);
        }

        ListBox(int px, int py, Data data, int[] numField, int borderSize, int sizeChar, WindowBase father) {
            this.father = father;
            this.borderSize = borderSize;
            this.sizeChar = sizeChar;
            setListBoxFields(px, py, data, numField, father);
        }

        ListBox(int px, int py, Data data, int numField, WindowBase father) {
            setListBoxFields(px, py, data, new int[]{numField}, father);
        }

        public void drawIconComponent() {
            pushStyle();
            textAlign(LEFT, TOP);
            textSize(sizeChar);
			int ax = getAbsoluteXPosition();
			int ay = getAbsoluteYPosition();
			translateSave(ax,ay);
            // Rows past the end of the data are left blank, and the selected row gets a highlight
            // bar.
            for (int i = 0; i < nbAff; i++) {
                int idx = i + firstAff;
                if (idx == numSelected) {
                    fill(getPaletteColor(colorBackSelectTexte));
                    rect(2 * borderSize, i * 1.25f * sizeChar + 2 * borderSize, sizeWinX - 4 * borderSize, 1.25f * sizeChar);
                    fill(getPaletteColor(colorSelectTexte));
                    text(data.datas[numSelected][data.viewField], 2 * borderSize, i * 1.25f * sizeChar + 2 * borderSize);
                } else {
                    if (idx < data.datas.length) {
                        fill(getPaletteColor(colorTexte));
                        text(data.datas[idx][data.viewField], 2 * borderSize, i * 1.25f * sizeChar + 2 * borderSize);
                    }
                }
            }
			translateSave(-ax,-ay);
            popStyle();
        }

        public void drawFrame() {
			int ax = getAbsoluteXPosition(); int ay = getAbsoluteYPosition();
			translateSave(ax,ay);
            newRect(0, 0, sizeWinX, sizeWinY, borderSize, 1,
					getPaletteColor(colorBackWinTexte),
                    getPaletteColor(colorSelectedEdge), null);
			translateSave(-ax,-ay);
        }

        public void draw() {
            // The background is captured only on the first draw after openAndDraw, one pixel wider
            // and taller than the frame, so close() can repaint it.
            if (backImageSaved == null) backImageSaved = get(getAbsoluteXPosition(), getAbsoluteYPosition(), sizeWinX + 1, sizeWinY + 1);
            drawFrame();
            drawIconComponent();
        }

        public void close() {
            if (backImageSaved != null) {
                image(backImageSaved, getAbsoluteXPosition(), getAbsoluteYPosition());
                backImageSaved = null;
            }
            setCursor(lastCursor);
        }

        /**
         * Clearing backImageSaved forces a fresh capture, and the cursor in use is kept for
         * close() to restore.
         */
        public void openAndDraw() {
            backImageSaved = null;
            lastCursor = cursorActive;
            setCursor(43);
            draw();
        }

        /**
         * Returns a copy, so the caller cannot change the stored row.
         */
        public String[] getSelected() {
            return data.datas[numSelected].clone();
        }

        public int getValue() {
            return numSelected;
        }

        public void nextItem() {
            numSelected = min(numSelected + 1, data.datas.length - 1);
            // The selection is kept above the last visible row. With nbAff 10 and firstAff 0,
            // moving to item 9 sets firstAff to 1, so item 9 is drawn on row 8.
            if (numSelected - firstAff >= nbAff - 1) firstAff = numSelected - nbAff + 2;
        }

        public void prevItem() {
            numSelected = max(0, numSelected - 1);
            if (numSelected < firstAff) firstAff = numSelected;
        }

        public void firstItem() {
            numSelected = 0;
            firstAff = 0;
        }

        public void lastItem() {
            numSelected = data.datas.length - 1;
            // The last item lands on the bottom visible row. With 25 items and nbAff 10,
            // numSelected is 24 and firstAff is 15.
            firstAff = max(0, numSelected - nbAff + 1);
        }

        public void handleEnterReturn() {
            ((WindowDialog) father).getValBib();
        }

        public void handleEsc() {
            ((WindowDialog) father).exitRollingList();
        }

        public void addChar(int Ckey, boolean coded, int CkeyCode) {
            if (!coded) addCharNotCoded(Ckey);
            else addCharCoded(CkeyCode);
        }

        public void addCharNotCoded(int Ckey) {
            switch (Ckey) {
            case BACKSPACE:
                prevItem();
                draw();
                break;
            case TAB:
                if (!KBM.shiftMode) prevItem();
                else nextItem();
                draw();
                break;
            case ENTER:
            case RETURN:
                handleEnterReturn();
                break;
            // Clearing key and keyCode stops Processing from treating ESC as a request to quit the
            // sketch.
            case ESC:
                handleEsc();
                keyCode = 0;
                key = '\0';
                break;
            }
        }

        public void addCharCoded(int CkeyCode) {
            switch (CkeyCode) {
            // Page up and page down move by half the visible rows, 5 steps when nbAff is 10.
            case 33: // page up
                for (int i = 0; i < nbAff / 2; i++) prevItem();
                draw();
                break;
            case 34: // page down
                for (int i = 0; i < nbAff / 2; i++) nextItem();
                draw();
                break;
            case 35: // end
                lastItem();
                draw();
                break;
            case 36: // home
                firstItem();
                draw();
                break;
            case LEFT:
            case UP:
            case 224: // keypad up
            case 226: // keypad left
                prevItem();
                draw();
                break;
            case RIGHT:
            case DOWN:
            case 225: // keypad down
            case 227: // keypad right
                nextItem();
                draw();
                break;
            }
        }

        public void drawValues() {
        }

        public void actionOnMouseWheel(int x, int y, int e) {
            addChar(0, true, e < 0 ? UP : DOWN);
            drawValues();
        }

        public void actionOnMousePressed(Mouse m) {
            int n = onWindow(m.x, m.y, m.B);
            if (n >= 0) {
                setIndex(n);
                drawValues();
                // A double click, a right click or a center click confirms at once.
                if (m.doubleClick || m.B == RIGHT || m.B == CENTER) addChar(ENTER, false, 0);
            }
        }

        public void actionOnMouseReleased(int x, int y) {
            // A left click released on the same pixel after DELAY_RELEASED ms confirms the
            // selection like Enter.
            if (x == mousePointed.x && y == mousePointed.y && mousePointed.B == LEFT && millis() - mousePointed.tp > DELAY_RELEASED) addChar(ENTER, false, 0);
        }

        /**
         * Returns the row offset from the top visible row, or -1 outside the frame. Bounds are
         * inclusive. With borderSize 3 and sizeChar 20 the row height is 25, so y 56 below the top
         * gives (56 - 6) / 25 = row 2.
         */
        public int onWindow(int x, int y, int B ) {
            if (x >= getAbsoluteXPosition() && x <= this.getAbsoluteXPosition() + sizeWinX) {
                if (y >= getAbsoluteYPosition() && y <= this.getAbsoluteYPosition() + sizeWinY)
                    return parseInt((y - getAbsoluteYPosition() - 2 * borderSize) / (1.25f * sizeChar));
                else return -1;
            } else return -1;
        }

        /**
         * n is a visible row, so firstAff is added and the result is clamped to the data. firstAff
         * is then moved so that numSelected stays among the nbAff drawn rows.
         */
        public void setIndex(int n) {
            if (data != null && data.size() >= 1) {
                numSelected = max(0, min(n + firstAff, data.datas.length - 1));
                firstAff = max(0, min(firstAff, numSelected));
                if (numSelected - firstAff >= nbAff) firstAff = numSelected - nbAff + 1;
                draw();
            } else numSelected = 0;
        }

        public int getAbsoluteXPosition() {
            return posX + father.getAbsoluteXPosition(); 
        }

        public int getAbsoluteYPosition() {
            return posY + father.getAbsoluteYPosition(); 
        }

        public ObjectGraph getWinPointedTree(int x, int y, int B)
		{
			return onWindow(x,y,B) != -1 ? this : null;
		}
	}

    int lastMessageIndex = -1;

    /**
     * The search starts just after the previous hit and wraps around, so repeated lookups of
     * nearby identifiers stay short. n must exist in messIdent, or the loop never ends. A language
     * index outside allMessages falls back to row 1.
     */
    public String getMessage(int n) {
        int index = lastMessageIndex + 1;
        if (index >= messIdent.length) index = 0;
        while (n != messIdent[index]) {
            index++;
            if (index >= messIdent.length) index = 0;
        }
        lastMessageIndex = index;
        if (langCurent < 0 || langCurent >= allMessages.length) return allMessages[1][index];
        return allMessages[langCurent][index];
    }

    class Mouse {
        int x = 0, y = 0, B = 0;
        long tp = 0;
        boolean doubleClick = false;

        /**
         * A double click needs the same pixel, the same button and less than DELAY_DOUBLE_CLICK ms
         * since the previous call. tp is updated on every call, so a third quick click also
         * counts.
         */
        public void set(int x, int y, int B) {
            long t = millis();
            doubleClick = this.x == x && this.y == y && this.B == B && t - tp < DELAY_DOUBLE_CLICK;
            tp = t;
            this.x = x;
            this.y = y;
            this.B = B;
        }
    }

    static int DELAY_RELEASED;
    static int DELAY_DOUBLE_CLICK;

    static final int LASER_CNC = 0;
    static final int MILLING_CNC = 1;

    class IniFiles {
        String fileName = "cnc.ini";

        IniFiles(String f) {
            fileName = f;
        }

        public void loadParameters() {
            try {
                String[] lines = loadStrings(dataPath("") + "\\config\\" + fileName);				
                if (lines != null) 
                    for (String line: lines) {
                        getParameter(line);
                    }
            } catch (Exception e) {
                baseStackWindow.sendLine(addTime("$4" + getMessage(errorReadingFileMess) + "$0" + fileName));
                e.printStackTrace();
            }
        }

        public boolean writeParameters() {
            return false;
        }

        public String removeComment(String S) {
            S = S.trim();
            if (S.isEmpty()) return "";
            // Everything from the first "//" onward is dropped, so a value itself cannot contain
            // "//".
            String[] parts = S.split("//", 2);
            return parts[0].trim();
        }

        /**
         * The key is upper-cased and both sides are trimmed. Lines without '=' give null. "  speed
         * = 12 // mm" gives {"SPEED", "12"}.
         */
        public String[] getIdentValue(String S) {
            S = removeComment(S);
            String[] tokens = S.split("=", 2);
            if (tokens.length > 1) {
                tokens[0] = tokens[0].toUpperCase().trim();
                tokens[1] = tokens[1].trim();
                return tokens;
            } else return null;
        }

        public void getParameter(String S) {
            S = S.trim();
            if (!S.isEmpty()) {
                String[] tokens = getIdentValue(S);
                if (tokens != null) treatParameter(tokens);
            }
        }

        public void treatParameter(String[] tokens) {
        }

        public String removeQuote(String S) {
            S = S.trim();
            // A lone quote character is left as it is, because both ends must be separate
            // characters.
            if (S.startsWith("\"") && S.endsWith("\"") && S.length() >= 2) return S.substring(1, S.length() - 1);
            return S;
        }

        public int boolToInt(boolean v) {
            return (v ? 1 : 0);
        }

        /**
         * Only positive values are true, so zero and negatives are false.
         */
        public boolean intToBool(int v) {
            if (v > 0) return true;
            else return false;
        }
    }
}
