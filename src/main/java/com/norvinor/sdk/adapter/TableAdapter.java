package com.norvinor.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.ValueNameDomain;

import java.util.List;

/**
 * VIP 返利表格：每行 VIP 等级 / 充值金额，行加到 TableLayout
 */
public class TableAdapter extends BaseAdapter {
    private Context mContext;
    private List<ValueNameDomain> list;

    public TableAdapter(Context context, List<ValueNameDomain> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_table_item"), parent, false);
        }
        ValueNameDomain item = list.get(position);
        ((TextView) convertView.findViewById(ResUtil.getViewId(mContext, "tv_vipLevel"))).setText(item.getName());
        ((TextView) convertView.findViewById(ResUtil.getViewId(mContext, "tv_vipPrice"))).setText(item.getValue());
        return convertView;
    }
}
