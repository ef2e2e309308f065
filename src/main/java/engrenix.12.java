import java.util.Locale;

import processing.core.PApplet;

/**
 * Each dialog slot below is non-null only between its create call and its close call.
 */
public class engrenix extends PApplet {
	// Paramètres généraux

	GeneralParameter GP;

	// Liste des classes dialog 

	DialogHub dialoghub = null;
	DialogChain dialogchain = null;
	DialogDentCage dialogdentcage = null;
	DialogPignCage dialogpigncage = null;
	DialogDentExt dialogdentext = null;

	GearsCharacteristics caract = null;

	int cursorActive = CROSS;

	// Déclaration fenêtre de Base (affichage pile d'écrans)
	WindowBase baseStackWindow = null;

	// Index des messages accessibles dans tout le programme
	static int engrextMess, chainWheelMess, lanternPignMess, rouelanternMess, hubMess, caoMess, faoMess,
			dtoolMess, gapMess, nbinterpoMess, stepMess, diamrollMess, zpinionMess, zwheelMess,
			diampinionMess, diamwheelMess, moduleMess, offsetMess, numberMess, diamintMess,
			widthMess, heightMess, angleTwistMess;

	/******************************************
	 * creation of DentExt basic elements
	 ******************************************/

	class DialogDentExt {
		GearsCharacteristics cg = null;
		WindowDialog W = null;
		int cursSto = 0;

		/**
		 * Builds a nine-field dialog from cg for a DentExt element. The field order here is the
		 * index order that closeDialogDentExt reads back.
		 */
		DialogDentExt(GearsCharacteristics cg) {
			this.cg = cg;

			String[] denom = {getMessage(zpinionMess), getMessage(moduleMess), "α: ", getMessage(offsetMess),
					getMessage(angleTwistMess), getMessage(caoMess) + "\n" + getMessage(faoMess),
					getMessage(dtoolMess), getMessage(gapMess), getMessage(nbinterpoMess) };

			// The position of the X carries the CAD/FAO choice: "X " means on and " X" means off.
			// The close methods test only the first character, so both strings must keep this
			// layout.
			String cadStr = " X";
			if (cg.cad) {
				cadStr = "X ";
			}

			String[] contents = {

					String.format(Locale.US, "%3d", cg.zp), String.format(Locale.US, "%6.3f", cg.m),
					String.format(Locale.US, "%6.3f", cg.alpha), String.format(Locale.US, "%6.3f", cg.xp),
					String.format(Locale.US, "%6.3f", cg.angleTwist), cadStr,
					String.format(Locale.US, "%6.3f", cg.dtool), String.format(Locale.US, "%6.3f", cg.gap),
					String.format(Locale.US, "%2d", cg.np) };

			// This reads "[3..6]", the same bounds that closeDialogDentExt enforces on np.
			String[] units = { "[3,1000]", "mm", "°", "", "° [0..45]", "", "mm", "mm",
					"[" + String.format(Locale.US, "%1d", 3) + ".." + String.format(Locale.US, "%1d", 6) + "]" };

			// match and len hold one entry per field, aligned by index with denom, contents and
			// units. Adding a field means extending every one of these arrays.
			int[] match = { 9, 4, 4, 2, 4, 11, 4, 4, 9 };

			int[] len = { 7, 7, 7, 7, 7, 2, 7, 7, 2 };

			String[] bib = { "", "modules.csv", "angles.csv", "", "", "", "", "", "" };
			int nb = 10;
			int[] sortField = new int[nb];
			int[] presentationField = new int[nb];
			// Only the rows for fields that name a bib file are filled. The other rows stay null.
			String[][] targetField = new String[9][];
			targetField[1] = new String[] {"", "m", "", "", "", " ", "", "", ""};
			targetField[2] = new String[] {"", "", "alpha", "", "", "", "", "", ""};

			W = new WindowDialog(700, 10, 300, 100, engrextMess, 20., denom, contents, units, match,
					len, bib, sortField, presentationField, targetField, 20, 6000, 6001,
					2048, 0, baseStackWindow);

			// Keep the cursor in effect so that restoreCurs can put it back when the dialog
			// closes.
			cursSto = cursorActive;
			setCursor(16);
		}

		public void restoreCurs() {
			setCursor(cursSto);
		}
	}

