// Stand-in for MagicIndicator (net.lucode.hackware is not served): a title's position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Where one title sits in the navigator's title row, in pixels relative to that row.
 */
public class PositionData {
    /**
     * MagicIndicator's PositionData also holds content bounds; this stub has none.
     */
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
