// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a ViewPager tab indicator that is
// not served: a row of tab titles with a line under the selected one, following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** The mark under the titles; it gets each title's bounds and the bounds of its text. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<Rect> titleBounds, List<Rect> contentBounds);
}
