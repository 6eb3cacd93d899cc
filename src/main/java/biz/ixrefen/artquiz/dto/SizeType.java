/*
 * Gives four named sizes each a fixed width, from 1024 down to 320, read through getWidth.
 */
package biz.ixrefen.artquiz.dto;

public enum SizeType {

    XLARGE(1024),
    LARGE(720),
    NORMAL(480),
    SMALL(320);

    private int width;

    SizeType(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
