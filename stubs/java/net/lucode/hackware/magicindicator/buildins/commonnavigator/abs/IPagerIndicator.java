// Stands in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator, not served
// here): a mark drawn under the tabs that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {

    /** The tabs' bounds, in the navigator's coordinates, after each layout. */
    void onPositionDataProvide(List<RectF> positions);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
