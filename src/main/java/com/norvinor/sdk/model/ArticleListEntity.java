package com.norvinor.sdk.model;

import java.util.ArrayList;
import java.util.List;

/** 已加载的文章分页 */
public class ArticleListEntity {
    private List<ArticleEntity> articleList;
    private boolean end;
    private int mPageIndex;

    public List<ArticleEntity> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<ArticleEntity> articleList) {
        this.articleList = articleList;
    }

    /** 追加下一页 */
    public void addArticleList(List<ArticleEntity> more) {
        if (articleList == null) {
            articleList = new ArrayList<>();
        }
        articleList.addAll(more);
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
