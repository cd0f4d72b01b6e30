/*
 * Keeps its own list of rows. Every change goes through setDatas, addDatas or clear, and each of
 * them calls notifyDataSetChanged so the list view redraws.
 */
package com.obrodor.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over its own copy of the rows; subclasses only build the row views.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * A private list, so later changes to the caller's list do not reach the adapter until it is
     * passed in again.
     */
    private final List<T> mDatas = new ArrayList<T>();

    public CommonBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        addDatas(datas, mDatas.size());
    }

    /**
     * index must lie in 0..getCount(), or addAll throws IndexOutOfBoundsException. A null list
     * adds nothing, but observers are still notified.
     */
    public void addDatas(List<T> datas, int index) {
        if (datas != null) {
            mDatas.addAll(index, datas);
        }
        notifyDataSetChanged();
    }

    public void clear() {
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
        // The position doubles as the id, so rows inserted above a row change its id.
        return position;
    }
}