	public void createDialogDentExt(GeneralParameter GP) {
		// creationElem allows only one creation dialog to be open at a time. It is set before
		// anything is built and is cleared only by the matching close method.
		if (!GP.creationElem) {
			GP.creationElem = true;
			// All dialogs share this one GearsCharacteristics. Values saved on close come back as
			// the starting contents of any later dialog, whatever its kind.
			if (caract == null)
				caract = new GearsCharacteristics();

			dialogdentext = new DialogDentExt(caract);
			baseStackWindow.addBrother(dialogdentext.W);

			dialogdentext.W.setGraphCenter(GP);
			dialogdentext.W.setAttribute(64);
			dialogdentext.W.drawAll();
		}
	}

	public void closeDialogDentExt(boolean generate) {
		// Call this only while the dialog opened by createDialogDentExt is still open, because
		// dialogdentext is dereferenced straight away.
		WindowDialog Wb = dialogdentext.W;
		Double result;

		// The tooth count is parsed in base 10 and clamped to [3,1000], the range shown in its
		// unit label. 2 becomes 3 and 1500 becomes 1000.
		dialogdentext.cg.zp = Math.min(max(3, intValue(Wb.getContents(0), 10)), 1000);

		result = doubleValue(Wb.getContents(1));
		dialogdentext.cg.m = result;

		result = doubleValue(Wb.getContents(2));
		dialogdentext.cg.alpha = result;

		result = doubleValue(Wb.getContents(3));
		dialogdentext.cg.xp = result;

		result = doubleValue(Wb.getContents(4));
		// The sign is dropped before clamping, so -12 gives 12 and -50 gives 45, in line with the
		// "[0..45]" label.
		result = constrain(Math.abs(result), 0.0, 45.0);
		dialogdentext.cg.angleTwist = result;

		// Field 5 must hold at least one character. Anything that does not start with 'X' means
		// off.
		dialogdentext.cg.cad = Wb.getContents(5).charAt(0) == 'X';

		result = doubleValue(Wb.getContents(6));
		dialogdentext.cg.dtool = result;

		result = doubleValue(Wb.getContents(7));
		dialogdentext.cg.gap = result;

		// Clamped to 3..6 as the unit label states, so 8 becomes 6.
		dialogdentext.cg.np = constrain(intValue(Wb.getContents(8), 10), 3, 6);

		// The typed values are already written to cg even when generate is false. A dismissed
		// dialog still changes the shared defaults; only the element creation is skipped.
		if (generate) {
			baseStackWindow.addElemChain(
					new DentExt(dialogdentext.cg.m, dialogdentext.cg.zp, dialogdentext.cg.xp, dialogdentext.cg.alpha,
							dialogdentext.cg.angleTwist, dialogdentext.cg.gap, dialogdentext.cg.dtool / 2.).genProfile(dialogdentext.cg.np,dialogdentext.cg.cad));
		}

		// Only this dialog's reference is cleared here. caract still points to the same object,
		// which is kept for the next dialog.
		dialogdentext.cg.finalize(true);
		dialogdentext.cg = null;
		dialogdentext.restoreCurs();

		// suicide() returns the window that becomes the new base of the stack. It may be null,
		// hence the guard before registering it again.
		baseStackWindow = dialogdentext.W.suicide();
		if (baseStackWindow != null)
			baseStackWindow.setBaseStackWindow(baseStackWindow);

		// Clearing the slot and the flag lets a new creation dialog be opened.
		dialogdentext = null;
		GP.creationElem = false;
		redrawGraphicSpace();
	}

	/******************************************
	 * creation of RollChain elements
	 *
	 *******************************************/

	class DialogChain {
		GearsCharacteristics cg = null;
		WindowDialog W = null;
		int cursSto;

		/**
		 * The six fields are read back by index in closeDialogChain, so their order must match.
		 */
		DialogChain(GearsCharacteristics cg) {
			this.cg = cg;

			String[] denom = {getMessage(zpinionMess), getMessage(stepMess), getMessage(diamrollMess),
					getMessage(caoMess) + "\n" + getMessage(faoMess), getMessage(dtoolMess),
					getMessage(gapMess) };

			String cadStr = " X";
			if (cg.cad) {
				cadStr = "X ";

			}
			String[] contents = { String.format(Locale.US, "%3d", cg.zp), String.format(Locale.US, "%6.3f", cg.p),
					String.format(Locale.US, "%6.3f", cg.dr), cadStr, String.format(Locale.US, "%6.3f", cg.dtool),
					String.format(Locale.US, "%6.3f", cg.gap) };

			String[] units = { "[3,1000]", "mm", "mm", "", "mm", "mm" };

			int[] match = { 9, 4, 4, 11, 4, 4 };

			int[] len = { 7, 7, 7, 2, 7, 7 };

			String[] bib = { "", "chaines.csv", "chaines.csv", "", "" };
			int nb = 6;
			int[] sortField = new int[nb];
			int[] presentationField = new int[nb];

			String[][] targetField = new String[7][];
			targetField[1] = new String[] {"", "pas", "rouleau", "", "", ""};
			targetField[2] = new String[] {"", "pas", "rouleau", "", "", ""};

			W = new WindowDialog(700, 10, 300, 100, chainWheelMess, 20., denom, contents, units, match, len,
					bib, sortField, presentationField, targetField, 20, 6000, 6001, 2048, 0,
					baseStackWindow);

			cursSto = cursorActive;
			setCursor(16);
		}

