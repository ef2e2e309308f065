import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

import processing.core.PApplet;
import processing.core.PImage;

public class engrenix extends PApplet {
	
	GeneralParameter GP ; 
	int colorBackMire = 2 ;
	Palette GlobalPaletteColor = new Palette(paletteBase);	
	
	static int i = 0 ;
	
	DialogHub dialoghub = null ; 
	DialogFixCour dialogfixcour = null ; 
	DialogChain dialogchain = null ; 
	DialogDentCage dialogdentcage = null ; 
	DialogPignCage dialogpigncage = null ; 
	DialogDentExt dialogdentext = null ; 
	DialogDentInt dialogdentint = null ; 
	DialogCrem dialogcrem = null ; 
	DialogCanelure dialogcanelure = null ; 
	GearsCharacteristics caract = null ;  
	DialogParameter dialogparameter = null ; 
	
	
	WindowBase baseStackWindow = null ;
	
	static int crownMess , caoMess , faoMess , dtoolMess , gapMess , diamholeMess, numberMess , diamextMess , diampositMess;
	
	public void closeDialogPignCage(boolean generate) {
	  WindowDialog Wb = dialogpigncage.W ; 
	  Double result ;  
	  // The tooth count is clamped to 3..1000, so "2" gives 3 and "5000" gives 1000. No other
	  // field in this dialog is range-checked.
	  dialogpigncage.cg.zp = min(max(3,intValue(Wb.getContents(0),10)),1000) ;
	  result=doubleValue(Wb.getContents(1)) ; dialogpigncage.cg.dpp = result ;
	  result=doubleValue(Wb.getContents(2)) ; dialogpigncage.cg.dr = result ;
	  // The toggle field holds "X " when checked and " X" when not, so only the first character is
	  // tested.
	  dialogpigncage.cg.cad = Wb.getContents(3).charAt(0) == 'X' ; 
	  result=doubleValue(Wb.getContents(4)) ; dialogpigncage.cg.dtool = result ;   
	  result=doubleValue(Wb.getContents(5)) ; dialogpigncage.cg.gap = result ;  
	  if (generate) {
		// The dialog holds diameters but PignCage takes radii, so dpp, dr and dtool are halved.
		// For example, dpp 40.0 becomes 20.0.
		baseStackWindow.addElemChain(new PignCage(dialogpigncage.cg.zp,dialogpigncage.cg.dpp/2,dialogpigncage.cg.dr/2,dialogpigncage.cg.gap,dialogpigncage.cg.dtool/2).genProfile(dialogpigncage.cg.cad));
	}
	  // All cg fields are read into the profile before cg is finalized and dropped. Moving this
	  // teardown earlier would pass null to the generator.
	  dialogpigncage.cg.finalize(false);
	  dialogpigncage.cg = null ; 
	  dialogpigncage.restoreCurs();
	  // suicide() returns the window that becomes the new base. It must be stored before the
	  // dialog reference is cleared below.
	  baseStackWindow = dialogpigncage.W.suicide(); 
	  if (baseStackWindow != null) baseStackWindow.setBaseStackWindow(baseStackWindow);
	  dialogpigncage = null ; 
	  // Clearing this flag lets createDialog... open another element dialog.
	  GP.creationElem = false ; 
	  redrawGraphicSpace();
	}
	
	
	class DialogFixCour {
	  GearsCharacteristics cg = null ;
	  WindowDialog W = null ;
	  int cursSto ;
	  DialogFixCour(GearsCharacteristics cg) {
	    this.cg = cg ; 
	    // denom, contents, units, match, len, bib and aidesurContents are parallel arrays with
	    // seven rows each. The CAD row's label joins two messages on separate lines.
	    String denom[]  =  {getMessage(diamextMess),getMessage(diampositMess),getMessage(diamholeMess),getMessage(numberMess),getMessage(caoMess) + "\n" + getMessage(faoMess),getMessage(dtoolMess),getMessage(gapMess)};
	    String cadStr = " X" ; if (cg.cad) cadStr = "X " ;
	    String contents[] = {String.format(Locale.US,"%6.3f", cg.dext), 
	                         String.format(Locale.US,"%6.3f", cg.dfix),
	                         String.format(Locale.US,"%6.3f", cg.dvis),
	                         String.format(Locale.US,"%2d",cg.nfix),
	                         cadStr,
	                         String.format(Locale.US,"%6.3f", cg.dtool),
	                         String.format(Locale.US,"%6.3f", cg.gap)
	    } ; 
	    String units[] =  {"mm","mm","mm","","","mm","mm"};
	    int match[] =  {4,4,4,9,11,4,4};
	    int len[] =  {7,7,7,2,2,7,7};
	    String bib[] =  {"","","","","","",""};
	    int sortList[] = new int[7];
	    int gph[] = new int[8] ;
	    String aidesurContents[][] = new String[7][];
	    W=new WindowDialog(700,10,300,100,crownMess,20.0,denom,contents,units,match,len,bib,sortList,gph,aidesurContents,20,6000,6001,2048,0,baseStackWindow);
	    // The caller's cursor is saved here so restoreCurs() can bring it back when the dialog
	    // closes.
	    cursSto = cursorActive ; 
	    setCursor(16);
	  }
	  public void  restoreCurs() {
	    setCursor(cursSto);
	  }
	}
	
