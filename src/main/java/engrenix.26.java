import processing.core.PApplet;

public class engrenix extends PApplet {
	class WindowDialog extends WindowBorder {
		private String units[]=new String[0];
		private String contents[]=new String[0];
		private String denoms[]=new String[0];
		private int matchTypes[]=new int[0];
		private int maxLens[]=new int[0];
		private int editPoss[]=new int[0];
		private boolean editValidity[]=new boolean[0];
		private double startEdit=0;
		private int sizeCarEdit=10;
		private double widthChar[]=new double[0];
		private double verticalPosit[][]=null;
		private double horizontalPosit[][]=null;
		private int nEdited=0;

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
			type=256;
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
			super(x, y, tx, ty, 3, title, stitle, att|4|8, group, start);
			type=256;
			sizeCarEdit=sizecar;
			setFieldComponent(denom, content, unit, matchType, maxlen);
			textSize(sizecar);
			setSizesIconConfirmation(okCmd, nokCmd);
			setColors();
			if(bibli!=null) {
				// One library slot per field or per name, whichever count is larger; missing sort
				// and presentation fields default to 0.
				bibliotheque=new Data[max(bibli.length,content.length)];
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
			super(x, y, tx, ty, att|4, group, start);
			type=256;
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
			super(x, y, tx, ty, tborder, tit, stit, att|4|8, group, start);
			type=256;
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
					if((i==nEdited)&&getAttribute(64))
							stroke(colBackEditMatch);
					else
						stroke(colDenom);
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
			final boolean showEdited=(i==nEdited)&&getAttribute(64);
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
			final boolean showEdited=(i==nEdited)&&getAttribute(64);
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
	}

	int colorForgroundBase=1;
	int colorBackWinTexte=5;
	int colorTexte=8;
	int colorBackSelectTexte=10;
	int colorTextHeader=11;
	int colorBackHeader=12;
	int colorSleepingEdge=13;
	int colorSelectedEdge=14;
	int colorCharEdited=21;
	int colorNoMatch=22;
	
	Palette GlobalPaletteColor=new Palette(paletteBase);

	static int i=0;

	KeyboardMouseState KBM=new KeyboardMouseState();

	static int okHelp=1015;
	static int nokHelp=1016;

	WindowBase baseStackWindow=null;

	static final String[] FormatsMatching;
	
	static final String[] CharMatching;

}
