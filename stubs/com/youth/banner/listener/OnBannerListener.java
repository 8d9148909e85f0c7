// Stand-in for Banner 1.x (com.youth.banner 1.x is not served): tap on a banner page.
package com.youth.banner.listener;

/**
 * Tap on a banner page.
 */
public interface OnBannerListener {
    /** {@code position} is the index into the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
