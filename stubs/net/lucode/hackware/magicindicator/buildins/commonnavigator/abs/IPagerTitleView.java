// Stand-in for MagicIndicator (net.lucode.hackware is not served): the tab title contract.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title of a CommonNavigator (normally a View). Percents run from 0 to 1.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The title is losing the selection; at 1 it is fully unselected. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The title is gaining the selection; at 1 it is fully selected. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
