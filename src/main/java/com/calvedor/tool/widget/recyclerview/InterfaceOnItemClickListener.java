/*
 * Callback for an item click that receives the item's position and its model.
 */
package com.calvedor.tool.widget.recyclerview;

public interface InterfaceOnItemClickListener<T> {

    void onItemClick(int position, T t);
}
