// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a ViewPager tab indicator that is
// not served: a row of tab titles with a line under the selected one, following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title; told when it is selected, and while the pager moves towards or away from it. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