		public void restoreCurs() {
			setCursor(cursSto);
		}
	}

	public void createDialogChain(GeneralParameter GP) {
		if (!GP.creationElem) {
			GP.creationElem = true;
			if (caract == null)
				caract = new GearsCharacteristics();

			dialogchain = new DialogChain(caract);
			baseStackWindow.addBrother(dialogchain.W);

			dialogchain.W.setGraphCenter(GP);
			dialogchain.W.setAttribute(64);
			dialogchain.W.drawAll();
		}
	}

	public void closeDialogChain(boolean generate) {
		WindowDialog Wb = dialogchain.W;
		Double result;
		dialogchain.cg.zp = Math.min(max(3, intValue(Wb.getContents(0), 10)), 1000);

		result = doubleValue(Wb.getContents(1));
		dialogchain.cg.p = result;

		result = doubleValue(Wb.getContents(2));
		dialogchain.cg.dr = result;

		dialogchain.cg.cad = Wb.getContents(3).charAt(0) == 'X';

		result = doubleValue(Wb.getContents(4));
		dialogchain.cg.dtool = result;

		result = doubleValue(Wb.getContents(5));
		dialogchain.cg.gap = result;

		if (generate) {
			baseStackWindow.addElemChain(new DentChaine(dialogchain.cg.zp, dialogchain.cg.p, dialogchain.cg.dr / 2.,
						dialogchain.cg.gap, dialogchain.cg.dtool / 2.).genProfile(dialogchain.cg.cad));
		}

		dialogchain.cg.finalize(false);
		dialogchain.cg = null;
		dialogchain.restoreCurs();

		baseStackWindow = dialogchain.W.suicide();
		if (baseStackWindow != null)
			baseStackWindow.setBaseStackWindow(baseStackWindow);

		dialogchain = null;
		GP.creationElem = false;
		redrawGraphicSpace();
	}

	/******************************************
	 * creation of Hub elements
	 *******************************************/

	class DialogHub {
		GearsCharacteristics cg = null;
		WindowDialog W = null;
		int cursSto;

		DialogHub(GearsCharacteristics cg) {
			this.cg = cg;

			String[] denom = {getMessage(diamintMess), getMessage(widthMess), getMessage(heightMess),
					getMessage(numberMess), getMessage(caoMess) + "\n" + getMessage(faoMess),
					getMessage(dtoolMess), getMessage(gapMess) };

			String cadStr = " X";
			if (cg.cad) {
				cadStr = "X ";

			}
			String[] contents = { String.format(Locale.US, "%6.3f", cg.dm), String.format(Locale.US, "%6.3f", cg.bc),
					String.format(Locale.US, "%6.3f", cg.hc), String.format(Locale.US, "%2d", cg.nc), cadStr,
					String.format(Locale.US, "%6.3f", cg.dtool), String.format(Locale.US, "%6.3f", cg.gap) };

			String[] units = { "mm", "mm", "mm", "", "", "mm", "mm" };

			int[] match = { 4, 4, 4, 9, 11, 4, 4 };

			int[] len = { 7, 7, 7, 2, 2, 7, 7 };

			String[] bib = { "", "clavettes.csv", "clavettes.csv", "", "", "", "" };
			int nb = 7;
			int[] sortField = new int[nb];
			int[] presentationField = new int[nb + 1];
			presentationField[1] = 4;
			presentationField[2] = 4;
			String[][] targetField = new String[7][];
			targetField[1] = new String[] {"", "lc", "hm", "", "", "", ""};
			targetField[2] = new String[] {"", "lc", "hm", "", "", "", ""};

			W = new WindowDialog(700, 10, 300, 100, hubMess, 20., denom, contents, units, match, len, bib, sortField,
					presentationField, targetField, 20, 6000, 6001, 2048, 0,
					baseStackWindow);

			cursSto = cursorActive;
			setCursor(16);
		}

