package com.obvevex.ostp.clientserver.settings.orderbook;

import java.io.Serializable;

/**
 * Bounds of the last order book window closed; a window with no saved bounds of its own opens
 * there.
 */
public class OrderBookCommonSettings implements Serializable {

    /**
     * Saved instances are read back by Java serialization; changing this id makes earlier saved
     * settings unreadable.
     */
    private static final long serialVersionUID = 2830453497170655305L;

    /**
     * Before any window has been closed, these put a window at 10,10, 700 wide and 400 high.
     */
    private int x = 10;
    private int y = 10;
    private int width = 700;
    private int height = 400;

    public OrderBookCommonSettings() {
        super();
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
