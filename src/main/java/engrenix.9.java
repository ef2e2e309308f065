import java.io.File;
import java.io.PrintWriter;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.PImage;
import processing.event.MouseEvent;

public class  engrenix extends PApplet {



	static int i=0 ;

	HelpWindow iconHelpWindow=null;

	FrameCursor cursFrame=null;

	KeyboardMouseState KBM=new KeyboardMouseState();

	boolean redrawGraphic=false;


	class Mouse {
		int x=0;
		int y=0;
		int B=0;
		long tp=0;
		boolean doubleClick=false;

		public void set(int x1, int y1, int button1) {
			long t=millis();
			// Compares against whatever event last called set: press, release, wheel or drag. The
			// match needs the same pixel and the same button, less than DELAY_DOUBLE_CLICK ms
			// after that call.
			doubleClick = x==x1 &&
					y==y1 &&
					B==button1 &&
							t-tp < DELAY_DOUBLE_CLICK;
			tp=t;
			x=x1;
			y=y1;
			B=button1;
		}
	}
	Mouse mousePointed=new Mouse();


	WindowBase baseStackWindow=null;
	ObjectGraph ObjectSelected=null;

	static int errorReadingFileMess;
	static int errorCreatingFileMess;


	boolean modeFin=false;

	public void mousePressed() {
		// When modeFin is set or the mouse is disabled, every mouse handler returns early. The
		// keyboard handlers do not check modeFin.
		if (!KBM.mouseEnable || modeFin) return;
		// Any press removes the help icon before the click is routed.
		if (iconHelpWindow!=null) iconHelpWindow=iconHelpWindow.erase();
		mousePointed.set(mouseX,mouseY,mouseButton);
		ObjectGraph win=baseStackWindow.getWinPointed(mousePointed.x,mousePointed.y,mousePointed.B);
		if (win!=null) {
			if (ObjectSelected!=null) {
				// Bit 64 marks the selected object. It is cleared on the old selection before
				// being set on the new one, so at most one object carries it here.
				ObjectSelected.resetAttribute(64);
			}
			win.setAttribute(64);
			ObjectSelected=win;
		}
		else {
			ObjectSelected=null;
		}
		if (ObjectSelected!=null) {
			ObjectSelected.actionOnMousePressed(mousePointed);
		}
	}

	public void mouseReleased() {
		if (!KBM.mouseEnable || modeFin) return;
		mousePointed.set(mouseX,mouseY,mouseButton);
		if (iconHelpWindow!=null) iconHelpWindow=iconHelpWindow.erase();
		if (ObjectSelected!=null)  ObjectSelected.actionOnMouseReleased(mousePointed.x,mousePointed.y);
		// Redraws requested while the mouse was down, for example by a file error, are flushed
		// once on release.
		if (redrawGraphic) {
			redrawGraphicSpace();
			redrawGraphic=false;
		}
	}

	public void mouseWheel(MouseEvent event) {
		if (!KBM.mouseEnable || modeFin) return;
		// Signed wheel notch count, passed straight to the selected object.
		int e=event.getCount();
		mousePointed.set(mouseX,mouseY,mouseButton);
		if (ObjectSelected!=null)  ObjectSelected.actionOnMouseWheel(mousePointed.x,mousePointed.y,e);
	}

	public void mouseDragged() {
		if (!KBM.mouseEnable || modeFin) return;
		if (ObjectSelected!=null) {
			ObjectSelected.actionOnMouseDragged(mouseX,mouseY,cursFrame);
		}
		// Runs after the object has handled the drag, so mousePointed and its timestamp record the
		// last drag point for the next set.
		mousePointed.set(mouseX,mouseY,mouseButton);
	}


