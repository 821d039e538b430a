/*
 * Shows setting rows inflated from item_setting, each an icon and a title that SettingItemBean
 * gives as resource ids. Every bind also stores the item's SettingItemType on the holder, so code
 * that holds the holder can tell which setting the row stands for.
 */
package com.calvedor.tool.view.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvedor.tool.R;
import com.calvedor.tool.model.SettingItemBean;
import com.calvedor.tool.model.SettingItemType;
import com.calvedor.tool.widget.recyclerview.BaseHolder;
import com.calvedor.tool.widget.recyclerview.BaseRecyclerViewAdapter;
import com.calvedor.tool.widget.recyclerview.InterfaceOnItemClickListener;

import java.util.List;

/**
 * 设置界面列表适配器
 */
public class SettingListAdapter extends BaseRecyclerViewAdapter<SettingItemBean, SettingListAdapter.SettingHolder> {


    public SettingListAdapter(List<SettingItemBean> data, InterfaceOnItemClickListener<SettingHolder> listener, Context mContext) {
        super(data, listener, mContext);
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SettingHolder(parent);
    }

    public class SettingHolder extends BaseHolder<SettingItemBean> {

        private final ImageView ivIcon;
        private final TextView tvTitle;
        /**
         * Public and set on each bind; it keeps its old value when setData gets null.
         */
        public SettingItemType type;

        public SettingHolder(ViewGroup parent) {
            super(parent, R.layout.item_setting);
            ivIcon = getView(R.id.iv_setting_item_icon);
            tvTitle = getView(R.id.tv_setting_item_title);
        }

        @Override
        public void setData(SettingItemBean data, int position) {
            if (data == null) return;
            type = data.getType();
            // Both values are resource ids, so the icon and title are looked up in the app's
            // resources rather than passed as text.
            ivIcon.setImageResource(data.getIconResId());
            tvTitle.setText(data.getTitleResId());
        }
    }
}
