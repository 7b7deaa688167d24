// Stand-in for com.dalrito.oca.BoundingBox of the Dalrito OCA vision library: a box in an image.
package com.dalrito.oca;

public class BoundingBox {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    
    public BoundingBox(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
    
    public int getX() {
        return x;
    }
    
    public int getY() {
        return y;
    }
    
    public int getWidth() {
        return width;
    }
    
    public int getHeight() {
        return height;
    }
}
