package com.calvedor.tool.widget.recyclerview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of M. Subclasses only create their holders; binding goes through
 * BaseHolder.setData, and a tap on an item view is passed to the listener with its holder.
 */
public abstract class BaseRecyclerViewAdapter<M, VH extends BaseHolder<M>> extends RecyclerView.Adapter<VH> {

    protected Context context;
    /**
     * A copy of the list given, so later changes to the caller's list don't reach the adapter.
     */
    private final List<M> list = new ArrayList<>();
    private final InterfaceOnItemClickListener<VH> listener;

    public BaseRecyclerViewAdapter(List<M> data, InterfaceOnItemClickListener<VH> listener, Context context) {
        this.context = context;
        this.listener = listener;
        if (data != null) {
            list.addAll(data);
        }
    }

    /**
     * Replaces the items with a copy of data. A null list empties the adapter.
     */
    public void fillList(List<M> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.setData(list.get(position), position);
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(pos, holder);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
