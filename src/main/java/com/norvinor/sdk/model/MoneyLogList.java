package com.norvinor.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** 已加载的消费记录分页；mTotalSize为服务器返回的RowCount */
public class MoneyLogList {
    private List<MoneyLogEntity> moneyList;
    private int mPageIndex;
    private int mTotalSize;

    public List<MoneyLogEntity> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<MoneyLogEntity> moneyList) {
        this.moneyList = moneyList;
    }

    /** 追加下一页 */
    public void addMoneyList(List<MoneyLogEntity> more) {
        if (moneyList == null) {
            moneyList = new ArrayList<>();
        }
        moneyList.addAll(more);
    }

    public int getmPageIndex() {
        return mPageIndex;
    }

    public void setmPageIndex(int mPageIndex) {
        this.mPageIndex = mPageIndex;
    }

    public int getmTotalSize() {
        return mTotalSize;
    }

    public void setmTotalSize(int mTotalSize) {
        this.mTotalSize = mTotalSize;
    }
}
