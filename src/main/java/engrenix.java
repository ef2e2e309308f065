import processing.core.PApplet;
import processing.core.PImage;
import java.io.PrintWriter;
import java.util.Locale;
import processing.core.PGraphics;
import java.util.Arrays;
import processing.core.PConstants;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import processing.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import processing.core.PFont;
import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import processing.sound.SoundFile;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class engrenix extends PApplet {

  // Return mouse info: position, button and double click
   class Mouse {
Mouse(){x=0;y=0;B=0;tp=0;doubleClick=false;}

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
    int x = 0;
    long tp = 0;
    boolean doubleClick = false;
        int  y = 0, B = 0;
  }
public class WindowBase extends ObjectGraph {
protected int dx=0;
protected int dy=0;
protected int winGroup=0;
public int getAbsoluteXPosition() { if(father!=null) return father.getAbsoluteXPosition()+posX; return posX; }
protected boolean resized=false;
 protected int colorBack=colorBackgroundBase,colorForground=colorForgroundBase;
protected WindowBase brother=null,older=null,son=null,father=null;
protected Icon icon=null;
protected int xStoErase=0,yStoErase=0,xStoSize=0,yStoSize=0;
protected int stoCursor=0;
final protected static int ERREUR=4;
protected int posXInit=0,posYInit=0,initSizeWinX=0,initSizeWinY=0,minSizeWinX=0,minSizeWinY=0;
protected WindowBase startWindow=null;
protected PImage backImageSaved=null;
public WindowBase(int x,int y,int tx,int ty,int att,int group,WindowBase start) {
setAttribute(att);
setXPosition(x);setYPosition(y);
setXSize(tx);setYSize(ty);
colorBack=colorBackgroundBase;
backImageSaved=null;
posXInit=x;posYInit=y;initSizeWinX=tx;initSizeWinY=ty;
startWindow=start;
winGroup=group;
setColors();
}
protected void setColors() {
colorBack=colorBackgroundBase;colorForground=colorForgroundBase;
}
public int getColorBack() {
return GlobalPaletteColor.getColor(colorBack);
}
public void factorySet() {
setXPosition(posXInit);setYPosition(posYInit);
setXSize(initSizeWinX);setYSize(initSizeWinY);
backImageSaved=null;
}
public void factoryAllSet() {
	// Restores brothers, self, sons and every icon to their initial geometry.
	if(brother!=null) brother.factoryAllSet();
	factorySet();
    if(son!=null) son.factoryAllSet();
    Icon I=icon;
    while(I!=null) {I.factoryReset();I=I.icon;}
}
public void addBrother(WindowBase B) {
// New brothers are appended at the end of the chain.
if(B!=null) {if(brother!=null) brother.addBrother(B);
else {	B.father=father;
	B.older=this;
	brother=B;}
	B.startWindow=startWindow;}
}
public void KillBrothers() {
if(brother!=null) {brother.KillBrothers();
    brother.suicide();
}
}
public void killSons() {
// Later brothers go first, then the first son, which also clears father.son.
if(son!=null) {	son.KillBrothers();
    son.efface();
	son.suicide();
    son=null;
}
}
public WindowBase suicide() {
killSons();
if(older==null) {
    // A first child hands its father's son link to its next brother.
    if(father!=null) father.son=brother;
    if(brother!=null) {brother.older=null;}
    }
else {older.brother=brother;
	if(brother!=null) brother.older=older;
}
efface();killIcons();son=null;
// A window with no links left returns null; otherwise it returns its root.
if((brother==null)&&(older==null)&&(father==null)) return null;
brother=null;older=null;father=null;
return startWindow;
}
public void addSon(WindowBase S) {
if(S!=null) {	if(son==null) {son=S;son.father=this;son.brother=null;son.older=null;}
		else son.addBrother(S);
	}
}
public void addIcon(Icon S) {
    // Icons are prepended, so the list runs from newest to oldest.
    S.icon=icon;S.father=this;icon=S;
    // Minimum size grows to contain the icon, and the home size follows so factorySet keeps it
    // visible.
    minSizeWinX=max(minSizeWinX,S.posX+dx+S.sizeWinX);
    minSizeWinY=max(minSizeWinY,S.posY+S.sizeWinY+2*dx);
    sizeWinX=max(minSizeWinX,sizeWinX);
    sizeWinY=max(minSizeWinY,sizeWinY);
    initSizeWinX=sizeWinX;
    initSizeWinY=sizeWinY;
};
public void killIcons() {Icon I=icon,J;
while(I!=null) { I.father=null;J=I.icon;I.icon=null; I=J;}
icon=null;
}
public void resetSelfIconGroup(int group,int x,int y){

}
public void efface() {
int ax=
		getAbsoluteXPosition(),
		ay=
		getAbsoluteYPosition();
Icon I=icon;
while(I!=null) { if(I.backImageSaved!=null) image(I.backImageSaved, I.
        getAbsoluteXPosition(), I.
        getAbsoluteYPosition());
    I=I.icon;
}
WindowBase S=son;
while(S!=null) { if(S.backImageSaved!=null) image(S.backImageSaved,S.getAbsoluteXPosition(),S.getAbsoluteYPosition());
S=S.brother;
}
// The window's own saved area is restored last, covering what its icons and sons restored.
if(backImageSaved!=null) image(backImageSaved,ax,ay);
}
public void quickErase() {
int ax=
		getAbsoluteXPosition(),
		ay=
		getAbsoluteYPosition();
// Keeps the old rectangle so quickShow can frame both the old and the new position.
xStoErase=ax;yStoErase=ay;
xStoSize=sizeWinX;yStoSize=sizeWinY;
Icon I=icon;
while(I!=null) { I.quickErase();

   I=I.icon;
}
if(son!=null) son.quickErase();
if(brother!=null) brother.quickErase();
}
public void quickShow() {
    if(brother!=null) brother.quickShow();
    if(son!=null) son.quickShow();
    Icon I=icon;
    while(I!=null) { I.quickShow();

        I=I.icon;
    }
    cadreOpVideo(xStoErase,yStoErase,xStoErase+xStoSize,yStoErase+yStoSize);
    int ax=
            getAbsoluteXPosition(),
            ay=
            getAbsoluteYPosition();
    cadreOpVideo(ax,ay,ax+sizeWinX,ay+sizeWinY);

    }
public void affiche() {
// The background is captured only the first time, before anything is drawn over it.
if(backImageSaved==null) { backImageSaved=get(
        getAbsoluteXPosition(),
        getAbsoluteYPosition(),
        sizeWinX,sizeWinY);}
drawInside();

Icon I=icon;
while(I!=null) { I.affiche();

    I=I.icon;
}

// sons are drawn from the last brother back to the first one
WindowBase S=son;
if(S!=null) { while(S.brother!=null) S=S.brother;
              do {S.affiche();
            
                 S=S.older;
             }while(S!=null);
}
}
public void drawInside() {int ax=
        getAbsoluteXPosition(),
        ay=
        getAbsoluteYPosition();
// Translating before clipping puts the clip in window coordinates.
translateSave(ax,ay);
clip(0,0,sizeWinX,sizeWinY);
noStroke();
// Saved before the background is painted, so the image holds what lay under the window.
saveBackGround();
drawBackGround();
drawBorder();
drawComponent();
noClip();
// Icons are drawn after noClip, so they may extend past the window.
drawIcons();
translateSave(-ax,-ay);
}
public void drawBackGround() { noStroke();
fill(getColorBack());
rect(0,0,sizeWinX,sizeWinY);
}
public void drawBorder() { }
public void drawFrameWindow() { }
public void drawBorderOnly() {int ax=
        getAbsoluteXPosition(),
        ay=
        getAbsoluteYPosition();
translateSave(ax,ay);
clip(0,0,sizeWinX,sizeWinY);
noStroke();

drawFrameWindow();
noClip();
translateSave(-ax,-ay);
}
public void drawIcons() { Icon I=icon; while(I!=null) {I.drawIconComponent(); I=I.icon;}}
public void drawAll() {
if(brother!=null) brother.drawAll();
drawInside();
if(son!=null) son.drawAll();
}
public void saveBackGround() {
if(backImageSaved==null) { backImageSaved=get(
        getAbsoluteXPosition(),
        getAbsoluteYPosition(),
        sizeWinX,sizeWinY);}
}
public void resetBackGround() {
if(brother!=null) brother.resetBackGround();
backImageSaved=null;
if(son!=null) son.resetBackGround();
}
public void modifPosition(int mdx,int mdy) {
setXPosition(getXPosition()+mdx);
setYPosition(getYPosition()+mdy);
redrawGraphic=true;
}
public VectIntValue modifyUp(int mdx,int mdy) {int mdy1=mdy;
// Clamps so sizeWinY never drops below minSizeWinY. Example: size 100, min 40, mdy 70 moves the
// top edge down 60, leaves size 40 and returns a remainder of 10.
if(mdy>(sizeWinY-minSizeWinY)) {mdy1=sizeWinY-minSizeWinY;}
modifPosition(0,mdy1);
sizeWinY-=mdy1;
return new VectIntValue(mdx,mdy-mdy1);
}
public VectIntValue modifyDown(int mdx,int mdy) {int mdy1=mdy;
if(mdy< -sizeWinY+minSizeWinY) {mdy1= -sizeWinY+minSizeWinY;}
sizeWinY+=mdy1;
return new VectIntValue(mdx,mdy-mdy1);
}
public VectIntValue modifyLeft(int mdx,int mdy) {int mdx1=mdx;
if(mdx>(sizeWinX-minSizeWinX)) {mdx1=sizeWinX-minSizeWinX;}
modifPosition(mdx1,0);
sizeWinX-=mdx1;
return new VectIntValue(mdx-mdx1,mdy);}
public VectIntValue modifyRight(int mdx,int mdy) {int mdx1=mdx;
if(mdx< -sizeWinX+minSizeWinX) {mdx1= -sizeWinX+minSizeWinX;}
sizeWinX+=mdx1;
return new VectIntValue(mdx-mdx1,mdy);
}
public VectIntValue modifyUpLeft(int mdx,int mdy)
{
int mdx1=mdx,mdy1=mdy;
if(mdy>(sizeWinY-minSizeWinY)) {mdy1=sizeWinY-minSizeWinY;}
if(mdx>(sizeWinX-minSizeWinX)) {mdx1=sizeWinX-minSizeWinX;}
modifPosition(mdx1,mdy1);
sizeWinX-=mdx1;
sizeWinY-=mdy1;
return new VectIntValue(mdx-mdx1,mdy-mdy1);
}

public VectIntValue modifyUpRight(int mdx,int mdy) {
int mdx1=mdx,mdy1=mdy;
if(mdy>(sizeWinY-minSizeWinY)) {mdy1=sizeWinY-minSizeWinY;}
if(mdx< -sizeWinX+minSizeWinX) {mdx1= -sizeWinX+minSizeWinX;}
// Only the top edge moves the origin; growing to the right needs no x shift.
modifPosition(0,mdy1);
sizeWinX+=mdx1;
sizeWinY-=mdy1;
return new VectIntValue(mdx-mdx1,mdy-mdy1);
}
public VectIntValue modifyDownLeft(int mdx,int mdy)
{int mdx1=mdx,mdy1=mdy;
if(mdy< -sizeWinY+minSizeWinY) {mdy1= -sizeWinY+minSizeWinY;}
if(mdx>(sizeWinX-minSizeWinX)) {mdx1=sizeWinX-minSizeWinX;}
modifPosition(mdx1,0);
sizeWinX-=mdx1;
sizeWinY+=mdy1;
return new VectIntValue(mdx-mdx1,mdy-mdy1);
}
public VectIntValue modifyDownRight(int mdx,int mdy) {int mdx1=mdx,mdy1=mdy;
if(mdy< -sizeWinY+minSizeWinY) {mdy1= -sizeWinY+minSizeWinY;}
if(mdx< -sizeWinX+minSizeWinX) {mdx1= -sizeWinX+minSizeWinX;}
sizeWinX+=mdx1;
sizeWinY+=mdy1;
return new VectIntValue(mdx-mdx1,mdy-mdy1);
}
public VectIntValue modifyMove(int mdx,int mdy) {
	modifPosition(mdx,mdy);
	return zeroIntVect;
		}
public VectIntValue setToMinSize(int mdx,int mdy) {
    setXSize(minSizeWinX);setYSize(minSizeWinY);cursorActive=1;redrawGraphic=true;
    return zeroIntVect;
}
public VectIntValue setToHomeSize(int mdx,int mdy) {
    setXSize(initSizeWinX);setYSize(initSizeWinY);cursorActive=1;redrawGraphic=true;
    return zeroIntVect;
    }
// the active cursor code selects which border or corner is dragged
public VectIntValue move(int mdx,int mdy) {VectIntValue res=new VectIntValue();
if(getActionState(16))
{
	res=modifyMove(mdx,mdy);
}
else if(getAttribute(BitFlag.WINDOW_MOVABLE_BIT)||getAttribute(BitFlag.WINDOW_SLIDEABLE_BIT)) { switch(cursorActive) { case WinPosit.downLeftCorner:res=modifyDownLeft(mdx,mdy);break;
	case WinPosit.downRightCorner:res=modifyDownRight(mdx,mdy);break;
	case WinPosit.leftBorder:res=modifyLeft(mdx,mdy);break;
	case WinPosit.rightBorder:res=modifyRight(mdx,mdy);break;
	case WinPosit.upperRightCorner:res=modifyUpRight(mdx,mdy);break;
	case WinPosit.upperLeftCorner:res=modifyUpLeft(mdx,mdy);break;
	case WinPosit.downBorder:res=modifyDown(mdx,mdy);break;
	case WinPosit.upperBorder:res=modifyUp(mdx,mdy);break;
	case CursIdent.cursMoveActive:case WinPosit.headBand:case WinPosit.activePlace:
case CursIdent.cursSlideActive:case CursIdent.cursHandActive:res=modifyMove(mdx,mdy);break;
	case WinPosit.reducePlace:res=setToMinSize(mdx,mdy);break;
    case WinPosit.homeSizePlace:res=setToHomeSize(mdx,mdy);break;
}
}
return res;
}

public VectIntValue moveToAbsolute(int x,int y) {
// Turns an absolute target into a relative drag.
int mdx=x-getAbsoluteXPosition(),mdy=y-getAbsoluteYPosition();
return move(mdx,mdy);
}
public void drawComponent() {}
/**
 * Bounds are inclusive; 0 means outside and 255 means inside away from any border.
 */
public int onWindow(int x,int y) {int ax=getAbsoluteXPosition();if(x<ax) return 0;
if(x>(ax+sizeWinX)) return 0;
int ay=getAbsoluteYPosition();if(y<ay) return 0;
if(y>(ay+sizeWinY)) return 0;
return positionOnWindow(x,y);
}
// returns the border or corner code near the point, 255 elsewhere
public int positionOnWindow(int x,int y) {int ax=getAbsoluteXPosition(),ay=getAbsoluteYPosition();
if(getAttribute(BitFlag.WINDOW_RESIZABLE_BIT)) {
	// Corners are tested before edges, each within ERREUR pixels; the codes match the cases in
	// move.
	if(abs(x-ax)<ERREUR) { if(abs(y-ay)<ERREUR) return WinPosit.upperLeftCorner;
							if(abs(y-(ay+sizeWinY))<ERREUR) return WinPosit.downLeftCorner;
							return WinPosit.leftBorder;}
	if(abs(x-(ax+sizeWinX))<ERREUR) {if(abs(y-ay)<ERREUR) return WinPosit.upperRightCorner;
									if(abs(y-(ay+sizeWinY))<ERREUR) return WinPosit.downRightCorner;
									return WinPosit.rightBorder;}
	if(abs(y-ay)<ERREUR) return WinPosit.upperBorder;
	if(abs(y-(ay+sizeWinY))<ERREUR) return WinPosit.downBorder;}
return WinPosit.inWindow;
}
/**
 * Requires startWindow to be set, as by setBaseStackWindow.
 */
public ObjectGraph getWinPointed(int x,int y,int B) {ObjectGraph w=startWindow;
return w.getWinPointedTree(x,y,B);
}
public ObjectGraph getWinPointedTree(int x,int y,int B) {ObjectGraph res=null;
// An exclusive window does not search its sons or brothers. Sons are tried first, matching their
// drawing on top.
boolean exclusive=getAttribute(BitFlag.WINDOW_EXCLUSIV_BIT);if(!exclusive)
{if(son!=null) res=son.getWinPointedTree(x,y,B);
// While elements are being created, only hits on windows with attribute 2048 count.
if((res!=null))  if(!GP.creationElem) return res;else if(res.getAttribute(BitFlag.WINDOW_EXCLUSIV_BIT)) return res;else res=null;
}
{Icon I=icon;
if(I!=null) {
	while(I!=null) {
		if(I.onWindow(x,y)!=0) {
									if(!GP.creationElem) return I;
                                 else if(getAttribute(BitFlag.WINDOW_EXCLUSIV_BIT)) {
									return I;}
											}
		I=I.icon;
	}
}

if(onWindow(x,y)!=0) {
							if(!GP.creationElem){
												 return this;
                    }
						else if(getAttribute(BitFlag.WINDOW_EXCLUSIV_BIT)) return this;
}
if(!exclusive) if(brother!=null) return brother.getWinPointedTree(x,y,B);
}
return null;
}
public void clipWindow() {
clip(0,0,sizeWinX,sizeWinY);}
public void setCursorWin(int x,int y) {
	if(!getAttribute(BitFlag.WINDOW_NO_VISIBLE_BIT))
	{
	int position=0;
if(((position=onWindow(x,y))!=0)&&(getAttribute(BitFlag.WINDOW_MOVABLE_BIT)))
 setCursor(position);
	}
}
public void actionOnMousePressed(Mouse M)
 {if((getActionState()==
		0)&&(getAttribute(BitFlag.WINDOW_MOVABLE_BIT)||
		getAttribute(BitFlag.WINDOW_RESIZABLE_BIT))
		)
		 {stoCursor=cursorActive;setCursorWin(M.x,M.y);
   // A zero drag changes nothing except for codes 27 and 28, which still apply minimum or home
   // size.
   move(0,0);
}
		}
		
public void actionOnMouseReleased(int x,int y)
 {boolean forced=getAttribute(BitFlag.QUICK_ELEM_FLAG);resetAttribute(BitFlag.QUICK_ELEM_FLAG);
if((getActionState()==0)||(forced))
 {
  if(forced||(getAttribute(BitFlag.WINDOW_MOVABLE_BIT)||getAttribute(BitFlag.WINDOW_RESIZABLE_BIT))) {
		setCursor(stoCursor);
                // A resize asks for a full redraw; a plain move repaints only this window.
                if(resized) {redrawGraphic=true;
		}
		else this.drawInside();
		resized=false;
		
		}
}
}
public void actionOnMouseWheel(int x,int y, int e) {

}
public void actionOnMouseDragged(int x,int y,FrameCursor C)
 {
	 
	// Codes 4 to 11 are the border and corner codes from positionOnWindow, so only these mark the
	// drag as a resize.
	switch(cursorActive) { case WinPosit.downLeftCorner:case WinPosit.downRightCorner:case WinPosit.leftBorder:case WinPosit.rightBorder:case WinPosit.upperRightCorner:case WinPosit.upperLeftCorner:case WinPosit.downBorder:case WinPosit.upperBorder: resized=true;break;}
// With a frame cursor, only the cursor follows the mouse; the window itself is not changed.
if(C!=null)
{
C.move(x,y);
C.setApropriateCursor();
return;
}

// Forces the release handler to run even if the action state is then nonzero.
setAttribute(BitFlag.QUICK_ELEM_FLAG);
VectIntValue res=new VectIntValue(0,0);
quickErase();
if((getAttribute(BitFlag.WINDOW_MOVABLE_BIT))||(getAttribute(BitFlag.WINDOW_SLIDEABLE_BIT))) {
int depx=mouseX-mousePointed.x,depy=mouseY-mousePointed.y;
if((depx!=0)||(depy!=0)) {res=move(depx,depy);}
}
quickShow();
// Stores the mouse minus the part of the drag the size limits refused, so that part carries into
// the next drag and the window edge stays under the pointer.
mousePointed.set(mouseX-res.x,
		mouseY-res.y,
		37);}
/**
 * Hands the root to every icon, brother and son below this window.
 */
public WindowBase setBaseStackWindow(WindowBase W) {startWindow=W;Icon I=icon;
while(I!=null) {I.startWindow=W;I=I.icon;}
if(brother!=null) brother.setBaseStackWindow(W);
if(son!=null) son.setBaseStackWindow(W);
return W;}
public WindowBase setBaseStackWindow() {return setBaseStackWindow(this);}
public void sendChar(int k,boolean coded,int kc) {if(son!=null) son.sendChar(k,coded,kc);
if(brother!=null) brother.sendChar(k,coded,kc);
if(getAttribute(BitFlag.OBJECT_SELECTED_BIT)||!GP.creationElem||getAttribute(BitFlag.WINDOW_EXCLUSIV_BIT)) addChar(k,coded,kc);}
public void sendLine(String S) {if(son!=null) son.sendLine(S);
if(brother!=null) brother.sendLine(S);
printLine(S);}
public void printLine(String S) {}
public void setAttribute(int a) {super.setAttribute(a);
switch(a){
case 0x40:drawBorderOnly();break;
}
}
public void resetAttribute(int a) {super.resetAttribute(a);
switch(a){
case 0x40:drawBorderOnly();break;
}
}
public void resetAttributeChain(int f) {
	resetAttribute(f);
	if(son!=null) son.resetAttributeChain(f);
if(brother!=null) brother.resetAttributeChain(f);
resetAttribute(f);}
public void setAttributeChain(int f) {
	setAttribute(f);
	if(son!=null) son.setAttributeChain(f);
	if(brother!=null) brother.setAttributeChain(f);
	setAttribute(f);}
public int getXPosition() {return posX;}
public int getYPosition() {return posY;}
public void setXPosition(int x) {posX=x;}
public void setYPosition(int y) {posY=y;}
public void setXSize(int tx) {sizeWinX=tx;}
public void setYSize(int ty) {sizeWinY=ty;}
public int getXSize() {return sizeWinX;}
public int getYSize() {return sizeWinY;}
public int getDx() {return dx;}
public int getDy() {return dy;}
public void moveXPosition(int mdx) {posX+=mdx;}
public void moveYPosition(int mdy) {posY+=mdy;}
		// Position of the element from the initial element
	    public int getAbsoluteYPosition() {
	        if (father != null)
	            return father.getAbsoluteYPosition() + posY ;
	        else
	            return posY;
	    }
	    public int getAbsoluteCenterXPosition() { return getAbsoluteXPosition() + sizeWinX/2; }
	    public int getAbsoluteCenterYPosition() { return getAbsoluteYPosition() + (sizeWinY+dy-dx)/2; }
	    /**
	     * start position of the area
	     * @return screen coordonates
	     */
	    public VectIntValue getAbsoluteUpperLeftPosition() {
	       if (father == null)
	    	   return new VectIntValue(posX, posY);
	       else
	       {
	    	   return father.getAbsoluteUpperLeftPosition().translate(posX,posY);
	       }
	   }
	    public VectIntValue getAbsoluteCenterGraphPosition() {
            // Unlike getAbsoluteCenterYPosition, this rounds the half height. With sizeWinY 101
            // and dy, dx 0, it gives 51 where the integer version gives 50.
            return getAbsoluteUpperLeftPosition().translate(sizeWinX/2, Math.round((sizeWinY+dy-dx)/2f));
        }
	    /**
         * start position of the graphic
         * @return screen coordonates
         */
        public VectIntValue getAbsoluteGraphUpperLeftPosition() {
           if (father == null)
               return new VectIntValue(posX, posY);
           else
           {
               // The dx, dy offset is added only below a father; a root returns its plain
               // position.
               return father.getAbsoluteUpperLeftPosition().translate(posX + dx, posY + dy);
           }
       }
		public void normalLight() {
			// generic procedure
			if(brother!=null) brother.normalLight();
			if(son!=null) son.normalLight();
		}
		public void setGraphCenter(GeneralParameter GP) {
	    	// center the element
	    	posX += GP.sizeWinX/2 - sizeWinX/2 - getAbsoluteXPosition();
	    	posY += GP.sizeWinY/2 - sizeWinY/2 - getAbsoluteYPosition();
	    }
	    public boolean dxfPrint(String file) {  return false; }
	    /**
	     * Depth-first search. A drawing area (type 0x10000) ends the descent with its own result;
	     * otherwise sons are tried before brothers, stopping at the first true.
	     */
	    public boolean dxfWrite(String file) {
			if (type==ObjType.windowCaoType)
			    return dxfPrint(file);
		    if (son != null) { if(son.dxfWrite(file)) return true; }
		    if (brother != null) return brother.dxfWrite(file);
			return false;
		}

	    public boolean isoPrint(String file, Parameters P) { return false; }
	    /**
	     * Same traversal as dxfWrite, ending at the first drawing area that reports true.
	     */
	    public boolean isoWrite(String file, Parameters P) {
			if (type==ObjType.windowCaoType)
			    return isoPrint(file, P);
		    if (son != null) { if(son.isoWrite(file, P)) return true; }
		    if (brother != null) return brother.isoWrite(file, P);
			return false;
		}

	    // propagate the element to the drawing areas
	    public void addElemChain(ElemGraph E) {
			if (son != null) son.addElemChain(E);
			if (brother != null) brother.addElemChain(E);
			if (type==ObjType.windowCaoType) { ((WindowCao)this).addElem(E); }
		}
	    public void delAllElem() {  
			if (son != null) son.delAllElem();
			if (brother != null) brother.delAllElem();
			if (type==ObjType.windowCaoType) { ((WindowCao)this).delAllElemGraph(); }
		}
	    public void killComponent() {
			if (son != null) son.killComponent();
			if (brother != null) brother.killComponent();
			if (type==ObjType.windowCaoType) { ((WindowCao)this).delAllSelectedElemGraph(); }
		}
	    public void invComponent() {
			if (son != null) son.invComponent();
			if (brother != null) brother.invComponent();
			if (type==ObjType.windowCaoType) { ((WindowCao)this).invAllSelectedElemGraph(); }
		}
	    public void flipComponent() {
			if (son != null) son.flipComponent();
			if (brother != null) brother.flipComponent();
			if (type==ObjType.windowCaoType) { ((WindowCao)this).flipAllSelectedElemGraph(); }
		}
	    public void chainEntities() {
			if (son != null) son.chainEntities();
			if (brother != null) brother.chainEntities();
			if (type==ObjType.windowCaoType) { ((WindowCao)this).chainFromSelectedElemGraph(); }
		}
}

    class Frame {

    	/**
    	 * The frame owns its own start and end objects, because set() writes into them rather than
    	 * keeping P1 or P2.
    	 */
    	Frame(VectValue P1, VectValue P2) {
    		start=new VectValue(0,0);
    		end=new VectValue(0,0);
    		set(P1, P2);
    	}

        /**
         * Corners are normalised: start gets the minimum and end the maximum on each axis,
         * whatever the argument order. For example, (5,1) and (2,4) give start (2,1) and end
         * (5,4).
         */
        public void set(VectValue P1, VectValue P2) {
            start.set(Math.min(P1.x,P2.x), Math.min(P1.y,P2.y));
            end.set(Math.max(P1.x,P2.x), Math.max(P1.y,P2.y));
        }

        /**
         * Bounds are inclusive, so a point on an edge counts as inside.
         */
        public boolean inFrame(VectValue P) {
    		if ((P.x>=start.x)&&(P.x<=end.x)&&(P.y>=start.y)&&(P.y<=end.y))
    		    return true;
    		else
    			return false;
    	}
        public boolean inFrame(double x, double y) {
            if ((x >= start.x) && (x <= end.x) && (y >= start.y) && (y <= end.y))
                return true;
            else
                return false;
        }

	  VectValue start = new VectValue(0.,0.);
	  VectValue end   = new VectValue(0.,0.);
    }

	/**
	 * Polygonal line
	 * @see ElemBezier
	 */
	class ElemPoly extends ElemGraph {
		private double X[], Y[];
		private int nbPoints=0;

		/**
		 * The coordinates are copied, so later changes to the caller's arrays do not reach this
		 * polyline.
		 */
		ElemPoly(double x[], double y[], int sty) {
		    super();

		    if ( x.length != y.length ) {
		        throw new IllegalArgumentException("X and Y arrays must have the same length");
		    }
			nbPoints = min(x.length, y.length);
			X = new double[nbPoints];
			Y = new double[nbPoints];

		    for (int i = 0; i < nbPoints; i++) {
		        X[i] = x[i];
				Y[i] = y[i];
		    }
		    style=sty;
		    type=5;
		}

		ElemPoly(VectValue P[], int sty) {
            super();

            nbPoints=P.length;
            X = new double[nbPoints];
            Y = new double[nbPoints];
            style=sty;
            suiv=null;
            prec=null;
            type=5;
            
            // store
            for (int i = 0; i < nbPoints; i++) {
                X[i] = P[i].x;
                Y[i] = P[i].y;
            }
        }

		// copy
		@Override
		public ElemPoly copy() {
			// The copy goes through the array constructor, so it gets its own coordinate arrays;
			// reverse and W are carried over.
			ElemPoly P=new ElemPoly(X, Y, style);
			P.reverse=reverse;
			P.W=W;
			return P;
		}

		@Override
		public VectValue getStart() {
			if(nbPoints>0)
				return reverse ? new VectValue(X[nbPoints-1],Y[nbPoints-1]) : new VectValue(X[0],Y[0]);
			else
				return null;
		}
		@Override
		public VectValue getEnd() {
			if (nbPoints>0)
				return reverse ? new VectValue(X[0],Y[0]) : new VectValue(X[nbPoints-1],Y[nbPoints-1]);
			else
				return null;
		}
		/**
		 * Tangent at the end
		 * @return normalized vector, or null for error
		 */
		@Override
		public VectValue tgteEnd() {
			// pointe the closer element
			double d;
			// Reads two neighbouring vertices, so at least two points are needed. A segment
			// shorter than 0.0001 gives null rather than dividing by near zero.
			if (!reverse) 
				d=dist(X[nbPoints-1],Y[nbPoints-1],X[nbPoints-2],Y[nbPoints-2]);
			else
				d=dist(X[0],Y[0],X[1],Y[1]);

			if (d>0.0001f) 
				if (!reverse) 
					return new VectValue((X[nbPoints-1]-X[nbPoints-2])/d,(Y[nbPoints-1]-Y[nbPoints-2])/d);
				else
					return new VectValue((X[0]-X[1])/d,(Y[0]-Y[1])/d);
			else
				return null;
		}
		/**
		 * Tangente at the beginning
		 * @return normalized vector, or null for error
		 */
		@Override
		public VectValue tgteStart() {
			// pointe the closer element
			double d;
			if (reverse)
				d=dist(X[nbPoints-1],Y[nbPoints-1],X[nbPoints-2],Y[nbPoints-2]);
			else
				d=dist(X[0],Y[0],X[1],Y[1]);

			if (d>0.0001f) 
				if (reverse)
					return new VectValue((X[nbPoints-1]-X[nbPoints-2])/d,(Y[nbPoints-1]-Y[nbPoints-2])/d);
				else
					return new VectValue((X[0]-X[1])/d,(Y[0]-Y[1])/d);
			else
				return null;
		}
		
		// Length
		public double length() {
			// Sum of the segment lengths: (0,0), (3,4), (3,10) gives 5 + 6 = 11.
			double l = 0;
			if (nbPoints < 2)
				return 0;
			for (int i=0; i<nbPoints-1; i++)
				l += dist(X[i], Y[i], X[i+1], Y[i+1]);
			return ( l );
		}
		
        /**
         * @param t (0..1)
         */
        @Override
        public VectValue derivativ(double t) {
			// t (0..1)  longueur relative sur la courbe
			if ( nbPoints < 2 )
				return null;
			double l = 0, lc = 0, lElem = 0;
			l = length();
			int i = 0;

			if (!reverse) {
				for (lc = 0 ; i < nbPoints - 2 && lc + dist(X[i], Y[i], X[i+1], Y[i+1]) < t*l  ; lc += lElem, i++) {
					lElem = dist(X[i], Y[i], X[i+1], Y[i+1]);
				}
				lElem = dist(X[i], Y[i], X[i+1], Y[i+1]);
				if (lElem > 0)
					return new VectValue((X[i+1]-X[i])*l/lElem, (Y[i+1]-Y[i])*l/lElem);

			}
			else {  // reverse
				for (lc = 0, i = nbPoints-1 ; i > 1 && lc + dist(X[i], Y[i], X[i-1], Y[i-1]) < t*l  ; lc += lElem, i--) {
					lElem = dist(X[i], Y[i], X[i-1], Y[i-1]);
				}
				lElem = dist(X[i], Y[i], X[i-1], Y[i-1]);
				if (lElem > 0)
					return new VectValue((X[i-1]-X[i])*l/lElem, (Y[i-1]-Y[i])*l/lElem);
			}

			return null;
		}
        @Override
        public VectValue tgte(double t) {
            // Null when there is no derivative or it cannot be normalised.
            VectValue res=derivativ(t);
            if ((res!=null)&&res.normalize())
                return res;
            return null;
        }


		public void drawPoly() {
			if (nbPoints<=1) return;
			
			VectValue PointCourant, Pointp1;
			
			PointCourant = new VectValue(X[0], Y[0]);

			// no arrow on the single segments
			boolean arrowFlagSto=W.getAttribute(BitFlag.ARROW_FLAG);
			W.resetAttributeNoAction(BitFlag.ARROW_FLAG);

			for (int i=1; i<nbPoints; i++) {
				Pointp1=PointCourant.copy();
				PointCourant = new VectValue(X[i], Y[i]);
				ElemLine L=new ElemLine(Pointp1.x, Pointp1.y, PointCourant.x, PointCourant.y, style);
				L.W=W;
				L.screenDraw();
			}

	        if (arrowFlagSto)
	        	W.setAttributeNoAction(BitFlag.ARROW_FLAG);
			// arrows
	        if ( W.getAttribute(BitFlag.ARROW_FLAG) && (nbPoints > 1 ) ) {
	            // Drawing is clipped to the graph part only while the arrow is drawn.
	            W.clipGraphPartWindow();
	            // retrave middlepoint
	            VectValue pm1 = null, p0 = null, p1 = null;
	            int I;
	            // With an even count the arrow sits halfway between the two central vertices: 4
	            // points give I=2, between vertices 1 and 2. With an odd count it sits on the
	            // central vertex: 5 points give vertex 2, pointing from vertex 1 to vertex 3.
	            if ( (I=(nbPoints/2))*2 == nbPoints ) { // even
	                pm1 = new VectValue(X[I-1], Y[I-1]);
	                p1 = new VectValue(X[I], Y[I]);
	                p0 = new VectValue((pm1.x + p1.x)/2,(pm1.y + p1.y)/2);
	            }
	            else {    // uneven
	                pm1 = new VectValue(X[I-1], Y[I-1]);
	                p1 = new VectValue(X[I+1], Y[I+1]);
	                p0 = new VectValue(X[I], Y[I]);
	            }
	            pushStyle();
	            stroke(GlobalPaletteColor.getColor(arrowColor));
	            // The arrow direction turns round when the polyline is reversed.
	            if (!reverse) {
	                arrowDrawScreen(p0.x, p0.y, Math.atan2(p1.y - pm1.y, p1.x - pm1.x));
	            }
	            else {
	                arrowDrawScreen(p0.x, p0.y, Math.atan2(pm1.y - p1.y, pm1.x - p1.x));
	            }
	            popStyle();
	            noClip();
	        }
	    }

		@Override
		public void screenDraw() {
		    drawPoly();
		}
		
        @Override
        public void isoWrite(PrintWriter f, Parameters P) {
			if (nbPoints==0) 
				return;

			// Style 0 writes plain moves. Other styles are written only when CncNoContinuous is
			// set; otherwise nothing is output.
			if (style == 0) {
				moveCNC( f, P, getStart().x, getStart().y, false);
				if (!workMode)
					    // first point
					    engage( f, P);
				// p is fed back into each call, so the pattern carries on across vertices instead
				// of restarting at each one.
				double p=0;
                double[] pat=choosePattern(style);
				for (int i=1; i<nbPoints; i++) {
					double x,y;
					// When reversed, the vertices are sent from last to first.
					if (!reverse) {
						x=X[i];
						y=Y[i];
					} else {
						x=X[nbPoints-i-1];
						y=Y[nbPoints-i-1];
					}
					if (style == 0) {
						moveCNC( f, P, x, y, true );
					} else {
					    p=moveCNCWithPattern(f, P, pat, x, y, p);
					}
				}
				// remove ending point
				moveCNC( f, P, getEnd().x, getEnd().y, false);
			}
			else if (P.CncNoContinuous) {
				moveCNC( f, P, getStart().x, getStart().y, false);
				if (!workMode)
					    // first point
					    engage( f, P);
				double p=0;
                double[] pat=choosePattern(style);
				for (int i=1; i<nbPoints; i++) {
					double x,y;
					if (!reverse) {
						x=X[i];
						y=Y[i];
					} else {
						x=X[nbPoints-i-1];
						y=Y[nbPoints-i-1];
					}
				    p=moveCNCWithPattern(f, P, pat, x, y, p);
				}
				// remove ending point
				moveCNC( f, P, getEnd().x, getEnd().y, false);
			}
		}

		@Override
		public void dxfWrite(PrintWriter f, long n) {
			if (nbPoints==0) return;

			//dxf LWPOLYLINE
			f.println("0");
			f.println("LWPOLYLINE");
			dxfWriteBaseEntitie(f, n);
			
			// DXF group codes: 90 is the vertex count, 70 with value 0 means an open polyline, and
			// 43 is the constant width. Each vertex takes codes 10, 20 and 30.
			f.append("100\nAcDbPolyline\n");
			f.append("90\n  "+nbPoints+"\n");
			f.append("70\n  0\n");
			f.append("43\n  0\n");
			
			for (int i=0; i<nbPoints; i++) {
				// Locale.US keeps a dot as the decimal separator whatever the default locale is.
				f.append("10\n"+String.format(Locale.US, FORMAT_DXF, X[i])+"\n");
				f.append("20\n"+String.format(Locale.US, FORMAT_DXF, Y[i])+"\n");
				f.append("30\n  0\n");
			}
		}
		
		@Override
		public void frame(VectValue min, VectValue max) {
			// An empty polyline leaves min and max untouched.
			if (nbPoints == 0)
				return;

			min.x = X[0];
			min.y = Y[0];
			max.x = X[0];
			max.y = Y[0];

			for (int i=1; i<nbPoints; i++) {
				min.x = Math.min(min.x, X[i]);
				min.y = Math.min(min.y, Y[i]);
				max.x = Math.max(max.x, X[i]);
				max.y = Math.max(max.y, Y[i]);
			}
		}
		
		@Override
		public boolean elemPointed(double x, double y, double precision) {
			// Hit testing is delegated segment by segment to an ElemLine sharing the same W.
			if (nbPoints<=1) return false;
			
			VectValue PointCourant, Pointp1;
			
			PointCourant = new VectValue(X[0], Y[0]);

			for (int i=1; i<nbPoints; i++) {
				Pointp1=PointCourant.copy();
				PointCourant = new VectValue(X[i], Y[i]);
				ElemLine l=new ElemLine(Pointp1.x, Pointp1.y, PointCourant.x, PointCourant.y, style);
				l.W=W;
				if (l.elemPointed(x,y,precision)) {
					return true;
				}
			}
			return false;
		}
		
		@Override
		public String caracteristics() {
			if (nbPoints==0)
				return "Polyline: empty";

			return String.format(Locale.US, "Polyline: [%+.2f;%+.2f] -> [%+.2f;%+.2f]; %d segments", getStart().x, getStart().y, getEnd().x, getEnd().y, nbPoints-1);
		}

		/**
		 * Each call copies both arrays to grow them by one; the return value is the new vertex
		 * count.
		 */
		public int addVertex(double x, double y) {
			double t[];
			t=new double[nbPoints+1];
			System.arraycopy(X, 0, t, 0, nbPoints);
			X=t;
			t=new double[nbPoints+1];
			System.arraycopy(Y, 0, t, 0, nbPoints);
			Y=t;
			X[nbPoints]=x;
			Y[nbPoints]=y;
			nbPoints++;
			return nbPoints;
		}
		public int addVertex(VectValue p) {
			return addVertex(p.x, p.y);
		}
		/**
		 * An index out of range gives null.
		 */
		public VectValue getVertex(int n) {
			if (n>=0 && n < nbPoints)
				return new VectValue(X[n], Y[n]);
			return null;
		}
		
		public ElemBezier polyToBezier(int style) {
			return aproximateBezier(X, Y, style);
		}
		// Geometry
		@Override
        public ElemPoly translate(VectValue T) {
			for (int i=0; i<nbPoints; i++) {
				X[i] += T.x;
				Y[i] += T.y;
			}
			return this;
		}
		@Override
        public ElemPoly rotate(double a) {
			// Rotation about the origin by a radians: (1,0) rotated by pi/2 becomes (0,1).
			double ca = Math.cos(a);
			double sa = Math.sin(a);
			for (int i=0; i<nbPoints; i++) {
			    double nx = X[i] * ca - Y[i] * sa;
			    double ny = Y[i] * ca + X[i] * sa;
				X[i] = nx;
				Y[i] = ny;
			}
			return this;
		}
		@Override
        public ElemPoly stretchX(double stx) {
			for (int i=0; i<nbPoints; i++) {
				X[i] *= stx;
			}
			return this;
		}
		
		@Override
        public ElemPoly stretchY(double sty) {
			for (int i=0; i<nbPoints; i++) {
				Y[i] *= sty;
			}
			return this;
		}
		
		@Override
        public ElemPoly flip() {
			double tx;

			// Reverses the vertex order in place; with an odd count the middle vertex stays where
			// it is.
			for(int i=0; i<nbPoints/2; i++) {
				int j=nbPoints-i-1;
				tx = X[i];
				X[i] = X[j];
				X[j] = tx;
				double ty = Y[i];
		        Y[i] = Y[j];
		        Y[j] = ty;
			}
			return this;
		}
		@Override
        public ElemPoly symXElem() {
			for (int i=0; i<nbPoints; i++) {
				Y[i] = -Y[i];
			}
			return this;
		}
		
		@Override
        public ElemPoly symYElem() {
			for (int i=0; i<nbPoints; i++) {
				X[i] = -X[i];
			}
			return this;
		}
		
		@Override
		public boolean inFrame(Frame F) {
			// Inside only if every vertex is inside; an empty polyline counts as inside.
			for (int i=0; i<nbPoints; i++) {
				if(!F.inFrame(X[i],Y[i]))
					return false;
			}
			return true;
		}
		
        private ElemBezier aproximateBezier(double[] x2, double[] y2, int style) {
			return new ElemBezier(x2, y2, style);
        }

	};

  BinomeNewton binomeNewton = new BinomeNewton();

  PGraphics screen = null;

  class ElemPoint extends ElemGraph {
    ElemPoint(double x0, double y0) {
      super();
      xd = x0;
      yd = y0;
      type = 0;
    }

    ElemPoint(VectValue P) {
      this(P.x, P.y);
    }

    public ElemPoint copy() {
      ElemPoint P = new ElemPoint(xd, yd);
      P.W = W;
      return P;
    }

    public VectValue getEnd() {
      return getStart();
    }

    public String caracteristics() {
      return "Point : [" + String.format(Locale.US, "%.2f", xd) + ";"+ String.format(Locale.US, "%.2f", yd) + "]";
    }

    /**
     * Only widens the box passed in; it never shrinks it.
     */
    public void frame(VectValue min, VectValue max) {
      if (min.x > xd) min.x = xd;
      if (min.y > yd) min.y = yd;
      if (max.x < xd) max.x = xd;
      if (max.y < yd) max.y = yd;
    }

    public void screenDraw() {
      point(xd, yd, style);
    }

    public void screenDrawExtremity() {
    }

    public void point(double x, double y, int style) {
      double xs = W.xScreen(x);
      double ys = W.yScreen(y);
      // Points on or beyond the drawing edge, including exactly 0, are skipped entirely.
      if (preClip(xs, ys)) {
        W.clipGraphPartWindow();
        screen.point((float)xs, (float)ys);
        switch(style) {
        // No break here: style 2 adds the outer ring and then also draws the style 1 cross.
        case 2: // big point
          screen.point((float)xs+2, (float)ys);
          screen.point((float)xs-2, (float)ys);
          screen.point((float)xs, (float)ys+2);
          screen.point((float)xs, (float)ys-2);
          screen.point((float)xs+1, (float)ys+1);
          screen.point((float)xs-1, (float)ys+1);
          screen.point((float)xs+1, (float)ys-1);
          screen.point((float)xs-1, (float)ys-1);
          // continue to smaller
        case 1: // small point
          screen.point((float)xs+1, (float)ys);
          screen.point((float)xs-1, (float)ys);
          screen.point((float)xs, (float)ys+1);
          screen.point((float)xs, (float)ys-1);
          break;
        default:
          break; // nothing
        }
        if  (W.getAttribute(BitFlag.EXTREMITY_FLAG)) {
          stroke(color(0, 255, 0));
          screen.circle((float)xs, (float)ys, 4);
        }
        // Resets the clip set by clipGraphPartWindow so later drawing is not restricted.
        noClip();
      }
    }

    public boolean preClip(double x, double y) {
      if (x > 0 && y > 0 &&
        x < W.getWinSizeDrawingX() && y < W.getWinSizeDrawingY()) return true;
      else return false;
    }

    public boolean elemPointed(double x, double y, double precision) {
      if (engrenix.dist(xd, yd, x, y)<precision) return true;
      else return false;
    }

    public void dxfWrite(PrintWriter f, long n) {
      f.println("0");
      f.println("POINT");
      dxfWriteBaseEntitie(f, n);
      f.append("100\nAcDbPoint\n");
      f.append("10\n"+String.format(Locale.US, "%.6f", xd)+"\n");
      f.append("20\n"+String.format(Locale.US, "%.6f", yd)+"\n");
      // Group codes 10, 20 and 30 are the DXF X, Y and Z coordinates; Z is always written as 0.
      f.append("30\n  0\n");
    }

    public void isoWrite(PrintWriter f, Parameters P) {
      moveCNC(f, P, getStart().x, getStart().y, false);
      if (P.Machine == 0) {
        laserImpulsion(f, P);
      } else {
        engage(f, P);
        disengage(f, P);
      }
    }

    public ElemPoint translate(VectValue T) {
      xd  += T.x;
      yd  += T.y;
      return this;
    }

    /**
     * Rotates about the origin, not about the point itself; m is in radians.
     */
    public ElemPoint rotate(double m) {
      double ca = Math.cos(m);
      double sa = Math.sin(m);
      double nx = xd*ca-yd*sa;
      double ny = yd*ca+xd*sa;
      xd = nx;
      yd = ny;
      return this;
    }

    public ElemPoint stretchX(double stx) {
      xd *= stx;
      return this;
    }

    public ElemPoint stretchY(double sty) {
      yd *= sty;
      return this;
    }

    public ElemPoint symXElem() {
      yd = -yd;
      return this;
    }

    public ElemPoint symYElem() {
      xd = -xd;
      return this;
    }

    public VectValue coordCurve(double t) {
      return new VectValue(xd, yd);
    }

    public boolean inFrame(Frame F) {
      return F.inFrame(xd, yd);
    }
  }

  class ElemParam extends  ElemBezier {
    int nbSegments = 10;

    ElemParam(double [] xp, double[] yp, int sty) {
      super(xp, yp, sty);
      type = 6;
    }

    public ElemParam copy() {
      ElemParam P = new ElemParam(x, y, style);
      P.reverse = reverse;
      P.W = W;
      P.nbSegments = nbSegments;
      return P;
    }

    public VectValue getStart() {
      return coordCurve(0.);
    }

    public VectValue getEnd() {
      return coordCurve(1.);
    }

    public VectValue tgteEnd() {
      return tgte(1.);
    }

    public VectValue tgteStart() {
      return tgte(0.);
    }

    /**
     * Coefficients are in power form, P(t) = sum of x[i]*t^i, so the derivative is sum of
     * i*x[i]*t^(i-1); when reverse is set, t runs as 1-t and the result is negated by the chain
     * rule.
     */
    public VectValue derivativ(double t) {
      if (reverse) t = 1-t;
      double X = 0;
      double Y = 0;
      // At t = 0 only the linear coefficient survives, so the power table is skipped.
      if (t == 0.) {
        if  (reverse)return new VectValue(-x[1], -y[1]);
        return new VectValue(x[1], y[1]);
      }
      double [] tpuisn = new double[nbPoints];
      double coefxiyi; // temporary var
      tpuisn[0] = 1.;
      for (int i=1; i<nbPoints; i++) tpuisn[i] = tpuisn[i-1]*t;
      for (int i=1; i<nbPoints; i++) {
        coefxiyi = tpuisn[i-1];
        X += i*x[i]*coefxiyi;
        Y += i*y[i]*coefxiyi;
      }
      if (reverse) return new VectValue(-X, -Y);
      return new VectValue(X, Y);
    }

    public VectValue tgte(double t) {
      VectValue res = derivativ(t);
      if (res != null && res.normalize()) return res;
      else return null;
    }

    public VectValue coordCurve(double t) {
      if (reverse) t = 1-t;
      if  (t == 0.) return new VectValue(x[0], y[0]);
      double X = 0;
      double Y = 0;
      double coefxiyi;
      // At t = 1 every power is 1, so the point is the plain sum of coefficients; e.g. x = {1, 2,
      // 3} ends at x = 6.
      if  (t == 1.) {
        for (int i=0; i<nbPoints; i++) {
          X += x[i];
          Y += y[i];
        }
        return new VectValue(X, Y);
      }

      double [] tpuisn = new double[nbPoints];
      tpuisn[0] = 1.;
      for (int i=1; i<nbPoints; i++) tpuisn[i] = tpuisn[i-1]*t;
      for (int i=0; i<nbPoints; i++) {
        coefxiyi = tpuisn[i];
        X += x[i]*coefxiyi;
        Y += y[i]*coefxiyi;
      }
      return new VectValue(X, Y);
    }

    public void setCordalError(double e) {
      // This writes the outer CORDAL_ERROR shared by every element, not a per-curve value.
      CORDAL_ERROR = e;
      // Restarting from nbPoints lets a zoom-out lower the segment count again instead of keeping
      // an earlier, larger one.
      nbSegments = nbPoints;
      adjustToCordalError();
    }

    /**
     * Walks the sampled polyline and stops as soon as the running error passes CORDAL_ERROR, so
     * the result only tells whether the limit is exceeded, not the true maximum.
     */
    public double computeCordalError() {
      // With fewer than two segments there is no middle sample to measure against.
      if (nbSegments<2) return 0.; // no segment -> no derivated
      VectValue pm1 = coordCurve(0.);
      double dt = 1.f/nbSegments;
      VectValue p0 = coordCurve(dt);
      VectValue p1 = coordCurve(2*dt);
      VectValue V = new VectValue(p1.x-pm1.x, p1.y-pm1.y);
      V.normalize();
      double error = Math.abs(V.vectProd(new VectValue(p0.x-pm1.x, p0.y-pm1.y)))/3;
      int i = 2;
      while (i<=nbSegments && error < CORDAL_ERROR) {
        if (i!=2) {
          p1 = coordCurve(i*dt);
          V = new VectValue(p1.x-pm1.x, p1.y-pm1.y);
          V.normalize();
        }
        error = Math.max(error, Math.abs(V.vectProd(new VectValue(p1.x-p0.x,p1.y-p0.y)))/3);
        if (error <= CORDAL_ERROR) {
          i++;
          if (i < nbSegments) {
            pm1 = p0;
            p0 = p1;
          }
        }
      }
      return error;
    }

    public void  adjustToCordalError() {
      if (nbPoints > 2) {
        double currentCordalError = 0;
        do {
          currentCordalError = computeCordalError();
          if (currentCordalError > CORDAL_ERROR) {
            // Growth is at least one segment per pass: 10 becomes 15, and 1 becomes 2 because
            // (int)1.5 is only 1.
            nbSegments=max((int)(nbSegments*1.5f), nbSegments+1); // nb Seg must increase
          }
        } while (currentCordalError > CORDAL_ERROR);
      }
      // cap the number of segments
      nbSegments=min(1000, nbSegments);
    }

    public void screenDraw() {
      setCordalError(2.0/W.echXY); // max cordal error = 2 screen pixels
      drawCurve(reverse);
    }

    public void dxfWrite(PrintWriter f, long n) {
      if (nbPoints == 0) return;
      if (nbPoints == 1) {
        ElemPoint P = new ElemPoint(x[0], y[0]);
        P.dxfWrite(f, n);
        return;
      }
      // A degree-one curve is the line from x[0] to x[0]+x[1], its value at t = 1.
      if (nbPoints == 2) {
        ElemLine L = new ElemLine(x[0], y[0], x[0] + x[1], y[0] + y[1], style);
        L.dxfWrite(f, n);
        return;
      }
      // Samples t = i/(nbPoints-1), both ends included; with four coefficients, t = 0, 1/3, 2/3,
      // 1.
      double dt = 1.f/(nbPoints-1);
      double[] xp = new double[nbPoints];
      double[] yp = new double[nbPoints];
      for (int i = 0; i < nbPoints; i++ ) {
        VectValue P = coordCurve(dt*i);
        xp[i] = P.x;
        yp[i] = P.y;
      }
      ElemBezier B = engrenix.this.aproximateBezier(xp, yp, style);
      B.dxfWrite(f, n);
    }

    public void isoWrite(PrintWriter f, Parameters P) {
      if (nbPoints == 0) return;
      if (nbPoints == 1) {
        ElemPoint Pt = new ElemPoint(x[0], y[0]);
        Pt.isoWrite(f, P);
        return;
      }
      if (nbPoints == 2) {
        ElemLine L = new ElemLine(x[0], y[0], x[0] + x[1], y[0] + y[1], style);
        // The line must keep the direction flag so the tool path runs the same way as the curve.
        L.reverse = reverse;
        L.isoWrite(f, P);
        return;
      }
      double dt = 1.f/(nbPoints-1);
      double[] xp = new double[nbPoints];
      double[] yp = new double[nbPoints];
      for (int i = 0; i < nbPoints; i++ ) {
        VectValue Pt = coordCurve(dt*i);
        xp[i] = Pt.x;
        yp[i] = Pt.y;
      }
      ElemBezier B = engrenix.this.aproximateBezier(xp, yp, style);
      B.reverse = reverse;
      B.isoWrite(f, P);
    }

    public void frame(VectValue min, VectValue max) {
      // 101 samples at steps of 0.01; the box only widens min and max, so the caller must seed
      // them, and extremes between samples can be missed.
      double dt = 0.01f;
      for (int i=0; i<=100; i++) {
        VectValue p = coordCurve(i*dt);
        min.x = Math.min(min.x, p.x);
        min.y = Math.min(min.y, p.y);
        max.x = Math.max(max.x, p.x);
        max.y = Math.max(max.y, p.y);
      }
    }

    public String caracteristics() {
      String res = "Parametric : [" + String.format(Locale.US, "%.2f", getStart().x) + ";"+
        String.format(Locale.US, "%.2f", getStart().y) + "] -> [" +
        String.format(Locale.US, "%.2f", getEnd().x) + ";" +
        String.format(Locale.US, "%.2f",getEnd().y) + "]; ";
      return res+"degree: "+(nbPoints-1);
    }

    public ElemParam translate(VectValue T) {
      // only the constant term moves
      x[0] += T.x;
      y[0] += T.y;
      return this;
    }

    public ElemParam rotate(double m) {
      super.rotate(m);
      return this;
    }

    public ElemParam flip() {
      double dt = 1.f/(nbPoints-1);
      double[] newX = new double[nbPoints];
      double[] newY = new double[nbPoints];

      VectValue P = null;
      for (int i=0; i<nbPoints; i++) {
        P = coordCurve(1.f-dt*i);
        newX[i] = P.x;
        newY[i] = P.y;
      }

      ElemParam E = engrenix.this.aproximateParametric(newX, newY, style);
      // Only the coefficient arrays are replaced; reverse and nbSegments keep their values.
      x = E.x;
      y = E.y;
      return this;
    }

    public ElemParam flip2() {
      // P(1-t): coefficient k is (-1)^k times the sum of C(i,k)*x[i] for i >= k, so it only reads
      // coefficients not yet replaced.
      for (int k=0; k<nbPoints; k++) {
        double sumx = 0;
        double sumy = 0;
        for (int i=k; i<nbPoints; i++) {
          sumx += binomeNewton.getCoef(i, k) * x[i];
          sumy += binomeNewton.getCoef(i, k) * y[i];
        }
        x[k] = (k%2 == 0 ? 1 : -1) * sumx;
        y[k] = (k%2 == 0 ? 1 : -1) * sumy;
      }
      return this;
    }

    public ElemParam symXElem() {
      for (int i=0; i<nbPoints; i++) {
        y[i] = -y[i];
      }
      return this;
    }

    public ElemParam symYElem() {
      for (int i=0; i<nbPoints; i++) {
        x[i] = -x[i];
      }
      return this;
    }

    private ElemBezier aproximateBezier(double[] xp, double[] yp, int sty) {
      return new ElemBezier(xp, yp, sty);
    }

    private ElemParam aproximateParametric(double[] xp, double[] yp, int sty) {
      return new ElemParam(xp, yp, sty);
    }
  }

boolean workMode = false;

    // Class with a double inside
    class DoubleValue {

        DoubleValue(double value) {
            v = value;
        }
	/**
	 * Returns a separate holder, so later set() calls on either one do not affect the other.
	 */
	public DoubleValue copy() {
		return new DoubleValue(v);
	}

        public void set(double v) {
            this.v = v;
        }

        public double get() {
            return v;
        }
    
    double v ;
    }

class ElemLine extends ElemGraph{
   ElemLine(double x1, double y1, double x2, double y2, int sty){
     this(x1,y1,x2,y2,sty, 0l);
   }
   
   ElemLine(double x1, double y1, double x2, double y2, int sty, long n){
     super(n);
     xd = x1;yd = y1;xf = x2;yf = y2;style = sty; type = 1;
   }
   
   ElemLine(VectValue p1, VectValue p2, int sty){
     this(p1.x, p1.y, p2.x, p2.y, sty, 0l);
   }
   
   ElemLine(VectValue p1, VectValue p2, int sty, long n){
     this(p1.x, p1.y, p2.x, p2.y, sty, n);
   }
   
   public void set(double xd, double yd, double xf, double yf, int style){
     this.xd = xd;this.xf = xf;this.yd = yd;this.yf = yf;this.style = style;
   }
   
   @Override
   public ElemLine copy(){
     // The constructor does not take reverse or W, so they are copied by hand.
     ElemLine L = new ElemLine(xd, yd, xf, yf, style, numBlock);
     L.reverse = reverse;
     L.W = W;
     return L;
   }
   
   @Override
   public VectValue getStart(){return reverse ? new VectValue(xf,yf): new VectValue(xd, yd);}
   @Override
   public VectValue getEnd(){return reverse ? new VectValue(xd,yd): new VectValue(xf, yf);}
   
   @Override
   public VectValue tgteEnd(){return tgte(0);}
   @Override
   public VectValue tgteStart(){return tgte(0);}
   
   @Override
   public String caracteristics(){
     return reverse ? "Line : ["
         + String.format(Locale.US,"%.2f",xf)
         + ";"
         + String.format(Locale.US,"%.2f",yf)
         + "] -> ["
         + String.format(Locale.US,"%.2f",xd)
         + ";"
         + String.format(Locale.US,"%.2f",yd)
         + "]"
         : "Line : ["
         + String.format(Locale.US,"%.2f",xd)
         + ";"
         + String.format(Locale.US,"%.2f",yd)
         + "] -> ["
         + String.format(Locale.US,"%.2f",xf)
         + ";"
         + String.format(Locale.US,"%.2f",yf)
         + "]";   
   }
   
   @Override
   public void frame(VectValue min, VectValue max){
     if(min.x > this.xd)min.x = this.xd;
     if(min.y > this.yd)min.y = this.yd;
     if(min.x > this.xf)min.x = this.xf;
     if(min.y > this.yf)min.y = this.yf;
     
     if(max.x < this.xd)max.x = this.xd;
     if(max.y < this.yd)max.y = this.yd;
     if(max.x < this.xf)max.x = this.xf;
     if(max.y < this.yf)max.y = this.yf;   
   }
   
   @Override
   public boolean elemPointed(double x, double y, double precision){
      // Near-zero-length segments are tested as a point, which avoids dividing by a zero squared
      // length.
      if(dist(xd, yd, xf, yf) > 0.001f){
         // distance from the point to its projection on the segment
         double lineLengthSquared = dist(xd, yd, xf, yf);
         lineLengthSquared *= lineLengthSquared;
         // t is the projection parameter along the segment. Clamping it to [0,1] measures to the
         // nearest point of the segment, not the infinite line. For (0,0)-(10,0) and the point
         // (15,3), t is 1.5 and is clamped to 1, so the distance is sqrt(34) ≈ 5.83.
         double t = ((x - xd) * (xf - xd) + (y - yd) * (yf - yd))/ lineLengthSquared;
         t = Math.max(0.0, Math.min(1.0, t));
         double px = xd + t * (xf - xd);
         double py = yd + t * (yf - yd);
         if(dist(x, y, px, py) < precision) return true;
         return false;
      }
      else{
         if ( dist(xd, yd, x, y) < precision) return true;
         return false;
      }
   }
   
   @Override
   public void screenDraw(){
      pushStyle();
      double[] pattern = choosePattern(style);
      if(pattern != null)
         dashLine(xd, yd, xf, yf, pattern, W.getAttribute(BitFlag.ARROW_FLAG), reverse);   
      else
        plainLine(xd, yd, xf, yf , W.getAttribute(BitFlag.ARROW_FLAG), reverse);
      popStyle();
   }
   
   public double screenDraw(double l){
      pushStyle();
      double[] pattern = choosePattern(style);
      if(pattern != null)
         dashLine(xd, yd, xf, yf, pattern, W.getAttribute(BitFlag.ARROW_FLAG), reverse);   
      else
        plainLine(xd, yd, xf, yf , W.getAttribute(BitFlag.ARROW_FLAG), reverse);
      popStyle();
      return l;  
   }
   
   public void dashLine(double x1i,double y1i, double x2i, double y2i, double[] spacingDef, boolean arrow, boolean reverse){
    // When reversed, the endpoints are swapped so the dash pattern and the arrow run from the
    // logical start to the logical end.
    if(reverse){
      
      double swap;
      swap = x1i; x1i = x2i; x2i = swap;
      swap = y1i; y1i = y2i; y2i = swap;
    }
    
    DoubleValue X1 = new DoubleValue(x1i);
    DoubleValue X2 = new DoubleValue(x2i);
    DoubleValue Y1 = new DoubleValue(y1i);
    DoubleValue Y2 = new DoubleValue(y2i);
    
    // preClipLine can rewrite X1, Y1, X2 and Y2 through the DoubleValue holders; the line is drawn
    // only when it returns true.
    if(W.preClipLine(X1, Y1, X2, Y2)){
      double x1 = X1.v;
      double y1 = Y1.v;
      double x2 = X2.v;
      double y2 = Y2.v;
      
      
      // The pattern is copied so that the scaling below leaves the caller's array unchanged.
      double[] spacing = Arrays.copyOf(spacingDef, spacingDef.length);
      // The distance is in screen units (world length times echXY), so pattern lengths are in
      // screen units too.
      double patternSize = 0, distance = dist(x1, y1, x2, y2) * W.echXY;
      // Anything one screen unit long or shorter is drawn as a single point.
      if (distance <=1.0) { 
        g.point((float)W.xScreen(x1), (float)W.yScreen(y1));
      } else {
        
        for (double segment : spacing) {
            patternSize += segment;
        }
        // For example, a distance of 100 with a pattern size of 12 gives 8 repetitions, so
        // echPattern is 100/96 ≈ 1.042.
        int nbPattern = (int)Math.round(distance / patternSize);
          W.clipGraphPartWindow();   
         if(nbPattern > 0){
            
           boolean drawActive = true;
         // ax and ay map a screen-unit length back to a world offset along the clipped line.
         double xc = x1, yc = y1, ax = (x2 - x1)/distance, ay = (y2 - y1)/distance, xf, yf, echPattern = distance / (nbPattern * patternSize);
         // stretch the pattern so that a whole number of repetitions fits the line
         for(int i =0;i < spacing.length; i++){
           spacing[i] *= echPattern;
         }
            for(int i = 0; i < nbPattern; i++){  
               // Each repetition starts drawn, so even indices are dashes and odd indices are
               // gaps.
               drawActive = true;        
               for(int j = 0; j < spacing.length; j++){
                 xf = xc + spacing[j] * ax;
                 yf = yc + spacing[j] * ay;
                  if (drawActive){
                     screen.line((float)W.xScreen(xc), (float)W.yScreen(yc), (float)W.xScreen(xf), (float)W.yScreen(yf));
                  }
                  xc = xf;
                  yc = yf;
                  drawActive = !drawActive;
               }
               
            }
         }
         else{
            screen.line((float)W.xScreen(x1), (float)W.yScreen(y1), (float)W.xScreen(x2), (float)W.yScreen(y2));
         }
            
         
         // The arrow sits at the midpoint of the clipped part of the line.
         if(arrow){
          double dx = x2 - x1;
            double dy = y2 - y1;
            double ax = dx/2 + x1;
            double ay = dy/2 + y1;
            double a = Math.atan2(dy, dx);  
            pushStyle();
            stroke(GlobalPaletteColor.getColor(arrowColor));

            arrowDrawScreen(ax, ay, a);
            popStyle();
         }
         if(W.getAttribute(BitFlag.EXTREMITY_FLAG)){
            pushStyle();
            stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphExtremColor));
            screen.circle((float)W.xScreen(xd), (float)W.yScreen(yd), 4);
            screen.circle((float)W.xScreen(xf), (float)W.yScreen(yf), 4);
            popStyle();
         }
      }
    noClip();
    }
  }
  
  public void plainLine(double x1, double y1, double x2, double y2, boolean arrow, boolean reverse){
      if(reverse){
        double swap;
        swap = x1; x1 = x2; x2 = swap;
        swap = y1; y1 = y2; y2 = swap;
      }
    
    DoubleValue X1 = new DoubleValue(x1);
    DoubleValue X2 = new DoubleValue(x2);
    DoubleValue Y1 = new DoubleValue(y1);
    DoubleValue Y2 = new DoubleValue(y2);
    
    if(W.preClipLine(X1, Y1, X2, Y2)){
         W.clipGraphPartWindow();
         screen.line((float)W.xScreen(X1.v), (float)W.yScreen(Y1.v), (float)W.xScreen(X2.v), (float)W.yScreen(Y2.v));
         if(arrow){
            // These are the unclipped endpoints, so the arrow sits at the midpoint of the whole
            // line.
            double dx = x2 - x1;
            double dy = y2 - y1;
            double ax = dx/2 + x1;
            double ay = dy/2 + y1;
            double a = Math.atan2(dy, dx);
            pushStyle();
            stroke(GlobalPaletteColor.getColor(arrowColor));
            arrowDrawScreen(ax, ay, a);
            popStyle();
         }
         if(W.getAttribute(BitFlag.EXTREMITY_FLAG)){
            pushStyle();
            stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphExtremColor));
            screen.circle((float)W.xScreen(xd), (float)W.yScreen(yd), 4);
            screen.circle((float)W.xScreen(xf), (float)W.yScreen(yf), 4);
            popStyle();
         }
      noClip();
    }
  }

   @Override
   public void dxfWrite(PrintWriter f, long n){
      f.println("0");
      f.println("LINE");

      dxfWriteBaseEntitie(f, n);
      // DXF group codes: 10/20 is the stored start, 11/21 the stored end, and Z is always 0.
      // reverse is not applied. Locale.US forces a dot decimal separator.
      f.append("100\nAcDbLine\n");
      f.append("10\n"
         + String.format(Locale.US, FORMAT_DXF, xd)
         + "\n");
      f.append("20\n"
         + String.format(Locale.US, FORMAT_DXF, yd)
         + "\n");
      f.append("30\n  0\n");
      f.append("11\n"
         + String.format(Locale.US, FORMAT_DXF, xf)
         + "\n");
      f.append("21\n"
         + String.format(Locale.US, FORMAT_DXF, yf)
         + "\n");
      f.append("31\n  0\n");
   }
   
   @Override
   public void isoWrite(PrintWriter f, Parameters P){
     // Non-zero styles write output only when CncNoContinuous is set; otherwise nothing is
     // written.
     if(style == 0){
       moveCNC(f, P, getStart().x, getStart().y, false);
       if(!workMode)engage(f, P);
       moveCNC(f, P, getEnd().x, getEnd().y, true);
       moveCNC(f, P, getEnd().x, getEnd().y, false);
     }
     else
       if(P.CncNoContinuous){
       moveCNC(f, P, getStart().x, getStart().y, false);
       if(!workMode)engage(f, P);
       double[] pat = choosePattern(style);
       moveCNCWithPattern(f, P, pat, getEnd().x, getEnd().y, 0.0);
       moveCNC(f, P, getEnd().x, getEnd().y, false);
       }
   }
   
   @Override
   public ElemLine translate(VectValue T){
      xd+=T.x;
      yd+=T.y;
      xf+=T.x;
      yf+=T.y;
      return this;
   }
   
   @Override
   public ElemLine rotate(double a){
      // Rotates about the origin by a in radians. Temporaries keep the old x for computing y.
      double ca = Math.cos(a);
      double sa = Math.sin(a);
      double nx, ny;
      nx = xd * ca - yd * sa;
      ny = yd * ca + xd * sa;
      xd = nx;
      yd = ny;
      nx = xf * ca - yf * sa;
      ny = yf * ca + xf * sa;
      xf = nx;
      yf = ny;
      return this;
   }
   
   @Override
   public ElemLine flip(){
      double s = xd; 
      xd=xf; 
      xf=s; 
      s = yd; 
      yd=yf; 
      yf=s;
      return this;
   }
   
   @Override
   public ElemLine stretchX(double stx){
      xd*=stx;
      xf*=stx;
      return this;
   }
   
   @Override
   public ElemLine stretchY(double sty){
      yd*=sty;
      yf*=sty;
      return this;
   }
   
   @Override
   public ElemLine symXElem(){yd=-yd;yf=-yf;return this;}
   @Override
   public ElemLine symYElem(){xd=-xd;xf=-xf;return this;}
   
   @Override
   public VectValue derivativ(double t){
      // The full vector, not a unit vector, independent of t.
      if(!reverse)return new VectValue(xf-xd, yf-yd);
      else return new VectValue(xd-xf, yd-yf);
   }
   
   @Override
   public VectValue tgte(double t){
      return getStart().directionTo(getEnd());
   }
   
   @Override
   public VectValue coordCurve(double t){
      VectValue s = getStart();
      VectValue e = getEnd();
      // For (0,0)->(8,4), t = 0.25 gives (2,1).
      return new VectValue((s.x * (1-t)) + (e.x * t), (s.y * (1-t)) + (e.y * t));
   }
   
   @Override
   public boolean inFrame(Frame F){
      // A rectangle is convex, so both endpoints inside means the whole segment is inside.
      if(F.inFrame(xd, yd) && (F.inFrame(xf, yf))) return true;
      else return false;
   }
}

	/**********************************************************************************************************************/
	/**********************************************************************************************************************/
	String FORMAT_CNC = "%.3f";
	class ElemCircle extends ElemArc {
		// par un arc
		ElemCircle(double xc,double yc,double radius,int sty,long n) {
			// Built as a half arc, then widened to a full turn.
			super(xc,yc,radius,0,PI,sty,n);
			aArc = TWO_PI; //Maj
			type = 3; 
		}

		ElemCircle(double xc,double yc,double radius,int sty) {
			this(xc,yc,radius,sty,0);
		}

		ElemCircle(VectValue c,double radius,int sty,long n) {
			super(c,radius,0,PI,sty,n);
			aArc = TWO_PI; //Maj
			type = 3; 
		}

		ElemCircle(VectValue c,double radius,int sty) {
			this(c,radius,sty,0);
		}

		ElemCircle(VectValue C,VectValue D,int sty,long n) {
			super(C,distPointPoint(C,D),0,PI,sty,n);

			double angle;
			// atan2 returns a value in (-PI, PI], so one added turn brings it into [0, TWO_PI).
			for(angle=Math.atan2(D.y-C.y,D.x-C.x);angle<0.;angle+=TWO_PI);
			aInit = angle;

			aArc = TWO_PI; //Maj
			xd = D.x;
			yd = D.y;
			xf = xd;
			yf = yd;
			type = 3; 
		}

		ElemCircle(VectValue C,VectValue D,int sty) {
			this(C,D,sty,0);
		}

		public ElemCircle copy() {
			ElemCircle C = new ElemCircle(xc,yc,codedRadius,style,numBlock);
			C.reverse = reverse;
			C.W = W;
			return C;
		}
		public void frame(VectValue min,VectValue max) {
			double vx = xc;
			double vy = yc;
			// Steps through the top, right, bottom and left extreme points, each offset from the
			// previous one. Only widens min and max, so the caller must preset them.
			for(int i = 0;i<4;i++) {
				switch(i) {
				case 0:
					vy+=codedRadius;
					break;
				case 1:
					vy-=codedRadius;
					vx+=codedRadius;
					break;
				case 2:
					vx-=codedRadius;
					vy-=codedRadius;
					break;
				case 3:
					vx-=codedRadius;
					vy+=codedRadius;
					break;
				}
				if(min.x>vx) min.x = vx;
				if(min.y>vy) min.y = vy;
				if(max.x<vx) max.x = vx;
				if(max.y<vy) max.y = vy;
			}
		}
		public void dxfWrite(PrintWriter f,long n) {

			f.println("0");
			f.println("CIRCLE");
			dxfWriteBaseEntitie(f,n);
			f.append("100\nAcDbCircle\n");
			// Locale.US keeps a decimal point whatever the default locale; group codes 10 and 20
			// hold the center and 40 the radius.
			f.append("10\n"+String.format(Locale.US,"%.6f", xc)+"\n");
			f.append("20\n"+String.format(Locale.US,"%.6f", yc)+"\n");
			f.append("40\n"+String.format(Locale.US,"%.6f", codedRadius)+"\n");

		}                 


		public VectValue getCenter() {
			return new VectValue(xc,yc);
		}
		public VectValue getEnd() {
			return new VectValue(xf,yf);
		}
		public VectValue getStart() {
			return new VectValue(xd,yd);
		}

		public void isoWrite(PrintWriter f,Parameters P) {
			if(style==0) {
				moveCNC(f,P,getStart().x,getStart().y,false);

				// Outside work mode the tool must be engaged before the first arc.
				if(workMode==false) engage(f,P);
				// A reversed circle runs clockwise (G02), otherwise counterclockwise (G03); codeG
				// keeps the last motion mode emitted. Each half turn ends at the point opposite its
				// start; I and J run from the current point to the centre.
				if(reverse) {
					f.print("G02 ") ;
					codeG=2;
				} else {
					f.print("G03 ") ;
					codeG=3;
				}
				f.print("F"+P.Speed+" ");

				f.print("X"+String.format(Locale.US,FORMAT_CNC,(2*xc-xd)));
				f.print(" Y");
				f.print(String.format(Locale.US,FORMAT_CNC,(2*yc-yd)));
				f.print(" I");
				f.print(String.format(Locale.US,FORMAT_CNC,(xc-xd)));
				f.println(" J"+String.format(Locale.US,FORMAT_CNC,(yc-yd)));

				if(reverse) {
					f.print("G02 X") ;
					codeG=2;
				} else {
					f.print("G03 X") ;
					codeG=3;
				}

				f.print(String.format(Locale.US,FORMAT_CNC,xd));
				f.print(" Y");
				f.print(String.format(Locale.US,FORMAT_CNC,yd));
				f.print(" I");
				f.print(String.format(Locale.US,FORMAT_CNC,(xd-xc)));
				f.println(" J"+String.format(Locale.US,FORMAT_CNC,(yd-yc)));
				// Record the tool position, back at the circle's start, so the next element's
				// move starts from there.
				P.XCourant.v=getStart().x;
				P.YCourant.v=getStart().y;
			} else {
				if(P.CncNoContinuous) {

				}
			}

		}

		public String caracteristics() {
			return 
					"Circle: Center ["+String.format(Locale.US,"%.2f",xc)+";"+String.format(Locale.US,"%.2f",yc)+"] Radius: "+String.format(Locale.US,"%.2f",codedRadius)
			;
		}
		public void screenDraw() {
			double[]spacingDef = choosePattern(style);
			if(spacingDef!=null) dashCircle(xc,yc,codedRadius,spacingDef);
			else plainCircle(xc,yc,codedRadius);    
		}
		public boolean elemPointed(double x,double y,double precision) {
			// Hit when the point is within precision of the circumference, inside or outside.
			if(Math.abs(dist(xc,yc,x,y)-codedRadius)<precision) return true;
			return false;
		}
		public void plainCircle(double xc,double yc,double r)   {
			if(W.preclipCircle(xc,yc,r)) {
				// Clipper
				W.clipGraphPartWindow();
				noFill(); 
				arc((float)(W.xScreen(xc)),(float)(W.yScreen(yc)),(float)(2*r*W.echXY),(float)(2*r*W.echXY),0,PI);
				arc((float)(W.xScreen(xc)),(float)(W.yScreen(yc)),(float)(2*r*W.echXY),(float)(2*r*W.echXY),PI,TWO_PI);
				if(W.getAttribute(BitFlag.ARROW_FLAG))
					arrowArc(xc,yc,r,0,PI,reverse);
				if(W.getAttribute(BitFlag.EXTREMITY_FLAG))	{
					stroke(GlobalPaletteColor.getColor(arrowColor));
					screen.circle((float)W.xScreen(xd),(float)W.yScreen(yd),4);
					screen.circle((float)W.xScreen(xf),(float)W.yScreen(yf),4);
				}
				noClip(); 
			}
		}                  
		public void dashCircle(double xc,double yc,double r, double[] spacingDef)   {
			if(W.preclipCircle(xc,yc,r)) {
				// Clipper
				W.clipGraphPartWindow();        
				noFill(); 
				if(!dashedArc(xc,yc,r,0,PI,spacingDef)) arc((float)(W.xScreen(xc)),(float)(W.yScreen(yc)),
						(float)(2*r*W.echXY),(float)(2*r*W.echXY),0,PI);
				if(highLight) stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphHighLightColor)); 
				else stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphVisuColor));
				if(!dashedArc(xc,yc,r,PI,TWO_PI,spacingDef)) arc((float)(W.xScreen(xc)),(float)(W.yScreen(yc)),
						(float)(2*r*W.echXY),(float)(2*r*W.echXY),PI,TWO_PI);
				if(W.getAttribute(BitFlag.ARROW_FLAG))
					arrowArc(xc,yc,r,0,PI,reverse);
				noClip();
			}    
		}
		/**
		 * At angle 0 the tangent points straight up, or straight down when reversed.
		 */
		public VectValue tgteEnd() { 
			if(!reverse) return new VectValue(0,1); 
			return new VectValue(0,-1);
		}
		public VectValue tgteStart() { 
			return tgteEnd();
		}
		public VectValue derivativ(double t) {
			// Scaled by the circumference, so the length of the derivative is 2*PI*r.
			double scale = codedRadius*2*PI;
			if(!reverse) return new VectValue(-Math.sin(t*TWO_PI)*scale,Math.cos(t*TWO_PI)*scale);
			else return new VectValue(Math.sin((1.-t)*TWO_PI)*scale,-Math.cos((1.-t)*TWO_PI)*scale);
		}
		public VectValue tgte(double t) {
			if(!reverse) return new VectValue(-Math.sin(t*TWO_PI),Math.cos(t*TWO_PI));
			else return new VectValue(Math.sin((1.-t)*TWO_PI),-Math.cos((1.-t)*TWO_PI));
		}
		/**
		 * t from 0 to 1 covers one full turn from angle 0; reverse runs it backwards. Example: t =
		 * 0.25 gives (xc, yc+r).
		 */
		public VectValue coordCurve(double t) {
			if(reverse) t = 1.-t;
			return new VectValue(xc+codedRadius*Math.cos(t*TWO_PI),yc+codedRadius*Math.sin(t*TWO_PI));
		}
		/**
		 * Checks the center and the four extreme points; abs keeps this right for a negative
		 * radius.
		 */
		public boolean inFrame(Frame F) {
			if(!F.inFrame(xc,yc)) return false;
			if(!F.inFrame(xc+Math.abs(codedRadius),yc)) return false;
			if(!F.inFrame(xc-Math.abs(codedRadius),yc)) return false;
			if(!F.inFrame(xc,yc+Math.abs(codedRadius))) return false;
			if(!F.inFrame(xc,yc-Math.abs(codedRadius))) return false;
			return true;
		}
	}
  
  /*********************************************************************************************/
  class ElemBezier extends ElemGraph {
    /* a Bezier curve is defined by two end points and can have extra control points             */
    /* to shape the curve. Extra control points do not belong to the curve but attract the      */
    /* curve between in and out dependeing on the distance of the control point                  */
    /* a list of nbPoints is memorised. the curve is drawn with a certain amount of              */ 
    /* segments. This is adjusted with maximal cordal error allowed. The default value           */
    /* for the maximum cordal error is set globaly.                                              */
    /* a Bezier curve is directional : it goes from start point to end point in the              */
    /* order of the points in the controlpoint tabel                                             */
    /*********************************************************************************************/
    double[] x;  // control points x coordinates
    double[] y;  // control points y coordinates
    int nbPoints=0;
    int nbSegments=1;
    
    ElemBezier(double[] xp,double[] yp, int sty)
    {
      super();
      // Only the first min(length) pairs are used, and they are copied into new arrays.
      nbPoints = Math.min(xp.length,yp.length);
      x = new double[nbPoints];
      y = new double[nbPoints];
      for (int i=0; i<nbPoints; i++) 
      { 
        x[i] = xp[i];      
        y[i] = yp[i];      
      }
      style=sty;
      type=4; 
      // This is only a starting value; adjustToCordalError refines it.
      nbSegments=nbPoints;
    }
    
    ElemBezier(VectValue[] p, int sty)
    {
      super();
      nbPoints = p.length;
      x = new double[nbPoints];
      y = new double[nbPoints];
      for (int i=0; i<nbPoints; i++) 
      { 
        x[i] = p[i].x;      
        y[i] = p[i].y;      
      }
      style=sty;
      suiv=null;
      prec=null;
      type=4; 
      nbSegments=nbPoints;
    }
    
    @Override
    public ElemBezier copy() 
    { ElemBezier B = new ElemBezier(x,y,style);      
      B.reverse=reverse;
      B.W=W;
      return B; 
    }
  
    @Override
    public VectValue getStart() 
    { if (reverse==false) return new VectValue(x[0],y[0]); 
      else return new VectValue(x[nbPoints-1],y[nbPoints-1]);
    }
  
    @Override
    public VectValue getEnd() 
    {  
      if (reverse==false) return new VectValue(x[nbPoints-1],y[nbPoints-1]);
      else return new VectValue(x[0],y[0]);
    }
  
    @Override
    public VectValue tgteEnd()
    { double dx=0, dy=0;
      if (reverse==false)
       { dx= x[nbPoints-1]-x[nbPoints-2];
         dy= y[nbPoints-1]-y[nbPoints-2];
       }
      else
       {  dx= x[0]-x[1];
          dy= y[0]-y[1];
       }
      double d = Math.sqrt(sq(dx)+sq(dy));
      if (d>0.0001f) return new VectValue(dx/d,dy/d); else return null;
    } /* tgteEnd */
  
    @Override
    public VectValue tgteStart()
    { double dx=0, dy=0;
      if (reverse==true)
       { dx= x[nbPoints-1]-x[nbPoints-2];
         dy= y[nbPoints-1]-y[nbPoints-2];
       }
      else
       {  dx= x[0]-x[1];
          dy= y[0]-y[1];
       }
      double d = Math.sqrt(sq(dx)+sq(dy));
      if (d>0.0001f) return new VectValue(dx/d,dy/d); else return null;
    } /* tgteStart */
        
    @Override
    public VectValue coordCurve(double t) 
     { double [] tpuisi = new double[nbPoints];
       double [] unmoinstpuisi = new double[nbPoints];

       tpuisi[0]=1.0f;
       double unmt=1.0f-t;
     
       unmoinstpuisi[0]=1.0f;
       for (int i=1; i<nbPoints ; i++)
        { tpuisi[i]=tpuisi[i-1]*t;
          unmoinstpuisi[i]=unmoinstpuisi[i-1]*unmt;
        }
          
       double X=0.0, Y=0.0;
       for (int i=0; i<nbPoints; i++)
        { double coef = binomeNewton.getCoef(nbPoints-1,i);
          // This sums t^i (1-t)^(n-1-i) times getCoef(n-1,i) times each control point. If getCoef
          // gives binomial coefficients, three points at t=0.5 get weights 0.25, 0.5, 0.25. t is
          // always measured from x[0], whatever reverse is.
          double coefxiyi = tpuisi[i]*unmoinstpuisi[nbPoints-i-1]*coef;
          X += x[i]*coefxiyi;
          Y += y[i]*coefxiyi;
          }
      return new VectValue(X,Y);
     } /* coordCurve */

    @Override
    public VectValue derivativ(double t)
     { if (reverse==true) t=1-t;
       double [] tpuisi = new double[nbPoints];
       double [] unmoinstpuisi = new double[nbPoints];
      
       tpuisi[0]=1.0f;
       double unmt=1.0f-t;
     
       unmoinstpuisi[0]=1.0f;
       for (int i=1; i<nbPoints ; i++)
        { tpuisi[i]=tpuisi[i-1]*t;
          unmoinstpuisi[i]=unmoinstpuisi[i-1]*unmt;
        }
         
       /* first control point           */
       double coef = binomeNewton.getCoef(nbPoints-1,0);
       // The first weight (1-t)^m differentiates to -m(1-t)^(m-1). Reading index nbPoints-2 means
       // derivativ needs at least two control points; with exactly two it returns the constant
       // x[1]-x[0], y[1]-y[0].
       double coefxiyi = unmoinstpuisi[nbPoints-2]*(1-nbPoints)*coef;
       double X=x[0]*coefxiyi, Y=y[0]*coefxiyi;
       
       /* last control point            */
       coef = binomeNewton.getCoef(nbPoints-1,nbPoints-1);
       coefxiyi = tpuisi[nbPoints-2]*(nbPoints-1)*coef;
       X+=x[nbPoints-1]*coefxiyi;
       Y+=y[nbPoints-1]*coefxiyi;
       
        /*inter control points        */
       for (int i=1; i<nbPoints-1; i++)
        { coef = binomeNewton.getCoef(nbPoints-1,i);
          // With m = nbPoints-1, the derivative of t^i(1-t)^(m-i) is t^(i-1)(1-t)^(m-i-1)(i - m
          // t), and (1-nbPoints) here is -m. For nbPoints=3, i=1 this gives (1-2t).
          coefxiyi = tpuisi[i-1]*unmoinstpuisi[nbPoints-i-2]*(i+t*(1-nbPoints))*coef;
          X += coefxiyi*x[i];
          Y += coefxiyi*y[i];
          }
       // The derivative is negated because t was mirrored above, following the chain rule for
       // f(1-t).
       if (reverse==true) return new VectValue(-X,-Y); else return new VectValue(X,Y);
     } /* derivativ */
   
   @Override
   public VectValue tgte(double T)
    { VectValue res = derivativ(T);
      if ((res==null)||(res.normalize()==false)) return null;
      return res;
    } /* tgte */
   
   
   public double computeCordalError()
   { if (nbSegments<2) return 0;
     VectValue pm1=coordCurve(0);
     double dt=1f/nbSegments;
     VectValue p0=coordCurve(dt);
     VectValue p1=coordCurve(2*dt);
     VectValue V = new VectValue(p1.x-pm1.x,p1.y-pm1.y);
     V.normalize();
     double error=Math.abs(V.vectProd(new VectValue(p0.x-pm1.x,p0.y-pm1.y)))/3;
     int i=2;
     // Sampling stops as soon as error reaches CORDAL_ERROR, so the returned value may be the
     // first value at or over the limit rather than the maximum over all segments.
     while ((i<=nbSegments) && (error<CORDAL_ERROR))
      { if (i!=2)
         { p1=coordCurve(i*dt);
           V = new VectValue(p1.x-pm1.x,p1.y-pm1.y);
           V.normalize();
         }
        error = Math.max(error,Math.abs(V.vectProd(new VectValue(p1.x-p0.x,p1.y-p0.y)))/3);
        if (error<=CORDAL_ERROR)
         { i++;
           if (i<nbSegments) { pm1=p0; p0=p1; }
         }
       }
     return error;  
   } // computeCordalError
   
   public void setCordalError(double e) 
     { CORDAL_ERROR=e; 
       // Starting again from nbPoints lets a looser tolerance lower the segment count as well as
       // raise it.
       nbSegments=nbPoints; 
       adjustToCordalError(); 
     } // SetCordalError

   public void adjustToCordalError()
     { if (nbPoints>2)
        { double currentCordalError=0;
          do 
           { currentCordalError=computeCordalError();
             // The segment count grows by a factor of 1.5, but by at least one each time, for
             // example 3 -> 4 -> 6 -> 9. The loop ends only once the error is at or below
             // CORDAL_ERROR.
             if (currentCordalError>CORDAL_ERROR) nbSegments=max(PApplet.parseInt(nbSegments*1.5f),nbSegments+1); 
            }
          while (currentCordalError>CORDAL_ERROR);
          }
       // The 1000 cap applies only after refinement has finished. A curve of two points or fewer
       // skips refinement and keeps nbSegments = nbPoints.
       nbSegments=min(1000,nbSegments);
     } // adjustToCordalError
   
   public void drawCurve(boolean reverse)
    { VectValue point = new VectValue(x[0],y[0]);
      double dt;
     
        dt=1f/nbSegments;
       
      // The attribute bits 65536 and 131072 are cleared while the per-segment ElemLine pieces are
      // drawn, then restored below, so markers and the arrow are drawn once for the whole curve.
      boolean flagExtremitySto=W.getAttribute(BitFlag.EXTREMITY_FLAG);
      W.resetAttributeNoAction(BitFlag.EXTREMITY_FLAG);
      boolean flagArrowSto=W.getAttribute(BitFlag.ARROW_FLAG);
      W.resetAttributeNoAction(BitFlag.ARROW_FLAG);
      // The coordinates given here are overwritten by L.set in the loop.
      ElemLine L = new ElemLine(getStart().x,getStart().y,getEnd().x,getEnd().y,this.style);
      for (int i=1; i<=nbSegments; i++)
         { VectValue pointCourant=coordCurve(dt*i);          
           L.set(point.x,point.y,pointCourant.x,pointCourant.y,this.style);
           L.W=this.W;
           L.screenDraw();
           point=pointCourant; 
          }
     if (flagExtremitySto) this.W.setAttributeNoAction(BitFlag.EXTREMITY_FLAG);
     if (flagArrowSto) this.W.setAttributeNoAction(BitFlag.ARROW_FLAG);
     if (W.getAttribute(BitFlag.ARROW_FLAG)==true) 
      { W.clipGraphPartWindow();
        // The arrow sits at t=0.5, and its direction comes from the chord between t=0.49 and
        // t=0.51.
        VectValue pm1=coordCurve(0.49f);
        VectValue p0=coordCurve(0.50f);
        VectValue p1=coordCurve(0.51f);
        pushStyle();
        stroke(GlobalPaletteColor.getColor(arrowColor));
        if (reverse==false) arrowDrawScreen(p0.x,p0.y,Math.atan2(p1.y-pm1.y,p1.x-pm1.x));
        else arrowDrawScreen(p0.x,p0.y,Math.atan2(pm1.y-p1.y,pm1.x-p1.x));
       popStyle();
       noClip();
      }
     if (W.getAttribute(BitFlag.EXTREMITY_FLAG))
        { W.clipGraphPartWindow(); 
          stroke(GlobalPaletteColor.getColor(((WindowCao)W).elemGraphExtremColor));
          screen.circle((float)W.xScreen(x[0]),(float)W.yScreen(y[0]),4);
          // After the loop, point holds coordCurve(1), which is the last control point.
          screen.circle((float)W.xScreen(point.x),(float)W.yScreen(point.y),4);
          noClip();
          }
    } // drawCurve
   
   public void drawControlPoly()
   { if (nbPoints<=1) return;
     pushStyle();
     stroke(GlobalPaletteColor.getColor(((WindowCao)this.W).elemGraphPolyColor));
     VectValue point = new VectValue(x[0],y[0]);
     boolean extremityFlagSto=W.getAttribute(BitFlag.EXTREMITY_FLAG);
     if (extremityFlagSto) W.resetAttributeNoAction(BitFlag.EXTREMITY_FLAG);
     boolean arrowFlagSto=W.getAttribute(BitFlag.ARROW_FLAG);
     if (arrowFlagSto) W.resetAttributeNoAction(BitFlag.ARROW_FLAG);
     for (int i=1; i<nbPoints; i++)
       { VectValue pointCourant=new VectValue(x[i],y[i]);
          ElemLine L = new ElemLine(point.x,point.y,pointCourant.x,pointCourant.y,2);
          L.W=this.W;
          L.screenDraw();
          point=pointCourant;
        }
      popStyle();
      pushStyle();
      stroke(GlobalPaletteColor.getColor(((WindowCao)this.W).elemGraphPolyPointColor));
      W.clipGraphPartWindow(); 
      // Only inner control points get circles; the two ends are marked by the extremity flag
      // instead.
      for (int i=1; i<nbPoints-1; i++) screen.circle((float)W.xScreen(x[i]),(float)W.yScreen(y[i]),4);
      noClip();
      popStyle();
      if (extremityFlagSto)  W.setAttributeNoAction(BitFlag.EXTREMITY_FLAG);
      if (arrowFlagSto)  W.setAttributeNoAction(BitFlag.ARROW_FLAG);
    } // drawControlPoly
  
    @Override
    public void screenDraw()
      { setCordalError(2.0/this.W.echXY);
        drawCurve(reverse);
        if (this.W.getAttribute(BitFlag.CONTROL_POLY_FLAG)) drawControlPoly();
       } // screenDraw
   
  
  
    public double moveCNCPattern(PrintWriter f,Parameters Param, double x, double y, double l,double lp,double pat[]) 
    { 
      return 0;
    }
    
    @Override
    public void isoWrite(PrintWriter f, Parameters Param) 
      { setCordalError(Param.Precision);
        double dt=1f/nbSegments;
        double tCourant=dt;
        // Sampling starts one step in from the start end and moves toward the other end, so
        // reverse walks t from 1-dt down to 0.
        if (reverse==true) tCourant=1f-dt;
      
        if (style==0)
          { moveCNC(f,Param,getStart().x,getStart().y,false);
            // The tool is engaged only outside workMode.
            if(!workMode)engage(f,Param);
            VectValue Pt = new VectValue(0,0);
            for (int i=0; i<nbSegments; i++) 
              { Pt.set(coordCurve(tCourant));
                moveCNC(f,Param,Pt.x,Pt.y,true); 
                if (reverse==true) tCourant-=dt; else tCourant+=dt;
                }
         
           moveCNC(f,Param,getEnd().x,getEnd().y,true);
          }
        else if (Param.CncNoContinuous==true)
          { moveCNC(f,Param,getStart().x,getStart().y,false);
        
            VectValue Pt = new VectValue(0,0);
            double l=0;
            double[] pat = choosePattern(style);
            for (int i=0; i<nbSegments; i++) 
              { Pt.set(coordCurve(tCourant));
                // l carries the pattern length used so far from one segment to the next.
                l=moveCNCWithPattern(f,Param,pat,Pt.x,Pt.y,l); 
                if (reverse==true) tCourant-=dt; else tCourant+=dt;
                }
           moveCNC(f,Param,getEnd().x,getEnd().y,false);
          }
    } // isoWrite


  @Override
  public void dxfWrite(PrintWriter f,long n) {
    if (nbPoints < 1) return;  // nothing todo
    if (nbPoints == 1) { //it is a point
      ElemPoint P = new ElemPoint(x[0],y[0]);
      P.dxfWrite(f,n);
    } else if (nbPoints == 2) { // it is a line
      ElemLine L = new ElemLine(x[0],y[0],x[1],y[1],style);
      L.dxfWrite(f,n);
    } else { // 3 or more points
      f.append("0\nSPLINE\n");
      dxfWriteBaseEntitie(f,n);
      f.append("100\nAcDbSpline\n");
      // normal vector to the plane that entities are drawn on (going out of the paper towards the viewer)
      // this will make all spline treated as planar spline
      f.append("210\n 0\n220\n 0\n230\n 1\n");
      // flags of the spline : 8 = planar
      f.println("70");
      f.println(" 8");
      // degree of the curve
      f.println("71");
      // Degree nbPoints-1 together with the knot vector below (nbPoints zeros, then nbPoints ones)
      // makes the B-spline equal to this Bezier. For 4 points that gives degree 3 with knots
      // 0,0,0,0,1,1,1,1.
      f.println(nbPoints - 1);
      // number of knots
      f.println("72");
      f.println(2*nbPoints);
      // number of control points
      f.println("73");
      f.println(nbPoints);
      // number of fit points
      f.println("74");
      f.println(" 0");

      // knot vector : nbPoints zeros followed by nbPoints ones
      for (int i=0; i<nbPoints; i++) {
        f.println("40");
        f.println("  0");
      }

      for (int i=0; i<nbPoints; i++) {
        f.println("40");
        f.println("  1");
      }

      // control points coordinates
      for (int i=0; i<nbPoints; i++) {
        // Locale.US keeps a decimal point whatever the default locale is.
        f.append("10\n"+String.format(Locale.US,"%.6f",x[i])+"\n");
        f.append("20\n"+String.format(Locale.US,"%.6f",y[i])+"\n");
        f.append("30\n  0\n");
      }
    }
  } // dxfWrite

  @Override
  public void frame(VectValue min,VectValue max) { // bounding box of the control points
    for (int i=0; i<nbPoints; i++)
     { min.x=Math.min(min.x,x[i]);
       min.y=Math.min(min.y,y[i]);
       max.x=Math.max(max.x,x[i]);
       max.y=Math.max(max.y,y[i]);
      }
  } // frame
      
  @Override   
  public boolean elemPointed(double xp,double yp,double precision)
    { 
      VectValue point = new VectValue(x[0],y[0]);
      double dt;
     
      dt=1f/nbSegments;
       
      // This uses the nbSegments left by the last setCordalError call.
      for (int i=1; i<=nbSegments; i++)
       { VectValue pointCourant=coordCurve(dt*i);          
         ElemLine L = new ElemLine(point.x,point.y,pointCourant.x,pointCourant.y,style);
         L.W=this.W;
         if (L.elemPointed(xp,yp,precision)) return true;
         L=null;
         point=pointCourant; 
        }
    return false;
   } // elemPointed


    @Override
    public String caracteristics()
      { String res="Bezier : ["+String.format(Locale.US,"%.2f",getStart().x)+";"+String.format(Locale.US,"%.2f",getStart().y)+"] -> ["
                              +String.format(Locale.US,"%.2f",getEnd().x)+";"+String.format(Locale.US,"%.2f",getEnd().y)+"]; ";
        res = res + nbPoints +" control points" ;
        return res;
      } // caracteristics
  

    @Override
    public ElemBezier translate(VectValue T) { for (int i=0; i<nbPoints; i++) { x[i]=x[i]+T.x ; y[i]=y[i]+T.y;}
                                       return this; }
           
    @Override  
    public ElemBezier rotate(double a) 
     { double ca=Math.cos(a), sa=Math.sin(a);
       for (int i=0; i<nbPoints; i++)
        { double nx=x[i]*ca-y[i]*sa;
          double ny=y[i]*ca+x[i]*sa;
          x[i]=nx;
          y[i]=ny;
         }
        return this; 
       } // rotate
   
    @Override 
    public ElemBezier stretchX(double stx) { for (int i=0; i<nbPoints; i++) x[i]= x[i]*stx; return this; }
           
    @Override 
    public ElemBezier stretchY(double sty) { for (int i=0; i<nbPoints; i++) y[i]= y[i]*sty;  return this; }
         
    @Override
    public ElemBezier flip() { for (int i=0; i<nbPoints/2; i++)
                         { int j=nbPoints-i-1;
                           double s=x[i]; x[i]=x[j]; x[j]=s;
                           s=y[i]; y[i]=y[j]; y[j]=s;
                          }
                        return this; 
                      }  
   
    @Override
    public ElemBezier symXElem() { for (int i=0; i<nbPoints; i++) y[i]=-y[i];
                    return this;
                  } //symXElem
          
    @Override
    public ElemBezier symYElem() { for (int i=0; i<nbPoints; i++) x[i]=-x[i];
                    return this;
                  } //symYElem
  }

	class ElemArc extends ElemGraph {
		double xc,yc;
		double codedRadius;
		double aInit, aArc;		// angle de départ et angle sous tendu
		/**
		 * A negative radius is kept in codedRadius and reverses the drawing and CNC direction. The
		 * endpoints use its absolute value, so they always lie on the real circle.
		 */
		ElemArc(double xcenter,double ycenter,double radius,double ad,double af,int sty,long n){
			super(n);
			xc=xcenter; yc=ycenter;
			codedRadius=radius;
			aInit=ad;
			aArc=af-ad;
			normalizeAngle();
			xd=xc+Math.abs(radius)*Math.cos(aInit);
			yd=yc+Math.abs(radius)*Math.sin(aInit);
			xf=xc+Math.abs(radius)*Math.cos(aInit+aArc);
			yf=yc+Math.abs(radius)*Math.sin(aInit+aArc);
			style=sty;
			type=2;
		}
		ElemArc(VectValue center,double radius,double ad,double af,int sty,long n){
			this(center.x,center.y,radius,ad,af,sty,n);
		}
		/**
		 * Builds the arc counterclockwise from the start point to the end point. The end is only
		 * used for its angle; xf,yf are recomputed on the circle through the start point, so an
		 * end point off that circle is projected onto it. Example: with the start at 3π/2 and the
		 * end at π/2, a becomes 5π/2 and aArc is π.
		 */
		ElemArc(double xc,double yc,double xd,double yd,double xf,double yf,int sty,long n) {
			super(n);
			this.xc=xc; this.yc=yc; this.xd=xd; this.yd=yd;
			codedRadius=dist(xc,yc,xd,yd);
			aInit=Math.atan2(yd-yc, xd-xc);
			while (aInit<0) aInit += (2*PConstants.PI); 
			double a=Math.atan2(yf-yc, xf-xc);
			while (a<0) a += (2*PConstants.PI);
			while (a<aInit) a+=(2*PConstants.PI); 
			aArc=a-aInit;
			normalizeAngle();
			this.xf=this.xc+this.codedRadius*Math.cos(aInit+aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(aInit+aArc);
			style=sty;
			type=2;
		}
		ElemArc(double xc,double yc,double xd,double yd,double xf,double yf,int sty) {
			this(xc,yc,xd,yd,xf,yf,sty,0);
		}
		ElemArc(VectValue center,VectValue start,VectValue end,int sty,long n) {
			super(n);
			this.xc=center.x; this.yc=center.y; this.xd=start.x; this.yd=start.y;
			codedRadius=dist(xc,yc,xd,yd);
			aInit=Math.atan2(yd-yc, xd-xc);
			while (aInit<0) aInit += (2*PConstants.PI); 
			double a=Math.atan2(end.y-yc, end.x-xc);
			while (a<0) a += (2*PConstants.PI);
			while (a<aInit) a+=(2*PConstants.PI); 
			aArc=a-aInit;
			normalizeAngle();
			xf=xc+codedRadius*Math.cos(aInit+aArc);
			yf=yc+codedRadius*Math.sin(aInit+aArc);
			style=sty;
			type=2;
		}
		ElemArc(VectValue center,VectValue start,VectValue end,int sty) {
			this(center,start,end,sty,0);
		}
		public ElemArc copy() {
			// Rebuilt from center, radius and angles rather than from points, so the stored
			// endpoints are recomputed. reverse and W are carried over by hand.
			ElemArc	A=new ElemArc(xc,yc,codedRadius,aInit,aInit+aArc,style,numBlock);
			A.reverse=reverse;
			A.W=this.W;
			return A;
		}
		// pour enveloppe
		public void frame(VectValue min,VectValue max) {
			double x,y;
			final int NBD=8;
			double da=aArc/NBD;
			for (int i=0;i<NBD;i++) {
				x=xc+codedRadius*Math.cos(aInit+i*da);
				y=yc+codedRadius*Math.sin(aInit+i*da);
				if (min.x>x) min.x=x;
				if (min.y>y) min.y=y;
				if (max.x<x) max.x=x;
				if (max.y<y) max.y=y;
			}
		}
		// dxf
		public void dxfWrite(PrintWriter f, long n) {
			f.println("0");
			f.println("ARC");
			this.dxfWriteBaseEntitie(f, n);
			f.append("100\nAcDbCircle\n");
			f.append("10\n"+String.format(Locale.US,"%.6f",xc)+"\n");
			f.append("20\n"+String.format(Locale.US,"%.6f",yc)+"\n");
			f.append("40\n"+String.format(Locale.US,"%.6f",codedRadius)+"\n");
			f.append("100\nAcDbArc\n");
			double ai,af;
			ai=aInit; while (ai>=2*PI) ai-=2*PI; while (ai<0) ai+=2*PI;
			af=aInit+aArc; while (af>=2*PI) af-=2*PI; while (af<0) af+=2*PI;
			f.append("50\n"+String.format(Locale.US,"%.6f",ai*180/PI)+"\n");
			f.append("51\n"+String.format(Locale.US,"%.6f",af*180/PI)+"\n");
		}
		public VectValue getEnd() { 
			if (this.reverse) return new VectValue(xd,yd);
			return new VectValue(xf,yf);
		}
		public VectValue getStart() {
			if (this.reverse) return new VectValue(xf,yf);
			return new VectValue(xd,yd);
		}
		// CNC 
		public void isoWrite(PrintWriter f,Parameters P) {
			if (style==0) {
				// G03 cuts counterclockwise and G02 clockwise. Either reverse or a negative radius
				// flips the choice, and both together cancel out.
				boolean trigo=!this.reverse;
				if (this.codedRadius<0) trigo=!trigo;
				moveCNC(f,P,this.getStart().x,this.getStart().y,false);	// passage en vitesse rapide
				if (!workMode) engage(f,P);
				if (trigo) {
					f.print("G03 ");
					codeG=3;
				} else {
					f.print("G02 ");
					codeG=2;
				}
				f.print("F"+P.Speed+" ");
				f.print("X"+String.format(Locale.US,FORMAT_CNC,this.getEnd().x));
				f.print(" Y"+String.format(Locale.US,FORMAT_CNC,this.getEnd().y));
				f.print(" I"+String.format(Locale.US,FORMAT_CNC,xc-this.getStart().x));
				f.println(" J"+String.format(Locale.US,FORMAT_CNC,yc-this.getStart().y));
				// Records the tool position so the next element knows where the machine stands.
				P.XCourant.v=this.getEnd().x;
				P.YCourant.v=this.getEnd().y;
			} else {
				// les autres styles ne produisent aucun code
				boolean noContinuous=P.CncNoContinuous;
			}
		}
		// infos sur l'element
		public String caracteristics() {
			String res;
			double ai,a;
			ai=aInit;
			a=aArc;
			while (ai>2*PI) ai-=2*PI;
			while (a>2*PI) a-=2*PI;
			res="";
			res=res+"Arc : Center ["+String.format(Locale.US,"%.2f",xc)+";"+String.format(Locale.US,"%.2f",yc)+"] Radius: "+String.format(Locale.US,"%.2f",codedRadius);
			if (reverse)
				res=res+" Ainit: "+String.format(Locale.US,"%.4f",(ai+a)*180/PI)+ "° A: "+String.format(Locale.US,"%.4f",ai*180/PI)+"°";
			else
				res=res+" Ainit: "+String.format(Locale.US,"%.4f",ai*180/PI)+ "° A: "+String.format(Locale.US,"%.4f",(ai+a)*180/PI)+"°";
			return res;
		}
		// affichage
		public void screenDraw() {
			double[] pattern=null;
			boolean running=reverse;
			if (this.codedRadius<0) running=!running;
			pattern=choosePattern(this.style);
			if (pattern!=null) {
				dashArc(xc,yc,codedRadius,aInit,aInit+aArc,pattern,running);
			} else {
				plainArc(xc,yc,codedRadius,aInit,aInit+aArc,running);
			}
		}
		public boolean elemPointed(double x,double y,double precision) {
			double a;
			// An arc with a near-zero sweep is matched against its start point alone.
			if (Math.abs(dist(xc,yc,x,y)-Math.abs(codedRadius))<precision) {	// pour pointer l'arc il faut eviter ceux de rayon infinis
				if (!(Math.abs(aArc)<0.0001f)) {
					a=Math.atan2(y-yc,x-xc);
					if (codedRadius>0) {
						while (a<aInit) a+=(2*PConstants.PI);
						if (a<aInit+aArc) return true;
						else return false;
					} else {
						while (a<aInit) a+=(2*PConstants.PI);
						double af=aInit+aArc;
						while (af<aInit) af+=(2*PConstants.PI);
						if (a<af) return true;
						else return false;
					}
				} else {
					if (dist(xc+codedRadius*Math.cos(aInit),yc+codedRadius*Math.sin(aInit),x,y)<precision) return true;
				}
			}
			return false;
		}
		public void dashArc(double xc,double yc,double r,double ad,double af,double[] spacingDef,boolean reverse) {
			if (W.preclipArc(xc,yc,r,aInit,aArc)) {
				W.clipGraphPartWindow();
				noFill();
				DoubleValue Ad=new DoubleValue(ad);
				DoubleValue Af=new DoubleValue(af);
				adaptAngles(Ad,Af);
				if (!dashedArc(xc,yc,r,Ad.v,Af.v,spacingDef)) arc((float) W.xScreen(xc),(float) W.yScreen(yc),(float) (2*r*W.echXY),(float) (2*r*W.echXY),(float) Ad.v,(float) Af.v);
				// attribut d'affichage du sens des elements
				if (W.getAttribute(BitFlag.ARROW_FLAG)) arrowArc(xc,yc,r,ad,af,reverse);
				noClip();
			}
		}
		// version pointillee, retourne FAUX si la geometrie est trop bizarre pour dessiner l'arc
		public boolean dashedArc(double xc,double yc,double r,double ad,double af,double[] spacingDef) {
			while (af<ad) af+=(2*PConstants.PI);
			// Works on a copy so scaling does not alter the caller's pattern.
			double[] spacing=Arrays.copyOf(spacingDef,spacingDef.length);
			double distance=r*(af-ad)*W.echXY;			// distance theorique sur la longueur reelle de l'arc

			// calcul du nombre de pas sur l'arc
			double patternSize=0;
			for (int i=0;i<spacing.length;i++) patternSize+=spacing[i];
			// Rounds so the pattern repeats a whole number of times, then stretches it to fill the
			// arc exactly. Example: an on-screen length of 100 and a pattern sum of 30 give 3
			// repeats, scaled by 100/90 ≈ 1.11.
			int nbPattern=(int) Math.round(distance/patternSize);
			// The arc is shorter than half a pattern; returning false makes dashArc draw it plain.
			if (nbPattern==0) return false;
			double echPattern=distance/(nbPattern*patternSize);
			// prise en compte de l'echelle of dans spacingDef
			for (int i=0;i<spacing.length;i++) spacing[i]*=echPattern;
			double[] patternAngle=new double[spacing.length];
			// calcul des angles equivalents en arc de cercle
			for (int i=0;i<spacing.length;i++) patternAngle[i]=spacing[i]/(r*W.echXY);
			boolean drawActive=true;
			double afinal;
			double acourant=ad;
			for (int i=0;i<nbPattern;i++) {
				drawActive=true;
				for (int j=0;j<spacing.length;j++) {
					afinal=acourant+patternAngle[j];
					// Dashes and gaps alternate, and every repeat starts with a dash.
					if (drawActive) arc((float) W.xScreen(xc),(float) W.yScreen(yc),(float) (2*r*W.echXY),(float) (2*r*W.echXY),(float) acourant,(float) afinal);
					acourant=afinal;
					drawActive=!drawActive;
				}
			}
			// attribut d'affichage des points de debut et de fin
			if (W.getAttribute(BitFlag.EXTREMITY_FLAG)) {
				stroke(color(0,255,0));
				screen.circle((float) W.xScreen(xd),(float) W.yScreen(yd),4);
				screen.circle((float) W.xScreen(xf),(float) W.yScreen(yf),4);
			}
			return true;
		}
		public void plainArcNoClip(double xc,double yc,double r,double ad,double af,boolean reverse) {
			DoubleValue Ad=new DoubleValue(ad);
			DoubleValue Af=new DoubleValue(af);
			adaptAngles(Ad,Af);
			arc((float) W.xScreen(xc),(float) W.yScreen(yc),(float) (2*r*W.echXY),(float) (2*r*W.echXY),(float) Ad.v,(float) Af.v);
			if (W.getAttribute(BitFlag.ARROW_FLAG)) arrowArc(xc,yc,r,ad,af,reverse);
		}
		// version pour ELEMARC plein
		public void plainArc(double xc,double yc,double r,double ad,double af,boolean reverse) {
			if (W.preclipArc(xc,yc,r,aInit,aArc)) {
				W.clipGraphPartWindow();
				noFill();
				plainArcNoClip(xc,yc,r,ad,af,reverse);
				// mode debug on affiche les points définissant l'arc
				if (W.getAttribute(BitFlag.EXTREMITY_FLAG)) {
					stroke(color(0,255,0));
					screen.circle((float) W.xScreen(xd),(float) W.yScreen(yd),4);
					screen.circle((float) W.xScreen(xf),(float) W.yScreen(yf),4);
				}
				noClip();
			}
		}
		// affiche les fleches
		public void arrowArc(double xc,double yc,double r,double ad,double af,boolean reverse) {
			double a,dx,dy;
			// The arrow sits at the mid-angle point of the arc. Its direction is the mid angle
			// plus π/2, which is tangent to the circle, and reverse turns it by π.
			dx=r*Math.cos((ad+af)/2);
			dy=r*Math.sin((ad+af)/2);
			a=0;
			if (W.invY&&W.invX) {
				dx=xc+dx;
				dy=yc+dy;
				a=(ad+af+PConstants.PI)/2;
			}
			if (W.invY&&(!W.invX)) {
				dx=xc+dx;
				dy=yc+dy;
				a=(PConstants.PI+(ad+af))/2;
			}
			if ((!W.invY)&&(!W.invX)) {
				dx=xc+dx;
				dy=yc+dy;
				a=(ad+af+PConstants.PI)/2;
			}
			if ((!W.invY)&&W.invX) {
				dx=xc+dx;
				dy=yc+dy;
				a=(ad+af+PConstants.PI)/2;
			}
			if (reverse) a+=PConstants.PI;
			pushStyle();
			stroke(GlobalPaletteColor.getColor(arrowColor));
			arrowDrawScreen(dx,dy,a);
			popStyle();
		}
		public ElemArc translate(VectValue T) {
			this.xd+=T.x; this.yd+=T.y;
			this.xf+=T.x; this.yf+=T.y;
			this.xc+=T.x; this.yc+=T.y;
			return this;
		}
		/**
		 * Rotates about the origin rather than the arc's center. The sweep is unchanged.
		 */
		public ElemArc rotate(double a) {
			double ca,sa,nx,ny;
			ca=Math.cos(a); sa=Math.sin(a);
			nx=this.xd*ca-this.yd*sa; ny=this.yd*ca+this.xd*sa; this.xd=nx; this.yd=ny;
			nx=this.xf*ca-this.yf*sa; ny=this.yf*ca+this.xf*sa; this.xf=nx; this.yf=ny;
			nx=this.xc*ca-this.yc*sa; ny=this.yc*ca+this.xc*sa; this.xc=nx; this.yc=ny;
			this.aInit+=a;
			normalizeAngle();
			return this;
		}
		/**
		 * Only the x of the center and the radius are scaled. The endpoints are then rebuilt from
		 * the unchanged angles, so the arc stays circular.
		 */
		public ElemArc stretchX(double stx) {
			this.xc=this.xc*stx;
			this.codedRadius=this.codedRadius*stx;
			this.xd=this.xc+this.codedRadius*Math.cos(this.aInit);
			this.yd=this.yc+this.codedRadius*Math.sin(this.aInit);
			this.xf=this.xc+this.codedRadius*Math.cos(this.aInit+this.aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(this.aInit+this.aArc);
			return this;
		}
		public ElemArc stretchY(double sty) {
			this.yc=this.yc*sty;
			this.codedRadius=this.codedRadius*sty;
			this.xd=this.xc+this.codedRadius*Math.cos(this.aInit);
			this.yd=this.yc+this.codedRadius*Math.sin(this.aInit);
			this.xf=this.xc+this.codedRadius*Math.cos(this.aInit+this.aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(this.aInit+this.aArc);
			return this;
		}
		public ElemArc flip() {
			reverse=!reverse;
			return this;
		}
		public ElemArc symXElem() {
			this.yc=-this.yc;
			// Mirroring swaps the roles of the ends. Example: aInit 0 and aArc π/2 become aInit
			// 3π/2 with the same sweep. flip() then keeps the travel direction consistent with the
			// mirrored geometry.
			this.aInit=PConstants.TWO_PI-this.aInit-this.aArc;
			normalizeAngle();
			this.xd=this.xc+this.codedRadius*Math.cos(this.aInit);
			this.yd=this.yc+this.codedRadius*Math.sin(this.aInit);
			this.xf=this.xc+this.codedRadius*Math.cos(this.aInit+this.aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(this.aInit+this.aArc);
			flip();
			return this;
		}
		public ElemArc symYElem() {
			this.xc=-this.xc;
			// Example: aInit 0 and aArc π/2 become π/2 with the same sweep, covering π/2..π.
			this.aInit=PConstants.PI-this.aInit-this.aArc;
			normalizeAngle(); 
			this.xd=this.xc+this.codedRadius*Math.cos(this.aInit);
			this.yd=this.yc+this.codedRadius*Math.sin(this.aInit);
			this.xf=this.xc+this.codedRadius*Math.cos(this.aInit+this.aArc);
			this.yf=this.yc+this.codedRadius*Math.sin(this.aInit+this.aArc);
			flip();
			return this;
		}
		/**
		 * Keeps both aInit and aArc in [0, 2π). A full turn therefore collapses to aArc 0. For
		 * example, ad 0 and af 2π give an empty arc.
		 */
		public void normalizeAngle() {
			while (aInit<0) aInit+=PConstants.TWO_PI;
			while (aInit>=PConstants.TWO_PI) aInit-=PConstants.TWO_PI;
			while (aArc<0) aArc+=PConstants.TWO_PI;
			while (aArc>=PConstants.TWO_PI) aArc-=PConstants.TWO_PI;
		}
		// montage
		public VectValue tgteEnd() {
			if (!reverse) return new VectValue(Math.sin(aInit+aArc),-Math.cos(aInit+aArc));
			else return new VectValue(Math.sin(aInit),-Math.cos(aInit));
		}
		public VectValue tgteStart() {
			if (!reverse) return new VectValue(Math.sin(aInit),-Math.cos(aInit));
			else return new VectValue(Math.sin(aInit+aArc),-Math.cos(aInit+aArc));
		}
		public VectValue tgte(double t) {
			if (!reverse) return new VectValue(-Math.sin(aInit+t*aArc),Math.cos(aInit+t*aArc));
			else {
				return new VectValue(Math.sin(aInit+(1-t)*aArc),-Math.cos(aInit+(1-t)*aArc));
			}
		}
		public VectValue derivativ(double t) {
			// The speed along t equals sweep times radius, which is the derivative of coordCurve.
			double a=aArc*codedRadius;
			if (!reverse) return new VectValue(-Math.sin(aInit+t*aArc)*a,Math.cos(aInit+t*aArc)*a);
			else return new VectValue(Math.sin(aInit+(1-t)*aArc)*a,-Math.cos(aInit+(1-t)*aArc)*a);
		}
		public VectValue coordCurve(double t) {
			if (reverse) t=1-t;
			return new VectValue(xc+codedRadius*Math.cos(aInit+aArc*t),yc+codedRadius*Math.sin(aInit+aArc*t));
		}
		public boolean inFrame(Frame F) {
			final int NBP=4;
			// Tests 5 points from aInit to the end of the sweep, both ends included.
			double da=aArc/NBP;
			double a=aInit;
			for (int i=0;i<=NBP;i++) {
				if (!F.inFrame(xc+Math.abs(codedRadius)*Math.cos(a),yc+Math.abs(codedRadius)*Math.sin(a))) return false;
				a+=da;
			}
			return true;
		}
	}
	
	/** Keyboard / Mouse */
	KeyboardMouseState KBM = new KeyboardMouseState();
	
	/** helpStack Value : home */
    static int homeHelp = 1000;
	
	/** helpStack Value : frame */
    static int frameHelp = homeHelp+1;
	
	/** helpStack Value : Zoom plus */
    static int zoompHelp = frameHelp+1;
	
	/** helpStack Value : Zoom less */
    static int zoomlHelp = zoompHelp+1;
	
	/** helpStack Value : Zoom wheel */
    static int zoomwHelp = zoomlHelp+1;
	
	/** helpStack Value : Slide move */
    static int slideHelp = zoomwHelp+1;
	
	/** helpStack Value : who is */
    static int whoisHelp = slideHelp+1;
	
	/** helpStack Value : coordinates */
    static int coordHelp = whoisHelp+1;
	
	/** helpStack Value : arrow selector */
    static int arrowHelp = coordHelp+1;
	
	/** helpStack Value : redraw */
    static int redrawHelp = arrowHelp+1;
	
	/** helpStack Value : all */
    static int allHelp = redrawHelp+1;
	
	/** helpStack Value : sound on */
    static int soundonHelp = allHelp+1;
	
	/** helpStack Value : time on */
    static int timeonHelp = soundonHelp+1;
	
	/** helpStack Value : stop */
    static int stopHelp = timeonHelp+1;
	
	/** helpStack Value : no help */
    static int nohelpHelp = stopHelp+1;
	
	/** helpStack Value : pignon plus */
    static int courHelp = 1018;
	
	/** helpStack Value : fixation couronne */
    static int fixCourHelp = 1024;
	
	/** helpStack Value : arrow draw */
    static int arrowDrawHelp = 1028;
	
	/** helpStack Value : lasso */
    static int lassoHelp = 1036;
	
	    /** helpStack Value : block move */
    static int blockHelp = 1041;
	
	/** Image de fond */
	PImage backGroundImage = null;
	
	/** is first computer loop */
	boolean firstComputerLoop = true;
	
	/** current language code */
	int langCurent = 0;
	    
	/** drapeau de controle du dernier tour de boucle */
	boolean modeFin = false;

	/**
	 * Direction cardinale, avec ses traductions.
	 */
	enum CardinalDirection {
		
		N, S, E, W, NE, NW, SE, SW, STEADY, UNKNOWN;
		// ------------------------------------------------------------------------------------------------
		// Couche langage ...
		// ------------------------------------------------------------------------------------------------
		
	    // Tableau des traductions
		private static final String[][] TRANSLATIONS = {
	        { "N" , "S", "E", "O", "NE", "NO", "SE", "SO", "STABLE", "INCONNU"},        // Français
	        { "N" , "S", "E", "W", "NE", "NW", "SE", "SW", "STEADY", "UNKNOWN"},        // Anglais
	        { "N" , "S", "O", "W", "NO", "NW", "SO", "SW", "STABIL", "UNBEKANNT"},      // Deutsch
	        { "N" , "S", "E", "O", "NE", "NO", "SE", "SO", "FIJO", "DESCONOCIDO"},      // Spanish
	        { "N" , "S", "E", "O", "NE", "NO", "SE", "SO", "STABILE", "SCONOSCIUTO"},   // Italian
	        { "N" , "S", "E", "O", "NE", "NO", "SE", "SO", "ESTÁVEL", "DESCONHECIDO"},  // Português
	        { "N" , "Z", "O", "W", "NO", "NW", "ZO", "ZW", "STABIEL", "ONBEKEND"},      // Nederlandse
	        { "N" , "S", "E", "W", "NE", "NW", "SE", "SW", "STAŁY", "NIEZNANY"},        // Polish
	        { "Β" , "Ν", "Α", "Δ", "ΒΑ", "ΒΔ", "ΝΑ", "ΝΔ", "ΣΤΑΘΕΡΟ", "ΆΓΝΩΣΤΟ"},       // Greek
	        { "N" , "S", "E", "V", "NE", "NV", "SE", "SV", "STABIL", "NECUNOSCUT"},     // Romanian
	        { "S" , "J", "V", "Z", "SV", "SZ" , "JV", "JZ", "STÁLÝ", "NEZNÁMÝ"},        // Czech
	        { "Пн" , "Пд","Сх", "Зх", "ПнСх", "ПнЗх", "ПдСх", "ПдЗх", "СТАБІЛЬНИЙ", "НЕВІДОМО"},		// Ukrainian
	        { "N" , "S", "Ö", "V","NO", "NV", "SO", "SV", "STABIL", "OKÄND"},			// Suédois
	        { "É" , "D", "K", "Ny","ÉK", "ÉNy", "DK", "DNy", "STABILIS", "ISMERETLEN"}	// Hongrois
	    };

	    // Méthode pour renvoyer le nom dans une langue particulière
	    public String getName(int lang) {
	        // The enum ordinal picks the column, so the constants must stay in the same order as
	        // the columns of TRANSLATIONS. A new constant needs a new column in every row, or this
	        // read runs past the end of the row.
	        int index = this.ordinal();
	        // Rows are language codes 0 to 13, the same codes the language icons use. Any code
	        // outside that range, negative included, falls back to row 0 (French) instead of
	        // failing.
	        if (lang >= 0 && lang < TRANSLATIONS.length) {
	            return TRANSLATIONS[lang][index];
	        }
	        // Langue par défaut si non trouvée
	        return TRANSLATIONS[0][index];
	    }
		
	}
	/** Cao window */
	WindowCao winCao = null;
	/** big command window */
	WindowBorder winCmd = null;
	/** text window */
	WindowText winText = null;

	/** icon for France */
	Icon Ifr = null;

	/** icon for United Kingdom */
	Icon Igb = null;

	/** icon for Italy */
	Icon Iit = null;

	/** icon for Espagne */
	Icon Ies = null;

	/** icon for Portugual */
	Icon Ipt = null;

	/** icon for Deutsch */
	Icon Ide = null;

	/** icon pour Pologne (Polska) */
	Icon Ipl = null;

	/** icon pour Grèce */
	Icon Igr = null;

	/** icon pour Roumanie */
	Icon Iro = null;

	/** icon pour Pays Bas */
	Icon Indl = null;

	/** icon pour Ukraine */
	Icon Iua = null;

	/** icon pour Tchéquie */
	Icon Icz = null;

	/** icon pour Suède */
	Icon Isv = null;

	/** icon pour Hongrie */
	Icon Ihu = null;

	/** the famous Home !! */
	Icon Ihome = null;

	/** frame zoom draw */
	Icon Izoomframe = null;

	/** zoom plus */
	Icon Izoomplus = null;

	/** zoom less */
	Icon Izoomless = null;

	/** zoom wheel */
	Icon Izoomwheel = null;

	/** redraw */
	Icon Iredraw = null;

	/** all */
	Icon Iall = null;

	/** slide zoom */
	Icon Islide = null;
	
	/** lasso */
	Icon Ilasso = null;
	
	/** block */
	Icon Iblock = null;
	
	/** arrow selector */
	Icon Isel = null;

	/** who is */
	Icon Iwho = null;

	/** coordinates */
	Icon Icoord = null;

	/** sound */
	Icon Isound = null;

	/** time */
	Icon Itime = null;

	/** help */
	Icon Ihelp = null;

	/** stop */
	Icon Istop = null;

	/** direction arrows draw */
	Icon Iarrow = null;

	/** extremity draw */
	Icon Iextrem = null;

	/** polyline control */
	Icon IpolyControl = null;
	
	/** grid draw */
	Icon Igrid = null;

	/** generate dxf */
	Icon IgenDxf = null;

	/** generate iso */
	Icon IgenIso = null;

	/** clean */
	Icon Iclean = null;

	/** erase */
	Icon Ierase = null;
	
	/** reverse */
	Icon Ireve = null;

	/** chain entities */
	Icon IchainEnt = null;

	/** flip selection */
	Icon Ibiface = null;

	/** fixation moyeu */
	Icon Imoy = null;

	/** engrenage */
	Icon Ipignon = null;

	/** Couronne */
	Icon Icouronne = null;
	
	/** Roue chaine */
	Icon IroueChaine = null;

	/** Fixation couronne */
	Icon IfixCouronne = null;
	
	/** cage pignon */
	Icon IpignonCage = null;

	/** cage roue */
	Icon IroueCage = null;
	
	/** Crémaillère */
	Icon ICrem = null;
	/** Canette de perceuse électrique */
	Icon ICan = null;

	/** parametres */
	Icon IParam = null;

	/** qu'est ce engrenix ? */
	Icon IInfo = null;

	/**
	 * Icone monostable (commande simple).
	 */
	private Icon createMonostableIcon(String imgOff, int cmd, int helpTopic) {
		// Monostable icons pass 0 as the state flag and group 0; the bistable helpers pass 16384.
		return new Icon(GP.iconSize, 0, "", imgOff, cmd, 0, false, baseStackWindow, helpTopic);
	}

	/**
	 * Icone bistable inactive dans un groupe.
	 */
	private Icon createBistableIcon(String imgOff, int cmd, int group, int helpTopic) {
		return new Icon(GP.iconSize, BitFlag.ICON_BISTABLE_BIT, "", imgOff, cmd, group, false, baseStackWindow, helpTopic);
	}

	/**
	 * Icone bistable dans un groupe, avec état initial.
	 */
	private Icon createCustomBistableIcon(String imgOff, int cmd, int group, boolean active, int helpTopic) {
		return new Icon(GP.iconSize, BitFlag.ICON_BISTABLE_BIT, "", imgOff, cmd, group, active, baseStackWindow, helpTopic);
	}

	/**
	 * Icone à deux images (on / off).
	 */
	private Icon createStateIcon(int bitFlagState, String imgOn, String imgOff, int cmd, boolean activeState,
			int helpTopic) {
		return new Icon(GP.iconSize, bitFlagState, imgOn, imgOff, cmd, 0, activeState, baseStackWindow, helpTopic);
	}

	/**
	 * La langue demandée est-elle la langue courante ?
	 */
	private boolean isSelectedLanguage(int targetLang) {
		if (langCurent == targetLang) {
			return true;
		}
		return false;
	}

	/**
	 * Le son est-il actif et autorisé ?
	 */
	private boolean isSoundFeedbackActive() {
		if (GP.soundOn && GP.soundEnable) {
			return true;
		}
		return false;
	}

	/**
	 * Touche Shift, Ctrl, Alt ou AltGr.
	 */
	private boolean isKeyboardModifier(int code) {
		// 16, 17 and 18 are the Java key codes for Shift, Ctrl and Alt; 65406 is AltGr
		// (VK_ALT_GRAPH).
		if (code != 16 && code != 17 && code != 18 && code != 65406) {
			return false;
		}
		return true;
	}

	/**
	 * Raccourci Alt + caractère (majuscule ou minuscule).
	 */
	private boolean isAltShortcutTriggered(char inputChar, char trigger) {
		// && binds tighter than ||. The shortcut fires only with Alt held and the character equal
		// to trigger or its lowercase, so trigger is expected in uppercase. A lowercase trigger
		// matches only lowercase input.
		if (inputChar != trigger && inputChar != Character.toLowerCase(trigger) || !KBM.altMode) {
			return false;
		}
		return true;
	}

	/**
	 * Attributs de la fenêtre Cao.
	 */
	private int getCaoWindowFlags() {
		return BitFlag.WINDOW_SLIDEABLE_BIT | BitFlag.WINDOW_RESIZABLE_BIT | BitFlag.WINDOW_MOVABLE_BIT;
	}

	/**
	 * Attributs de la fenêtre texte.
	 */
	private int getTextWindowFlags() {
		return BitFlag.WINDOW_SPY_BIT | BitFlag.WINDOW_RESIZABLE_BIT | BitFlag.WINDOW_MOVABLE_BIT;
	}
	
	/** Création/Modification de la fenêtre graphique principale des données
	 *  et de la fenêtre de commande. Fenêtre de texte */
	public void initWindows() {

		int sizeXlimit = 0;
		int sizeYlimit = 0;

		winCao = new WindowCao(GP.posWinCaoX, GP.posWinCaoY,
				     GP.sizeWinCaoX, GP.sizeWinCaoY, 3, headerCaoMess, 20.0,
				     getCaoWindowFlags(), 2, baseStackWindow);
		winCmd = new WindowBorder(GP.posWinCmdX, GP.posWinCmdY, sizeXlimit, sizeYlimit,
				     3, headerCmdMess, 20.0, BitFlag.WINDOW_MOVABLE_BIT, 2, baseStackWindow);
		winText = new WindowText(GP.posWinTextX, GP.posWinTextY,
				     GP.sizeWinTextX, GP.sizeWinTextY, 20, 3, headerTextMess,
				     25.0,	getTextWindowFlags(), 0, baseStackWindow);
	}

	/**
	 * Initialisation des icones 
	 */
	public void initIcons() {
		// Calcul de la taille des icones ...
		computeSizeIcons(10);

		// Every icon is built with GP.iconSize and baseStackWindow, so computeSizeIcons and
		// chainWindows must run before this point.
		initLanguageIcons();
		initNavigationIcons();
		initInformationIcons();
		initSystemToggleIcons();
		initEditingIcons();
		initFileAndEntityIcons();
		initMechanicalIcons();
		initParameterIcons();
	}
	/**
	 * initLanguageIcons.
	 */
	private void initLanguageIcons() {

		// Each language icon runs command 1001 + language code and uses the language code as its
		// help topic. It starts active only when that code equals langCurent, so at most one flag
		// starts selected.
		Ifr  = createCustomBistableIcon("FR.jpg", 1001,
				groupLang,isSelectedLanguage(0),0);
		Igb  = createCustomBistableIcon("GB.jpg", 1002,
				groupLang,isSelectedLanguage(1),1);
		Ide  = createCustomBistableIcon("DE.jpg", 1003,
				groupLang,isSelectedLanguage(2),2);
		Indl = createCustomBistableIcon("NDL.jpg",1007,
				groupLang,isSelectedLanguage(6),6);
		Iit  = createCustomBistableIcon("IT.jpg", 1005,
				groupLang,isSelectedLanguage(4),4);
		Ies  = createCustomBistableIcon("ES.jpg", 1004,
				groupLang,isSelectedLanguage(3),3);
		Ipt  = createCustomBistableIcon("PT.jpg", 1006,
				groupLang,isSelectedLanguage(5),5);
		Igr  = createCustomBistableIcon("GR.jpg", 1009,
				groupLang,isSelectedLanguage(8),8);
		Iro  = createCustomBistableIcon("RO.jpg", 1010,
				groupLang,isSelectedLanguage(9),9);
		Ipl  = createCustomBistableIcon("PL.jpg", 1008,
				groupLang,isSelectedLanguage(7),7);  
		
		Icz  = createCustomBistableIcon("CZ.jpg", 1011,
				groupLang,isSelectedLanguage(10),10);
		Iua  = createCustomBistableIcon("UA.jpg", 1012,
				groupLang,isSelectedLanguage(11),11);
		Isv  = createCustomBistableIcon("SV.jpg", 1013,
				groupLang,isSelectedLanguage(12),12);
		Ihu  = createCustomBistableIcon("HU.jpg", 1014,
				groupLang,isSelectedLanguage(13),13);
		
	}

	/**
	 * initNavigationIcons.
	 */
	private void initNavigationIcons() {

		Ihome   = createMonostableIcon("HOME.jpg",     2012, homeHelp);
		Iredraw = createMonostableIcon("REDRAW.jpg",   2001, redrawHelp);
		Iall    = createMonostableIcon("ALL.jpg",      2007, allHelp);
		Izoomframe = createBistableIcon("FRAME.jpg",   2005, groupVisu, frameHelp);

		Izoomplus  = createBistableIcon("ZOOMP.jpg",   2003, groupVisu, zoompHelp);
		Izoomless  = createBistableIcon("ZOOML.jpg",   2004, groupVisu, zoomlHelp);
		Izoomwheel = createBistableIcon("ZOOMR.jpg",   2002, groupVisu, zoomwHelp);
		Islide   = createBistableIcon("SLIDE.jpg",     2006, groupVisu, slideHelp);
		Ilasso   = createBistableIcon("LASSO.jpg",     2011, groupVisu, lassoHelp);
		Iblock   = createBistableIcon("BLOCK.jpg",     2014, groupVisu, blockHelp);
		// The arrow selector is the only icon of groupVisu that starts active.
		Isel     = createCustomBistableIcon("ARROW.jpg",   2008, groupVisu, true, arrowHelp);
	}

	/**
	 * initInformationIcons.
	 */
	private void initInformationIcons() {

		// These join groupVisu, the group of the zoom, slide, lasso and block tools.
		Iwho   = createBistableIcon("WHOIS.jpg",  2010, groupVisu, whoisHelp);
		Icoord = createBistableIcon("COORD.jpg",  2009, groupVisu, coordHelp);
	}

	/**
	 * initSystemToggleIcons.
	 */
	private void initSystemToggleIcons() {

		// The sound icon gets the 16384 flag only when sound is enabled; otherwise it is built
		// with 0 like a monostable icon.
		int state = GP.soundEnable ? 16384 : 0;

		Isound = createStateIcon(state, "SOUNDON.jpg", "SOUNDOFF.jpg",3001, isSoundFeedbackActive(), soundonHelp);
		Itime  = createStateIcon(16384, "TIMEON.jpg", "TIMEOFF.jpg",3002, GP.timeOn, timeonHelp);
		
		Ihelp  = createStateIcon(16384, "HELP.jpg",  "NOHELP.jpg", 3004, GP.helpOn, nohelpHelp);
		Istop  = createMonostableIcon("STOP.jpg",    3003, stopHelp);
	}

	/**
	 * initEditingIcons.
	 */
	private void initEditingIcons() {

		// Group 0 with initial states taken from the parameters, so these toggles start as they
		// were saved.
		Iarrow    = createCustomBistableIcon("DIR.jpg",     3010,      0, GP.arrowOn, arrowDrawHelp);
		Iextrem   = createCustomBistableIcon("EXTREM.jpg",  3011,   0, GP.extremOn, extremityHelp);
		IpolyControl = createCustomBistableIcon("POLYCONT.jpg",3014,0, GP.controlPolyOn, controlPolyHelp);
		Igrid     = createCustomBistableIcon("GRID.jpg",2013, 0, GP.gridOn, gridHelp);
	}

	/**
	 * initFileAndEntityIcons.
	 */
	private void initFileAndEntityIcons() {

		IchainEnt = createMonostableIcon("CHAINENTITIES.jpg",3019,chainEntitiesHelp);
		Ireve = createMonostableIcon("BACK.jpg",3012,reverseHelp);
		IgenDxf = createMonostableIcon("DXF.jpg",    5000,     dxfHelp);
		IgenIso = createMonostableIcon("MOCN.jpg",  5001,     isoHelp);
		Iclean = createMonostableIcon("CLEAN.jpg",  3016,      cleanHelp);
		Ierase = createMonostableIcon("BIN.jpg", 3018,    deleteHelp);
		Ibiface = createMonostableIcon("BIFACE.jpg", 3020,    invselHelp);
	}

	/**
	 * initMechanicalIcons.
	 */
	private void initMechanicalIcons() {

		Imoy = createMonostableIcon("ALESAGE.jpg", 4005,  moyeuHelp);
		Ipignon         = createMonostableIcon("PIGNON.jpg",     4000,   engHelp);
		Icouronne       = createMonostableIcon("ROUEINT.jpg",     4001,     courHelp);
		IroueChaine     = createMonostableIcon("CHAIN.jpg",       4002, chainHelp);
		IfixCouronne    = createMonostableIcon("FIXCOUR.jpg",   4006,fixCourHelp);
		IpignonCage     = createMonostableIcon("PIGNCAGE.jpg", 4003,  pignCageHelp);
		IroueCage       = createMonostableIcon("ROUECAGE.jpg",   4004,    roueCageHelp);
		ICrem           = createMonostableIcon("CREM.jpg",   4007,    cremHelp);
		ICan = createMonostableIcon("CAN.jpg", 4008, canHelp);
	}

	/**
	 * initParameterIcons.
	 */
	private void initParameterIcons() {

		IParam = createMonostableIcon("CONFIG.jpg",  3017, paramHelp);
		IInfo  = createMonostableIcon("AUTHOR.jpg",   3030,  infoHelp);
	}
	/**
	 * Calcul de la dimension des icones (à la règle et au rapporteur :o)
	 * 
	 * @param nl Nb lignes de boutons.
	 */
	public void computeSizeIcons(int nl) {

		// Available height = window height minus text window height, command window top and four
		// border widths. The icon size shrinks from GP.iconSize (the saved size in SELF mode, 50
		// otherwise) until nl rows of size*1.1 fit, but never below 15. Example: sy=440, nl=10
		// stops at 40, because 40*1.1*10 = 440 is not less than 440. If even 15 does not fit, 15
		// is kept anyway.
		int ti = GP.iconSize; // Taille initiale
		int sy = GP.sizeWinY - winText.sizeWinY - winCmd.posY
			 - 4 * winCmd.dx;

		while ((sy < (ti * 1.1F) * nl) && (ti > 15)) {
			ti--;
		}
		// The loop never raises ti above 50, so the cap only matters if the start value changes.
		GP.iconSize = Math.min(ti, 50);
	}
	/**
	 * Insertion des icones
	 */
	public void insertIcons() {

		// Langues
		winCmd.addIcon(Ifr, 7, 0);
		winCmd.addIcon(Igb, 7, 1);
		winCmd.addIcon(Ide, 7, 2);
		winCmd.addIcon(Indl,7, 3);
		winCmd.addIcon(Iit, 7, 4);

		winCmd.addIcon(Ies, 8, 0);
		winCmd.addIcon(Ipt, 8, 1);
		winCmd.addIcon(Igr, 8, 2);
		winCmd.addIcon(Iro, 8, 3);
		winCmd.addIcon(Ipl, 8, 4);

		winCmd.addIcon(Icz, 9, 0);
		winCmd.addIcon(Iua, 9, 1);
		winCmd.addIcon(Isv, 9, 2);
		winCmd.addIcon(Ihu, 9, 3);

		winCmd.addIcon(Islide, 0, 0);
		winCmd.addIcon(Izoomframe, 0, 1);
		winCmd.addIcon(Izoomplus, 0, 2);
		winCmd.addIcon(Izoomless, 0, 3);
		winCmd.addIcon(Izoomwheel, 0, 4);
		winCmd.addIcon(Isel, 0, 5);

		winCmd.addIcon(Ilasso, 1, 5);
		winCmd.addIcon(Iblock, 2, 5);
		
		winCmd.addIcon(Ihome, 1, 0);
		winCmd.addIcon(Iwho, 1, 3);
		winCmd.addIcon(Icoord, 1, 2);
		
		winCmd.addIcon(Iredraw, 1, 1);
		winCmd.addIcon(Iall, 1, 4);
		
		winCmd.addIcon(Iextrem, 3, 0);
		winCmd.addIcon(IpolyControl, 3, 1);
		winCmd.addIcon(Iarrow, 3, 2);
		winCmd.addIcon(Igrid, 3, 4);

		winCmd.addIcon(Iclean, 2, 2);
		winCmd.addIcon(Ierase, 2, 3);
		winCmd.addIcon(Ibiface, 2, 4);

		winCmd.addIcon(Isound, 4, 0);
		winCmd.addIcon(Itime, 4, 1);
		winCmd.addIcon(Ihelp, 3, 3);
		winCmd.addIcon(IParam, 4, 2);
		winCmd.addIcon(Istop, 6, 5);

		winCmd.addIcon(IchainEnt, 2, 0);
		winCmd.addIcon(Ireve, 2, 1);

		// Mecaniques

		winCmd.addIcon(Ipignon, 5, 0);
		winCmd.addIcon(Icouronne, 5, 1);
		winCmd.addIcon(IroueChaine, 5, 2);
		winCmd.addIcon(IfixCouronne, 5, 3);
		winCmd.addIcon(IpignonCage, 6, 0);
		winCmd.addIcon(IroueCage, 6, 1);
		winCmd.addIcon(ICrem, 6, 2);
		winCmd.addIcon(Imoy, 6, 3);
		winCmd.addIcon(ICan, 5, 4);

		winCmd.addIcon(IgenDxf, 4, 3);
		winCmd.addIcon(IgenIso, 4, 4);

		
		winCmd.addIcon(IInfo, 3, 5);
	}
	/**
	 * enchaînement des fenetres
	 */
	public void chainWindows() {

		// winCao and winText are linked as brothers of winCmd, which then heads the stack.
		winCmd.addBrother(winCao);
		winCmd.addBrother(winText);
		baseStackWindow = winCmd;
	}

	/**
	 * Adjust Size Windows.
	 */
	public void adjustSizeWindows() {
		int xLeft,xRight, yUp,yDown;

		// Application mode (2) keeps the window sizes and positions from the parameters. Every
		// other mode recomputes the layout from the screen size.
		if (GP.screenMode != 2) {

			// On réajuste les tailles et positions des fenetres
			yDown = 130;
			xLeft = 10;
			xRight = 10;
			yUp = 10;

        	winCao.posXInit = xLeft;
        	winCao.posYInit = yUp;

        	winText.initSizeWinX = GP.sizeWinX - xLeft - xRight;
        	winText.initSizeWinY = yDown;

        	// Example: sizeWinX=1600 with a 300 wide command window gives Cao 1280 wide. The text
        	// window spans 1580, and the command window starts at x=1300, so its right edge lands
        	// exactly on sizeWinX.
        	winCao.initSizeWinX = GP.sizeWinX - xLeft - xRight - winCmd.initSizeWinX;
        	// The 30 is a 10 top margin, a 10 gap above the text window and a 10 bottom margin.
        	// Example: sizeWinY=900 gives a Cao height of 740 and a text window from y=760 to 890.
        	winCao.initSizeWinY = GP.sizeWinY - 30 - yDown;

        	winText.posXInit = xLeft;
        	winText.posYInit = 20 + winCao.initSizeWinY;

        	winCmd.posXInit = 20 + winCao.initSizeWinX;
        	winCmd.posYInit = 10;

        	// Application des valeurs initiales
        	winCao.factorySet();
        	winCmd.factorySet();
        	winText.factorySet();

        }
	}

	/**
	 * Initialisations diverses.
	 */
	public void initMiscellaneous() {
		imageMode(CORNER);
		// Keeps the main Processing graphics as the reference screen.
		screen = g;
		winCao.setAttribute(BitFlag.WINDOW_ORTHOBASIS_BIT);
		winCao.setOrigCenter();
		// The stack head is taken from winCmd again after the Cao window attributes are set.
		baseStackWindow = winCmd.setBaseStackWindow();

		backGroundImage = loadBackGround(GP.wallpaper);	
		
		// Drawn right after loading, so the wallpaper must be set before this call.
		drawBackGround();
		
		initSounds();
		initPolice(GP.font); // Police par défaut

	}
	
	/**
	 * Définition de la dimension de la fenetre à l'initialisation du programme.
	 */
	public void settings() {
		// Processing calls settings() before setup(), and size()/fullScreen() may only be called
		// here. The parameters must be loaded first because the screen mode and sizes come from
		// them.
		GP = new GeneralParameter("global.ini");
		GP.loadParameters();
	
		// Définition de la taille des fenêtres ...
		// ----------------------------------------
		switch (GP.screenMode) {

			case 0 -> {
		        // Mode fenêtré : 85 % de l'écran
		        Dimension D = Toolkit.getDefaultToolkit().getScreenSize();
		        // Windowed mode takes 85 % of each screen dimension, truncated to int, e.g.
		        // 1920x1080 gives 1632x918.
		        double w =  0.85f *D.getWidth();
		        double h =  0.85f*D.getHeight();
		        GP.sizeWinX = (int) w;
		        GP.sizeWinY = (int) h;
		        size(GP.sizeWinX, GP.sizeWinY);
			}
			
			case 1 -> {
		        // Mode plein écran
		        // La valeur écran de la fenêtre s'ajuste à l'écran ..
		        fullScreen();
		        // The display size is stored so the later layout uses the real full-screen
		        // dimensions.
		        GP.sizeWinX=displayWidth;
		        GP.sizeWinY=displayHeight;
			}
			case 2 -> 	
				 // Mode application
				 size(GP.sizeWinX, GP.sizeWinY);
			// Any other mode calls neither size() nor fullScreen(), so the sketch keeps
			// Processing's default size while GP keeps its loaded sizes.
			default -> {
			}
		}
		
        // Initialisation de la variable langue depuis les paramètres
        langCurent = GP.lang;

	}

	/**
	 * setup.
	 */
    public void setup() {
        // setup only prepares the frame; all windows, icons and data are built on the first draw()
        // call.
        disableClosing();
        setWindowTitle();
    }

    /**
     * setWindowTitle.
     */
    public void setWindowTitle() {
        surface.setTitle(this.getClass().getName()+" v"+ GP.version + " ["+GP.auteur+"]");

        PImage icon = null;
        try {
        	icon = loadImage(dataPath(this.getClass().getName() + ".jpg"));
        } catch (Exception e) {
        	baseStackWindow.sendLine(addTime("$4"+getMessage(errorCreatingFileMess)+ "$0 " + dataPath(this.getClass().getName() + ".jpg")));
        	e.printStackTrace();
        } 
        // Without a loaded image the frame keeps its default icon.
        if (icon != null) {
        	surface.setIcon(icon);
        } 
    }

    /**
     * Initialization
     */
    public void initializeAll() {
    	GP.writeParameters();

    	initKeyboard();

    	initWindows();
    	// chainWindows makes winCmd the base stack window before initIcons, which hands
    	// baseStackWindow to every icon. On the first run it is still null when initWindows runs.
    	chainWindows();
    	initIcons();
    	insertIcons();
    	adjustSizeWindows();
    	initMiscellaneous();
    	loadDatas();
    	
    	createCursors();
    	// The toggles saved in global.ini are applied as their commands do.
    	for (int n : new int[] {3010, 3011, 3014, 2013}) commandTreatment(new Command(n, null, 0, 0));
    	
    	emptyCommand();
    }
	
    /**
     * Première boucle d'initialisation.
     */
    public void firstLoop() {
    	// Runs once: the flag is cleared after the first full draw, whatever verify returns.
    	initializeAll();  
    	
    	// --- Dessin initial de fenêtres de base ---
    	baseStackWindow.drawAll();
    	// -- Fin --
    	firstComputerLoop = false;
    	// When verify fails, commands are never executed, but stopAndClose is still checked every
    	// frame.
    	modeFin =  !verify();
    }
	/**
	 * draw.
	 */
	public void draw() {

		// draw() is the per-frame Processing loop; only its first call initialises.
		if (firstComputerLoop) {
			firstLoop();
		}
		// Once stopAndClose returns true, no further command is processed.
		if (!stopAndClose(GP.endImage, GP.endSound)) {
			if (!modeFin) {
				executeCommand(mouseX,mouseY, mouseButton);
			}
		}
	}

	HelpWindow iconHelpWindow=null;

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
				// being set on the new one, or when no object is pointed, so at most one object
				// carries it.
				ObjectSelected.resetAttribute(BitFlag.OBJECT_SELECTED_BIT);
			}
			win.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
			ObjectSelected=win;
		}
		else {
			if (ObjectSelected!=null) ObjectSelected.resetAttribute(BitFlag.OBJECT_SELECTED_BIT);
			ObjectSelected=null;
		}
		if (ObjectSelected!=null) {
			ObjectSelected.actionOnMousePressed(mousePointed);
		}
	}

	public void mouseReleased() {
		if (!KBM.mouseEnable || modeFin) return;
		if (iconHelpWindow!=null) iconHelpWindow=iconHelpWindow.erase();
		// Dispatched before mousePointed is updated, so the handlers can time the press.
		if (ObjectSelected!=null)  ObjectSelected.actionOnMouseReleased(mouseX,mouseY);
		mousePointed.set(mouseX,mouseY,mouseButton);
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
			readCharacteristics(dataPath("config/gears.ini"));
		}
		public void finalize(boolean prep) {

			writeCharacteristics(dataPath("config/gears.ini"),prep);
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
				p.println("DM="+String.format(Locale.US,"%g",dm)+"// hub's bore (diameter)");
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
				zr=abs(intValue(or[1],10));
			else if (or[0].equals("ZP"))
				zp=abs(intValue(or[1],10));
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
	int coloredgeMire=3;
	int colorFrame=20;
	int colorCharEdited=21;
	int colorNoMatch=22;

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
    Palette GlobalPaletteColor = new Palette(paletteBase);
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
		int r=(color &0xFE0000)>>1;
		int g=(color &0XFE00)>>1;
		int b=(color &0XFF)>>1;
		return (color & 0XFF000000) | r | g | b;
	}
	public int opVideo(int color) {
		// Inverts red, green and blue and keeps alpha. Example: 0xFF336699 becomes 0xFFCC9966.
		return (~color & 0x00FFFFFF) | (color & 0xFF000000);
	}


    /**
     * Clears the alpha byte, keeping RGB, so the color becomes fully transparent.
     */
    public int setTransparency(int C){return(C & 0x00FFFFFF);}
    public int setOpaque(int C){ return(C | 0xFF000000);}


/**
 * amt is not clamped: 0 gives c1 and 1 gives c2. Example: red 0 to 255 at 0.5 gives 127.5, which
 * rounds to 128.
 */
public int lerpColor(int c1, int c2, double amt) {
return color(
    Math.round(intRed(c1) + (intRed(c2) - intRed(c1)) * amt),
    Math.round(intGreen(c1) + (intGreen(c2) - intGreen(c1)) * amt),
    Math.round(intBlue(c1) + (intBlue(c2) - intBlue(c1)) * amt),
    Math.round(intAlpha(c1) + (intAlpha(c2) - intAlpha(c1)) * amt)
);
 }
 /**
  * Each channel is clamped separately and alpha is kept, so 250 + 10 gives 255 and 5 - 10 gives 0.
  */
 public int adjustBrightness(int C, int amount) {
return color(
    constrain(intRed(C) + amount, 0, 255),
    constrain(intGreen(C) + amount, 0, 255),
    constrain(intBlue(C) + amount, 0, 255),
    intAlpha(C)
);
 }
 /**
  * Only the low 8 bits of a survive the shift to the top byte, so a should lie in 0..255.
  */
 public int setintAlpha(int C, int a) {
return ((a << 24) | (C & 0x00FFFFFF));
}
/**
 * Returns hue in [0,360) and saturation and brightness in 0..100. Example: pure red gives {0, 100,
 * 100}; gray (delta 0) gives hue 0 and saturation 0.
 */
public double[] rgbToHsb(int C) {
double r = intRed(C) / 255.0f;
double g = intGreen(C) / 255.0f;
double b = intBlue(C) / 255.0f;

double cmax = Math.max(r, Math.max(g, b));
double cmin = Math.min(r, Math.min(g, b));
double delta = cmax - cmin;

double h = 0;
if (delta == 0) h = 0;
else if (cmax == r) h = 60 * (((g - b) / delta) % 6);
else if (cmax == g) h = 60 * (((b - r) / delta) + 2);
else h = 60 * (((r - g) / delta) + 4);

if (h < 0) h += 360;

double s = cmax == 0 ? 0 : (delta / cmax) * 100;
double br = cmax * 100;

return new double[]{h, s, br};
}
 /**
  * Takes the ranges rgbToHsb returns. h = 360 falls into the last branch with x = 0 and gives red,
  * the same as h = 0. Example: (120,100,100) gives c = 1, x = 0, so (0,255,0).
  */
 public int hsbToRgb(double h, double s, double b) {
h = constrain(h, 0, 360);
s = constrain(s, 0, 100) / 100;
b = constrain(b, 0, 100) / 100;

double c = b * s;
double x = c * (1 - Math.abs((h / 60) % 2 - 1));
double m = b - c;

double r = 0, g = 0;
double bl = 0;

if (h < 60) {r = c; g = x;}
else if (h < 120) {r = x; g = c;}
else if (h < 180) {g = c; bl = x;}
else if (h < 240) {g = x; bl = c;}
else if (h < 300) {r = x; bl = c;}
else {r = c; bl = x;}

return color(
    Math.round((r + m) * 255),
    Math.round((g + m) * 255),
    Math.round((bl + m) * 255)
);
}
  public boolean isOpaque(int C) {
if(intAlpha(C)==255)return(true);
else return(false);
}
  public boolean isTransparent(int C) {
if(intAlpha(C)==0)return(true);
else return(false);
}


  public int grayscale(int C) {
// The weights add up to 1, so white stays 255 and black stays 0; alpha is kept.
int gray = Math.round(0.299f * intRed(C) + 0.587f * intGreen(C) + 0.114f * intBlue(C));
return color(gray, gray, gray, intAlpha(C));
}
 public double constrain(double x,double min, double max){
   if(x<min)return(min);
   if(x>max)return(max);
   return(x);
 }

//==========================  All commands

    static final int cmdBase=2000;

// view and selection commands

    static final int cmdRedraw=cmdBase+1;
    static final int cmdZoom=cmdBase+2;
    static final int cmdZoomP=cmdBase+3;
    static final int cmdZoomL=cmdBase+4;
    static final int cmdZoomW=cmdBase+5;
    /**
     * Zoom-all is +7 and slide is +6; the switch relies on these exact values.
     */
    static final int cmdZoomA=cmdBase+7;
    static final int cmdSlide=cmdBase+6;

    static final int cmdSelect=cmdBase+8;
    static final int cmdCoord=cmdBase+9;
    static final int cmdWhoIs=cmdBase+10;

    static final int cmdLasso=cmdBase+11;


    static final int cmdHome=cmdBase+12;
  
    static final int cmdSetGrid=cmdBase+13;
  
    static final int cmdBlock=cmdBase+14;
  
//=========================   languages command
  
  static int cmdLang=cmdBase-1000;

  static final int cmdFr=cmdLang+1;
  static final int cmdGb=cmdLang+2;
  static final int cmdDe=cmdLang+3;
  static final int cmdEs=cmdLang+4;
  static final int cmdIt=cmdLang+5;
  static final int cmdPt=cmdLang+6;
  static final int cmdNdl=cmdLang+7;
  static final int cmdPl=cmdLang+8;
  static final int cmdGr=cmdLang+9;
  static final int cmdRo=cmdLang+10;
  static final int cmdCz=cmdLang+11;
  static final int cmdUa=cmdLang+12;
  static final int cmdSv=cmdLang+13;
  static final int cmdHu=cmdLang+14;



// miscellaneous

    static int miscellaneousCmd=cmdBase+1000;

    static final int cmdSound=miscellaneousCmd+1;
    static final int cmdTime=miscellaneousCmd+2;
    static final int cmdStop=miscellaneousCmd+3;
    static final int cmdHelp=miscellaneousCmd+4;

// general command
    static final int cmdEngr=cmdBase+2000;
    static final int cmdCour=cmdEngr +1;
    static final int cmdChain=cmdEngr +2;
    static final int cmdPignCage=cmdEngr +3;
    static final int cmdRoueCage=cmdEngr +4;
    static final int cmdMoy=cmdEngr +5; 
    static final int cmdFixCour=cmdEngr +6;
    static final int cmdCrem=cmdEngr +7;
    static final int cmdCan=cmdEngr +8;


// saving command
 
    static final int cmdGenDxf=cmdBase+3000;
    static final int cmdGenIso=cmdGenDxf+1;


//  arrows

    static final int cmdSetArrow=3010;
    static final int cmdSetExtremity=cmdSetArrow+1;
    static final int cmdReversePreOp=cmdSetArrow+2;
    static final int cmdReverse=cmdSetArrow+3;
    static final int cmdSetControlPoly=cmdSetArrow+4;
    static final int cmdChainEntities=cmdSetArrow+5;
    static final int cmdClean=cmdSetArrow+6;
    static final int cmdParam=cmdSetArrow+7;  
    static final int cmdErase=cmdSetArrow+8;
    static final int cmdChainEntitiesPreop=cmdSetArrow+9;

    static final int cmdInvsel=cmdSetArrow+10;

static final int cmdInfo=cmdSetArrow+20;


// acceptation/ rejection  dialog

    static final int cmdAcceptDialog=cmdBase+4000;
    static final int cmdRejectDialog=cmdAcceptDialog+1;

    class Command {
        Command prev=null;
        Command next=null;
        int numCommand=0;
        Icon iconCommand=null;
        double px=0;
        double py=0;

        // contructor
        Command(int n, Icon W, double x, double y) {
            prev=null;
            next=null;
            numCommand=n;
            iconCommand=W;
            px=x;
            py=y;
        }

        /**
         * Appends at the tail by walking the chain, so adding costs one step per queued command.
         */
        public void addCommand(Command c) {
            if (next==null) {
                next=c;
                c.next=null;
                c.prev=this;
            } else {
                next.addCommand(c);
            }
        }

        public int removeLastCommand() {
            if (next!=null) {
                return (next.removeLastCommand());
            } else {
                if (prev!=null) {
                    prev.next=null;
                    prev=null;
                }
                return(numCommand);
            }
        }

        /**
         * Unlinks this node wherever it sits; when it is the head, stackCommand moves to the next
         * node so the list stays reachable.
         */
        public int suicide() {
            Command prec,suiv;

            prec=prev;
            suiv=next;
            prev=null;
            next=null;
            if (prec==null) {
                stackCommand=suiv;
                if(suiv!=null)suiv.prev=null;
            } else {
                prec.next=suiv;
                if (suiv!=null) suiv.prev=prec;
            }
            return (numCommand);
        }
        public Command lastCommand() {
            if (next!=null) return(next.lastCommand());
            else return(this);
        }
        public int getNumCmd() {
            return(numCommand);
        }
        public double getPx() {
            return(px);
        }
        public double getPy() {
            return(py);
        }
    }

    public void addCommandGlobal(int n, Icon W, double x, double y) {
        Command C;
        C=new Command(n, W, x, y);
        C.next=null;
        C.prev=null;
        if (stackCommand==null) stackCommand=C;
        else {
            stackCommand.addCommand(C);
        }
    }

    public void removeCommandGlobal() {
        // A lone head must be cleared here because removeLastCommand on a node with no prev
        // detaches nothing. Requires a non-empty stack.
        if (stackCommand.next==null) {
            stackCommand=null;
        } else {
            stackCommand.removeLastCommand();
        }
    }
  
    public void emptyCommand() {
        while (stackCommand!=null) removeCommandGlobal();

        resetAttributeBackground();
    }

    public void resetAttributeBackground(){
        if(baseStackWindow!=null)baseStackWindow.drawAll();
    }

    //==========================================================
    //
    //
    //           HELP  management
    //
    //
    //=======================================================

    int curentTime=millis();
    int timeBeginDelay=millis();
    int delayMiniHelp=1000; // delay in ms
    /**
     * Also in ms; help appears between delayMiniHelp and this limit.
     */
    int delayMaxiHelp=4000;


    int lastCommandTime=millis();
    int mouseXSto=0;
    int mouseYSto=0;
    boolean stayMouseInPosition=false;

    ObjectGraph objectGraphPointed=null;

    public void help(int t, int xMouse, int yMouse,int buttonMouse) {
        // Help is only shown when no command is pending; pending commands erase it while still
        // tracking the mouse.
        if (stackCommand!=null) {
            if(iconHelpWindow!=null)iconHelpWindow=iconHelpWindow.erase();
            mouseXSto=xMouse;
            mouseYSto=yMouse;
            return;
        }
        // Any mouse movement restarts the delay, so help needs the pointer to stay still for
        // delayMiniHelp ms. It disappears after delayMaxiHelp ms, e.g. from 1000 to 4000 ms after
        // the pointer stops.
        stayMouseInPosition=xMouse==mouseXSto && yMouse==mouseYSto;
        mouseXSto=xMouse;
        mouseYSto=yMouse;   
        if (!stayMouseInPosition) {
            if (iconHelpWindow!=null)iconHelpWindow=iconHelpWindow.erase();
            timeBeginDelay=t;
            return;
        }
        if (curentTime-timeBeginDelay>delayMaxiHelp)  {
            if(iconHelpWindow!=null)iconHelpWindow=iconHelpWindow.erase();
            return;
        }
        // The null test keeps the help window from being rebuilt on every call during the display
        // period.
        if ((curentTime-timeBeginDelay>delayMiniHelp) && (curentTime-timeBeginDelay<delayMaxiHelp) && iconHelpWindow==null) {
            ObjectGraph obj=null;
            // No button: hover help only looks, so a dialog under the pointer keeps its caret.
            obj=baseStackWindow.getWinPointed(xMouse,yMouse,0);

             // type 2: icon
             if(obj!=null && obj.type==ObjType.iconType){
                // The help window is centred on the icon, with half the icon height as its size
                // argument.
                iconHelpWindow=new HelpWindow(((Icon)obj).posX+((Icon)obj).getAbsoluteXPosition()+((Icon)obj).sizeWinX/2,((Icon)obj).posY+((Icon)obj).getAbsoluteYPosition()+((Icon)obj).sizeWinY/2,((Icon)obj).sizeWinY/2,((Icon)obj).numHelp);
            }
        }
    }

    public void executeCommand(int xMouse, int yMouse, int buttonMouse) {
    
        curentTime=millis();

        if (GP.helpOn) help(curentTime, xMouse, yMouse,buttonMouse);
    
    
        if (stackCommand!=null) {
            lastCommandTime=curentTime;
            objectGraphPointed=null;
            Command C=stackCommand.lastCommand();
            if(C!=null){
                commandTreatment(C);
                // The command is handled before it is unlinked, so any command queued during
                // handling (as -3012 and -3019 do) is linked after it and survives to run on the
                // next call; this makes the stack last in, first out.
                C.suicide();
            }
        }
    }

    public void commandTreatment(Command C) {
        String fileName;
        Parameters param;
        boolean redrawIcon=true;

        // The cases use literal numbers rather than the constants above, so renumbering a constant
        // needs the matching case changed too. A negative code generally ends or resets what the
        // positive code started; for the toggles both signs run the same code.
        switch(C.getNumCmd()) {
            case -2011: // lasso conclusion
            // Closing the lasso copies the frame into cursFrameSto, which must already exist, then
            // drops cursFrame so a new frame can start.
            if (cursFrame!=null) {
                cursFrame.end(C.px,C.py);
                cursFrameSto.copy(cursFrame);
                cursFrame=null;
            }
            resetActionState(128);
            break;
        case -2014: // frame block
            resetActionState(256);
            break;
      
            case cmdZoomA:
                winCao.zoomAll();
                winCao.drawInside();
                break;
      
            case -2009: // coordinate conclusion
                resetActionState(64);
                break;
            case -2010: // who is conclusion
                resetActionState(32);
                break;
      
            case -2005: // zoom frame
                if (cursFrame!=null) {
                    cursFrame.end(C.px,C.py);
                    cursFrameSto.copy(cursFrame);
                    cursFrame=null;
                }
                resetActionState(8);
                break;
            case -2006: // slide conclusion
                resetActionState(16);
                break;
            case 3003: // stop
                stopCmd();
                break;
            case -3004:
            case 3004:
                // Attribute 8192 on a toggle icon holds its on/off state; the matching GP flag
                // copies it.
                GP.helpOn=Ihelp.getAttribute(BitFlag.ICON_PRESSED_BIT);
                break;
            case -3002:
            case 3002:
                GP.timeOn=Itime.getAttribute(BitFlag.ICON_PRESSED_BIT);
                break;
            // Sound stays off when soundEnable is false, whatever the icon state, and turning it
            // off stops every sound currently playing.
            case -3001:
            case 3001:
                GP.soundOn=Isound.getAttribute(BitFlag.ICON_PRESSED_BIT) && GP.soundEnable;
                if (!GP.soundOn)stopAllPlay();
                break;
            case 3014:
            case -3014:
                GP.controlPolyOn=IpolyControl.getAttribute(BitFlag.ICON_PRESSED_BIT);
                if(baseStackWindow!=null ) {
                    if(GP.controlPolyOn)baseStackWindow.setAttributeChain(BitFlag.CONTROL_POLY_FLAG);
                    else baseStackWindow.resetAttributeChain(BitFlag.CONTROL_POLY_FLAG);
                }
                break;
            case cmdReverse:
                if (baseStackWindow!=null && confirmationBox(getMessage(confreverseMess))) {
                    baseStackWindow.flipComponent();
                    redrawGraphicSpace();
                }
                break;
            // Turns arrows on and redraws first, then queues cmdReverse so the confirmation and
            // flip run on a later executeCommand with the arrows visible.
            case -3012:
                GP.arrowOn=true;
                Iarrow.setAttributeSelfOnly(BitFlag.ICON_PRESSED_BIT);
                baseStackWindow.setAttributeChain(BitFlag.ARROW_FLAG);
                redrawGraphicSpace();
                addCommandGlobal(cmdReverse,null,mouseX,mouseY);
                break;
            case cmdChainEntities:
                baseStackWindow.chainEntities();
                redrawGraphicSpace();
                break;

            case 3011:
            case -3011:
                GP.extremOn=Iextrem.getAttribute(BitFlag.ICON_PRESSED_BIT);
                if (baseStackWindow!=null) {
                    if (GP.extremOn)baseStackWindow.setAttributeChain(BitFlag.EXTREMITY_FLAG);
                    else baseStackWindow.resetAttributeChain(BitFlag.EXTREMITY_FLAG);
                }
                break;

            case 3010:
            case -3010:
                GP.arrowOn=Iarrow.getAttribute(BitFlag.ICON_PRESSED_BIT);
                if (baseStackWindow!=null) {
                    if (GP.arrowOn)baseStackWindow.setAttributeChain(BitFlag.ARROW_FLAG);
                    else baseStackWindow.resetAttributeChain(BitFlag.ARROW_FLAG);
                }
                break;


            case -2013:
            case 2013: // show grid
                GP.gridOn=Igrid.getAttribute(BitFlag.ICON_PRESSED_BIT);
                if (baseStackWindow!=null) {
                    if (GP.gridOn)baseStackWindow.setAttributeChain(BitFlag.GRID_FLAG);
                    else baseStackWindow.resetAttributeChain(BitFlag.GRID_FLAG);
                }
                break;
            case -3016:
                if (baseStackWindow!=null &&confirmationBox(getMessage(confDeleteMess))) {
                    baseStackWindow.delAllElem();
                    redrawGraphicSpace();
                }
                break;

            // Same pattern as -3012, but the queued follow-up is cmdChainEntities.
            case -3019:
                GP.arrowOn=true;
                Iarrow.setAttributeSelfOnly(BitFlag.ICON_PRESSED_BIT);
                baseStackWindow.setAttributeChain(BitFlag.ARROW_FLAG);
                redrawGraphicSpace();
                addCommandGlobal(cmdChainEntities,null,mouseX,mouseY);

                break;

            case -3020:
                if (baseStackWindow!=null) {
                    baseStackWindow.invComponent();
                    redrawGraphicSpace();
                }
            break;

            case -3018:
                if (baseStackWindow!=null && confirmationBox(getMessage(confdelselectedMess))) {
                    baseStackWindow.killComponent();
                    redrawGraphicSpace();
                }
                break;


            // Mouse and keyboard are disabled while the file chooser is open and turned back on
            // afterwards. An empty name skips writing; fileName must not be null.
            case -5001:
                KBM.mouseEnable=false;
                KBM.keyboardEnable=false;
                fileName=chooseFile(getMessage(isoFileDescMess),new String[] {"cnc","CNC"},getMessage(isoFileMess));
                KBM.mouseEnable=true;
                KBM.keyboardEnable=true;

                if (!fileName.isEmpty()) {
                    // Machine parameters are read again from cnc.ini for each ISO export.
                    param=new Parameters("cnc.ini");
                    param.loadParameters();
                    if (baseStackWindow.isoWrite(fileName,param)) {
                        baseStackWindow.sendLine(addTime("$0"+getMessage(isoFileGeneratedMess)+fileName));
                    } else {
                        baseStackWindow.sendLine(addTime("$4"+getMessage(errorCreatingFileMess)+"$0"+fileName));
                    }
                }
                break;
            // Same flow as -5001, but for DXF; no parameter file is read.
            case -5000:
                KBM.mouseEnable=false;
                KBM.keyboardEnable=false;
                fileName=chooseFile(getMessage(dxfFileDescMess),new String[] {"dxf","DXF"},getMessage(dxfFileMess));
                KBM.mouseEnable=true;
                KBM.keyboardEnable=true;

                if (!fileName.isEmpty()) {
                    if (baseStackWindow.dxfWrite(fileName)) {
                        baseStackWindow.sendLine(addTime("$0"+getMessage(dxfFileGeneratedMess)+fileName));
                    } else {
                        baseStackWindow.sendLine(addTime("$4"+getMessage(errorCreatingFileMess)+"$0"+fileName));
                    }
                }
                break;

            case 2014: // frame block
                setActionState(256);
                break;
            case 2001: // redraw
                winText.emptyBuffer();
                normalLight();
                redrawGraphicSpace();
                redrawIcon=false;
                break;
          
            case 2008: // selection
                resetActionStateAll();
                break;
            case 2003: 
                setActionState(2);
                break;

            case 2004: // label cursor for position on CAO
                setActionState(4);
                break;
            case 2002: // zoom by pointer
                setActionState(1);
                break;
            case 2011: // lasso 
                // The frame starts at the command position and is closed by -2011.
                cursFrame=new FrameCursor(C.px,C.py);
                setActionState(128);
                break;
            case 2005: // zoom by frame  
                cursFrame=new FrameCursor(C.px,C.py);
                setActionState(8);
                break;
            case 2006: // slide
                setActionState(16);
                break;
            case 2009: // position to coordinate
                setActionState(64);
                break;
            case 2010: // who is ?
                setActionState(32);
                break;
            case 2012: // home; to home position
                factoryAllSet();
                // The icons are back in their initial states: the tool mode and the flags follow them.
                resetActionStateAll();
                for (int n : new int[] {3001, 3002, 3004, 3010, 3011, 3014, 2013}) commandTreatment(new Command(n, null, 0, 0));
                redrawGraphicSpace();
                redrawIcon=false;
                break;
            case 1001:
                language(langFR);
                break;
            case 1002:
                language(langGB);
                break;
            case 1003:
                language(langDE);
                break;
            case 1004:
                language(langES);
                break;
            case 1005:
                language(langIT);
                break;
            case 1006:
                language(langPT);
                break;
            case 1007:
                language(langNDL);
                break;
            case 1008:
                language(langPL);
                break;
            case 1009:
                language(langGR);
                break;
            case 1010:
                language(langRO);
                break;
            case 1011:
                language(langCZ);
                break;
            case 1012:
                language(langUA);
                break;
            case 1013:
                language(langSV);
                break;
            case 1014:
                language(langHU);
                break;
            case -6001:
                closeDialog(false);
                break;
            case -6000:
                closeDialog(true);
                break;

            case -4000: // external gear
                createDialogDentExt(GP);
                break;
            case -4001: // internal gear
                createDialogDentInt(GP);
            break;
            case -4002: // chain
                createDialogChain(GP);
                break;
            case -4003: // pinion - cage
                createDialogPignCage(GP);
            break;
            case -4004: // wheel - cage
                createDialogDentCage(GP);
            break; 
            case -4005: // hub
                createDialogHub(GP);
                break;
            case -4006: // crown fixing
                createDialogFixCour(GP);
            break;
            case -4007: // rack
                createDialogCrem(GP);
            break;
            case -4008: // groove
                createDialogCanelure(GP);
                break;

        case -3017:
                createDialogParameter(GP);
                break;

        case -3030:
            infoCmd();
            break;


        }   // end switch
        // The redraw and home cases clear redrawIcon, so the icon group is not redrawn for them.
        if (redrawIcon && C.iconCommand!=null) C.iconCommand.afficheIconGroup();
    }

class DialogParameter { 

WindowDialog W=null;
Parameters p=null;
int cursSto=0;

 DialogParameter(Parameters param) { 
    p=param;
    // denom, contents, units, match, len and bib must each hold nine entries in the same field
    // order; the sixth label joins two messages with a newline.
    String[] denom= {getMessage(xapprochMess),getMessage(yapprochMess),getMessage(speedMess),getMessage(powerMess),getMessage(precisionMess),getMessage(cutMess)+"\n"+getMessage(millMess),getMessage(maxspeedMess),getMessage(workzMess),getMessage(noworkzMess)};
    // A two-character value, matching field width 2 in len.
    String cncModel="X ";
    switch(p.Machine) {
        case 1:cncModel=" X";
            break;
    }
    // Locale.US forces a decimal point whatever the default locale. Precision is only clamped for
    // display, to 0.005..0.100, and p.Precision keeps its value.
    String[] contents= { String.format(Locale.US,"%6.3f",p.Xapproch),String.format(Locale.US,"%6.3f",p.Yapproch),String.format(Locale.US,"%5d",p.Speed),String.format(Locale.US,"%3d",p.LaserPower),
        String.format(Locale.US,"%6.3f",constrain(p.Precision,0.005,0.100)),
        cncModel,
        String.format(Locale.US,"%4d",p.MaxSpindle),
        String.format(Locale.US,"%6.3f",p.Engagement),
        String.format(Locale.US,"%6.3f",p.Degagement)
    };
    String[] units= {"mm","mm","mm/s [0..10000]","% [0..100]","mm [0.1,0.005]","","rpm","mm (<0 !)","mm (>0 !)"   };
    int[] match= {2,2,9,9,4,11,9,2,2 };
    int[] len= {7,7,5,3,5,2,4,7,7};
    String[] bib= {"","","","","","","","",""};

    int[] sortField=new int[9];
    int[] presentationField=new int[10];
    String[][] targetField=new String[9][];
      
    W=new WindowDialog(700,10,300,100,parameterMess,20.,denom,contents,units,match,len,bib,sortField,presentationField,targetField,20,cmdAcceptDialog,cmdRejectDialog,BitFlag.WINDOW_EXCLUSIV_BIT,0,baseStackWindow);
    // The current cursor is saved so restoreCurs can bring it back after the dialog closes.
    cursSto=cursorActive;
    setCursor(CursIdent.cursTextActive);
}
public void restoreCurs(){
    setCursor(cursSto);
}


}
	Parameters param = null;

	public void createDialogParameter(GeneralParameter GP) {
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
			dialogparameter.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
			dialogparameter.W.drawAll();
		}
	}

	/**
	 * Assumes createDialogParameter opened the dialog; dialogparameter is dereferenced without a
	 * null check.
	 */
	public void closeDialogParameter(boolean generate) {
		WindowDialog Wb = dialogparameter.W;
		dialogparameter.p.Xapproch = doubleValue(Wb.getContents(0));
		dialogparameter.p.Yapproch = doubleValue(Wb.getContents(1));
		dialogparameter.p.Speed = constrain(intValue(Wb.getContents(2), 10), 0, 10000);
		dialogparameter.p.LaserPower = constrain(intValue(Wb.getContents(3), 10), 0, 100);
		// Precision is clamped to about 0.005..0.1. Both bounds are the float values of those
		// decimals, so a typed 0.005 or 0.1 can be nudged slightly.
		dialogparameter.p.Precision = constrain(doubleValue(Wb.getContents(4)), 0.005f, 0.1f);
		// "X " gives 0 and " X" gives 1; with no X, indexOf returns -1, which is clamped to 0, so
		// the first machine is the fallback.
		dialogparameter.p.Machine = constrain(Wb.getContents(5).indexOf("X"), 0, 1);
		dialogparameter.p.MaxSpindle = constrain(intValue(Wb.getContents(6), 10), 0, 10000);
		dialogparameter.p.Engagement = doubleValue(Wb.getContents(7));
		dialogparameter.p.Degagement = doubleValue(Wb.getContents(8));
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
					sortField, presentationField, targetField, 20, cmdAcceptDialog, cmdRejectDialog, BitFlag.WINDOW_EXCLUSIV_BIT, 0, baseStackWindow);
			// Keep the cursor that was active before the dialog so restoreCurs can put it back on
			// close.
			cursSto = cursorActive;
			engrenix.this.setCursor(CursIdent.cursTextActive);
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
			dialogcanelure.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
			dialogcanelure.W.drawAll();
		}
	}

	public void closeDialogCanelure(boolean generate) {
		WindowDialog Wb = dialogcanelure.W;
		dialogcanelure.cg.dextcan = doubleValue(Wb.getContents(0));
		dialogcanelure.cg.dintcan = doubleValue(Wb.getContents(1));
		dialogcanelure.cg.ecan = doubleValue(Wb.getContents(2));
		// Count, fillet and chamfer take their absolute value, so a sign typed by mistake is
		// dropped. Diameters and thickness are kept as typed.
		dialogcanelure.cg.ncan = Math.abs(intValue(Wb.getContents(3), 10));
		dialogcanelure.cg.rcan = Math.abs(doubleValue(Wb.getContents(4)));
		dialogcanelure.cg.chcan = Math.abs(doubleValue(Wb.getContents(5)));
		// The first character of a choice field decides it: "X " selects shaft, CAD or inner
		// centering; anything else selects the second option.
		dialogcanelure.cg.arbre = Wb.getContents(6).charAt(0) == 'X';
		dialogcanelure.cg.centExt = Wb.getContents(7).charAt(0) != 'X';
		dialogcanelure.cg.cad = Wb.getContents(8).charAt(0) == 'X';
		dialogcanelure.cg.dtool = doubleValue(Wb.getContents(9));
		dialogcanelure.cg.gap = doubleValue(Wb.getContents(10));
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
			String[] units = { NumericalConst.dentsCremMaxMin, "mm", "\u00b0", "", "\u00b0 [0..45]", "mm [> 1.25*module]", "", "mm",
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
					sortField, presentationField, targetField, 20, cmdAcceptDialog, cmdRejectDialog, BitFlag.WINDOW_EXCLUSIV_BIT, 0, baseStackWindow);
			cursSto = cursorActive;
			engrenix.this.setCursor(CursIdent.cursTextActive);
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
			dialogcrem.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
			dialogcrem.W.drawAll();
		}
	}

	public void closeDialogCrem(boolean generate) {
		WindowDialog Wb = dialogcrem.W;
		// Tooth count is clamped to 1..1000: 0 becomes 1 and 5000 becomes 1000.
		dialogcrem.cg.zp = Math.min(max(1, intValue(Wb.getContents(0), 10)), NumericalConst.MAX_NBZ);
		dialogcrem.cg.m = doubleValue(Wb.getContents(1));
		dialogcrem.cg.alpha = doubleValue(Wb.getContents(2));
		dialogcrem.cg.xp = doubleValue(Wb.getContents(3));
		// The sign is dropped before clamping, so -10 becomes 10 and 60 becomes 45.
		dialogcrem.cg.angleTwist = constrain(Math.abs(doubleValue(Wb.getContents(4))), 0.0, 45.0);
		// rack thickness is at least 1.25 * module
		dialogcrem.cg.thickness = Math.max(doubleValue(Wb.getContents(5)), dialogcrem.cg.m * 1.25);
		dialogcrem.cg.cad = Wb.getContents(6).charAt(0) == 'X';
		dialogcrem.cg.dtool = doubleValue(Wb.getContents(7));
		dialogcrem.cg.gap = doubleValue(Wb.getContents(8));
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
			String[] units = { NumericalConst.dentsMaxMin, "mm", "\u00b0", "", "\u00b0 [0..45]", "", "mm", "mm",
					"[" + String.format(Locale.US, "%1d", NumericalConst.MIN_INTERPO) + ".." + String.format(Locale.US, "%1d", NumericalConst.MAX_INTERPO2) + "]" };
			int[] match = { 9, 4, 4, 2, 4, 11, 4, 4, 9 };
			int[] len = { 7, 7, 7, 7, 7, 2, 7, 7, 2 };
			String[] bib = { "", "modules.csv", "angles.csv", "", "", "", "", "", "" };
			int[] sortField = new int[9];
			int[] presentationField = new int[9];
			String[][] targetField = new String[9][];
			targetField[1] = new String[] { "", "m", "", "", "", "", "", "", "" };
			targetField[2] = new String[] { "", "", "alpha", "", "", "", "", "", "" };
			W = new WindowDialog(700, 10, 300, 100, engrintMess, 20.0, denom, contents, units, match, len, bib,
					sortField, presentationField, targetField, 20, cmdAcceptDialog, cmdRejectDialog, BitFlag.WINDOW_EXCLUSIV_BIT, 0, baseStackWindow);
			cursSto = cursorActive;
			engrenix.this.setCursor(CursIdent.cursTextActive);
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
			dialogdentint.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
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
		dialogdentint.cg.zp = Math.min(max(NumericalConst.MIN_NBZ, intValue(Wb.getContents(0), 10)), NumericalConst.MAX_NBZ);
		dialogdentint.cg.m = doubleValue(Wb.getContents(1));
		dialogdentint.cg.alpha = doubleValue(Wb.getContents(2));
		dialogdentint.cg.xp = doubleValue(Wb.getContents(3));
		dialogdentint.cg.angleTwist = constrain(Math.abs(doubleValue(Wb.getContents(4))), 0.0, 45.0);
		dialogdentint.cg.cad = Wb.getContents(5).charAt(0) == 'X';
		dialogdentint.cg.dtool = doubleValue(Wb.getContents(6));
		dialogdentint.cg.gap = doubleValue(Wb.getContents(7));
		// np is clamped to 3..6 and passed to genProfile; 8 becomes 6 and 1 becomes 3.
		dialogdentint.cg.np = constrain(intValue(Wb.getContents(8), 10), NumericalConst.MIN_INTERPO, NumericalConst.MAX_INTERPO2);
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

	int cursorActive = CROSS;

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
			String[] units = { NumericalConst.dentsMaxMin, "mm", "°", "", "° [0..45]", "", "mm", "mm",
					"[" + String.format(Locale.US, "%1d", NumericalConst.MIN_INTERPO) + ".." + String.format(Locale.US, "%1d", NumericalConst.MAX_INTERPO2) + "]" };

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
					len, bib, sortField, presentationField, targetField, 20, cmdAcceptDialog, cmdRejectDialog,
					BitFlag.WINDOW_EXCLUSIV_BIT, 0, baseStackWindow);

			// Keep the cursor in effect so that restoreCurs can put it back when the dialog
			// closes.
			cursSto = cursorActive;
			setCursor(CursIdent.cursTextActive);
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
			dialogdentext.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
			dialogdentext.W.drawAll();
		}
	}

	public void closeDialogDentExt(boolean generate) {
		// Call this only while the dialog opened by createDialogDentExt is still open, because
		// dialogdentext is dereferenced straight away.
		WindowDialog Wb = dialogdentext.W;
		// The tooth count is parsed in base 10 and clamped to [3,1000], the range shown in its
		// unit label. 2 becomes 3 and 1500 becomes 1000.
		dialogdentext.cg.zp = Math.min(max(NumericalConst.MIN_NBZ, intValue(Wb.getContents(0), 10)), NumericalConst.MAX_NBZ);

		dialogdentext.cg.m = doubleValue(Wb.getContents(1));

		dialogdentext.cg.alpha = doubleValue(Wb.getContents(2));

		dialogdentext.cg.xp = doubleValue(Wb.getContents(3));

		// The sign is dropped before clamping, so -12 gives 12 and -50 gives 45, in line with the
		// "[0..45]" label.
		dialogdentext.cg.angleTwist = constrain(Math.abs(doubleValue(Wb.getContents(4))), 0.0, 45.0);

		// Field 5 must hold at least one character. Anything that does not start with 'X' means
		// off.
		dialogdentext.cg.cad = Wb.getContents(5).charAt(0) == 'X';

		dialogdentext.cg.dtool = doubleValue(Wb.getContents(6));

		dialogdentext.cg.gap = doubleValue(Wb.getContents(7));

		// Clamped to 3..6 as the unit label states, so 8 becomes 6.
		dialogdentext.cg.np = constrain(intValue(Wb.getContents(8), 10), NumericalConst.MIN_INTERPO, NumericalConst.MAX_INTERPO2);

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

			String[] units = { NumericalConst.dentsMaxMin, "mm", "mm", "", "mm", "mm" };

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
					bib, sortField, presentationField, targetField, 20, cmdAcceptDialog, cmdRejectDialog, BitFlag.WINDOW_EXCLUSIV_BIT, 0,
					baseStackWindow);

			cursSto = cursorActive;
			setCursor(CursIdent.cursTextActive);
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
			dialogchain.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
			dialogchain.W.drawAll();
		}
	}

	public void closeDialogChain(boolean generate) {
		WindowDialog Wb = dialogchain.W;
		dialogchain.cg.zp = Math.min(max(NumericalConst.MIN_NBZ, intValue(Wb.getContents(0), 10)), NumericalConst.MAX_NBZ);

		dialogchain.cg.p = doubleValue(Wb.getContents(1));

		dialogchain.cg.dr = doubleValue(Wb.getContents(2));

		dialogchain.cg.cad = Wb.getContents(3).charAt(0) == 'X';

		dialogchain.cg.dtool = doubleValue(Wb.getContents(4));

		dialogchain.cg.gap = doubleValue(Wb.getContents(5));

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
					presentationField, targetField, 20, cmdAcceptDialog, cmdRejectDialog, BitFlag.WINDOW_EXCLUSIV_BIT, 0,
					baseStackWindow);

			cursSto = cursorActive;
			setCursor(CursIdent.cursTextActive);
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
			dialoghub.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
			dialoghub.W.drawAll();
		}
	}

	public void closeDialogHub(boolean generate) {
		WindowDialog Wb = dialoghub.W;
		dialoghub.cg.dm = doubleValue(Wb.getContents(0));

		dialoghub.cg.bc = doubleValue(Wb.getContents(1));

		dialoghub.cg.hc = doubleValue(Wb.getContents(2));

		dialoghub.cg.nc = intValue(Wb.getContents(3), 10);

		dialoghub.cg.cad = Wb.getContents(4).charAt(0) == 'X';

		dialoghub.cg.dtool = doubleValue(Wb.getContents(5));

		dialoghub.cg.gap = doubleValue(Wb.getContents(6));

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
			String[] units = { NumericalConst.dentsMaxMin, NumericalConst.dentsMaxMin, "mm", "mm", "", "mm", "mm",
					"[" + String.format(Locale.US, "%1d", NumericalConst.MIN_INTERPO) + ".." + String.format(Locale.US, "%1d", NumericalConst.MAX_INTERPO1) + "]" };

			int[] match = { 9, 9, 4, 4, 11, 4, 4, 9 };
			int[] len = { 3, 3, 7, 7, 2, 7, 7, 2 };
			String[] bib = { "", "", "", "", "", "", "", "" };
			int nb = 7;
			int[] sortField = new int[nb];
			int[] presentationField = new int[nb + 1];
			String[][] targetField = new String[nb + 1][];
			W = new WindowDialog(700, 10, 300, 100, rouelanternMess, 20., denom, contents, units, match, len, bib,
					sortField, presentationField, targetField, 20, cmdAcceptDialog, cmdRejectDialog,
					BitFlag.WINDOW_EXCLUSIV_BIT, 0, baseStackWindow);

			cursSto = cursorActive;
			setCursor(CursIdent.cursTextActive);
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
			dialogdentcage.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
			dialogdentcage.W.drawAll();
		}
	}

	public void closeDialogDentCage(boolean generate) {
		WindowDialog Wb = dialogdentcage.W;
		// Both tooth counts get the same [3,1000] clamp.
		dialogdentcage.cg.zr = Math.min(max(NumericalConst.MIN_NBZ, intValue(Wb.getContents(0), 10)), NumericalConst.MAX_NBZ);

		dialogdentcage.cg.zp = Math.min(max(NumericalConst.MIN_NBZ, intValue(Wb.getContents(1), 10)), NumericalConst.MAX_NBZ);

		dialogdentcage.cg.dpr = doubleValue(Wb.getContents(2));

		dialogdentcage.cg.dr = doubleValue(Wb.getContents(3));

		dialogdentcage.cg.cad = Wb.getContents(4).charAt(0) == 'X';

		dialogdentcage.cg.dtool = doubleValue(Wb.getContents(5));

		dialogdentcage.cg.gap = doubleValue(Wb.getContents(6));

		// Clamped to 3..4 as the unit label states, so 5 becomes 4.
		dialogdentcage.cg.np = constrain(intValue(Wb.getContents(7), 10), NumericalConst.MIN_INTERPO, NumericalConst.MAX_INTERPO1);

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

			String[] units = { NumericalConst.dentsMaxMin, "mm", "mm", "", "mm", "mm" };

			int[] match = { 9, 4, 4, 11, 4, 4 };

			int[] len = { 3, 7, 7, 2, 7, 7 };

			String[] bib = { "", "", "", "", "", "" };
			int nb = 6;
			int[] sortField = new int[nb];
			int[] presentationField = new int[nb];

			String[][] targetField = new String[nb][];

			W = new WindowDialog(700, 10, 300, 100, lanternPignMess, 20., denom, contents, units, match, len, bib,
					sortField, presentationField, targetField, 20, cmdAcceptDialog, cmdRejectDialog,
					BitFlag.WINDOW_EXCLUSIV_BIT, 0, baseStackWindow);

			cursSto = cursorActive;
			setCursor(CursIdent.cursTextActive);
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
			dialogpigncage.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
			dialogpigncage.W.drawAll();
		}
	}
	
	GeneralParameter GP ; 
	int colorBackMire = 2 ;	
	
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
	
	public void closeDialogPignCage(boolean generate) {
	  WindowDialog Wb = dialogpigncage.W ; 
	  // The tooth count is clamped to 3..1000, so "2" gives 3 and "5000" gives 1000. No other
	  // field in this dialog is range-checked.
	  dialogpigncage.cg.zp = min(max(NumericalConst.MIN_NBZ,intValue(Wb.getContents(0),10)),NumericalConst.MAX_NBZ) ;
	  dialogpigncage.cg.dpp = doubleValue(Wb.getContents(1)) ;
	  dialogpigncage.cg.dr = doubleValue(Wb.getContents(2)) ;
	  // The toggle field holds "X " when checked and " X" when not, so only the first character is
	  // tested.
	  dialogpigncage.cg.cad = Wb.getContents(3).charAt(0) == 'X' ; 
	  dialogpigncage.cg.dtool = doubleValue(Wb.getContents(4)) ;   
	  dialogpigncage.cg.gap = doubleValue(Wb.getContents(5)) ;  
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
	    W=new WindowDialog(700,10,300,100,crownMess,20.0,denom,contents,units,match,len,bib,sortList,gph,aidesurContents,20,cmdAcceptDialog,cmdRejectDialog,BitFlag.WINDOW_EXCLUSIV_BIT,0,baseStackWindow);
	    // The caller's cursor is saved here so restoreCurs() can bring it back when the dialog
	    // closes.
	    cursSto = cursorActive ; 
	    setCursor(CursIdent.cursTextActive);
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
	    dialogfixcour.W.setAttribute(BitFlag.OBJECT_SELECTED_BIT);
	    dialogfixcour.W.drawAll();
	  }
	}
	public void closeDialogFixCour(boolean generate) {
	  WindowDialog Wb = dialogfixcour.W ; 
	  dialogfixcour.cg.dext = doubleValue(Wb.getContents(0)) ; 
	  dialogfixcour.cg.dfix = doubleValue(Wb.getContents(1)) ;
	  dialogfixcour.cg.dvis = doubleValue(Wb.getContents(2)) ;
	  dialogfixcour.cg.nfix = intValue(Wb.getContents(3),10) ;
	  dialogfixcour.cg.cad = Wb.getContents(4).charAt(0) == 'X' ; 
	  dialogfixcour.cg.dtool = doubleValue(Wb.getContents(5)) ;
	  dialogfixcour.cg.gap = doubleValue(Wb.getContents(6)) ;  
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
	 * On OK, a dialog with a field that fails its pattern stays open, its first such field in
	 * edition: that value could not be read. A cancel closes it unread.
	 */
	public boolean dialogValid(WindowDialog W) {
		if (W.getGlobalValidity()) return true;
		W.nEdited = W.getFirstNOnValid();
		W.drawValues();
		return false;
	}

	/** Cancel of a dialog whose fields are left unread: one of them fails its pattern. */
	public void dialogDrop(WindowDialog W) {
		baseStackWindow = W.suicide();
		if (baseStackWindow != null) baseStackWindow.setBaseStackWindow(baseStackWindow);
		GP.creationElem = false;
		redrawGraphicSpace();
	}

	/**
	 * At most one dialog is closed per call, tried in this order. This relies on creationElem
	 * keeping a single dialog open.
	 */
	public void closeDialog(boolean generate) {
	  if (dialoghub != null) {
	    if (dialogValid(dialoghub.W)) closeDialogHub(generate);
	    else if (!generate) { dialoghub.restoreCurs(); dialogDrop(dialoghub.W); dialoghub = null; }
	  return; 
	  }
	  if (dialogfixcour != null) {
	    if (dialogValid(dialogfixcour.W)) closeDialogFixCour(generate);
	    else if (!generate) { dialogfixcour.restoreCurs(); dialogDrop(dialogfixcour.W); dialogfixcour = null; }
	  return; 
	  }	  
	  if (dialogchain != null) {
	    if (dialogValid(dialogchain.W)) closeDialogChain(generate);
	    else if (!generate) { dialogchain.restoreCurs(); dialogDrop(dialogchain.W); dialogchain = null; }
	  return; 
	  }
	  if (dialogdentcage != null) {
	    if (dialogValid(dialogdentcage.W)) closeDialogDentCage(generate);
	    else if (!generate) { dialogdentcage.restoreCurs(); dialogDrop(dialogdentcage.W); dialogdentcage = null; }
	  return; 
	  }
	  if (dialogpigncage != null) {
	    if (dialogValid(dialogpigncage.W)) closeDialogPignCage(generate);
	    else if (!generate) { dialogpigncage.restoreCurs(); dialogDrop(dialogpigncage.W); dialogpigncage = null; }
	  return; 
	  }
	  if (dialogdentext != null) {
	    if (dialogValid(dialogdentext.W)) closeDialogDentExt(generate);
	    else if (!generate) { dialogdentext.restoreCurs(); dialogDrop(dialogdentext.W); dialogdentext = null; }
	  return; 
	  }
	  if (dialogdentint != null) {
	    if (dialogValid(dialogdentint.W)) closeDialogDentInt(generate);
	    else if (!generate) { dialogdentint.restoreCurs(); dialogDrop(dialogdentint.W); dialogdentint = null; }
	  return; 
	  }
	  if (dialogcrem != null) {
		    if (dialogValid(dialogcrem.W)) closeDialogCrem(generate);
		    else if (!generate) { dialogcrem.restoreCurs(); dialogDrop(dialogcrem.W); dialogcrem = null; }
		  return; 
		  }
	  if (dialogcanelure != null) {
		    if (dialogValid(dialogcanelure.W)) closeDialogCanelure(generate);
		    else if (!generate) { dialogcanelure.restoreCurs(); dialogDrop(dialogcanelure.W); dialogcanelure = null; }
		  return; 
		  }
	  if (dialogparameter != null) {
		    if (dialogValid(dialogparameter.W)) closeDialogParameter(generate);
		    else if (!generate) { dialogparameter.restoreCurs(); dialogDrop(dialogparameter.W); dialogparameter = null; }
		  return; 
		  }
	}

	class Cursor {
		PImage content = null ; 
		String fileName = "";
		int dx=0 , dy=0;
		Cursor(String fic, int x , int y) {
			// dx and dy are the cursor hotspot within the image.
			Path filePath = Paths.get(dataPath("") +PathAppli.CURSOR_PATH + fic);
			if (!Files.isRegularFile(filePath)) {
				// no image file: draw a default cursor and grab it from the screen
				PImage Isto = get (0,0,32,32);
				cursorDefault();
				content=get (0,0,32,32);
				setTransparency(content,color(0,0,0));
				image(Isto,0,0);		 
			} else content = loadImage(dataPath("") +PathAppli.CURSOR_PATH + fic);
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
	/**
	 * A request for the code already active is skipped. Unknown codes fall back to the arrow and
	 * are recorded as 0.
	 */
	public void setCursor(int curs) {
		if (curs != cursorActive)  {
		switch(curs) {
		case CursIdent.cursDefaultActive:
		case CursIdent.cursArrowActive: cursor(ARROW); break;
		case CursIdent.cursIndexActive: cursor(HAND); break;
		case CursIdent.cursSupActive:
		case CursIdent.cursInfActive: cursor(cursSupInf.content,cursSupInf.dx,cursSupInf.dy); break;
		case CursIdent.cursLateralLeftActive:
		case CursIdent.cursLateralRightActive: cursor(cursLateral.content,cursLateral.dx,cursLateral.dy); break;
		case CursIdent.cursAngleUpLeftActive:
		case CursIdent.cursAngleDownRightActive: cursor(cursUpLeft.content,cursUpLeft.dx,cursUpLeft.dy); break;
		case CursIdent.cursAngleUpRightActive:
		case CursIdent.cursAngleDownLeftActive: cursor(cursUpRight.content,cursUpRight.dx,cursUpRight.dy); break;
		case CursIdent.cursSelectElemGraphActive: cursor(cursSelectElemGraph.content,cursSelectElemGraph.dx,cursSelectElemGraph.dy); break;
		case CursIdent.cursInterogationActive: cursor(cursInterogation.content,cursInterogation.dx,cursInterogation.dy); break;
		case CursIdent.cursFileActive: cursor(cursFile.content,cursFile.dx,cursFile.dy); break;
		case CursIdent.cursMoveActive:
		case CursIdent.cursHeadBandActive: cursor(MOVE); break;
		case CursIdent.cursTextActive: cursor(cursText.content, cursText.dx,cursText.dy); break;
		case CursIdent.cursWaitActive: cursor(WAIT); break;
		case CursIdent.cursCopyActive: cursor(cursCopy.content,cursCopy.dx,cursCopy.dy); break;
		case CursIdent.cursPasteActive: cursor(cursPaste.content,cursPaste.dx,cursPaste.dy); break;
		case CursIdent.cursDelActive: cursor(cursDel.content,cursDel.dx,cursDel.dy); break;
		case CursIdent.cursPenActive: cursor(cursPen.content,cursPen.dx,cursPen.dy); break;
		case CursIdent.cursInActive: cursor(cursIn.content,cursIn.dx,cursIn.dy); break;
		case CursIdent.cursOutActive: cursor(cursOut.content,cursOut.dx,cursOut.dy); break;
		case CursIdent.cursPrinterActive: cursor(cursPrinter.content,cursPrinter.dx,cursPrinter.dy); break;
		case CursIdent.cursActivePlaceActive:
		case CursIdent.cursHandActive: cursor(cursHand.content,cursHand.dx,cursHand.dy); break;
		case CursIdent.cursReducePlaceActive:
		// These codes leave the visible cursor as it is but are still recorded as active.
		case CursIdent.cursHomeSizePlaceActive: break;
		case CursIdent.cursSlideActive: cursor(cursSlide.content,cursSlide.dx,cursSlide.dy); break;
		case CursIdent.cursZoomPlusActive: cursor(cursZoomPlus.content,cursZoomPlus.dx,cursZoomPlus.dy); break;
		case CursIdent.cursZoomLessActive: cursor(cursZoomLess.content,cursZoomLess.dx,cursZoomLess.dy); break;
		case CursIdent.cursZoomActive: cursor(cursZoom.content,cursZoom.dx,cursZoom.dy); break;		
		case CursIdent.cursCoordinateActive: cursor(cursCoordinate.content,cursCoordinate.dx,cursCoordinate.dy); break;	
		case CursIdent.cursZoomFrameActive: cursor(cursZoomFrame.content,cursZoomFrame.dx,cursZoomFrame.dy); break;	
		case CursIdent.cursArrowULActive: cursor(cursArrowUL.content,cursArrowUL.dx,cursArrowUL.dy); break;	
		case CursIdent.cursArrowDLActive: cursor(cursArrowDL.content,cursArrowDL.dx,cursArrowDL.dy); break;	
		case CursIdent.cursArrowURActive: cursor(cursArrowUR.content,cursArrowUR.dx,cursArrowUR.dy); break;	
		case CursIdent.cursArrowDRActive: cursor(cursArrowDR.content,cursArrowDR.dx,cursArrowDR.dy); break;	
		case CursIdent.cursHandCloseActive: cursor(cursHandClose.content,cursHandClose.dx,cursHandClose.dy); break;	
		case CursIdent.cursWhoIsActive: cursor(cursWhoIs.content,cursWhoIs.dx,cursWhoIs.dy); break;	
		case CursIdent.cursWindowActive: cursor(cursWindow.content,cursWindow.dx,cursWindow.dy); break;
		case CursIdent.cursBibliActive: cursor(cursBibli.content,cursBibli.dx,cursBibli.dy); break;	
		case CursIdent.cursGlassesActive: cursor(cursGlasses.content,cursGlasses.dx,cursGlasses.dy); break;	
		default : cursor(ARROW); curs=0; break;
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
				setCursor(CursIdent.cursWindowActive);
				return false ; 
			}
			// The arrow follows the drag direction. Start at or right of and below the end gives
			// 36.
			if (pStart.x >= pEnd.x) {
				if (pStart.y >= pEnd.y) setCursor(CursIdent.cursArrowULActive);
				else setCursor(CursIdent.cursArrowDLActive);
			}
			else {
				if (pStart.y >= pEnd.y)  setCursor(CursIdent.cursArrowURActive);
				else setCursor(CursIdent.cursArrowDRActive);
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
		case ZOOM_ : setCursor(CursIdent.cursZoomActive); break;
		case ZOOM_P :setCursor(CursIdent.cursZoomPlusActive); break;
		case ZOOM_L : setCursor(CursIdent.cursZoomLessActive); break;
		case ZOOM_W : 
		case SELECT_LASSO :
			// Entering frame or lasso mode drops any frame in progress.
			cursFrame=null;
			setCursor(CursIdent.cursWindowActive); break;
		case SLIDE_W : setCursor(CursIdent.cursHandActive); break;
		case WHO_IS : setCursor(CursIdent.cursWhoIsActive); break; 
		case COORD_POINT : setCursor(CursIdent.cursCoordinateActive); break;
		case 255 : setCursor(CursIdent.cursArrowActive); break;
		case SELECT_BLOCK : setCursor(CursIdent.cursWhoIsActive); break; 
		default : break ; 
		}
	}
	public void  resetActionStateAll() {
		// The mask 511 covers the nine flags from ZOOM_ through SELECT_BLOCK.
		resetActionState(511);
	}	
	public void  resetActionState(int s) {
		actionState &= ~s ;
		if (actionState==0) {
			setCursor(CursIdent.cursArrowActive);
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
    int colorTextMire = 4;

    class VariableCursor {

        int posX, posY, sizeWinX = 0, sizeWinY = 0, charSize = 10;
        PImage backGround = null;
        String[] text = null;

        VariableCursor(int x, int y, int sizeChar) {
            posX = x;
            posY = y;
            backGround = null;
            charSize = sizeChar;
            computeSizeXY();
            backGround = null;
        }

        public void computeSizeXY() {
            pushStyle();
            sizeWinX = 0;
            sizeWinY = 0;
            textSize(charSize);
            if (text != null) {
                for (int i = 0; i < text.length; i++) {
                    if (text[i] != null) {
                        int s = round(textWidth(text[i]));
                        sizeWinX = max(sizeWinX, s);
                        // sizeWinY is an int, so each compound add truncates on its own: with
                        // charSize 10 each line adds 12.5 and the total goes 0, 12, 24, not 25.
                        sizeWinY += 1.25f * charSize;

                    }
                }
                // The 50-pixel extra covers the 40-pixel left offset used in draw plus padding.
                // With no text the box is 50 by 10.
                sizeWinX += 50;
                sizeWinY += 10;
            } else {
                sizeWinX = 50;
                sizeWinY = 10;
            }
            popStyle();
        }

        public void draw(int x, int y) {
            pushStyle();
            posX = x;
            posY = y;
            stroke(color(255, 255, 255));
            fill(getPaletteColor(colorBackMire));
            strokeWeight(3);
            rect(posX + 40, posY, sizeWinX - 40, sizeWinY, 5);
            double py = 0.25f * charSize + 3;
            textAlign(LEFT, TOP);
            textSize(charSize);
            fill(getPaletteColor(colorTextMire));
            for (int i = 0; text != null && i < text.length; i++) {
                if (text[i] != null) {
                    text(text[i], posX + 4 + 40, (float) (posY + py));
                    py += 1.25f * charSize;
                }
            }
            popStyle();
        }

        public void move(int x, int y) {
            // The old background is restored before the position changes, because clear paints at
            // the current posX and posY.
            clear();
            posX = x;
            posY = y;
            // The snapshot must be taken before draw, otherwise it would capture the box itself
            // and clear could not erase it.
            save();
            draw(x, y);
        }

        public void setText(String[] t) {
            text = new String[t.length];
            for (int i = 0; i < t.length; i++) {
                if (t[i] != null) {
                    text[i] = t[i];
                }
            }
            clear();
            // The size is recomputed before save so the snapshot covers the new box. Null entries
            // are skipped both here and in draw.
            computeSizeXY();
            save();
            draw(posX, posY);
        }

        public void moveText(String[] t, int x, int y) {
            text = new String[t.length];
            for (int i = 0; i < t.length; i++) {
                if (t[i] != null) {
                    text[i] = t[i];
                }
            }
            clear();
            posX = x;
            posY = y;
            computeSizeXY();
            save();
            draw(x, y);
        }

        public void clear() {
            if (backGround != null) {
                image(backGround, posX - 2, posY - 2);
            }
        }

        public void save() {
            // The 2-pixel margin on each side covers the weight-3 stroke that extends beyond the
            // rectangle.
            backGround = get(posX - 2, posY - 2, sizeWinX + 4, sizeWinY + 4);
        }
    }

    public double[] computeti(double[] x, double[] y) {
        // Only the first min(x.length, y.length) points are used. Fewer than two points give null.
        int n = min(x.length, y.length);
        if (n < 2) {
            return null;
        }
        double[] res = new double[n];
        res[0] = 0;
        for (int i = 1; i < n; i++) {
            res[i] = dist(x[i - 1], y[i - 1], x[i], y[i]) + res[i - 1];
        }
        double totalLength = res[n - 1];
        // All points coincide, or nearly so. Dividing by this length would produce NaN or huge
        // values, so null is returned instead.
        if (totalLength < 1.0e-8f) {
            return null;
        }
        for (int i = 1; i < n - 1; i++) {
            // This is chord-length parameterisation. Points (0,0), (3,4), (6,8) give cumulative
            // lengths 0, 5, 10 and so t = 0, 0.5, 1.
            res[i] /= totalLength;
        }
        // The last value is set to exactly 1 rather than divided, so rounding can never leave the
        // end parameter just below 1.
        res[n - 1] = 1;
        return res;
    }

    /**
     * Gauss-Jordan elimination with partial pivoting. A and B are copied, so the caller's arrays
     * are not modified. Returns null when the shape is not square (only row 0's length is checked)
     * or when a pivot is below 1e-10, meaning the matrix is singular.
     */
    public static double[] solveSystem(double[][] A, double[] B) {
        int n = B.length;
        if (!(A.length == n && A[0].length == n)) {
            return null;
        }
        double[][] matrice = new double[n][n];
        double[] vecteur = new double[n];
        for (int i = 0; i < n; i++) {
            vecteur[i] = B[i];
            System.arraycopy(A[i], 0, matrice[i], 0, n);
        }
        for (int k = 0; k < n; k++) {
            int max = k;
            for (int i = k + 1; i < n; i++) {
                if (Math.abs(matrice[i][k]) > Math.abs(matrice[max][k])) {
                    max = i;
                }
            }
            // The matrix row and the right-hand side are swapped together so each equation stays
            // paired with its value.
            double[] tempMatrice = matrice[k];
            matrice[k] = matrice[max];
            matrice[max] = tempMatrice;
            double tempVecteur = vecteur[k];
            vecteur[k] = vecteur[max];
            vecteur[max] = tempVecteur;
            if (Math.abs(matrice[k][k]) < 1.0e-10f) {
                return null;
            }
            for (int j = k + 1; j < n; j++) {
                matrice[k][j] /= matrice[k][k];
            }
            vecteur[k] /= matrice[k][k];
            matrice[k][k] = 1.0f;
            // Rows above the pivot are eliminated as well as rows below. This leaves the identity
            // matrix, so vecteur holds the solution directly with no back-substitution.
            for (int i = 0; i < n; i++) {
                if (i == k || matrice[i][k] == 0) {
                    continue;
                }
                double facteur = matrice[i][k];
                for (int j = k + 1; j < n; j++) {
                    matrice[i][j] -= facteur * matrice[k][j];
                }
                vecteur[i] -= facteur * vecteur[k];
                matrice[i][k] = 0.0f;
            }
        }
        return vecteur;
    }

    /**
     * x is used only to check the size. The matrix depends only on t.
     */
    public double[][] coefMatrixBezier(double[] x, double[] t) {
        int n = x.length;
        if (!(n == t.length && n >= 2)) {
            return null;
        }
        double[][] mat = new double[n][n];
        Arrays.fill(mat[0], 1, n, 0.0f);
        for (int i = 0; i < n; i++) {
            mat[i][0] = 1.0f;
        }
        for (int lig = 1; lig < n; lig++) {
            double[] tp = new double[n];
            double[] unmtp = new double[n];
            tp[0] = 1;
            unmtp[0] = 1;
            for (int i = 1; i < n; i++) {
                tp[i] = tp[i - 1] * t[lig];
                unmtp[i] = unmtp[i - 1] * (1 - t[lig]);
            }
            for (int col = 0; col < n; col++) {
                // This is the Bernstein basis C(n-1,col) t^col (1-t)^(n-1-col). For n = 3 and t =
                // 0.5 the row is 0.25, 0.5, 0.25. Row 0 keeps 1, 0, ..., 0, which is the same
                // basis at t = 0.
                mat[lig][col] = binomeNewton.getCoef(n - 1, col) * tp[col] * unmtp[n - col - 1];
            }
        }
        return mat;
    }

    /**
     * Solves for control points so that the Bézier curve passes through each input point at its
     * chord-length parameter. The same matrix serves both x and y.
     */
    public ElemBezier aproximateBezier(double[] x, double[] y, int sty) {
        double[] t = computeti(x, y);
        if (t == null || t.length < 2) {
            return null;
        }
        double[] xd = new double[t.length];
        double[] yd = new double[t.length];
        for (int i = 0; i < t.length; i++) {
            xd[i] = x[i];
            yd[i] = y[i];
        }
        double[][] mat = coefMatrixBezier(xd, t);
        xd = solveSystem(mat, xd);
        if (xd == null) {
            return null;
        }
        yd = solveSystem(mat, yd);
        if (yd == null) {
            return null;
        }
        double[] xbezier = new double[t.length];
        double[] ybezier = new double[t.length];
        for (int i = 0; i < t.length; i++) {
            xbezier[i] = xd[i];
            ybezier[i] = yd[i];
        }
        return new ElemBezier(xbezier, ybezier, sty);
    }

    public ElemBezier aproximateBezier(VectValue[] point, int sty) {
        double[] x = new double[point.length];
        double[] y = new double[point.length];
        for (int i = 0; i < point.length; i++) {
            x[i] = point[i].x;
            y[i] = point[i].y;
        }
        return aproximateBezier(x, y, sty);
    }

    public double[][] coefMatrixParametric(double[] t) {
        int n = t.length;
        if (n < 2) {
            return null;
        }
        double[][] mat = new double[n][n];
        Arrays.fill(mat[0], 1, n, 0.0f);
        for (int i = 0; i < n; i++) {
            mat[i][0] = 1.0f;
        }
        for (int lig = 1; lig < n; lig++) {
            for (int col = 1; col < n; col++) {
                // This is a Vandermonde row 1, t, t², ... For n = 3 and t = 0.5 the row is 1, 0.5,
                // 0.25. Row 0 stays 1, 0, ..., 0, which matches t = 0.
                mat[lig][col] = mat[lig][col - 1] * t[lig];
            }
        }
        return mat;
    }

    /**
     * Returns polynomial coefficients for x(t) and y(t), lowest power first, such that the curve
     * passes through every point.
     */
    public ElemParam aproximateParametric(double[] x, double[] y, int sty) {
        double[] t = computeti(x, y);
        if (t == null || t.length < 2) {
            return null;
        }
        double[] xd = new double[t.length];
        double[] yd = new double[t.length];
        for (int i = 0; i < t.length; i++) {
            xd[i] = x[i];
            yd[i] = y[i];
        }
        double[][] mat = coefMatrixParametric(t);
        double[] coefx = solveSystem(mat, xd);
        double[] coefy = solveSystem(mat, yd);
        if (coefx == null) {
            return null;
        }
        if (coefy == null) {
            return null;
        }
        double[] cx = new double[t.length];
        double[] cy = new double[t.length];
        for (int i = 0; i < t.length; i++) {
            cx[i] = coefx[i];
            cy[i] = coefy[i];
        }

        return new ElemParam(cx, cy, sty);
    }

    public ElemParam aproximateParametric(VectValue[] p, int sty) {
        double[] x = new double[p.length];
        double[] y = new double[p.length];
        for (int i = 0; i < x.length; i++) {
            x[i] = p[i].x;
            y[i] = p[i].y;
        }
        return aproximateParametric(x, y, sty);
    }

    class BinomeNewton {

        private double[][] coef = null;

        public BinomeNewton() {
        }

        // génère de manière incrémentale le triangle de Pascal
        public double getCoef(int i, int j) {
            // Any j outside 0..i gives 0. This also covers a negative i, since j cannot be both at
            // least 0 and at most i.
            if (j < 0 || j > i) {
                return 0;
            }
            if (coef == null || i >= coef.length) {
                computeCoef(i);
            }
            return coef[i][j];
        }

        /**
         * Extends the triangle up to row n and keeps the rows already built. For example, row 3 is
         * 1, 3, 3, 1.
         */
        public void computeCoef(int n) {
            double[][] newCoef = new double[n + 1][];
            int start = 1;
            if (coef != null) {
                System.arraycopy(coef, 0, newCoef, 0, coef.length);
                start = coef.length;
            } else {
                newCoef[0] = new double[]{1};
            }

            for (int i = start; i <= n; i++) {
                newCoef[i] = new double[i + 1];
                newCoef[i][0] = 1;
                newCoef[i][i] = 1;
                for (int j = 1; j < i; j++) {
                    newCoef[i][j] = newCoef[i - 1][j - 1] + newCoef[i - 1][j];
                }
            }
            coef = newCoef;
        }

        public void afficheCNP() {
            println();
            for (int i = 0; i < coef.length; i++) {
                // Rows are printed numbered from 1.
                print(i + 1, "[");
                for (int j = 0; j < coef[i].length; j++) {
                    print(getCoef(i, j));
                    print(j == i ? "]\n" : ",");
                }
            }
        }
    }

    class Data {

        private String[][] datas;
        private String[] header;
        private static final String TABLE_PATH = "tables/";
        int isSorted = 0, fieldSortKey = 0, primaryKey = 0, viewField = 0;

        // The constructor receives a file name, a separator character, the primary key field and the viewing field
        Data(String file, char s, int primary, int presentation) {
            // Files are read from tables/ inside the sketch data folder. The first line is the
            // header. An empty or missing file leaves header and datas null.
            String[] data = loadStrings(dataPath(TABLE_PATH + file));
            if (data == null || data.length <= 0) {
                return;
            }
            header = cleanAndSplit(data[0], s);
            for (int i = 0; i < header.length; i++) {
                // This re-trims each header name and strips a second pair of surrounding quotes if
                // one is present.
                setFieldName(getFieldName(i), i);
            }
            datas = new String[data.length - 1][];
            for (int i = 1; i < data.length; i++) {

                // Each row is padded with "" or truncated so it has exactly as many fields as the
                // header.
                datas[i - 1] = ajustSize(cleanAndSplit(data[i], s), header.length);
            }

            // Secure field indices using constrain
            primaryKey = constrain(primary, 0, header.length - 1);
            viewField = constrain(presentation, 0, header.length - 1);
            sortTable(primary, true);
        }

        Data(String file, char s) {
            this(file, s, 0, 0); // default values : First field both primary key and viewing field
        }

        Data(String file, char s, int prim) {
            this(file, s, prim, prim); // Same field as primary key and viewing field
        }

        public int size() {
            // This returns the number of fields in the first row, not the number of rows.
            return datas != null && datas.length > 0 ? datas[0].length : 0;
        }

        public String getFieldName(int n) {
            return n >= 0 && n < header.length ? header[n] : null;
        }

        public void setFieldName(String S, int n) {
            if (n < header.length) {
                header[n] = removeChainIndicator(S.trim());
            }
        }

        public String getValue(String field, int index) {
            return getValue(findColumnIndex(field), index);
        }

        public String getValue(int col, int index) {
            if (col >= 0 && index >= 0 && index < datas.length && col < datas[index].length) {
                return datas[index][col];
            }
            return "";
        }

        public String[] ajustSize(String[] S, int n) {
            String[] newS = Arrays.copyOf(S, n);
            if (S.length < n) {
                Arrays.fill(newS, S.length, n, "");
            }
            return newS;
        }

        public String removeChainIndicator(String S) {
            // Only one matching pair of surrounding double quotes is removed. A lone quote
            // character is kept.
            if (S.length() >= 2 && S.startsWith("\"") && S.endsWith("\"")) {
                return S.substring(1, S.length() - 1);
            }
            return S;
        }

        private String[] cleanAndSplit(String str, char sep) {
            if (str == null) {
                return new String[0];
            }
            String[] parts = split(str.trim(), sep);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = removeChainIndicator(parts[i].trim());
            }
            return parts;

        }

        public boolean isNumeric(String str) {
            if (str == null) {
                return false;
            }
            try {
                Double.parseDouble(str);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        private int findColumnIndex(String field) {
            if (header == null || field == null) {
                return -1;
            }
            String fTrim = field.trim();
            for (int i = 0; i < header.length; i++) {
                if (header[i].equalsIgnoreCase(fTrim)) {
                    return i;
                }
            }
            return -1;
        }

        public String getRizingSortedValues(String field, double v, int nfield) {
            return getRizingSortedValues(findColumnIndex(field), v, nfield);
        }

        public String getRizingSortedValues(int col, double v, int nfield) {
            if (col < 0 || datas == null || datas.length == 0 || col >= header.length) {
                return "";
            }
            // This call may re-sort the whole table ascending by col, which changes row order for
            // every other caller.
            if (isSorted <= 0 || fieldSortKey != col) {
                sortTable(col, true);
            }
            // Returns field nfield of the first row whose value is at least v. With values 10, 20,
            // 30 and v = 15, that is the row holding 20. Non-numeric cells are skipped.
            for (String[] row : datas) {
                try {
                    if (Double.parseDouble(row[col]) >= v) {
                        return nfield < row.length ? row[nfield] : "";
                    }
                } catch (NumberFormatException e) {
                }
            }
            return "";
        }

        public String getRizingSortedValues(double v, int nfield) {
            return getRizingSortedValues(primaryKey, v, nfield);
        }

        public String getClosestValues(int col, String v, int nfield) {
            int n = getPositionClosestValues(col, v);
            return n >= 0 ? datas[n][nfield] : "";
        }

        public String getClosestValues(String v, int nfield) {
            return getClosestValues(primaryKey, v, nfield);
        }

        public int getPositionClosestValues(int col, String v) {
            if (col < 0 || datas == null || datas.length == 0 || col >= header.length) {
                return -1;
            }
            double d, minD = Double.MAX_VALUE;
            int targetIdx = -1;
            for (int i = 0; i < datas.length; i++) {
                d = relativDist(datas[i][col], v);
                // Strict less-than means the first row wins when distances are equal.
                if (d < minD) {
                    minD = d;
                    targetIdx = i;
                }
            }
            return targetIdx;
        }

        public int getPositionClosestValues(String v) {
            return getPositionClosestValues(primaryKey, v);
        }

        public double relativDist(String s, String ref) {
            if (isNumeric(s) && isNumeric(ref)) {
                double rVal = Double.parseDouble(ref);
                // This is the relative difference: s = 12 and ref = 10 give 0.2. When ref is 0,
                // the size of s itself is returned.
                return rVal != 0 ? Math.abs((Double.parseDouble(s) - rVal) / rVal) : Math.abs(Double.parseDouble(s));
            } else {
                double ds = 0, dref = 0;
                int maxLen = max(s.length(), ref.length());
                // Strings are read as base-255 numbers over the longer length. The shorter string
                // counts as zero in its missing positions, so both values are on the same scale.
                for (int i = 0; i < maxLen; i++) {
                    ds *= 255;
                    if (i < s.length()) {
                        ds += s.charAt(i);
                    }
                    dref *= 255;
                    if (i < ref.length()) {
                        dref += ref.charAt(i);
                    }
                }
                return dref != 0 ? Math.abs((ds - dref) / dref) : ds;
            }
        }

        public boolean greaterField(String S1, String S2) {
            if (isNumeric(S1) && isNumeric(S2)) {
                if (Double.parseDouble(S1) > Double.parseDouble(S2)) {
                    return true;
                }

            } else if (S1.compareToIgnoreCase(S2) > 0) {
                return true;
            }
            return false;
        }

        public void exchangeLines(int i, int j) {
            String[] temp = datas[i];
            datas[i] = datas[j];
            datas[j] = temp;
        }

        public void sortTable(int field, final boolean rizing) {
            if (datas == null || field >= header.length) {
                return;
            }
            // Arrays.sort on objects is stable, so rows with equal keys keep their relative order.
            Arrays.sort(datas, new Comparator<String[]>() {
                @Override
                public int compare(String[] r1, String[] r2) {
                    if (isNumeric(r1[field]) != isNumeric(r2[field])) { // numbers come before texts
                        return isNumeric(r1[field]) == rizing ? -1 : 1;
                    }
                    if (isNumeric(r1[field]) && isNumeric(r2[field])) { // numeric comparison when both values are numbers
                        double f1 = Double.parseDouble(r1[field]);
                        double f2 = Double.parseDouble(r2[field]);
                        return rizing ? Double.compare(f1, f2) : Double.compare(f2, f1);
                    } else {
                        int cmp = r1[field].compareToIgnoreCase(r2[field]);
                        return rizing ? cmp : -cmp;
                    }
                }
            });
            fieldSortKey = field;
            // A value of 1 means ascending, -1 means descending, and 0 means the order is unknown
            // after an edit.
            isSorted = rizing ? 1 : -1;
        }

        public void sortTable(boolean rizing) {
            sortTable(primaryKey, rizing);
        }

        public void addLine() {
            datas = Arrays.copyOf(datas, datas.length + 1);
            datas[datas.length - 1] = new String[header.length];
            Arrays.fill(datas[datas.length - 1], "");
            isSorted = 0;
        }

        public void insertData(String[] S, int n) {
            // Blank rows are appended until index n exists.
            while (datas.length <= n) {
                addLine();
            }
            datas = Arrays.copyOf(datas, datas.length + 1);
            System.arraycopy(datas, n, datas, n + 1, datas.length - 1 - n);
            datas[n] = S;
            isSorted = 0;
        }

        public void deleteData(int n) {
            // An index out of range is ignored.
            if (n < 0 || n >= datas.length) {
                return;
            }
            String[][] newData = new String[datas.length - 1][];
            System.arraycopy(datas, 0, newData, 0, n);
            System.arraycopy(datas, n + 1, newData, n, datas.length - n - 1);
            datas = newData;
            isSorted = 0;
        }

        public void printData() {
            if (header == null) {
                return;
            }
            for (String h : header) {
                print(h + "\t");
            }
            println();
            for (String[] row : datas) {
                for (String val : row) {
                    print(val + "\t");
                }
                println();
            }
        }
    };

    Data clavette = null, modules = null, angle = null, chaines = null;
    /**
     * This is a float literal widened to double, so the value is the float nearest 0.001, not
     * exactly 0.001.
     */
    static final double EPSILON_DISTANCE = 0.001f;
    static final int ELEM_POINT = 0, ELEM_LINE = 1, ELEM_ARC = 2, ELEM_CIRCLE = 3, ELEM_BEZIER = 4, ELEM_POLYLINE = 5, ELEM_PARAMETRIC = 6;

    public void loadDatas() {
        // For the key table, field 4 serves as both primary key and display field. The other
        // tables use field 0.
        clavette = new Data("clavettes.csv", ';', 4);
        modules = new Data("modules.csv", ';');
        angle = new Data("angles.csv", ';');
        chaines = new Data("chaines.csv", ';');
    }
    long globalNumEntitie = 256;

  int arrowColor = 9 + 10;

  NumericalConst NumConst = new NumericalConst();

  // la structure de base Graphique en base chainee
  class ElemGraph {
    
    int type ;
    int style = 0;
    ElemGraph suiv = null;
    ElemGraph prec = null;
    boolean reverse = false;
    boolean highLight = false;
    WindowDraw W = null;
    long numBlock = 0;
    double xd = 0., yd = 0., xf = 0., yf = 0.;

    ElemGraph(){ this(0); }
    ElemGraph( long n ){ suiv = null; prec = null; numBlock=n; }

    public ElemGraph copy(){
      ElemGraph E = new ElemGraph();
      E.type = type;
      E.style = this.style;
      E.reverse = this.reverse;  E.highLight = this.highLight;
      E.numBlock = this.numBlock;
      E.W = this.W;
      return E;
    }

    public void setContext( WindowDraw Win ){ W = Win; }
    public void setContextChain( WindowDraw Win ){
      ElemGraph E;
      for( E=this; E != null; E = E.suiv ){ E.setContext( Win ); }
    }

    public ElemGraph addElem( ElemGraph E ){
    	
      if( E!=null ){
    	  
        ElemGraph Es;

        boolean ok = true;
        switch( E.type ){
          // Lines whose length is at or below the tolerance are dropped, and null is returned
          // instead of E.
          case 1 : // ligne : on ignore les segments de longueur nulle
            ok = distPointPoint( ((ElemLine)E).getStart(),
                                 ((ElemLine)E).getEnd() ) > NumericalConst.EPSILON_VALUE;
            break;
	      default : break;
        }

        if( ok ) {
          // Walks from this to the tail on every call, so building n elements costs O(n²).
          for( Es=this; Es.suiv != null; Es = Es.suiv ){};
          Es.suiv = E;
          E.prec = Es;
          
          E.setContextChain( W );
          // The appended element takes this element's block number, whatever it had before.
          E.numBlock = numBlock;
          
          return E;
        }
      }
      return null;
    }


    /**
     * Splices the whole chain that starts at E between this and its old successor. E's chain must
     * end with a null suiv, or the tail search never ends.
     */
    public void insertChainElement( ElemGraph E ){
      if( E != null ){
        ElemGraph Esto = suiv;
        suiv = E;
        E.prec = this;
        ElemGraph E2;
          for( E2=E; E2.suiv != null; E2 = E2.suiv );
          E2.suiv = Esto;
          if( Esto != null ) Esto.prec = E2;
          E.setContextChain( W );
      }
    }

  /**
   * Only relinks the neighbours. A holder of E as head, such as depart, is not updated.
   */
  public void removeElem( ElemGraph E ){
    if( E!=null ){
      if( E.prec != null ) E.prec.suiv = E.suiv;
      if( E.suiv != null ) E.suiv.prec = E.prec;
      E.suiv = null;
      E.prec = null;
    }
  }
  public void suicide(){ removeElem( this ); }
  /**
   * The base version zeroes both corners, so frameAll over plain elements ends with (0,0)-(0,0).
   */
  public void frame( VectValue min, VectValue max ){ min.x=0.; min.y = 0.; max.x = 0.; max.y = 0.; }

  public void frameAll( VectValue min, VectValue max ){
    ElemGraph E;
    for( E=this; E!= null; E=E.suiv ) E.frame( min, max );
  }
  public void dxfWrite( PrintWriter f, long n ){  }
  
  /**
   * DXF group codes: 5 is the handle in uppercase hex (n = 255 gives "FF"), 100 is the subclass
   * marker, 8 is layer "0", 6 is the linetype from style, 62 = 256 is colour BYLAYER, and 370 = -1
   * is lineweight BYLAYER.
   */
  public void dxfWriteBaseEntitie( PrintWriter f, long n ){
	    f.append( "5\n"+Long.toHexString( n ).toUpperCase()+"\n" );
	    
	    f.append( "100\nAcDbEntity\n" );
	    f.append( "8\n0\n" );
	    
	    f.println("6");
	    switch( style ){
	      case 1 : f.println("CENTER"); break;
	      case 2 : f.println("DASHED"); break;
	      default : f.println("CONTINUOUS"); break;
	    }
	    
	    f.append( "62\n256\n" );
	    f.append( "370\n-1\n" );
  }
  
  public void isoWrite( PrintWriter f, Parameters P ){  }
  public void reverse(){ reverse = !reverse; }
  public String caracteristics(){ return new String( "" ); }
  public void screenDraw(){  }
  public boolean elemPointed( double x, double y, double precision ){ return false; }

  /**
   * Start and end swap when reverse is set. Fresh vectors are returned, so changing them leaves
   * the element untouched.
   */
  public VectValue getEnd(){
    if( !reverse ) return new VectValue( xf, yf );
         else     return new VectValue( xd, yd );
  }
  public VectValue getStart(){
    if( !reverse ) return new VectValue( xd, yd );
         else     return new VectValue( xf, yf );
  }

  public void arrowDrawScreen( double x, double y, double a  ){

    double xsc = W.xScreen(x);
    double ysc = W.yScreen(y);
    
    // Mirrors the direction for inverted axes. With both inverted, a becomes π + a.
    if( W.invY ) a = -a;
    if( W.invX ) a = (float)Math.PI - a;
    VectValue p[] = new VectValue[3];
    double s=10.;
    // A triangle with its tip at (s/2, 0), pointing along +x before rotation, sized in screen
    // units.
    p[0] = new VectValue(       s/2. , 0.    );
    p[1] = new VectValue( -s/2., s/2. );
    p[2] = new VectValue(-s/2., -s/2. );

    double ca = Math.cos( a );
    double sa = Math.sin( a );

    for( int i=0; i < 3; i++ ){
      double xs = p[i].x;
      double ys = p[i].y;
      p[i].x = xs*ca - ys*sa + xsc;
      p[i].y = xs*sa + ys*ca + ysc;
    }
    line((float)p[0].x,(float)p[0].y,(float)p[1].x,(float)p[1].y);
    line((float)p[1].x,(float)p[1].y,(float)p[2].x,(float)p[2].y);
    line((float)p[2].x,(float)p[2].y,(float)p[0].x,(float)p[0].y);
  }

  public void arrowArc(
    double xc, double yc, double r,
    double ad, double af,
    boolean reverse
  ){
    // The arrow sits at the arc's middle angle. Adding π/2 gives the tangent for increasing angle,
    // and reverse turns it round.
    double dx = r*Math.cos((ad+af)/2.);
    double dy = r*Math.sin((ad+af)/2.);
    double a = (ad+af)/2. + (float)Math.PI/2.;
    if( reverse ) a += (float)Math.PI;
    pushStyle();
     stroke(GlobalPaletteColor.getColor(arrowColor));
     arrowDrawScreen( xc + dx, yc + dy, a  );
    popStyle();
  }

  /**
   * Remaps arc angles when axes are inverted. Negating swaps which bound is lower, so start and
   * end are exchanged: Ad = 0, Af = π/2 under invY becomes Ad = -π/2, Af = 0.
   */
  public void adaptAngles(
    DoubleValue Ad,
    DoubleValue Af
  ){
    if( W.invY ) {
      if( !W.invX ){
        double temp = Ad.v;
        Ad.v = -Af.v;
        Af.v = -temp;
      } else {
        Ad.v = (float)Math.PI + Ad.v;
        Af.v = (float)Math.PI + Af.v;
      }
    } else { // Y non inverse
      if( W.invX ){
        double temp = Ad.v;
        Ad.v =  (float)Math.PI - Af.v;
        Af.v =  (float)Math.PI - temp;
      }
    }
  }

  public void drawArrow( double x, double y, double a  ){
    if( W.invY ) a = -a;
    if( W.invX ) a = (float)Math.PI - a;
    W.clipGraphPartWindow();
    translateSave( x, y );
    engrenix.this.rotate((float)(-a+Math.PI/2.));
      double s = 10.;
      line(0.f,0.f,(float)(s/2.),(float)-s);
      line((float)(s/2.),(float)-s,(float)(-s/2.),(float)-s);
      line((float)(-s/2.),(float)-s,0.f,0.f);
    engrenix.this.rotate((float)(a-Math.PI/2.));
    translateSave( -x, -y );
    noClip();
  }

  public ElemGraph translate(  VectValue T  ){  return this; }
  public ElemGraph translate( double x, double y ){ return translate( new VectValue( x, y )); }
  public ElemGraph rotate( double a ){ return this; }
  public ElemGraph stretchX( double stx ){ return this; }
  public ElemGraph stretchY( double sty ){ return this; }
  public ElemGraph symXElem(){ return this; }
  public ElemGraph symYElem(){ return this; }
  /**
   * Mirror about the line through the origin at angle a: rotate it onto X, mirror, rotate back.
   */
  public ElemGraph symAngleElem( double a ){ rotate(-a); symXElem(); rotate(a); return this; }
  public ElemGraph zoom( double e ){ stretchX( e ); stretchY( e ); return this; }

  /**
   * Scale about C by moving C to the origin, scaling, then moving back. The order matters.
   */
  public ElemGraph zoom( VectValue C, double e ){
    translate( new VectValue( -C.x, -C.y ) );
    zoom( e );
    translate( new VectValue( C.x, C.y ) );
    return this;
  }

  public ElemGraph rotate( VectValue C, double a ){
    translate( new VectValue( -C.x, -C.y ) );
    rotate(a);
    translate( new VectValue( C.x, C.y ) );
    return this;
  }

  public ElemGraph flip(){ return this; }

  public VectValue tgteEnd(){ return null; }
  public VectValue tgteStart(){ return null; }
  public VectValue tgte( double t ){ return null; }
  public VectValue derivativ( double t ){ return null; }
  public VectValue coordCurve( double t ){ return null; }

  /**
   * With s false every element is moved; with s true only highlighted ones are.
   */
  public void translateSelected( boolean s, double x, double y ){
    ElemGraph E;
    for( E = this; E != null; E = E.suiv ) if( (s && E.highLight) || !s ) E.translate( x, y );
  }

  public void translateSelected( boolean s, VectValue T ){
    ElemGraph E;
    for( E = this; E != null; E = E.suiv ) if( (s && E.highLight) || !s ) E.translate( T );
  }

  public void rotateSelected( boolean s, double a ){
    ElemGraph E;
    for( E = this; E != null; E = E.suiv ) if( (s && E.highLight) || !s ) E.rotate( a );
  }

  public void rotateSelected( boolean s, VectValue C, double a  ){
    ElemGraph E;
    for( E = this; E != null; E = E.suiv ) if( (s && E.highLight) || !s ) E.rotate( C, a );
  }

  @Override
  public void finalize(){ }

  public boolean inFrame( Frame F ){ return false; }


  public VectValue getEndChainPoint(){
    ElemGraph E;
    for( E = this; E.suiv != null; E = E.suiv );
    return E.getEnd();
  }

  public VectValue getStartChainPoint(){
    ElemGraph E;
    // Walks backwards, so the result is the start of the whole chain even when called on an inner
    // element.
    for( E = this; E.prec != null; E = E.prec );
    return E.getStart();
  }

  /**
   * Recursion depth equals the number of elements after this one.
   */
  public void debugVisu(){
    println( new Object[]{ "type ", type, " debut [", getStart().x, ",", getStart().y,
                           "]=>[", getEnd().x, ",", getEnd().y, ']' } );
    if( suiv != null ) suiv.debugVisu();
  }
  

}

  /*
    Outil générique d'une trajectoire continue
    composée d'élémentes
  */

  class EngBase {
    
    ElemGraph depart = null; //numéro de block de définition de la trajectoire

    EngBase() {
      // Each trajectory gets its own block number.
      numBlock = NumConst.nextBlock(); // Incrémentation des numéro de block définissant le profil générée
      depart = null; // Initialisation du chainage d'élement graphique à vide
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
        long numBlock = 0L;
  }

  class DentChaine extends EngBase {
    
    private double rayonPrim = 1.;
    private double rayonHead = rayonPrim;
    private double rayonRoll = 0.5;
    private double step    = 1.;
    private int nbDents = 10;
    private double alpha    = (float)0.1;
    
    private double jeu = 0.;
    private double ro  = 0.;

	private double rdent = 0.;

    DentChaine( int nb, double pitch, double rr, double j, double routil ){
      super();
      alpha    = (float)(Math.PI*2.)/(float)nb;
      nbDents  = nb;
      step     = pitch;
      // Radius on which adjacent rollers sit one pitch apart (a chord of length step). With nb =
      // 6, alpha = 60°, sin 30° = 0.5, so rayonPrim = step.
      rayonPrim   = step/Math.sin( alpha/2. )/2.;
      rdent       = step-rr;
      jeu         = j;
      ro          = routil;
      rayonRoll   = rr;
      rayonHead   = rayonPrim+rayonRoll;
    }

    public ElemGraph genProfile( boolean CAO ){
      double gap    = jeu;
      double rTool  = ro;
      
      if( CAO ){ gap=0.; rTool=0.; }
      

      // Radius of the tooth flank arc, reduced by the play and increased by the tool radius. In
      // CAO mode both are zero, giving the nominal shape.
      double rrDent = rdent-gap+rTool;
      VectValue p0 = new VectValue(  rayonPrim*Math.sin(alpha/2.),
                                rayonPrim*Math.cos(alpha/2.)  );
      VectValue p5 = p0.copy().symY();

      VectValue p2 = new VectValue( p0.x-rayonRoll-gap+rTool, p0.y );
      // p0.x equals step/2 here, so p3 is the point on the Y axis at distance rrDent from p0. This
      // needs rrDent >= step/2, otherwise the sqrt yields NaN.
      VectValue p3 = new VectValue( 0., p0.y + Math.sqrt( sq(rrDent) - sq(step/2.)  )   );
      VectValue p4;

      if( p3.y > rayonHead ) p4 = new VectValue( 0., rayonHead );
      else                   p4 = p3.copy();

      // recherche par pas decroissants du point p3 sur le cercle de tete (rotation autour de p5)
      double pas   = alpha/10.;
      int    sens  = -1;
      double delta = Math.sqrt( sq(p3.x) + sq(p3.y) ) - (rayonHead+rTool);

      boolean reste = delta > 0.;
      boolean go;

      // Searches for p3 on the circle of radius rayonHead+rTool by rotating it about p5. It steps
      // one way until delta changes sign, then divides the step by 3 and reverses, stopping once
      // |delta| is within the tolerance. If p3 already lies on or inside that circle (delta <= 0),
      // no search is done.
      while( reste ){
        // With sens = -1 the point keeps moving while it is outside the circle (delta > 0); with
        // sens = +1 it keeps moving while it is inside (delta < 0). Each pass therefore stops one
        // step past the crossing.
        go = (( sens < 0 && delta > 0. ) || ( sens > 0 && delta < 0. ));
        while( go ){
          p3.translate( -p5.x, -p5.y );
          p3.rotate(sens*pas);
          p3.translate( p5.x, p5.y );
          delta = Math.sqrt( sq(p3.x) + sq(p3.y) ) - (rayonHead+rTool);
          go   = (( sens < 0 && delta > 0. ) || ( sens > 0 && delta < 0. ));
        }
        reste = Math.abs(delta) > NumericalConst.EPSILON_VALUE;
        if( reste ) { pas /=3.; sens = -sens; }
      }

      ElemArc arc[] = new ElemArc[3];
      for( int i=0; i < 3; i++ ) arc[i]=null;

      arc[0] = new ElemArc( p0.x, p0.y, rayonRoll+gap-rTool, (float)Math.PI, ((float)(Math.PI*3./2.)-alpha/2.), 0, numBlock ).flip();
      arc[1] = new ElemArc( p5, p2, p3, 0 );
      arc[2] = new ElemArc( new VectValue( 0., 0. ), p3, p4, 0 );
      if( nbDents > 0 ){
        ElemLine L = null;
        if( !CAO ){
          L = new ElemLine( 0., p4.y+rayonRoll+rTool, 0., p4.y+rTool, 0 );
          addElem( L );
        }

        for( int i = 0; i < nbDents; i++ ){

          ElemArc nArc[] = new ElemArc[6];

          for( int j = 0; j < 6; j++ ) nArc[j] = null;
          nArc[0] = arc[0].copy(); nArc[1] = arc[1].copy(); nArc[2] = arc[2].copy();
          nArc[0].rotate( alpha ); nArc[1].rotate( alpha ); nArc[2].rotate( alpha ); 

          nArc[5] = arc[0].copy().symYElem().flip();
          nArc[4] = arc[1].copy().symYElem().flip();
          nArc[3] = arc[2].copy().symYElem().flip();

          // Tooth 0 keeps the base position; tooth i is rotated by i·alpha.
          for( int j=0;j < 6; j++ ) if( nArc[j]!= null && i != 0 )  nArc[j].rotate( i*alpha );
          // addElem appends at the tail, so this order (mirrored arcs 3..5, then rotated arcs
          // 0..2) sets the order of the profile in the chain.
          for( int j=3; j < 6; j++) addElem( nArc[j] );
          for( int j=0; j < 3; j++) addElem( nArc[j] );
        }
        if( CAO ){
          // This local step is an angle per tooth in radians and hides the field step, which is
          // the chain pitch.
          double step = (float)(Math.PI*2.)/(float)nbDents;
          double ad   = -step/2. + (float)Math.PI/2.;
          for( int i=0; i < nbDents; i++ ){
            ElemArc A = new ElemArc( 0., 0., rayonPrim, ad, ad + step, 1, numBlock );
            addElem( A );

            addElem( new ElemLine( rayonPrim+rayonRoll,   0., rayonPrim,  0., 1  ).rotate(  i*step + (float)Math.PI/2. ) );
            addElem( new ElemLine( rayonPrim-rayonRoll,   0., rayonPrim , 0., 1  ).rotate(  i*step + (float)Math.PI/2. - step/2. ) );

            ad += step;
          }
        } else addElem( L.copy().flip() );
      }
      return depart;
    } // fin genProfil()

  }

/*** CREMAILLERE / ENGRENAGE EXTERIEUR ****/

  class CremExt extends EngBase {
    
    private double moduleDent  = 1.;
    private double moduleCrem  = 1.;
    
    @SuppressWarnings("unused")
	private double rayonBase  = 1.;
    
    
    private int    nbDents     = 1;
    
    private double alphaDent   = radians(20.f);
    private double alpha0      = radians(20.f);
    
    private double hDent       = 1.;
    private double ha0         = 1.;
    private double hf0         = 1.;
    
    private double jeu         = 0.;
    private double rayonOutil  = 0.;
    
    @SuppressWarnings("unused")
	private double angleDent   = 0.;
    private double heightRack  = 1.;
    private double deport      = 0.;
    
    CremExt(
      double m, int z, double xp, double alpha, double angleTwist, double ep0, double j, double routil
    ){
      super();
      alpha0        = radians( (float)alpha );
      // Transverse pressure angle of a helical rack: tan αt = tan α / cos β. The transverse module
      // is m / cos β. With a twist of 0 both equal the normal values.
      alphaDent     = Math.atan( tan( radians( (float)alpha ) )/
                                  Math.cos( radians( (float)angleTwist ) ) );
      moduleCrem    = m;
      moduleDent    = m/Math.cos( radians( (float)angleTwist ) );
      nbDents       = z;
      
      jeu           = j;
      rayonOutil    = routil;
      // Addendum and dedendum are both one module. The profile below still cuts the root 1.25
      // module deep.
      hf0 = m;
      ha0 = m;
      hDent = 2.*m;
      heightRack    = ep0;
      deport        = xp;
    }


    public ElemGraph genProfile( boolean CAO ){
    	
      if( CAO ) return genProfileCAO(); else return genProfileFAO();
    }

    public ElemGraph genProfileCAO(){
      // Transverse pitch π·m: m = 2 gives about 6.283.
      double pas = (float)Math.PI * moduleDent;
      VectValue P[] = new VectValue[4];
      P[0] = new VectValue( pas/2., -moduleCrem*1.25  );
      P[1] = new VectValue( pas/4.+moduleCrem*1.25*Math.tan(alphaDent), P[0].y  );
      // At the pitch line the half tooth is pas/4 wide. The tip, one module higher, is narrower by
      // m·tan α, and the root, 1.25 module lower, is wider by 1.25·m·tan α.
      P[2] = new VectValue( pas/4.-moduleCrem*Math.tan(alphaDent)  , moduleCrem );
      P[3] = new VectValue( 0., moduleCrem );

      // Profile shift of deport modules moves the whole tooth up.
      for( int i=0; i<4; i++ ) P[i].translate( 0, deport*moduleCrem );
      ElemGraph L[] = new ElemGraph[6];

      L[0] = new ElemLine( P[0], P[1], 0, numBlock );
      L[1] = new ElemLine( P[1], P[2], 0, numBlock  );
      L[2] = new ElemLine( P[2], P[3], 0, numBlock  );

      L[3] = L[2].copy().symYElem().flip();
      L[4] = L[1].copy().symYElem().flip();
      L[5] = L[0].copy().symYElem().flip();

      // Centres the teeth on x = 0: z = 3 gives decal = pas, so teeth sit at pas, 0 and -pas.
      double decal = ((double)(nbDents-1))*pas/2.;

      for( int i = 0; i <6; i++ ) L[i].translate( decal, 0. );

      for( int i=0; i < nbDents; i++ ) {
        // A copy is added and the original moved on, so after the loop L[0] lies one pitch past
        // the last tooth.
        for( int j=0;j<6;j++ ) {  addElem( L[j].copy() ); L[j].translate( -pas, 0. ); }
      }

      // Mirrored x values make the base rectangle symmetric about x = 0.
      P[0] = L[0].getStart();
      P[1].set(  P[0].x, -heightRack );
      P[2].set(  -P[0].x, P[1].y );
      P[3].set(  -P[0].x, P[0].y );

      addElem( new ElemLine( P[0], P[1], 0  ) );
      addElem( new ElemLine( P[1], P[2], 0  ) );
      addElem( new ElemLine( P[2], P[3], 0  ) );

      // ligne de reference (style 1)
      addElem( new ElemLine( ((double)nbDents)*pas/2.,0., -((double)nbDents)*pas/2., 0., 1 ) );
    
      return depart;
    }
    
    public ElemGraph genProfileFAO(){

    	double ro  = rayonOutil;
      // The play is shared between the two flanks, half on each.
      double gap = jeu/2.;
      double pas = (float)Math.PI * moduleDent;
      
      VectValue P[] = new VectValue[4];
      P[0] = new VectValue( pas/2., -moduleCrem*1.25  );
      P[1] = new VectValue( pas/4.+moduleCrem*1.25*Math.tan(alphaDent), P[0].y  );
      P[2] = new VectValue( pas/4.-moduleCrem*Math.tan(alphaDent)  , moduleCrem*1. );
      P[3] = new VectValue( 0., moduleCrem );
      

      for( int i=0; i<4; i++ ) P[i].translate( 0, deport*moduleCrem );

      // decalage du rayon d'outil et du jeu
      P[0].translate(0.,ro                                                   );
      // Offsets the flank points so the tool of radius ro, measured from its centre, leaves play
      // gap.
      P[1].translate(-gap*Math.cos(alpha0)+ro*Math.tan((float)Math.PI/4.-alpha0/2.), ro );
      P[2].translate(-gap*Math.cos(alpha0)+ro*Math.tan((float)Math.PI/4.-alpha0/2.)     , ro );
      P[3].translate(0.,ro);

      
      ElemGraph L[] = new ElemGraph[6];
      L[0] = new ElemLine( P[0], P[1], 0, numBlock );
      L[1] = new ElemLine( P[1], P[2], 0, numBlock  );
      L[2] = new ElemLine( P[2], P[3], 0, numBlock  );
      L[3] = L[2].copy().symYElem().flip();

      L[4] = L[1].copy().symYElem().flip();
      L[5] = L[0].copy().symYElem().flip();
        
      double decal = ((double)(nbDents-1))*pas/2.;
      
      for( int i = 0; i <6; i++ ) L[i].translate( decal, 0. );
      P[0].set( L[0].getStart().x + ro, L[0].getStart().y );
      addElem( new ElemLine( P[0].x + pas/4., P[0].y, P[0].x , P[0].y, 0   ));
      
      ElemGraph E = new ElemLine( P[0].x, P[0].y, L[0].getStart().x, L[0].getStart().y, 0, numBlock );
      addElem( E );
      
      for( int i=0; i < nbDents; i++ ){
        for( int j=0;j<6;j++ ) { addElem( L[j].copy() ); L[j].translate( -pas, 0. ); }
      }
 
      P[1].set(  L[0].getStart().x - ro, L[0].getStart().y );
      addElem( new ElemLine( L[0].getStart(), P[1], 0  ) );
    
      // The base is lowered by ro so the tool centre clears the rack bottom.
      P[2].set(  P[1].x, -heightRack -  ro);
      addElem( new ElemLine( P[1], P[2], 0  ) );

      P[3].set(  P[0].x, P[2].y );
      addElem( new ElemLine( P[2], P[3], 0  ) );
      addElem( new ElemLine( P[3], P[0], 0  ) );

      addElem( new ElemLine( P[0], new VectValue( P[0].x, 0. ), 0  ) );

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
                reste = Math.abs(d) > NumericalConst.EPSILON_VALUE & Math.abs(dl) > NumericalConst.EPSILON_VALUE;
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
                L3 = new ElemLine(P2.x * a, P2.y * a, P2.x, P2.y, 0, numBlock);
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

  /*
    génération des profils du moyeux
  */
  class MoyeuExt extends EngBase {

    private double rayonext=0, rayonPercages=0, diamPercages=0;
    private int nb=1;
    private double jeu=0, rayonOutil=0;

    MoyeuExt(double r, double rp, double dp, int n, double j, double ro) {
      super();

      rayonext = r;
      rayonPercages = rp;
      diamPercages = dp;
      nb = n;
      jeu = j;
      rayonOutil = ro;
    }

    public ElemGraph genProfile(boolean CAO) {
      // This local block number shadows the field and is used only for the CAO arcs.
      long numBlock = NumConst.nextBlock();
      // Outside CAO every radius is shifted by the clearance minus the tool radius. CAO draws the
      // nominal geometry.
      double delta = jeu-rayonOutil;
      if (CAO)
        delta = 0;

      VectValue Point = new VectValue(0, rayonPercages);

      for (int i = 0; i < nb; i++) {
        // genere le percages
        if (i != 0)
          Point.rotate(2*PI/nb);

        if (!CAO) {
          ElemLine L = new ElemLine(Point.x, Point.y, Point.x+diamPercages/2+delta, Point.y, 0);
          addElem(L);
        }

        ElemCircle dep = new ElemCircle(Point.x, Point.y, diamPercages/2+delta, 0);
        addElem(dep);
      }

      // engenre le rayon arriere 
      ElemLine L = (new ElemLine(
          rayonext-delta+diamPercages/2, 
          0, 
          rayonext-delta, 0, 
          0));

      if (!CAO)
        addElem(L);

      ElemCircle C= new ElemCircle(0, 0, rayonext-delta, 0);

      addElem(C);

      if (!CAO)
        addElem(L.copy().flip());

      if (CAO) {
        // calcul le point d'attache du cage
        double step = 2*PI/nb;
        for (int i = 0; i < nb; i++) {
          addElem(new ElemLine(0, rayonPercages-0.75*diamPercages, 0, rayonPercages+0.75*diamPercages, 1).rotate(step*i));
          // Each arc covers one step, starting half a step before the next hole. For nb=4 the arcs
          // start at PI/4 + i*PI/2.
          double ad=PI/2-step/2 + step*i ;
          addElem(new ElemArc(0, 0, rayonPercages, ad, step+ad, 1, numBlock));
        }
      }
      
      return depart;
    }
  }

  /**
    Generateur de profil du pigon 
    Le c=pigon s'enroule dans les dents de la roue
    le nombre de dents, le rayon primitif et le jeu permet 
    d'en detrminer la geometrie
  */
  class PignCage extends EngBase {

    private  double rayonPrimPign = 1;
    private  double rayonRollPign = 0.5;
    private  int nbDentsPign=10;
    private  double jeu=0;
    private double ro=0;

    PignCage(int nbp, double rp, double rr, double j, double routil) {
      super();

      rayonPrimPign = rp;
      rayonRollPign = rr;
      nbDentsPign = nbp;
      jeu=j;
      ro = routil;
    }

    public ElemGraph genProfile(boolean CAO) {
      double rr = rayonRollPign;
      if (!CAO)
        rr += -jeu + ro;

      VectValue C = new VectValue(0, 0);
      // nbDentsPign must be at least 1, or P[0] cannot be stored.
      VectValue P[] = new VectValue[nbDentsPign];
      P[0] = new VectValue(0, -rayonPrimPign);

      // generaition des autre point rotation du premier
      float i;
      for (i=1; i < P.length; i++)
        P[(int)i] = (P[0].copy().rotate(2*PI/nbDentsPign*i));

      // generaation du profil
      if (!CAO) {
        // Outside CAO the path goes in along this line, around the circle and back out on its
        // flipped copy.
        ElemLine L = new ElemLine(0, rayonPrimPign+3*rayonRollPign+ro, 0, rayonPrimPign+rayonRollPign*2+ro, 0);   //trace d'une ligne
        addElem(L);
        addElem(new ElemCircle(C, L.getEnd(), 0));    // trace un cercle 
        addElem(L.copy().flip());
      }
      else
        addElem(new ElemCircle(C, rayonPrimPign+rayonRollPign*2, 0));


      for (int j =0; j < nbDentsPign; j++) {

       if (!CAO) {

          // Each roller is reached by a line from its centre, circled, then left by the same line
          // reversed.
          ElemLine L = new ElemLine(P[j].x, P[j].y, P[j].x+rayonRollPign+jeu-ro, P[j].y, 0);   //trace d'une ligne
          addElem( L );
          addElem( new ElemCircle(P[j], L.getEnd(), 0));     // trace un cercle d'arret a la fin de la ligne
          addElem( L.copy().flip());                            // trace la ligne miroir
        }
        else
          addElem( new ElemCircle(P[j], rr, 0));
      }

      if (CAO) {
        // tarage du cercles primitifs
        addElem(new ElemCircle(C, rayonPrimPign, 1));

        //tracage des arets du pigeons
        for (int j =0; j < nbDentsPign; j++) {
          ElemLine L = new ElemLine(C, P[j], 1);
          addElem(L);
        }
      }
      return depart;
    }
  }

  /**
    Generateur du profil des dents de la roue 
    Le c=pigon s'enroule dans les dents de la roue
    le nombre de dents, le rayon primitif et le jeu permet 
    d'en detrminer la geometrie
  */
  class DentCage extends EngBase {

    private  double rayonPrimRoue = 1;
    private  double rayonPrimPign= 1;
    private  double rayonRollPign = 0.5;
    private  int nbDentsRoue=10;
    private  int nbDentsPign=10;
    private  double alphaRoue = 0.1f;
    private  double jeu=0;
    private double ro=0;

    DentCage(int nbr, int nbp, double rp, double rr, double j, double routil) {
      super();

      rayonPrimRoue = rp;
      // The pinion pitch radius is scaled by the tooth ratio. For example rp=30, nbp=8 and nbr=48
      // give 5.
      rayonPrimPign = rp*nbp/nbr;
      rayonRollPign = rr;
      nbDentsRoue = nbr;
      nbDentsPign = nbp;
      alphaRoue = 2*PI/nbr;
      jeu=j;
      ro = routil;
    }

    /**
      Equation en forme de point courbe le profil
      par apoport à la position angulaire a=0 ver le bas

      ecruire chaque coordone dans un fonction
    */
    public VectValue pointCurve(double a) {

      // At a=0 this gives (0, rayonPrimRoue), so the curve starts on the wheel pitch circle. It is
      // the path of a point on the pinion pitch circle rolling outside the wheel.
      double r=rayonPrimRoue+rayonPrimPign;
      double k=rayonPrimRoue/rayonPrimPign;

      return new VectValue(
      -r * Math.sin(a) + rayonPrimPign * Math.sin(a*(1+k)), 
      r * Math.cos(a) - rayonPrimPign * Math.cos(a*(1+k)));
    }

    /**
      Derive premiere des cooredonne en forme de poit definnie par
      pointCurve
    */
    public VectValue derivPointCurve(double a) {

      double r=rayonPrimRoue+rayonPrimPign;
      double k=rayonPrimRoue/rayonPrimPign;
      double dx, dy;
      // At a=0 both components vanish, since rayonPrimPign*(k+1) equals r. The clamps below then
      // return (0,1), so the start of the curve still gets a usable tangent direction. Otherwise
      // the exact derivative is returned.
      dx = rayonPrimPign * (k+1) * Math.cos(a*(k+1)) - r * Math.cos(a);
      dy = rayonPrimPign * (k+1) * Math.sin(a*(1+k)) - r * Math.sin(a);
      if (dy <= 0)
        dy = 0;
      if (dx > 0)
        dx = 0;
      if (dx == 0 || dy == 0)
        return new VectValue(
          0, 
        1);
      else
        return new VectValue(
        rayonPrimPign * (k+1) * Math.cos(a*(k+1)) - r * Math.cos(a), 
        rayonPrimPign * (k+1) * Math.sin(a*(1+k)) - r * Math.sin(a));
    }

    /**
      point courbe d'un cercle de rayon r, et de meme axe de rotation (sur le profile) que le profil engendre
    */
    public VectValue pointLateralCurve(double a, double r) {
      VectValue P = pointCurve(a);
      VectValue dP = derivPointCurve(a);

      dP.normalize();
      dP.rotate(HALF_PI).multScal(r);
      return P.add(dP);
    }

    /**
      Generation des cooredonne du profile de dent  np indique le nombre des points de discretisation
      de la courbe
    */
    public ElemGraph genProfile(int np, boolean CAO) {

      double rr = rayonRollPign;
      if (!CAO)
        rr += jeu/2 -ro;

      // introduction du point de départ qui sera ensuite deplacer sur la courbe
      VectValue P2 = new VectValue(0, rayonPrimRoue-rr);
      VectValue center = new VectValue(0, 0);

      //genereation du profil discret pour aproximation par courbe bezier
      VectValue profile[] = new VectValue[np];
      profile[0] = P2.copy();

      // generation du profil discrticer

      // initialisation des parametres de generation
      double dmax = rayonPrimRoue+rayonRollPign;
      if (!CAO)
        dmax +=2*ro;
      double da = 2*PI/nbDentsRoue/20;
      double acourant = da;
      boolean reste = true;
      VectValue Pc = new VectValue(0, 0);
      VectValue Pp = new VectValue(0, rayonPrimRoue);
      double d1;


      // determination des dimenssion du profil discret
      // valeur max d'excursion
      // puis extension de la taille du maillage
      while (reste)
      {
        // determination du point courant de la trajectoire
        Pc = pointLateralCurve(acourant, rr);
        d1 = distPointPoint(Pc, Pp);
        reste = Math.abs(da)>0.00001f;


        if (reste)
          if ((d1 > dmax) || (Math.abs(Math.atan2(Pc.x, Pc.y)) > PI/nbDentsRoue) ) {
          acourant -= da;        // Reduction de la taille d'excursion
          da /= 3.0f;            // Affinage de la discretisationn
        } 
        else {
          if ( Math.abs(da)>0.00001f )  // Extention de la taille du maillage si possible
            acourant += da;
        }
      }

      // A ce niveau la fin de la trajectoire a ete trouvee mais
      // la taille du maillage n'est pas la bonne
      // recalcul de la bonne taille de maillahe
      double amax = acourant;
      // np must be at least 2, otherwise this divides by zero.
      da = amax/(np-1);

      // Generation du maillage
      acourant = 0;
      for (int j=0; j<np; j++) {
        // The sampled mesh follows the centre curve. The roller offset rr is applied further down,
        // on the fitted Bézier.
        profile[j] = pointCurve(acourant);
        acourant += da;
      }

      // determination de la courbe bezier correspondant
      ElemBezier B1 = aproximateBezier(profile, 1);

      if ( GP.dev ) {
        addElem( B1);
        addElem(B1.copy().symYElem());
      }

      // Decalage the la courbe sur une distance d
      da = 1/(np-1f);
      acourant = 0;
      VectValue deriv = new VectValue(0, 0);

      // BUG ICI non Gerer le point 0 de la premiere courbe
      // pour axe rotaiton
      for (int j=0; j<np; j++) {
        profile[j] = B1.coordCurve(acourant);
        deriv.set(B1.tgte(acourant));
        deriv.rotate(HALF_PI);
        deriv.multScal(rr);
        profile[j].add(deriv);

        acourant += da;
      }
      B1 = aproximateBezier(profile, 0);


      // Recherche de la fin permettant le raccord à un point sur le cercle
      boolean raccordCirculaire = false;
      // This is the limit radius for the tooth tip. With rayonPrimPign=5 and nbDentsPign=6,
      // cos(60°)=0.5, so rmax is rayonPrimRoue+2.5.
      double rmax =rayonPrimRoue+rayonPrimPign*(1-Math.cos((2*PI/nbDentsPign)));
      if (!CAO)
        rmax += ro;

      Pc.set(B1.getEnd());
      double aend = Math.abs(Math.atan2(Pc.x, Pc.y));

      // BUG point mauvais dans terration du au d'erreur d'aproximation par la courbe de bezier
      if ((aend > PI/nbDentsRoue) || (distPointPoint(Pc, center) > rmax)) {
        reste = true;
        da = 0.1f;
        acourant = 0;
        while (reste) {
          if (da < 0.00001f)
            reste = false;
          else {
            Pc.set(B1.coordCurve(acourant));
            if ((Math.abs(Math.atan2(Pc.x, Pc.y)) > PI/nbDentsRoue)||(distPointPoint(center, Pc)>rmax)) {
              acourant -=da;
              da /= 3;
            } 
            else
              acourant += da;
          }
        }
        acourant -= da;
        da = acourant/(np-1.0f);
        acourant = 0;

        for (int j=0; j<np; j++) {
          profile[j] = B1.coordCurve(acourant);
          acourant += da;
        }
        B1 = aproximateBezier(profile, 0);
        raccordCirculaire = true;
      }


      // generer le raccord du pied de dent 
      VectValue P0 = new VectValue(0, rayonPrimRoue);
      VectValue P1 = profile[0].copy();

      // P2 still holds the start point here. It is only reused for the tip arc further down, so
      // this line must come before that.
      ElemArc A1 = new ElemArc(P0, P1, P2, 0).flip();
      ElemArc Ar1=null;

      // define the smalling circle to greattest circle maxis
      // raccord avec le point extrimme
      P1 = B1.getEnd();
      double d =  distPointPoint(center, P1);

      // courbe de transition arrondi de têtes de dents
      if (raccordCirculaire || !CAO ) {
        // The tip arc keeps the flank end radius d and ends at half the tooth angle.
        P2.set(0, d);
        P2.rotate(this.alphaRoue/2);

        // A tip arc of near-zero length is not created.
        if ( distPointPoint(P1, P2) > 0.0001f)
          Ar1 = (new ElemArc(center, P1, P2, 0));
      }

      ///////////////////// generation des ellements du profile elemntaires/////////
      // 
      // generation des dents complete de la cage

      ElemLine entree=null;
      // The entry line is created only outside CAO. Its flipped copy is added at the end to leave
      // the path the same way it came in.
      if (!CAO) {

        entree = new ElemLine(0, d, 0, rayonPrimRoue-rr, 0);
        addElem(entree);
      }

      // Mirrored parts are flipped so that every tooth is added as one continuous path.
      for (int i= 0; i<nbDentsRoue; i++) {
        ElemArc A1d = A1.copy().rotate(alphaRoue*i);
        ElemArc A2d = A1.copy().symYElem().rotate(alphaRoue*(i+1)).flip();
        ElemBezier B1d = B1.copy().rotate(alphaRoue*i);
        ElemBezier B2d = B1.copy().symYElem().rotate(alphaRoue*(i+1)).flip();

        ElemArc R1=null, R2=null;

        if (Ar1!=null) {
          R1 = Ar1.copy().rotate(alphaRoue*i);
          R2 = Ar1.copy().symYElem().rotate(alphaRoue*(i+1)).flip();
        }

        addElem(A1d.copy());
        addElem(B1d.copy());

        if ( raccordCirculaire || !CAO)
          if (R1 != null)
          addElem(R1.copy());

        if ( raccordCirculaire || !CAO)
          if (R2 != null)
          addElem(R2.copy());

        addElem(B2d.copy());
        addElem(A2d.copy());
      }

      if (CAO) {
        //Tarage des cercles
        VectValue pC = new VectValue(0, rayonPrimRoue+rayonPrimPign);
        // In CAO the pinion rollers and pitch circles are drawn in mesh position, centred at a
        // distance of rayonPrimRoue+rayonPrimPign.
        for (int i = 0; i< nbDentsPign; i++) {
          ElemCircle nC = new ElemCircle ((new VectValue(0, -rayonPrimPign)).rotate(i*2*PI/nbDentsPign).translate(pC), rayonRollPign, 1);
          addElem(nC);
          addElem(new ElemLine(pC, nC.getCenter().copy(), 1));
        }

        addElem(new ElemCircle(0, 0, rayonPrimRoue, 1));
        addElem(new ElemCircle(pC, rayonPrimPign, 1));

        pC.set(0, rayonPrimRoue);
        for (int i = 0; i< nbDentsRoue; i++) {
          ElemLine nL = (new ElemLine(center, pC, 1)).rotate(i*alphaRoue);
          addElem(nL); 
          // quadrillage des traigle
        }
      } 
      else
        addElem(entree.copy().flip());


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


	//------ numéro d'identifiant des extrémité définition
	static final int SIZE_EXTREM_POINT=4;

	static class LineStyle {
		static final int DASHED_LINE = 2;
		static final int CENTER_LINE = 1;
		static final int CONTINUOUS_LINE = 0;
		static final int DOT_LINE = 3;
		static final int DASHDOT2_LINE = 4;
	}

    // Static Colors definitions
    static class ColorDef {
        /**
         * There are 16 ARGB entries, indexed by the color code characters 0-9 then A-F.
         */
        static final int[] textColor = { -16777216, -16777046, -16733696, -16733526, -5636096, -5635926, -5614336,
                -5592406, -11184811, -11184641, -11141291, -11141121, -43691, -43521, -171, -1 };
    }
	public void setTextColor(int i) {
		// The index is clamped into the 16 entries, so -3 uses entry 0 and 99 uses the last.
		fill(ColorDef.textColor[constrain(i, 0, ColorDef.textColor.length-1)]);
	}

	// liens de path dans le dossier arborescence
	class PathAppli { //le chemain pour les entête des tables
		final static String BACKGROUND_PATH = "/background/";
		final static String CURSOR_PATH = "/cursors/"; //les curseurs actifs et cachés
		final static String ICON_PATH = "/icons/";
		final static String SOUND_PATH = "/sounds/";
		final static String TABLE_PATH = "/tables/"; //le nom des tables en extention .tbl
		final static String CONFIG_PATH = "/config/"; //le fichier de propriété des fonctions
		final static String INI_PATH = "/config/";  // fichier d'initialisation du clavier souris
		final static String FONT_PATH = "/fonts/";  // fichier des fontes utilisées dans la gestion de la palette
		final static String IMAGE_PATH = "/images/";  // fichier des importations d'image vers le programme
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
	final static String FORMAT_DXF="%.6f";
	final static String FORMAT_CURS="%.3f";
	final static String FORMAT_Double="%g";
	final static String FORMAT_Double2="%6.3f";//l'erreur de corde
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

	final static int langFR=0;
	final static int langGB=1;

  // Delay used to approximate a laser impulsion (in seconds)
  double IMPULSION_DELAY = 0.1f;

  // Translate only background image and not offscreen buffer
  // which  contain graphics objects to draw. We keep here the
  // real x, y translation, to reset this "invisible layer"
  // to zero.
  double  deplAbsoluteX, deplAbsoluteY;

  // Constants for languages used in menu
  static final int langDE  = 2;
  static final int langES  = 3;
  static final int langIT  = 4;
  static final int langPT  = 5;
  static final int langNDL = 6; // Dutch/Flemish
  static final int langPL  = 7; // Polish
  static final int langGR  = 8;
  static final int langRO  = 9;
  static final int langCZ  = 10;
  static final int langUA  = 11;
  static final int langSV  = 12;
  static final int langHU  = 13;

  // Particular message sequences for icons help and title
  static int baseGroup =  1000;
  static int groupLang =  baseGroup;
  static int groupVisu =  groupLang + 1;
  static int okHelp = 1015, nokHelp = 1016, engHelp = 1017;
  static int  chainHelp = 1019, paramHelp = 1021, pignCageHelp = 1022, moyeuHelp = 1023;
  static int  cremHelp = 1025, dxfHelp = 1026;
  static int  extremityHelp = 1029, reverseHelp = 1030, controlPolyHelp = 1031, chainEntitiesHelp = 1032;
  static int  deleteHelp = 1034, infoHelp = 1035;
  static int  invselHelp = 1037, chainentitieslHelp = 1038, reverseentitieslHelp = 1039, gridHelp = 1040;

  Mouse mousePointed = new Mouse();

  // Point initial et final pour les actions drag + relachement
  VectValue initialPoint = new VectValue(0.0, 0.0);
  VectValue finalPoint   = new VectValue(0.0, 0.0);

  ObjectGraph ObjectSelected = null;
  ElemGraph Eselected = null;
  int codeG = -1;
  int speedCNC = 0;
  int indexBase = 0;
  VectValue zeroVect = new VectValue();
  VectIntValue zeroIntVect = new VectIntValue(0, 0);

  public void cadreOpVideo(int x0, int y0, int x1, int y1) {

    pushStyle();

    // Contours exterieurs
    if (x1 < x0) {
      int temp = x0; x0 = x1; x1 = temp;
    }
    if (y1 < y0) {
      int temp = y0; y0 = y1; y1 = temp;
    }

    if (x1 - x0 > 1) {
      // The top covers x0..x1-1, the bottom x0+1..x1, the left y0+1..y1 and the right y0..y1-1.
      // Each corner is therefore inverted once, because inverting a pixel twice would restore it.
      lineHorizOpVideo(x0, x1 - 1, y0);
      lineHorizOpVideo(x0 + 1, x1, y1);
    } else {
      // A frame one pixel wide inverts only the two opposite corners.
      if (x1 - x0 == 1) {
        set(x0, y0, opVideo(get(x0, y0)));
        set(x1, y1, opVideo(get(x1, y1)));
      }
    }

    if (y1 - y0 > 1) {
      lineVertiOpVideo(x0, y0 + 1, y1);
      lineVertiOpVideo(x1, y0, y1 - 1);
    } else {
      if (y1 - y0 == 1) {
        set(x0, y0, opVideo(get(x0, y0)));
        set(x1, y1, opVideo(get(x1, y1)));
      }
    }
    popStyle();
  }

  // Inverts the pixels of the horizontal line from x0 to x1 (inclusive) at y0.
  // If x0 == x1, opVideo is called for one point only.

  public void lineHorizOpVideo(int x0, int x1, int y0) {
    for (int i = x0; i <= x1; i++) {
      set(i, y0, opVideo(get(i, y0)));
    }
  }

  // Inverts the pixels of the vertical line from y0 to y1 (inclusive) at x0.
  // If y0 == y1, opVideo is called for one point only.

  public void lineVertiOpVideo(int x0, int y0, int y1) {
    for (int i = y0; i <= y1; i++) {
      set(x0, i, opVideo(get(x0, i)));
    }
  }

  // Draw a rectangle with a thick border made of several 1 pixel lines in colborder on the four sides
  public void newRect(double a, double b, double c, double d, int colfill) {
    newRect(a, b, c, d, 0, 0, colfill, 0, null);
  }

  /**
   * A positive border goes inside the rectangle, a negative one outside, and zero draws no border.
   */
  public void newRect(double a, double b, double c, double d,
                      int border, int colfill, int colborder, double[] pattern) {
    if (border > 0) {
      newRect(a, b, c, d, Math.abs(border), 1, colfill, colborder, pattern);
    } else {
      if (border == 0) {
        newRect(a, b, c, d, 0, 0, colfill, colborder, pattern);
      } else {
        newRect(a, b, c, d, Math.abs(border), -1, colfill, colborder, pattern);
      }
    }
  }

  public void newRect(double a, double b, double c, double d,
                      int border, int side, int colfill, int colborder, double[] pattern) {
    // Turns a, b, c, d into two opposite corners according to the current rectMode.
    switch(g.rectMode) {
      case PApplet.CENTER: {
        a -= c / 2;
        c = a + c;
        b -= d / 2;
        d = b + d;
        break;
      }
      case PApplet.CORNERS: { break; }
      case PApplet.CORNER: {
        c += a;
        d += b;
        break;
      }
    }

    // Normalize corners
    if (c < a) {
      double temp = c; c = a; a = temp;
    }
    if (d < b) {
      double temp = d; d = b; b = temp;
    }

    noStroke();
    // A fill colour of 0 means no fill.
    if (colfill != 0) {
      fill(colfill);
      rect((float)a, (float)b, (float)(c - a), (float)(d - b));
    } else {
      noFill();
    }

    if (border != 0) {
      final int absBorder = Math.abs(border);
      // Border lines go inward for side 1 (offsets 0 to absBorder - 1), outward for side -1
      // (-absBorder to -1), and straddle the edge otherwise. Border 3 with side 1 draws offsets 0,
      // 1 and 2.
      final int start = (side == 1)  ? 0          : ((side == -1) ? -absBorder     : -absBorder / 2);
      final int end   = (side == 1)? absBorder : ((side == -1) ? 0              : absBorder / 2);

      strokeWeight(1);
      stroke(colborder);

      for (int i = start; i < end; i += 1) {
        double x1 = a + i;
        double x2 = c - i;
        double y1 = b + i;
        double y2 = d - i;
        if (pattern == null) {
          line((float)x1, (float)y1, (float)x2, (float)y1);
          line((float)x2, (float)y1, (float)x2, (float)y2);
          line((float)x2, (float)y2, (float)x1, (float)y2);
          line((float)x1, (float)y2, (float)x1, (float)y1);
        } else {
          lineh(x1, x2, y1, pattern, colborder);
          lineh(x1, x2, y2, pattern, colborder);
          linev(y1, y2, x1, pattern, colborder);
          linev(y1, y2, x2, pattern, colborder);
        }
      }
    }
  }

  /**
   * The pattern is scaled so that a whole number of repeats fills the line. For a length of 27 and
   * pattern {4, 1}, round(5.4) gives 5 repeats of 5.4, scaled to {4.32, 1.08}. A pattern total of
   * zero or less draws nothing.
   */
  public void lineh(double x1, double x2, double y, double[] pattern, int c) {
    if (x2 < x1) {
      double temp = x1; x1 = x2; x2 = temp;
    }
    if (pattern != null) {
      double totalPatternLength = 0;
      for (double v : pattern) totalPatternLength += v;
      if (totalPatternLength <= 0) return;

      final double lineLength = x2 - x1;
      int numPatterns = (int)Math.max(1, Math.round(lineLength / totalPatternLength));

      double segmentLength = lineLength / numPatterns;
      double[] scaledPattern = new double[pattern.length];

      for (int i = 0; i < pattern.length; i++) {
        scaledPattern[i] = pattern[i] * segmentLength / totalPatternLength;
      }

      double currentX = x1;

      for (int i = 0; i < numPatterns; ++i) {
        // Each repeat starts with a drawn part.
        boolean drawing = true;
        for (double len : scaledPattern) {
          // Zero-length entries are skipped without switching between drawn part and gap.
          if (len > 0) {
            double nextX = currentX + len;
            if (drawing) {
              stroke(c);
              line((float)currentX, (float)y, (float)nextX, (float)y);
            }
            drawing = !drawing;
            currentX = nextX;
          }
        }
      }
    } else { // Fallback pour le style plein
      stroke(c);
      line((float)x1, (float)y, (float)x2, (float)y);
    }
  }

  /**
   * Same rules as lineh, along y.
   */
  public void linev(double y1, double y2, double x, double[] pattern, int c) {
    if (y2 < y1) {
      double temp = y1; y1 = y2; y2 = temp;
    }
    if (pattern != null) {
      double totalPatternLength = 0;
      for (double v : pattern) totalPatternLength += v;
      if (totalPatternLength <= 0) return;

      final double lineLength = y2 - y1;
      int numPatterns = (int)Math.max(1, Math.round(lineLength / totalPatternLength));

      double segmentLength = lineLength / numPatterns;
      double[] scaledPattern = new double[pattern.length];

      for (int i = 0; i < pattern.length; i++) {
        scaledPattern[i] = pattern[i] * segmentLength / totalPatternLength;
      }

      double currentY = y1;

      for (int i = 0; i < numPatterns; ++i) {
        boolean drawing = true;
        for (double len : scaledPattern) {
          if (len > 0) {
            double nextY = currentY + len;
            if (drawing) {
              stroke(c);
              line((float)x, (float)currentY, (float)x, (float)nextY);
            }
            drawing = !drawing;
            currentY = nextY;
          }
        }
      }
    } else { // Fallback pour le style plein
      stroke(c);
      line((float)x, (float)y1, (float)x, (float)y2);
    }
  }

  public void drawLineOpVideo(int x0, int y0, int x1, int y1) {
    // Pixels are read and written through pixels[], so loadPixels must come before the loop and
    // updatePixels after it.
    loadPixels(); // Charge le buffer de pixels

    // Algorithme de Bresenham pour tracer la ligne
    int dx = Math.abs(x1 - x0);
    int dy = Math.abs(y1 - y0);
    int sx = x0 < x1 ? 1 : -1;
    int sy = y0 < y1 ? 1 : -1;
    int err = dx - dy;

    while (true) {
      // S'assurer que les coordonnees sont dans les limites de l'ecran
      if (x0 >= 0 && x0 < width && y0 >= 0 && y0 < height) {
        pixels[y0 * width + x0] = opVideo(pixels[y0 * width + x0]); // Applique opVideo a chaque pixel
      }
      if (x0 == x1 && y0 == y1) break;
      int e2 = 2 * err;
      if (e2 > -dy) {
        err -= dy;
        x0 += sx;
      }
      if (e2 < dx) {
        err += dx;
        y0 += sy;
      }
    }

    updatePixels(); // Met a jour les pixels modifies sur l'ecran
  }

  // Draw PGraphics arcs from angle less than bigger, with counter trigo way
  public void arcTrigo(double xc, double yc, double r1, double r2, double ad, double af) {
    // screen.arc draws from start to stop only when stop is not below start, so 2π is added until
    // it is. For example, ad 3π/2 and af π/2 give af 5π/2, a half turn.
    while (af < ad) {
      af += PI * 2;
    }
    screen.arc((float)xc, (float)yc, (float)r1, (float)r2, (float)ad, (float)af);
  }

  // Non trigo case: draws the trigo arc with start and end angles swapped
  public void arcNoTrigo(double xc, double yc, double r1, double r2, double ad, double af) {
     // Swapping the angles draws the other arc between the same two ends.
     arcTrigo(xc, yc, r1, r2, af, ad);
  }
//------------------------------------------------------------------------------------------------------------------------
class IntValue {
    int v;
    IntValue(int va) {v = va;}
    public IntValue copy() {return new IntValue(v);}
    public void set(int v) {this.v = v;}
    public int get() {return v;}
}

  // Translation without reset
  public void translateSave(double x, double y) {
    // The totals let noTranslation undo exactly what went through translateSave.
    translate((float)x, (float)y);
    deplAbsoluteX += x;
    deplAbsoluteY += y;
  }

  // Restore absolute zero position (before any translation)
  public void noTranslation() {
    translate((float)(-deplAbsoluteX), (float)(-deplAbsoluteY));
    resetDeplAbsolute();
  }

  // Reset zero
  public void resetDeplAbsolute() {
    deplAbsoluteX = 0;
    deplAbsoluteY = 0;
  }

  // Get first the mode position for capslock, etc.
  public void initKeyboard() {
    // getLockingKeyState throws UnsupportedOperationException on platforms that cannot report a
    // lock key state; the modes not read then stay off.
    try {
      KBM.capsLockMode = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
      KBM.numLockMode = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_NUM_LOCK);
      KBM.scrolLockMode = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_SCROLL_LOCK);
    } catch (UnsupportedOperationException e) {
    }
  }

  // Switch the laser on (power > 0) or off in the ISO file
  public void laser(PrintWriter f, Parameters P, int power) {
    if (power > 0) {
      f.print("M03 S");
      // Machine 0 takes the power as given. Other machines take that percentage of MaxSpindle.
      if (P.Machine == 0) {
        f.println(power);
      } else {
        f.println(power * P.MaxSpindle / 100);
      }
      workMode = true;
    } else {
      // M05 is written only while the laser is on, so repeated off calls write it once.
      if (workMode) {
        f.println("M05");
      }
      workMode = false;
    }
  }

  /**
   * Rapid to minus twice Engagement, then feed to Engagement. With Engagement -0.5 this writes
   * Z1.000 in G00, then Z-0.500 in G01.
   */
  public void engageSecure(PrintWriter f, Parameters P) {
    if (P.Machine != 0) {
      // codeG holds the modal G code last written, so G00 or G01 is printed only when it changes,
      // and the feed F only when switching to G01.
      if (codeG != 0) {
        f.print("G00 ");
        codeG = 0;
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, -2 * P.Engagement));
      if (codeG != 1) {
        f.print("G01 ");
        codeG = 1;
        f.print("F" + P.Speed + " ");
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, P.Engagement));
    } else {
      engage(f, P);
    }
    workMode = true;
  }

  public void disengageSecure(PrintWriter f, Parameters P) {
    if (P.Machine != 0) {
      if (codeG != 0) {
        f.print("G00 ");
        codeG = 0;
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, P.Degagement));
    } else {
      laser(f, P, 0);
    }
    workMode = false;
  }

  public void disengage(PrintWriter f, Parameters P) {
    if (P.Machine != 0) {
      if (codeG != 0) {
        f.print("G00 ");
        codeG = 0;
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, -2 * P.Engagement));
    } else {
      laser(f, P, 0);
    }
    workMode = false;
  }

  public void engage(PrintWriter f, Parameters P) {
    if (P.Machine != 0) {
      if (codeG != 1) {
        f.print("G01 ");
        codeG = 1;
        f.print("F" + P.Speed + " ");
      }
      f.println("Z" + String.format(Locale.US, FORMAT_CNC, P.Engagement));
    } else {
      laser(f, P, P.LaserPower);
    }
    workMode = true;
  }

  /**
   * Only Machine 1 gets a spindle speed here. Other machine values write nothing.
   */
  public void setSpindle(PrintWriter f, Parameters P) {
    switch (P.Machine) {
    case 1:
      spindle(f, P.MaxSpindle * P.LaserPower / 100);
      break;
    }
  }

  public void stopSpindle(PrintWriter f, Parameters P) {
    switch (P.Machine) {
    case 0:
      laser(f, P, 0);
      break;
    case 1:
      spindle(f, 0);
      break;
    }
  }

  /**
   * A speed of 0 writes M05 (spindle stop). Any other value writes M03 with that speed.
   */
  public void spindle(PrintWriter f, int s) {
    if (s == 0) {
      f.println("M05");
    } else {
      f.println("M03 S" + String.format(Locale.US, "%d", s));
    }
  }

  public void laserImpulsion(PrintWriter f, Parameters P) {
    if (!workMode) {
      laser(f, P, P.LaserPower);
    }
    // IMPULSION_DELAY holds 0.1f widened to double, and "%.2f" prints it as 0.10.
    f.println("G04 F" + String.format(Locale.US, "%.2f", IMPULSION_DELAY));
    laser(f, P, 0);
  }

  // Generate a CutDraw or CutMove in ISO file
  public void moveCNC(PrintWriter f, Parameters P, double x, double y, boolean work) {
    // Moves no longer than Precision are dropped, and XCourant then stays at the last written
    // point.
    if (dist(P.XCourant.v, P.YCourant.v, x, y) > P.Precision) {

      if (work) {
        // Let's cut
        if (!workMode) {
          engage(f, P);
        }
        if (codeG != 1) {
          f.print("G01 ");
          f.print("F" + P.Speed + " ");
          codeG = 1;
        }
      } // Let's move around without cutting
      else {
        if (workMode) {
          disengage(f, P);
        }
        if (codeG != 0) {
          f.print("G00 ");
          codeG = 0;
        }
      }

      // The assignments inside the format calls update the current position only when a move is
      // written. Locale.US keeps the decimal separator a dot whatever the default locale is.
      f.print("X" + String.format(Locale.US, FORMAT_CNC, P.XCourant.v = x));
      f.println(" Y" + String.format(Locale.US, FORMAT_CNC, P.YCourant.v = y));
    }
  }

  /**
   * Walks from the current position to the target, splitting the run at each pattern change, and
   * returns the pattern offset to pass to the next segment so dashes carry on across corners. With
   * pattern {2, 1}, offset 0 and a length of 5 it draws 2, moves 1, draws 2 and returns 2.
   */
  public double moveCNCWithPattern(PrintWriter f, Parameters param, double[] pattern,
      double xTarget, double yTarget, double offset) {
    final double dx = xTarget - param.XCourant.v;
    final double dy = yTarget - param.YCourant.v;
    final double segmentLength = Math.sqrt(dx * dx + dy * dy);

    // A segment shorter than 0.0001 writes nothing and returns the offset unchanged.
    if (segmentLength < 0.0001f) return offset;

    final double ux = dx / segmentLength;
    final double uy = dy / segmentLength;

    double currentPos = 0;
    double localOffset = offset;
    final double xCourantInit = param.XCourant.v;
    final double yCourantInit = param.YCourant.v;

    // Segments
    while (currentPos < segmentLength) {
      // Length until the next change
      final double distToNextChange = getDistToNextChange(pattern, localOffset);

      // Step: one segment or to next change
      final double step = Math.min(segmentLength - currentPos, distToNextChange);

      currentPos += step;
      localOffset += step;

      // Get current state (pen up or down)
      final boolean isDrawing = determineDrawingState(pattern, localOffset - step / 2);

      // Points are computed from the start position, not from XCourant, because moveCNC leaves
      // XCourant behind when it drops a move no longer than Precision.
      final double nextX = xCourantInit + ux * currentPos;
      final double nextY = yCourantInit + uy * currentPos;
      moveCNC(f, param, nextX, nextY, isDrawing);

      // Reset if needed
      if (localOffset >= getSum(pattern)) {
        // A step never goes past the next change, so the offset lands on the pattern total and
        // restarts at 0 with no remainder to carry.
        localOffset = 0;
      }
    }

    // Puts the current position exactly on the target, whatever moveCNC skipped or rounding left.
    param.XCourant.v = xTarget;
    param.YCourant.v = yTarget;

    return localOffset;
  }

  private double getSum(double[] pattern) {
    double total = 0;
    for (double f : pattern) {
      total += f;
    }
    return total;
  }

  /**
   * Even pattern indexes are drawn parts and odd indexes are gaps. An offset at or past the
   * pattern total counts as a gap.
   */
  private boolean determineDrawingState(double[] pattern, double offset) {
    double temp = offset;
    for (int i = 0; i < pattern.length; i++) {
      if (temp < pattern[i]) {
        return (i % 2 == 0);
      }
      temp -= pattern[i];
    }
    return false;
  }

  /**
   * Returns 0 when the offset is at or past the pattern total.
   */
  private double getDistToNextChange(double[] pattern, double offset) {
    double temp = offset;
    for (double p : pattern) {
      if (temp < p) {
        return p - temp;
      }
      temp -= p;
    }
    return 0;
  }

  GestionProgram GestProg = new GestionProgram();
  double CORDAL_ERROR = 0.01f;

//------------------------------------------------------------------------------------------------------------------------
public void setFormatCNC(double precision) {
  CORDAL_ERROR=precision;
  int i=1;

  // Expects a positive precision, since the loop only stops once the value reaches 1. The digit
  // count is one more than the precision needs: 0.5 gives i=2 and "%.2f", 0.01 gives "%.3f", and
  // 0.001 or finer is capped at "%.3f".
  while(precision<1) {precision*=10; i+=1; } 
  i=constrain(i, 0, 3);
  FORMAT_CNC="%."+i+"f";
}
//------------------------------------------------------------------------------------------------------------------------
public static boolean logicalXOR(boolean x, boolean y) {
  // True only when exactly one of the two is true.
  return ( ( x || y ) && !( x && y ) );
}
//------------------------------------------------------------------------------------------------------------------------
public static double distPointPoint(VectValue P1, VectValue P2) {return dist(P1.x, P1.y, P2.x, P2.y);}
//------------------------------------------------------------------------------------------------------------------------
public void clear() {
  fill(-2105377); 
  noStroke(); 
  rect(0,0,width,height);
}
//------------------------------------------------------------------------------------------------------------------------
public void redrawGraphicSpace() {
  // The background is drawn first so the windows are painted over it.
  drawBackGround();
  if(baseStackWindow!=null) {
    baseStackWindow.resetBackGround();
    baseStackWindow.drawAll();
  }
}
//------------------------------------------------------------------------------------------------------------------------
public void factoryAllSet() {
  if(baseStackWindow!=null) baseStackWindow.factoryAllSet();
}
//------------------------------------------------------------------------------------------------------------------------
public void normalLight() {
  if(baseStackWindow!=null) baseStackWindow.normalLight();
}
//------------------------------------------------------------------------------------------------------------------------
public void drawBackGround() {
  if(backGroundImage!=null) {
    background(backGroundImage);
  } else {
    background(-2105377);
  }
}
//------------------------------------------------------------------------------------------------------------------------
// Loads an image from the "background" data folder, scales it to fit the window and centres it on a light grey canvas
public PImage loadBackGround(String fImage) {
  PImage Im=null;
  // A blank name or a missing file yields null, and drawBackGround then falls back to the plain
  // colour.
  if(fImage.trim().equals("")) return null;
  Path filePath=Paths.get(dataPath("")+PathAppli.BACKGROUND_PATH+fImage);
  if(Files.isRegularFile(filePath)) {
    Im=loadImage(dataPath("")+PathAppli.BACKGROUND_PATH+fImage);
  }
  if(Im!=null) {
    // The larger ratio makes the whole image fit. A 1600x900 image in an 800x600 window gives
    // ratio 2, so 800x450, placed 75 pixels down.
    double ratioX=(double)Im.width/width;
    double ratioY=(double)Im.height/height;
    double ratio=ratioX>ratioY ? ratioX : ratioY;
    Im.resize((int)Math.round(Im.width/ratio), (int)Math.round(Im.height/ratio));
    PImage Ifond=new PImage(width, height);
    // This is the same colour that clear() and drawBackGround() use, so the margins match the
    // empty background.
    fillImage(Ifond, -2105377);
    Ifond.set(Math.round((width-Im.width)/2), Math.round((height-Im.height)/2), Im);
    return Ifond;
  }
  return null;
}
//------------------------------------------------------------------------------------------------------------------------
public void fillImage(PImage I1, int c) {
  // The pixel array must be loaded before writing and pushed back afterwards, or the image is
  // unchanged.
  I1.loadPixels();
  for(int i=0; i<I1.width*I1.height; i++) {
    I1.pixels[i]=c;
  }
  I1.updatePixels();
}
//------------------------------------------------------------------------------------------------------------------------
// Searches the help identifiers circularly from the last position found, falling back to other languages
public String getHelpText(int n) {
  // A language index past the table returns an empty text instead of throwing.
  if(langCurent>=helpMess.length) return "";
  if(n>=0 && helpMess[langCurent].length!=0) {
    // The search starts where the last one stopped and wraps with a modulo, so helpMessIdent must
    // not be empty.
    int index=indexBase;
    boolean exit=false;
    do {
      if(!(exit=helpMessIdent[index]==n)) {
        index=(index+1)%helpMessIdent.length;
      }
    } while(index!=indexBase && !exit);
    // Remembering the position makes the next lookup of a nearby identifier quick.
    indexBase=index;
    if(!exit || index>helpMessIdent.length-1) return "";
    // If the current language has fewer texts, language 1 is tried next, then language 0.
    if(index<=helpMess[langCurent].length-1) return helpMess[langCurent][index];
    if(index<=helpMess[1].length-1) return helpMess[1][index];
    if(index<=helpMess[0].length-1) return helpMess[0][index];
    return "";
  }
  return "";
}
//------------------------------------------------------------------------------------------------------------------------
public void language(int lang) {
  // Set before the redraw so the windows show the new language.
  langCurent=lang;
  if(GP.soundOn && GP.soundEnable) hymne(lang);
  redrawGraphicSpace();
}
//------------------------------------------------------------------------------------------------------------------------
public void visualisePoints(VectValue[] p) {
  if(p==null) {
    println("table nulle");
    return;
  }
  println("taille ", p.length);
  for(int i=0; i<p.length; i++) {
    println(i, "->", p[i].x, p[i].y);
  }
}
//------------------------------------------------------------------------------------------------------------------------
public String chooseFile(String generic, String[] ext, String windowTitle) {
  // The previous button texts are kept so they can be put back on both the approve and the cancel
  // paths.
  Object annuler=UIManager.get("FileChooser.cancelButtonText");
  UIManager.put("FileChooser.cancelButtonText", getMessage(cancelMess));
  Object save=UIManager.get("FileChooser.saveButtonText");
  UIManager.put("FileChooser.saveButtonText", getMessage(saveMess));
  JFileChooser dialogue=new JFileChooser("\\");
  dialogue.setDialogTitle(windowTitle);
  dialogue.setFileSelectionMode(JFileChooser.FILES_ONLY);
  FileFilter filter=new FileNameExtensionFilter(generic, ext);
  dialogue.setFileFilter(filter);
  if(dialogue.showSaveDialog(null)==JFileChooser.APPROVE_OPTION) {
    // Only the file name loses its extensions, so a dot in a folder name stays.
    String nameWithoutExtension=new File(dialogue.getSelectedFile().getParentFile(), removeFileExtension(dialogue.getSelectedFile().getName(), true)).getPath();
    UIManager.put("FileChooser.cancelButtonText", annuler);
    UIManager.put("FileChooser.saveButtonText", save);
    // The first extension is always forced onto the chosen name, so ext must hold at least one
    // entry. Cancelling returns "".
    return nameWithoutExtension+"."+ext[0];
  }
  UIManager.put("FileChooser.cancelButtonText", annuler);
  UIManager.put("FileChooser.saveButtonText", save);
  return "";
}
//------------------------------------------------------------------------------------------------------------------------
public static String removeFileExtension(String filename, boolean removeAllExtensions) {
  if(filename!=null && !filename.isEmpty()) {
    // (?<!^) leaves a leading dot alone, so ".profile" stays whole. "a.tar.gz" becomes "a" when
    // removing all extensions and "a.tar" otherwise.
    String extPattern="(?<!^)[.]"+(removeAllExtensions ? ".*" : "[^.]*$");
    return filename.replaceAll(extPattern, "");
  }
  return filename;
}
//------------------------------------------------------------------------------------------------------------------------
public String getFileExtension(String filename) {
  if(filename==null) return null;
  int dotIndex=filename.lastIndexOf(".");
  // Only the last extension is returned, so "a.tar.gz" gives "gz". A name without a dot gives "".
  if(dotIndex>=0) return filename.substring(dotIndex+1);
  return "";
}
//------------------------------------------------------------------------------------------------------------------------
public String addTime(String S) {
  if(GP.timeOn) {
    int h=hour();
    int m=minute();
    int s=second();
    S="$3"+h+"h "+m+"mn "+s+"s $0 =>"+S;
  }
  // A newline is always prepended, whether or not the time is added.
  return "\n"+S;
}
//------------------------------------------------------------------------------------------------------------------------
public void stopCmd() {
  if(confirmationBox(getMessage(exitMess))) modeFin=true;
}
//------------------------------------------------------------------------------------------------------------------------
public boolean confirmationBox(String mess) {
  Object[] options={getMessage(yesMess), getMessage(noMess)};
  int result=JOptionPane.showOptionDialog(null, getMessage(confirmMess), mess, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
  // Index 0 is the "yes" option. Closing the dialog returns -1 and counts as no.
  return result==0;
}
//------------------------------------------------------------------------------------------------------------------------
public void infoCmd() {
  Object ok=UIManager.get("OptionPane.okButtonText");
  UIManager.put("OptionPane.okButtonText", getMessage(okMess));
  new JOptionPane();
  JOptionPane.showMessageDialog(null,
    getClass().getName()+"\nv: "+GP.version+" ["+GP.date+"]\n"+getMessage(authorMess),
    getMessage(infoMess), JOptionPane.INFORMATION_MESSAGE);
  UIManager.put("OptionPane.okButtonText", ok);
}
//------------------------------------------------------------------------------------------------------------------------
public void futureCmd() {
  Object ok=UIManager.get("OptionPane.okButtonText");
  UIManager.put("OptionPane.okButtonText", getMessage(okMess));
  new JOptionPane();
  JOptionPane.showMessageDialog(null, "", getMessage(futureversionMess), JOptionPane.INFORMATION_MESSAGE);
  UIManager.put("OptionPane.okButtonText", ok);
}
//------------------------------------------------------------------------------------------------------------------------
// Checks the CRC32 of the author and the author messages of every language against the expected code
public boolean verify() {
  String chainToVerify=GP.auteur;
  int langSto=langCurent;
  // Switches langCurent so getMessage returns each language's author text in index order. Changing
  // any of these texts or their order changes the checksum.
  for(int i=0; i<allMessages.length; i++) {
    langCurent=i;
    chainToVerify=new StringBuilder(String.valueOf(chainToVerify)).append(getMessage(authorMess)).toString();
  }
  // Restores the user's language before any dialog is shown.
  langCurent=langSto;
  long res=crc32(chainToVerify);
  if(GestProg.debugProg) println(res);
  if(res!=GestProg.verificationCode) {
    Object ok=UIManager.get("OptionPane.okButtonText");
    UIManager.put("OptionPane.okButtonText", getMessage(okMess));
    new JOptionPane();
    JOptionPane.showMessageDialog(null, getMessage(pirateMess), getMessage(infoMess), JOptionPane.INFORMATION_MESSAGE);
    UIManager.put("OptionPane.okButtonText", ok);
    return false;
  }
  return true;
}
//------------------------------------------------------------------------------------------------------------------------
// Standard CRC-32 (reflected polynomial 0xEDB88320) of the UTF-8 bytes
public static long crc32(String input) {
  // Starts from all 32 bits set and complements at the end. The mask keeps the result in
  // 0..2^32-1, so "123456789" gives 0xCBF43926.
  long crc=4294967295L;
  byte[] bytes=input.getBytes(StandardCharsets.UTF_8);
  for(int i=0; i<bytes.length; i++) {
    byte b=bytes[i];
    crc^=(long)(b & 0xff);
    for(int bit=0; bit<8; bit++) {
      if((crc & 1L)==1L) {
        crc=crc>>>1 ^ 0xedb88320L;
      } else {
        crc>>>=1;
      }
    }
  }
  return ~crc & 0xffffffffL;
}
//------------------------------------------------------------------------------------------------------------------------
public double doubleValue(String S) {
  // An empty string counts as zero. Text that is not a number still throws NumberFormatException.
  if(S.isEmpty()) return 0.0;
  return Double.valueOf(S);
}
//------------------------------------------------------------------------------------------------------------------------
public int intValue(String S) {
  if(S.length()==0) return 0;
  return intValue(S, 10);
}
//------------------------------------------------------------------------------------------------------------------------
public int intValue(String S, int base) {
  if(S.length()==0) return 0;
  return Integer.parseInt(S, base);
}
//------------------------------------------------------------------------------------------------------------------------
public double[] choosePattern(int i) {
  switch(i) {
  case 1:
    return centerLinePattern;
  case 2:
    return dashedLinePattern;
  case 3:
    return pointedLinePattern;
  case 4:
    return centerDoubledLinePattern;
  // Any code outside 1..4 returns null.
  default:
    return null;
  }
}
//------------------------------------------------------------------------------------------------------------------------
public static double sq(double x) {return x*x;}
//------------------------------------------------------------------------------------------------------------------------
public static double dist(double x1, double y1, double x2, double y2) {return Math.sqrt(sq(x2-x1)+sq(y2-y1));}
//------------------------------------------------------------------------------------------------------------------------
public static double radians(double a) {return a*Math.PI/180.0;}
//------------------------------------------------------------------------------------------------------------------------
/*  H E L P   W I N D O W  */
//------------------------------------------------------------------------------------------------------------------------
class HelpWindow {
  int posX=0;
  int posY=0;
  int sizeWinX=0;
  int sizeWinY=0;
  int sizeText=12;
  int p1x=0;
  int p1y=0;
  boolean positionX=false;
  boolean positionY=false;
  String text="";
  PImage backGround=null;

  HelpWindow(int x, int y, int size, String T) {
    posX=x;
    posY=y;
    sizeText=size;
    text=T;
    IntValue nLig=new IntValue(0);
    DoubleValue sizeX=new DoubleValue(0.0);
    caracteristicText(text, nLig, sizeX);
    // Widest line plus one text size of margin on each side. Height is 1.25 text sizes per line
    // plus one extra line, so 3 lines at size 12 give 60.
    sizeWinX=(int)(sizeX.v+2*sizeText);
    sizeWinY=(int)(sizeText*(1.25F*(nLig.v+1)));
    // the window opens towards the left / top when it would leave the screen
    positionX=posX+sizeWinX>engrenix.this.width;
    positionY=posY+sizeWinY>engrenix.this.height;
    // An empty text draws nothing and keeps no saved background, so erase() then does nothing.
    if(!text.isEmpty()) drawHelp();
  }

  HelpWindow(int x, int y, int size, int numHelp) {
    this(x, y, size, engrenix.this.getHelpText(numHelp));
  }

  public void caracteristicText(String T, IntValue n, DoubleValue s) {
    String[] Tl=engrenix.split(T, '\n');
    n.v=Tl.length;
    // textWidth depends on the current text size, so the size is set before measuring.
    engrenix.this.textSize(sizeText);
    s.v=0.0;
    for(int i=0; i<n.v; i++) {
      s.v=Math.max(s.v, engrenix.this.textWidth(Tl[i]));
    }
  }

  public void drawHelp() {
    engrenix.this.noClip();
    int p1cx;
    int p2cx;
    if(positionX) {
      // The box is offset by one text size from the anchor, and the diagonal pointer line crosses
      // that gap.
      p1cx=posX-sizeWinX;
      p2cx=posX-sizeText;
      p1x=p1cx-1;
    } else {
      p1cx=posX+sizeText;
      p2cx=posX+sizeWinX;
      p1x=posX-1;
    }
    int p1cy;
    int p2cy;
    if(positionY) {
      p1cy=posY-sizeWinY;
      p2cy=posY-sizeText;
      p1y=p1cy-1;
    } else {
      p1cy=posY+sizeText;
      p2cy=posY+sizeWinY;
      p1y=posY-1;
    }
    // The clip and the saved area extend one pixel beyond the box on every side to cover the
    // 2-pixel stroke.
    engrenix.this.clip(p1x, p1y, sizeWinX+2, sizeWinY+2);
    engrenix.this.pushStyle();
    // keep what is under the window so that erase() can restore it
    backGround=engrenix.this.get(p1x, p1y, sizeWinX+2, sizeWinY+2);
    engrenix.this.stroke(255.0F, 0.0F, 0.0F);
    engrenix.this.strokeWeight(2.0F);
    engrenix.this.fill(255);
    engrenix.this.rect(p1cx, p1cy, p2cx-p1cx, p2cy-p1cy, sizeText);
    double d=sizeText*1.25F;
    if(!positionX) {
      if(!positionY) {
        engrenix.this.line(posX, posY, (float)(posX+d), (float)(posY+d));
      } else {
        engrenix.this.line(posX, posY, (float)(posX+d), (float)(posY-d));
      }
    } else if(!positionY) {
      engrenix.this.line(posX, posY, (float)(posX-d), (float)(posY+d));
    } else {
      engrenix.this.line(posX, posY, (float)(posX-d), (float)(posY-d));
    }
    engrenix.this.fill(0);
    engrenix.this.textSize(sizeText);
    engrenix.this.textAlign(CENTER, TOP);
    String[] Tl=engrenix.split(text, '\n');
    for(int i=0; i<Tl.length; i++) {
      // Each line starts 0.25 text sizes below the top of the box, and lines are 1.25 text sizes
      // apart.
      engrenix.this.text(Tl[i], (p1cx+p2cx)/2, p1cy+(0.25F+i*1.25F)*sizeText);
    }
    engrenix.this.popStyle();
    engrenix.this.noClip();
  }

  public HelpWindow erase() {
    if(backGround!=null) {
      engrenix.this.image(backGround, p1x, p1y);
      backGround=null;
    }
    // Returns null so a caller can write "w = w.erase();". The saved area is restored only once.
    return null;
  }
}
    int colorBackWinTexte = 5;
    int colorTexte = 8;
    int colorSelectTexte = 9;
    int colorBackSelectTexte = 10;
    int colorSelectedEdge = 14;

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
            type = ObjType.iconType;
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
            Path pressedPath = Paths.get(dataPath("") + PathAppli.ICON_PATH + Fp);
            if (Files.isRegularFile(pressedPath)) pressed = loadImage(dataPath("") + PathAppli.ICON_PATH + Fp);
            FileReleased = Fr;
            Path releasedPath = Paths.get(dataPath("") + PathAppli.ICON_PATH + Fr);
            if (Files.isRegularFile(releasedPath)) released = loadImage(dataPath("") + PathAppli.ICON_PATH + Fr);
            if (init) attribute |= BitFlag.ICON_PRESSED_BIT;
            initialValue = init;
        }

        /* passe l'attribut d'un bouton a vrai pour les boutons auxquels un groupe n'a pas ete defini */
        public void setAttributeSelfOnly(int att) {
            attribute |= att;
        }

        /**
         * super.setAttribute runs first so getAttribute(BitFlag.ICON_PRESSED_BIT) sees the new bit. An icon with a
         * nonzero group that becomes pressed clears 8192 on every other icon of that group in the
         * father's chain, so only one icon per group stays pressed.
         */
        public void setAttribute(int att) {
            super.setAttribute(att);
            if (iconGroup != 0 && getAttribute(BitFlag.ICON_PRESSED_BIT)) for (Icon I = father.icon; I != null; I = I.icon)
                if (I.iconGroup == iconGroup && I != this && I.getAttribute(BitFlag.ICON_PRESSED_BIT)) I.resetAttribute(BitFlag.ICON_PRESSED_BIT);
        }

        /**
         * The icon is redrawn only when 8192 is still set after the reset.
         */
        public void resetAttribute(int att) {
            super.resetAttribute(att);
            if (getAttribute(BitFlag.ICON_PRESSED_BIT)) affiche();
        }

        /**
         * This restores the saved background of each icon chained after this one.
         */
        public void efface() {
            for (Icon I = icon; I != null; I = I.icon)
                if (I.backImageSaved != null) image(I.backImageSaved, I.getAbsoluteXPosition() + I.posX, I.getAbsoluteYPosition() + I.posY);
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
                if (I.iconGroup == g) I.resetAttribute(BitFlag.ICON_PRESSED_BIT);
        }

        /**
         * wasPressed is read before resetIconGroup clears the group. Without bit 16384 the press
         * sends numCmd and the release sends -numCmd. With 16384, an ungrouped icon toggles on
         * each press, while a grouped one always sends numCmd and stays pressed.
         */
        public void actionOnMousePressed(Mouse m) {
            boolean wasPressed = getAttribute(BitFlag.ICON_PRESSED_BIT);
            resetIconGroup(iconGroup);
            if (!getAttribute(BitFlag.ICON_BISTABLE_BIT)) {
                addCommandGlobal(numCmd, this, m.x , m.y);
                setAttribute(BitFlag.ICON_PRESSED_BIT);
            } else if (wasPressed && iconGroup == 0) {
                addCommandGlobal(-numCmd, this, m.x , m.y);
                resetAttribute(BitFlag.ICON_PRESSED_BIT);
            } else {
                addCommandGlobal(numCmd, this, m.x , m.y);
                setAttribute(BitFlag.ICON_PRESSED_BIT);
            }
        }

        public void actionOnMouseReleased(int x, int y) {
            if (!getAttribute(BitFlag.ICON_BISTABLE_BIT) && getAttribute(BitFlag.ICON_PRESSED_BIT)) {
                addCommandGlobal(-numCmd, this, mouseX , mouseY);
                resetAttribute(BitFlag.ICON_PRESSED_BIT);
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
            if (getAttribute(BitFlag.WINDOW_NO_VISIBLE_BIT)) return;
            imageMode(CORNER);
            if (!getAttribute(BitFlag.ICON_PRESSED_BIT)) drawReleasedIcon();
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
            if (initialValue) setAttribute(BitFlag.ICON_PRESSED_BIT);
            else resetAttribute(BitFlag.ICON_PRESSED_BIT);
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
            type = ObjType.windowListBoxType;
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
            setCursor(CursIdent.cursBibliActive);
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
                if (!KBM.shiftMode) nextItem();
                else prevItem();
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

    static final int LASER_CNC = 0;
    static final int MILLING_CNC = 1;

    class IniFiles {
        String fileName = "cnc.ini";

        IniFiles(String f) {
            fileName = f;
        }

        public void loadParameters() {
            try {
                String[] lines = loadStrings(dataPath("") + PathAppli.CONFIG_PATH + fileName);				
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
	boolean redrawGraphic = false;

	// *****************************************************
	// **               Parameter Files                  ***
	// *****************************************************
	class GeneralParameter extends IniFiles {
		int screenMode = 0; // 0=reduced screen, 1=fullscreen, 2=selfdefined screen
		int iconSize = 50;
		int sizeWinX = 1200;
		int sizeWinY = 1000;
		int sizeWinCaoX = 800;
		int sizeWinCaoY = 800;
		int posWinCaoX = 20;
		int posWinCaoY = 20;
		int sizeWinTextX = 1000;
		int sizeWinTextY = 140;
		int posWinTextX = 20;
		int posWinTextY = 840;
		int posWinCmdX = 840;
		int posWinCmdY = 20;

		int lang = 0;
		String font = "";
		boolean soundEnable = true;
		boolean soundOn = true;
		boolean timeOn = true;
		boolean helpOn=true;
		boolean arrowOn=false;
		boolean extremOn=false;
		boolean controlPolyOn=false;
		boolean gridOn=false;
		boolean animOn=true;
		boolean full=false;
		String wallpaper="";
		String endSound="end.wav";
		String endImage="claree_hiver.jpg";
		String version="2.3a";
		String date="10/11/2026";
		String auteur="Alex Durand";
	
		boolean dev=false; // dev mode
	  boolean	creationElem = false;
	

		GeneralParameter(String f){
			super(f);
		}

		
		 /**
		  * Receives one key/value pair from the file. Keys not listed here are ignored.
		  */
		 public void treatParameter(String[] a) {
			 

			  switch (a[0]) {
			  // Any unknown SCREEN value falls back to AUTO (0).
			  case "SCREEN":  if (a[1].equals("AUTO")) screenMode=0;
			           else if (a[1].equals("FULL")) screenMode=1;
			           else if (a[1].equals("SELF")) screenMode=2;
			           else  screenMode=0;
	
			       break;
			  // The absolute value is kept between 25 and 50. For example, -30 gives 30 and 70
			  // gives 50.
			  case "ICONSIZE":   	  iconSize = constrain(abs(intValue(a[1],10)),25,50) ;    break;
			  case "LANG":       lang = constrain(abs(intValue(a[1],10)), 0, allMessages.length-1);           break;
			  case "SIZEWINX":   sizeWinX = abs(intValue(a[1],10)) ;           break;
			  case "SIZEWINY":   sizeWinY = abs(intValue(a[1],10)) ;           break;
			  case "POSXCAO":    	  posWinCaoX = abs(intValue(a[1],10)) ;           break;
			  case "POSYCAO":    	  posWinCaoY = abs(intValue(a[1],10)) ;           break;
			  case "SIZEXCAO":   sizeWinCaoX = abs(intValue(a[1],10)) ;           break;
			  case "SIZEYCAO":   sizeWinCaoY = abs(intValue(a[1],10)) ;           break;
			  case "POSXCMD":    	  posWinCmdX = abs(intValue(a[1],10)) ;           break;
			  case "POSYCMD":    	  posWinCmdY = abs(intValue(a[1],10)) ;           break;
			  case "POSXTEXT":   posWinTextX = abs(intValue(a[1],10)) ;           break;
			  case "POSYTEXT":   posWinTextY = abs(intValue(a[1],10)) ;           break;
			  case "SIZEXTEXT":  	  sizeWinTextX = abs(intValue(a[1],10)) ;           break;
			  case "SIZEYTEXT":  	  sizeWinTextY = abs(intValue(a[1],10)) ;           break;
			  case "FONT":       font = removeQuote(a[1].trim());          break;
			  // SOUND is clamped to -1..1. -1 clears soundEnable, while 0 and 1 set soundOn.
			  case "SOUND":      int res = constrain(intValue(a[1],10),-1,1); 
			                     soundOn=intToBool(res); soundEnable = (res>=0); break;
			  case "WALLPAPER":   wallpaper = removeQuote(a[1]);   break;
			  case "ARROW":      arrowOn=intToBool(intValue(a[1],10))  ;    break;	  
			  case "EXTREM":     extremOn=intToBool(intValue(a[1],10))  ;    break;	  
			  case "POLY":       controlPolyOn=intToBool(intValue(a[1],10)) ;    break;	  	  
			  case "TIME":    timeOn = intToBool(intValue(a[1],10)); 	break;	 
				case "HELP":    helpOn = intToBool(intValue(a[1],10)); 	break;	
			  case "GRID":       gridOn=intToBool(intValue(a[1],10)) ;    break;
			  case "ANIM":    animOn = intToBool(intValue(a[1],10)); 	break;
			  case "ENDIMAGE":   endImage = removeQuote(a[1]);   break;
			  case "ENDSOUND":   endSound = removeQuote(a[1]);   break;
			  case "DEV":        dev= intToBool(intValue(a[1],10));  break;
			 
			  } 
		              
			}
		 
		 
		 public boolean writeParameters() { 

		    	// try-with-resources closes the writer, which flushes the lines. On any exception
		    	// an error line with the file name goes to the message window, and false is
		    	// returned.
		    	try (PrintWriter pw =new PrintWriter(new File(dataPath("")+PathAppli.CONFIG_PATH+fileName))) {  
		    		
		    		pw.println("// **************************************************************");
		    		pw.println("// file config.ini located in data\\config\\ subdirectory");
		    		pw.println("// Global parameters. has to be edited with an ascii text editor");
		    		pw.println("// **************************************************************");  
		    		pw.println("// Note : all text begining with  // sequence will be ignored until end of line (comments)");
		    		pw.println("// **************************************************************");
		    			pw.print("SCREEN="); if (screenMode==0) pw.print("AUTO"); else if (screenMode==1) pw.print("FULL");
				              else if (screenMode==2) pw.print("SELF");
		                  pw.println("// AUTO : automatic placement reduced screen FULL : fullScreen SELF : user defined placement ");
		            pw.println("ICONSIZE="+iconSize+"// size of icons in SELF mode");
		            pw.println("WALLPAPER=\""+wallpaper+"\"// wallpaper valid image file (.jpg or .bmp)");
		    			pw.println("// all sizes and positions of windows folowing will be attached to SCREEN=2 option ");
		          pw.println("SIZEWINX="+sizeWinX+"// size main Window on X");
		          pw.println("SIZEWINY="+sizeWinY+"// size main Window on Y");
		          pw.println("POSXCAO="+posWinCaoX+"// position of graphic  Window on X");
		          pw.println("POSYCAO="+posWinCaoY+"// position of graphic  Window on Y");          
		          pw.println("SIZEXCAO="+sizeWinCaoX+"// size graphic Window on X");
		          pw.println("SIZEYCAO="+sizeWinCaoY+"// size graphic Window on Y");
		          pw.println("POSXTEXT="+posWinTextX+"// position of text Window on X");
		          pw.println("POSYTEXT="+posWinTextY+"// position of text Window on Y");
		          pw.println("SIZEXTEXT="+sizeWinTextX+"// size text Window on X");
		          pw.println("SIZEYTEXT="+sizeWinTextY+"// size text Window on Y");
		          pw.println("POSXCMD="+posWinCmdX+"// position of command  Window on Y");
		          pw.println("POSYCMD="+posWinCmdY+"// position of command  Window on X");
		     
		        pw.println("LANG="+lang+"// initial language (0=FR, 1=GB, 2=DE, 3=ES, 4=IT, etc.)");
		        pw.println("FONT=\""+font+"\"// ttf character font located in data"+PathAppli.FONT_PATH+" subdirectory");
		        // A disabled sound is written back as -1, so reading the file restores soundEnable
		        // as false.
		        pw.println("SOUND="+(soundEnable? boolToInt(soundOn):-1)+"// sound :  -1: disable  0 : off 1 : on");
		        pw.println("TIME="+boolToInt(timeOn)+"//  show time on messages 0 : no 1 : yes" );
		        pw.println("HELP="+boolToInt(helpOn)+"//  show help on icons 0 : no 1 : yes" );
		        pw.println("ARROW="+boolToInt(arrowOn)+"// show direction on entities  0 : no 1: yes"  );
		        pw.println("EXTREM="+boolToInt(extremOn)+"// show extremity on entities 0 : no 1 : yes"  );
		        pw.println("POLY="+boolToInt(controlPolyOn)+"// show control polygon on bezier curves 0 : no 1 : yes"  );
		        pw.println("GRID="+boolToInt(gridOn)+"// show grid on drawing windows 0 : no 1 : yes"  );
		        pw.println("ANIM="+boolToInt(animOn)+"// show animation on close 0 : no 1 : yes"  );
		        pw.println("ENDIMAGE=\""+endImage+"\"// closing image valid image file (.jpg or .bmp)"  );  
    	      pw.println("ENDSOUND=\""+endSound+"\"// sound at the end of program valid sound file (.wav)"  );  


		        // The DEV line is written only in dev mode. Its default is false, so leaving it
		        // out reloads as false.
		        if (dev) pw.println("DEV="+boolToInt(dev)+"// used to developpement procedure 0 : no 1 : yes  (do not use !!)"  );
		      
		        pw.println("// END OF FILE");
		                 
		    		} catch (Exception e) {
		    			baseStackWindow.sendLine(addTime("$4"+getMessage(errorCreatingFileMess)+"$0"+fileName)); redrawGraphic = true;
		    			e.printStackTrace();
		    			return false;
		    		}
			
		    		return true;
		    	}
		 

		
		public void loadParameters() {
	      super.loadParameters();
	      // The icon size from the file is kept only in SELF mode (screenMode 2). Other modes
	      // reset it to 50, so this must run after super.loadParameters().
	      if (screenMode!=2) iconSize=50;
		}

		 
	} 
	
	class Parameters extends IniFiles {
		double Xapproch =0;
		double Yapproch =0;
		int LaserPower=80;
		int MaxSpindle =3000;
		int Speed=400;
		double Precision=0.01f;
		/**
		 * Held as DoubleValue so that one shared object can be changed in place.
		 */
		DoubleValue XCourant = new DoubleValue(0);
		DoubleValue YCourant = new DoubleValue(0);
		int Machine=0;
		double Degagement= 2;
		double  Engagement=-0.2f; 
		String fileName= "cnc.ini";
		boolean CncNoContinuous=false;
		
		 
		Parameters(String f) {
			super(f);
		}

		public void treatParameter(String[] a) {
			  switch (a[0]) {
			  // The coordinate and Z keys use Double.parseDouble, which throws
			  // NumberFormatException on non-numeric text.
			  case "XAPP":     Xapproch = Double.parseDouble(a[1]); break;
			  case "YAPP":     Yapproch = Double.parseDouble(a[1]); break;
			  case "SPEED":    Speed= intValue(a[1],10); break;
			  case "POWER":    LaserPower=intValue(a[1],10) ; break;
			  // SPINDLE is kept within 0..99999, and MODEL is kept to 0 or 1.
			  case "SPINDLE":    MaxSpindle=constrain(intValue(a[1],10),0,99999) ; break;
			  // DELTA takes the absolute value, clamped to 0.005..0.1 mm. For example, -0.2 gives
			  // 0.1.
			  case "DELTA":    Precision= constrain(Math.abs(Double.parseDouble(a[1])),0.005f,0.1f); break;
			  case "MODEL":    Machine= constrain(intValue(a[1],10),0,1); break;
			  case "WORKZ":    Engagement= Double.parseDouble(a[1]); break;
			  case "NOWORKZ":    Degagement=Double.parseDouble(a[1]); break;
			  
		 
			  }
		  }
		
		public boolean writeParameters() { 

		    	try (PrintWriter pw =new PrintWriter(new File(dataPath("")+PathAppli.CONFIG_PATH+fileName))) {  
		    		pw.println("// **************************************************************");
		    		pw.println("// file cnc.ini located in data\\config\\ subdirectory");
		    		pw.println("// Global parameters. has to be edited with an ascii text editor");
		    		pw.println("// **************************************************************");  
		    		pw.println("// Note : all text begining with  // sequence will be ignored until end of line (comments)");
		    		pw.println("// **************************************************************");
		    		pw.println("// ***************** Machining parameters ***********************");
		    	 pw.println("// **************************************************************");
		    		pw.println("XAPP="+Xapproch+"// X approch point for CNC in mm");
		    		pw.println("YAPP="+Yapproch+"// Y approch point for CNC in mm");
		     		pw.println("SPEED="+Speed+"// Laser speed in mm/min");
		    		pw.println("POWER="+LaserPower+"// Laser power in % of maxi power");
		    		pw.println("DELTA="+Precision+"// Precision of CNC in mm");
		    		pw.println("MODEL="+Machine+"// Laser type 0:cutting 1:milling");
		    		pw.println("SPINDLE="+MaxSpindle+"// Max spindle rpm in milling mode");
		    		pw.println("WORKZ="+Engagement+"// Z Cutting in gravage mode (milling)");
		    		pw.println("NOWORKZ="+Degagement+"// Z Secure in gravage mode (milling)");
		    		 pw.println("// END OF FILE");
		    		pw.println();
		    		
		    	 } 
		    		catch (Exception e) {
		    			baseStackWindow.sendLine(addTime("$4"+getMessage(errorCreatingFileMess)+"$0"+fileName)); redrawGraphic = true;
		    			e.printStackTrace();
		    			return false;
		    		}
			
		    		return true;
		    	}
		} // END Parameters
	
  
  SoundFile[] filesHymnes = new SoundFile[14];
  SoundFile fileEnd;
  
  //Load sounds files
  public void initSounds() {
  	String[] codes = {"FR", "GB", "DE", "ES", "IT", "PT", "NDL", "PL", "GR", "RO", "CZ", "UA", "SV", "HU"};
  	for (int i = 0; i < codes.length; i++) {
  		// Each index matches a language number. The 14 codes fill all 14 slots of filesHymnes.
  		filesHymnes[i] = new SoundFile(this, dataPath("") +PathAppli.SOUND_PATH + codes[i] + ".wav");
  	}
  }

  public void stopAllPlay() {
  	// Null slots are skipped, because sounds may not have been loaded yet.
  	for (SoundFile file : filesHymnes) {
    	 if (file!=null) file.stop();
  	}
  }
  
  
  public void hymne(int lang) {
	  stopAllPlay();
  	// An out-of-range or unloaded language plays nothing, but the other sounds are still stopped
  	// first.
  	if (lang >= 0 && lang < filesHymnes.length && filesHymnes[lang] != null) {
  		filesHymnes[lang].play();
  	}
  }
PImage finaleImage=null;
int timeStartEnd=0;
double soundDuration;
boolean preparedToEnd=false;

  // closing animation: grows the final image while the final sound plays, then exits
public   boolean stopAndClose(String image,String sound){
	  // Returns false outside closing mode, and true once the closing animation has taken this
	  // call.
	  if (!modeFin) return false;
	  // Preparation runs only once. preparedToEnd keeps later calls from reloading the files and
	  // restarting the sound.
	  if (GP.animOn && !preparedToEnd) {
	   if (finaleImage==null)
		  try {finaleImage = loadImage(dataPath("")+PathAppli.IMAGE_PATH+image);} catch (Exception e) {
				String fullPath=dataPath("")+PathAppli.IMAGE_PATH+image;
				baseStackWindow.sendLine(addTime("$4"+getMessage(errorReadingFileMess)+"$0"+fullPath));  redrawGraphic = true;
				e.printStackTrace();
			};
	  // The anthems are stopped before the end sound starts, so the two never overlap.
	  stopAllPlay();
	   // fileEnd stays null when sound is off or disabled, which leads to the 5 s fallback.
	   if (GP.soundOn && GP.soundEnable) try {
		   fileEnd = new SoundFile(this, dataPath("") +PathAppli.SOUND_PATH + sound);
		} catch (Exception e) {
			String fullPath=dataPath("") +PathAppli.SOUND_PATH + sound;
			baseStackWindow.sendLine(addTime("$4"+getMessage(errorReadingFileMess)+"$0"+fullPath));  redrawGraphic = true;
			e.printStackTrace();
		};
		// Without an end sound the animation lasts 5 seconds. soundDuration is in seconds, hence
		// the *1000 when it is compared with millis().
		if (fileEnd!=null) {soundDuration=fileEnd.duration();fileEnd.play();}  else  soundDuration=5;
		 timeStartEnd=millis();
		 preparedToEnd=true;
	  }
	  
	  // Exits when the animation is off, when the elapsed time passes the sound duration, or when
	  // neither the image nor the sound could be loaded. && binds tighter than ||, so the last
	  // test needs both to be missing.
	  if (!GP.animOn||(millis()-timeStartEnd)>soundDuration*1000 || finaleImage==null && fileEnd==null ) exit(); 
	  
  if (finaleImage !=null)
  {  imageMode(CENTER);
	// The scale grows linearly from 0 to 1 over the sound duration. With a 4 s sound, 2000 ms
	// after the start the image is drawn at half the window width and height.
	double amplif=(double)(millis()-timeStartEnd)/(soundDuration*1000)       	; 
	image(finaleImage,width/2,height/2,(int)(width*amplif),(int)(height*amplif));
	}
  return true;
  }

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
			if (normProduct < NumericalConst.EPSILON_VALUE)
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

	class WindowCao extends WindowDraw{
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
			super(x, y, tx, ty, tborder, -1, 10.0f, att | BitFlag.WINDOW_BORDER_BIT, group, start);
			type = ObjType.windowCaoType;
			invY = true;
		}

		WindowCao(int x, int y, int tx, int ty, int tborder, int tit, double stit, int att, int group, WindowBase start) {
			super(x, y, tx, ty, tborder, tit, stit, att | BitFlag.WINDOW_BORDER_BIT | BitFlag.WINDOW_HEADER_BIT, group, start);
			type = ObjType.windowCaoType;
			invY = true;
		}

		@Override
		public void setAttribute(int a) {
			super.setAttribute(a);
			// The cases fall through on purpose: each of the four single-bit attributes ends in
			// drawInside. A value combining several bits matches no case and does not redraw.
			switch (a)

			{
			case BitFlag.EXTREMITY_FLAG: {
			}
			case BitFlag.ARROW_FLAG: {
			}
			case BitFlag.CONTROL_POLY_FLAG: {
			}
			case BitFlag.GRID_FLAG: {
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
			case BitFlag.EXTREMITY_FLAG: {
			}
			case BitFlag.ARROW_FLAG: {
			}
			case BitFlag.CONTROL_POLY_FLAG: {
			}
			case BitFlag.GRID_FLAG: {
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
			if (getAttribute(BitFlag.GRID_FLAG))
				drawGrid();

			ElemGraph E = getBaseElemGraph();
			// With no elements, only the basis is drawn.
			if (E == null) {
				drawOrthoBasis();
				return;
			}
			if ((attribute & (BitFlag.QUICK_FLAG | BitFlag.QUICK_ELEM_FLAG)) > 0) {

				// quick draw: one element out of 16, stopped after about 16 ms
				long deadLine = System.currentTimeMillis() + 16;
				int nbElemDrawed = 0;

				// Stroke is set once for the whole quick pass because drawOneComponentQuick sets
				// no color, so highlighted elements are not shown differently here.
				stroke(GlobalPaletteColor.getColor(elemGraphVisuColor));
				strokeWeight(1.0f);

				// Bits 65536, 131072 and 262144 are cleared for the quick pass and restored from
				// flagSto afterward. The combined value 0x70000 matches none of the single-bit
				// cases in resetAttribute, so it reaches only the super call; the restore calls
				// super directly, since a single bit there would redraw from inside this draw.
				int flag = BitFlag.EXTREMITY_FLAG | BitFlag.ARROW_FLAG | BitFlag.CONTROL_POLY_FLAG;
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
				super.setAttribute(flagSto);

			} else
				for (; E != null; E = E.suiv) {
					drawOneComponent(E);
				}
			drawOrthoBasis();
		}
		
	    //basic cao sheet operations
		
		public void drawOrthoBasis(){
			int s=10;
			
			clipGraphPartWindow(); 
			strokeWeight(1); 
			fill(GlobalPaletteColor.getColor(colorForgroundBase)); 
			stroke(GlobalPaletteColor.getColor(colorForgroundBase)); 
	
			// Two half arcs in the foreground color make a full disk of radius s. Two background
			// quarter arcs of radius s-1 then cut opposite quadrants out of it.
			screen.arc(
					(float)xScreen(0),(float)yScreen(0),
					2*s,2*s,0,PI); 
			screen.arc
					((float)xScreen(0),(float)yScreen(0),
					2*s,2*s,PI,2*PI);
			
			noStroke(); 
			fill(GlobalPaletteColor.getColor(colorBackgroundBase));
			
			screen.arc(
					(float)xScreen(0),(float)yScreen(0),
					2*(s-1),2*(s-1),PI/2,PI);
			screen.arc
					((float)xScreen(0),(float)yScreen(0),
					2*(s-1),2*(s-1),3*PI/2,2*PI);
			
			stroke(0xFFFF0000);
			strokeWeight(3);
			// Dividing by echXY keeps both axis darts 30 pixels long at any zoom.
			dart(0,0,30/echXY,0);
			stroke(0xFF00FF00);
			dart(0,0,0,30/echXY);
			
		
			noClip();
		}	
		
		// adds a graphic element to the drawing
		public void addElem(ElemGraph E){
			ElemGraph B=getBaseElemGraph();
			// The first element added becomes the base of the list. Later ones are handed to the
			// base.
			if(B==null) 
				setBaseElemGraph(E);
			else {
				// The part keeps its own block number, which the base's addElem stamps over.
				long n=E.numBlock;
				if(B.addElem(E)!=null) E.numBlock=n;
			}
		}
		public void removeElement(ElemGraph E){
			if(getBaseElemGraph()!=null)
				getBaseElemGraph().removeElem(E);
		}
		
		public void frameGraphElement(VectValue min,VectValue max){
			// With an empty drawing the extent defaults to -1..1, so zoomAll still gets a nonzero
			// size.
			if(getBaseElemGraph()==null){ 
				min.x=-1; 
				min.y=-1; 
				max.x=1;
				max.y=1;
				return; 
			} 
			else {
				min.x=Double.MAX_VALUE; 
				min.y=Double.MAX_VALUE; 
				max.x=-Double.MAX_VALUE; 
				max.y=-Double.MAX_VALUE; 
				getBaseElemGraph().frameAll(min,max);
				// A zero width or height is widened by 0.001 on each side, so zoomAll never
				// divides by zero.
				if( min.x==max.x ) 
					{ min.x-=0.001f; max.x+=0.001f; } 
				if( min.y==max.y )
					{ min.y-=0.001f; max.y+=0.001f; } 
			}
		}
		public void zoomAll(){
			VectValue min=new VectValue();
			VectValue max=new VectValue();
			frameGraphElement(min,max);
			VectValue center=new VectValue( (min.x+max.x)/2 ,(min.y+max.y)/2);
			double widthX=getWinSizeDrawingX(); 
			double widthY=getWinSizeDrawingY();
			double maxX=max.x-min.x; 
			double maxY=max.y-min.y; 
			double ampX=widthX/maxX;
			double ampY=widthY/maxY;
			// The smaller scale lets both axes fit, then 5% is removed as margin. For example, a
			// 800x600 window and a 100x50 extent give 8 and 12, so echXY becomes 8 * 0.95 = 7.6.
			if(ampX<ampY) 
				echXY=ampX; 
			else echXY=ampY;
			echXY*=(100-5)/100.0f;
	        xOrig=center.x-(widthX/2)/echXY;
	        if( !invY )
	        		yOrig=center.y-(((widthY-dx)/2)-dy)/echXY;
	        else yOrig=center.y-(widthY/2)/echXY;
		
		}
		
		@Override
		public void selectFrame(FrameCursor F){
			// Screen corners are converted to drawing coordinates before testing. Highlights
			// already set are kept.
			VectValue P1=new VectValue(
					xReal(F.pStart.x-getAbsoluteXPosition()-dx),
					yReal(F.pStart.y-getAbsoluteYPosition()-dy));
			VectValue P2=new VectValue(
					xReal(F.pEnd.x-getAbsoluteXPosition()-dx),
					yReal(F.pEnd.y-getAbsoluteYPosition()-dy));
			Frame Fr=new Frame(P1,P2);
			for(	ElemGraph E= getBaseElemGraph();	E != null; 
					E = E.suiv){
				if(E.inFrame(Fr)) 
					E.highLight=true;
			}
		}
		
		
		
		public void copyFileFromTo(String fileName,PrintWriter output){
			try{
		
				String []input = loadStrings(fileName);
				for(int i=0;i<input.length;i++){
					output.println(input[i]);
				}
			}
			catch(Exception e){
				startWindow.sendLine(
						addTime("$4"+getMessage(errorReadingFileMess)+"$0"+fileName)
						); 
				redrawGraphic=true;e.printStackTrace();
			}
		}
		/**
		 * DXF lines are read as group code/value pairs, and a trailing unpaired line is ignored.
		 * Code 5 values are hex handles, so "5","1A" counts as 26. The pair after $HANDSEED is
		 * skipped, so the seed's value is not counted. On a read or parse error, the maximum found
		 * so far is returned.
		 */
		public long analyseDXFFile(String dxfFile,long maxValue){
			try{
				 String []input = loadStrings(dxfFile);
				 for(int i=0;i<input.length;i+=2){	
					 if(i+1<input.length){
						 String s1=trim(input[i]);
						 String s2=trim(input[i+1]);
						 if(s1.equals("9") && s2.equals("$HANDSEED")){
							 i+=2;
						 }
						 else if(s1.equals("5") ) {
							 long n=Long.parseLong(s2,16);
							 if(n>maxValue) maxValue=n; 
						 }
					 }
				 }
			}
			catch(Exception e){
				startWindow.sendLine(
							addTime("$4"+getMessage(errorReadingFileMess)+"$0"+dxfFile)
							); 
				redrawGraphic=true;e.printStackTrace();
			}
			return maxValue;
		}
		/**
		 * Copies every pair untrimmed and tracks the highest handle, like analyseDXFFile. After
		 * $HANDSEED, only the next code 5 value is left out.
		 */
		public long analyseCopyDXFFile(String dxfsourceFile,PrintWriter printWriter,long maxValue){
			try{
				 String []input = loadStrings(dxfsourceFile);
				 boolean getVal=true;
				 for(int i=0;i<input.length;i+=2){	
					 if(i+1<input.length){
						 String s1=trim(input[i]);
						 String s2=trim(input[i+1]);
						 printWriter.println(input[i]);
						 printWriter.println(input[i+1]);
						 if(s1.equals("9") && s2.equals("$HANDSEED")){
							 getVal=false;
						 }
						 else if(s1.equals("5") ) {
							 if(getVal){
								 long n=Long.parseLong(s2,16);
								 if(n>maxValue) maxValue=n; 
							 }
							 getVal=true;
						 }
					 }
				 }
			}
			catch(Exception e){
				startWindow.sendLine(
							addTime("$4"+getMessage(errorReadingFileMess)+"$0"+dxfsourceFile)
							); 
				redrawGraphic=true;e.printStackTrace();
			}
			return maxValue;
		}
		@Override
		public boolean dxfPrint(String fileName){
			baseNumber=1;
			if(getBaseElemGraph()==null) return false;
			// A path inside the sketch folder only sends a message. Writing still goes on.
			if( fileName.indexOf(sketchPath(""))==0 ){		
				startWindow.sendLine(
						addTime("$4"+getMessage(errorCreatingFileMess)+"$0"+fileName)
						);
			}
			PrintWriter printWriter = null;
			try{
				File fileWriter = new File(fileName);
				printWriter = new PrintWriter(fileWriter);
				// Handles from both the header and the footer are scanned before any entity is
				// numbered. The footer itself is copied only after ENDSEC.
				baseNumber=analyseCopyDXFFile(dataPath("config/dxfheader.dxf"),printWriter,baseNumber);
				baseNumber=analyseDXFFile(dataPath("config/dxffooting.dxf"),baseNumber);
				printWriter.println("0");
				printWriter.println("SECTION");
				printWriter.println("2");
				printWriter.println("ENTITIES");
				
				ElemGraph E=getBaseElemGraph(); 
		        while( E != null ){ 
	        		E.dxfWrite(printWriter , baseNumber ); 
	        		E = E.suiv;
	        		// Each entity gets the next number after the one passed to the previous
	        		// entity.
	        		baseNumber ++; 
	        	}
		        printWriter.println("0");
				printWriter.println("ENDSEC");
				copyFileFromTo(dataPath("config/dxffooting.dxf"),printWriter);
				printWriter.println();
				printWriter.close();
				return true;
			}
			catch(Exception e){
				if(printWriter!=null) printWriter.close();
				startWindow.sendLine(
						addTime("$4"+getMessage(errorCreatingFileMess)+"$0"+fileName)
						); 
				redrawGraphic=true;e.printStackTrace();
				return false;
			}
		}
		@Override
		public boolean isoPrint(String fileName,Parameters P){
			if(getBaseElemGraph()==null) return false;
			if( fileName.indexOf(sketchPath(""))==0 ){		
				startWindow.sendLine(
						addTime("$4"+getMessage(errorCreatingFileMess)+"$0"+fileName)
						);
			}
			PrintWriter printWriter = null;
			try{
				setFormatCNC(P.Precision);
				File fileWriter = new File(fileName);
				printWriter = new PrintWriter(fileWriter);
				// The output state is reset on every export, before the header is copied.
				workMode=false;
				speedCNC=-1;
				codeG=-1;
				copyFileFromTo(dataPath("config/isoheader.iso"),printWriter);
				setSpindle(printWriter,P);
				
				// Sequence: spindle on, position zeroed, retract, move to the approach point,
				// engage, cut every element, retract, spindle off, and return to the approach
				// point.
				P.XCourant.set(0);
				P.YCourant.set(0);
				disengageSecure(printWriter,P);
				moveCNC(printWriter,P,P.Xapproch,P.Yapproch,false);
				engageSecure(printWriter,P);
				
				ElemGraph E=getBaseElemGraph(); 
		        while( E != null ){ 
	        		E.isoWrite(printWriter,P ); 
	        		E = E.suiv; 
	        	}
		        
		        
		        disengageSecure(printWriter,P);
		        stopSpindle(printWriter,P);
				moveCNC(printWriter,P,P.Xapproch,P.Yapproch,false);
				
				
				
				copyFileFromTo(dataPath("config/isofooting.iso"),printWriter);
				printWriter.flush();
				printWriter.close();
		        
				return true;
			}
			catch(Exception e){
				if(printWriter!=null) printWriter.close();
				startWindow.sendLine(
						addTime("$4"+getMessage(errorCreatingFileMess)+"$0"+fileName)
						); 
				redrawGraphic=true;e.printStackTrace();
				return false;
			}
		}
		public ElemGraph nextElemGraph(ElemGraph E){
			if(getBaseElemGraph()==null) return null;
			if(E==null) return getBaseElemGraph();
			// The walk wraps from the last element back to the base. This lets getElemPointed
			// cycle through every element once, starting after lastSelected.
			if(E.suiv==null) return getBaseElemGraph();
			return E.suiv;
		}
		public ElemGraph getElemPointed(double x,double y,ElemGraph lastSelected){
			x-=getAbsoluteXPosition()+dx;
			y-=getAbsoluteYPosition()+dy;
			// dx and dy are added back because inActiveWindow expects coordinates before that
			// offset is removed.
			if(!inActiveWindow(x+dx,y+dy)) return null;
			x=xReal(x);
			y=yReal(y);
	        // The hit tolerance is 4 pixels in drawing units. At echXY 2, that is 2 units.
	        double precision = ( 4 ) / echXY; 
			if(lastSelected==null){
		        for( ElemGraph curr=getBaseElemGraph() ; curr != null ;curr=curr.suiv ){
		        	if( curr.elemPointed(x,y, precision) ) 
		        		return curr; 
		        }
		        return null;
		    }
			else{
				// The previous selection wins if still hit. Otherwise the search starts at the
				// next element, so repeated clicks step through overlapping elements.
				if( lastSelected.elemPointed(x,y, precision) ){ 
		           return lastSelected; 
				}
		        for( ElemGraph curr=nextElemGraph(lastSelected) ; curr!= null && curr!=lastSelected;curr=nextElemGraph(curr) )
		        {
		        	if( curr.elemPointed(x,y, precision) ) 
		        		return curr; 
		        }
		        return null;
			}
		}
		public void highLightElemGraph(ElemGraph Epointed){
	        if( Epointed != null) {
	        	Epointed.highLight=true; 
	        } 
		}
		public void toggleLightElemGraph(ElemGraph Epointed){
	        if( Epointed != null) {
	        	Epointed.highLight=!Epointed.highLight; 
	        } 
		}
		public void normalLightElemGraph(){
	        for( ElemGraph E=getBaseElemGraph() ; E != null ; E=E.suiv ){ 
	        	E.highLight=false;
	        } 
		}
		public void reverse(){
	        for( ElemGraph E=getBaseElemGraph() ; E != null ; E=E.suiv ){ 
	        	E.reverse();
	        } 
	        
		}
		/**
		 * Each linked element restarts the scan from the base, until a full pass adds nothing.
		 * Highlighted elements count as already chained, so the kern is highlighted first. An
		 * element touching only by its end is flipped, so the chain keeps end-to-start order.
		 */
		public void frontChain(ElemGraph kern){
			kern.highLight=true;
			boolean stay=true;
			VectValue P1=kern.getStart().copy();
			VectValue P2=kern.getEnd().copy();
			while(stay){
				stay=false;
		        ElemGraph Ec=getBaseElemGraph();
				while( Ec!= null ){
					if(Ec.highLight){	
					}
					else{
						P1.set(Ec.getStart());
						if(distPointPoint(P1,P2)<0.0001f){
							Ec.highLight=true;
							P2.set(Ec.getEnd());
							Ec=null;
							stay=true;
						}
						else {
							P1.set(Ec.getEnd());
							if(distPointPoint(P1,P2)<0.0001f){
								Ec.highLight=true;
								Ec.flip();
								P2.set(Ec.getEnd());
								Ec=null;
								stay=true;
							}
						}
					}
					if(Ec!=null)
						Ec=Ec.suiv;
				}
			}
		}
		/**
		 * This mirrors frontChain in the backward direction. A match on an element's start is
		 * flipped, so its end meets the chain start.
		 */
		public void backChain(ElemGraph kern){
			kern.highLight=true;
			boolean stay=true;
			VectValue P1=kern.getEnd().copy();
			VectValue P2=kern.getStart().copy();
			while(stay){
				stay=false;
				ElemGraph Ec=getBaseElemGraph();
				while( Ec!= null ){
					if(Ec.highLight){	
					}
					else{
						P1.set(Ec.getEnd());
						if(dist(P1.x,P1.y,P2.x,P2.y)<0.0001f){
							Ec.highLight=true;
							P2.set(Ec.getStart());
							Ec=null;
							stay=true;
						}
						else {
						P1.set(Ec.getStart());
						if(dist(P1.x,P1.y,P2.x,P2.y)<0.0001f){
								Ec.highLight=true;
								Ec.flip();
								P2.set(Ec.getStart());
								Ec=null;
								stay=true;
							}
						}
					}
					if(Ec!=null)
						Ec=Ec.suiv;
				}
			}
		}
		public void unSelectAll(){
	        for(ElemGraph E=getBaseElemGraph();E!=null;E=E.suiv)
	        	E.highLight=false;
		}
		public void chain(ElemGraph kern){
			// Highlights must be cleared first, because both chain walks skip highlighted
			// elements.
			unSelectAll();
			frontChain(kern);
			backChain(kern);
		}
		
		
		@Override
		public void actionOnMousePressed(Mouse m ){
			int x=m.x;
			int y=m.y;
			int B=m.B;
		 	if(!getActionState(255)){
		 		super.actionOnMousePressed(m);
		 	}
	  	  	if( getActionState(2) ) { 
	  	  		zoom(1.5f,x,y); 
	  	  		drawInside();
	  	  		return; 
	  	  	} 
	  	  	if( getActionState(4) ) { 
	  	  		zoom(1/1.5f,x,y);
	  	  		drawInside();
	  	  		return; 
	  	  	} 
	  	  	if( getActionState(32) ) { 
	  	  		
	  	  		switch(B){
	  	  		// RIGHT falls through to LEFT: the highlights are cleared, then the pointed
	  	  		// element is toggled.
	  	  		case RIGHT :
	  	  			normalLightElemGraph();
	  	  		case LEFT :
	  	  			selected=getElemPointed(x,y,selected);
		  	  		if(selected!=null){
		  	  			toggleLightElemGraph(selected);
		  	  			String S=addTime(selected.caracteristics());
		  	  			startWindow.sendLine(S);
		  	  			redrawGraphic=true;
		  	  		}
	  	  			break;
	  	  		default :
	  	  			normalLightElemGraph();
	  	  			break;
	  	  		}
  	  			return;
  	  		}
	  	  	if( getActionState(256) ) {
		  	  	selected=getElemPointed(x,y,selected);
		  	  	if(selected!=null){
		  	  			long numBlock=selected.numBlock;
			    	    ElemGraph E=getBaseElemGraph();
			    	    
		  	  			switch(B){
		  	  			case RIGHT :
		  	  				normalLight();
		  	  				break;
		  	  			default :
		  	  				break;
		  	  			}
			    	    // Every element sharing the picked element's block number is highlighted.
			    	    while( E !=null) {
			    	    	if(E.numBlock==numBlock)
			    	    		highLightElemGraph(E);
			    	    	E = E.suiv;
			    	    }
					String S=addTime("block num: "+Integer.toString((int)numBlock));
					startWindow.sendLine(S);
					redrawGraphic=true;
					return;
		  	  	}
	  	  		return;
	  	  	}
	  	  	
	  	  	if( getActionState(64)) { 
	  	  		int xp=x-getAbsoluteXPosition()-dx;
	  	  		int yp=y-getAbsoluteYPosition()-dy;
	  	  		xStoScreen=x;
	  	  		yStoScreen=y;
	  	  		lastx=x;
  	  			lasty=y;
	  	  		xStoCursor=xReal(xp);
	  	  		yStoCursor=yReal(yp);
	  	  		setCursorCoord(x,y);
				drawLineOpVideo(x,y,xStoScreen,yStoScreen);
				lastx=x;
				lasty=y;
	  	  		redrawGraphic = true;
	  	  		return; 
	  	  	} 
		  	  if( getActionState(8) || getActionState(128) ) {
		  	  	if(cursFrame!=null){
		  	  		cursFrame.setInit(x,y);
		  	  	}
		  	  	else{
		  	  		cursFrame=new FrameCursor(x,y);
		  	  	}
				setCursor(CursIdent.cursWindowActive); 
				return;
			}
		  	  if( getActionState(16)) { 
		  	  	setCursor(CursIdent.cursHandCloseActive); 
		  		return; 
		  	  } 
		}
		@Override
	  	public void actionOnMouseReleased(int x,int y){
	  		if(coordCursor!=null){
	  			drawLineOpVideo(lastx,lasty,xStoScreen,yStoScreen);
	  			coordCursor.clear();
	  			coordCursor=null;
	  		}
	  		super.actionOnMouseReleased(x,y);
		  	 if( getActionState(8)){
		  		if(cursFrame!=null){
		  			cursFrame.moveEnd(x,y);
		  			cursFrameSto.copy(cursFrame);
		  			cursFrame=null;
		  		}
		  		if(cursFrameSto!=null && !cursFrameSto.zero())
					zoomFrame(cursFrameSto);
		  		drawInside();
				setCursor(CursIdent.cursWindowActive); 
				return;
		  	 } 
		  	 
		  	 if( getActionState(128)){
		  		if(cursFrame!=null){
		  			cursFrame.moveEnd(x,y);
		  			cursFrameSto.copy(cursFrame);
		  			cursFrame=null;
		  		}
		  		if(cursFrameSto!=null)
					selectFrame(cursFrameSto);
		  		drawInside();
				setCursor(CursIdent.cursWindowActive); 
				return;
		  	 }
		  	 if(getActionState(16)) {
				setCursor(CursIdent.cursHandActive); 
		  	} 
	  	}
		
		@Override
		public void actionOnMouseWheel( int x,int y, int e) {
			if(!getActionState(1))
				if(!getActionState(16))
					return; 
	       	if(e<0 ) 
	       		zoomCentral(10/11.0f); 
	       	if(e>0 ) 
	       		zoomCentral(1.1f); 
	       	drawInside();  
		  }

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
			xOrig = -(sizeWinX - 2 * dx) / echXY / 2.;
			yOrig = -(sizeWinY - dx - dy) / echXY / 2.;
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

			if (!getAttribute(BitFlag.QUICK_ELEM_FLAG)) {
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

	int colorBackWinGraph = 6;
	int colorTrace = 7;
	int colorTextHeader = 11;
	int colorBackHeader = 12;
	int colorSleepingEdge = 13;
	int colorElemSelected = 15;
	int colorExtremity = 16;
	int polyColor = 17;
	int polyPointColor = 18;

	Command stackCommand = null;


	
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

	int pointedElemGraphVisuColor = 0xFFFF0000;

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
	static final String MATCH_FILENAME = "^([A-Z]:)?[A-Za-z0-9._ \\\\]{1,255}$";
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
	// drawing Color variables
	int colorBackgroundBase = 0;
	int colorForgroundBase   =1;
	
	int colorGrid1 = 24;
	int colorGrid2 = 25;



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
			super(x, y, tx, ty, att | BitFlag.WINDOW_BORDER_BIT, group, start);
			colBorderSelected = colorSelectedEdge;
			colBorderNotSelected = colorSleepingEdge;
		
		
			initializeBorder(tx, ty, borderSize, 32);
			setColors();
		}

		WindowBorder(int x, int y, int tx, int ty, int tb, int att, int group,
				WindowBase start) {
			super(x, y, tx, ty, att | BitFlag.WINDOW_BORDER_BIT, group, start);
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
			super(x, y, tx, ty, att | BitFlag.WINDOW_BORDER_BIT | BitFlag.WINDOW_HEADER_BIT,
					group, start);
			colBorderSelected = colorSelectedEdge;
			colBorderNotSelected = colorSleepingEdge;
			this.borderSize = tborder;
			adjustBorderSize(tborder);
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
			type = ObjType.windowBorderType;
			minSizeWinY = dy + 2 + 2 * borderSize;
			// The 2 * dy leaves room for the two header buttons, each dy wide, drawn at the right
			// end of the header.
			minSizeWinX = (int) (sizeTitleX + 2 * borderSize + 2 * dy);

			if (tx < minSizeWinX) {
				tx = minSizeWinX;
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
			// Without attribute 64 the frame uses the sleeping colour and framePattern; with it, a
			// plain frame in the selected colour, as the header line.
			if (!getAttribute(BitFlag.OBJECT_SELECTED_BIT))
				{ P = framePattern;
				  c = GlobalPaletteColor.getColor(colBorderNotSelected);
				 } else {
					 c = GlobalPaletteColor.getColor(colBorderSelected);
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

			if (getAttribute(BitFlag.WINDOW_BORDER_BIT)) {
				strokeWeight(1);
				noFill();
				drawFrameWindow();
			}
			if (getAttribute(BitFlag.WINDOW_HEADER_BIT)) {
				drawWindowHeader();
			}
		}

		private void drawWindowHeader() {
			noStroke();
			fill(GlobalPaletteColor.getColor(colTitleZone));
			quad(dx, dx, sizeWinX - dx, dx, sizeWinX - dx, dy - dx, dx, dy
					- dx);

			if (getAttribute(BitFlag.OBJECT_SELECTED_BIT))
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
			if (getAttribute(BitFlag.WINDOW_RESIZABLE_BIT)) {

				titles = split(getMessage(title), '\n');
				for (int i = 0; i < titles.length; i++)
					text(titles[i], sizeWinX / 2 - dy, borderSize
							+ (textAscent() + textDescent())
							* (i * 1.25F + 0.625F));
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
					text(titles[i], sizeWinX / 2, borderSize
							+ (textAscent() + textDescent())
							* (i * 1.25F + 0.625F));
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
					if (getAttribute(BitFlag.WINDOW_RESIZABLE_BIT)) {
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
	    	if (!getAttribute(BitFlag.WINDOW_NO_VISIBLE_BIT)) {
				int pos = onWindow(x, y);
				if (pos != 0) {
					if (getAttribute(BitFlag.WINDOW_MOVABLE_BIT) || (getAttribute(BitFlag.WINDOW_SLIDEABLE_BIT))) {
	            	  setCursor(pos);
	              }
	          }
	      	}
	    }
	  
	}
    
   /**
    * Classe permettant la saisie interactive des données par l'utilisateur
    - aquisition des données à travers le clavier,
    - représentation des valeurs de cette fenêtre en direct
   */
  class WindowDialog extends WindowBorder
  {
		private String units[]=new String[0];
		private String denoms[]=new String[0];
		private int matchTypes[]=new int[0];
		private int maxLens[]=new int[0];
		private int editPoss[]=new int[0];
		private boolean editValidity[]=new boolean[0];
		private double widthChar[]=new double[0];
		private double verticalPosit[][]=null;
		private double horizontalPosit[][]=null;

		private int colBackEditMatch=0;
		private int colBackEditNoMatch=0;
		private int colText=127;
		private int colDenom=127;
		private int colTextEdit=255;
		private int colCharEdit=color(255,0,0,0);
		
		private ListBox rollingList=null;
		private ListBox listBoxes[]=null;
		private Data bibliotheque[]=null;
		private int sortField[]=null;
		private int presentationField[]=null;
		private int targetField[][]=null;
		
		@Override
		public void setColors() {
			colorBack=colorBackWinTexte;
			colorForground=colorForgroundBase;
			colTitleZone=colorBackHeader;
			colTitle=colorTextHeader;
			colBorderSelected=colorSelectedEdge;
			colBorderNotSelected=colorSleepingEdge;
			colBackEditMatch=colorBackSelectTexte;
			colBackEditNoMatch=colorNoMatch;
			colText=colorTexte;
			colDenom=colorTexte;
			colTextEdit=colorForgroundBase;
			colCharEdit=colorCharEdited;
		}
		
		WindowDialog(final int x, final int y, final int tx, final int ty, final int cback, final int title,
				final double stitle, final String[] denom, final String[] content, final String[] unit,
				final int[] matchType, final int[] maxlen, final int sizecar, final int colbackeditmatch,
				final int colbackeditnomatch, final int colCarSelect, final int colCarNotSelect, final int okCmd,
				final int nokCmd, final int att, final int group, final WindowBase start) {
			super(x, y, tx, ty, cback, title, stitle, att, group, start);
			type=ObjType.windowDialogType;
			sizeCarEdit=sizecar;
			setFieldComponent(denom, content, unit, matchType, maxlen);
			colBackEditMatch=colbackeditmatch;
			colBackEditNoMatch=colbackeditnomatch;
			// Text colour comes from the background through opVideo; this constructor uses the
			// given colours instead of setColors.
			colText=opVideo(cback);
			colDenom=colText;
			colTextEdit=colCarNotSelect;
			colCharEdit=colCarSelect;
			textSize(sizecar);
			setSizesIconConfirmation(okCmd, nokCmd);
		}

		WindowDialog(final int x, final int y, final int tx, final int ty, final int title, final double stitle,
				final String[] denom, final String[] content, final String[] unit, final int[] matchType,
				final int[] maxlen, final String[] bibli, final int[] sortfield, final int[] presentationfield,
				final String[][] targetfield, final int sizecar, final int okCmd, final int nokCmd, final int att,
				final int group, final WindowBase start) {
			// Border type is 3 and attributes 4 and 8 are added to att.
			super(x, y, tx, ty, 3, title, stitle, att|BitFlag.WINDOW_BORDER_BIT|BitFlag.WINDOW_HEADER_BIT, group, start);
			type=ObjType.windowDialogType;
			sizeCarEdit=sizecar;
			setFieldComponent(denom, content, unit, matchType, maxlen);
			textSize(sizecar);
			setSizesIconConfirmation(okCmd, nokCmd);
			setColors();
			if(bibli!=null) {
				// One library slot per field; missing sort and presentation fields default to 0.
				bibliotheque=new Data[content.length];
				sortField=new int[bibliotheque.length];
				presentationField=new int[bibliotheque.length];
				targetField=new int[bibliotheque.length][];
				listBoxes=new ListBox[bibliotheque.length];
				for(int i=0; i<bibliotheque.length; i++) {
					if(sortfield==null)
						sortField[i]=0;
					else if(sortfield.length<=i)
						sortField[i]=0;
					else
						sortField[i]=sortfield[i];
					if(presentationfield==null)
						presentationField[i]=0;
					else if(presentationfield.length<=i)
						presentationField[i]=0;
					else
						presentationField[i]=presentationfield[i];
					if(bibli.length>i)
						bibliotheque[i]=loadBibli(bibli[i], sortField[i], presentationField[i]);
					else
						bibliotheque[i]=null;
					// Reads horizontalPosit and verticalPosit, so setSizesIconConfirmation must
					// already have run in this constructor; moving it after this loop leaves them
					// null.
					if(bibliotheque[i]!=null)
						listBoxes[i]=new ListBox(
								round((float)horizontalPosit[i][0]),
								round((float)verticalPosit[i][0]),
								bibliotheque[i],
								presentationField[i],
								this
							);
					else
						listBoxes[i]=null;
					// targetfield must be non-null when bibli is given, with one row per library
					// slot, each at least bibliotheque.length long; -1 marks a target column that
					// was not resolved.
					if(targetfield[i]!=null) {
						targetField[i]=new int[bibliotheque.length];
						for(int j=0; j<targetField[i].length; j++)
							targetField[i][j]=-1;
						for(int j=0; j<bibliotheque.length; j++) {
							if(bibliotheque[i]!=null) 
								targetField[i][j]=bibliotheque[i].findColumnIndex(targetfield[i][j]);
						}
					}  
					else {
						targetField[i]=null;
					}
				}
			}
			setColors();
		}
		
		WindowDialog(final int x, final int y, final int tx, final int ty, final String[] denom,
				final String[] content, final String[] unit, final int[] matchType, final int[] maxlen,
				final int sizecar, final int okCmd, final int nokCmd, final int att, final int group,
				final WindowBase start) {
			super(x, y, tx, ty, att|BitFlag.WINDOW_BORDER_BIT, group, start);
			type=ObjType.windowDialogType;
			sizeCarEdit=sizecar;
			setFieldComponent(denom, content, unit, matchType, maxlen);
			textSize(sizecar);
			setSizesIconConfirmation(okCmd, nokCmd);
			setColors();
		}

		WindowDialog(final int x, final int y, final int tx, final int ty, final int tborder, final int tit,
				final double stit, final String[] denom, final String[] content, final String[] unit,
				final int[] matchType, final int[] maxlen, final int sizecar, final int okCmd, final int nokCmd,
				final int att, final int group, final WindowBase start) {
			super(x, y, tx, ty, tborder, tit, stit, att|BitFlag.WINDOW_BORDER_BIT|BitFlag.WINDOW_HEADER_BIT, group, start);
			type=ObjType.windowDialogType;
			sizeCarEdit=sizecar;
			setFieldComponent(denom, content, unit, matchType, maxlen);
			textSize(sizecar);
			setSizesIconConfirmation(okCmd, nokCmd);
			setColors();
		}

		public void setFieldComponent(final String[] denom, final String[] content, final String[] unit,
				final int[] matchType, final int[] maxlen) {
			// maxlen alone sets the field count; the other arrays may be shorter and are padded
			// with empty text and match type 7.
			final int t=maxlen.length;
			units=new String[t];
			contents=new String[t];
			denoms=new String[t];
			matchTypes=new int[t];
			maxLens=new int[t];
			editPoss=new int[t];
			editValidity=new boolean[t];
			for(int i=0; i<t; i++) {
				if(i<maxlen.length)
					maxLens[i]=maxlen[i];
				else
					maxLens[i]=1;
				if(i<unit.length)
					units[i]=unit[i];
				else
					units[i]="";
				if(i<content.length)
					contents[i]=content[i];
				else
					contents[i]="";
				if(i<denom.length)
					denoms[i]=denom[i];
				else
					denoms[i]="";
				if(i<matchType.length)
					matchTypes[i]=matchType[i];
				else
					matchTypes[i]=7;
				// Check-box content becomes exactly maxLens characters, one per box. Type 11 keeps
				// only the first marked box, type 12 keeps them all; with maxLens 4, " a b" gives
				// " X  " for 11 and " X X" for 12.
				switch(matchTypes[i]) {
				// check-box fields: one box per character, 'X' marks a checked box
				case 11:
				case 12:
					for(int j=contents[i].length(); j<maxLens[i]; j++)
						contents[i]+=' ';
					String temp="";
					boolean firstValid=false;
					for(int j=0; j<maxLens[i]; j++)
						if(this.contents[i].charAt(j)!=' ') {
							if(matchTypes[i]==11) {
								if(!firstValid)
									temp+='X';
								else
									temp+=' ';
							}
							else {
								temp+='X';
							}
							firstValid=true;
						}
						else {
							temp+=' ';
						}
					this.contents[i]=temp;
					break;
				default:
					contents[i]=contents[i].trim();
					if(contents[i].length()>maxLens[i])
						contents[i]=contents[i].substring(0, maxLens[i]);
				}
				editPoss[i]=0;
				// matchTypes[i] must be a valid index into FormatsMatching and CharMatching.
				editValidity[i]=contents[i].matches(FormatsMatching[matchTypes[i]]);
			}
		}

		public Data loadBibli(String bibName, int field, int view) {
			// An empty name or a library with no rows gives null, which leaves that field without
			// a list box.
			if(!bibName.isEmpty()) {
				final Data D=new Data(bibName, ';', field, view);
				if(D.size()==0)
					return null;
				else
					return D;
			}
			else
				return null;
		}

		public void setSizesIconConfirmation(final int okcmd, final int nokcmd) {
			textSize(sizeCarEdit);
			widthChar=new double[contents.length];
			for(int i=0; i<contents.length; i++) {
				// Each slot is as wide as the widest character the format allows, so the edit zone
				// keeps one fixed width per character.
				widthChar[i]=textWidth('_');
				for(int j=0; j<CharMatching[matchTypes[i]].length(); j++)
					widthChar[i]=Math.max(widthChar[i], textWidth(CharMatching[matchTypes[i]].charAt(j)));
			}
			verticalPosit=new double[maxLens.length][];
			horizontalPosit=new double[maxLens.length][];
			double minSizeContent=0;
			double minSizeUnit=0;
			double nlig=0.25f;
			for(int i=0; i<maxLens.length; i++) {
				switch(matchTypes[i]) {
				case 11:
				case 12:
					final String[] title=split(denoms[i], '\n');
					final String[] footing=split(units[i], '\n');
					for(int j=0; j<title.length; j++) {
						// startEdit only grows and is never reset, so every edit zone starts after
						// the widest denomination of all fields.
						startEdit=Math.max(startEdit, textWidth(title[j]));
					}
					// Sized to the largest of title lines, footing lines and boxes, so every label
					// line gets its own row.
					verticalPosit[i]=new double[max(title.length, footing.length, maxLens[i])];
					horizontalPosit[i]=new double[max(title.length, footing.length, maxLens[i])];
					for(int j=0; j<verticalPosit[i].length; j++) {
						// Rows are 1.25 text sizes apart after a quarter-row margin; with
						// sizeCarEdit 10 the first row sits at y=3.125 and the next at 15.625.
						verticalPosit[i][j]=(nlig+j)*1.25*sizeCarEdit;
					}
					minSizeContent=Math.max(minSizeContent, 2*widthChar[i]);
					for(int j=0; j<min(maxLens[i], footing.length); j++) {
						minSizeUnit=Math.max(minSizeUnit, textWidth(footing[j]));
					}
					// A check-box group uses one row per box plus a quarter-row gap before the
					// next field.
					nlig+=maxLens[i]+0.25f;
					break;
				default:
					startEdit=Math.max(startEdit, textWidth(denoms[i]));
					// One extra slot leaves room for the insert-mode '_' cursor after the last
					// character.
					minSizeContent=Math.max(minSizeContent, (maxLens[i]+1)*widthChar[i]);
					minSizeUnit=Math.max(minSizeUnit, textWidth(units[i]));
					verticalPosit[i]=new double[1];
					horizontalPosit[i]=new double[1];
					verticalPosit[i][0]=nlig*sizeCarEdit*1.25;
					nlig++;
					break;
				}
			}
			for(int i=0; i<maxLens.length; i++) {
				switch(matchTypes[i]) {
				case 11:
				case 12:
					for(int j=0; j<maxLens[i]; j++)
						horizontalPosit[i][j]=startEdit+dx+5;
					break;
				default:
					horizontalPosit[i][0]=startEdit+dx+5;
					break;
				}
			}

			// Above 120 pixels of content the two icons are stacked; for example nlig 4.25 at size
			// 20 gives 116.25, so they sit side by side and the window widens by 140.
			final boolean vertical=(nlig*1.25f+0.5f)*sizeCarEdit>120;
			minSizeWinX=(int)Math.round(startEdit+minSizeContent+minSizeUnit+2*dx);
			minSizeWinY=(int)Math.round(dy+(nlig*1.25f+0.25f)*sizeCarEdit);
			if(!vertical) {
				minSizeWinY=max(minSizeWinY, 65*2+dx+dy);
				minSizeWinX+=65*2+10;
			}
			else {
				minSizeWinX+=100;
			}
			// The window only grows to its minimum, never shrinks; the sizes reached become the
			// initial sizes.
			setXSize(max(sizeWinX, minSizeWinX));
			setYSize(max(sizeWinY, minSizeWinY));
			initSizeWinX=sizeWinX;
			initSizeWinY=sizeWinY;
			// Icons are placed from the minimum width, not from the current width.
			int piconx1=minSizeWinX-dx-60;
			final int piconx2=piconx1;
			int picony1=dy+5;
			int picony2=picony1;
			if(vertical)
				picony2+=70;
			else
				piconx1-=70;
			addIcon(new Icon(piconx1, picony1, 50, 0, "", "OK.jpg", okcmd, 0, false, baseStackWindow, okHelp));
			addIcon(new Icon(piconx2, picony2, 50, 0, "", "NOK.jpg", nokcmd, 0, false, baseStackWindow, nokHelp));
		}

		@Override
		public void drawComponent() {
			pushStyle();
			textSize(sizeCarEdit);
			for(int i=0; i<maxLens.length; i++) {
				fill(GlobalPaletteColor.getColor(colDenom));
				textAlign(RIGHT, TOP);
				switch(matchTypes[i]) {
				case 11:
				case 12:
					// Every field starts at the same x, so field 0 serves as the start for this
					// frame; it is widened leftward by the right-aligned titles.
					double beginX=horizontalPosit[0][0];
					double endX=beginX;
					final String[] title=split(denoms[i], '\n');
					final String[] footing=split(units[i], '\n');
					for(int j=0; j<min(title.length, maxLens[i]); j++) {
						text(title[j], (float)horizontalPosit[i][j], (float)verticalPosit[i][j]);
						beginX=Math.min(beginX, horizontalPosit[i][j]-textWidth(title[j]));
					}
					textAlign(LEFT, TOP);
					for(int j=0; j<min(footing.length, maxLens[i]); j++) {
						// Footings start two character widths right of the box.
						text(footing[j], (float)(widthChar[i]*2+horizontalPosit[i][j]), (float)verticalPosit[i][j]);
						endX=Math.max(endX, (widthChar[i]*2+horizontalPosit[i][j])+textWidth(footing[j]));
					}
					drawComponentCheckBox(i);
					noFill();
					strokeWeight(2);
					if((i==nEdited)&&getAttribute(BitFlag.OBJECT_SELECTED_BIT))
							stroke(GlobalPaletteColor.getColor(colBackEditMatch));
					else
						stroke(GlobalPaletteColor.getColor(colDenom));
					rect((float)(beginX-5), (float)(verticalPosit[i][0]-3),
							(float)(endX-beginX+10), (float)(verticalPosit[i][(verticalPosit[i].length)-1]
							-verticalPosit[i][0]+1.25f*sizeCarEdit), sizeCarEdit/3);
					break;
				default:
					text(denoms[i], (float)horizontalPosit[i][0], (float)verticalPosit[i][0]);
					textAlign(LEFT, TOP);
					text(units[i], (float)(widthChar[i]*(maxLens[i]+1)+horizontalPosit[i][0]), (float)verticalPosit[i][0]);
					drawComponentUnit(i);
					break;
				}
			}
			popStyle();
		}

		public void drawComponentUnit(final int i) {
			double px=horizontalPosit[i][0];
			final double py=verticalPosit[i][0];
			pushStyle();
			noStroke();
			rectMode(CORNER);
			final boolean showEdited=(i==nEdited)&&getAttribute(BitFlag.OBJECT_SELECTED_BIT);
			if(showEdited) {
				// Validity is recomputed on every draw of the field being edited, so the
				// background tracks the current text.
				editValidity[i]=contents[i].matches(FormatsMatching[matchTypes[i]]);
				if(editValidity[i])
					fill(GlobalPaletteColor.getColor(colBackEditMatch));
				else
					fill(GlobalPaletteColor.getColor(colBackEditNoMatch));
			}
			else
				fill(GlobalPaletteColor.getColor(colorBack));
			rect((float)px, (float)py, (float)(widthChar[i]*(maxLens[i]+1)), textAscent()+textDescent()); 
			textAlign(LEFT, TOP);
			if(showEdited) {
				for(int p=0; p<contents[i].length(); p++) {
					if(p==editPoss[i])
						fill(GlobalPaletteColor.getColor(colCharEdit));
					else
						fill(GlobalPaletteColor.getColor(colTextEdit));
					final char C=contents[i].charAt(p);
					text(C, (float)px, (float)py);
					px+=textWidth(C);
				}
				// In insert mode a cursor past the last character is drawn as '_'.
				if(KBM.insertMode&&(editPoss[i]==contents[i].length())) {
					fill(GlobalPaletteColor.getColor(colCharEdit));
					text('_', (float)px, (float)py);
				}
			}
			else {
				fill(GlobalPaletteColor.getColor(colText));
				text(contents[i], (float)px, (float)py);
			}
			popStyle();
		}

		public void drawComponentCheckBox(final int i) {
			pushStyle();
			noStroke();
			rectMode(CORNER);
			final boolean showEdited=(i==nEdited)&&getAttribute(BitFlag.OBJECT_SELECTED_BIT);
			if(showEdited)
				editValidity[i]=contents[i].matches(FormatsMatching[matchTypes[i]]);
			for(int j=0; j<maxLens[i]; j++) {
				if(showEdited) {
					// When the content is valid only the cursor's box is highlighted; otherwise
					// every box takes the no-match colour.
					if(editValidity[i]) {
						if(j==editPoss[i])
							fill(GlobalPaletteColor.getColor(colBackEditMatch));
						else
							fill(GlobalPaletteColor.getColor(colorBack));
					}
					else
						fill(GlobalPaletteColor.getColor(colBackEditNoMatch));
				}
				else
					fill(GlobalPaletteColor.getColor(colorBack));
				rect((float)horizontalPosit[i][0], (float)verticalPosit[i][j], 
					(float)widthChar[i], textAscent()+textDescent()); 
				textAlign(LEFT, TOP);
				char C=' ';
				if(j<contents[i].length())
					C=contents[i].charAt(j);
				else
					contents[i]+=C;
				if(!showEdited)
					fill(GlobalPaletteColor.getColor(colText));
				else if(j==editPoss[i])
					fill(GlobalPaletteColor.getColor(colCharEdit));
				else
					fill(GlobalPaletteColor.getColor(colTextEdit));
				// Any non-space character shows as a check mark.
				if(C!=' ')
					text('\u2713', (float)horizontalPosit[i][j], (float)verticalPosit[i][j]);
				else
					text(' ', (float)horizontalPosit[i][j], (float)verticalPosit[i][j]);
			}
			popStyle();
		}

		// maps "no" keys to an empty box and "yes" keys to a checked box
		public int modifyKey(final int Ckey) {
			if((Ckey=='0')||(Ckey=='n')||(Ckey=='N')||(Ckey=='f')||(Ckey=='F'))
				return ' ';
			if((Ckey=='1')||(Ckey=='x')||(Ckey=='T')||(Ckey=='t')||
			   (Ckey=='v')||(Ckey=='V')||(Ckey=='y')||(Ckey=='Y')||
				(Ckey=='o')||(Ckey=='O')||(Ckey=='s')||(Ckey=='S'))
				return 'X';
			return Ckey;
		}
      private String[] contents =  new String[0];
      private double startEdit = 0;
      private int sizeCarEdit = 10;
      private int nEdited =0;
      public void addCharCheckBoxes(int Ckey)
      {
        Ckey=modifyKey(Ckey);
        if (matchTypes[nEdited] ==11)
        {
          if (Ckey=='X')
          {
            contents[nEdited]="";
            for (int i=0;i<maxLens[nEdited];i++)
            {
              if (i==editPoss[nEdited])
                contents[nEdited]+='X';
              else
                contents[nEdited]+=' ';
            }
          }
          else
          {
            contents[nEdited]="";
            for (int i=0;i<editPoss[nEdited];i++)
              contents[nEdited]+=' ';  
            contents[nEdited]+='X';
            for (int i=contents[nEdited].length();i<maxLens[nEdited];i++)
              contents[nEdited]+=' ';  
          }
        }
        else
          contents[nEdited]=contents[nEdited].substring(0,editPoss[nEdited])
            +parseChar(Ckey) + contents[nEdited].substring(editPoss[nEdited]+1);
        // The cursor wraps to 0 after the last box, so maxLens for a box field must be positive.
        editPoss[nEdited] = (editPoss[nEdited]+1)%maxLens[nEdited];
      }
      public void toggleCheckBoxPointed()
      {
        if (matchTypes[nEdited] ==11)
        {
          // In a type 11 row, every other box is blanked, so at most one X remains.
          char C=' ';
          if (contents[nEdited].charAt(editPoss[nEdited])==' ')
            C='X';
          contents[nEdited]="";
          for (int i=0;i<maxLens[nEdited];i++)
          {
            if (i==editPoss[nEdited])
              contents[nEdited]+=C;
            else
              contents[nEdited]+=' ';
          }
        }
        else
        {
          char C=' ';
          if (contents[nEdited].charAt(editPoss[nEdited])==' ')
            C='X';
          contents[nEdited]="";
          for (int i=0;i<editPoss[nEdited];i++)
            contents[nEdited]+=' ';  
          contents[nEdited]+=C;
          for (int i=contents[nEdited].length();i<maxLens[nEdited];i++)
            contents[nEdited]+=' ';  
        }
      }   
      public void addCharNormalPrintable(int Ckey)
      {
        // Needs editPoss no greater than the content length, or substring throws. Example with
        // maxLens 5, "abcde", caret 2, key 'x': insert gives "abxcd" (the tail is cut), overwrite
        // gives "abxde", and the caret becomes 3.
        String S=contents[nEdited].substring(0,editPoss[nEdited]);
        if (KBM.insertMode)
        {
          S+=parseChar(Ckey)+contents[nEdited].substring(editPoss[nEdited]);
          editPoss[nEdited]=Math.min(editPoss[nEdited]+1,maxLens[nEdited]);
        }
        else
        {
          S+=parseChar(Ckey)+contents[nEdited].substring
            (Math.min(editPoss[nEdited]+1,contents[nEdited].length()));
          editPoss[nEdited]=Math.min(editPoss[nEdited]+1,maxLens[nEdited]);
        }
        if (S.length()>maxLens[nEdited]) S=S.substring(0,maxLens[nEdited]);
        contents[nEdited]=S;
      }
      public void addCharNotCodedPrintable(int Ckey)
      {
        if (charPossible(Ckey))
        {
          switch (matchTypes[nEdited])
          {
            case 11: 
            case 12: 
              addCharCheckBoxes(Ckey);
              break;
            default:
              addCharNormalPrintable(Ckey);
              break;
          }
        }
      }
     public void handleBackSpace()
      {
        switch (matchTypes[nEdited])
        {
           case 11:
           case 12:
             prevChar();
             break;
           default:
        // The character is deleted only if the caret moved, so at position 0 nothing is removed.
        // Otherwise the deleted character is the one before the original caret.
        if (prevChar())
          delChar();
          break;
        }
      }
     public void handleDelete()
      {
        switch (matchTypes[nEdited])
        {
          case 11:
            break;
          case 12:
            contents[nEdited]=contents[nEdited].substring(0,editPoss[nEdited])+" "+contents[nEdited].substring(editPoss[nEdited]+1);
            break;
          default:
            delChar();
         }
      }
    public void handleEnterReturn()
     {
      // In control mode, Enter sends command -6000 instead of editing the field.
      if (KBM.controlMode)
        addCommandGlobal(-6000,null,mouseX,mouseY);
      else
      {
        String sto="";
        switch (matchTypes[nEdited])
        {
          case 11:
            contents[nEdited]="";
            for (int i=0;i<maxLens[nEdited];i++)
            {
              if (i==editPoss[nEdited])
                contents[nEdited]+='X';
              else
                contents[nEdited]+=' ';
            }
            break;
          case 12:
            // Pads or cuts the box row to exactly maxLens characters before moving on.
            for (int i=0;i<maxLens[nEdited];i++)
            {
              if (i>=contents[nEdited].length())
                sto+=' ';
              else
                sto+=contents[nEdited].charAt(i);
            }
            contents[nEdited]=sto;
            break;          
          default:
        }
        nextEdited();
      }      
     }
     public void handleTab()
     {
      if (KBM.shiftMode)
        prevEdited();
      else
       nextEdited();
     }
     public void addCharNotCoded(int Ckey)
     {
      if (rollingList == null)
       switch(Ckey)
       {

        case '\b' :
        // fonction retour arriere
          handleBackSpace();
          break;
        case '\t' :
        // fonction tabulation
         handleTab();
          break;
        case '\r' :
        case '\n' : // fonction entréé/return/enter
          handleEnterReturn();
          break;      
        case 127 : // fonction delete
          handleDelete();
          break;
        case 27 : // fonction échap
          // With attribute 2048, Escape sends command -6001. Otherwise it leaves edit mode and
          // redraws.
          if (this.getAttribute(BitFlag.WINDOW_EXCLUSIV_BIT))
            addCommandGlobal(-6001,null,mouseX,mouseY);
          else
          {
            resetAttribute(BitFlag.OBJECT_SELECTED_BIT); // sortie du mode édition
            drawValues();
          }
          break;
        default :
        // si touche printable
          addCharNotCodedPrintable(Ckey);
        }
     }
     public void addCharCoded(int CkeyCode)
     {
       switch(CkeyCode)
       {
         case LEFT    : // fleche vers la gauche
         case 226 :     // fleche du pavé numérique vers la gauche
           prevChar();
           break;
         case RIGHT   : // fleche vers la droite
         case 227 :     // fleche du pavé numérique vers la droite
           nextChar();
           break;
         case UP      : // fleche vers le haut
         case 224 :     // fleche du pavé numérique vers le haut
           prevEdited();
           break;
         case DOWN    : // fleche vers le bas
         case 225 :     // fleche du pavé numérique vers le bas
           nextEdited();
           break;
         case 33    : // page précédente
           // Page keys move half the number of fields and wrap around. They need at least one
           // field, because page down divides by contents.length.
           nEdited-=contents.length/2;
           while (nEdited<0) nEdited+=contents.length;
           break;
         case 34    : // page suivante
           nEdited=(nEdited+contents.length/2)%contents.length;
           break;
         case 36    : // début
           nEdited=0;
           break;
         case 35    : // fin
           nEdited=contents.length-1;
           break;
         case 112: //F1 : Lancement de liste roulante.
           // Has no break, but falls into an empty default.
           openList();
         default : // si touche non printable
       }
     }
     public boolean openList()
     {
       if ((listBoxes !=null)&&(listBoxes[nEdited]!=null))
       {
         rollingList = listBoxes[nEdited];
         if (rollingList != null)
         {
           rollingList.openAndDraw();
           return true;
         }
       }
       return false;
     }
     public void getValBib()
     {
       if (rollingList != null)
       {
         // recuperation des valeurs
         if ((bibliotheque[nEdited]!=null)&&(targetField[nEdited]!=null))
         {
           // Entry i of the target row names the data column that feeds dialog field i. Negative
           // entries and empty values leave that field unchanged.
           for (int i=0;i<targetField[nEdited].length;i++)
           {
             int nField = targetField[nEdited][i];
             if (nField>=0)
             {
               String v=rollingList.data.getValue(nField,rollingList.getValue());
               if (!v.isEmpty())
                 contents[i]=v;
             }
           }
         }
         rollingList.close();
         rollingList=null;
         drawValues();
       }
     }
     public void addChar(int Ckey, boolean coded, int CkeyCode)
     {
       // Attribute 64 is edit mode. While a rolling list is open, it gets every key. The key
       // always reaches the base class afterwards, even in edit mode.
       if (this.getAttribute(BitFlag.OBJECT_SELECTED_BIT))
       {
         if (rollingList != null)
           rollingList.addChar(Ckey,coded,CkeyCode);
         else
         {
           if (!coded)
             addCharNotCoded(Ckey);
           else
             addCharCoded(CkeyCode);
           // Skips the redraw when the key just opened a list, since openAndDraw already drew it.
           if (rollingList == null)
             drawValues();
         }
       }
       super.addChar(Ckey, coded, CkeyCode);
     }

     public void prevEdited()
     {
       nEdited--;
       if (nEdited<0) nEdited=contents.length-1;
     }
    
     public void nextEdited()
     {
       nEdited++;
       if (nEdited>=contents.length) nEdited=0;
     }
     public void delChar()
     {
       if ((this.getAttribute(BitFlag.OBJECT_SELECTED_BIT)) && (editPoss[nEdited]<contents[nEdited].length()))
       {
         contents[nEdited]=contents[nEdited].substring(0,editPoss[nEdited])
                          +contents[nEdited].substring(editPoss[nEdited]+1);
         if (contents[nEdited].length()<editPoss[nEdited])
             editPoss[nEdited] = contents[nEdited].length();
       }
     }
     public boolean prevChar()
     {
       switch (matchTypes[nEdited])
       {
         case 11: case 12:
              // Box rows wrap the caret and always report a move. Text fields report false at
              // position 0, and handleBackSpace relies on that.
              editPoss[nEdited]--;
              if (editPoss[nEdited]<0)
                editPoss[nEdited] = maxLens[nEdited]-1;
              break;
          default:
            if (editPoss[nEdited]>0)
            {
              editPoss[nEdited]--;
              return true;
            }
            else return false;
       }
       return true;
     }
     public void nextChar() 
     {
       switch (matchTypes[nEdited])
       {
         case 11: case 12:
          editPoss[nEdited]++;
         if (editPoss[nEdited]>=maxLens[nEdited])
           editPoss[nEdited]=0;
         break;
         default:
          // In text fields the caret cannot pass the content length or maxLens.
          editPoss[nEdited]=Math.min(
                           Math.min(contents[nEdited].length(),editPoss[nEdited]+1),maxLens[nEdited]);
     }
     }
     public boolean charPossible(int C)
     {
       // An empty pattern for the field type means any character is accepted.
       if ((!CharMatching[matchTypes[nEdited]].equals(""))
           &&(CharMatching[matchTypes[nEdited]].indexOf(parseChar(C))<0))
         return false;
       return true;
     }
     public void drawValues()
     {
       int ax=getAbsoluteXPosition();
       int ay=getAbsoluteYPosition();
       translateSave(ax,ay);
       clipWindow();
       translateSave(dx,dy);
       clipGraphPartWindow();
       drawComponent();
       // Undoes both earlier translations so the origin goes back to where it was before
       // drawValues.
       translateSave(-dx-ax,-dy-ay);
       noClip();
}
     public void setAttribute(int att)
     {
       // Redraws only when this call switches edit mode on.
       if (!getAttribute(BitFlag.OBJECT_SELECTED_BIT))
       {
         super.setAttribute(att);
         if (getAttribute(BitFlag.OBJECT_SELECTED_BIT)) 
           drawValues();
       }
       else
         super.setAttribute(att);
     }     
     public String[] getValues()
     {
       // Returns the live array, so changes made by a caller alter the dialog.
       return contents;
     }
     public boolean[] getValidity()
     {
       return editValidity;
     }
     public boolean getGlobalValidity()
     {
       boolean res=true;
       // With no fields, this returns true. In this class only setValues updates editValidity.
       for (int i=0;i<contents.length;i++)
         res = res && editValidity[i];
       return res;          
     }
     public int getFirstNOnValid()
     {
       for (int i=0;i<contents.length;i++)
         if (!editValidity[i])
           return i;          
       return -1;
     }
     public void setValues(String[] v)
     {
       int l=v.length;
       for (int i=0;i<contents.length;i++)
       {
         // Missing entries become empty strings and extra entries are ignored. Each value must
         // fully match the format pattern for its field type.
         if (l>i)
           contents[i]=v[i];
         else
           contents[i]="";
         editValidity[i] = contents[i].matches(FormatsMatching[matchTypes[i]]);
       }
     }
     public void resetAttribute(int att)
     {
       attribute &=~att;
      switch (att)
      {
        case 64 : // mode édition
          drawBorderOnly();
          break;
        default :
      }
     }
     public void setIndex(int x,int y,int button)
     {
       pushStyle();
       // textSize is set inside pushStyle/popStyle so that textWidth measures with the edit font
       // and the caller's style comes back afterwards.
       textSize(sizeCarEdit);

       // Converts the screen point to coordinates relative to the text area, with a 5 pixel left
       // margin after startEdit and the dx/dy scroll offsets.
       x=(int)(x-(getAbsoluteXPosition()+startEdit+dx+5));
       y-=getAbsoluteYPosition()+dy;
       int i = 0;
       boolean exit = false;
       while ((i<verticalPosit.length)&&(!exit))
       {
         // A row with a single vertical position is a text line. A row with several positions is a
         // set of boxes, one per position. A hit means y lies within half a character height of
         // the row's middle.
         if (verticalPosit[i].length==1)
         {
           exit = Math.abs(y-verticalPosit[i][0]-(sizeCarEdit/2)) < sizeCarEdit/2;
           if (exit)
           {
             nEdited = i;
            int n=0;
            // Moves n forward while the click is right of the prefix width, then steps back one.
            // Insert mode may place the caret after the last character; overwrite mode stops on
            // the last one.
            while (    (((KBM.insertMode)&&(n<=contents[i].length()))
                           || ((!KBM.insertMode)&&(n<contents[i].length())))
                           && (x > textWidth(contents[i].substring(0,n))) )
              n++;
            editPoss[i] = max(0,n -1);
           }
         }
         else
         {
           int j=0;
           while ((j<verticalPosit[i].length)&&(!exit))
           {
             exit = Math.abs(y-(verticalPosit[i][j]+(sizeCarEdit/2)))  < sizeCarEdit/2;
             if (exit)
             {
               nEdited = i;
               editPoss[i] = j;
               if (button==RIGHT)
                 toggleCheckBoxPointed();
             }
             else j++;
           }
         }
         if (!exit)
           i++;
       }
       popStyle();
     }
     public ObjectGraph getWinPointedTree(int x,int y,int button)
     {
       if (rollingList != null)
       {
         if (rollingList.getWinPointedTree(x, y, button)!=null)
           return this;
         else return null;
       }
       else
       {
         ObjectGraph W = super.getWinPointedTree(x, y, button);
         if ((W == this)&&(button != 0))
           setIndex(x, y, button);
         return W;
       }
     }
     public void actionOnMouseWheel(int x,int y,int e)
     {
       if (this.getAttribute(BitFlag.OBJECT_SELECTED_BIT))
       {
         if (rollingList != null)
           rollingList.actionOnMouseWheel(x, y, e);
         else
         {
           // A negative wheel step goes to the previous field and a positive step goes to the next
           // one.
           if (e<0)
            addChar(0,true,UP);
           if (e>0)
             addChar(0,true,DOWN);
           drawValues();
         }
       }
     }
     public void actionOnMousePressed(Mouse m)
     {
       if (rollingList != null)
       {
         // The middle button closes the list without copying any value.
         if (m.B == CENTER)
         {
           rollingList.close();
           rollingList=null;
           drawValues();
         }
         else
         {
           rollingList.actionOnMousePressed(m);
         }
       }
       else
       {
         if (this.getAttribute(BitFlag.OBJECT_SELECTED_BIT))
         {
           boolean res=false;
           // A double click or a right click tries to open the field's list. If the field has no
           // list, the press goes to the base class.
           if (m.doubleClick||m.B == RIGHT)
             res = openList();
           if (!res)
             super.actionOnMousePressed(m);
        }
       }
     }
     public void actionOnMouseReleased(int x,int y)
     {
       if (rollingList != null) rollingList.actionOnMouseReleased(x,y);
       else
       {
       long t = millis();

       // appui long du bouton gauche : ouverture de la liste roulante (F1)
       if ((x==mousePointed.x)&&(y==mousePointed.y)
              &&(mousePointed.B == LEFT)
              &&((t-mousePointed.tp)>DELAY_RELEASED))
           addChar(0,true,112);
        else 
          super.actionOnMouseReleased(x,y);
       }
     }

     public void drawInside()
     {
       super.drawInside();
       if (rollingList != null)
       {
         rollingList.draw();
       }
     }
     public String getContents(int i)
     {
       if (contents ==null) return "";
       // An index past the end gives an empty string.
       if (i>=contents.length) return "";
       return contents[i];
     }

     /**
      * Closes the list without copying any value, unlike getValBib.
      */
     public void exitRollingList()
     {
       if (rollingList != null)
       {
         rollingList.close();
         rollingList=null;
       }
     }
  }
	/**
	 * The help ids 1038 and 1039 are never assigned. canHelp (1042) appears in helpMessIdent right
	 * after cremHelp, and paramHelp (1021) right after deleteHelp. So an id minus 1000 is not a
	 * position in the text arrays; the position in helpMessIdent is. The ranges 0–13, 1000–1042
	 * and 2000–2074 do not overlap.
	 */
	static int  
	   roueCageHelp=1020,
	   isoHelp=1027,
	   cleanHelp=1033, 
	   canHelp=1042;
	
	
	// Array of help messages identifiers (0 to 13 are the language selectors)
	static int [] helpMessIdent = {0,
			1,2,3,4,5,6,7,8,9,10,11,12,13,
			homeHelp,
			frameHelp,
			zoompHelp,
			zoomlHelp,
			zoomwHelp,
			slideHelp,
			whoisHelp,
			coordHelp,
			arrowHelp,
			redrawHelp,
			allHelp,
			soundonHelp,
			timeonHelp,
			stopHelp,
			nohelpHelp,
			okHelp,
			nokHelp,
			engHelp,
			courHelp,
			chainHelp,
			roueCageHelp,
			pignCageHelp,
			moyeuHelp,
			fixCourHelp,
			cremHelp,
			canHelp,
			dxfHelp,
			isoHelp,
			arrowDrawHelp,
			extremityHelp,
			reverseHelp,
			controlPolyHelp,
			chainEntitiesHelp,
			cleanHelp,
			deleteHelp,
			paramHelp,
			infoHelp,
			lassoHelp,
			invselHelp,
			gridHelp,
			blockHelp
			};


	
	// Messages indexed by language, within eponym array	
	// The order is that of the array of string identifiers denoting the languages.
	// The array helpMess is parallel to language identifiers
	static final String[] helpMessFr = {// French
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Vue\ninitiale", "Zoom\nfenêtre","Zoom\nplus","Zoom\nmoins","Zoom\nmolette",
		"Pan\nglobal","Info\nobjet","Coordonnées","Sélection\nfenêtre",
		"Redessiner","Zoom\ntout","Son\non/off","Heure\non/off","Stop",
		"Aide\non/off","Valider","Rejeter","Engrenage\nextérieur",
		"Engrenage\nintérieur","Roue à\nchaîne","Roue à\nchevilles","Pignon\nà chevilles",
		"Moyeu\nclaveté","Fixation\ncouronne","Crémaillère","Canelure",
		"Export\nDXF","Export\nISO (CNC)","Flèches de\nparcours","Afficher\nextrémités",
		"Inverser\ndirection","Points de\ncontrôle","Chaînage\nentités","Purger la\nbase",
		"Effacer\nsélection","Paramètres\ngénéraux","Info\nprogramme","Sélection\ncapture",
		"Inverser\nsélection","Grille","Sélection\nbloc"
		};
	/**
	 * Like every helpMess* row, this must hold 55 entries, one per position in helpMessIdent.
	 * Positions 0–13 hold the 14 language names, and 14–54 hold the 41 help texts from homeHelp to
	 * blockHelp. For example, position 39 is canHelp ("Spline") and position 49 is paramHelp
	 * ("Global\nparameters").
	 */
	static final String[] helpMessGb = {// English
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Home\nview","Zoom\nwindow","Zoom\nin","Zoom\nout","Zoom\nwheel",
		"Global\npan","Object\ninfo","Coordinates","Window\nselection",
		"Redraw","Zoom\nextents","Sound\non/off","Time\non/off","Stop",
		"Help\non/off","Accept","Reject","External\ngear",
		"Internal\ngear","Sprocket","Lantern\nwheel","Lantern\npinion",
		"Keyed\nhub","Crown\nfixation","Rack","Spline",
		"Export\nDXF","Export\nISO (CNC)","Direction\narrows","Show\nextremities",
		"Reverse\ndirection","Control\npoints","Chain\nentities","Purge\ndatabase",
		"Delete\nselected","Global\nparameters","Program\ninfo","Box\nselection",
		"Invert\nselection","Grid","Block\nselection"
	    };
	/**
	 * Row 2 of helpMess. The 14 language names at positions 0–13 are identical in every row, each
	 * written in its own language and script, so the language selector reads the same whichever
	 * language is active.
	 */
	static final String[] helpMessDe = {// German   ********************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Ansicht\nAusgang","Fenster\nZoom","Zoom\nplus","Zoom\nminus","Mausrad\nZoom",
		"Pan\nglobal","Objekt\ninfo","Koordinaten","Fenster\nauswahl",		
		"Neuzeichnen","Auto\nzoom","Ton\nein/aus","Zeit\nein/aus","Stop",
		"Hilfe\nein/aus","OK","Abbrechen","Außen\nzahnrad",
		"Innen\nzahnrad","Kettenrad","Triebstock\nrad",	"Triebstock\nritzel",
		"Passfeder\nnabe","Kronen\nbefestigung","Zahnstange","Keilwelle",
		"Export\nDXF","Export\nISO (CNC)","Richtungs\npfeile","Endpunkte\nanzeigen",
		"Richtung\numkehren","Kontroll\npunkte","Elemente\nverketten","Datenbank\nleeren",
		"Auswahl\nlöschen","Allgemeine\nParameter","Programm\ninfo","Rahmen\nauswahl",
		"Auswahl\numkehren","Gitter","Block\nauswahl"
		};
	/**
	 * Row 3 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessEs = {// Spanish   ********************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Vista\ninicial", "Zoom\nventana","Zoom\nplus","Zoom\nmenos","Zoom\nrueda",
		"Encuadre\nglobal","Info\nobjeto","Coordenadas","Selección\nventana",
		"Redibujar","Zoom\ntodo","Sonido\non/off","Hora\non/off","Stop",
		"Ayuda\non/off","Aceptar","Rechazar","Engranaje\nexterior",
		"Engranaje\ninterior","Piñón\ncadena","Rueda\nlinterna","Piñón\nlinterna",
		"Cubo\nchavetado","Fijación\ncorona","Cremallera","Estría",
		"Export\nDXF","Export\nISO (CNC)","Flechas\ndirección","Mostrar\nextremos",
		"Invertir\ndirección","Puntos\ncontrol","Encadenar\nentidades","Purgar\nbase",
		"Borrar\nselección","Parámetros\nglobales","Info\nprograma","Selección\ncaja",
		"Invertir\nselección","Rejilla","Selección\nbloque"
		};

	/**
	 * Row 4 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessIt = {// Italian
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Vista\niniziale", "Zoom\nfinestra","Zoom\navanti","Zoom\nindietro","Zoom\nrotella",	
		"Pan\nglobale","Info\noggetto","Coordinate","Selezione\nfinestra",
		"Ridisegna","Zoom\nestendi","Audio\non/off","Ora\non/off","Stop",
		"Aiuto\non/off","Accetta","Rifiuta","Ingranaggio\nesterno",
		"Ingranaggio\ninterno","Corona\ncatena","Ruota\nlanterna","Pignone\nlanterna",
		"Mozzo\nchiavetta","Fissaggio\ncorona","Cremagliera","Scanalatura",
		"Esporta\nDXF","Esporta\nISO (CNC)","Frecce\npercorso","Mostra\nestremità",
		"Inverti\ndirezione","Punti\ncontrollo","Concatena\nentità","Purga\ndatabase",
		"Elimina\nselezionati","Parametri\nglobali","Info\nprogramma","Selezione\ninquadro",
		"Inverti\nselezione","Griglia","Selezione\nblocco"
	};
	/**
	 * Row 5 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessPt = {// Portuguese
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Vista\ninicial", "Zoom\njanela","Zoom\nmais","Zoom\nmenos","Zoom\nroda",
		"Pan\nglobal","Info\nobjeto","Coordenadas","Seleção\njanela",
		"Redesenhar","Zoom\ntudo","Som\non/off","Hora\non/off","Stop",
		"Ajuda\non/off","Aceitar","Rejeitar","Engrenagem\nexterna",
		"Engrenagem\ninterna","Pinhão\ncorrente","Roda\nlanterna","Pinhão\nlanterna",
		"Cubo\nchavetado","Fixação\ncoroa","Cremalheira","Ranhura",
		"Export\nDXF","Export\nISO (CNC)","Setas\ndireção","Mostrar\nextremidades",
		"Inverter\ndireção","Pontos\ncontrole","Encadear\nentidades","Limpar\nbanco",
		"Excluir\nseleção","Parâmetros\nglobais","Info\nprograma","Seleção\ncaixa",
		"Inverter\nseleção","Grade","Seleção\nbloco"
	};
	/**
	 * Row 6 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessNdl = {// Dutch   ********************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Basis\nweergave","Zoom\nvenster","Zoom\nin","Zoom\nuit","Zoom\nscroll",
		"Pan\nglobal","Object\ninfo","Coördinaten","Venster\nselectie",
		"Hertekenen","Zoom\nalles","Geluid\non/off","Tijd\non/off",	"Stop",
		"Hulp\non/off","Accepteren","Afwijzen","Extern\ntandwiel",
		"Binnen\ntandwiel","Kettingwiel","Lantaarn\nwiel",	"Lantaarn\npion",
		"Naaf\nspiebaan","Kroon\nbevestiging","Tandheugel","Spline",
		"Export\nDXF","Export\nISO (CNC)","Richting\npijlen","Toon\neindpunten",
		"Richting\nomkeren","Controle\npunten","Koppelen\nentiteiten","Database\nleeren",
		"Wis\nselectie","Algemene\nparameters","Programma\ninfo","Vak\nselectie",
		"Inverteer\nselectie","Raster","Blok\nselectie"
	};
	/**
	 * Row 7 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessPl = {// Polish   ********************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Widok\npoczątkowy","Zoom\nokno","Zoom\nplus","Zoom\nminus","Zoom\nkółko",
		"Przesunięcie\nglobalne","Info\nobiekt","Współrzędne","Wybór\nokna",
		"Przerysuj","Zoom\ncałość","Dźwięk\non/off","Czas\non/off",	"Stop",
		"Pomoc\non/off","Zatwierdź","Odrzuć","Koło\nzewnętrzne",
		"Koło\nwewnętrzne","Koło\nłańcuchowe","Koło\nlatarniowe",	"Zębnik\nlatarniowy",
		"Piasta\nz wpustem","Mocowanie\nkorony","Listwa\nzębata","Wpust",
		"Eksport\nDXF","Eksport\nISO (CNC)","Strzałki\nkierunku","Pokaż\nkońce",
		"Odwróć\nkierunek","Punkty\nkontrolne","Łączenie\nelementów","Czyszczenie\nbazy",
		"Usuń\nzaznaczone","Parametry\nogólne","Info\nprogram","Wybór\nramką",
		"Odwróć\nzaznaczenie","Siatka","Wybór\nblokiem"
		};
	
	/**
	 * Row 8 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessGr = {// Greek ****************************************************************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Αρχική\nπροβολή","Ζουμ\nπαράθυρο","Ζουμ\nσυν","Ζουμ\nπλην","Ζουμ\nτροχός",
		"Μετατόπιση\nglobal","Πληροφ\nαντικειμένου","Συντεταγμένες","Επιλογή\nπαραθύρου",
		"Ανασχεδίαση","Ζουμ\nόλα","Ήχος\non/off","Ώρα\non/off",	"Stop",
		"Βοήθεια\non/off","Αποδοχή","Απόρριψη","Εξωτερικό\nγρανάζι",
		"Εσωτερικό\nγρανάζι","Τροχός\nαλυσίδας","Φανός\nτροχός","Φανός\nπινιόν",
		"Πλήκτρο\nαφαλός","Στερέωση\nκορώνας","Κρεμαγιέρα","Αυλάκωση",
		"Εξαγωγή\nDXF","Εξαγωγή\nISO (CNC)","Βέλη\nπορείας","Εμφάνιση\nάκρων",
		"Αντίστροφη\nφορά","Σημεία\nελέγχου","Αλυσίδα\nστοιχείων","Καθαρισμός\nβάσης",
		"Διαγραφή\nεπιλογής","Γενικές\nπαράμετροι","Πληροφ\nπρογρ","Επιλογή\nκουτί",
		"Αντιστροφή\nεπιλογής","Πλέγμα","Επιλογή\nμπλοκ"
		};
	
	/**
	 * Row 9 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessRo = {// Romanian   ********************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Vedere\ninițială", "Zoom\nfereastră","Zoom\nplus","Zoom\nminus","Zoom\nrotiță",
		"Pan\nglobal","Info\nobiect","Coordonate","Selecție\nfereastră",
		"Redesenare","Zoom\ntot","Sunet\non/off","Oră\non/off", "Stop",
		"Ajutor\non/off","Validare","Respingere","Angrenaj\nexterior",
		"Angrenaj\ninterior","Roată\nlanț","Roată\nlanternă", "Pinion\nlanternă",
		"Butuc\nchavetat","Fixare\ncoroană","Cremalieră", "Canelură",
		"Export\nDXF","Export\nISO (CNC)","Săgeți\ntraseu", "Afișare\nextremități",
		"Inversare\ndirecție","Puncte\ncontrol","Lănțuire\nentități", "Purgare\nbază",
		"Ștergere\nselecție","Parametri\ngenerali","Info\nprogram", "Selecție\ncasoretă",
		"Inversare\nselecție","Grilă","Selecție\nbloc"
		};
	/**
	 * Row 10 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessCs = {// Czeh  ********************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Výchozí\nzobrazení", "Zoom\nokno","Zoom\nplus","Zoom\nminus","Zoom\nkolečko",
		"Globální\nposun","Info\nobjekt","Souřadnice","Výběr\nokna",
		"Překreslit","Zoom\nvše","Zvuk\non/off","Čas\non/off", "Stop",
		"Nápověda\non/off","Přijmout","Odmítnout","Vnější\nozubení",
		"Vnitřní\nozubení","Řetězové\nkolo","Cévové\nkolo","Cévový\npastorek",
		"Náboj\ns drážkou","Upevnění\nkoruny","Ozubený\nhřeben","Drážkování",
		"Export\nDXF","Export\nISO (CNC)","Šipky\nsměru","Zobrazit\nkonce",
		"Obrátit\nsměr","Řídicí\nbody","Zřetězit\nentity", "Vyčistit\ndatabázi",
		"Smazat\nvýběr","Obecné\nparametry","Info\nprogram", "Výběr\nrámcem",
		"Invertovat\nvýběr","Mřížka","Výběr\nbloku"
		};
	/**
	 * Row 11 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessUa = {// Ukrenian ********************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Початковий\nвигляд", "Масштаб\nвікна","Масштаб\nплюс","Масштаб\nмінус","Масштаб\nколіщатко",
		"Панорамування\nglobal","Інфо\nоб'єкт","Координати","Вибір\nвікна",
		"Перемалювати","Масштаб\nвсе","Звук\non/off","Час\non/off", "Стоп",
		"Довідка\non/off","Прийняти","Відхилити","Зовнішня\nшестерня",
		"Внутрішня\nшестерня","Ланцюгове\nколесо","Цівкове\nколесо","Цівковий\nпаторок",
		"Втулка\nшліцева","Фіксація\nкорони","Зубчаста\nрейка","Шліц",
		"Експорт\nDXF","Експорт\nISO (ЧПУ)","Стрілки\nнапрямку","Показати\nкінці",
		"Змінити\nнапрямок","Контрольні\nточки","Ланцюг\nелементів","Очистити\nбазу",
		"Видалити\nвибране","Загальні\nпараметри","Інфо\nпрограма","Вибір\nрамкою",
		"Інвертувати\nвибір","Сітка", "Вибір\nблоком"
		};
	/**
	 * Row 12 of helpMess. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessSv = {// Swedene ********************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Initial\nvy", "Zoom\nfönster","Zoom\nin","Zoom\nut","Zoom\nhjul",
		"Panora\nglobal","Objekt\ninfo","Koordinater","Fönster\nurval",
		"Rita om","Zoom\nallt","Ljud\npå/av","Tid\npå/av", "Stopp",
		"Hjälp\npå/av","Acceptera","Avvisa","Externt\nkugghjul",
		"Internt\nkugghjul","Kedjehjul","Lykt\nhjul","Lykt\npinjong",
		"Splines\nav", "Kron\nfästning","Kuggstång","Splines",
		"Export\nDXF","Export\nISO (CNC)","Riktnings\npilar","Visa\nändpunkter",
		"Invertera\nriktning","Kontroll\npunkter","Kedja\nenheter","Rensa\ndatabas",
		"Ta bort\nvalda","Allmänna\nparametrar","Program\ninfo","Rut\nmarkering",
		"Invertera\nmarkering","Rutnät","Block\nmarkering"
		};
	
	/**
	 * Row 13 of helpMess and the last one. It holds 55 entries in helpMessIdent order.
	 */
	static final String[] helpMessHu = {// Hungarian ********************************
		"Français","English",
		"Deutsch","Español","Italiano",
		"Português","Nederlands","Polski",
		"Ελληνική","Română","Čeština","Українська",
		"Svenska","Magyar",
		"Kezdő\nnézet", "Ablak\nnagyítás","Nagyítás\n+","Kicsinyítés\n-","Görgős\nnagyítás",
		"Pan\nglobális","Objektum\ninfo","Koordináták","Ablak\nkiválasztás",
		"Újrarajzol","Mindet\nnagyít","Hang\nbe/ki","Idő\nbe/ki", "Stop",
		"Súgó\nbe/ki","Elfogadás","Elutasítás","Külső\nfogaskerék",
		"Belső\nfogaskerék","Lánckerék","Lámpás\nkerék",	"Lámpás\npinion",
		"Hornyolt\nagy","Koszorú\nrögzítés","Fogasléc","Horony",
		"Export\nDXF","Export\nISO (CNC)","Irány\nnyilak","Végpontok\nmutatása",
		"Irány\nmegfordítás","Vezérlő\npontok","Entitások\nláncolása", "Adatbázis\ntisztítás",
		"Kiválasztott\ntörlése","Általános\nparaméterek","Program\ninfo", "Kijelölés\ntéglalappal",
		"Kijelölés\ninvertálása","Rács","Kijelölés\nblokként"
		};

	
	// Array of messages indexed by language
	static final String [][] helpMess ={
			helpMessFr,helpMessGb,
			helpMessDe, helpMessEs,helpMessIt,
			helpMessPt,helpMessNdl,helpMessPl,
			helpMessGr,helpMessRo,helpMessCs,helpMessUa,
			helpMessSv,helpMessHu
			};
/* END OF CONTEXTUAL HELP MESSAGES =========================================*/	
	
	/* BEGIN OF OTHER CONVERSATIONAL MESSAGES ==================================*/

	static int baseMess=2000;
	/**
	 * Ids are given out by post-increment, in the order the static initializers run, which is
	 * textual order. yesMess gets 2000, pirateMess 2017, engrextMess 2018 and thicknessCanMess
	 * 2074, leaving numMess at 2075. Inserting or moving a declaration renumbers every id after
	 * it. None of these fields is final, so none is a compile-time constant, and none can be a
	 * case label in a switch.
	 */
	static int numMess=baseMess;
	// Message identifiers, numbered from baseMess
	static int 
	        yesMess=numMess++,				// Yes
	        noMess=numMess++,				//No
	        exitMess=numMess++,				// "Exit program"
	        confirmMess=numMess++,			// Confirm
	        isoFileMess=numMess++,			// Iso files for cnc
	        dxfFileMess=numMess++,			// Dxf files for cad
	        isoFileGeneratedMess=numMess++,	// Iso file generated
	        dxfFileGeneratedMess=numMess++,	// Dxf file generated
	        isoFileDescMess=numMess++,		// iso file type description
	        dxfFileDescMess=numMess++,		// dxf file type description
	        errorReadingFileMess=numMess++,	// Error reading file
	        errorCreatingFileMess=numMess++,	// Error creating file
	        cancelMess=numMess++,			// cancel
	        saveMess=numMess++,				// save
	        infoMess=numMess++,				// About
	        authorMess=numMess++,       // author message
	        okMess=numMess++,				// OK button
	        pirateMess=numMess++;			// Pirate attempt message;
	
	/**
	 * This block uses the same counter, so it starts at 2018, right after pirateMess. A new id
	 * goes at the end of this list, with its entry appended to messIdent and a string at the same
	 * position in all 14 mess* arrays.
	 */
	static int 
	        engrextMess=numMess++,			// create external gear message
	        engrintMess=numMess++,			// create internal gear message
	        chainWheelMess=numMess++,       // Chain wheel
	        lanternPignMess=numMess++,      // Lantern pinion
	        rouelanternMess=numMess++,      // wheel for lantern pinion
	        hubMess=numMess++,              // hub
	        crownMess=numMess++,            // crown fixation
	        confDeleteMess=numMess++,		// delete all
	        parameterMess = numMess++,		// general parameters frame title
	        xapprochMess = numMess++,		// x approch
	        yapprochMess = numMess++,		// y approch
	        speedMess = numMess++,			// speed
			powerMess = numMess++,			// power
	        headerCaoMess = numMess++,		// draw menu
	        headerCmdMess = numMess++,      // commands menu
	        headerTextMess = numMess++,     // information menu
	        caoMess = numMess++,            // CAD label
	        faoMess = numMess++,            // CAM label
	        dtoolMess = numMess++,          // diameter tool
	        gapMess = numMess++,            // gap
	        nbinterpoMess = numMess++,      // number of interpolation points
	        stepMess = numMess++,           // step
	        diamrollMess = numMess++,       // roll's diameter
	        zpinionMess = numMess++,        // number of teeth on the pinion
	        zwheelMess = numMess++,         // number of teeth on the wheel
	        diampinionMess = numMess++,     // diametral pitch
	        diamwheelMess = numMess++,      // diametral pitch wheel
	        moduleMess = numMess++,         // module
	        offsetMess = numMess++,			 // offset
	        diamholeMess = numMess++,       // hole's diameter
	        numberMess = numMess++,			 // hole's number
	        diamextMess = numMess++,        // external diameter
	        diamintMess = numMess++,        // internal diameter
	        diampositMess = numMess++,      // positioning diameter
	        widthMess = numMess++,          // width
	        heightMess = numMess++,          // height
	        confdelselectedMess = numMess++, // confirm delete selection
	        confreverseMess = numMess++,    // Confirm entity's reverse
	        futureversionMess = numMess++,	// Message for future versions
	        precisionMess = numMess++,		// CNC precision
	        cutMess = numMess++,			// cutting depth
	        millMess = numMess++,			// milling depth
	        maxspeedMess = numMess++,		// mx speed
	        workzMess = numMess++,			// z for work
	        noworkzMess = numMess++,		// No work position z
	        thicknessMess = numMess++,	// rack height
	        cremextMess = numMess++,		// rack
	        zcremMess = numMess++,		// rack
	        angleTwistMess = numMess++,		// angle for helical teeth
	        dialogRaccordMess = numMess++,    // fillet radius
	        centrageExtMess = numMess++,	// External centering	        
	        centrageIntMess = numMess++,    // Internal centering    
	        dialogchanfreinMess = numMess++,  // chamfer value        
	        canelureMess = numMess++,		// straight splines
	        arbreMess = numMess++,			// spline's shaft  
	        moyeuMess = numMess++,			// spline's hub
	        thicknessCanMess = numMess++;	// spline's thickness        
	
	
	/**
	 * Text arrays line up with positions in this array, not with the id values. Ids count up in
	 * declaration order, but here dialogchanfreinMess comes straight after dialogRaccordMess, and
	 * thicknessCanMess comes before arbreMess. So dialogchanfreinMess holds 2070 while its text
	 * ("Chamfer value: " in messGb) sits at position 68, and thicknessCanMess holds 2074 while its
	 * text sits at 72. The array has 75 entries, which is numMess minus baseMess once every id is
	 * given out. It must stay below all the id declarations, because Java rejects a forward
	 * reference to a static field in an initializer.
	 */
	static int messIdent [] = {yesMess,
		noMess,exitMess,confirmMess,isoFileMess,dxfFileMess,isoFileGeneratedMess,
		dxfFileGeneratedMess,isoFileDescMess,dxfFileDescMess,errorReadingFileMess,
		errorCreatingFileMess,cancelMess,
		saveMess,infoMess,authorMess,okMess,pirateMess,
		engrextMess,engrintMess,chainWheelMess,lanternPignMess, rouelanternMess,hubMess,
		crownMess, confDeleteMess,parameterMess,xapprochMess,yapprochMess,speedMess,powerMess,
		headerCaoMess,headerCmdMess,headerTextMess,caoMess,faoMess,dtoolMess,
		gapMess,nbinterpoMess,stepMess,diamrollMess,zpinionMess,zwheelMess,
		diampinionMess,diamwheelMess,moduleMess,offsetMess,diamholeMess,numberMess,
		diamextMess,diamintMess,diampositMess,widthMess,heightMess,
		confdelselectedMess, confreverseMess, futureversionMess,precisionMess,
		cutMess,millMess,maxspeedMess,workzMess,noworkzMess,
		thicknessMess, cremextMess, zcremMess,
		angleTwistMess,
		dialogRaccordMess,dialogchanfreinMess,centrageExtMess,centrageIntMess,
        canelureMess,thicknessCanMess, arbreMess, moyeuMess
		};

	/**
	 * Row 0 of allMessages. It must hold 75 entries in messIdent order. Texts ending in ": " keep
	 * that ending in every translation, and "\n" splits a text across lines.
	 */
	static final String[] messFr={
		// French
		"oui","non",
		"Sortie du programme",
		"Confirmez",
		"fichiers CNC à créer",
		"fichiers DXF à créer",
		"fichier CNC généré: ",
		"fichier DXF généré: ",
		"Fichiers CN ISO (cnc)",
		"Fichiers CAO (dxf)",
		"impossible de lire le fichier: ",
		"impossible d'écrire le fichier: ",
		"Annuler",
		"Enregistrer",
		"À propos",
      "Auteur : Alex Martin\nwww.gearsoft.example",
		"OK",
		"Version piratée\ndu logiciel.\nRemettez le vrai nom\nde l'auteur!",
		"Engrenage\nextérieur",
		"Engrenage\nintérieur",
		"Roue à chaîne",
		"Pignon lanterne",
		"Roue pour\npignon lanterne",
		"Moyeu\nclaveté",
		"Fixation\ncouronne",
		"Effacement de tout !",
		"Paramètres\ngénéraux",
		"X approche: ",
		"Y approche: ",
		"Vitesse: ",
		"Puissance: ",
		"Dessin",
		"Commandes",
		"Informations",
		"CAO: ",
		"FAO: ",
		"diamètre outil: ",
		"Jeu: ",
		"Nombre de points: ",
		"Pas: ",
		"diamètre rouleau: ",
		"Z pignon: ",
		"Z roue: ",
		"dp pignon: ", 
		"dp roue: ",
		"module: ",
		"déport: ",
		"diam. perçage: ",
		"nombre: ",
		"diam. ext.: ",
		"diam. int.: ",
		"diam. position: ",
		"largeur: ",
		"hauteur: ",
		"Effacement des entités",
		"Changer le sens de parcours",
        "version future !",
        "precision CN: ",
        "decoupage: ",
        "fraisage: ",
        "maxi. vitesse: ",
        "z gravage: ",
        "z securite: ",
        "hauteur crémaillère: ",
		"Crémaillère",
		"Z Crémaillère: ",
        "Angle d'hélice: ",
        "rayon raccordement: ",
        "chanfrein raccordement: ",
        "Centrage extérieur: ",
        "Centrage interieur: ",
        "Canelures droites",
        "epaisseur de canelure: ",
        "arbre canelé: ",
        "moyeu canelé: "
	};

	/**
	 * Row 1 of allMessages. It holds 75 entries, in the same order as messFr.
	 */
	static final String[] messGb={
			// English
			"yes","no",
			"Exit program",
			"Confirm",
			"ISO files to create",
			"DXF files to create",
			"ISO file generated: ",
			"DXF file generated: ",
			"ISO CNC files (cnc)",
			"CAD DXF files (dxf)",
			"unable to read file: ",
			"unable to create file: ",
			"Cancel",
			"Save",
			"About",
      "Author: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Pirated version\nof the software.\nRestore the real\nauthor's name!",
			"External gear",
			"Internal gear",
			"Chain wheel",
			"Lantern pinion",
			"Wheel for\nlantern pinion",
			"Keyed hub",
			"Crown fixation",
			"Delete everything!",
			"General\nparameters",
			"X approach: ",
			"Y approach: ",
			"Speed: ",
			"Power: ",
			"Drawings",
			"Commands",
			"Information",
			"CAD: ",
			"CAM: ",
			"Tool diameter: ",
			"Clearance: ",
			"Number of points: ",
			"Step: ",
			"Roller diameter: ",
			"Z pinion: ",
			"Z wheel: ",
			"dp pinion: ", 
			"dp wheel: ",
			"module: ",
			"offset: ",
			"Drilling diameter: ",
			"Number: ",
			"External diameter: ",
			"Internal diameter: ",
			"Positioning diameter: ",
			"Width: ",
			"Height: ",
			"Delete selected entities",
			"Reverse direction",
	        "future version !",
	        "CNC precision: ",
	        "cutting: ",
	        "milling: ",
	        "max. speed: ",
	        "z engrave: ",
	        "z secure: ",
	        "rack height: ",
			"Rack",
			"Z Rack: ",
	        "Twist pitch's angle: ",
	        "Fillet radius: ",
	        "Chamfer value: ",
	        "External centering: ",
	        "Internal centering: ",
	        "Straight splines",
	        "Spline thickness: ",
	        "spline shaft: ",
	        "spline hub: "
		};
		
	/**
	 * Row 2 of allMessages. It holds 75 entries in messIdent order.
	 */
	static final String[] messDe={
			// German
			"Ja","Nein",
			"Programm beenden",
			"Bestätigen",
			"ISO-Dateien erstellen",
			"DXF-Dateien erstellen",
			"ISO-Datei generiert: ",
			"DXF-Datei generiert: ",
			"ISO CNC-Dateien (cnc)",
			"CAD DXF-Dateien (dxf)",
			"Datei kann nicht gelesen werden: ",
			"Datei kann nicht erstellt werden: ",
			"Abbrechen",
			"Speichern",
			"Info",
			"Autor: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Raubkopierte Version\ndes Programms.\nStellen Sie den echten\nAutorennamen wieder her!",
			"Außenzahnrad",
			"Innenzahnrad",
			"Kettenrad",
			"Triebstockritzel",
			"Rad für Triebstock",
			"Passfedernabe",
			"Kronenfixierung",
			"Alles löschen!",
			"Allgemeine\nParameter",
			"X-Anfahrt: ",
			"Y-Anfahrt: ",
			"Geschwindigkeit: ",
			"Leistung: ",
			"Zeichnungen",
			"Befehle",
			"Informationen",
			"CAD: ",
			"CAM: ",
			"Werkzeugdurchmesser: ",
			"Spiel: ",
			"Punktanzahl: ",
			"Schritt: ",
			"Rollendurchmesser: ",
			"Z-Ritzel: ",
			"Z-Rad: ",
			"dp Ritzel: ", 
			"dp Rad: ",
			"Modul: ",
			"Versatz: ",
			"Bohrdurchmesser: ",
			"Anzahl: ",
			"Außendurchmesser: ",
			"Innendurchmesser: ",
			"Position-Durchm.: ",
			"Breite: ",
			"Höhe: ",
			"Elemente löschen",
			"Pfadrichtung umkehren",
	        "Zukünftige Version!",
	        "CNC-Präzision: ",
	        "Schneiden: ",
	        "Fräsen: ",
	        "Max. Geschwindigkeit: ",
	        "Gravurtiefe: ",
	        "Sicherheits-Z: ",
	        "Zahnstangendicke: ",
			"Zahnstange",
			"Z-Zahnstange: ",
	        "Winkel der Drallsteigung: ",
	        "Verrundungsradius: ",
	        "Fasenwert: ",
	        "Außenzentrierung: ",
	        "Innenzentrierung: ",
	        "Geradverzahnte Keilwelle",
	        "Keilwelligkeitsdicke: ",
	        "Keilwelle: ",
	        "Keilnaben: "
			};
	
	/**
	 * Row 3 of allMessages. It holds 75 entries in messIdent order.
	 */
	static final String [] messEs ={
			// Spanish
			"Sí","No",
			"Salir del programa",
			"Confirmar",
			"Crear archivos ISO",
			"Crear archivos DXF",
			"Archivo ISO generado: ",
			"Archivo DXF generado: ",
			"Archivos CNC ISO (cnc)",
			"Archivos CAD DXF (dxf)",
			"Imposible leer archivo: ",
			"Imposible crear archivo: ",
			"Cancelar",
			"Guardar",
			"Acerca de",
			"Autor: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Versión pirata\ndel software.\n¡Restaure el nombre\ndel autor real!",
			"Engranaje exterior",
			"Engranaje interior",
			"Rueda de cadena",
			"Piñón linterna",
			"Rueda para linterna",
			"Cubo chavetado",
			"Fijación corona",
			"¡Borrar todo!",
			"Parámetros\ngenerales",
			"Aproximación X: ",
			"Aproximación Y: ",
			"Velocidad: ",
			"Potencia: ",
			"Dibujos",
			"Comandos",
			"Información",
			"CAD: ",
			"CAM: ",
			"Diámetro herramienta: ",
			"Juego: ",
			"Número de puntos: ",
			"Paso: ",
			"Diámetro rodillo: ",
			"Z piñón: ",
			"Z rueda: ",
			"dp piñón: ", 
			"dp rueda: ",
			"Módulo: ",
			"Desplazamiento: ",
			"Diám. taladro: ",
			"Número: ",
			"Diám. exterior: ",
			"Diám. interior: ",
			"Diám. posición: ",
			"Anchura: ",
			"Altura: ",
			"Borrar elementos",
			"Invertir dirección",
            "¡Versión futura!",
            "Precisión CNC: ",
            "Corte: ",
            "Fresado: ",
            "Vel. máx.: ",
            "Prof. grabado: ",
            "Z seguridad: ",
            "Espesor cremallera: ",
			"Cremallera",
			"Z Cremallera: ",
            "Ángulo de hélice: ",
            "Radio de acuerdo: ",
            "Valor de chaflán: ",
            "Centrado exterior: ",
            "Centrado interior: ",
            "Estriado recto",
            "Espesor de estría: ",
            "Eje estriado: ",
            "Cubo estriado: "
			};
	
	/**
	 * Declared before messIt but used as row 5 of allMessages. It holds 75 entries in messIdent
	 * order.
	 */
	static final String [] messPt ={
			// Portuguese
			"Sim","Não",
			"Sair do programa",
			"Confirmar",
			"Criar arquivos ISO",
			"Criar arquivos DXF",
			"Arquivo ISO gerado: ",
			"Arquivo DXF gerado: ",
			"Arquivos CNC ISO (cnc)",
			"Arquivos CAD DXF (dxf)",
			"Impossível ler arquivo: ",
			"Impossível criar arquivo: ",
			"Cancelar",
			"Salvar",
			"Info",
			"Autor: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Versão pirata\ndo software.\nRestaure o nome\ndo autor real!",
			"Engrenagem externa",
			"Engrenagem interna",
			"Roda de corrente",
			"Pinhão lanterna",
			"Roda para lanterna",
			"Cubo chavetado",
			"Fixação da coroa",
			"Apagar tudo!",
			"Parâmetros\ngerais",
			"Aproximação X: ",
			"Aproximação Y: ",
			"Velocidade: ",
			"Potência: ",
			"Desenhos",
			"Comandos",
			"Informações",
			"CAD: ",
			"CAM: ",
			"Diâm. ferramenta: ",
			"Folga: ",
			"Número de pontos: ",
			"Passo: ",
			"Diâm. rolo: ",
			"Z pinhão: ",
			"Z roda: ",
			"dp pinhão: ", 
			"dp roda: ",
			"módulo: ",
			"offset: ",
			"Diâm. furo: ",
			"Número: ",
			"Diâm. externo: ",
			"Diâm. interno: ",
			"Diâm. posição: ",
			"Largura: ",
			"Altura: ",
			"Apagar entidades",
			"Inverter direção",
            "Versão futura!",
            "Precisão CNC: ",
            "Corte: ",
            "Fresagem: ",
            "Vel. máx.: ",
            "Prof. gravação: ",
            "Z segurança: ",
            "Espessura cremalheira: ",
			"Cremalheira",
			"Z Cremalheira: ",
            "Ângulo de hélice: ",
            "Raio de concordância: ",
            "Valor do chanfro: ",
            "Centragem externa: ",
            "Centragem interna: ",
            "Ranhuras retas",
            "Espessura da ranhura: ",
            "Eixo ranhurado: ",
            "Cubo ranhurado: "
			};
	/**
	 * Declared after messPt but used as row 4 of allMessages. It holds 75 entries in messIdent
	 * order.
	 */
	static final String [] messIt ={
			// Italian
			"Sì","No",
			"Esci dal programma",
			"Conferma",
			"Crea file ISO",
			"Crea file DXF",
			"File ISO generato: ",
			"File DXF generato: ",
			"File ISO CNC (cnc)",
			"File DXF CAD (dxf)",
			"Impossibile leggere il file: ",
			"Impossibile creare il file: ",
			"Annulla",
			"Salva",
			"Info",
			"Autore: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Versione piratata\ndel software.\nRipristina il vero\nnome dell'autore!",
			"Ingranaggio esterno",
			"Ingranaggio interno",
			"Ruota catena",
			"Pignone a lanterna",
			"Ruota per lanterna",
			"Mozzo chiavetta",
			"Fissaggio corona",
			"Cancella tutto!",
			"Parametri\ngenerali",
			"Approccio X: ",
			"Approccio Y: ",
			"Velocità: ",
			"Potenza: ",
			"Disegni",
			"Comandi",
			"Informazioni",
			"CAD: ",
			"CAM: ",
			"Diametro utensile: ",
			"Gioco: ",
			"Numero punti: ",
			"Passo: ",
			"Diametro rullo: ",
			"Z pignone: ",
			"Z ruota: ",
			"dp pignone: ", 
			"dp ruota: ",
			"modulo: ",
			"offset: ",
			"Diam. foratura: ",
			"Numero: ",
			"Diam. esterno: ",
			"Diam. interno: ",
			"Diam. posiz.: ",
			"Larghezza: ",
			"Altezza: ",
			"Elimina elementi",
			"Inverti direzione",
            "Versione futura!",
            "Precisione CNC: ",
            "Taglio: ",
            "Fresatura: ",
            "Vel. max: ",
            "Prof. incisione: ",
            "Z sicurezza: ",
            "Spessore cremagliera: ",
			"Cremagliera",
			"Z Cremagliera: ",
            "Angolo di elica: ",
            "Raggio di raccordo: ",
            "Valore smusso: ",
            "Centraggio esterno: ",
            "Centraggio interno: ",
            "Scanalature dritte",
            "Spessore scanalatura: ",
            "Albero scanalato: ",
            "Mozzo scanalato: "
			};
	/**
	 * Declared before messNdl but used as row 7 of allMessages. It holds 75 entries in messIdent
	 * order.
	 */
	static final String [] messPl ={
			// Polish    *****************************************
			"Tak","Nie",
			"Wyjdź z programu",
			"Potwierdź",
			"Utwórz pliki ISO",
			"Utwórz pliki DXF",
			"Plik ISO wygenerowany: ",
			"Plik DXF wygenerowany: ",
			"Pliki ISO CNC (cnc)",
			"Pliki CAD DXF (dxf)",
			"Nie można odczytać pliku: ",
			"Nie można utworzyć pliku: ",
			"Anuluj",
			"Zapisz",
			"Informacje",
			"Autor: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Piracka wersja\noprogramowania.\nPrzywróć prawdziwą\nnazwę autora!",
			"Koło zewnętrzne",
			"Koło wewnętrzne",
			"Koło łańcuchowe",
			"Zębnik latarniowy",
			"Koło dla latarni",
			"Piasta z wpustem",
			"Mocowanie korony",
			"Usuń wszystko!",
			"Parametry\nogólne",
			"Podejście X: ",
			"Podejście Y: ",
			"Prędkość: ",
			"Moc: ",
			"Rysunki",
			"Polecenia",
			"Informacje",
			"CAD: ",
			"CAM: ",
			"Średnica narzędzia: ",
			"Luz: ",
			"Liczba punktów: ",
			"Krok: ",
			"Średnica rolki: ",
			"Z zębnik: ",
			"Z koło: ",
			"dp zębnik: ",
			"dp koło: ",
			"moduł: ",
			"offset: ",
			"Śr. otworu: ",
			"Liczba: ",
			"Śr. zewnętrzna: ",
			"Śr. wewnętrzna: ",
			"Śr. pozycji: ",
			"Szerokość: ",
			"Wysokość: ",
			"Usuń elementy",
			"Odwróć kierunek",
            "Przyszła wersja!",
            "Precyzja CNC: ",
            "Cięcie: ",
            "Frezowanie: ",
            "Max prędkość: ",
            "Głębokość grawer.: ",
            "Z bezpieczeństwa: ",
            "Grubość listwy: ",
			"Listwa zębata",
			"Z Listwa zębata: ",
            "Kąt skręcenia: ",
            "Promień zaokrąglenia: ",
            "Wartość fazy: ",
            "Centrowanie zewnętrzne: ",
            "Centrowanie wewnętrzne: ",
            "Wpusty proste",
            "Grubość wpustu: ",
            "Wałek wpustový: ",
            "Piasta wpustová: "
			};
	
	/**
	 * Row 6 of allMessages. It holds 75 entries in messIdent order.
	 */
	static final String [] messNdl ={
			// Dutch    *****************************************
			"Ja","Nee",
			"Programma afsluiten",
			"Bevestigen",
			"ISO bestanden maken",
			"DXF bestanden maken",
			"ISO bestand gegenereerd: ",
			"DXF bestand gegenereerd: ",
			"ISO CNC bestanden (cnc)",
			"CAD DXF bestanden (dxf)",
			"Bestand kan niet lezen: ",
			"Bestand kan niet maken: ",
			"Annuleren",
			"Opslaan",
			"Info",
			"Auteur: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Gepirate versie\nvan software.\nHerstel de echte\nnaam van auteur!",
			"Extern tandwiel",
			"Binnen tandwiel",
			"Kettingwiel",
			"Lantaarn pion",
			"Lantaarn wiel",
			"Naaf spiebaan",
			"Kroon bevestiging",
			"Alles wissen!",
			"Algemene\nParameters",
			"X aanloop: ",
			"Y aanloop: ",
			"Snelheid: ",
			"Vermogen: ",
			"Tekeningen",
			"Commando's",
			"Informatie",
			"CAD: ",
			"CAM: ",
			"Gereedschap diam.: ",
			"Speling: ",
			"Aantal punten: ",
			"Stap: ",
			"Rol diam.: ",
			"Z pion: ",
			"Z wiel: ",
			"dp pion: ",
			"dp wiel: ",
			"module: ",
			"offset: ",
			"Boor diam.: ",
			"Aantal: ",
			"Ext. diam.: ",
			"Int. diam.: ",
			"Pos. diam.: ",
			"Breedte: ",
			"Hoogte: ",
			"Wis entiteiten",
			"Keer richting",
            "Toekomstige versie!",
            "CNC precisie: ",
            "Snijden: ",
            "Frezen: ",
            "Max. snelheid: ",
            "Graveer diepte: ",
            "Veiligheid Z: ",
            "Dikte tandheugel: ",
			"Tandheugel",
			"Z Tandheugel: ",
            "Draaihoek: ",
            "Afrondingsstraal: ",
            "Afschuining waarde: ",
            "Externe centrering: ",
            "Interne centrering: ",
            "Rechte vide: ",
            "Vide dikte: ",
            "Gespied as: ",
            "Gespied naaf: "
			};
	
	/**
	 * Row 8 of allMessages. It holds 75 entries in messIdent order.
	 */
	static final String [] messGr ={// Greek ****************************************************************************			
			"Ναι","Όχι",
			"Έξοδος προγράμματος",
			"Επιβεβαίωση",
			"Δημιουργία ISO",
			"Δημιουργία DXF",
			"ISO δημιουργήθηκε: ",
			"DXF δημιουργήθηκε: ",
			"Αρχεία CNC ISO (cnc)",
			"Αρχεία CAD DXF (dxf)",
			"Αδύνατη ανάγνωση αρχείου: ",
			"Αδύνατη δημιουργία αρχείου: ",
			"Άκυρο",
			"Αποθήκευση",
			"Πληροφορίες",
			"Συγγραφέας: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Πειρατική έκδοση\nλογισμικού.\nΕπαναφέρετε το όνομα\nτου πραγματικού συγγραφέα!",
			"Εξωτερικό γρανάζι",
			"Εσωτερικό γρανάζι",
			"Τροχός αλυσίδας",
			"Φανός πινιόν",
			"Φανός τροχός",
			"Πλήκτρο αφαλός",
			"Στερέωση κορώνας",
			"Διαγραφή όλων!",
			"Γενικές\nΠαράμετροι",
			"Προσέγγιση X: ",
			"Προσέγγιση Y: ",
			"Ταχύτητα: ",
			"Ισχύς: ",
			"Σχέδια",
			"Εντολές",
			"Πληροφορίες",
			"CAD: ",
			"CAM: ",
			"Διάμ. εργαλείου: ",
			"Τζόγος: ",
			"Αριθμός σημείων: ",
			"Βήμα: ",
			"Διάμ. ρολού: ",
			"Z πινιόν: ",
			"Z τροχός: ",
			"dp πινιόν: ",
			"dp τροχός: ",
			"module: ",
			"offset: ",
			"Διάμ. τρύπας: ",
			"Αριθμός: ",
			"Εξωτ. διάμ.: ",
			"Εσωτ. διάμ.: ",
			"Διάμ. θέσης: ",
			"Πλάτος: ",
			"Ύψος: ",
			"Διαγραφή στοιχείων",
			"Αντίστροφη φορά",
			"Μελλοντική έκδοση!",
			"Ακρίβεια CNC: ",
			"Κοπή: ",
			"Φρεζάρισμα: ",
			"Μέγ. ταχύτητα: ",
			"Βάθος χάραξης: ",
			"Z ασφαλείας: ",
			"Πάχος κρεμαγιέρας: ",
			"Κρεμαγιέρα",
			"Z Κρεμαγιέρα: ",
			"Γωνία έλικας: ",
			"Ακτίνα στρογγύλευσης: ",
			"Τιμή λοξότμησης: ",
			"Εξωτερικό κεντράρισμα: ",
			"Εσωτερικό κεντράρισμα: ",
			"Ευθείες αυλακώσεις",
			"Πάχος αυλάκωσης: ",
			"Αξονικός άξονας: ",
			"Πλήμνη αυλάκωσης: "
			};
	
	/**
	 * Row 9 of allMessages. It holds 75 entries in messIdent order.
	 */
	static final String [] messRo ={
		// Romanian    *****************************************
		"Da","Nu",
		"Ieșire program",
		"Confirmare",
		"Creează fișiere ISO",
		"Creează fișiere DXF",
		"Fișier ISO generat: ",
		"Fișier DXF generat: ",
		"Fișiere ISO CNC (cnc)",
		"Fișiere CAD DXF (dxf)",
		"Imposibil de citit fișierul: ",
		"Imposibil de creat fișierul: ",
		"Anulare",
		"Salvare",
		"Info",
		"Autor: Alex Martin\nwww.gearsoft.example",
		"OK",
		"Versiune piratată\na programului.\nRestabiliți numele\nautorului real!",
		"Angrenaj exterior",
		"Angrenaj interior",
		"Roată lanț",
		"Pinion lanternă",
		"Roată lanternă",
		"Butuc chavetat",
		"Fixare coroană",
		"Șterge tot!",
		"Parametri\ngenerali",
		"Apropiere X: ",
		"Apropiere Y: ",
		"Viteză: ",
		"Putere: ",
		"Desene",
		"Comenzi",
		"Informații",
		"CAD: ",
		"CAM: ",
		"Diam. unealtă: ",
		"Joc: ",
		"Nr. puncte: ",
		"Pas: ",
		"Diam. rolă: ",
		"Z pinion: ",
		"Z roată: ",
		"dp pinion: ",
		"dp roată: ",
		"modul: ",
		"offset: ",
		"Diam. gaură: ",
		"Număr: ",
		"Diam. ext.: ",
		"Diam. int.: ",
		"Diam. poz.: ",
		"Lățime: ",
		"Înălțime: ",
		"Șterge entități",
		"Inversare direcție",
		"Versiune viitoare!",
		"Precizie CNC: ",
		"Tăiere: ",
		"Frezare: ",
		"Viteză max.: ",
		"Adâncime gravare: ",
		"Z siguranță: ",
		"Grosime cremalieră: ",
		"Cremalieră",
		"Z Cremalieră: ",
		"Unghi de elice: ",
		"Rază de racordare: ",
		"Valoare șanfren: ",
		"Centrare exterioară: ",
		"Centrare interioară: ",
		"Caneluri drepte",
		"Grosime canelură: ",
		"Arbore canelat: ",
		"Butuc canelat: "
		};
	/**
	 * Row 10 of allMessages. It holds 75 entries in messIdent order.
	 */
	static final String [] messCs ={
			// Czech    *****************************************
			"Ano","Ne",
			"Ukončit program",
			"Potvrdit",
			"Vytvořit ISO",
			"Vytvořit DXF",
			"ISO soubor vygenerován: ",
			"DXF soubor vygenerován: ",
			"ISO CNC soubory (cnc)",
			"CAD DXF soubory (dxf)",
			"Nelze číst soubor: ",
			"Nelze vytvořit soubor: ",
			"Zrušit",
			"Uložit",
			"Info",
			"Autor: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Pirátská verze\nsoftwaru.\nObnovte skutečné\njméno autora!",
			"Vnější ozubení",
			"Vnitřní ozubení",
			"Řetězové kolo",
			"Cévový pastorek",
			"Cévové kolo",
			"Náboj s drážkou",
			"Upevnění koruny",
			"Smazat vše!",
			"Obecné\nParametry",
			"Náběh X: ",
			"Náběh Y: ",
			"Rychlost: ",
			"Výkon: ",
			"Výkresy",
			"Příkazy",
			"Informace",
			"CAD: ",
			"CAM: ",
			"Průměr nástroje: ",
			"Vůle: ",
			"Počet bodů: ",
			"Krok: ",
			"Průměr válečku: ",
			"Z pastorek: ",
			"Z kolo: ",
			"dp pastorek: ",
			"dp kolo: ",
			"modul: ",
			"offset: ",
			"Prům. vrtání: ",
			"Počet: ",
			"Vnější prům.: ",
			"Vnitřní prům.: ",
			"Prům. polohy: ",
			"Šířka: ",
			"Výška: ",
			"Smazat entity",
			"Obrátit směr",
			"Budoucí verze!",
			"CNC přesnost: ",
			"Řezání: ",
			"Frézování: ",
			"Max. rychlost: ",
			"Hloubka gravírování: ",
			"Z bezpečnostní: ",
			"Tloušťka hřebenu: ",
			"Ozubený hřeben",
			"Z Hřeben: ",
			"Úhel zkrucení: ",
			"Poloměr zaoblení: ",
			"Hodnota zkosení: ",
			"Vnější centrování: ",
			"Vnitřní centrování: ",
			"Přímé drážkování",
			"Tloušťka drážkování: ",
			"Drážkovaný hřídel: ",
			"Drážkovaný náboj: "
			};
	
	/**
	 * Row 11 of allMessages. It holds 75 entries in messIdent order.
	 */
	static final String [] messUa ={
		// Ukraine    *****************************************
		"Так","Ні",
		"Вихід з програми",
		"Підтвердити",
		"Створити ISO",
		"Створити DXF",
		"Файл ISO згенеровано: ",
		"Файл DXF згенеровано: ",
		"ISO CNC файли (cnc)",
		"CAD DXF файли (dxf)",
		"Неможливо прочитати файл: ",
		"Неможливо створити файл: ",
		"Скасувати",
		"Зберегти",
		"Інфо",
		"Автор: Alex Martin\nwww.gearsoft.example",
		"OK",
		"Піратська версія\nпрограми.\nВідновіть справжнє\nім'я автора!",
		"Зовнішня шестерня",
		"Внутрішня шестерня",
		"Ланцюгове колесо",
		"Цівковий паторок",
		"Цівкове колесо",
		"Втулка шліцева",
		"Фіксація корони",
		"Видалити все!",
		"Загальні\nПараметри",
		"Підхід X: ",
		"Підхід Y: ",
		"Швидкість: ",
		"Потужність: ",
		"Креслення",
		"Команди",
		"Інформація",
		"CAD: ",
		"CAM: ",
		"Діаметр інструменту: ",
		"Зазор: ",
		"Кількість точок: ",
		"Крок: ",
		"Діам. ролика: ",
		"Z паторок: ",
		"Z колесо: ",
		"dp паторок: ",
		"dp колесо: ",
		"модуль: ",
		"offset: ",
		"Діам. отвору: ",
		"Кількість: ",
		"Зовн. діам.: ",
		"Внутр. діам.: ",
		"Поз. діам.: ",
		"Ширина: ",
		"Висота: ",
		"Видалити елементи",
		"Змінити напрямок",
		"Майбутня версія!",
		"CNC точність: ",
		"Різання: ",
		"Фрезерування: ",
		"Макс. швидкість: ",
		"Глибина гравіювання: ",
		"Z безпеки: ",
		"Товщина рейки: ",
		"Зубчаста рейка",
		"Z Рейка: ",
		"Кут гвинта: ",
		"Радіус спряження: ",
		"Значення фаски: ",
		"Зовнішнє центрування: ",
		"Внутрішнє центрування: ",
		"Прямі шліци",
		"Товщина шліца: ",
		"Шліцьовий вал: ",
		"Шліцьова втулка: "
		};
	/**
	 * Row 12 of allMessages. It holds 75 entries in messIdent order.
	 */
	static final String [] messSv ={
		// Swedene    *****************************************
		"Ja","Nej",
		"Avsluta program",
		"Bekräfta",
		"Skapa ISO",
		"Skapa DXF",
		"ISO fil genererad: ",
		"DXF fil genererad: ",
		"CNC ISO-filer (cnc)",
		"CAD DXF-filer (dxf)",
		"Kan inte läsa fil: ",
		"Kan inte skapa fil: ",
		"Avbryt",
		"Spara",
		"Info",
		"Författare: Alex Martin\nwww.gearsoft.example",
		"OK",
		"Piraterad version\nav mjukvaran.\nÅterställ rätt\nförfattarnamn!",
		"Externt kugghjul",
		"Internt kugghjul",
		"Kedjehjul",
		"Lykt pinjong",
		"Lykt hjul",
		"Splines av",
		"Kron fästning",
		"Radera allt!",
		"Allmänna\nParametrar",
		"Närmande X: ",
		"Närmande Y: ",
		"Hastighet: ",
		"Effekt: ",
		"Ritningar",
		"Kommandon",
		"Information",
		"CAD: ",
		"CAM: ",
		"Verktygsdiam.: ",
		"Spel: ",
		"Antal punkter: ",
		"Steg: ",
		"Rulldiam.: ",
		"Z pinjong: ",
		"Z hjul: ",
		"dp pinjong: ",
		"dp hjul: ",
		"modul: ",
		"offset: ",
		"Håldiam.: ",
		"Antal: ",
		"Ext. diam.: ",
		"Int. diam.: ",
		"Pos. diam.: ",
		"Bredd: ",
		"Höjd: ",
		"Ta bort element",
		"Vänd riktning",
		"Framtida version!",
		"CNC precision: ",
		"Skärning: ",
		"Fräsning: ",
		"Max hastighet: ",
		"Graveringsdjup: ",
		"Säkerhets Z: ",
		"Kuggstångstjocklek: ",
		"Kuggstång",
		"Z Kuggstång: ",
		"Vridningsvinkel: ",
		"Radien på avrundning: ",
		"Fasningsvärde: ",
		"Extern centrering: ",
		"Intern centrering: ",
		"Rak splines",
		"Splines tjocklek: ",
		"Splinesaxel: ",
		"Splinesnav: "
		};
	/**
	 * Row 13 of allMessages and the last one. It holds 75 entries in messIdent order.
	 */
	static final String [] messHu ={
			// Hungarian    *****************************************
			"Igen","Nem",
			"Program kilépés",
			"Megerősítés",
			"ISO fájlok létrehozása",
			"DXF fájlok létrehozása",
			"ISO fájl generálva: ",
			"DXF fájl generálva: ",
			"CNC ISO fájlok (cnc)",
			"CAD DXF fájlok (dxf)",
			"Nem olvasható fájl: ",
			"Nem írható fájl: ",
			"Mégse",
			"Mentés",
			"Info",
			"Szerző: Alex Martin\nwww.gearsoft.example",
			"OK",
			"Kalóz verzió\na szoftverből.\nÁllítsa vissza\naz eredeti nevet!",
			"Külső fogaskerék",
			"Belső fogaskerék",
			"Lánckerék",
			"Lámpás pinion",
			"Lámpás kerék",
			"Hornyolt agy",
			"Koszorú rögzítés",
			"Mindet töröl!",
			"Általános\nParaméterek",
			"Megközelítés X: ",
			"Megközelítés Y: ",
			"Sebesség: ",
			"Teljesítmény: ",
			"Rajzok",
			"Parancsok",
			"Információ",
			"CAD: ",
			"CAM: ",
			"Szerszám átm.: ",
			"Játék: ",
			"Pontok száma: ",
			"Lépés: ",
			"Görgő átm.: ",
			"Z pinion: ",
			"Z kerék: ",
			"dp pinion: ",
			"dp kerék: ",
			"modul: ",
			"offset: ",
			"Furat átm.: ",
			"Szám: ",
			"Külső átm.: ",
			"Belső átm.: ",
			"Poz. átm.: ",
			"Szélesség: ",
			"Magasság: ",
			"Elemek törlése",
			"Irány megfordítás",
			"Jövőbeli verzió!",
			"CNC pontosság: ",
			"Vágás: ",
			"Marás: ",
			"Max. sebesség: ",
			"Gravírozási mélység: ",
			"Biztonsági Z: ",
			"Fogasléc vastagság: ",
			"Fogasléc",
			"Z Fogasléc: ",
			"Csavarvonal szög: ",
			"Lekerekítési sugár: ",
			"Élletörési érték: ",
			"Külső központosítás: ",
			"Belső központosítás: ",
			"Egyenes bordás",
			"Bordás vastagság: ",
			"Bordástengely: ",
			"Bordás agy: "
			};
	/**
	 * The row order here is Fr, Gb, De, Es, It, Pt, Ndl, Pl, Gr, Ro, Cs, Ua, Sv, Hu. This matches
	 * helpMess and the language names at positions 0–13, so one language index k selects the same
	 * language in both tables. For example, Polski is name 7, helpMessPl is row 7 and messPl is
	 * row 7. The mess* arrays are declared in a different order (messPt before messIt, messPl
	 * before messNdl). That does not matter, because only this list fixes the index.
	 */
	static final String [][] allMessages ={
		messFr,messGb,
		messDe,messEs,messIt,
		messPt,messNdl,messPl,
		messGr,messRo,messCs,messUa,messSv,messHu
		};
	/* END OF OTHER CONVERSATIONAL MESSAGES ====================================*/
	
	// Delays (milliseconds) for decoding mouse moves and clicks
	static int DELAY_RELEASED = 400;
	/**
	 * These delays are not final, so they can be changed at run time. The double-click window of
	 * 200 ms is half the 400 ms release delay above.
	 */
	static int DELAY_DOUBLE_CLICK = 200;
	
	// Strings used for regular expressions
	static final String[] FormatsMatching = {
		"[a-z,A-Z,0-9,_]*?[a-z,A-Z,0-9,_, ]*?","-?\\d+",  
		"-?\\d+(\\.\\d*)?([eE][+-]?\\d)?",
		"-?\\d+(\\.\\d*)?([eE][+-]?\\d)?([eE][+-]?\\d)?","\\d+(\\.\\d*)?",
		"\\d+(\\.\\d*)?([eE][+-]?\\d)?","[0-1]?","","[0-1]*","(\\d+?)?",
		"^([A-Z]:)?[A-Za-z0-9._ \\\\]{1,255}$", "[ ]*[X][ ]*","[[ ]*[X][ ]*]*"
	};
	// Characters authorized for input (one for each regex)
	static final String [] CharMatching = {
	    "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_ ",
	    "-+0123456789","-+0123456789.","-+0123456789.eE","0123456789.","0123456789.eE",
	    "01","","01","0123456789","abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_\\: "
	    ," XxVvTt1\u2713","Xx 01\u2713"
	};
	
	// Line & frame patterns
    static final double [] pointedLinePattern =  {1,1};
    /**
     * Every pattern here reads the same from either end ({3,4,3}, {4,3,2,3,4} and so on), so its
     * sequence of lengths does not depend on which end it starts from.
     */
    static final double [] dashedLinePattern =	 {3,4,3};  // Dash line;
	static final double [] centerLinePattern =	 {4,3,2,3,4};  // Center line1;
	static final double [] centerDoubledLinePattern =	 {4,3,2,3,2,3,4}; // Center line 2;
	static final double [] framePattern =		 {2,3,2};
    int colorDefault = 23;

    /**
     * The window is mainly used for plotting functions
     */
    class WindowDraw extends WindowBorder {
        double xOrig = 0, yOrig = 0; // global translation
        double echXY = 1;
        boolean invX = false, invY = false; // flip coordinates if true

        WindowDraw(int x, int y, int tx, int ty, int tborder, int att, int group, WindowBase start) {
            super(x, y, tx, ty, tborder, -1, 10, att | BitFlag.WINDOW_BORDER_BIT, group, start);
            initializeDrawingWindow();
            setColors();
        }

        WindowDraw(int x, int y, int tx, int ty, int tborder, int tit, double stit, int att, int group, WindowBase start) {
            super(x, y, tx, ty, tborder, tit, stit, att | BitFlag.WINDOW_BORDER_BIT | BitFlag.WINDOW_HEADER_BIT, group, start);
            initializeDrawingWindow();
            setColors();
        }

        private void initializeDrawingWindow() {
            // The shared screen field is pointed at the main graphics.
            screen = g;
            xOrig = 0.0;
            yOrig = 0.0;
            type = ObjType.windowDrawType;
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
            // A flipped Y axis negates the angle and a flipped X axis mirrors it (PI minus the angle),
            // so flipping both axes turns it half a turn.
            if (invY) // Because Y is flipped
                a = -a;
            if (invX) // Because X is flipped
                a = PI - a;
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
            for (i = 0; i <= na; i++) {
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
            type = ObjType.windowTextType;
            px = dx;
            py = dy;
            emptyBuffer();
            setColors();
        }

        WindowText(int x, int y, int tx, int ty, int sizecar, int tborder, int att, int group, WindowBase start) {
            super(x, y, tx, ty, tborder, att | BitFlag.WINDOW_BORDER_BIT, group, start);
            type = ObjType.windowTextType;
            px = dx;
            py = dy;
            sizeChar = sizecar;
            emptyBuffer();
            setColors();
        }

        WindowText(int x, int y, int tx, int ty, int sizecar, int tborder, int tit, double stit, int att, int group,
                WindowBase start) {
            super(x, y, tx, ty, tborder, tit, stit, att | BitFlag.WINDOW_BORDER_BIT | BitFlag.WINDOW_HEADER_BIT, group, start);
            type = ObjType.windowTextType;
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
            textSize(sizeChar);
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
