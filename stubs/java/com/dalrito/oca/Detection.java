// Stand-in for com.dalrito.oca.Detection of the Dalrito OCA vision library: a found object's box and score.
package com.dalrito.oca;

public class Detection {
    private final BoundingBox box;
    private final int score;
    
    public Detection(BoundingBox box, int score) {
        this.box = box;
        this.score = score;
    }
    
    public BoundingBox getBox() {
        return box;
    }
    
    public int getScore() {
        return score;
    }
}