	public void updateKeyMode(int keyCode, boolean isPressed) {
		switch (keyCode) {
		case CONTROL:
			KBM.controlMode = isPressed; break;
		case SHIFT:
			// Shift inverts the caps-lock state while it is held. Example: with caps lock on,
			// holding shift gives shiftMode false, and releasing it restores true.
			KBM.shiftMode = isPressed ? !KBM.capsLockMode : KBM.capsLockMode; break;
		case ALT:
			KBM.altMode = isPressed; break;
		case 65406: // AltGr
			KBM.altGrMode = isPressed; break;
		case 144: // num lock
			// Lock keys toggle only on press; their release is ignored.
			if (isPressed) KBM.numLockMode = !KBM.numLockMode; break;
		case 20: // caps lock
			if (isPressed) {
				KBM.capsLockMode = !KBM.capsLockMode;
				// Caps lock flips shiftMode along with capsLockMode so the two stay consistent
				// with the shift rule above.
				KBM.shiftMode = !KBM.shiftMode;
			}
			break;
		case 145: // scroll lock
			if (isPressed) KBM.scrolLockMode = !KBM.scrolLockMode; break;
		}
	}
	
	
	public void keyPressed() {
		if (!KBM.keyboardEnable) return;
		if(key==CODED)
		{
			updateKeyMode(keyCode, true);
			// Coded keys such as arrows are forwarded with coded=true. Pure modifier keys only
			// change the mode flags.
			if (!isKeyboardModifier(keyCode)) {
				baseStackWindow.sendChar(key,true,keyCode);
			}
		}
		else {
			// Alt shortcuts send a global command
			if (isAltShortcutTriggered(key,'H'))  {
					addCommandGlobal(2012,null,mouseX,mouseY);
			}
			else if (isAltShortcutTriggered(key,'R'))  {
				addCommandGlobal(2001,null,mouseX,mouseY);
			}
			else if (isAltShortcutTriggered(key,'A'))  {
				addCommandGlobal(2007,null,mouseX,mouseY);
			}
			// The character still goes to the window stack even after an Alt shortcut has queued
			// its command.
			baseStackWindow.sendChar(key,false,keyCode);
		}
	}

	public void showModes(char key) {
		println(parseInt(key),key,
				" shift: ", KBM.shiftMode,
				" ctrl: ", KBM.controlMode,
				" alt: ", KBM.altMode,
				" altgr: ", KBM.altGrMode,
				" numLock: ", KBM.numLockMode,
				" capslock: ", KBM.capsLockMode);
	}
	
	public void keyReleased() {
		if (!KBM.keyboardEnable) return;
		// Only coded keys matter on release; ordinary key releases are ignored.
		if(key==CODED) {
			updateKeyMode(keyCode, false);
		}
	}

	//*****************************************************************
	class ObjectGraph {
		int sizeWinX=0;
		int sizeWinY=0;
		int minSizeWinX=10;
		int minSizeWinY=10;
		int initSizeWinX=0;
		int initSizeWinY=0;
		int posX=0;
		int posY=0;
		int posXInit=0;
		int posYInit=0;
		int winGroup=0; // group number
		WindowBase father=null;
		ObjectGraph startWindow=null;
		Icon icon=null;
		PImage backImageSaved=null;
		int type=0;

		public int getType() {
			return type;
		}
		public int fatherType() { // retourne le type d'objet de plus haut niveau
			int i=0;
			while(((0xF0000000 >> 8-i ) & type)==0 & i<8) i++;
			int masq=0xFFFFFFFF >> i*4;
			return type & masq;
		}
		public void setPosInit(int x,int y) {
			posXInit=x;
			posYInit=y;
		}
		public void setSizeInit(int x,int y) {
			initSizeWinX=x;
			initSizeWinY=y;
			println(x,y);
			println(initSizeWinX,initSizeWinY);
			println("fin");
		}
		int attribute=0;
		public void setAttribute(int attr) {
			attribute|=attr;
		}
		public void setAttributeNoAction(int attr) {
			attribute|=attr;
		}
		public void resetAttribute(int attr) {
			attribute&=~attr;
		}
		public void resetAttributeNoAction(int attr) {
			attribute&=~attr;
		}
		public boolean getAttribute(int attr) {
			if ((attribute & attr) >0) return true;
			else return false;
		}

		public void actionOnMouseWheel(int x, int y, int e) {
			//window actif under mouse are executing
		}
		public void actionOnMousePressed(Mouse p) {
			//window actif under mouse are executing
		}

		public void actionOnMouseReleased(int x, int y) {
			//window actif under mouse are executing
		}

		public void actionOnMouseDragged(int x, int y,FrameCursor f) {
			//window pointed under mouse are executing
		}

		public ObjectGraph getWinPointedTree(int mx, int my, int button) {
			return null;
		}
		public void sendLine(String chaine) {
		}

		public void addChar(int ch, boolean coded, int keyCode) {
			// clear ESC so that the sketch does not exit
			if (!coded) {
				// ESC is cleared so Processing does not close the sketch. For coded keys, the
				// outer keyCode is cleared instead.
				if (ch==27) key=0;
			}
			else {
				if (keyCode==27) engrenix.this.keyCode=0;
			}
		}

	}

	//*****************************************************************

