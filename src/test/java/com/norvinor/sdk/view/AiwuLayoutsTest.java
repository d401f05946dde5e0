package com.norvinor.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norvinor.sdk.init.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AiwuLayoutsTest {
    // each layout the Aiwu code inflates (less "aiwu_sdk_"), with the ids it looks up in it and the types it casts them to
    private static final String[] LAYOUTS = {
            "account_manager addChildAccount:TextView btn_back:RelativeLayout child_userList:ListView",
            "account_manager_head account_area:RelativeLayout child_title:TextView recycleAccount:RelativeLayout sellAccount:RelativeLayout",
            "account_manager_item changeAccountChild:RelativeLayout child_title:TextView left_area:RelativeLayout recycleAccount:RelativeLayout sellAccount:RelativeLayout sellAndRecycleArea:LinearLayout shadow:RelativeLayout splitLine1:View",
            "article_detail btn_back:RelativeLayout iv_avatar:ImageView tv_clicks:TextView tv_nickname:TextView tv_time:TextView tv_title:TextView wv:WebView",
            "article_list btn_back:RelativeLayout gift_list:ListView title:TextView tv_empty:LinearLayout splash_head:RelativeLayout iv_loading:ImageView",
            "bind_list QQBindArea:RelativeLayout btn_back:RelativeLayout mobileBindArea:RelativeLayout mobileicon:ImageView qqicon:ImageView weixinBindArea:RelativeLayout weixinicon:ImageView",
            "bind_mobile btn_cancel:RelativeLayout btn_check:ColorPressChangeButton dialog_title:TextView mobile_bind_area:LinearLayout mobile_vcode_area:ColorRelativeLayout noticeTip:TextView",
            "child_account_dialog child_userList:ListView log_out:TextView",
            "child_account_item child_title:TextView into_game:TextView left_area:RelativeLayout splitLine:View",
            "child_list_head addNewChild:ColorRelativeLayout addNewChildShadow:RelativeLayout",
            "delete_area hiddenImageView:ImageView",
            "dialog_content btn_cancel:RelativeLayout btn_check:ColorPressChangeButton button_area:LinearLayout dialog_title:TextView first_area:RelativeLayout first_editview:EditText noticeTip:TextView second_area:RelativeLayout third_area:RelativeLayout",
            "gift_detail btn_gift_take:ColorPressChangeButton gift_title:TextView giftvaliddate:TextView giftvaliddate1:TextView ll_recharge:View recharge_end_date:TextView recharge_money:TextView recharge_start_date:TextView tv_giftcontent:TextView tv_giftmanuals:TextView vaild_date:View",
            "gift_item bottom_content:TextView cpbar:CustomProgressBar gift_take:TextView gift_title:TextView ll_detail:LinearLayout middle_content:TextView right_content:TextView tv_gift_recharge_tag:TextView",
            "gift_list btn_back:RelativeLayout gift_list:ListView title:TextView tv_empty:LinearLayout splash_head:RelativeLayout iv_loading:ImageView",
            "install_app aiwuurl:ImageView btn_back:RelativeLayout btn_download:ColorPressChangeButton install_area:LinearLayout",
            "item_article iv_img:ImageView tv_content:TextView tv_content1:TextView tv_time:TextView tv_title:TextView tv_top:TextView",
            "item_voucher crl:ColorRelativeLayout parent_view:RelativeLayout receive_view:TextView tv_voucher_hint:TextView tv_voucher_money:TextView tv_voucher_name:TextView tv_voucher_time:TextView",
            "layout_dialog_default account_logout:RelativeLayout account_right_arrow:ImageView agreementArea:RelativeLayout aiwuAixinDetail_area:RelativeLayout aiwuMoney:TextView aiwuMoneyDetail_area:RelativeLayout articleArea:ViewGroup bindMobileArea:RelativeLayout current_account_child:TextView edit_nickname:ImageView first_area:LinearLayout installAppArea:RelativeLayout isReal:TextView isReal_area:ColorRelativeLayout mobileicon:ImageView noticeArea:RelativeLayout noticeNum:TextView noticeNumArea:RelativeLayout parentArea:RelativeLayout qqicon:ImageView refresh_money:ImageView rl_monthly_card:View second_area:LinearLayout tv_month_card_hint1:TextView tv_month_card_hint2:TextView tv_monthly_card_operation:TextView userAccount:TextView userAccountArea:RelativeLayout userCustomer:RelativeLayout userGift:LinearLayout userMoneyArea:RelativeLayout userRebate:LinearLayout userRecharge:LinearLayout userSpeedUp:LinearLayout userVoucher:LinearLayout user_account_child_manager:RelativeLayout user_icon:CustomImageView user_mobile:TextView user_nickname:TextView user_password_area:RelativeLayout weixinicon:ImageView",
            "layout_voucher_list_dialog btn_back:RelativeLayout lv_voucher:ListView",
            "loading_dialog dialog_view:LinearLayout img:ImageView loading_info:TextView",
            "money_item_record Amount:TextView Time:TextView recharge_icon:ImageView recordName:TextView splitLine:View",
            "money_recharge btn_back:RelativeLayout money1:TextView money2:TextView money3:TextView money4:TextView money5:TextView money6:TextView money7:TextView money8:TextView otherMoney:EditText recharge_btn:ColorPressChangeButton showMoneyInfo:TextView userAccountInfo:TextView",
            "money_record btn_back:RelativeLayout moneyLogList:ListView title:TextView tv_empty:LinearLayout splash_head:RelativeLayout iv_loading:ImageView",
            "notice_dialog btn_cancel:RelativeLayout btn_check:ColorPressChangeButton button_area:LinearLayout dialog_content:TextView dialog_content_area:RelativeLayout dialog_image:ImageView dialog_title:TextView im_close:ImageView leftButton:Button leftButtonArea:RelativeLayout rightButton:Button rightButtonArea:RelativeLayout splitLine1:ImageView twoButtonArea:LinearLayout",
            "notice_item detail_area:RelativeLayout im_icon:CustomImageView notice_item:LinearLayout notice_right_arrow:ImageView tv_name:TextView tv_noticeContent:TextView tv_time:TextView tv_userId:TextView",
            "recharge_dialog aiwu_sdk_line3:View aiwupay_area:RelativeLayout aixinPayTip:RelativeLayout alipay_area:RelativeLayout btn_back:RelativeLayout discountHintView:View discountMoneyTextView:TextView discountPercentTextView:TextView discountSwitchView:SwitchView ll_discount:View needShadow1:RelativeLayout needShadow2:RelativeLayout recharge_money:TextView recharge_name:TextView rl_voucher:RelativeLayout rl_voucher_parent:View tv_all_money:TextView tv_no_voucher_hint:TextView tv_voucher_hint:TextView tv_voucher_money:TextView wxpay_area:RelativeLayout splash_head:RelativeLayout iv_loading:ImageView",
            "user_auto_login autologin_Account:TextView bottom_area:RelativeLayout btn_check:ColorPressChangeButton",
            "user_find_password btn_check:ColorPressChangeButton btn_send_vcode:TextView btn_unbind:TextView button_area:LinearLayout et_check_password:EditText et_new_password:EditText et_username:EditText et_vcode:EditText loginState_area:RelativeLayout noReg_play:TextView",
            "user_login UserAgreement:TextView agreeCheck:SmoothCheckBox btn_check:ColorPressChangeButton button_area:LinearLayout et_password:EditText et_username:EditText findPassword_text:TextView gotoRegister_area:View layout_back:View noReg_play:RelativeLayout qqlogin_area:LinearLayout wxlogin_area:LinearLayout splash_head:RelativeLayout iv_loading:ImageView",
            "user_login_main UserAgreement:TextView agreeCheck:SmoothCheckBox btn_login_no_psw:View btn_login_psw:View layout_login_no_psw:LinearLayout noReg_play:RelativeLayout qqlogin_area:LinearLayout wxlogin_area:LinearLayout splash_head:RelativeLayout iv_loading:ImageView",
            "user_mobile_register UserAgreement:TextView agreeCheck:SmoothCheckBox backLogin_area:RelativeLayout btn_check:ColorPressChangeButton btn_send_vcode:TextView button_area:LinearLayout et_password:EditText et_username:EditText et_vcode:EditText loginState_area:RelativeLayout noReg_play:RelativeLayout splitLine:View",
            "user_mobile_vcode_register btn_cancel:ColorPressChangeButton btn_check:Button et_vcode:EditText img_vcode:ImageView pre_vCode_load:BorderTextView",
            "user_noregplay_register UserAgreement:TextView agreeCheck:SmoothCheckBox backLogin_text:RelativeLayout btn_beginplay:BorderTextView btn_screenshot:View et_password:EditText et_username:EditText",
            "user_register UserAgreement:TextView agreeCheck:SmoothCheckBox backLogin_area:RelativeLayout btn_check:ColorPressChangeButton button_area:LinearLayout et_password:EditText et_username:EditText loginState_area:RelativeLayout noReg_play:RelativeLayout splitLine:View",
            "vip_dialog applyFanliShadow:RelativeLayout backLogin_area:RelativeLayout gift_title:TextView ll_fanli:RelativeLayout ll_vipprice:LinearLayout tb_vipPrice:TableLayout tv_fanli:TextView vipArea:View splash_head:RelativeLayout iv_loading:ImageView",
            "voucher_list btn_back:RelativeLayout voucher_list:ListView splash_head:RelativeLayout iv_loading:ImageView",
    };

    @Test
    public void everyLayoutResolvesByNameAndHoldsTheViewsTheCodeCasts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ResUtil.initPackageName(context, "");
        assertEquals("com.zalbetro.tmld.aw", ResUtil.packageName);
        int[] attrs = ResUtil.getStyleableArray(context, "ColorRelativeLayout");
        for (int i = 0; i < attrs.length; i++) {
            assertTrue("styleable ids resolve in ascending order", attrs[i] > (i == 0 ? 0 : attrs[i - 1]));
        }
        for (String line : LAYOUTS) {
            String[] parts = line.split(" ");
            String layout = "aiwu_sdk_" + parts[0];
            int layoutId = ResUtil.getLayoutId(context, layout);
            assertTrue(layout, layoutId != 0);
            View root = LayoutInflater.from(context).inflate(layoutId, null);
            for (int i = 1; i < parts.length; i++) {
                String id = parts[i].split(":")[0];
                String where = layout + "/" + id;
                View scope = id.equals("iv_loading") ? root.findViewById(ResUtil.getViewId(context, "splash_head")) : root;
                View view = scope.findViewById(ResUtil.getViewId(context, id));
                assertNotNull(where, view);
                assertTrue(where + " is a " + view.getClass().getName(), type(parts[i].split(":")[1]).isInstance(view));
                if (id.equals("dialog_view")) {
                    assertSame(where + " is the root", root, view);
                }
            }
        }
    }

    private static Class<?> type(String name) {
        for (String pkg : new String[]{"android.widget.", "android.view.", "android.webkit.", "com.norvinor.sdk.view."}) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ignored) {
            }
        }
        throw new AssertionError(name);
    }
}
