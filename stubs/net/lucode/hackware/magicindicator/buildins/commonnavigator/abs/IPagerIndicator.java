// Stand-in for MagicIndicator (net.lucode.hackware is not served): the indicator contract.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The marker a CommonNavigator draws under its titles (normally a View).
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The titles' positions, one per index, given after every layout of the title row. */
    void onPositionDataProvide(List<PositionData> dataList);
}
