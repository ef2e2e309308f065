import processing.core.PApplet;
import processing.core.PImage;

public class engrenix extends PApplet {
int colorBackgroundBase=0;int colorForgroundBase=1;
Palette GlobalPaletteColor=new Palette(paletteBase);
int cursorActive=1;
boolean redrawGraphic=false;
class Mouse{int x,y,B;long tp;boolean doubleClick;
Mouse(){x=0;y=0;B=0;tp=0;doubleClick=false;}
/**
 * A double click is the same point and button again within DELAY_DOUBLE_CLICK milliseconds of the
 * previous set.
 */
public void set(int x,int y,int B) {long t=millis();doubleClick=(this.x==x)&&(this.y==y)&&(this.B==B)&&((t-tp)<DELAY_DOUBLE_CLICK);tp=t;this.x=x;this.y=y;this.B=B;}
}
Mouse mousePointed=new Mouse();
VectIntValue zeroIntVect=new VectIntValue(0,0);
GeneralParameter GP;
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
else if(getAttribute(2)||getAttribute(512)) { switch(cursorActive) { case 11:res=modifyDownLeft(mdx,mdy);break;
	case 9:res=modifyDownRight(mdx,mdy);break;
	case 6:res=modifyLeft(mdx,mdy);break;
	case 7:res=modifyRight(mdx,mdy);break;
	case 10:res=modifyUpRight(mdx,mdy);break;
	case 8:res=modifyUpLeft(mdx,mdy);break;
	case 5:res=modifyDown(mdx,mdy);break;
	case 4:res=modifyUp(mdx,mdy);break;
	case 15:case 25:case 26:
case 29:case 30:res=modifyMove(mdx,mdy);break;
	case 27:res=setToMinSize(mdx,mdy);break;
    case 28:res=setToHomeSize(mdx,mdy);break;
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
if(getAttribute(16)) {
	// Corners are tested before edges, each within ERREUR pixels; the codes match the cases in
	// move.
	if(abs(x-ax)<ERREUR) { if(abs(y-ay)<ERREUR) return 8;
							if(abs(y-(ay+sizeWinY))<ERREUR) return 11;
							return 6;}
	if(abs(x-(ax+sizeWinX))<ERREUR) {if(abs(y-ay)<ERREUR) return 10;
									if(abs(y-(ay+sizeWinY))<ERREUR) return 9;
									return 7;}
	if(abs(y-ay)<ERREUR) return 4;
	if(abs(y-(ay+sizeWinY))<ERREUR) return 5;}
return 255;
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
boolean exclusive=getAttribute(2048);if(!exclusive)
{if(son!=null) res=son.getWinPointedTree(x,y,B);
// While elements are being created, only hits on windows with attribute 2048 count.
if((res!=null))  if(!GP.creationElem) return res;else if(res.getAttribute(2048)) return res;else res=null;
}
{Icon I=icon;
if(I!=null) {
	while(I!=null) {
		if(I.onWindow(x,y)!=0) {
									if(!GP.creationElem) return I;
                                 else if(getAttribute(2048)) {
									return I;}
											}
		I=I.icon;
	}
}

if(onWindow(x,y)!=0) {
							if(!GP.creationElem){
												 return this;
                    }
						else if(getAttribute(2048)) return this;
}
if(!exclusive) if(brother!=null) return brother.getWinPointedTree(x,y,B);
}
return null;
}
public void clipWindow() {
clip(0,0,sizeWinX,sizeWinY);}
public void setCursorWin(int x,int y) {
	if(!getAttribute(1))
	{
	int position=0;
if(((position=onWindow(x,y))!=0)&&(getAttribute(2)))
 setCursor(position);
	}
}
public void actionOnMousePressed(Mouse M)
 {if((getActionState()==
		0)&&(getAttribute(2)||
		getAttribute(16))
		)
		 {stoCursor=cursorActive;setCursorWin(M.x,M.y);
   // A zero drag changes nothing except for codes 27 and 28, which still apply minimum or home
   // size.
   move(0,0);
}
		}
		
public void actionOnMouseReleased(int x,int y)
 {boolean forced=getAttribute(1048576);resetAttribute(1048576);
if((getActionState()==0)||(forced))
 {
  if(forced||(getAttribute(2)||getAttribute(16))) {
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
	switch(cursorActive) { case 11:case 9:case 6:case 7:case 10:case 8:case 5:case 4: resized=true;break;}
// With a frame cursor, only the cursor follows the mouse; the window itself is not changed.
if(C!=null)
{
C.move(x,y);
C.setApropriateCursor();
return;
}

// Forces the release handler to run even if the action state is then nonzero.
setAttribute(1048576);
VectIntValue res=new VectIntValue(0,0);
quickErase();
if((getAttribute(2))||(getAttribute(512))) {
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
if(getAttribute(64)||!GP.creationElem||getAttribute(2048)) addChar(k,coded,kc);}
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
}
}
