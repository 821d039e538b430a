// Stands in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator, not served
// here): a tab title told how far it is selected, 0 (not at all) to 1 (fully).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelectedPercent(float percent);
}
