package com.syvaren.glprobe.protocols.gl.gui.detail;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.FrameDestinary;
import com.syvaren.framework.protocols.gl.GLFrame;
import com.syvaren.framework.protocols.gl.jni.interfaces.GLCodageInterface;
import com.syvaren.framework.protocols.gl.stockage.DataElement;
import com.syvaren.framework.protocols.gl.stockage.DataQuery;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.protocols.gl.gui.list.GLDataList;
import com.syvaren.glprobe.protocols.gl.gui.list.ListItem;
import com.syvaren.glprobe.protocols.gl.gui.search.SearchPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Description : composant qui affiche une requête GL. Cette classe est capable
 * d'afficher une frame complète ainsi que les requêtes décryptées encliqué dans
 * elle.</p>
 * <p>Après avoir affiché une requête il est possible de selectioner une donnée
 * d'un clic de souris, son contenu s'affiche dans le panneau résultat
 * (argument informationArea de la classe).</p>
 */
public class GLDetail extends JPanel implements FocusListener,ListSelectionListener,KeyListener,ClipboardOwner
{

  /**
   * zone où seront affichées les données sur une donnée selectionnée
   */
  private JTextArea informationArea = null;

  /**
   * champs de recherche de requêtes
   */
  private SearchPanel searchPanel = null;

  /**
   * stockage des éléments (DataElement et DetailItem) sous la forme d'une
   *             [k,v] (k est l'objet graphique)
   */
  public Hashtable elements = new Hashtable();

  /**
   * Public so the focus manager and other screens can reach the list; getList returns the same
   * object.
   */
  public JList list = new JList();

  /**
   * modèle de la liste (plus simple pour gérer lles données)
   */
  private DefaultListModel model = new DefaultListModel();

  // police d'affichage des titres
  private static Font FONT_TITLE = new Font("Times New Roman",Font.BOLD,16);

  /**
   * police du texte des données
   */
  private static Font FONT_ELEM = new Font("Times New Roman",Font.BOLD,14);

  /**
   * couleur des titres
   */
  private static Color COLOR_TITLE = new Color( 0, 128,0);


  /**
   * couleur des données
   */
  private static Color COLOR_ELEM = Color.BLACK;

  /**
   * couleur d'une erreur
   */
  private static Color COLOR_ERROR = Color.RED;

  /**
   * donnée courante (null si la frame est affichée)
   */
  public DataQuery dataQuery = null;

  /**
   * frame affichée
   */
  public GLFrame frame = null;

  /**
   * constructeur de GLDetail
   * @param informationArea JTextArea la zone de texte qui affiche les
   *        informations sur les éléments de la liste.
   * @param searchPanel SearchPanel le champ de recherche de requête
   * @throws BadParametersException
   */
  public GLDetail(JTextArea informationArea, SearchPanel searchPanel)
  throws BadParametersException
  {
    // Both arguments are needed later by rendering, search highlighting and the information area,
    // so null is rejected up front.
    super();

    if ( informationArea == null)
      throw new BadParametersException("parameter informationArea is null");

    if ( searchPanel == null)
      throw new BadParametersException("parameter searchPanel is null");

    // affectation des paramètres
    this.informationArea = informationArea;
    this.searchPanel = searchPanel;

    // créatio de la liste
    list.setCellRenderer(new ColorCellRenderDetail(model));
    list.setOpaque(true);
    list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    list.setModel(model);
    setLayout(new BorderLayout());
    add(list,BorderLayout.CENTER);

    // ajout des écouteurs
    list.addFocusListener(this);
    list.addListSelectionListener(this);
    list.addKeyListener(this);

    setAutoscrolls(true);
  }

