// Stand-in for MagicIndicator (net.lucode.hackware is not served): the navigator contract.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator hosts. An implementation is normally a View; MagicIndicator adds it as its
 * only child.
 */
public interface IPagerNavigator {
    /** Called once the navigator has been added to its MagicIndicator. */
    void onAttachToMagicIndicator();

    /** Called when the MagicIndicator drops this navigator for another one. */
    void onDetachFromMagicIndicator();

    /** Rebuild from the current data (item count and so on). */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
