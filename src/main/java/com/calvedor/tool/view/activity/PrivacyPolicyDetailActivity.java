package com.calvedor.tool.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calvedor.tool.R;
import com.calvedor.tool.databinding.ActivityPrivacyPolicyDetailBinding;
import com.gyf.immersionbar.ImmersionBar;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class PrivacyPolicyDetailActivity extends BaseActivity {

    private ActivityPrivacyPolicyDetailBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "PrivacyPolicyDetailActivity";

        ImmersionBar.with(this).navigationBarColor(R.color.transparent)
                .statusBarColor(R.color.white).statusBarDarkFont(true)
                .init();

        binding = ActivityPrivacyPolicyDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The pager gets its adapter before the indicator is bound to it.
        initViewPager();
        initIndicator();

        binding.ivPpDetailBack.setOnClickListener((view) -> {
            finish();
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private static final String URL_PRIVACY_POLICY_PROTOCOL  = "file:///android_asset/protocol/privacy.html";
    private static final String URL_TERMS_OF_USER_PROTOCOL  = "file:///android_asset/protocol/terms.html";
    /**
     * The order must match CHANNELS, because page i loads PROTOCOLS[i] under the title
     * channels.get(i).
     */
    private static final String[] PROTOCOLS = {
            URL_PRIVACY_POLICY_PROTOCOL,
            URL_TERMS_OF_USER_PROTOCOL
    };

    private static final String[] CHANNELS = {"Privacy Policy", "Terms of User"};
    /**
     * A List view over CHANNELS, which both adapters use for size and lookup.
     */
    private static final List<String> channels = Arrays.asList(CHANNELS);

    private void initViewPager(){
        binding.vpPpDetail.setAdapter(new DetailPagerAdapter());
    }

    private void initIndicator(){
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channels.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(channels.get(index));
                // Grey text that changes to dark where the indicator covers the title.
                clipPagerTitleView.setTextColor(Color.parseColor("#666666"));
                clipPagerTitleView.setClipColor(Color.parseColor("#1A1A1A"));
                clipPagerTitleView.setTextSize(UIUtil.dip2px(context, 14));
                // A tap switches the pager, and the bound indicator follows it.
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        binding.vpPpDetail.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The pill fills the tab height minus padding top and bottom: 44 dp − 2 × 4 dp =
                // 36 dp tall, offset 4 dp from the bottom.
                float indicatorHeight = UIUtil.dip2px(context, 44);
                float indicatorPadding = UIUtil.dip2px(context, 4);
                indicator.setLineHeight(indicatorHeight - indicatorPadding * 2);
                indicator.setRoundRadius(UIUtil.dip2px(context, 6));
                indicator.setYOffset(indicatorPadding);
                indicator.setColors(Color.parseColor("#5FEA89"));
                return indicator;
            }
        });
        binding.miPpDetail.setNavigator(navigator);
        ViewPagerHelper.bind(binding.miPpDetail, binding.vpPpDetail);
    }


    /**
     * Static, and it reads only the static arrays, so it keeps no reference to the activity.
     */
    private static final class DetailPagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new WebView is made each time a page is created, and the container owns it until
            // destroyItem removes it.
            WebView webView = new WebView(container.getContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            webView.loadUrl(PROTOCOLS[position]);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            container.addView(webView);
            return webView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The object returned by instantiateItem is the view itself, so identity is the match.
            return view == object;
        }


        @Override
        public int getItemPosition(@NonNull Object object) {
            TextView textView = (TextView) object;
            String text = textView.getText().toString();
            int position = channels.indexOf(text);
            if (position >= 0) {
                return position;
            }
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same list that sets the count, so positions always line up.
            return channels.get(position);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