	public void createDialogFixCour(GeneralParameter GP) {
	  // Only one element dialog can be open at a time. A second request is ignored until the close
	  // method clears creationElem.
	  if (!GP.creationElem) {
	    GP.creationElem = true ; 
	    // caract is created once and reused, so the next dialog opens with the values last
	    // entered.
	    if (caract == null) caract = new GearsCharacteristics() ; 
	    dialogfixcour = new DialogFixCour(caract);
		baseStackWindow.addBrother(dialogfixcour.W);
	    dialogfixcour.W.setGraphCenter(GP);
	    dialogfixcour.W.setAttribute(64);
	    dialogfixcour.W.drawAll();
	  }
	}
	public void closeDialogFixCour(boolean generate) {
	  WindowDialog Wb = dialogfixcour.W ; 
	  Double result ;  
	  result=doubleValue(Wb.getContents(0)) ; dialogfixcour.cg.dext = result ; 
	  result=doubleValue(Wb.getContents(1)) ; dialogfixcour.cg.dfix = result ;
	  result=doubleValue(Wb.getContents(2)) ; dialogfixcour.cg.dvis = result ;
	  dialogfixcour.cg.nfix = intValue(Wb.getContents(3),10) ;
	  dialogfixcour.cg.cad = Wb.getContents(4).charAt(0) == 'X' ; 
	  result=doubleValue(Wb.getContents(5)) ; dialogfixcour.cg.dtool = result ;
	  result=doubleValue(Wb.getContents(6)) ; dialogfixcour.cg.gap = result ;  
	  if (generate) {
		// dext, dfix and dtool are halved into radii, but dvis is passed unchanged. nfix is not
		// clamped, unlike the tooth count in the pinion dialog.
		baseStackWindow.addElemChain(new MoyeuExt(dialogfixcour.cg.dext/2,dialogfixcour.cg.dfix/2,dialogfixcour.cg.dvis,dialogfixcour.cg.nfix,dialogfixcour.cg.gap,dialogfixcour.cg.dtool/2).genProfile(dialogfixcour.cg.cad));
	}
	  dialogfixcour.cg.finalize(false);
	  dialogfixcour.cg = null ; 
	  dialogfixcour.restoreCurs();
	  baseStackWindow = dialogfixcour.W.suicide(); 
	  if (baseStackWindow != null) baseStackWindow.setBaseStackWindow(baseStackWindow);
	  dialogfixcour = null ; 
	  GP.creationElem = false ; 
	  redrawGraphicSpace();
	}
	/**
	 * At most one dialog is closed per call, tried in this order. This relies on creationElem
	 * keeping a single dialog open.
	 */
	public void closeDialog(boolean generate) {
	  if (dialoghub != null) {
	    closeDialogHub(generate);
	  return; 
	  }
	  if (dialogfixcour != null) {
	    closeDialogFixCour(generate);
	  return; 
	  }	  
	  if (dialogchain != null) {
	    closeDialogChain(generate);
	  return; 
	  }
	  if (dialogdentcage != null) {
	    closeDialogDentCage(generate);
	  return; 
	  }
	  if (dialogpigncage != null) {
	    closeDialogPignCage(generate);
	  return; 
	  }
	  if (dialogdentext != null) {
	    closeDialogDentExt(generate);
	  return; 
	  }
	  if (dialogdentint != null) {
	    closeDialogDentInt(generate);
	  return; 
	  }
	  if (dialogcrem != null) {
		    closeDialogCrem(generate);
		  return; 
		  }
	  if (dialogcanelure != null) {
		    closeDialogCanelure(generate);
		  return; 
		  }
	  if (dialogparameter != null) {
		    closeDialogParameter(generate);
		  return; 
		  }
	}

