/*
 * Callback for an item long click that receives the item's position and its model.
 */
package com.calvedor.tool.widget.recyclerview;

public interface InterfaceOnItemLongClickListener<T> {

    void onItemLongClick(int position, T t);
}
