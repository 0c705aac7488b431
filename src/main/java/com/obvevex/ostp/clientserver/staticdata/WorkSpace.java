/*
 * Holds one component's placement: a name, x and y position, width, height and id, all as public
 * fields. toString formats these values on a single line.
 */
package com.obvevex.ostp.clientserver.staticdata;

public final class WorkSpace {

    public String componentName;
    public int xPos;
    public int yPos;
    public int width;
    public int height;
    public String id;    
    
    public WorkSpace() {
    }
    
    public WorkSpace(final String compName, final int xPos, final int yPos, final int width, final int height,
            final String id) {
        this.componentName = compName;
        this.xPos = xPos;
        this.yPos = yPos;
        this.width = width;
        this.height = height;
        this.id = id;
    }
    
    /**
     * For name "grid", id "7", x 10, y 20, width 300 and height 200, this gives "grid, id: 7 (x:
     * 10, y: 20, width: 300, height: 200)". A null componentName makes the StringBuffer
     * constructor throw NullPointerException.
     */
    public final String toString() {
        final StringBuffer buff = new StringBuffer(this.componentName);
        buff.append(", id: ").append(this.id);
        buff.append(" (x: ").append(this.xPos).append(", y: ").append(this.yPos);
        buff.append(", width: ").append(this.width).append(", height: ").append(this.height).append(")");
        return buff.toString();
    }
}
