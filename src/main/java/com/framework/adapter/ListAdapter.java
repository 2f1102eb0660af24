package com.framework.adapter;

import java.util.List;

/**
 * Data side of a list adapter.
 */
public interface ListAdapter<T> {

    void setData(List<T> datas);

    void updates();
}
