import java.io.File;
import java.io.PrintWriter;

import processing.core.PApplet;
import processing.core.PGraphics;

/**
 * Sketch holding the drawing colors, the shared palette and the frame cursors used by the drawing
 * window.
 */
public class engrenix extends PApplet {
	// drawing Color variables
	int colorBackgroundBase = 0;
	int colorForgroundBase   =1; /** general color of background and forground */
	
	Palette GlobalPaletteColor = new Palette(paletteBase);

	static int i=0;
		
	FrameCursor cursFrame=null;
	FrameCursor cursFrameSto=null;
	
	/**
	 * Corners are normalized at construction and on every set, so inFrame can compare against
	 * start and end directly. Both bounds are inclusive.
	 */
	class Frame
	/**
	 * A frame is a rectangle used to zoom and graphically select
	 * it contain 2 point : start and end. The 2 given points
	 * may come in any order: start gets the minimum and end
	 * the maximum coordinates. */
	{
		VectValue start;
		VectValue end;
		Frame(VectValue P1,VectValue P2){
			start=new VectValue(0,0);
			end=new VectValue(0,0);
			set(P1,P2);
		}
		public void set(VectValue P1,VectValue P2){
			start.set(Math.min(P1.x,P2.x),Math.min(P1.y,P2.y));
			end.set(Math.max(P1.x,P2.x),Math.max(P1.y,P2.y));
		}
		public boolean inFrame(VectValue P){
			if( P.x >= start.x && P.x <= end.x
				&& P.y >= start.y && P.y <= end.y)
				return true;
			return false;
		}
		public boolean inFrame(double x,double y){
			if( x >= start.x && x <= end.x
					&& y >= start.y && y <= end.y)
					return true;
				return false;
		}
	}
	
	boolean redrawGraphic = false;

	boolean workMode = false;
	int codeG = -1;
	int speedCNC = 0;
	
	static int errorReadingFileMess;
	static int errorCreatingFileMess;
	class Mouse{
		int x = 0;
		int y = 0;
		int B = 0;
		long tp = 0;
		boolean doubleClick = false;
		public void set(int x,int y,int B){
			long t = millis();
			// A click counts as double only when position, button and time all match. For example,
			// two presses at the same pixel with the same button less than DELAY_DOUBLE_CLICK ms
			// apart. tp is updated on every call, so a third quick click is also double.
			doubleClick = (this.x == x && this.y == y && this.B == B && t-tp < DELAY_DOUBLE_CLICK);
			tp = t;
			this.x = x;
			this.y = y;
			this.B = B;
		}
	}
	
	PGraphics screen=null;

	class WindowCao extends WindowDraw{
		ElemGraph selected=null;
		long baseNumber=1;
		double xStoCursor=0,yStoCursor=0;
		int xStoScreen=0,yStoScreen=0;
		int lastx=0,lasty=0;
		VariableCursor coordCursor;
		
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
			else B.addElem(E);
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
			try{
				File fileWriter = new File(fileName);
				PrintWriter printWriter = new PrintWriter(fileWriter);
				// Handles from both the header and the footer are scanned before any entity is
				// numbered. The footer itself is copied only after ENDSEC.
				baseNumber=analyseCopyDXFFile(dataPath("\\config\\dxfheader.dxf"),printWriter,baseNumber);
				baseNumber=analyseDXFFile(dataPath("\\config\\dxffooting.dxf"),baseNumber);
				printWriter.println("0");
				printWriter.println("SECTION");
				printWriter.println("2");
				printWriter.println("ENTITIES");
				
				ElemGraph E=getBaseElemGraph(); 
		        while( E != null ){ 
	        		E.dxfWrite(printWriter , baseNumber ); 
	        		E = (ElemGraph)(E.suiv);
	        		// Each entity gets the next number after the one passed to the previous
	        		// entity.
	        		baseNumber ++; 
	        	}
		        printWriter.println("0");
				printWriter.println("ENDSEC");
				copyFileFromTo(dataPath("\\config\\dxffooting.dxf"),printWriter);
				printWriter.println();
				printWriter.close();
				return true;
			}
			catch(Exception e){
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
			try{
				setFormatCNC(P.Precision);
				File fileWriter = new File(fileName);
				PrintWriter printWriter = new PrintWriter(fileWriter);
				// The output state is reset on every export, before the header is copied.
				workMode=false;
				speedCNC=-1;
				codeG=-1;
				copyFileFromTo(dataPath("\\config\\isoheader.iso"),printWriter);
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
	        		E = (ElemGraph)(E.suiv); 
	        	}
		        
		        
		        disengageSecure(printWriter,P);
		        stopSpindle(printWriter,P);
				moveCNC(printWriter,P,P.Xapproch,P.Yapproch,false);
				
				
				
				copyFileFromTo(dataPath("\\config\\isofooting.iso"),printWriter);
				printWriter.flush();
				printWriter.close();
		        
				return true;
			}
			catch(Exception e){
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
			    	    	E = (ElemGraph)(E.suiv);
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
				setCursor(42); 
				return;
			}
		  	  if( getActionState(16)) { 
		  	  	setCursor(40); 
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
		  		if(cursFrameSto!=null)
					zoomFrame(cursFrameSto);
		  		drawInside();
				setCursor(42); 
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
				setCursor(42); 
				return;
		  	 }
		  	 if(getActionState(16)) {
				setCursor(30); 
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
	}
}
