package com.syvaren.glprobe.protocols.gl.gui.detail;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.glprobe.interfaces.ImageInterfaces;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * <p>Description : D'un côté c'est un composant graphique qui affiche un icône
 * en fonction de ListItem.getIcon (voir GraphicLabel), de l'autre c'est un
 * 	  ListCellRenderer. Le contenu de la cellule (valeur) est donné par
 * 	  DetailItem.getValue(). <br>
 * 	  Remarque: si la valeur n'est pas un DetailItem alors rien n'est affiché<br>
 *    Exemple d'utilisation:<br>
 *       JList maliste = new JList(model);<br>
 *		  maliste.setCellRenderer(new ColorCellRenderDetail(model));<br>
 *    Remarque: la données ne sera pas découpée en plusieurs lignes.</p>
 */
public class ColorCellRenderDetail extends GraphicLabel implements ListCellRenderer
{
  private static Color COLOR_SELECTION_FOCUS = new Color( 197, 215, 235);
  private static Color COLOR_SELECTION_NO_FOCUS = Color.LIGHT_GRAY;
  private static Color COLOR_FOUND_ITEM = new Color( 197, 235, 215);
  private Color selectionColor = COLOR_SELECTION_NO_FOCUS;

  public static int PREFERED_HEIGHT = 18;
  private static Border borderSelected = BorderFactory.createLineBorder(Color.BLUE, 1);
  private static Border borderUnselected = BorderFactory.createEmptyBorder();
  private DefaultListModel model = null;

  /**
   * cosntructeur de ColorCellRenderDetail
   * @param model DefaultListModel le model de la JList
   * @throws BadParametersException
   */
  public ColorCellRenderDetail(DefaultListModel model)throws BadParametersException
  {
    if ( model == null)
      throw new BadParametersException("parameter model is null");

    setOpaque(true);
    this.model = model;
  }
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean selected, boolean hasFocus)
  {
    // Any exception while rendering is logged and the label is still returned, so one bad item
    // never breaks the painting of the whole list.
    try
    {
      // vérification du type de la valeur
      if ( !(value instanceof DetailItem))
        return new JLabel("");

      // modification de l'image en fonction de la valeur de la cellule
      DetailItem di = (DetailItem)value;

      // remise à zéro des paramètres
      clear();

      // affectation des paramètres
      setText(di.getValue());
      // This background is provisional; the selection and found-item checks below may replace it.
      setBackground(di.getBackColor());
      setForeground(di.getFontColor());
      setFont(di.getFont());
      if ( di.getToolTipText() != null)
        setToolTipText(di.getToolTipText());
      else
        setToolTipText(null);


      // initialisation des bordures
      if (selected)
      {
        setBorder(borderSelected);
        // The selection color depends on whether the list has focus, as set by setHasFocus.
        setBackground(selectionColor);
      }
      else
      {
        setBackground(di.getBackColor());
        setBorder(borderUnselected);
      }

      // modification de la couleur si la donnée a été trouvée par la recherche
      if ( di.isFoundItem())
        setBackground(COLOR_FOUND_ITEM);

      // affichage de l'image correspondant au niveau de la donnée
      int level = di.getLevel();
      // Walks from this item to the end of the list and adds an up-branch image each time a lower
      // level than any seen so far appears. Example: levels 3,2,3,1 from this row give images at
      // levels 2 and 1. indexOf finds the first equal element, so the walk starts there.
      int indice = model.indexOf(di);
      for ( int max = level, i = indice ; i < model.size() ; i++)
      {
        // récupération du niveau de la prochaine donnée de la liste
        int lowerLevel = ((DetailItem)model.get(i)).getLevel();

        // acctualisation de la levr maximum actuelle de la liste
        if ( lowerLevel < max)
        {
          addImage(ImageInterfaces.FILS_UP,lowerLevel);
          max = lowerLevel;
        }

      }

      // définition de la taille de la ligne de manière arbitraire
      setPreferredSize(new Dimension(8*di.getValue().length(),PREFERED_HEIGHT));
      // The item's own icon is added after the branch images, at the item's own level.
      addImage(di.getIcon(),level);
      setText(di.getValue());
      setLevel(di.getLevel());

    }
    catch( Exception e)
    {
      Log.setDebugInfo("error "  + e.toString() +
                        e.getMessage() + " at line " +  e.getStackTrace()[0].getLineNumber(),this);
      // Returning this keeps the previous text and icons, so a failed cell can show stale content.
      return this;
    }

    return this;
  }

  /**
   * permet de changer la couleur de fond en fonction du focus
   * @param state boolean true si le list à le focus
   */
  public void setHasFocus( boolean state)
  {
    // Only changes the color for later renders; the caller must trigger a repaint to see it.
    if ( state)
      selectionColor = COLOR_SELECTION_FOCUS;
    else
      selectionColor = COLOR_SELECTION_NO_FOCUS;
  }

}
