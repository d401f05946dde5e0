/*
 * Renders money log entries as rows with a name, a signed amount, a time and an optional payment
 * icon; setMoneyRecord supplies the list and getView formats each entry through a cached
 * ViewHolder.
 */
package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.MoneyLogEntity;
import com.norvinor.sdk.presenter.NormalUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AiwuSdkMoneyRecordAdapter extends BaseAdapter {

    private List<MoneyLogEntity> moneyList = new ArrayList<>();
    private Activity Context;
    private LayoutInflater layoutInflater;
    private int moneyType = 0;

    @Override
    public int getCount() {
        return moneyList != null ? moneyList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return moneyList != null ? moneyList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public AiwuSdkMoneyRecordAdapter(Activity context, int moneyType) {
        this.Context = context;
        this.moneyType = moneyType;
        layoutInflater = (LayoutInflater) Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(ResUtil.getLayoutId(Context, "aiwu_sdk_money_item_record"),
                    null);

            holder.rechargeIcon = (ImageView) convertView.findViewById(ResUtil.getViewId(Context, "recharge_icon"));
            holder.recordName = (TextView) convertView.findViewById(ResUtil.getViewId(Context, "recordName"));
            holder.amount = (TextView) convertView.findViewById(ResUtil.getViewId(Context, "Amount"));
            holder.timeText = (TextView) convertView.findViewById(ResUtil.getViewId(Context, "Time"));
            holder.splitLine = convertView.findViewById(ResUtil.getViewId(Context, "splitLine"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hides the separator only on the final row; recycled views need the explicit VISIBLE
        // branch to get it back.
        if (position == moneyList.size() - 1) {
            holder.splitLine.setVisibility(View.GONE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }

        MoneyLogEntity moneyLogEntity = moneyList.get(position);

        String name = moneyLogEntity.getRecordName();

        // An empty pay type marks an entry that was not a payment: no icon, and a positive amount
        // shows in green.
        final boolean notPay;
        if (NormalUtil.isEmpty(moneyLogEntity.getPayType())) {
            notPay = true;
            holder.rechargeIcon.setVisibility(View.GONE);
        } else {
            notPay = false;
            // Only the 微信 pay type has an icon; other pay types clear the drawable but keep the
            // view visible, so a recycled row shows no stale icon.
            if (moneyLogEntity.getPayType().equals("微信")) {
                holder.rechargeIcon.setImageResource(ResUtil.getDrawableId(Context, "aiwu_sdk_wxpay"));
            } else {
                holder.rechargeIcon.setImageDrawable(null);
            }
            holder.rechargeIcon.setVisibility(View.VISIBLE);
        }

        holder.recordName.setText(name);
        // Positive amounts get a leading plus, e.g. 50 shows +50; zero and negatives print as they
        // are, so -20 stays -20, always in #333333.
        if (moneyLogEntity.getAmount() > 0) {
            holder.amount.setText("+" + moneyLogEntity.getAmount());
            if (notPay) {
                holder.amount.setTextColor(Color.parseColor("#06b040"));
            } else {
                holder.amount.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            holder.amount.setText("" + moneyLogEntity.getAmount());
            holder.amount.setTextColor(Color.parseColor("#333333"));
        }

        // Parsing and reformatting with one pattern normalises the text: parse reads only the
        // leading part that matches, so trailing seconds are dropped, and text that does not parse
        // is shown unchanged.
        SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
        try {
            Date date = sdfFormat.parse(moneyLogEntity.getTimeText());
            holder.timeText.setText(sdfFormat.format(date));
        } catch (Exception e) {
            holder.timeText.setText(moneyLogEntity.getTimeText());
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView rechargeIcon;
        TextView recordName;
        TextView amount;       //消费容量
        TextView timeText;    // 消费时间
        View splitLine;
    }


    /**
     * A null list is ignored and the current rows kept; otherwise the list is stored as given and
     * rows redrawn.
     */
    public void setMoneyRecord(List<MoneyLogEntity> moneyList) {
        if (moneyList != null) {
            this.moneyList = moneyList;
            this.notifyDataSetChanged();
        }
    }
}
