package com.norvinor.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** 已加载的公告分页 */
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

    /** 追加下一页 */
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