  /**
   * affiche une frame dans la liste
   * @param frame GLFrame la frame à afficher
   * @param label String le titre affiché en tête de la liste
   * @throws BadParametersException
   */
  public void showFrame(GLFrame frame,String label)throws BadParametersException
  {
    if ( frame == null)
      throw new BadParametersException("parameter frame is null");

    if ( label == null)
      throw new BadParametersException("parameter label is null");

    // clear empties the list and the information area before the new frame is set.
    clear();
    this.frame = frame;

    try
    {
      informationArea.setText("");
      frame.decodeHeader();

      // affichage du titre
      Color colorTitle = COLOR_TITLE;

      // changement de la couleur si erreur
      if ( frame.getErrors() != null && frame.getErrors().size() > 0)
      {
        // définit la couleur de la requêtee
        colorTitle = COLOR_ERROR;

        // ajout de la liste coloré d'erreur dans le détail
        informationArea.append("ERRORS:");
        for ( int i = 0 ; i < frame.getErrors().size(); i++)
          informationArea.append("\n" + "  -" + frame.getErrors().get(i));
      }
      // Paints the error text right away instead of waiting for the event queue.
      informationArea.paintImmediately(informationArea.bounds());

      DetailItem itemTitle = new DetailItem(label,Color.WHITE,FONT_TITLE,colorTitle,0);
      model.addElement(itemTitle);

      // stx
      DetailItem item = new DetailItem("STX =\t" + frame.getStx(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1);
      // An STX other than 2 or an ETX other than 3 colors both that row and the title red, so a
      // bad frame shows at the top.
      if ( frame.getStx() != 2)
      {
        itemTitle.setFontColor(COLOR_ERROR);
        item.setFontColor(COLOR_ERROR);
      }
      model.addElement(item);
      item = null;

      // type de la frame
      model.addElement(new DetailItem("Type frame = " + frame.getTypeFrame(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // longueur de la frame
      item = new DetailItem("Lenght = " + frame.getLgFrame(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1);
      // A negative length is treated as an error in the same way.
      if ( frame.getLgFrame() < 0)
      {
        itemTitle.setFontColor(COLOR_ERROR);
        item.setFontColor(COLOR_ERROR);
      }
      model.addElement(item);
      item = null;

      // node source
      model.addElement(new DetailItem("Node source = " + frame.getNodeSrc(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // sous node source
      model.addElement(new DetailItem("Subnode source = " + frame.getSubNodeSrc(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // PDE
      model.addElement(new DetailItem("PDE = " + frame.getPde(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // time transit
      model.addElement(new DetailItem("Time transit = " + frame.getTimeTransit(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // filler
      model.addElement(new DetailItem("Filler = " + frame.getFiller(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // time stamp
      model.addElement(new DetailItem("Time stamp = " + frame.getTimeStamp(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // priority
      String priority = " ";
      // A blank priority character is shown as a space and not converted to a number.
      if ( frame.getPriority() != ' ')
        priority = Integer.toString(frame.getPriority());
      model.addElement(new DetailItem("Priority = " + priority,Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // FILRA
      model.addElement(new DetailItem("FILERA = " + frame.getFillerA()[0] + frame.getFillerA()[1],Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // nombre de destination
      model.addElement(new DetailItem("Nb destination = " + frame.getNbDestination(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

      // affichage des informations dans la liste
      int nbDest = frame.getNbDestination();
      FrameDestinary fd = null;

      // One heading plus three detail rows per destination, so the list grows by 4 rows per
      // destination.
      for ( int i = 0 ; i < nbDest; i++)
      {
          // affiche du numéro du destinataire
          model.addElement(new DetailItem("Destination n\u00b0 " + (i+1),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));

          // récupération des informations sur le destinataire
          fd = frame.getDestinary(i);

          // affichage des informations sur le destinataire
          model.addElement(new DetailItem("    - Node destination = " + fd.getNodeDest(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));
          model.addElement(new DetailItem("    - Subnode destination = " + fd.getSubNodeDest(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));
          model.addElement(new DetailItem("    - Sequence = " + fd.getSequence(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1));
          fd = null;

      }

      item = new DetailItem("ETX = " + frame.getEtx(),Color.WHITE,FONT_ELEM,COLOR_ELEM,1);
      if ( frame.getEtx() != 3)
      {
        itemTitle.setFontColor(COLOR_ERROR);
        item.setFontColor(COLOR_ERROR);
      }
      model.addElement(item);
      item = null;

      // libération des ressources
      dataQuery = null;
      list.setSelectedIndex(0);
      list.scrollRectToVisible(list.getCellBounds(0,0));
    }
    catch(java.lang.Exception e)
    {
      // Any decoding failure is only logged; the rows added so far stay in the list.
      Log.setExceptionInfo( e);
    }
  }

  /**
   * affectation d'une nouvelle requête à la JList
   * @param dq DataQuery la requête à afficher
   * @param order int le numéro d'ordre affiché dans le titre
   * @throws BadParametersException
   */
  public void showDataQuery( DataQuery dq, int order) throws BadParametersException
  {
    if ( dq == null)
      throw new BadParametersException("parameter dq is null");

    // Set before clear so that selection callbacks during the rebuild see the new query.
    dataQuery = dq;
    try
    {
      clear();

      // définition du label
      int level = 1;
      // affichage du titre
      Color colorTitle = COLOR_TITLE;

      // changement de couleur si la requête contient une erreur ou un warning
      if ( (dq.getWarnings() != null && dq.getWarnings().size() > 0) ||
           (dq.getErrors() != null && dq.getErrors().size() > 0) )
      {
        // définit la couleur de la requête
        colorTitle = COLOR_ERROR;
      }
      DetailItem itemTitle = new DetailItem(order + ") " + dq.getLabel(),Color.WHITE,FONT_TITLE,colorTitle,0);
      model.addElement(itemTitle);

      // creation d'un tableau contenant la hiérarchie
      Vector hierarchie = new Vector();
      hierarchie.add("root");
      int lastLevel = 0;
      DetailItem lastItem = null;
      DetailItem item = null;

      // calcul du plus grand texte de la liste (pour permettre de calculer la
      // largeur de la fenêtre)
      int maxWidth = 0;

      // calcul de la taille totalle de la hauteur de la fenêtre (afin de permettre
      // d'afficher une barre de défilement)
      int maxHeigth = ColorCellRenderDetail.PREFERED_HEIGHT*2;

      int lg = dq.getNbElement();
      for (int i=0;i<lg;i++)
      {
        DataElement de = dq.getElement(i);

        // vérification si la donnée est un fils ou non du tableau de hiérarchie
        if ( de.getSup().equals("") || de.getSup().equals(hierarchie.lastElement()) )
        {
          if ( de.getSup().equals("") )
          {
            level = 1;
            hierarchie.removeAllElements();
            hierarchie.add("root");
          }
        }
        else
        {
          // la donnée est un fils
          // on remonte l'arboressence dans le tableau pour trouver le père
          int tmp = hierarchie.lastIndexOf(de.getSup());
          // A parent found deeper in the stack: levels above it are dropped and the level becomes
          // its index plus one. Example: stack root,A,B with parent A gives level 2 and stack
          // root,A.
          if ( tmp != -1)
          {
            // on supprime tout les derniers éléments du vecteur de hiérarchie
            for ( int j = hierarchie.size()-1 ;j > tmp; j--)
              hierarchie.remove(j);
            level = tmp+1;
          }
          else
          {
            // on ne trouve pas le père : on descend d'un niveau et on
            // l'ajoute à la hiérarchie
            level++;
            hierarchie.add(de.getSup());
          }
        }

        // constuction de la chaine à afficher
        String text = de.getLabel();
        if ( de.getStringValue() != null)
          text += " = " + de.getStringValue();

        // ajout de la ligne
        item = new DetailItem(text,Color.WHITE,FONT_ELEM,COLOR_ELEM,level);
        item.setIcon(ImageInterfaces.LAST_FILS); // image par défaut
        item.setPosText(4);
        maxHeigth += ColorCellRenderDetail.PREFERED_HEIGHT;
        // Maps a row to its element for the information area and for copying. Title rows are not
        // put in, so lookups for them return null.
        elements.put(item, de);

        model.addElement(item);

        // test si a donnée contient la chaine cherchée (et validée)
        if ( searchPanel.isSearchedValue(de.getStringValue()) ||
             searchPanel.isSearchedValue(de.getLabel()) )
          item.setFoundItem(true);

        // acctualisation de la ligne précédente
        if ( lastItem != null)
        {
          // The previous row gets an open-folder icon when this row is its child, and a sibling
          // icon when it is at the same level. Otherwise it keeps the last-child icon.
          if ( level == lastLevel + 1)
            lastItem.setIcon(ImageInterfaces.TREE_DOC_OPENED);
          else
          if ( level == lastLevel)
            lastItem.setIcon(ImageInterfaces.FILS); // séparateur de fils
        }

        // acctulisation de la taille maximale du composant
        maxWidth = Math.max(text.length()*8,maxWidth);

        // actualisation de la dernière donnée affichée et du niveau hiérarchique
        lastItem = item;
        lastLevel = level;

        // libération des ressources
        item = null;
    }

    // libération de la mémoire
    hierarchie.removeAllElements();
    hierarchie = null;

    // sélection du premier élément de la liste et affichage de son contenu dans le champs des résultats
    list.setSelectedIndex(0);
    list.scrollRectToVisible(list.getCellBounds(0,0));
    // Called directly because setSelectedIndex(0) fires no event if row 0 was already selected.
    // Row 0 shows the query summary.
    onListSelectionChanged();

    // ajout des informations spéciales
    final String specialInformation = GLDataList.processSpecialQueries(dataQuery);
    if ( specialInformation != null)
      informationArea.append("\n\n" + specialInformation);

    // affectation de la taille minimum du composant (haut,bas) et
    //                                          (gauche,droite)
    setPreferredSize(new Dimension(maxWidth, maxHeigth));
    setAutoscrolls(true);

    }
    catch(java.lang.Exception e)
    {
      Log.setExceptionInfo( e);
    }
  }

  /**
   * supprime le contenu de cette JList et de la zone d'affichage des informatiosn
   * sur la donnée selectionnée
   */
  public void clear()
  {
    model.clear();
    elements.clear();
    validate();

    informationArea.setText("");
    informationArea.validate();
  }

  /**
   * permet de connaitre la JList utilisée dans ce composant (pour la gestion
   * du focus pour exemple)
   * @return JList
   */
  public JList getList()
  {
    return list;
  }


  /**
   * gestion de gain du Focus
   * @param a FocusEvent
   */
  public void focusGained(FocusEvent a)
  {
    // On first focus with nothing selected, the title row is selected so the summary is shown.
    if ( list.getSelectedIndex() == -1)
    {
      list.setSelectedIndex(0);
      onListSelectionChanged();
    }

    // dessin avec fond bleu de la liste pour signifier que l'on a le focus
    ((ColorCellRenderDetail)list.getCellRenderer()).setHasFocus(true);
  }

  /**
   * gestion de la perte du focus - dessin en gris de la liste
   * @param a FocusEvent
   */
  public void focusLost(FocusEvent a)
  {
    // dessin en gris de la liste pour signifier la perte de focus
    ((ColorCellRenderDetail)list.getCellRenderer()).setHasFocus(false);
  }

  /**
   * gestion de la selection d'une ligne de la liste
   * @param e ListSelectionEvent
   */
  public void valueChanged(ListSelectionEvent e)
  {

    // Waits until the selection settles, so a mouse drag updates the area only once.
    if ( !e.getValueIsAdjusting() )
    {
      onListSelectionChanged();
    }
  }

  /**
   * agit comme un écouteur de la JList afin de mettre à jour la zone de texte
   * information pour une donnée selectionnée
   */
  private void onListSelectionChanged()
  {
    // Row 0 or no selection shows the query summary. The summary is also shown when nothing is
    // displayed or a frame is displayed, because dataQuery is null then.
    if ( list.getSelectedIndex() != 0 && list.getSelectedValue() != null)
    {
      // récupération de la selection courante
      DetailItem selection = (DetailItem)list.getSelectedValue();
      DataElement de = (DataElement)elements.get(selection);

      // Title rows and frame rows have no element, so the area is left unchanged.
      if ( de == null)
        return;

      // remise à zéro de la zone d'informations et réécriture du texte
      informationArea.setText("");
      informationArea.append(de.getLabel() + " :");
      informationArea.append("\n" + "  - Begin at byte: " + de.getBegin());
      informationArea.append("\n" + "  - Decoded length: " + de.getLength());

      // affichage du codage
      int codage = de.getCodage();
      // Non-negative codes index the name table. A negative code shows its absolute value followed
      // by "car". Codes past the table end show no codage line.
      if ( codage < GLCodageInterface.CODAGE_ARRAY.length)
      {
        if ( codage >= 0)
          informationArea.append("\n" + "  - codage: " + GLCodageInterface.CODAGE_ARRAY[de.getCodage()]);
        else
          informationArea.append("\n" + "  - codage: " + -codage + "car");
      }

      // affichage de la valeur
      String value = de.getStringValue();
      if ( value != null)
      {
        // These compare references, not contents, so they match only when the same String instance
        // is returned.
        if ( de.getStructure() == "Bitmap" ||
             de.getStructure() == "BitmapPlus" || de.getStructure() == "BitmapVar" )
         value = value.substring(1,value.length()-1); // enleve le premier et le dernier caractère

        informationArea.append("\n" + "  - value: [" + DataQuery.getXMLValue(value) + "]");
      }

      // affichage des warnings
      if ( de.getWarnings() != null && de.getWarnings().size() != 0)
      {
        // affichage de la liste des warnings du DataElement
        informationArea.append("\n\nWARNINGS:");
        for ( int i = 0 ; i < de.getWarnings().size(); i++)
          informationArea.append("\n" + "  - " + i + ") " + de.getWarnings().get(i));
      }

      // affichage des erreurs s'il en existe
      if ( de.getErrors() != null && de.getErrors().size() != 0)
      {
        // affichage de la liste des erreurs du DataElement
        informationArea.append("\n\nERRORS:");
        for ( int i = 0 ; i < de.getErrors().size(); i++)
          informationArea.append("\n" + "  - " + i + ") " + de.getErrors().get(i));
      }

      // libération des ressources
      de = null;
    }
    else
    {
      if ( dataQuery == null)
        return;
      else
      {
        informationArea.setText(dataQuery.getLabel());
        informationArea.append("\n" + "  - Length = " + dataQuery.getLength());
        // affichage du maillon si le numéro de la requête dépasse 10000
        if ( dataQuery.getNum() > 10000)
          informationArea.append("\n" + "  - Maillon = " + dataQuery.getMaillon());

        // affichage d'un warning s'il existe
        if ( dataQuery.getWarnings() != null && dataQuery.getWarnings().size() > 0)
        {
          informationArea.append("\n\nWARNING:");
          for ( int i = 0 ; i < dataQuery.getWarnings().size(); i++)
            informationArea.append("\n" + "  -" + dataQuery.getWarnings().get(i));
        }

        // affichage d'une erreur s'il existe
        if ( dataQuery.getErrors() != null && dataQuery.getErrors().size() > 0)
        {
          informationArea.append("\n\nERRORS:");
          for ( int i = 0 ; i < dataQuery.getErrors().size(); i++)
            informationArea.append("\n" + "  -" + dataQuery.getErrors().get(i));
        }
      }
    }
  }

  /**
   * copie dans le presse papier la valeur de la cellule
   * @param e KeyEvent
   */
  public void keyPressed(KeyEvent e) {
    // Compares with == against CTRL_MASK, so Ctrl combined with Shift or Alt does not copy.
    final ClipboardOwner cipboardOwner = this;
    if ( e.getModifiers() == Event.CTRL_MASK && e.getKeyCode() == KeyEvent.VK_C)
    {
      (new Thread( new Runnable()
      {
        public void run()
        {
          try
          {

            // attente de 100 ms
            Thread.sleep(100);

            // récupération de la selection courante
            DetailItem selection = (DetailItem)list.getSelectedValue();
            DataElement de = (DataElement)elements.get(selection);

            // test si la donnée existe
            if ( de == null)
              return;
            else
            {
              // copie de la valeur de la donnée dans le presse papier
              String texte = de.getStringValue();
              Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
              StringSelection ss = new StringSelection(texte);
              clipboard.setContents(ss, cipboardOwner);

              // libération des ressources
              de = null;
              selection = null;
              texte = null;
            }
          }
          catch(Exception event)
          {
            Log.setExceptionInfo( event);
          }
        }
      })).start();
    }
    else
      if ( e.getModifiers() == Event.CTRL_MASK && e.getKeyCode() == KeyEvent.VK_N)
      {
        selectNextFoundItem();
      }

  }

  /**
   * selectionne l'élément trouvé suivant
   */
  private void selectNextFoundItem()
  {
    int begin = list.getSelectedIndex();
    // Search wraps to index 0 at the end and stops after checking every row except the starting
    // one. With no selection begin is -1, so every row is scanned once from 0.
    for (int i = begin + 1 ; i != begin ; i++)
    {
      if ( i == model.size() )
      {
        if ( begin == -1)
          return;
        i = 0;
      }

      if (((ListItem)model.get(i)).isFoundItem() )
      {
        list.setSelectedIndex(i);
        list.scrollRectToVisible(list.getCellBounds(i,i));
        return;
      }

    }
  }

  public void keyReleased(KeyEvent e) {}

  public void keyTyped(KeyEvent e) {}

  /**
   * Losing clipboard ownership needs no action.
   */
  public void lostOwnership(Clipboard clipboard, Transferable contents) {}

  /**
   * permet de recupérer la donnée affichée dans la liste
   * @return DataQuery null si la donnée affichée est la frame globale
   */
  public DataQuery getDataQuery()
  {
    return dataQuery;
  }

  /**
   * permet de récupérer la frame affichée dans la liste
   * @return GLFrame
   */
  public GLFrame getFrame()
  {
    return frame;
  }

}
