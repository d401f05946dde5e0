package com.norvinor.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** The notice pages loaded so far. */
public class NoticeListEntity {
    private List<NoticeEntity> noticeList;
    private boolean end;
    private int mPageIndex;

    public List<NoticeEntity> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeEntity> noticeList) {
        this.noticeList = noticeList;
    }

    /** Appends the next page. */
    public void addNoticeList(List<NoticeEntity> more) {
        if (noticeList == null) {
            noticeList = new ArrayList<>();
        }
        noticeList.addAll(more);
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public int getmPageIndex() {
        return mPageIndex;
    }

    public void setmPageIndex(int mPageIndex) {
        this.mPageIndex = mPageIndex;
    }
}
