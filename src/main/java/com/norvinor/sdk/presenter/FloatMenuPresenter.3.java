package com.norvinor.sdk.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.norvinor.sdk.HtmlUtil;
import com.norvinor.sdk.ScreenUtil;
import com.norvinor.sdk.adapter.AiwuSdkArticleAdapter;
import com.norvinor.sdk.adapter.AiwuSdkMoneyRecordAdapter;
import com.norvinor.sdk.dialog.GravityDialogHelper;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpBitmapLister;
import com.norvinor.sdk.httplister.UserCenterLister;
import com.norvinor.sdk.model.ArticleEntity;
import com.norvinor.sdk.model.ArticleListEntity;
import com.norvinor.sdk.model.MoneyLogList;
import com.norvinor.sdk.model.UserInfoEntity;
import com.norvinor.sdk.init.ResUtil;
import com.norvinor.sdk.view.ColorRelativeLayout;

public class FloatMenuPresenter implements WeakHandler.HandlerCallback {

    private int screenValue = 6;
    private GravityDialogHelper popupLayout;
    private Activity mContext;
    private ListView aixinListView;
    private LinearLayout tvEmpty;
    private AiwuSdkMoneyRecordAdapter aiwuRecrdAdapter;
    private SplashPresenter splashPresenter;
    private TextView moneyInfo;
    private EditText otherEditText;
    private ListView mArticleListView;
    private LinearLayout articleEmpty;
    private ArticleListEntity articleListEntity = new ArticleListEntity();
    private int globalmoney = 6;
    private double Proportion = 100;
    private int blueNormalColor = 0;

    TextView isReal;
    ColorRelativeLayout isRealArea;
    RelativeLayout mobileBindArea;
    ImageView mobileIcon;
    ImageView mobileicon;
    TextView userAccount;
    private UserInfoEntity userInfoEntity;
    TextView userNickName;
    TextView user_mobile;

    private MoneyLogList moneyLogList = new MoneyLogList();

    private AiwuSdkArticleAdapter aiwuSdkArticleAdapter;

