import java.util.Locale;

import processing.core.PApplet;

public class engrenix extends PApplet {
	GeneralParameter GP;
	DialogDentInt dialogdentint = null;
	DialogCrem dialogcrem = null;
	DialogCanelure dialogcanelure = null;
	GearsCharacteristics caract = null;
	DialogParameter dialogparameter = null;
	Parameters param = null;

	int cursorActive = 1;
	WindowBase baseStackWindow = null;

	// message indices used for the dialog labels
	static int engrintMess;
	static int caoMess;
	static int faoMess;
	static int dtoolMess;
	static int gapMess;
	static int nbinterpoMess;
	static int zpinionMess;
	static int moduleMess;
	static int offsetMess;
	static int numberMess;
	static int diamextMess;
	static int diamintMess;
	static int thicknessMess;
	static int cremextMess;
	static int zcremMess;
	static int angleTwistMess;
	static int dialogRaccordMess;
	static int centrageExtMess;
	static int centrageIntMess;
	static int dialogchanfreinMess;
	static int canelureMess;
	static int arbreMess;
	static int moyeuMess;
	static int thicknessCanMess;

	public void createDialogPamameter(GeneralParameter GP) {
		// creationElem allows only one creation dialog at a time; each close method clears it, so
		// a second create call while a dialog is open does nothing.
		if (!GP.creationElem) {
			GP.creationElem = true;
			if (param == null) {
				param = new Parameters("cnc.ini");
				param.loadParameters();
			}
			dialogparameter = new DialogParameter(param);
			baseStackWindow.addBrother(dialogparameter.W);
			dialogparameter.W.setGraphCenter(GP);
			dialogparameter.W.setAttribute(64);
			dialogparameter.W.drawAll();
		}
	}

	/**
	 * Assumes createDialogParameter opened the dialog; dialogparameter is dereferenced without a
	 * null check.
	 */
	public void closeDialogParameter(boolean generate) {
		WindowDialog Wb = dialogparameter.W;
		Double result = doubleValue(Wb.getContents(0));
		dialogparameter.p.Xapproch = result;
		result = doubleValue(Wb.getContents(1));
		dialogparameter.p.Yapproch = result;
		dialogparameter.p.Speed = constrain(intValue(Wb.getContents(2), 10), 0, 10000);
		dialogparameter.p.LaserPower = constrain(intValue(Wb.getContents(3), 10), 0, 100);
		result = doubleValue(Wb.getContents(4));
		// Precision is clamped to about 0.005..0.1. Both bounds are the float values of those
		// decimals, so a typed 0.005 or 0.1 can be nudged slightly.
		dialogparameter.p.Precision = constrain(result.doubleValue(), 0.004999999888241291, 0.10000000149011612);
		// "X " gives 0 and " X" gives 1; with no X, indexOf returns -1, which is clamped to 0, so
		// the first machine is the fallback.
		dialogparameter.p.Machine = constrain(Wb.getContents(5).indexOf("X"), 0, 1);
		dialogparameter.p.MaxSpindle = constrain(intValue(Wb.getContents(6), 10), 0, 10000);
		if (generate) {
			dialogparameter.p.writeParameters();
		}
		dialogparameter.restoreCurs();
		// suicide hands back the window that becomes the new base of the stack. A null result
		// leaves baseStackWindow null, and the next create call then fails on addBrother.
		baseStackWindow = dialogparameter.W.suicide();
		if (baseStackWindow != null) {
			baseStackWindow.setBaseStackWindow(baseStackWindow);
		}
		dialogparameter = null;
		GP.creationElem = false;
		redrawGraphicSpace();
	}

	class DialogCanelure {
		GearsCharacteristics cg = null;
		WindowDialog W = null;
		int cursSto = 0;

