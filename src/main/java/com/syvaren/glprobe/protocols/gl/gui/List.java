package com.syvaren.glprobe.protocols.gl.gui;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.glprobe.protocols.gl.gui.detail.GLDetail;
import com.syvaren.glprobe.protocols.gl.gui.filter.FilterPanel;
import com.syvaren.glprobe.protocols.gl.gui.list.GLDataList;
import com.syvaren.glprobe.protocols.gl.gui.search.SearchPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * <p>Title: List</p>
 * <p>Description: This class displays the list of requests. This Class extends JSplitPane.<br>
 * A {@link FilterPanel} and a {@link SearchPanel}
 * are added to the top side of the splitpane.<br>
 * The {@link GLDataList} is added at the bottom side of
 * the splitpane.
 * </p> 
 */
public class List extends JSplitPane 
{
	
  private GLDataList dataList;
  
  private JPanel topPanel = new JPanel();
  
  private SearchPanel searchPanel = null;

  private FilterPanel filterPanel = null;
  
/**
 * Constructor
 * @param searchPanel The Search Panel Component
 * @param filterPanel The Filter Panel Component
 * @param status The Status Component
 * @param glProbeGui The GLProbeGui Object
 * @param glDetail The detail component of the selected request
 * @param loadGLXML Load the Query List Object
 * @throws BadParametersException at least one of parameters is invalid
 */   
  public List(SearchPanel searchPanel,FilterPanel filterPanel,Status status,GLProbeGui glProbeGui,GLDetail glDetail,LoadGLXML loadGLXML) 
   throws BadParametersException
  {
    super(JSplitPane.VERTICAL_SPLIT);
    // status and glDetail are not checked here; they are handed to GLDataList as given.
    if(loadGLXML == null)
      throw new BadParametersException("parameter loadGLXML is null");
    if(glProbeGui == null)
      throw new BadParametersException("parameter glProbeGui is null");        
    if(searchPanel == null)
      throw new BadParametersException("parameter searchPanel is null");        
    if(filterPanel == null)
      throw new BadParametersException("parameter filterPanel is null");        
    // Errors while building are logged and swallowed, so dataList can stay null and clearList
    // would then throw.
    try
    {
      this.searchPanel = searchPanel;
      this.filterPanel = filterPanel;
      setOneTouchExpandable(true);
      // The top filter and search area starts 45 pixels tall; the splitpane's one-touch arrows let
      // the user collapse it.
      setDividerLocation(45);
      setDividerSize(10);
      dataList = new GLDataList(status,glDetail,this.searchPanel,this.filterPanel,glProbeGui,loadGLXML);
      dataList.setToolTipText("List of the requests");
      topPanel.setLayout(new BorderLayout());
      // The filter panel takes the free space and the search panel sits below it at its preferred
      // height.
      topPanel.add(this.filterPanel,BorderLayout.CENTER);
      topPanel.add(this.searchPanel,BorderLayout.SOUTH);
      topPanel.setToolTipText("Search &/or Filter for specific data");
      // Caps the top panel at 300 by 500 pixels.
      topPanel.setMaximumSize(new Dimension(300, 500));
      // Add the topPanel at the top side of the splitpane
      setTopComponent(topPanel);
      // Add the dataList at the bottom side of the splitpane 
      setBottomComponent(dataList);
    } catch (Exception e) {Log.setExceptionInfo(e);}  
  }
  
  /**
   * Return the Data List component
   * @return dataList
   */
  public GLDataList getDataList()
  {
    return dataList;
  }
  
  /**
   * Return the Search Panel
   * @return searchPanel
   */
  public SearchPanel getSearchPanel()
  {
    return searchPanel;
  }
  
  /**
   * Return the Filter Panel
   * @return filterPanel
   */
  public FilterPanel getFilterPanel()
  {
    return filterPanel;
  }  
  
  /**
   * Clear the list
   */
  public void clearList()
  {
    // Delegates to GLDataList; requires the constructor to have completed without error.
    dataList.clearList();
  }
}
