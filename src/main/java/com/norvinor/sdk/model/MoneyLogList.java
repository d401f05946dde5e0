package com.norvinor.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** The money record pages loaded so far; mTotalSize is the server's RowCount. */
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

    /** Appends the next page. */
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
