import processing.core.PApplet;

/**
 * This class holds the static text tables for the interface in 14 languages, their numeric
 * identifiers, the input patterns and the line patterns. Every field is static, so the tables are
 * built once when the class is initialized and are shared by all instances.
 */
public class engrenix extends PApplet {


	/* BEGIN OF MESSAGES FOR CONTEXTUAL HELP ===================================*/
	static int homeHelp=1000,frameHelp=1001,zoompHelp=1002,zoomlHelp=1003,zoomwHelp=1004,slideHelp=1005;
	/**
	 * The help ids 1038 and 1039 are never assigned. canHelp (1042) appears in helpMessIdent right
	 * after cremHelp, and paramHelp (1021) right after deleteHelp. So an id minus 1000 is not a
	 * position in the text arrays; the position in helpMessIdent is. The ranges 0–13, 1000–1042
	 * and 2000–2074 do not overlap.
	 */
	static int whoisHelp=1006,coordHelp=1007,arrowHelp=1008,redrawHelp=1009,allHelp=1010,soundonHelp=1011,
	   timeonHelp=1012,stopHelp=1013,nohelpHelp=1014,okHelp=1015,nokHelp=1016, engHelp=1017,courHelp=1018,chainHelp=1019, 
	   roueCageHelp=1020,paramHelp=1021,pignCageHelp=1022,moyeuHelp=1023,fixCourHelp=1024, cremHelp=1025,dxfHelp=1026,
	   isoHelp=1027,arrowDrawHelp=1028,extremityHelp=1029,reverseHelp=1030,controlPolyHelp=1031,chainEntitiesHelp=1032,
	   cleanHelp=1033,deleteHelp=1034,infoHelp=1035, lassoHelp=1036,invselHelp=1037,gridHelp=1040,blockHelp=1041, 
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
		"([A-Z]:)?^[A-Za-z0-9.\\\\]{1,255}$", "[ ]*[X][ ]*","[[ ]*[X][ ]*]*"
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
	static final double [] framePattern =		 {2,3,2};  // Frame pattern
 
	
	
}
