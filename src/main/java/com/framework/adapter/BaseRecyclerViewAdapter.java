/*
 * Base RecyclerView adapter that holds a list of items and binds each row by looking up its item
 * and handing it to the subclass's three-argument onBindViewHolder. setData replaces the list and
 * refreshes every row through notifyDataSetChanged. ViewHolder caches child views by id and
 * arbitrary objects by integer key, so subclasses can look them up cheaply on each bind.
 */
package com.framework.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 为RecyclerView提供适配器接口基类
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder> implements ListAdapter<T> {
    //数据源
    protected List<T> datas;

    //事件源
    protected OnItemClickListener onItemClickListener;

    //设置数据
    @Override
    public void setData(List<T> datas) {
        // The list is kept by reference, so later changes made to it show up only after updates()
        // is called.
        this.datas = datas;
        updates();
    }
    //获得数据
    public List<T> getDatas() {
        return datas;
    }

    //更新元素
    @Override
    public void updates() {
        notifyDataSetChanged();
    }

    //多布局
    public int getViewTypeCount(){
        return  1;
    }

    //获取指定位置元素
    public T getItem(int position) {
        // Returns null for a position at or past the end, or when no data is set, so subclass bind
        // code must accept a null item.
        if (datas != null && datas.size() > position)
            return datas.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        if (datas != null && datas.size() > 0)
            return datas.size();
        return 0;
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setPosition(position);
        onBindViewHolder(holder, getItem(position), position);
        // The listener is attached at bind time, so setting it later affects only rows bound
        // afterwards; a click reports the position captured when the row was bound.
        if (onItemClickListener != null) holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(holder, position);
            }
        });
    }

    public abstract void onBindViewHolder(ViewHolder holder, T t, int position);

    @Override
    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener event) {
        this.onItemClickListener = event;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Stays -1 until the holder is first bound.
         */
        public int position = -1;
        private SparseArray<View> viewCache = new SparseArray<View>();
        private SparseArray<Object> otherCache = new SparseArray<Object>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @SuppressWarnings("unchecked")
        public <P> P getView(@IdRes int resId) {
            // findViewById runs once per id per holder and later calls reuse the cached view; the
            // cast to P is unchecked, so a wrong type fails where the caller uses the result.
            View v = viewCache.get(resId);
            if (v == null) {
                v = itemView.findViewById(resId);
                viewCache.put(resId, v);
            }
            return (P) v;
        }

        @SuppressWarnings("unchecked")
        public <R> R getObj(int key) {
            return (R) otherCache.get(key);
        }

        public void putObj(int key, Object obj) {
            otherCache.put(key, obj);
        }
    }
}