		DialogCanelure(GearsCharacteristics cg) {
			this.cg = cg;
			String[] denom = { getMessage(diamextMess), getMessage(diamintMess), getMessage(thicknessCanMess),
					getMessage(numberMess), getMessage(dialogRaccordMess), getMessage(dialogchanfreinMess),
					getMessage(arbreMess) + "\n" + getMessage(moyeuMess),
					getMessage(centrageIntMess) + "\n" + getMessage(centrageExtMess),
					getMessage(caoMess) + "\n" + getMessage(faoMess), getMessage(dtoolMess), getMessage(gapMess) };
			// two-choice fields: "X " selects the first option, " X" the second
			String centStr = " X";
			// Inverted on purpose: "X " means centering on the inner diameter (the first label).
			// closeDialogCanelure reads it back with != 'X'.
			if (!cg.centExt) {
				centStr = "X ";
			}
			String cadStr = " X";
			if (cg.cad) {
				cadStr = "X ";
			}
			String arbreStr = " X";
			if (cg.arbre) {
				arbreStr = "X ";
			}
			String[] contents = { String.format(Locale.US, "%6.3f", cg.dextcan),
					String.format(Locale.US, "%6.3f", cg.dintcan), String.format(Locale.US, "%6.3f", cg.ecan),
					String.format(Locale.US, "%3d", cg.ncan), String.format(Locale.US, "%6.3f", cg.rcan),
					String.format(Locale.US, "%6.3f", cg.chcan), arbreStr, centStr, cadStr,
					String.format(Locale.US, "%6.3f", cg.dtool), String.format(Locale.US, "%6.3f", cg.gap) };
			String[] units = { "mm", "mm", "mm", "", "mm", "mm", "", "", "", "mm", "mm" };
			int[] match = { 4, 4, 4, 9, 4, 4, 11, 11, 11, 4, 4 };
			int[] len = { 7, 7, 7, 2, 7, 7, 2, 2, 2, 7, 7 };
			// Fields 0..5 can be filled from rows of canelure.csv. targetField maps the columns
			// DE, di, B, N, R, C onto those fields; the choice fields have no row.
			String[] bib = { "canelure.csv", "canelure.csv", "canelure.csv", "canelure.csv", "canelure.csv",
					"canelure.csv", "", "", "", "" };
			int[] sortField = new int[10];
			int[] presentationField = new int[10];
			String[][] targetField = new String[11][];
			targetField[0] = new String[] { "DE", "di", "B", "N", "R", "C", "", "", "", "", "" };
			targetField[1] = new String[] { "DE", "di", "B", "N", "R", "C", "", "", "", "", "" };
			targetField[2] = new String[] { "DE", "di", "B", "N", "R", "C", "", "", "", "", "" };
			targetField[3] = new String[] { "DE", "di", "B", "N", "R", "C", "", "", "", "", "" };
			targetField[4] = new String[] { "DE", "di", "B", "N", "R", "C", "", "", "", "", "" };
			targetField[5] = new String[] { "DE", "di", "B", "N", "R", "C", "", "", "", "", "" };
			W = new WindowDialog(700, 10, 300, 100, canelureMess, 20.0, denom, contents, units, match, len, bib,
					sortField, presentationField, targetField, 20, 6000, 6001, 2048, 0, baseStackWindow);
			// Keep the cursor that was active before the dialog so restoreCurs can put it back on
			// close.
			cursSto = cursorActive;
			engrenix.this.setCursor(16);
		}

		public void restoreCurs() {
			engrenix.this.setCursor(cursSto);
		}
	}

	public void createDialogCanelure(GeneralParameter GP) {
		if (!GP.creationElem) {
			GP.creationElem = true;
			if (caract == null) {
				// All three gear dialogs share caract. It is built on first use and reused, so
				// each dialog starts from the same characteristics object.
				caract = new GearsCharacteristics();
			}
			dialogcanelure = new DialogCanelure(caract);
			baseStackWindow.addBrother(dialogcanelure.W);
			dialogcanelure.W.setGraphCenter(GP);
			dialogcanelure.W.setAttribute(64);
			dialogcanelure.W.drawAll();
		}
	}