	class Cursor {
		PImage content = null ; 
		String fileName = "";
		int dx=0 , dy=0;
		Cursor(String fic, int x , int y) {
			// Backslash separators tie this path to Windows. dx and dy are the cursor hotspot
			// within the image.
			Path filePath = Paths.get(dataPath("") +"\\cursors\\" + fic);
			if (!Files.isRegularFile(filePath)) {
				// no image file: draw a default cursor and grab it from the screen
				PImage Isto = get (0,0,32,32);
				cursorDefault();
				content=get (0,0,32,32);
				setTransparency(content,color(0,0,0));
				image(Isto,0,0);		 
			} else content = loadImage(dataPath("") +"\\cursors\\" + fic);
			dx=x ; dy=y ; 
		}
		/**
		 * Pixels whose RGB equals C become fully transparent (alpha 0) and all others fully
		 * opaque. With C = color(0,0,0), co is 0, so a pixel 0xFF000000 becomes 0.
		 */
		public void setTransparency(PImage I1, int C) {
			int i , p , co = C&((1<<24)-1) ;
			I1.loadPixels();
			for (i = 0 ; i < I1.width*I1.height ; i++) {
				p = I1.pixels[i]&((1<<24)-1);
				if (co == p) I1.pixels[i]=co;   
				else I1.pixels[i]=(255<<24)|(p); 
			}
			I1.updatePixels();
		}
		public void cursorDefault() {
			noStroke();
			fill(GlobalPaletteColor.getColor(colorBackMire));
			rect (0,0,32,32);
			fill(255);
			rect (10,10,10,10);
		}
		public void examineCurseur(PImage I1) {
			for (int i = 0 ; i < I1.width ; i++) println(i, binary(I1.pixels[i]));
		}
	}

	Cursor cursLateral = null , cursSupInf = null , cursUpLeft = null, cursUpRight = null, cursSelectElemGraph = null, cursInterogation = null;
	Cursor cursFile=null, cursPen = null, cursCopy = null, cursPaste = null, cursDel = null, cursText = null;
	Cursor cursIn = null, cursOut = null , cursPrinter = null , cursHand=null, cursZoomPlus=null , cursZoomLess=null;
	Cursor cursZoom=null , cursZoomFrame=null , cursCoordinate=null, cursArrowUL=null, cursArrowUR=null ,cursArrowDL=null ,cursArrowDR=null;
	Cursor cursSlide = null , cursHandClose = null , cursWhoIs = null , cursBibli = null , cursGlasses = null , cursWindow = null;
	
	public void  createCursors() {
		cursLateral = new Cursor("cursLateral.png",16,16);
		cursSupInf = new Cursor("cursSupInf.png",16,16);
		cursUpLeft = new Cursor("cursAngleUpLeft.png",16,16);
		cursUpRight = new Cursor("cursAngleUpRight.png",16,16);
		cursSelectElemGraph =new Cursor("cursSelectElemGraph.png",16,16);
		cursInterogation = new Cursor("cursInterogation.png",16,16);
		cursFile = new Cursor("cursFile.png",16,16);
		cursPen = new Cursor("cursPen.png",5,28);
		cursCopy = new Cursor("cursCopy.png",16,16);
		cursPaste = new Cursor("cursPaste.png",16,16);
		cursDel = new Cursor("cursDel.png",16,16);
		cursText = new Cursor("cursText.png",16,16);
		cursIn = new Cursor("cursIn.png",16,16);
		cursOut = new Cursor("cursOut.png",16,16);
		cursPrinter = new Cursor("cursPrinter.png",16,16);
		cursHand = new Cursor("cursHand.png",16,16);
		cursZoomLess = new Cursor("cursZoomL.png",0,0);
		cursZoom = new Cursor("cursZoom.png",0,0);
		cursZoomPlus = new Cursor("cursZoomP.png",0,0);
		cursZoomFrame = new Cursor("cursZoomFrame.png",0,0);
		cursCoordinate = new Cursor("cursCoordinate.png",0,0);
		cursArrowUL = new Cursor("cursArrowUL.png",0,0);
		// The arrow cursors put their hotspot at the corner named in the file name.
		cursArrowUR = new Cursor("cursArrowUR.png",31,0);
		cursArrowDL = new Cursor("cursArrowDL.png",0,31);
		cursArrowDR = new Cursor("cursArrowDR.png",31,31);
		cursSlide = new Cursor("cursSlide.png",16,16);
		cursHandClose = new Cursor("cursHandClose.png",16,0);
		cursFrameSto = new FrameCursor() ;  
		cursWhoIs = new Cursor("cursWhoIs.png",0,0);
		cursWindow = new Cursor("cursWindow.png",0,0);
		cursBibli = new Cursor("cursBibli.png",16,16);
		cursGlasses = new Cursor("cursGlasses.png",16,16);
	}
	
