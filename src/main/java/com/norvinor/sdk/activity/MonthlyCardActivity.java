package com.norvinor.sdk.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvinor.sdk.init.ResUtil;

/**
 * 月卡（省钱卡）购买页：三档月卡任选其一，用支付宝或微信经 AliPayPresenter 购买。
 * 没有请求下发月卡档位，档位写在 CARDS 中：{商品Id ExId, 天数, 价格(分), 原价(分)}，须与支付服务器一致。
 */
public class MonthlyCardActivity extends Activity {
    private static final int[][] CARDS = {{1, 30, 600, 1000}, {2, 90, 1500, 3000}, {3, 365, 5000, 12000}};
    private static final String[] TAGS = {"", "推荐", "超值"};
    private int selected = 1;
    private View[] parents = new View[CARDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "aiwu_sdk_monthly_card"));
        OrderCheckActivity.initPayViews(this);
        for (int i = 0; i < CARDS.length; i++) {
            final int index = i;
            text("tv_money_" + (i + 1), "￥" + CARDS[i][2] / 100);
            text("tv_time_" + (i + 1), CARDS[i][1] + "天");
            text("tv_tag_" + (i + 1), TAGS[i]).setVisibility(TAGS[i].length() > 0 ? View.VISIBLE : View.GONE);
            parents[i] = findViewById(ResUtil.getViewId(this, "rl_parent_" + (i + 1)));
            parents[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        TextView originalPrice = (TextView) findViewById(ResUtil.getViewId(this, "tv_original_price"));
        originalPrice.getPaint().setFlags(originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        select(selected);
        findViewById(ResUtil.getViewId(this, "btn_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCheckActivity.pay(MonthlyCardActivity.this, CARDS[selected][0], CARDS[selected][2]);
            }
        });
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < parents.length; i++) {
            parents[i].setSelected(i == index);
        }
        text("tv_original_price", "原价￥" + CARDS[index][3] / 100);
    }

    private TextView text(String id, String value) {
        TextView view = (TextView) findViewById(ResUtil.getViewId(this, id));
        view.setText(value);
        return view;
    }
}
