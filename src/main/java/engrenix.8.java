import java.awt.Dimension;
import java.awt.Toolkit;

import processing.core.PApplet;
import processing.core.PGraphics;
import processing.core.PImage;

/**
 * <h2>engrenix</h2>
 */

public class engrenix extends PApplet {
	
	/** Parameter */
	GeneralParameter GP;
	
	/** Keyboard / Mouse */
	KeyboardMouseState KBM = new KeyboardMouseState();

	/** Icon Group used for language*/
	static int groupLang = baseGroup;
	
	/** Icon Group used for visual movements*/
    static int groupVisu = groupLang+1;
	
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
	
	/** helpStack Value : engrenage */
    static int engHelp = 1017;
	
	/** helpStack Value : pignon plus */
    static int courHelp = 1018;
	
	/** helpStack Value : chaine */
    static int chainHelp = 1019;
	
	/** helpStack Value : roue de cage */
    static int roueCageHelp = 1020;
	
	/** helpStack Value : parametres */
    static int paramHelp = 1021;
	
	/** helpStack Value : pignon de cage */
    static int pignCageHelp = 1022;
	
	/** helpStack Value : fixation moyeu */
    static int moyeuHelp = 1023;
	
	/** helpStack Value : fixation couronne */
    static int fixCourHelp = 1024;
	
	/** helpStack Value : Crémaillère */
    static int cremHelp = 1025;
	
	/** helpStack Value : dxf export */
    static int dxfHelp = 1026;
	
	/** helpStack Value : iso export */
    static int isoHelp = 1027;
	
	/** helpStack Value : arrow draw */
    static int arrowDrawHelp = 1028;
	
	/** helpStack Value : extremity */
    static int extremityHelp = 1029;
	
	/** helpStack Value : reverse */
    static int reverseHelp = 1030;
	
	/** helpStack Value : polyline control */
    static int controlPolyHelp = 1031;
	
	/** helpStack Value : chain entities */
    static int chainEntitiesHelp = 1032;
	
	/** helpStack Value : clean */
    static int cleanHelp = 1033;
	
	/** helpStack Value : delete */
    static int deleteHelp = 1034;
	
	/** helpStack Value : information */
    static int infoHelp = 1035;
	
	/** helpStack Value : lasso */
    static int lassoHelp = 1036;
	
	/** helpStack Value : inverser selection */
    static int invselHelp = 1037;
	
	    /** helpStack Value : grid draw */
    static int gridHelp = 1040;
	
	    /** helpStack Value : block move */
    static int blockHelp = 1041;
	/** helpStack Value : engrenage can */
    static int canHelp = 1042;
	
	/** Image de fond */
	PImage backGroundImage = null;

	/** Stack de base */
	// Une multitude de fenêtres liées l'une à l'autre ...
	WindowBase  baseStackWindow = null;
	
	/** is first computer loop */
	boolean firstComputerLoop = true;
	
	/** current language code */
	int langCurent = 0;

	/** message index : error creating file */
	static int errorCreatingFileMess;
	
	/** message index : entete cao */
	static int headerCaoMess;
	
	/** message index : entete cmd */
	static int headerCmdMess;
	   
	/** message index : entete txt */
	static int headerTextMess;
	    
	/** drapeau de controle du dernier tour de boucle */
	boolean modeFin = false;

	/** La fenetre de référence écran de base */
	PGraphics screen = null;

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
		return new Icon(GP.iconSize, 16384, "", imgOff, cmd, group, false, baseStackWindow, helpTopic);
	}

	/**
	 * Icone bistable dans un groupe, avec état initial.
	 */
	private Icon createCustomBistableIcon(String imgOff, int cmd, int group, boolean active, int helpTopic) {
		return new Icon(GP.iconSize, 16384, "", imgOff, cmd, group, active, baseStackWindow, helpTopic);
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
		return 530;
	}

	/**
	 * Attributs de la fenêtre texte.
	 */
	private int getTextWindowFlags() {
		return 1042;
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
				     3, headerCmdMess, 20.0, 2, 2, baseStackWindow);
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
		
		Ihelp  = createStateIcon(16384, "HELP.jpg",  "NOHELP.jpg", 3004, GP.timeOn, nohelpHelp);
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
		// border widths. The icon size shrinks from 50 until nl rows of size*1.1 fit, but never
		// below 15. Example: sy=440, nl=10 stops at 40, because 40*1.1*10 = 440 is not less than
		// 440. If even 15 does not fit, 15 is kept anyway.
		int ti = 50; // Taille initiale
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
		winCmd.addIcon(Ipl, 9, 4);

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
		winCao.setAttribute(32);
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
		        size((int) GP.sizeWinX, (int) GP.sizeWinY);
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
}
