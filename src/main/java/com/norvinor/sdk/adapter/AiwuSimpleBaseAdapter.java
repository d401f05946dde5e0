/*
 * Generic base adapter that holds a list of items and leaves row layout and binding to subclasses
 * through getItemResource and getItemView. getView inflates a row when none is recycled and passes
 * it, with a ViewHolder, to getItemView. The ViewHolder caches child views by id in a SparseArray
 * and offers chained setters for text and images. addAll, remove and replaceAll change the held
 * list and then call notifyDataSetChanged.
 */
package com.norvinor.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: adapter抽象类
 * Functions: 继承该类可以简化BaseAdapter的使用，提供ViewHolder实现内容
 */
public abstract class AiwuSimpleBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;

    /**
     * 获取ItemView内容
     * @param position 当前下标
     * @param itemView 当前视图
     * @param holder ViewHolder引用
     *               不会为null
     */
    public abstract View getItemView(int position, View itemView, ViewHolder holder);

    /**
     * 获取item资源
     * @return 返回item布局资源
     */
    public abstract int getItemResource();

    public AiwuSimpleBaseAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list becomes an empty ArrayList, so data is never null after construction. A
        // non-null list is kept by reference, so the adapter's edits also change the caller's
        // list.
        this.data = (null == data) ? new ArrayList<T>() : data;
    }

    /**
     * 给data添加项
     * @param data 添加的data
     * 注意data要是泛型类
     */
    public void addAll(List<T> data) {
        // The argument must be non-null; its items are appended after the current ones.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions at or above the size return null; for example, with 3 items, position 3 gives
        // null. Negative positions still reach data.get.
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view; the adapter view attaches it later.
            convertView = inflater.inflate(getItemResource(), parent, false);
        }

        // A holder is reused only if the item view already carries one as its tag; otherwise a new
        // one is built around the view and passed on.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        return getItemView(position, convertView, null == holder ? (holder = new ViewHolder(convertView)) : holder);
    }

    /**
     * 移除单条记录
     */
    public void remove(T entity) {
        // Removes the first item equal to entity, if any, and redraws either way. For a list of
        // Integer, remove(5) picks the int overload below and removes by index instead.
        data.remove(entity);
        notifyDataSetChanged();
    }

    /**
     * 移除单条记录
     */
    public void remove(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 替换所有记录
     * @param data 待替换的数据
     * 将当前data清空，然后添加data
     */
    public void replaceAll(List<T> data) {
        // If the adapter's own list is passed in, skipping the copy would let clear empty the
        // argument too, leaving nothing to add back.
        List<T> items = new ArrayList<T>(data);// 先复制，传入的可能就是当前data
        this.data.clear();
        this.data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * ViewHolder类
     * 此类只是提供了一种简化findViewById()内容存储
     * 可以在adapter中使用该类 存储一堆Ui引用
     * 提供了一些关于Ui的操作
     */

    public class ViewHolder {
        // 采用SparseArray来存储视图
        private SparseArray<View> views = new SparseArray<>();

        private View convertView;// 当前itemView的引用

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int resId) {
            View view = views.get(resId);
            // A view missing from the cache is looked up once with findViewById and stored. An id
            // that finds nothing is stored as null and looked up again next time.
            if (null == view) {
                view = convertView.findViewById(resId);
                views.put(resId, view);
            }

            // The cast is unchecked, so asking for the wrong view type fails with
            // ClassCastException at the caller's assignment.
            return (V) view;
        }

        public ViewHolder setText(int resId, String text) {
            TextView textview = getView(resId);
            textview.setText(text);
            return this;
        }

        public ViewHolder setImageResource(int resId, int drawResId) {
            ImageView imageview = getView(resId);
            imageview.setImageResource(drawResId);
            return this;
        }

        public ViewHolder setImageBitmap(int resId, Bitmap bitmap) {
            ImageView imageview = getView(resId);
            imageview.setImageBitmap(bitmap);
            return this;
        }
    }

}