		public void restoreCurs() {
			setCursor(cursSto);
		}
	}

	public void createDialogHub(GeneralParameter GP) {
		if (!GP.creationElem) {
			GP.creationElem = true;
			if (caract == null)
				caract = new GearsCharacteristics();

			dialoghub = new DialogHub(caract);
			baseStackWindow.addBrother(dialoghub.W);

			dialoghub.W.setGraphCenter(GP);
			dialoghub.W.setAttribute(64);
			dialoghub.W.drawAll();
		}
	}

	public void closeDialogHub(boolean generate) {
		WindowDialog Wb = dialoghub.W;
		Double result;
		result = doubleValue(Wb.getContents(0));
		dialoghub.cg.dm = result;

		result = doubleValue(Wb.getContents(1));
		dialoghub.cg.bc = result;

		result = doubleValue(Wb.getContents(2));
		dialoghub.cg.hc = result;

		dialoghub.cg.nc = intValue(Wb.getContents(3), 10);

		dialoghub.cg.cad = Wb.getContents(4).charAt(0) == 'X';

		result = doubleValue(Wb.getContents(5));
		dialoghub.cg.dtool = result;

		result = doubleValue(Wb.getContents(6));
		dialoghub.cg.gap = result;

		if (generate) {
			// Moyeu receives the height (hc) before the width (bc), the reverse of the dialog
			// order, and half of the entered dm.
			baseStackWindow.addElemChain(new Moyeu(dialoghub.cg.dm / 2., dialoghub.cg.hc, dialoghub.cg.bc,
						dialoghub.cg.gap, dialoghub.cg.dtool / 2., dialoghub.cg.nc).genProfile(dialoghub.cg.cad));
		}

		dialoghub.cg.finalize(false);
		dialoghub.cg = null;
		dialoghub.restoreCurs();

		baseStackWindow = dialoghub.W.suicide();
		if (baseStackWindow != null)
			baseStackWindow.setBaseStackWindow(baseStackWindow);

		dialoghub = null;
		GP.creationElem = false;
		redrawGraphicSpace();
	}

	/******************************************
	 * creation of cage wheel teeth elements
	 *******************************************/

	class DialogDentCage {
		GearsCharacteristics cg = null;
		WindowDialog W = null;
		int cursSto;

		DialogDentCage(GearsCharacteristics cg) {
			this.cg = cg;

			String[] denom = {getMessage(zwheelMess), getMessage(zpinionMess), getMessage(diamwheelMess),
					getMessage(diamrollMess), getMessage(caoMess) + "\n" + getMessage(faoMess),
					getMessage(dtoolMess), getMessage(gapMess), getMessage(nbinterpoMess) };
			String cadStr = " X";
			if (cg.cad) {
				cadStr = "X ";

			}
			String[] contents = {

					String.format(Locale.US, "%3d", cg.zr), String.format(Locale.US, "%3d", cg.zp),
					String.format(Locale.US, "%6.3f", cg.dpr), String.format(Locale.US, "%6.3f", cg.dr), cadStr,
					String.format(Locale.US, "%6.3f", cg.dtool), String.format(Locale.US, "%6.3f", cg.gap),
					String.format(Locale.US, "%2d", cg.np) };

			// This reads "[3..4]", the bounds enforced on np in closeDialogDentCage.
			String[] units = { "[3,1000]", "[3,1000]", "mm", "mm", "", "mm", "mm",
					"[" + String.format(Locale.US, "%1d", 3) + ".." + String.format(Locale.US, "%1d", 4) + "]" };

			int[] match = { 9, 9, 4, 4, 11, 4, 4, 9 };
			int[] len = { 3, 3, 7, 7, 2, 7, 7, 2 };
			String[] bib = { "", "", "", "", "", "", "", "" };
			int nb = 7;
			int[] sortField = new int[nb];
			int[] presentationField = new int[nb + 1];
			String[][] targetField = new String[nb + 1][];
			W = new WindowDialog(700, 10, 300, 100, rouelanternMess, 20., denom, contents, units, match, len, bib,
					sortField, presentationField, targetField, 20, 6000, 6001,
					2048, 0, baseStackWindow);

			cursSto = cursorActive;
			setCursor(16);
		}

		public void restoreCurs() {
			setCursor(cursSto);
		}
	}

