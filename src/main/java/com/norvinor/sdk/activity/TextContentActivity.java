package com.norvinor.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norvinor.sdk.init.ResUtil;

/**
 * 文字页面：extra_texttype 1 = 家长监护，2 = 用户协议
 */
public class TextContentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "aiwu_sdk_user_text_content"));
        findViewById(ResUtil.getViewId(this, "btn_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(ResUtil.getViewId(this, "textTitle"));
        TextView content = (TextView) findViewById(ResUtil.getViewId(this, "textContent"));
        if (getIntent().getIntExtra("extra_texttype", 2) == 1) {
            title.setText("家长监护");
            content.setText("为保护未成年人身心健康，家长可通过客服申请对未成年人账号进行监护：查询游戏时长与充值记录，限制游戏时间与消费金额。"
                    + "未成年人每周五、周六、周日及法定节假日20时至21时可登录游戏，充值受金额限制。");
        } else {
            title.setText("用户协议");
            content.setText("使用本平台服务前请仔细阅读本协议。注册、登录即表示您同意：按实名制要求如实提供身份信息，妥善保管账号与密码，"
                    + "不利用本服务从事违法活动；平台依法保护您的个人信息，未经允许不向第三方提供。");
        }
    }
}
