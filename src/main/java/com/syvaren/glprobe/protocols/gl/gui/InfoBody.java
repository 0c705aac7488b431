package com.syvaren.glprobe.protocols.gl.gui;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.glprobe.protocols.gl.gui.filter.FilterPanel;
import com.syvaren.glprobe.protocols.gl.gui.search.SearchPanel;

import javax.swing.JSplitPane;

/**
 * <p>Title: InfoBody</p>
 * <p>Description : This class is divided in 2 parts. The first is the representation
 * of the List component, which contains the requests of the current 
 * session and allow some operations on them. The second is the Detail Component,
 * which contains the display of the request selected from the list.</p>
 */
public class InfoBody extends JSplitPane 
{
  
  private List     list;  
  
  private Detail   detail;
  
  private SearchPanel searchPanel = null;

  private FilterPanel filterPanel = null;


  /**
  * Constructor
  * @param status The Status Component
  * @param glProbeGui The GLProbeGui Object
  * @param loadGLXML Load the Query List Object
  * @throws BadParametersException the loadGLXML or glProbeGui parameters are null
  */
  public InfoBody(Status status,GLProbeGui glProbeGui,LoadGLXML loadGLXML) throws BadParametersException
  {
    // Only loadGLXML and glProbeGui are checked; a null status is passed on to List unchanged.
    if(loadGLXML == null)
      throw new BadParametersException("parameter loadGLXML is null");
    if(glProbeGui == null)
      throw new BadParametersException("parameter glProbeGui is null");        
    // Failures are logged, not rethrown, so list or detail may stay null and the getters return
    // null.
    try
    {
      // One SearchPanel instance is shared by Detail and List, so searching in either acts on the
      // same panel.
      searchPanel = new SearchPanel();
      filterPanel = new FilterPanel(loadGLXML.getQueryList());
      setOneTouchExpandable(true);
      setDividerSize(10);
      // Detail must exist before List, because List is given the GLDetail that Detail creates.
      detail  = new Detail(searchPanel);
      list = new List(searchPanel,filterPanel,status,glProbeGui,detail.getGlDetail(),loadGLXML);
      // Add the list component in the left side of the splitpane
      setLeftComponent(list);
      // Add the detail component in the right side of the splitpane
      setRightComponent(detail);
    } catch (Exception ex) { Log.setExceptionInfo(ex); }
     
  }

  /**
   * Return the detail component
   * @return detail component
   */
  public Detail getDetail()
  {
    return detail;
  }
  
  /**
   * Return the list component
   * @return list component
   */
  public List getList()
  {
    return list;
  }  
}