	class GearsCharacteristics {
		int zr=20;
		int zp=10;
		/**
		 * Defaults agree with dp=m*z at module 2: 20 teeth give 40 and 10 teeth give 20.
		 */
		double dpr=zr*2.0;
		double dpp=zp*2.0;
		double m=2.0; // modul
		double p=8.,dr=6.;// pitch and chain roll diameter 
		double xp=0; // deport of pinion
		double xr=0; // deport of wheel
		double alpha=20.; // pressure angle
		int nc=1;// Number of keys
		double dm=10.; // main pitch diameter
		double bc=6.; // key's width
		double hc=5.;// key's slot height
		double dext=60.; // crown's external pitch (diameter)
		double dintcan=40.;// spline shaft internal diameter
		double dextcan=60.; // spline shaft external diameter
		double ecan=5.; // spline shaft thickness
		int ncan=5;// spline shaft number
		double rcan=0.5;// spline shaft fillet
		double chcan=0.5;// spline shaft connection chamfer
		double dfix=50.;// crown's fixing diameter's pitch 
		double dvis=8.; // screws holes pitch (diameter)
		int nfix=6;// number of screws holes
		double dtool=0;// cutting's tool diameter 
		double gap=0;// gap between gears
		boolean cad=false; // File for CAD
		boolean centExt=false; // for spline shaft
		boolean arbre=true; // for spline mode shaft/hub
		int np=3; // number of curves's poles 
		double thickness=0.; // rack thickness 
		double angleTwist=0.; // twist angle 

		GearsCharacteristics() {
			readCharacteristics(dataPath("\\config\\gears.ini"));
		}
		public void finalize(boolean prep) {

			writeCharacteristics(dataPath("\\config\\gears.ini"),prep);
		}
		public void readCharacteristics(String file) {
			String[] table=loadStrings(file);
			// A missing file leaves every field at its default. The message needs baseStackWindow
			// to exist already when this object is built.
			if (table==null) {
				baseStackWindow.sendLine(addTime("$4"+getMessage(errorReadingFileMess)+"$0"+file));
				redrawGraphic=true;
				return;
			}
			for (int i=0; i<table.length;i++) {
				analyseCharacteristic(table[i]);
			}
		}

		public void writeCharacteristics(String file, boolean wr) {
			try {
				File f=new File(file);
				PrintWriter p=new PrintWriter(f);
				p.println("// ************************************");
				p.println("// * actual values of gears generated *");
				p.println("// ************************************");
				p.println("ZR="+zr+"// number wheel's of teeth");
				p.println("ZP="+zp+"// number pinion's of teeth");
				// With wr true, the pitch diameters are recomputed as m*z before saving. Example:
				// m=2, zr=20 gives DPR 40. With wr false, the current values are written
				// unchanged.
				if (wr==true) dpr=m*zr;
				// Locale.US forces '.' as the decimal separator so Double.parseDouble can read the
				// file back. %g writes six significant digits, e.g. "40.0000".
				p.println("DPR="+String.format(Locale.US, "%g",dpr)+"// primitive  wheel's pitch (diameter)");
				if (wr==true) dpp=m*zp;
				p.println("DPP="+String.format(Locale.US, "%g",dpp)+"// primitive  pinion's pitch (diameter)");
				p.println("M="+String.format(Locale.US, "%g",m)+"//  wheel's modul dp=m*z ");
				p.println("XR="+xr+"// wheel's deport");
				p.println("XP="+xp+"// pinion's deport");
				p.println("ALPHA="+String.format(Locale.US,"%g",alpha)+"// wheel's contact angle (degres)");
				p.println("TWIST="+String.format(Locale.US,"%g",angleTwist)+"// twist angle (degres)");
				p.println("STEP="+String.format(Locale.US,"%g",this.p)+"// chain pitch step");
				p.println("ROLL="+String.format(Locale.US,"%g",dr)+"// chain roll diameter");
				p.println("NC="+nc+"// wheel's hub key's number");
				p.println("BC="+String.format(Locale.US,"%g",bc)+"// key's width ");
				p.println("HC="+String.format(Locale.US,"%g",hc)+"// key's slot height");
				p.println("DEXT="+String.format(Locale.US,"%g",dext)+"// crown's external pitch (diameter)");
				p.println("DFIX="+String.format(Locale.US,"%g",dfix)+"// crown's fixing diameter's pitch");
				p.println("DVIS="+String.format(Locale.US,"%g",dvis)+"// screws holes pitch (diameter)");
				p.println("NFIX="+nfix+"// number of screws holes");
				p.println("TOOL="+String.format(Locale.US,"%g",dtool)+"// cutting's tool diameter");
				p.println("GAP="+String.format(Locale.US,"%g",gap)+"// gap between gears)");
				p.println("DEXTCAN="+String.format(Locale.US,"%g",dextcan)+"// spline shaft external pitch (diameter)");
				p.println("DINTCAN="+String.format(Locale.US,"%g",dintcan)+"// spline shaft internal pitch (diameter)");
				p.println("ECAN="+String.format(Locale.US,"%g",ecan)+"// spline shaft thickness");
				p.println("NCAN="+ncan+"// spline shaft number");
				p.println("RCAN="+String.format(Locale.US,"%g",rcan)+"// spline shaft fillet");
				p.println("CHCAN="+String.format(Locale.US,"%g",chcan)+"// spline shaft connection chamfer");
				if (centExt) p.println("CENTERED=1 // spline shaft external centered");
				else p.println("CENTERED=0 // spline shaft internal centered");
				if (arbre) p.println("SHAFT=1 // spline shaft shaftmode");
				else p.println("SHAFT=0 // spline shaft hub mode");
				if (cad) p.println("CAD=1 // generation CAD mode");
				else p.println("CAD=0 // generation CNC mode");
				p.println("NP="+np+"// nb poles of curves (degre of interpolation+1)");
				p.println("HEIGHT="+String.format(Locale.US,"%g",thickness)+"// size of rack from footing to primitive line");
				p.println("// end of file");
				p.close();
			}
			catch (Exception e) {
				baseStackWindow.sendLine(addTime("$4"+getMessage(errorCreatingFileMess)+"$0"+file));
				redrawGraphic=true;
				e.printStackTrace();
			}
		}

