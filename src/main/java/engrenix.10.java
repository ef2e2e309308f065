import java.util.Locale;

import processing.core.PApplet;

public class engrenix extends PApplet {

    GeneralParameter GP;


    WindowCao winCao=null;
    WindowText winText=null;
    Icon Isound=null;
    Icon Itime=null;
    Icon Ihelp=null;
    Icon Iarrow=null;
    Icon Iextrem=null;
    Icon IpolyControl=null;
    Icon Igrid=null;

    int cursorActive=1;

    FrameCursor cursFrame=null;
    FrameCursor cursFrameSto=null;

    KeyboardMouseState KBM=new KeyboardMouseState();
    WindowBase baseStackWindow=null;

    static int  isoFileMess;
    static int  dxfFileMess;
    static int  isoFileGeneratedMess;
    static int  dxfFileGeneratedMess;
    static int  isoFileDescMess;
    static int  dxfFileDescMess;
    static int  errorCreatingFileMess;
    static int  confDeleteMess;
    static int parameterMess;  
    static int xapprochMess;  
    static int yapprochMess;  
    static int speedMess;  
    static int powerMess;   
    static int confdelselectedMess;   
    static int confreverseMess;   
    static int precisionMess;
    static int cutMess;
    static int millMess;
    static int maxspeedMess;
    static int workzMess;
    static int noworkzMess;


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

    static int i=0;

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


//implementation

    Command stackCommand=null;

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
    HelpWindow iconHelpWindow=null;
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
            obj=baseStackWindow.getWinPointed(xMouse,yMouse,buttonMouse);

             // type 2: icon
             if(obj!=null && obj.type==2){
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
                GP.helpOn=Ihelp.getAttribute(8192);
                break;
            case -3002:
            case 3002:
                GP.timeOn=Itime.getAttribute(8192);
                break;
            // Sound stays off when soundEnable is false, whatever the icon state, and turning it
            // off stops every sound currently playing.
            case -3001:
            case 3001:
                GP.soundOn=Isound.getAttribute(8192) && GP.soundEnable;
                if (!GP.soundOn)stopAllPlay();
                break;
            case 3014:
            case -3014:
                GP.controlPolyOn=IpolyControl.getAttribute(8192);
                if(baseStackWindow!=null ) {
                    if(GP.controlPolyOn)baseStackWindow.setAttributeChain(262144);
                    else baseStackWindow.resetAttributeChain(262144);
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
                Iarrow.setAttributeSelfOnly(8192);
                baseStackWindow.setAttributeChain(131072);
                redrawGraphicSpace();
                addCommandGlobal(cmdReverse,null,mouseX,mouseY);
                break;
            case cmdChainEntities:
                baseStackWindow.chainEntities();
                redrawGraphicSpace();
                break;

            case 3011:
            case -3011:
                GP.extremOn=Iextrem.getAttribute(8192);
                if (baseStackWindow!=null) {
                    if (GP.extremOn)baseStackWindow.setAttributeChain(65536);
                    else baseStackWindow.resetAttributeChain(65536);
                }
                break;

            case 3010:
            case -3010:
                GP.arrowOn=Iarrow.getAttribute(8192);
                if (baseStackWindow!=null) {
                    if (GP.arrowOn)baseStackWindow.setAttributeChain(131072);
                    else baseStackWindow.resetAttributeChain(131072);
                }
                break;


            case -2013:
            case 2013: // show grid
                GP.gridOn=Igrid.getAttribute(8192);
                if (baseStackWindow!=null) {
                    if (GP.gridOn)baseStackWindow.setAttributeChain(524288);
                    else baseStackWindow.resetAttributeChain(524288);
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
                Iarrow.setAttributeSelfOnly(8192);
                baseStackWindow.setAttributeChain(131072);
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
                redrawGraphicSpace();
                redrawIcon=false;
                break;
            case 1001:
                language(0);
                break;
            case 1002:
                language(1);
                break;
            case 1003:
                language(2);
                break;
            case 1004:
                language(3);
                break;
            case 1005:
                language(4);
                break;
            case 1006:
                language(5);
                break;
            case 1007:
                language(6);
                break;
            case 1008:
                language(7);
                break;
            case 1009:
                language(8);
                break;
            case 1010:
                language(9);
                break;
            case 1011:
                language(10);
                break;
            case 1012:
                language(11);
                break;
            case 1013:
                language(12);
                break;
            case 1014:
                language(13);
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
                createDialogPamameter(GP);
                break;

        case -3030:
            infoCmd();
            break;


        }   // end switch
        // The redraw and home cases clear redrawIcon, so the icon group is not redrawn for them.
        if (redrawIcon && C.iconCommand!=null) C.iconCommand.afficheIconGroup();
    }

// dialogs

DialogHub dialoghub=null;
DialogFixCour dialogfixcour=null;
DialogChain dialogchain=null;
DialogDentCage dialogdentcage=null;
DialogPignCage dialogpigncage=null;
DialogDentExt dialogdentext=null;
DialogDentInt dialogdentint=null;
DialogCrem dialogcrem=null;
DialogCanelure dialogcanelure=null;
GearsCharacteristics caract=null;
DialogParameter dialogparameter=null;
Parameters param=null;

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
      
    W=new WindowDialog(700,10,300,100,parameterMess,20.,denom,contents,units,match,len,bib,sortField,presentationField,targetField,20,cmdAcceptDialog,cmdRejectDialog,2048,0,baseStackWindow);
    // The current cursor is saved so restoreCurs can bring it back after the dialog closes.
    cursSto=cursorActive;
    setCursor(16);
}
public void restoreCurs(){
    setCursor(cursSto);
}


} // end class  DialogParameter


}
