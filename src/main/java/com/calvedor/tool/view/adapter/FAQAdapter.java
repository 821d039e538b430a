/*
 * Binds a list of FAQItem question-and-answer entries to RecyclerView rows whose answer view is
 * built only on demand. setData puts the title on the row and keeps the answer text, and a tap on
 * the title row toggles the answer. Opening builds a new TextView in the content container and
 * closing empties that container. The isExpanded flag on each holder records which of the two
 * states holds, and binding a recycled holder resets it to closed.
 */
package com.calvedor.tool.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvedor.tool.R;
import com.calvedor.tool.model.FAQItem;
import com.calvedor.tool.util.DimenUtils;
import com.calvedor.tool.widget.recyclerview.BaseHolder;
import com.calvedor.tool.widget.recyclerview.BaseRecyclerViewAdapter;
import com.calvedor.tool.widget.recyclerview.InterfaceOnItemClickListener;

import java.util.List;

/**
 * 问答适配器
 */
public class FAQAdapter extends BaseRecyclerViewAdapter<FAQItem, FAQAdapter.FAQHolder> {

    public FAQAdapter(List<FAQItem> data, InterfaceOnItemClickListener<FAQHolder> listener, Context mContext) {
        super(data, listener, mContext);
    }

    @Override
    public FAQHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read, so every row is an FAQHolder using the item_faq layout.
        return new FAQHolder(parent);
    }

    public class FAQHolder extends BaseHolder<FAQItem> {

        private final TextView tvTitle;
        private final ImageView ivExpand;
        private final ViewGroup titleContainer;
        private final ViewGroup contentContainer;
        /**
         * Answer of the bound item, kept here until the row is opened, because the answer view
         * exists only while the row is expanded.
         */
        private CharSequence content;
        private boolean isExpanded = false;

        public FAQHolder(ViewGroup parent) {
            super(parent, R.layout.item_faq);
            tvTitle = getView(R.id.tv_faq_item_title);
            ivExpand = getView(R.id.iv_faq_item_expand);
            titleContainer = getView(R.id.cl_faq_title_container);
            contentContainer = getView(R.id.fl_faq_content_container);

            // The toggle is posted to the clicked view, so it runs after the click dispatch
            // returns. isExpanded flips only after the add or remove, so it tracks whether the
            // container holds the answer.
            titleContainer.setOnClickListener(v -> v.post(() -> {
                if (!isExpanded) {
                    addContent(content, contentContainer, getContext());
                    ivExpand.setSelected(true);
                } else {
                    removeContent(contentContainer);
                    ivExpand.setSelected(false);
                }
                isExpanded = !isExpanded;
            }));
        }

        @Override
        public void setData(FAQItem data, int position) {
            // A null item returns early and leaves the holder's previous title, answer and open
            // state as they were.
            if (data == null) return;

            tvTitle.setText(data.getTitle());
            content = data.getContent();
            // A reused holder starts closed, so it never shows the answer of its previous question.
            if (isExpanded) {
                removeContent(contentContainer);
                ivExpand.setSelected(false);
                isExpanded = false;
            }
        }

        private void addContent(CharSequence content, ViewGroup container, Context mContext) {
            // A new TextView is made on each open and the next close drops it, so opens and closes
            // alternate one answer view in and out.
            TextView contentTv = new TextView(mContext);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Margins of 20 at the start, 42 at the end and 20 at the bottom go through
            // DimenUtils.dp2px, the same helper used for the 3 of extra line spacing.
            layoutParams.setMarginStart(DimenUtils.dp2px(mContext, 20));
            layoutParams.setMarginEnd(DimenUtils.dp2px(mContext, 42));
            layoutParams.bottomMargin = DimenUtils.dp2px(mContext, 20);
            contentTv.setLayoutParams(layoutParams);
            contentTv.setText(content);
            // setTextSize(float) takes scaled pixels, so 14 follows the user's font size setting.
            contentTv.setTextSize(14);
            // Keeps the view's current spacing multiplier and only adds the extra spacing.
            contentTv.setLineSpacing(DimenUtils.dp2px(mContext, 3), contentTv.getLineSpacingMultiplier());
            contentTv.setTextColor(Color.parseColor("#666666"));
            container.addView(contentTv);
        }

        private void removeContent(ViewGroup container) {
            // Removes every child, not only the answer view, so the container must hold nothing
            // else.
            container.removeAllViews();
        }
    }
}
