/*
 * Told of a click on a row, with its holder and position.
 */
package com.framework.adapter;

public interface OnItemClickListener {

    void onItemClick(BaseRecyclerViewAdapter.ViewHolder holder, int position);
}
