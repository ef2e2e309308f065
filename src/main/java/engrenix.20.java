import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import processing.core.PApplet;
import processing.core.PImage;

public class engrenix extends PApplet {

  GeneralParameter GP;

  static int i=0;

  GestionProgram GestProg = new GestionProgram();

  String FORMAT_CNC = "%.3f";
  double CORDAL_ERROR = 0.009999999776482582;
  PImage backGroundImage = null;
  WindowBase baseStackWindow = null;
  int indexBase = 0;
  int langCurent = 0;
  static int[] helpMessIdent;
  static final String[][] helpMess;
  static int yesMess;
  static int noMess;
  static int exitMess;
  static int confirmMess;
  static int cancelMess;
  static int saveMess;
  static int infoMess;
  static int authorMess;
  static int okMess;
  static int pirateMess;
  static int futureversionMess;
  static final String[][] allMessages;

//------------------------------------------------------------------------------------------------------------------------
class DoubleValue {
  double v;
  DoubleValue(double va) {v=va;}
  public DoubleValue copy() {return new DoubleValue(v);}
  public void set(double v) {this.v=v;}
  public double get() {return v;}
}
//------------------------------------------------------------------------------------------------------------------------
class IntValue {
  int v;
  IntValue(int va) {v=va;}
  public IntValue copy() {return new IntValue(v);}
  public void set(int v) {this.v=v;}
  public int get() {return v;}
}

  boolean modeFin = false;
  static final double[] pointedLinePattern;
  static final double[] dashedLinePattern;
  static final double[] centerLinePattern;
  static final double[] centerDoubledLinePattern;

//------------------------------------------------------------------------------------------------------------------------
public void setFormatCNC(double precision) {
  CORDAL_ERROR=precision;
  int i=1;

  // Expects a positive precision, since the loop only stops once the value reaches 1. The digit
  // count is one more than the precision needs: 0.5 gives i=2 and "%.2f", 0.01 gives "%.3f", and
  // 0.001 or finer is capped at "%.3f".
  while(precision<1) {precision*=10; i+=1; } 
  i=constrain(i, 0, 3);
  FORMAT_CNC=new StringBuilder("%.").append(i).append("f").toString();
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
  Path filePath=Paths.get(new StringBuilder(String.valueOf(dataPath(""))).append("\\background\\").append(fImage).toString());
  if(Files.isRegularFile(filePath)) {
    Im=loadImage(new StringBuilder(String.valueOf(dataPath(""))).append("\\background\\").append(fImage).toString());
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
    if(index>helpMessIdent.length-1) return "";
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
    String nameWithoutExtension=removeFileExtension(dialogue.getSelectedFile().getPath(), true);
    UIManager.put("FileChooser.cancelButtonText", annuler);
    UIManager.put("FileChooser.saveButtonText", save);
    // The first extension is always forced onto the chosen name, so ext must hold at least one
    // entry. Cancelling returns "".
    return new StringBuilder(String.valueOf(nameWithoutExtension)).append(".").append(ext[0]).toString();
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
    String extPattern=new StringBuilder("(?<!^)[.]").append(removeAllExtensions ? ".*" : "[^.]*$").toString();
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
    S=new StringBuilder("$3").append(h).append("h ").append(m).append("mn ").append(s).append("s $0 =>").append(S).toString();
  }
  // A newline is always prepended, whether or not the time is added.
  return new StringBuilder("\n").append(S).toString();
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
    new StringBuilder(String.valueOf(getClass().getName())).append("\nv: ").append(GP.version).append(" [").append(GP.date).append("]\n").append(getMessage(authorMess)).toString(),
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
  return parseInt(S, base);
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
public static double radians(double a) {return a*3.141592653589793/180.0;}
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
}