		public String removeComments(String line) {
			if (line.length()==0) return "";
			String[] cr=line.split("//",2);
			return cr[0];
		}
		public void analyseCharacteristic(String line) {
			// Everything after the first "//" is dropped and the rest is trimmed. Both key and
			// value are upper-cased, so keys are case-insensitive.
			line=removeComments(line).trim();
			
			if (line.equals("")) return;
			// Only the first two "=" pieces are used, and a line with no "=" is skipped.
			String[] or=line.split("=");
			for (int i=0;i<or.length;i++) {
				or[i]=or[i].trim().toUpperCase();
			}
			if (or.length<2) return;
			// Unknown keys are ignored. Most values are stored as absolute values, but XR, XP,
			// STEP and ROLL keep their sign. Flags are true for any non-zero value. A malformed
			// number makes Double.parseDouble throw NumberFormatException out of this method.
			if (or[0].equals("ZR")) 
				zr=abs((int)intValue(or[1],10));
			else if (or[0].equals("ZP"))
				zp=abs((int)intValue(or[1],10));
			else if (or[0].equals("DPR")) 
				dpr=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("DPP"))
				dpp=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("M"))
				m=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("XR")) {
				xr=Double.parseDouble((or[1]));
			}
			else if (or[0].equals("XP"))
				xp=Double.parseDouble(or[1]);
			else if (or[0].equals("ALPHA"))
				alpha=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("TWIST"))
				angleTwist=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("STEP"))
				p=Double.parseDouble(or[1]);
			else if (or[0].equals("ROLL"))
				dr=Double.parseDouble(or[1]);
			else if (or[0].equals("NC"))
				nc=abs(intValue(or[1],10));
			else if (or[0].equals("DM"))
				dm=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("BC"))
				bc=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("HC"))
				hc=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("DEXT"))
				dext=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("DFIX"))
				dfix=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("DVIS"))
				dvis=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("NFIX"))
				nfix=abs(intValue(or[1],10));
			else if (or[0].equals("GAP"))
				gap=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("TOOL"))
				dtool=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("CAD"))
				cad=abs(intValue(or[1],10))>0;
			else if (or[0].equals("CENTERED"))
				centExt=abs(intValue(or[1],10))>0;
			else if (or[0].equals("SHAFT"))
				arbre=abs(intValue(or[1],10))>0;
			else if (or[0].equals("NP"))
				np=abs(intValue(or[1],10));
			else if (or[0].equals("HEIGHT"))
				thickness=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("DEXTCAN"))
				dextcan=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("DINTCAN"))
				dintcan=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("ECAN"))
				ecan=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("NCAN"))
				ncan=abs(intValue(or[1],10));
			else if (or[0].equals("RCAN"))
				rcan=Math.abs(Double.parseDouble(or[1]));
			else if (or[0].equals("CHCAN"))
				chcan=Math.abs(Double.parseDouble(or[1]));
		}
	}
	//*****************************************************************

	int colorBackgroundBase=0;
	int colorForgroundBase=1;
	int colorBackMire=2;
	int coloredgeMire=3;
	int colorTextMire=4;
	int colorBackWinTexte=5;
	int colorBackWinGraph=6;
	int colorTrace=7;
	int colorTexte=8;
	int colorSelectTexte=9;
	int colorBackSelectTexte=10;
	int colorTextHeader=11;
	int colorBackHeader=12;
	int colorSleepingEdge=13;
	int colorSelectedEdge=14;
	int colorElemSelected=15;
	int colorExtremity=16;
	int polyColor=17;
	int polyPointColor=18;
	int arrowColor=19;
	int colorFrame=20;
	int colorCharEdited=21;
	int colorNoMatch=22;
	int colorDefault=23;
	int colorGrid1=24;
	int colorGrid2=25;

	int[] paletteBase={
			color(0,0,0), // background general window-base
			color(255,255,255), // forground general window-base
			color(0,0,0), // background mire
			color(255,255,255), // edge mire associate a ICONE MIRE
			color(204,85,0), // text mire and icone text
			color(200,200,200), // background text window
			color(37,37,38), // background graphic windows
			color(255,255,255), // light trace in graphic window
			color(51,51,51), // color char in text mode
			color(255,255,255), // color char mouse selected
			color(0,79,128), // background selection color
			color(255,255,255), // color header text window
			color(45,45,48), // color header background text
			color(86,156,214), // color sleeping edge
			color(86,156,214), // color selectedd edge
			color(0,128,0), // color element selected
			color(255,215,0), // color extremity
			color(200,100,0), // color lines polynome
			color(255,100,0), // color point interpolation
			color(0,255,0), // color arrow generation
			color(165,42,42), // color to edit frame
			color(255,50,50), // color char background edited
			color(102,42,0), // color no match
			color(127,127,127), // color default
			color(95,95,95), // color sub grid 
			color(255,0,0), // color main grid

	};

	/**
	 * Java runs field initialisers in textual order, so this line has to stay below paletteBase;
	 * moved above it, the Palette would receive null.
	 */
	Palette GlobalPaletteColor=new Palette(paletteBase);
	//******************************************
	class Palette {

		int[] palette;

		Palette(int[] p) {
			// setPalette keeps the array reference and does not copy it. Until newCol has to grow
			// the array, writes through this Palette change paletteBase itself.
			palette=paletteBase;
			setPalette(p);
		}

		/**
		 * Example: with 26 entries, newCol(30, c) builds a 31-entry array. Indices 26 to 29 become
		 * grey 127 and index 30 gets c. When num is already in range, the entry is overwritten in
		 * place.
		 */
		public void newCol(int num,int col) {
			if (palette.length<=num) {
				int temp=1;
				if (palette!=null)temp=palette.length;
				// grow up to index num, filling the gap with grey
				int[] npalette=new int[Math.max(temp+1, num+1)];
				for (int i=0; i<temp; i++) npalette[i]=palette[i];
				for (int i=temp; i<npalette.length-1;i++) npalette[i]=color(127);
				npalette[npalette.length-1]=col;
				palette=npalette;
			}
			else {
				palette[num]=col;
			}
		}

		public int getColor (int num) {
			if (palette!=null) {
				// An out-of-range index falls back to the colorDefault entry (index 23, grey 127),
				// so the palette must keep at least 24 entries.
				if (num>=0 && num<palette.length) return palette[num];
				else return palette[colorDefault];
			}
			return color(127);
		}

		public void setPalette(int[] p) {
			palette=p;
		}

	}
	//******************************************

	public int intRed(int c) {
		// Example: for 0x80FF4020, red is 0xFF, green 0x40, blue 0x20 and alpha 0x80.
		return (c >>16) & 0xFF;
	}
	public int intGreen(int c) {
		return (c>>8) & 0xFF;
	}
	public int intBlue(int c) {
		return c & 0xFF;
	}
	public int intAlpha(int c) {
		return (c >>24) & 0xFF;
	}

	public int getPaletteColor(int num) {
		return GlobalPaletteColor.getColor(num);
	}
	public int fade(int color) {
		int r=(color &0xFF0000)>>17;
		int g=(color &0XFF00)>>9;
		int b=(color &0XFF)>>1;
		return (color & 0XFF000000) | r | g | b;
	}
	public int opVideo(int color) {
		// Inverts red, green and blue and keeps alpha. Example: 0xFF336699 becomes 0xFFCC9966.
		return (~color & 0x00FFFFFF) | (color & 0xFF000000);
	}

}