	int cursorActive = 1 ;
	/**
	 * A request for the code already active is skipped. Unknown codes fall back to the arrow and
	 * are recorded as 0.
	 */
	public void setCursor(int curs) {
		if (curs != cursorActive)  {
		switch(curs) {
		case 1:
		// The integer arguments to cursor() are Processing's built-in cursors: 0 ARROW, 3 WAIT, 12
		// HAND, 13 MOVE.
		case 2: cursor(0); break;
		case 3: cursor(12); break;
		case 4:
		case 5: cursor(cursSupInf.content,cursSupInf.dx,cursSupInf.dy); break;
		case 6:
		case 7: cursor(cursLateral.content,cursLateral.dx,cursLateral.dy); break;
		case 8:
		case 9: cursor(cursUpLeft.content,cursUpLeft.dx,cursUpLeft.dy); break;
		case 10:
		case 11: cursor(cursUpRight.content,cursUpRight.dx,cursUpRight.dy); break;
		case 12: cursor(cursSelectElemGraph.content,cursSelectElemGraph.dx,cursSelectElemGraph.dy); break;
		case 13: cursor(cursInterogation.content,cursInterogation.dx,cursInterogation.dy); break;
		case 14: cursor(cursFile.content,cursFile.dx,cursFile.dy); break;
		case 15:
		case 25: cursor(13); break;
		case 16: cursor(cursText.content, cursText.dx,cursText.dy); break;
		case 17: cursor(3); break;
		case 18: cursor(cursCopy.content,cursCopy.dx,cursCopy.dy); break;
		case 19: cursor(cursPaste.content,cursPaste.dx,cursPaste.dy); break;
		case 20: cursor(cursDel.content,cursDel.dx,cursDel.dy); break;
		case 21: cursor(cursPen.content,cursPen.dx,cursPen.dy); break;
		case 22: cursor(cursIn.content,cursIn.dx,cursIn.dy); break;
		case 23: cursor(cursOut.content,cursOut.dx,cursOut.dy); break;
		case 24: cursor(cursPrinter.content,cursPrinter.dx,cursPrinter.dy); break;
		case 26:
		case 30: cursor(cursHand.content,cursHand.dx,cursHand.dy); break;
		case 27:
		// These codes leave the visible cursor as it is but are still recorded as active.
		case 28: break;
		case 29: cursor(cursSlide.content,cursSlide.dx,cursSlide.dy); break;
		case 31: cursor(cursZoomPlus.content,cursZoomPlus.dx,cursZoomPlus.dy); break;
		case 32: cursor(cursZoomLess.content,cursZoomLess.dx,cursZoomLess.dy); break;
		case 33: cursor(cursZoom.content,cursZoom.dx,cursZoom.dy); break;		
		case 34: cursor(cursCoordinate.content,cursCoordinate.dx,cursCoordinate.dy); break;	
		case 35: cursor(cursZoomFrame.content,cursZoomFrame.dx,cursZoomFrame.dy); break;	
		case 36: cursor(cursArrowUL.content,cursArrowUL.dx,cursArrowUL.dy); break;	
		case 37: cursor(cursArrowDL.content,cursArrowDL.dx,cursArrowDL.dy); break;	
		case 38: cursor(cursArrowUR.content,cursArrowUR.dx,cursArrowUR.dy); break;	
		case 39: cursor(cursArrowDR.content,cursArrowDR.dx,cursArrowDR.dy); break;	
		case 40: cursor(cursHandClose.content,cursHandClose.dx,cursHandClose.dy); break;	
		case 41: cursor(cursWhoIs.content,cursWhoIs.dx,cursWhoIs.dy); break;	
		case 42: cursor(cursWindow.content,cursWindow.dx,cursWindow.dy); break;
		case 43: cursor(cursBibli.content,cursBibli.dx,cursBibli.dy); break;	
		case 44: cursor(cursGlasses.content,cursGlasses.dx,cursGlasses.dy); break;	
		default : cursor(0); curs=0; break;
		}
		cursorActive=curs ; 
		}
	}
	
	FrameCursor cursFrame = null ;
	FrameCursor cursFrameSto = null ;
	