	public void closeDialogCanelure(boolean generate) {
		WindowDialog Wb = dialogcanelure.W;
		Double result = doubleValue(Wb.getContents(0));
		dialogcanelure.cg.dextcan = result;
		result = doubleValue(Wb.getContents(1));
		dialogcanelure.cg.dintcan = result;
		result = doubleValue(Wb.getContents(2));
		dialogcanelure.cg.ecan = result;
		// Count, fillet and chamfer take their absolute value, so a sign typed by mistake is
		// dropped. Diameters and thickness are kept as typed.
		dialogcanelure.cg.ncan = Math.abs(intValue(Wb.getContents(3), 10));
		result = Math.abs(doubleValue(Wb.getContents(4)));
		dialogcanelure.cg.rcan = result;
		result = Math.abs(doubleValue(Wb.getContents(5)));
		dialogcanelure.cg.chcan = result;
		// The first character of a choice field decides it: "X " selects shaft, CAD or inner
		// centering; anything else selects the second option.
		dialogcanelure.cg.arbre = Wb.getContents(6).charAt(0) == 'X';
		dialogcanelure.cg.centExt = Wb.getContents(7).charAt(0) != 'X';
		dialogcanelure.cg.cad = Wb.getContents(8).charAt(0) == 'X';
		result = doubleValue(Wb.getContents(9));
		dialogcanelure.cg.dtool = result;
		result = doubleValue(Wb.getContents(10));
		dialogcanelure.cg.gap = result;
		if (generate) {
			// tool path offset: half of tool diameter plus gap
			double dec = (dialogcanelure.cg.dtool + dialogcanelure.cg.gap) / 2.0;
			// With dtool 3 and gap 0.2, dec is 1.6. The gap is halved as well, unlike the rack and
			// internal gear, which take the gap and dtool/2 as separate arguments.
			Canelure can = new Canelure(dialogcanelure.cg.dintcan, dialogcanelure.cg.dextcan, dialogcanelure.cg.ncan,
					dialogcanelure.cg.ecan, dialogcanelure.cg.rcan, dialogcanelure.cg.chcan, dec,
					dialogcanelure.cg.centExt);
			if (can != null) {
				can.calculPoints();
				// arbre selects the external (shaft) profile, otherwise the internal (hub) one.
				// Either way the chain goes onto the current base window.
				if (dialogcanelure.cg.arbre) {
					baseStackWindow.addElemChain(can.genereCanelureExt(dialogcanelure.cg.cad));
				} else {
					baseStackWindow.addElemChain(can.genereCanelureInt(dialogcanelure.cg.cad));
				}
			}
		}
		// The dialog's copy of cg is released before the window closes; caract itself stays
		// referenced by the outer class.
		dialogcanelure.cg.finalize(true);
		dialogcanelure.cg = null;
		// Restore the cursor while the dialog still exists, before suicide removes its window.
		dialogcanelure.restoreCurs();
		baseStackWindow = dialogcanelure.W.suicide();
		if (baseStackWindow != null) {
			baseStackWindow.setBaseStackWindow(baseStackWindow);
		}
		dialogcanelure = null;
		GP.creationElem = false;
		redrawGraphicSpace();
	}

	class DialogCrem {
		GearsCharacteristics cg = null;
		WindowDialog W = null;
		int cursSto = 0;

		DialogCrem(GearsCharacteristics cg) {
			this.cg = cg;
			String[] denom = { getMessage(zcremMess), getMessage(moduleMess), "\u03b1: ", getMessage(offsetMess),
					getMessage(angleTwistMess), getMessage(thicknessMess),
					getMessage(caoMess) + "\n" + getMessage(faoMess), getMessage(dtoolMess), getMessage(gapMess) };
			String cadStr = " X";
			if (cg.cad) {
				cadStr = "X ";
			}
			String[] contents = { String.format(Locale.US, "%3d", cg.zp), String.format(Locale.US, "%6.3f", cg.m),
					String.format(Locale.US, "%6.3f", cg.alpha), String.format(Locale.US, "%6.3f", cg.xp),
					String.format(Locale.US, "%6.3f", cg.angleTwist), String.format(Locale.US, "%6.3f", cg.thickness),
					cadStr, String.format(Locale.US, "%6.3f", cg.dtool), String.format(Locale.US, "%6.3f", cg.gap) };
			// These unit labels show the ranges enforced in closeDialogCrem. Keep them in step
			// with the clamps there.
			String[] units = { "[1,1000]", "mm", "\u00b0", "", "\u00b0 [0..45]", "mm [> 1.25*module]", "", "mm",
					"mm" };
			int[] match = { 9, 4, 4, 2, 4, 4, 11, 4, 4 };
			int[] len = { 7, 7, 7, 7, 7, 7, 2, 7, 7 };
			String[] bib = { "", "modules.csv", "angles.csv", "", "", "", "", "", "" };
			int[] sortField = new int[9];
			int[] presentationField = new int[9];
			String[][] targetField = new String[9][];
			targetField[1] = new String[] { "", "m", "", "", "", "", "", "", "" };
			targetField[2] = new String[] { "", "", "alpha", "", "", "", "", "", "" };
			W = new WindowDialog(700, 10, 300, 100, cremextMess, 20.0, denom, contents, units, match, len, bib,
					sortField, presentationField, targetField, 20, 6000, 6001, 2048, 0, baseStackWindow);
			cursSto = cursorActive;
			engrenix.this.setCursor(16);
		}

