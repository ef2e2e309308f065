import java.io.File;
import java.io.PrintWriter;

import processing.core.PApplet;
import processing.core.PImage;
import processing.sound.SoundFile;

public class engrenix extends PApplet {
	GeneralParameter GP;

	static int i = 0;
	boolean redrawGraphic = false;
	WindowBase baseStackWindow = null;
	static int errorReadingFileMess;
	static int errorCreatingFileMess;
	static final String[][] allMessages;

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
			  case "LANG":       lang = constrain(abs(intValue(a[1],10)), 0, allMessages.length);           break;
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
		    	try (PrintWriter pw =new PrintWriter(new File(dataPath("")+"\\config\\"+fileName))) {  
		    		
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
		        pw.println("FONT=\""+font+"\"// ttf character font located in data"+"\\fonts\\"+" subdirectory");
		        // A disabled sound is written back as -1, so reading the file restores soundEnable
		        // as false.
		        pw.println("SOUND="+(soundEnable? boolToInt(soundOn):-1)+"// sound :  -1: disable  0 : off 1 : on");
		        pw.println("TIME="+boolToInt(timeOn)+"//  show time on messages 0 : no 1 : yes" );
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

		    	try (PrintWriter pw =new PrintWriter(new File(dataPath("")+"\\config\\"+fileName))) {  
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
  		filesHymnes[i] = new SoundFile(this, dataPath("") +"\\sounds\\" + codes[i] + ".wav");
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
  
  
boolean modeFin=false;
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
		  try {finaleImage = loadImage(dataPath("")+"\\images\\"+image);} catch (Exception e) {
				String fullPath=dataPath("")+"\\images\\"+image;
				baseStackWindow.sendLine(addTime("$4"+getMessage(errorReadingFileMess)+"$0"+fullPath));  redrawGraphic = true;
				e.printStackTrace();
			};
	  // The anthems are stopped before the end sound starts, so the two never overlap.
	  stopAllPlay();
	   // fileEnd stays null when sound is off or disabled, which leads to the 5 s fallback.
	   if (GP.soundOn && GP.soundEnable) try {
		   fileEnd = new SoundFile(this, dataPath("") +"\\sounds\\" + sound);
		} catch (Exception e) {
			String fullPath=dataPath("") +"\\sounds\\" + sound;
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


// Encapsulation of double (Java can't access to double by reference)
// so use this class to simulate it !!
class DoubleValue{
	 
	double v;
	
	DoubleValue(double va){
		v=va;
	}
	/**
	 * Returns a separate holder, so later set() calls on either one do not affect the other.
	 */
	public DoubleValue copy() {
		return new DoubleValue(v);
	}
	public void set(double v) {
		this.v=v;
	}
	public double get() {
		return v;
	}
}

} // end engrenix