    private UserCenterLister userCenterLister = new UserCenterLister() {

        @Override
        public void RefreshBindMobile(final String mobile) {
            if (user_mobile != null) {
                if (!NormalUtil.isEmpty(mobile)) {
                    user_mobile.setText(mobile);
                    user_mobile.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UserCenterPresenter.getInstance(mContext)
                                    .showUnBindingMobileDialog(mContext, mobile, FloatMenuPresenter.this.userCenterLister);
                        }
                    });
                } else {
                    user_mobile.setText("未绑定手机");
                    user_mobile.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            UserCenterPresenter.getInstance(mContext)
                                    .showBindMobileDialog(mContext, FloatMenuPresenter.this.userCenterLister);
                        }
                    });
                }
            }
        }

        @Override
        public void RefreshNickName(String nickName) {
            if (userNickName != null) {
                userNickName.setText(nickName);
                userInfoEntity.setNickName(nickName);
            }
        }

        @Override
        public void RefreshRealName() {
            if (isReal != null && isRealArea != null) {
                ShareManager.setNoticeIsRealName(mContext, true);
                isReal.setText("已实名");
                isRealArea.setOnClickListener(null);
                isRealArea.setColor(Color.parseColor("#006cff"));
            }
        }

        @Override
        public void RefreshUserAccount(String account) {
            if (userAccount != null) {
                userAccount.setText(account);
                ShareManager.setNeedRemeber(mContext, false);
                ShareManager.setUserName(mContext, account);
                userInfoEntity.setAccount(account);
            }
        }
    };

    private UserCenterLister bindLisenter = new UserCenterLister() {

        @Override
        public void RefreshBindMobile(final String mobile) {
            if (NormalUtil.isEmpty(mobile)) {
                mobileicon.clearColorFilter();
                mobileIcon.clearColorFilter();
                mobileBindArea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserCenterPresenter.getInstance(mContext)
                                .showBindMobileDialog(mContext, userCenterLister);
                    }
                });
            } else {
                mobileicon.setColorFilter(Color.parseColor("#FF4040"));
                mobileIcon.setColorFilter(Color.parseColor("#FF4040"));
                mobileBindArea.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserCenterPresenter.getInstance(mContext)
                                .showUnBindingMobileDialog(mContext, mobile, userCenterLister);
                    }
                });
            }
        }
    };

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            resetWebViewHeight(view, 100L);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // Non-web schemes are handed to other apps
                if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("ftp://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } catch (Exception e) {
            }
            return true;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            resetTextSelect();
            TextView textView = (TextView) v;
            textView.setSelected(true);
            int money = Integer.parseInt(v.getTag().toString());
            globalmoney = money;
            moneyInfo.setText(Html.fromHtml("应付金额:<font color=\"#1872e6\">￥</font><font color=\"#1872e6\"><big>"
                    + globalmoney + "</big></font>元"));
            textView.setTextColor(blueNormalColor);
            otherEditText.setText("");
        }
    };

    private TextWatcher editclick = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                String text = editable.toString();
                if (text.length() == 1) {
                    resetTextSelect();
                }
                globalmoney = Integer.parseInt(text);
                // Keep the custom amount between 1 and 30000
                if (globalmoney > 30000) {
                    NormalUtil.showToast(mContext, "充值金额过大，请土豪慢慢来");
                    globalmoney = 30000;
                    otherEditText.setText("30000");
                }
                if (globalmoney < 1) {
                    NormalUtil.showToast(mContext, "至少充值1元");
                    globalmoney = 1;
                    otherEditText.setText("1");
                }
                moneyInfo.setText(Html.fromHtml("应付金额:<font color=\"#1872e6\">￥</font><font color=\"#1872e6\"><big>"
                        + globalmoney + "</big></font>元(<font color=\"#1872e6\"><big>"
                        + (int) (globalmoney * Proportion)
                        + "</big></font>爱心)"));
            } catch (Exception e) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (before == 1 && start == 0 && count == 0 && globalmoney > 0) {
                globalmoney = 0;
                moneyInfo.setText("应付金额:");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };

    private void InitAiXinRecord() {
        if (popupLayout != null)
            popupLayout.dismiss();

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View aiwuDialog = layoutInflater
                .inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_money_record"), null);

        RelativeLayout closebutton = (RelativeLayout) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "btn_back"));

        aixinListView = (ListView) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "moneyLogList"));

        tvEmpty = (LinearLayout) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "tv_empty"));

        aiwuRecrdAdapter = new AiwuSdkMoneyRecordAdapter(mContext, 1);

        aixinListView.setAdapter(aiwuRecrdAdapter);


        final GravityDialogHelper aixinDialog = GravityDialogHelper
                .create(mContext, aiwuDialog);

        aixinDialog.setDismissListener(new GravityDialogHelper.DismissListener() {

            @Override
            public void onDismiss() {
                if (moneyLogList != null && moneyLogList.getMoneyList() != null)
                    moneyLogList.getMoneyList().clear();
                aiwuRecrdAdapter = null;
                if (popupLayout != null)
                    popupLayout.show();
            }
        });
        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aixinDialog.dismiss();
            }
        });

        AbsListView.OnScrollListener onS = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item reaches the bottom
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastItemView = aixinListView.getChildAt(aixinListView.getChildCount() - 1);
                    if (lastItemView != null && lastItemView.getBottom() == aixinListView.getHeight()) {
                        if ((moneyLogList.getmPageIndex() + 1) <= moneyLogList.getmTotalSize())
                            requestMoneyRecord(moneyLogList.getmPageIndex() + 1);
                    }
                }
            }
        };
        aixinListView.setOnScrollListener(onS);

        aixinDialog.setUseDefaultBackground(false);
        aixinDialog.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue / 10), false);
        aixinDialog.show();
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(aiwuDialog);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);
        requestAixinRecord(1);
    }

    /**
     * 初始资讯
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void InitArticle() {
        if (popupLayout != null)
            popupLayout.dismiss();

        LayoutInflater layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View aiwuDialog = layoutInflater.inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_article_list"), null);

        RelativeLayout closebutton = (RelativeLayout) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "btn_back"));

        mArticleListView = (ListView) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "gift_list"));

        articleEmpty = (LinearLayout) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "tv_empty"));

        TextView title = (TextView) aiwuDialog.findViewById(ResUtil.getViewId(mContext, "title"));
        title.setText("游戏资讯");

        aiwuSdkArticleAdapter = new AiwuSdkArticleAdapter(mContext);

        mArticleListView.setAdapter(aiwuSdkArticleAdapter);

        mArticleListView.setDividerHeight(0);

        final GravityDialogHelper aixinDialog = GravityDialogHelper
                .create(mContext, aiwuDialog);

        closebutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aixinDialog.dismiss();
                popupLayout.show();
            }
        });


        View aiwuDialog2 = layoutInflater
                .inflate(ResUtil.getLayoutId(mContext, "aiwu_sdk_article_detail"), null);

        RelativeLayout closebutton2 = (RelativeLayout) aiwuDialog2.findViewById(ResUtil.getViewId(mContext, "btn_back"));

        final TextView tv_title = (TextView) aiwuDialog2.findViewById(ResUtil.getViewId(mContext, "tv_title"));

        final TextView tv_nickname = (TextView) aiwuDialog2.findViewById(ResUtil.getViewId(mContext, "tv_nickname"));

        final ImageView iv_avatar = (ImageView) aiwuDialog2.findViewById(ResUtil.getViewId(mContext, "iv_avatar"));

        final TextView tv_time = (TextView) aiwuDialog2.findViewById(ResUtil.getViewId(mContext, "tv_time"));

        final TextView tv_clicks = (TextView) aiwuDialog2.findViewById(ResUtil.getViewId(mContext, "tv_clicks"));

        final WebView wv = (WebView) aiwuDialog2.findViewById(ResUtil.getViewId(mContext, "wv"));
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv.getSettings().setAllowFileAccess(true); // 设置允许访问文件数据
        wv.getSettings().setDefaultFontSize(14);
        wv.getSettings().setBlockNetworkImage(false);
        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setDefaultTextEncodingName("utf-8");
        wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv.getSettings().setLoadWithOverviewMode(true);

        wv.getSettings().setBuiltInZoomControls(false); // 设置内置的缩放控件
        wv.getSettings().setSupportZoom(false); // 不支持缩放
        wv.getSettings().setDisplayZoomControls(false);
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wv.setWebViewClient(mWebViewClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        final GravityDialogHelper aixinDialog2 = GravityDialogHelper
                .create(mContext, aiwuDialog2);


        mArticleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (articleListEntity != null && articleListEntity.getArticleList() != null &&
                        articleListEntity.getArticleList().size() > 0) {
                    ArticleEntity article = articleListEntity.getArticleList().get(position);
                    if (!article.getAvatar().isEmpty()) {
                        HttpClient.getInstance().loadBitmap(article.getAvatar(), new HttpBitmapLister() {
                            @Override
                            public void Error(Exception e) {
                                iv_avatar.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_sdk_ic_avatar_empty"));
                            }

                            @Override
                            public void Success(Bitmap bitmap) {
                                iv_avatar.setImageBitmap(bitmap);
                            }
                        });
                    } else {
                        iv_avatar.setImageResource(ResUtil.getDrawableId(mContext, "aiwu_sdk_ic_avatar_empty"));
                    }
                    aixinDialog.dismiss();
                    aixinDialog2.setUseDefaultBackground(false);
                    aixinDialog2.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue / 10), false);
                    aixinDialog2.show();
                    tv_title.setText(article.getTitle());
                    tv_nickname.setText(article.getNickname());
                    tv_time.setText(article.getPostDate());
                    tv_clicks.setText(article.getClicksStr() + "次阅读量");
                    String content = HtmlUtil.buildHtml(article.getContent());
                    //设置文本
                    wv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                }
            }
        });

        aixinDialog2.setDismissListener(new GravityDialogHelper.DismissListener() {

            @Override
            public void onDismiss() {
                aixinDialog.show();
            }
        });

        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item is fully visible
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastItemView = mArticleListView.getChildAt(mArticleListView.getChildCount() - 1);
                    if (lastItemView != null && lastItemView.getBottom() <= mArticleListView.getHeight()) {
                        if (!articleListEntity.isEnd())
                            requestArticleList(articleListEntity.getmPageIndex() + 1);
                    }
                }
            }

        };
        mArticleListView.setOnScrollListener(onScrollListener);

        closebutton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                aixinDialog2.dismiss();
            }
        });


        aixinDialog.setUseDefaultBackground(false);
        aixinDialog.setWidth((ScreenUtil.getScreenWidth(mContext) * screenValue / 10), false);
        aixinDialog.show();
        splashPresenter = new SplashPresenter(mContext);
        splashPresenter.initSplash(aiwuDialog);
        splashPresenter.setLoadColor(Color.WHITE);
        splashPresenter.hiddenLoading(false);
        requestArticleList(1);
    }

}
