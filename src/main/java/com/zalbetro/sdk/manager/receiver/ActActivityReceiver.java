/*
 * Turns broadcasts into actions on a shared ChannelManager, choosing the action by the intent's
 * "type" extra. An "androidToJfPay" broadcast has its order, goods, price, role and server extras
 * copied into a ChannelPayBean, which is passed to channelPay. An "openGamePayPage" broadcast asks
 * the manager's callback to open the recharge page. Any other type is only logged.
 */
package com.zalbetro.sdk.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalbetro.sdk.base.bean.ChannelPayBean;
import com.zalbetro.sdk.manager.ChannelManager;

public class ActActivityReceiver extends BroadcastReceiver {
    private static final String TAG = "ZALBETRO_MANAGER";
    /**
     * Supplied at construction; every handled broadcast acts on this one manager.
     */
    private final ChannelManager mManager;

    public ActActivityReceiver(ChannelManager manager) {
        mManager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        Log.d(TAG, String.format("onReceive type = %s", type));
        switch (type) {
            case "androidToJfPay":
                String orderId = intent.getStringExtra("orderId");
                String goodDes = intent.getStringExtra("goodDes");
                String goodName = intent.getStringExtra("goodName");
                String price = intent.getStringExtra("price");
                String roleId = intent.getStringExtra("roleId");
                String roleName = intent.getStringExtra("roleName");
                String serverId = intent.getStringExtra("serverId");
                String serverName = intent.getStringExtra("serverName");
                // Each extra is copied as-is: price goes into money, and serverId and serverName
                // go into the service fields. A missing extra arrives here as null and is passed
                // on unchanged.
                ChannelPayBean payInfo = new ChannelPayBean();
                payInfo.setCpOrderId(orderId);
                payInfo.setGoodDesc(goodDes);
                payInfo.setGoodName(goodName);
                payInfo.setMoney(price);
                payInfo.setRoleId(roleId);
                payInfo.setRoleName(roleName);
                payInfo.setServiceId(serverId);
                payInfo.setServiceName(serverName);
                mManager.channelPay(payInfo);
                break;
            case "openGamePayPage":
                mManager.getCallback().openRechargePage();
                break;
            // Unknown types do nothing beyond the log line above.
            default:
                break;
        }


    }
}
