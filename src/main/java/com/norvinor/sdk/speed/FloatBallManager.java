package com.norvinor.sdk.speed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;

import com.norvinor.sdk.presenter.FloatMenuPresenter;

/**
 * SDK 的悬浮球管理：登录后 init/start，游戏换 Activity 时 attach/show；
 * 悬浮球本身由 FloatMenuPresenter 创建（init + initSinglePageFloatball）并显示（onAttachedToWindow）
 */
public class FloatBallManager {
    private static FloatBallManager _instance = null;
    private boolean inited = false;
    private boolean gift, voucher, strategy, hasNotice;
    private int speedUpType;
    private String voucherHint1, voucherHint2;

    public static FloatBallManager getInstance() {
        if (_instance == null) {
            _instance = new FloatBallManager();
        }
        return _instance;
    }

    public void init(Activity activity, boolean gift, boolean voucher, boolean strategy, int speedUpType, boolean hasNotice, String voucherHint1, String voucherHint2) {
        this.gift = gift;
        this.voucher = voucher;
        this.strategy = strategy;
        this.speedUpType = speedUpType;
        this.hasNotice = hasNotice;
        this.voucherHint1 = voucherHint1;
        this.voucherHint2 = voucherHint2;
        inited = true;
        attach(activity);
    }

    /**
     * 把悬浮球建在这个 Activity 上（登录前没有悬浮球）
     */
    public void attach(Activity activity) {
        if (!inited || activity == null) {
            return;
        }
        FloatMenuPresenter presenter = FloatMenuPresenter.getInstance();
        presenter.init(activity);
        boolean isHorizontal = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        presenter.initSinglePageFloatball(isHorizontal, gift, voucher, strategy, speedUpType, hasNotice, voucherHint1, voucherHint2);
    }

    public void start() {
        show();
    }

    public void show() {
        if (inited && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            FloatMenuPresenter.getInstance().onAttachedToWindow();
        }
    }
}
