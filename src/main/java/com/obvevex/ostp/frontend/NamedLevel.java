/*
 * Identified item pairing a fixed name and numeric level with a label that can be changed later;
 * getId returns the level.
 */
package com.obvevex.ostp.frontend;

import app.ui.Identified;

public final class NamedLevel implements Identified {
    
    private final String name;
    private final int level;
    private String label;
    
    public NamedLevel(String name, String label, int level) {
        this.name = name;
        this.label = label;
        this.level = level;
    }
    
    public final String getName() {
        return name;
    }
    
    @Override
    public final int getId() {
        return level;
    }
    
    @Override
    public final String getLabel() {
        return label;
    }
    
    public final void setLabel(String label) {
        this.label = label;
    }
    
}
