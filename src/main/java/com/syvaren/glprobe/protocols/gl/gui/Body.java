package com.syvaren.glprobe.protocols.gl.gui;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.gl.xml.LoadGLXML;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.glprobe.interfaces.SettingsInterface;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * <p>
 * Title: Probe
 * </p>
 * <p>
 * Description: This class is the principal body of the application. It contains
 * the {@link InfoBody} component and the {@link Status} component.
 * </p> 
 */
public class Body extends JPanel implements SettingsInterface
{
  
  private Status    status;
    
  private InfoBody  infoBody;
  
  /**
   * Constructor
   * @param glProbeGui Parent GLProbeGui
   * @param loadGLXML Load the Query List Object
   * @throws BadParametersException the loadGLXML or glProbeGui parameters are null
   */
  public Body(GLProbeGui glProbeGui,LoadGLXML loadGLXML) throws BadParametersException
  {
    // The null checks run after the panel is built, so a BadParametersException leaves a half-made
    // JPanel for the caller to discard.
    super(new BorderLayout());
    if(loadGLXML == null)
      throw new BadParametersException("parameter loadGLXML is null");
    if(glProbeGui == null)
      throw new BadParametersException("parameter glProbeGui is null");
    // Any failure while building the children is only logged, so status or infoBody can stay null
    // and later calls on them would throw.
    try
    {
      status    = new Status(glProbeGui);
      infoBody  = new InfoBody(status,glProbeGui,loadGLXML);
      add(infoBody,BorderLayout.CENTER);
      add(status,BorderLayout.SOUTH);
    } catch (Exception ex) { Log.setExceptionInfo(ex); }
  }

  /**
   * Record the display settings
   */
  public void saveDisplaySettings()
  {
    // Divider positions are stored as decimal strings in the DISPLAY section and read back as
    // integers by loadDisplaySettings.
    SettingsManager.setProperty("DISPLAY","dinfo",new Integer(infoBody.getDividerLocation()).toString());
    SettingsManager.setProperty("DISPLAY","dlist",new Integer(infoBody.getList().getDividerLocation()).toString());
    SettingsManager.setProperty("DISPLAY","ddetail",new Integer(infoBody.getDetail().getDividerLocation()).toString());
  }
  
  /**
   * Load the display settings
   */
  public void loadDisplaySettings()
  {
    try
    {
      // Each divider is restored in its own try block, so one unparsable value falls back to the
      // error log without blocking the other two.
      if(SettingsManager.getProperty("DISPLAY","dinfo")!=null)
        infoBody.setDividerLocation(Integer.parseInt(SettingsManager.getProperty("DISPLAY","dinfo")));
      else
        infoBody.setDividerLocation(263);
    } catch (Exception ex)
    { Log.setError("the setting dinfo in the section DISPLAY is invalid (" + SettingsManager.getProperty("DISPLAY","lg list") + ")"); }
    try
    {
      if(SettingsManager.getProperty("DISPLAY","dlist")!=null)
        infoBody.getList().setDividerLocation(Integer.parseInt(SettingsManager.getProperty("DISPLAY","dlist")));
      else
        infoBody.getList().setDividerLocation(100);
    } catch (Exception ex)
    { Log.setError("the setting dlist in the section DISPLAY is invalid (" + SettingsManager.getProperty("DISPLAY","lg list") + ")"); }
    try
    {
      if(SettingsManager.getProperty("DISPLAY","ddetail")!=null)
        infoBody.getDetail().setDividerLocation(Integer.parseInt(SettingsManager.getProperty("DISPLAY","ddetail")));
      else
        infoBody.getDetail().setDividerLocation(726);
    } catch (Exception ex)
    {Log.setError("the setting ddetail in the section DISPLAY is invalid (" + SettingsManager.getProperty("DISPLAY","lg list") + ")"); }
  }

  /**
   * Return the component that made up of {@link List} and {@link Detail} components
   * @return infoBody  
   */
  public InfoBody getInfoBody()
  {
    return infoBody;
  }
  
  /**
   * Return the component that contains informations about the status of the current emmissions
   * @return status
   */
  public Status getStatus()
  {
    return status;
  }
}
