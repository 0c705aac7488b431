/*
 * Holds a contract-details window's position, size and divider location and converts them to and
 * from one workspace entry. getWorkSpaces writes the five ints as a comma-separated string, for
 * example "0,0,400,300,140" with the defaults. applySetting parses that string back in the same
 * order.
 */
package app.ui;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.util.Vector;

public final class ContractDetailsSettings extends com.obvevex.ostp.frontend.viewers.Settings.AbstractWorkSpaceStore
{
    
    private int posX = 0;
    
    private int posY = 0;
    
    private int width = 400;
    
    private int height = 300;
    
    /**
     * Default split position used until a saved value is applied.
     */
    private int dividerLocation = 140;

    public ContractDetailsSettings(String name) 
    { 
        super(name);
    }

    @Override
    public final WorkSpace[] getWorkSpaces() 
    {
        Vector ws = new Vector();
        String contractDetailsFramePref = 
                posX + "," + posY + "," + width + "," + height + "," + dividerLocation;
        ws.addElement(createWorkSpace("CONTRACT-DETAILS-PREF", 
                                      contractDetailsFramePref));
        WorkSpace[] workspaceData = new WorkSpace[ws.size()];
        ws.copyInto(workspaceData);
        return workspaceData;
    }

    @Override
    protected final void applySetting(String setting, String workSpaceKey) 
    {
        // Matches when the key is a prefix of "CONTRACT-DETAILS-PREF", including the full key
        // itself.
        if("CONTRACT-DETAILS-PREF".startsWith(workSpaceKey))
        {
            // Expects exactly this five-field layout; fewer fields cause an array index error and
            // a non-number causes a NumberFormatException, and in either case the values parsed
            // before the failure stay applied.
            String[] workStrings = setting.split(",");
            posX = Integer.parseInt(workStrings[0]);
            posY = Integer.parseInt(workStrings[1]);
            width = Integer.parseInt(workStrings[2]);
            height = Integer.parseInt(workStrings[3]);
            dividerLocation = Integer.parseInt(workStrings[4]);
        }
    }
    
    public final void setPosX(int x)
    {
        posX = x;
    }
    
    public final void setPosY(int y)
    {
        posY = y;
    }
    
    public final void setWidth(int w)
    {
        width = w;
    }
    
    public final void setHeight(int h)
    {
        height = h;
    }
    
    public final int getPosX()
    {
        return posX;
    }
    
    public final int getPosY()
    {
        return posY;
    }
    
    public final int getWidth()
    {
        return width;
    }
    
    public final int getHeight()
    {
        return height;
    }
    
    public final int getDividerLocation()
    {
        return dividerLocation;
    }

    public final void setDividerLocation(int dividerLocation)
    {
        this.dividerLocation = dividerLocation;
    }
    
}