	class FrameCursor {
		VectValue pStart = new VectValue() ;
		VectValue pEnd = new VectValue() ;
		int nAff = 0 ;
		FrameCursor () {
			setInit(0,0);
			nAff = 0 ;
		}
		FrameCursor(double x, double y) {
			setInit(x,y);
			nAff = 0 ;
		}
		public void  setInit(double x, double y) {
			pStart.x = x ; pStart.y = y ;
			pEnd.x = x ; pEnd.y = y ;
			nAff = 0 ;
		}
		public boolean  zero() {
			// This is true when the corners are less than 1 pixel apart, by squared distance.
			if (sq(pStart.x-pEnd.x)+sq(pStart.y-pEnd.y) < 1) return true ;
			return false ;
		}

		public void  draw() {
			boolean z ;
			// nAff counts calls, not visible draws, and clear() relies on its parity.
			nAff += 1 ;
			z = setApropriateCursor();
			if (z) {
				cadreOpVideo((int)pStart.x,(int)pStart.y,(int)pEnd.x,(int)pEnd.y);
			}
		}
		public void  end(double x, double y) {
			pEnd.x = x ; pEnd.y = y ; 
			setApropriateCursor();
		} 
		public boolean  setApropriateCursor() {
			// A frame under 1 pixel in both axes is not drawn. The cursor then shows the window
			// icon, and false tells draw() to skip the frame.
			if (Math.abs(pStart.x-pEnd.x)<1 && Math.abs(pStart.y-pEnd.y)<1) {
				setCursor(42);
				return false ; 
			}
			// The arrow follows the drag direction. Start at or right of and below the end gives
			// 36.
			if (pStart.x >= pEnd.x) {
				if (pStart.y >= pEnd.y) setCursor(36);
				else setCursor(37);
			}
			else {
				if (pStart.y >= pEnd.y)  setCursor(38);
				else setCursor(39);
			} 
			return true ; 
		}
		public void  clear() {
			// an odd number of draws means the frame is still shown
			if ((this.nAff&0x01) > 0) this.draw();
		}
		public void  copy(FrameCursor c) {
			pStart.copyValues(c.pStart);
			pEnd.copyValues(c.pEnd);
			this.nAff=c.nAff;
		}
		/**
		 * These act on the shared cursFrame, not on this instance. The old frame is drawn again
		 * before the end point moves.
		 */
		public void  moveEnd(double x,double y) {
			cursFrame.draw();
			cursFrame.end(x,y);
		}
		public void  move(double x,double y) {
			cursFrame.moveEnd(x,y);
			cursFrame.draw();
		}
		@Override
		public void finalize() {
			pStart =null ; pEnd = null ; 
		}		
	}	
	   
	int actionState = 0 ;
	/**
	 * The flags are distinct powers of two so they can be combined and masked in actionState.
	 */
	final static int ZOOM_ = 1 ;
	final static int ZOOM_P = 2 ;
	final static int ZOOM_L = 4 ;
	final static int ZOOM_W = 8 ;
	final static int SLIDE_W = 16 ;
	final static int WHO_IS = 32 ;
	final static int COORD_POINT = 64 ; 
	final static int SELECT_LASSO = 128 ;
	final static int SELECT_BLOCK = 256 ;  
	
	public void  setActionState(int s) {
		// This replaces the whole state rather than adding a flag.
		actionState = s ; 
		switch(s) {
		case ZOOM_ : setCursor(33); break;
		case ZOOM_P :setCursor(31); break;
		case ZOOM_L : setCursor(32); break;
		case ZOOM_W : 
		case SELECT_LASSO :
			// Entering frame or lasso mode drops any frame in progress.
			cursFrame=null;
			setCursor(42); break;
		case SLIDE_W : setCursor(30); break;
		case WHO_IS : setCursor(41); break; 
		case COORD_POINT : setCursor(34); break;
		case 255 : setCursor(2); break;
		case SELECT_BLOCK : setCursor(41); break; 
		default : break ; 
		}
	}
	public void  resetActionStateAll() {
		// The mask 255 covers the eight flags from ZOOM_ through SELECT_LASSO.
		resetActionState(255);
	}	
	public void  resetActionState(int s) {
		actionState &= ~s ;
		if (actionState==0) {
			setCursor(2);
		}
	}
		
	public int  getActionState() {
		return actionState ; 
	}
	
	public boolean getActionState(int s) {
		// This is true if any bit of s is set.
		if ((actionState&s) > 0) return true ; 
		return false ; 
	}
}