		public void restoreCurs() {
			engrenix.this.setCursor(cursSto);
		}
	}

	public void createDialogCrem(GeneralParameter GP) {
		if (!GP.creationElem) {
			GP.creationElem = true;
			if (caract == null) {
				caract = new GearsCharacteristics();
			}
			dialogcrem = new DialogCrem(caract);
			baseStackWindow.addBrother(dialogcrem.W);
			dialogcrem.W.setGraphCenter(GP);
			dialogcrem.W.setAttribute(64);
			dialogcrem.W.drawAll();
		}
	}

	public void closeDialogCrem(boolean generate) {
		WindowDialog Wb = dialogcrem.W;
		// Tooth count is clamped to 1..1000: 0 becomes 1 and 5000 becomes 1000.
		dialogcrem.cg.zp = Math.min(max(1, intValue(Wb.getContents(0), 10)), 1000);
		Double result = doubleValue(Wb.getContents(1));
		dialogcrem.cg.m = result;
		result = doubleValue(Wb.getContents(2));
		dialogcrem.cg.alpha = result;
		result = doubleValue(Wb.getContents(3));
		dialogcrem.cg.xp = result;
		result = doubleValue(Wb.getContents(4));
		// The sign is dropped before clamping, so -10 becomes 10 and 60 becomes 45.
		dialogcrem.cg.angleTwist = constrain(Math.abs(result.doubleValue()), 0.0, 45.0);
		result = doubleValue(Wb.getContents(5));
		// rack thickness is at least 1.25 * module
		dialogcrem.cg.thickness = Math.max(result.doubleValue(), dialogcrem.cg.m * 1.25);
		dialogcrem.cg.cad = Wb.getContents(6).charAt(0) == 'X';
		result = doubleValue(Wb.getContents(7));
		dialogcrem.cg.dtool = result;
		result = doubleValue(Wb.getContents(8));
		dialogcrem.cg.gap = result;
		if (generate) {
			baseStackWindow.addElemChain(new CremExt(dialogcrem.cg.m, dialogcrem.cg.zp, dialogcrem.cg.xp,
					dialogcrem.cg.alpha, dialogcrem.cg.angleTwist, dialogcrem.cg.thickness, dialogcrem.cg.gap,
					dialogcrem.cg.dtool / 2.0).genProfile(dialogcrem.cg.cad));
		}
		dialogcrem.cg.finalize(true);
		dialogcrem.cg = null;
		dialogcrem.restoreCurs();
		baseStackWindow = dialogcrem.W.suicide();
		if (baseStackWindow != null) {
			baseStackWindow.setBaseStackWindow(baseStackWindow);
		}
		dialogcrem = null;
		GP.creationElem = false;
		redrawGraphicSpace();
	}

	class DialogDentInt {
		GearsCharacteristics cg = null;
		WindowDialog W = null;
		int cursSto = 0;

