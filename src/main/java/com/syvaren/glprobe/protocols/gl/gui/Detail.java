package com.syvaren.glprobe.protocols.gl.gui;

import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.glprobe.interfaces.FontColorInterface;
import com.syvaren.glprobe.protocols.gl.gui.detail.GLDetail;
import com.syvaren.glprobe.protocols.gl.gui.search.SearchPanel;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * <p>Title: Detail</p>
 * <p>Description: Split pane showing the detail of the selected request above
 * an information area</p>
 */
public class Detail extends JSplitPane implements FontColorInterface
{
   
  /**
   * These scroll panes are static and shared by every Detail instance, so a second Detail would
   * take the same panes and their views away from the first.
   */
  private static JScrollPane jspTree = new JScrollPane();
  
  private static JScrollPane jspError = new JScrollPane();
  
  private GLDetail glDetail = null;
  
  private JTextArea informationArea = new JTextArea();
  
  /**
   * Constructor
   * @param searchPanel The Search Panel Component
   * @throws BadParametersException Parameter searchPanel is null
   */
  public Detail(SearchPanel searchPanel) throws BadParametersException
  {
    super(JSplitPane.VERTICAL_SPLIT);
    if(searchPanel == null)
      throw new BadParametersException("parameter searchPanel is null");
    setOneTouchExpandable(true);
    // The vertical split starts with its divider 45 pixels from the top; saved settings may move
    // it later.
    setDividerLocation(45);
    setDividerSize(10);
    jspError.getViewport().setView(informationArea);    
    informationArea.setEditable(false);
    informationArea.setFont(FONT_INFORMATION_AREA);    
    jspError.setAutoscrolls(true);    
    setTopComponent(jspTree);
    setBottomComponent(jspError);    
    // GLDetail receives the information area so it can write messages into the bottom pane.
    glDetail = new GLDetail(informationArea,searchPanel);  
    jspTree.getViewport().setView(glDetail);    
  }
  
  /**
   * Refresh the component
   */
  public void refresh()
  {
    jspTree.setAutoscrolls(true);
    jspTree.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    jspTree.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // Repaints synchronously over this split pane's bounds rather than queuing a repaint, so the
    // call must run on the event dispatch thread.
    jspTree.paintImmediately(bounds());  
  }
  
  /**
   * Return the GLDetail Component
   * @return the GLDetail Component
   */
  public GLDetail getGlDetail()
  {
    return glDetail;
  }
  
   /**
   * Return the information area
   * @return informationArea
   */
  public JTextArea getInformationArea()
  {
    return informationArea;
  }
}
