/*
 * Lists VPS entries as rows inflated from item_vps_info, each with a flag, a location name, a
 * delay figure and a selected mark. setData reads a VpsItemBean and loads the flag through Glide.
 * It colors the delay by its size and sets the selected state on both the mark and the row
 * background. The bound bean is kept on the public data field so it can be read after binding.
 */
package com.calvedor.tool.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.calvedor.tool.R;
import com.calvedor.tool.model.VpsItemBean;
import com.calvedor.tool.util.ContextUtil;
import com.calvedor.tool.util.CountryUtil;
import com.calvedor.tool.widget.recyclerview.BaseHolder;
import com.calvedor.tool.widget.recyclerview.BaseRecyclerViewAdapter;
import com.calvedor.tool.widget.recyclerview.InterfaceOnItemClickListener;

import java.util.List;

/**
 * VPS列表适配器
 */
public class VpsListAdapter extends BaseRecyclerViewAdapter<VpsItemBean, VpsListAdapter.VpsHolder> {

    public VpsListAdapter(List<VpsItemBean> data, InterfaceOnItemClickListener<VpsHolder> listener, Context mContext) {
        super(data, listener, mContext);
    }

    @Override
    public VpsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VpsHolder(parent);
    }

    public class VpsHolder extends BaseHolder<VpsItemBean> {

        /**
         * Last item bound; unchanged when setData skips.
         */
        public VpsItemBean data;
        private final View viewItemBg;
        private final ImageView ivCountry;
        private final TextView tvLocation;
        private final TextView tvDelay;
        private final ImageView ivSelected;

        public VpsHolder(ViewGroup parent) {
            super(parent, R.layout.item_vps_info);
            viewItemBg = getView(R.id.view_vps_item_bg);
            ivCountry = getView(R.id.iv_vps_item_country);
            ivSelected = getView(R.id.iv_vps_item_selected);
            tvLocation = getView(R.id.tv_vps_item_location);
            tvDelay = getView(R.id.tv_vps_item_delay);
        }

        @Override
        public void setData(VpsItemBean data, int position) {
            // Skips binding for null data, or when ContextUtil.checkContextValid rejects the
            // holder's context, before Glide.with is ever called with that context.
            if (data == null || !ContextUtil.checkContextValid(context)) return;
            this.data = data;

            String country = data.getCountry();
            String city = data.getCity();
            String name = data.getAlias();
            String code = data.getCountryCode();
            long time = data.getPingValue();
            boolean isChecked = data.isSelected();

            tvLocation.setText(name);
            // With no country code the earth drawable is shown directly. With a code, the icon
            // from CountryUtil.obtainIconUrl is loaded, and the same earth drawable stands in if
            // that load fails.
            if (TextUtils.isEmpty(code)) {
                Glide.with(context)
                        .load(R.drawable.ic_home_earth)
                        .into(ivCountry);
            } else {
                Glide.with(context)
                        .load(CountryUtil.obtainIconUrl(code))
                        .error(R.drawable.ic_home_earth)
                        .into(ivCountry);
            }

            int colorDelay;
            // Three bands by ping value: below 200 takes the first color, 200 to 399 the second,
            // and 400 and up the third. For example 150, 250 and 500 fall in each band in turn.
            if (time < 200) colorDelay = ContextCompat.getColor(context, R.color.color_10E851);
            else if (time < 400) colorDelay = ContextCompat.getColor(context, R.color.color_FAC718);
            else colorDelay = ContextCompat.getColor(context, R.color.color_33333);
            // The ping value is passed as the format argument of the str_time_delay string.
            String strDelay = context.getString(R.string.str_time_delay, time);
            tvDelay.setText(strDelay);
            tvDelay.setTextColor(colorDelay);

            // The same flag goes to the mark and the background, so both change together when an
            // item is selected or cleared.
            ivSelected.setSelected(isChecked);
            viewItemBg.setSelected(isChecked);
        }
    }
}