	public void createDialogDentCage(GeneralParameter GP) {
		if (!GP.creationElem) {
			GP.creationElem = true;
			if (caract == null)
				caract = new GearsCharacteristics();

			dialogdentcage = new DialogDentCage(caract);
			baseStackWindow.addBrother(dialogdentcage.W);

			dialogdentcage.W.setGraphCenter(GP);
			dialogdentcage.W.setAttribute(64);
			dialogdentcage.W.drawAll();
		}
	}

	public void closeDialogDentCage(boolean generate) {
		WindowDialog Wb = dialogdentcage.W;
		Double result;
		// Both tooth counts get the same [3,1000] clamp.
		dialogdentcage.cg.zr = Math.min(max(3, intValue(Wb.getContents(0), 10)), 1000);

		dialogdentcage.cg.zp = Math.min(max(3, intValue(Wb.getContents(1), 10)), 1000);

		result = doubleValue(Wb.getContents(2));
		dialogdentcage.cg.dpr = result;

		result = doubleValue(Wb.getContents(3));
		dialogdentcage.cg.dr = result;

		dialogdentcage.cg.cad = Wb.getContents(4).charAt(0) == 'X';

		result = doubleValue(Wb.getContents(5));
		dialogdentcage.cg.dtool = result;

		result = doubleValue(Wb.getContents(6));
		dialogdentcage.cg.gap = result;

		// Clamped to 3..4 as the unit label states, so 5 becomes 4.
		dialogdentcage.cg.np = constrain(intValue(Wb.getContents(7), 10), 3, 4);

		if (generate) {
			baseStackWindow.addElemChain(
					new DentCage(dialogdentcage.cg.zr, dialogdentcage.cg.zp, dialogdentcage.cg.dpr / 2.,
							dialogdentcage.cg.dr / 2., dialogdentcage.cg.gap, dialogdentcage.cg.dtool / 2.).genProfile(dialogdentcage.cg.np,
					dialogdentcage.cg.cad));
		}

		dialogdentcage.cg.finalize(false);
		dialogdentcage.cg = null;
		dialogdentcage.restoreCurs();

		baseStackWindow = dialogdentcage.W.suicide();
		if (baseStackWindow != null)
			baseStackWindow.setBaseStackWindow(baseStackWindow);

		dialogdentcage = null;
		GP.creationElem = false;
		redrawGraphicSpace();
	}
	
	/******************************************
	 * creation of cage pinions tooth elements
	 *******************************************/

	class DialogPignCage {
		GearsCharacteristics cg = null;
		WindowDialog W = null;
		int cursSto;

		DialogPignCage(GearsCharacteristics cg) {
			this.cg = cg;

			String[] denom = { getMessage(zpinionMess), getMessage(diampinionMess), getMessage(diamrollMess),
					getMessage(caoMess) + "\n" + getMessage(faoMess), getMessage(dtoolMess),
					getMessage(gapMess) };

			String cadStr = " X";
			if (cg.cad) {
				cadStr = "X ";
			}
			String[] contents = { String.format(Locale.US, "%3d", cg.zp), String.format(Locale.US, "%6.3f", cg.dpp),
					String.format(Locale.US, "%6.3f", cg.dr), cadStr, String.format(Locale.US, "%6.3f", cg.dtool),
					String.format(Locale.US, "%6.3f", cg.gap) };

			String[] units = { "[3,1000]", "mm", "mm", "", "mm", "mm" };

			int[] match = { 9, 4, 4, 11, 4, 4 };

			int[] len = { 3, 7, 7, 2, 7, 7 };

			String[] bib = { "", "", "", "", "", "" };
			int nb = 6;
			int[] sortField = new int[nb];
			int[] presentationField = new int[nb];

			String[][] targetField = new String[nb][];

			W = new WindowDialog(700, 10, 300, 100, lanternPignMess, 20., denom, contents, units, match, len, bib,
					sortField, presentationField, targetField, 20, 6000, 6001,
					2048, 0, baseStackWindow);

			cursSto = cursorActive;
			setCursor(16);
		}

		public void restoreCurs() {
			setCursor(cursSto);
		}
	}

	public void createDialogPignCage(GeneralParameter GP) {
		if (!GP.creationElem) {
			GP.creationElem = true;
			if (caract == null)
				caract = new GearsCharacteristics();

			dialogpigncage = new DialogPignCage(caract);
			baseStackWindow.addBrother(dialogpigncage.W);

			dialogpigncage.W.setGraphCenter(GP);
			dialogpigncage.W.setAttribute(64);
			dialogpigncage.W.drawAll();
		}
	}
}
