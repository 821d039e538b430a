/*
 * Base ViewHolder for a RecyclerView item of model type M, which subclasses fill in through
 * setData. One constructor inflates a layout resource; the other takes a prepared view and ignores
 * parent.
 */
package com.calvedor.tool.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder<M> extends RecyclerView.ViewHolder {

    public BaseHolder(ViewGroup parent, @LayoutRes int layoutResId) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public BaseHolder(ViewGroup parent, View itemView) {
        super(itemView);
    }

    public abstract void setData(M model, int position);


    /**
     * Casts to whatever type the caller expects, and returns null when the id is absent.
     */
    protected <T extends View> T getView(int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

}
