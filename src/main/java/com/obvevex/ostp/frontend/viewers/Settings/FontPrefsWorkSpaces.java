/*
 * Lets one settings key, prefsKey, be backed either by a FontChooser or by stored preference
 * workspaces, on top of ColumnSettings2. When a font sink is attached, applySetting passes FONT
 * values to it, and getWorkSpaces appends one workspace holding the sink's serialized state.
 * Without a sink, getWorkSpaces appends the stored workspaces filed under prefsKey. setFontSink
 * therefore has to be called before the other two methods for the font path to be used.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import app.ui.FontChooser;

import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class FontPrefsWorkSpaces extends ColumnSettings2 {

    private FontChooser fontSink = null;
    private String prefsKey = "";

    public FontPrefsWorkSpaces( String connId, String prefsKey ) {
        super( connId ) ;
        this.prefsKey = prefsKey ;
    }

    public void setFontSink( FontChooser fontSink ) {
        this.fontSink = fontSink ;
    }

    @Override
    protected void applySetting( String key, String value ) {
        // special handling for things being set and gotten from a Font Chooser or prefs
        if (value.indexOf("PREFS") != -1) {
            // PREFS is tested first, so a value containing both PREFS and FONT takes the parent
            // path.
            super.applySetting(key, value);
        } else if (value.indexOf("FONT") != -1) {
            // With no sink attached, FONT values are dropped; values containing neither marker are
            // ignored as well.
            if( this.fontSink != null ) {
                this.fontSink.deserialize(key);
            }
        }
    }

    @Override
    public WorkSpace[] getWorkSpaces() {
        // The parent's workspaces are copied first, so the extra entries always come after them; 5
        // is only the starting capacity.
        List<WorkSpace> workSpaces = new ArrayList<WorkSpace>(5) ;
        WorkSpace[] workSpaceArray = super.getWorkSpaces();
        for ( int i = 0; i < workSpaceArray.length; i++ ) {
            workSpaces.add( workSpaceArray[ i ] ) ;
        }

        // special handling for FontChooser
        if( this.fontSink != null ) {
            // The sink's serialized state becomes a single workspace under prefsKey, appended
            // after the parent's.
            String id = this.prefsKey ;
            String data = this.fontSink.serialize();
            workSpaces.add( createWorkSpace( id, data ) ) ;
        // special handling for Prefs
        } else {
            Hashtable preferencesTable ;
            // workSpacesByComponent is inherited and maps prefsKey to a table of workspaces; if
            // there is no entry, nothing more is added.
            if ((preferencesTable = (Hashtable) workSpacesByComponent.get(this.prefsKey)) != null) {
                Enumeration elements = preferencesTable.elements();
                while ( elements.hasMoreElements() ) {
                    workSpaces.add( (WorkSpace)elements.nextElement() );
                }
            }
        }

        return workSpaces.toArray( new WorkSpace[0] ) ;
    }
}