		DialogDentInt(GearsCharacteristics cgin) {
			cg = cgin;
			String[] denom = { getMessage(zpinionMess), getMessage(moduleMess), "\u03b1: ", getMessage(offsetMess),
					getMessage(angleTwistMess), getMessage(caoMess) + "\n" + getMessage(faoMess),
					getMessage(dtoolMess), getMessage(gapMess), getMessage(nbinterpoMess) };
			String cadStr = " X";
			if (cg.cad) {
				cadStr = "X ";
			}
			String[] contents = { String.format(Locale.US, "%3d", cg.zp), String.format(Locale.US, "%6.3f", cg.m),
					String.format(Locale.US, "%6.3f", cg.alpha), String.format(Locale.US, "%6.3f", cg.xp),
					String.format(Locale.US, "%6.3f", cg.angleTwist), cadStr,
					String.format(Locale.US, "%6.3f", cg.dtool), String.format(Locale.US, "%6.3f", cg.gap),
					String.format(Locale.US, "%2d", cg.np) };
			// The np range label is built from 3 and 6 to match the constrain in
			// closeDialogDentInt.
			String[] units = { "[3,1000]", "mm", "\u00b0", "", "\u00b0 [0..45]", "", "mm", "mm",
					"[" + String.format(Locale.US, "%1d", 3) + ".." + String.format(Locale.US, "%1d", 6) + "]" };
			int[] match = { 9, 4, 4, 2, 4, 11, 4, 4, 9 };
			int[] len = { 7, 7, 7, 7, 7, 2, 7, 7, 2 };
			String[] bib = { "", "modules.csv", "angles.csv", "", "", "", "", "", "" };
			int[] sortField = new int[9];
			int[] presentationField = new int[9];
			String[][] targetField = new String[9][];
			targetField[1] = new String[] { "", "m", "", "", "", "", "", "", "" };
			targetField[2] = new String[] { "", "", "alpha", "", "", "", "", "", "" };
			W = new WindowDialog(700, 10, 300, 100, engrintMess, 20.0, denom, contents, units, match, len, bib,
					sortField, presentationField, targetField, 20, 6000, 6001, 2048, 0, baseStackWindow);
			cursSto = cursorActive;
			engrenix.this.setCursor(16);
		}

		public void restoreCurs() {
			engrenix.this.setCursor(cursSto);
		}
	}

	public void createDialogDentInt(GeneralParameter GP) {
		if (!GP.creationElem) {
			GP.creationElem = true;
			if (caract == null) {
				caract = new GearsCharacteristics();
			}
			dialogdentint = new DialogDentInt(caract);
			baseStackWindow.addBrother(dialogdentint.W);
			dialogdentint.W.setGraphCenter(GP);
			dialogdentint.W.setAttribute(64);
			dialogdentint.W.drawAll();
		}
	}

	/**
	 * Fields are read in the same order they were laid out in DialogDentInt. Index 5 is the
	 * CAD/CAM choice, not a number.
	 */
	public void closeDialogDentInt(boolean generate) {
		WindowDialog Wb = dialogdentint.W;
		// An internal gear needs at least 3 teeth; the count is clamped to 3..1000.
		dialogdentint.cg.zp = Math.min(max(3, intValue(Wb.getContents(0), 10)), 1000);
		Double result = doubleValue(Wb.getContents(1));
		dialogdentint.cg.m = result;
		result = doubleValue(Wb.getContents(2));
		dialogdentint.cg.alpha = result;
		result = doubleValue(Wb.getContents(3));
		dialogdentint.cg.xp = result;
		result = doubleValue(Wb.getContents(4));
		dialogdentint.cg.angleTwist = constrain(Math.abs(result.doubleValue()), 0.0, 45.0);
		dialogdentint.cg.cad = Wb.getContents(5).charAt(0) == 'X';
		result = doubleValue(Wb.getContents(6));
		dialogdentint.cg.dtool = result;
		result = doubleValue(Wb.getContents(7));
		dialogdentint.cg.gap = result;
		// np is clamped to 3..6 and passed to genProfile; 8 becomes 6 and 1 becomes 3.
		dialogdentint.cg.np = constrain(intValue(Wb.getContents(8), 10), 3, 6);
		if (generate) {
			baseStackWindow.addElemChain(new DentInt(dialogdentint.cg.m, dialogdentint.cg.zp, dialogdentint.cg.xp,
					dialogdentint.cg.alpha, dialogdentint.cg.angleTwist, dialogdentint.cg.gap,
					dialogdentint.cg.dtool / 2.0).genProfile(dialogdentint.cg.np, dialogdentint.cg.cad));
		}
		dialogdentint.cg.finalize(true);
		dialogdentint.cg = null;
		dialogdentint.restoreCurs();
		baseStackWindow = dialogdentint.W.suicide();
		if (baseStackWindow != null) {
			baseStackWindow.setBaseStackWindow(baseStackWindow);
		}
		dialogdentint = null;
		GP.creationElem = false;
		redrawGraphicSpace();
	}
}
