/*
 * Converts a grid of hot-key product groups and its layout numbers to a delimited text and back.
 * getWorkSpaces walks ten groups of the EntryGrid with their subgroups and filled entries, then
 * appends fourteen '~'-separated layout fields and a closing '@'. It cuts the text into pieces of
 * at most 254 characters, saving each as a workspace named with the prefix plus its index.
 * applySetting parses the same format, resolves entry names against the registry's accounts, and
 * writes names, entries and layout values into the grid and the fields here.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.TraderApp;
import app.ui.ClearingExchange;
import app.ui.ClientAccountRegistry;
import app.ui.EntryGrid;
import app.ui.RichText;
import app.ui.Values;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotKeySettingsViewer extends AbstractWorkSpaceStore
{
    private static final Logger LOG = LoggerFactory.getLogger(HotKeySettingsViewer.class);

    private final EntryGrid settings = new EntryGrid();

    /**
     * Static, so accounts matched while parsing accumulate across all instances; the code here
     * only ever adds to it.
     */
    private static Set selectedProducts = new HashSet();

    private int width = 800;

    private int height = 400;

    private int firstColumn = 0;

    private int secondColumn = 0;

    private int leftMargin = 0;

    private int topMargin = 0;

    private int dividerC = 0;

    private int dividerD = 0;

    private int dividerA = 0;

    private int dividerB = 0;

    /**
     * Field initialisers run in order, so bottomMargin starts at 800 (width) and rightMargin at
     * 400 (height) until a saved layout or a setter replaces them.
     */
    private int bottomMargin = width;

    private int rightMargin = height;

    public final int getFirstColumn()
    {
        return firstColumn;
    }

    public final void setFirstColumn(final int firstColumn)
    {
        this.firstColumn = firstColumn;
    }

    public final int getSecondColumn()
    {
        return secondColumn;
    }

    public final void setSecondColumn(final int secondColumn)
    {
        this.secondColumn = secondColumn;
    }

    public final int getWidth()
    {
        return width;
    }

    public final void setWidth(final int width)
    {
        this.width = width;
    }

    public final int getHeight()
    {
        return height;
    }

    public final void setHeight(final int height)
    {
        this.height = height;
    }

    public final int getLeftMargin()
    {
        return leftMargin;
    }

    public final void setLeftMargin(final int leftMargin)
    {
        this.leftMargin = leftMargin;
    }

    public final int getTopMargin()
    {
        return topMargin;
    }

    public final void setTopMargin(final int topMargin)
    {
        this.topMargin = topMargin;
    }

    public final int getBottomMargin()
    {
        return bottomMargin;
    }

    public final int getRightMargin()
    {
        return rightMargin;
    }

    public final void setBottomMargin(final int bottomMargin)
    {
        this.bottomMargin = bottomMargin;

    }

    public final void setRightMargin(final int rightMargin)
    {
        this.rightMargin = rightMargin;
    }

    public HotKeySettingsViewer(final String name)
    {
        super(name);
    }

    public final EntryGrid getSettings()
    {
        return settings;
    }

    /**
     * Parsing runs only when name is a prefix of the workspace prefix string (an empty name
     * qualifies); value carries the encoded text.
     */
    @Override
    protected final void applySetting(final String value, final String name)
    {
        if (settings != null && "ASEL-HK-P_".startsWith(name))
        {
            String buffer = value;
            String layoutSettings = "";

            if (value.endsWith("@"))
            {
                buffer = value.substring(0, value.length() - 1);
            }
            // Text before the first '~' is group data; the rest, minus its final character, is the
            // layout section.
            if (value.contains("~"))
            {
                buffer = buffer.substring(0, value.indexOf("~"));
                layoutSettings = value.substring(value.indexOf("~") + 1, value.length() - 1);
            }
            // Groups are separated by ','. Within a group, ':' separates the group token from its
            // subgroups, and '#' separates a subgroup token from its entries. Every token has the
            // form 'id=name'. For example, '0=Main:1=Sub#3=X' names group 0 'Main' and subgroup 1
            // 'Sub', and puts account X at entry 3.
            final String[] groups = buffer.split(",");

            for (int i = 0; i < groups.length; i++)
            {
                final String[] subGroups = groups[i].split(":");
                int groupId = -1;
                int subGroupId = -1;

                for (int j = 0; j < subGroups.length; j++)
                {
                    if (j == 0)
                    {
                        final String[] groupIdName = extractSuffix(subGroups[0]);
                        // An unreadable group id leaves groupId at -1, which skips every subgroup
                        // and entry of that group.
                        if (!groupIdName[0].equals("-1"))
                        {
                            groupId = Integer.parseInt(groupIdName[0]);
                            settings.setGroupName(groupId, groupIdName[1]);
                        }
                    }
                    else
                    {
                        final String subGroup = subGroups[j];
                        // Reset for each subgroup so that, if this subgroup's name token is
                        // invalid, its entries are skipped instead of attaching to the previous
                        // subgroup's id.
                        subGroupId = -1;
                        final String[] subGroupEntries = subGroup.split("#");
                        for (int k = 0; k < subGroupEntries.length; k++)
                        {
                            final String[] result = extractSuffix(subGroupEntries[k]);

                            if (result[0].equals("-1"))
                            {
                                // no valid id found...
                                continue;
                            }
                            else if (k == 0 && groupId >= 0)
                            {
                                // first entry -> this is the subgroup name
                                subGroupId = Integer.parseInt(result[0]);
                                settings.setSubGroupName(groupId, subGroupId, result[1]);
                            }
                            else if (groupId >= 0 && subGroupId >= 0)
                            {
                                // a later entry with valid group and subgroup ids
                                // names an account, matched by name or level
                                final String accountName = result[1];
                                final ClientAccountRegistry accReg = TraderApp.getInstance().getExchangeRegistry();
                                final ClearingExchange[] accounts = accReg.getAccounts();
                                ClearingExchange mic = null;
                                for (final ClearingExchange account : accounts)
                                {
                                    // The saved text matches either an account's name or its level
                                    // written as a decimal string. The first matching account in
                                    // registry order wins; if none matches, the entry is dropped.
                                    if (Values.equalsNullSafe((Object) account.getName(), (Object) accountName)
                                            || Values.equalsNullSafe((Object) String.valueOf(account.getLevel()), (Object) accountName))
                                    {
                                        mic = account;
                                        break;
                                    }
                                }
                                if (mic != null)
                                {
                                    selectedProducts.add(mic);
                                    settings.setEntryFrom(groupId, subGroupId, Integer.parseInt(result[0]), mic);
                                }
                            }
                        }
                    }
                }
            }
            // The layout fields, in order, are: enabled, locked, first column, second column,
            // width and height; then optionally the left, top, right and bottom margins and
            // dividers A to D. This is the same order getWorkSpaces writes them.
            if (layoutSettings.length() > 0)
            {
                final String[] layoutFields = layoutSettings.split("~");
                settings.setEnabled(Boolean.parseBoolean(layoutFields[0]));
                settings.setLocked(Boolean.parseBoolean(layoutFields[1]));
                firstColumn = Integer.parseInt(layoutFields[2]);
                secondColumn = Integer.parseInt(layoutFields[3]);
                width = Integer.parseInt(layoutFields[4]);
                height = Integer.parseInt(layoutFields[5]);
                // A layout with only six or ten fields leaves the remaining fields at their
                // current values.
                if (layoutFields.length > 6)
                {
                    leftMargin = Integer.parseInt(layoutFields[6]);
                    topMargin = Integer.parseInt(layoutFields[7]);
                    rightMargin = Integer.parseInt(layoutFields[8]);
                    bottomMargin = Integer.parseInt(layoutFields[9]);
                }
                if (layoutFields.length > 10)
                {
                    dividerA = Integer.parseInt(layoutFields[10]);
                    dividerB = Integer.parseInt(layoutFields[11]);
                    dividerC = Integer.parseInt(layoutFields[12]);
                    dividerD = Integer.parseInt(layoutFields[13]);
                }

            }
        }
    }

    /**
     * Splits an 'id=name' token into {id, name} as strings. The -1 limit keeps an empty name, so
     * '3=' gives {"3", ""}. A token without exactly one '=' gives {"-1", ""}. A non-numeric id is
     * logged and also gives -1, but the name is kept.
     */
    private static String[] extractSuffix(final String value)
    {
        int id = -1;
        String name = "";

        final String[] idAndName = value.split("=", -1);
        if (idAndName.length == 2)
        {
            name = idAndName[1];
            try
            {
                id = Integer.parseInt(idAndName[0]);
            }
            catch (final NumberFormatException e)
            {
                LOG.error(e.getLocalizedMessage(), e);
                id = -1;
            }
        }
        return new String[] { Integer.toString(id), name };
    }

    @Override
    public final WorkSpace[] getWorkSpaces()
    {
        String workspaceData = "";

        final Vector<WorkSpace> wsVector = new Vector<WorkSpace>(5);
        if (settings != null)
        {
            boolean firstEntry = true;
            for (final String s : settings.getGroupNames())
            {
                if (firstEntry)
                {
                    firstEntry = false;
                }
                else
                {
                    workspaceData += ":";
                }
                workspaceData += s;
            }
        }

        final String[] groupNames = settings.getGroupNames();
        workspaceData = "";
        // Groups 0 to 9 are always written, even those with no subgroups, so the grid must report
        // at least ten group names.
        for (int i = 0; i < 10; i++)
        {
            if (i > 0)
            {
                workspaceData += ",";
            }
            final String[] subGroupNames = settings.getSubGroupNames(i);
            workspaceData += i + "=" + groupNames[i];
            for (int j = 0; j < subGroupNames.length; j++)
            {
                final RichText[] entries = settings.getEntries(i, j);

                workspaceData += ":";
                workspaceData += j + "=" + subGroupNames[j];
                // Empty slots are skipped, but the written k keeps each entry's original position,
                // so gaps survive a round trip: entries [X, null, Y] become '#0=X#2=Y'.
                for (int k = 0; k < entries.length; k++)
                {
                    RichText object = entries[k];

                    if (object != null)
                    {
                        // Each entry is saved by its account name, which applySetting later
                        // resolves against the registry again.
                        final ClearingExchange product = (ClearingExchange) object.getValue();
                        workspaceData += "#";
                        workspaceData += k + "=" + (product).getName();
                    }
                }
            }
        }
        // Fourteen layout fields follow, each preceded by '~', in the order applySetting reads
        // them back.
        workspaceData += "~";
        workspaceData += settings.isEnabled();

        workspaceData += "~";
        workspaceData += settings.isLocked();

        workspaceData += "~";
        workspaceData += firstColumn;

        workspaceData += "~";
        workspaceData += secondColumn;

        workspaceData += "~";
        workspaceData += width;

        workspaceData += "~";
        workspaceData += height;

        workspaceData += "~";
        workspaceData += leftMargin;

        workspaceData += "~";
        workspaceData += topMargin;

        workspaceData += "~";
        workspaceData += rightMargin;

        workspaceData += "~";
        workspaceData += bottomMargin;

        workspaceData += "~";
        workspaceData += dividerA;

        workspaceData += "~";
        workspaceData += dividerB;

        workspaceData += "~";
        workspaceData += dividerC;

        workspaceData += "~";
        workspaceData += dividerD;

        // The final '@' is the last character, and applySetting strips it again.
        workspaceData += "@";

        // Each piece holds at most 254 characters; piece i is saved under the prefix followed by
        // i.
        final String[] chunks = countSeparators(workspaceData);

        for (int i = 0; i < chunks.length; i++)
        {
            wsVector.addElement(createWorkSpace("ASEL-HK-P_" + i, chunks[i]));
        }
        final WorkSpace[] workSpaces = new WorkSpace[wsVector.size()];
        wsVector.copyInto(workSpaces);
        return workSpaces;
    }

    /**
     * Splits the string into consecutive pieces of at most 254 characters. For length 600, reqN is
     * 2 plus 1 for the remainder, giving pieces [0,254), [254,508) and [508,600). An empty string
     * yields an empty array.
     */
    private static String[] countSeparators(final String my)
    {
        final int len = my.length();
        int reqN = len / 254;

        if (len % 254 != 0)
        {
            reqN += 1;
        }
        final String[] ret = new String[reqN];

        int j = 0;
        int st = 0;
        int si = 0;

        while (si < len)
        {
            si += 254;
            // When a step reaches or passes len, si is moved back and then set to len, so the last
            // piece ends exactly at the end of the string; for len 508 the second piece is
            // [254,508).
            if (len - si <= 0)
            {
                si -= 254;
                si += len - si;
            }
            ret[j] = my.substring(st, si);
            j += 1;
            st += 254;
        }

        return ret;
    }

    /**
     * The divider values travel as layout fields 10 to 13 (A to D) and are read back only when the
     * saved layout has more than ten fields.
     */
    public final int getDividerA()
    {
        return dividerA;
    }

    public final void setDividerA(final int dividerA)
    {
        this.dividerA = dividerA;
    }

    public final int getDividerB()
    {
        return dividerB;
    }

    public final void setDividerB(final int dividerB)
    {
        this.dividerB = dividerB;
    }

    public final int getDividerC()
    {
        return dividerC;
    }

    public final void setDividerC(final int dividerC)
    {
        this.dividerC = dividerC;
    }

    public final int getDividerD()
    {
        return dividerD;
    }

    public final void setDividerD(final int dividerD)
    {
        this.dividerD = dividerD;
    }
}
