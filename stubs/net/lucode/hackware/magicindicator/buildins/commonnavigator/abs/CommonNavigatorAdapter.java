// Stand-in for MagicIndicator (net.lucode.hackware is not served): the CommonNavigator's data source.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Supplies a CommonNavigator's titles and indicator; notifyDataSetChanged() makes the navigator
 * rebuild them.
 */
public abstract class CommonNavigatorAdapter {
    /**
     * MagicIndicator's adapter also has getTitleWeight (1 unless overridden) and
     * notifyDataSetInvalidated; this stub has neither.
     */
    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }
}
