package com.syvaren.glprobe.protocols.gl.gui.detail;

import com.syvaren.framework.log.exceptions.BadParametersException;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.JList;

/**
 * <p>Description : gestion du focus dans l'écran "Détail de la requête" du
 * 	 logiciel GL-Probe</p>
 */
public class FocusManager extends FocusTraversalPolicy
{
  /**
   * Traversal only alternates between these two lists; every other component of the container is
   * skipped.
   */
  private JList detail = null;
  private JList dataList = null;

  /**
   * constructeur de FocusManager
   * @param detail JList la liste contenant les détails
   * @param dataList JList la liste des données
   * @throws BadParametersException
   */
  public FocusManager( JList detail, JList dataList)throws BadParametersException
  {
    // vérification des paramètres
    if ( detail == null)
      throw new BadParametersException("parameter detail is null");

    if ( dataList == null)
      throw new BadParametersException("parameter dataList is null");

    // affectation des paramètres
    this.detail = detail;
    this.dataList = dataList;
  }

  public Component getDefaultComponent(Container container)
  {
    return dataList;
  }


  public Component getFirstComponent(Container container)
  {
    return dataList;
  }


  public Component getLastComponent(Container container)
  {
    return detail;
  }


  public Component getComponentAfter(Container container, Component component)
  {
    // Any component other than dataList, including components of other containers, leads to
    // dataList, so focus cannot get stuck.
    if ( component == dataList)
      return detail;
    else
       return dataList;
  }

  /**
   * With only two stops, backward order is the same as forward order.
   */
  public Component getComponentBefore(Container container, Component component)
  {
    if ( component == dataList)
      return detail;
    else
       return dataList;
  }

}
