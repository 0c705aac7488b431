package com.syvaren.glprobe.protocols.gl.gui.detail;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.glprobe.protocols.gl.gui.list.ListItem;

import java.awt.Color;
import java.awt.Font;

/**
 * <p>Description : {@link ListItem} spécialement adapté pour la classe
 *    {@link GLDetail} </p>
 */
public class DetailItem extends ListItem
{
  /**
   * Defaults are replaced in the constructor, so a built item always has non-null text and level
   * of zero or more.
   */
  private String texte = "";
  private int level = -1;

  /**
   * constructeur de DetailItem
   * @param texte String le texte de la donnée courante
   * @param backColor Color la couleur de fond de la donnée courante
   * @param font Font la police de la donnée courante
   * @param fontColor Color la couleur du texte de la donnée courante
   * @param level int le niveau hiérarchique de la donnée courante
   * @throws BadParametersException
   */
  public DetailItem(String texte,Color backColor, Font font, Color fontColor, int level)throws BadParametersException
  {
    super();

    // vérifications des paramètres
    if ( font == null)
      throw new BadParametersException("parameter font is null");

    if ( backColor == null)
      throw new BadParametersException("parameter backColor is null");

    if ( fontColor == null)
      throw new BadParametersException("parameter fontColor is null");

    if ( texte == null)
      throw new BadParametersException("parameter texte is null");

    // Zero is allowed and is used for title rows; every data row is level 1 or deeper.
    if ( level < 0)
      throw new BadParametersException("parameter level must be positif");

    // affectation des paramètres
    this.level = level;
    this.texte = texte;
    // backColor, font and fontColor are inherited ListItem fields, set here after every null check
    // has passed.
    this.backColor = backColor;
    this.font = font;
    this.fontColor = fontColor;

  }

  /**
   * retourne la valeur de cette cellule
   * @return String la valeur de cette cellule
   */
  public String getValue()
  {
    return texte;
  }

  /**
   * retourne le niveau de la hiérarchie de la donnée
   * @return int le niveau de la hiérarchie de la donnée
   */
  public int getLevel()
  {
    return level;
  }


}
