import processing.core.PApplet;
import processing.core.PGraphics;

public class engrenix extends PApplet
{
  static int i=0; 

  KeyboardMouseState KBM = new KeyboardMouseState();
  Mouse mousePointed = new Mouse();
  static int DELAY_RELEASED;

  /**
    * Position et bouton du dernier clic souris, avec détection du double clic
    */
  class Mouse
  {
    int x = 0;
    int y = 0;
    int B = 0;
    long tp = 0;
    boolean doubleClick = false;
    /**
     * tp is updated on every call, so a third quick click on the same pixel with the same button
     * also counts as a double click.
     */
    public void set(int x1,int y1,int button1)
    {
      long t = millis();
      doubleClick = (x == x1) && (y == y1) && (B == button1) &&
          ((t-tp)<DELAY_DOUBLE_CLICK);
      tp = t;
      x = x1;
      y = y1;
      B = button1;
    }
  }
    
  static final String[] FormatsMatching;
    
  static final String[] CharMatching;
    
   /**
    * Classe permettant la saisie interactive des données par l'utilisateur
    - aquisition des données à travers le clavier,
    - représentation des valeurs de cette fenêtre en direct
   */
  class WindowDialog extends WindowBorder
  {
      private String[] contents =  new String[0]; 
      private int[] matchTypes = new int[0];
      private int[] maxLens = new int[0];
      private int[] editPoss = new int[0];
      private boolean[] editValidity = new boolean[0];
      private double startEdit = 0;
      private int sizeCarEdit = 10;
      private double[][] verticalPosit = null;
      private int nEdited =0;
      private ListBox rollingList;
      private ListBox[] listBoxes;
      private Data[] bibliotheque;
      private int[][] targetField;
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
          if (this.getAttribute(2048))
            addCommandGlobal(-6001,null,mouseX,mouseY);
          else
          {
            resetAttribute(64); // sortie du mode édition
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
       if (this.getAttribute(64))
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
       if ((this.getAttribute(64)) && (editPoss[nEdited]<contents[nEdited].length()))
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
       if (!getAttribute(64))
       {
         super.setAttribute(att);
         if (getAttribute(64)) 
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
       if (this.getAttribute(64))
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
         if (this.getAttribute(64))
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
  PGraphics screen = null; 
  //patterns
  static final double[] pointedLinePattern;
  static final double[] dashedLinePattern;
  static final double[] centerLinePattern;
  static final double[] centerDoubledLinePattern;
  static final double[] framePattern;
}
