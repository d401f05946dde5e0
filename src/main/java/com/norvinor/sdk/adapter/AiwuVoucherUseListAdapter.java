package com.norvinor.sdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.model.VoucherEntity;

import java.util.List;

/**
 * 支付时选择代金券的列表：最低消费高于本次充值金额的券不可用（置灰、不可点），
 * isNoUse 的一项表示“不使用代金券”
 */
public class AiwuVoucherUseListAdapter extends BaseAdapter {
    private Activity mContext;
    private List<VoucherEntity> voucherList;
    private VoucherEntity selectedVoucherEntity;
    private int chargeMoney;//充值金额，单位分

    public AiwuVoucherUseListAdapter(Activity context, List<VoucherEntity> voucherList) {
        this.mContext = context;
        this.voucherList = voucherList;
    }

    public void setSelectedVoucherEntity(VoucherEntity selectedVoucherEntity) {
        this.selectedVoucherEntity = selectedVoucherEntity;
    }

    public void setChargeMoney(int chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    @Override
    public int getCount() {
        return voucherList == null ? 0 : voucherList.size();
    }

    @Override
    public Object getItem(int position) {
        return voucherList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        VoucherEntity entity = voucherList.get(position);
        return entity.isNoUse() || entity.getMinPay() <= chargeMoney;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_item_use_voucher"), parent, false);
        }
        VoucherEntity entity = voucherList.get(position);
        TextView moneyView = (TextView) convertView.findViewById(ResUtil.getViewId(mContext, "tv_voucher_money_1"));
        TextView nameView = (TextView) convertView.findViewById(ResUtil.getViewId(mContext, "tv_voucher_name_1"));
        TextView timeView = (TextView) convertView.findViewById(ResUtil.getViewId(mContext, "tv_voucher_time_1"));
        TextView hintView = (TextView) convertView.findViewById(ResUtil.getViewId(mContext, "tv_voucher_hint_1"));
        int detailVisibility = entity.isNoUse() ? View.GONE : View.VISIBLE;
        moneyView.setVisibility(detailVisibility);
        timeView.setVisibility(detailVisibility);
        hintView.setVisibility(detailVisibility);
        if (entity.isNoUse()) {
            nameView.setText("不使用代金券");
        } else {
            moneyView.setText(entity.getVoucherMoneyString());
            nameView.setText(entity.getVoucherNameString());
            timeView.setText(entity.getVoucherTimeString(true));
            hintView.setText(entity.getVoucherHintString());
        }
        boolean usable = isEnabled(position);
        convertView.setEnabled(usable);
        convertView.setAlpha(usable ? 1f : 0.5f);
        boolean selected = entity == selectedVoucherEntity || (selectedVoucherEntity == null && entity.isNoUse());
        convertView.findViewById(ResUtil.getViewId(mContext, "iv_selected")).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
