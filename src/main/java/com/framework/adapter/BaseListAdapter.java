/*
 * Keeps its own copy of the items, which the AdapterView reads through getCount and getItem. The
 * constructor and setData copy the caller's list, so later changes to that list show only after
 * another setData call.
 */
package com.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for AdapterView (ListView/GridView) adapters; subclasses write getView. The adapter keeps
 * its own copy of the items.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<>();

    public BaseListAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        if (data != null) {
            mDatas.addAll(data);
        }
    }

    /**
     * Replaces the items with a copy of the given list, or just empties them on null, then asks
     * the view to redraw.
     */
    public void setData(List<T> data) {
        mDatas.clear();
        if (data != null) {
            mDatas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
