/*
 * Keeps a pool of server base addresses fetched from a fixed endpoint and hands them out in random
 * order without repeats. requestServerAddress posts the game id and device serial, reads a version
 * and a server list from the JSON reply, and appends new addresses to the pool. It also resets the
 * record of handed-out indexes. getServerAddress and getHomeCurrentAddress draw through
 * getServerHomeAddress, cache the result in currentAddress, and ask for a refresh when the pool is
 * empty or used up. The refresh is asynchronous, so the call that triggers it still returns an
 * empty string.
 */
package com.norvinor.sdk.presenter;

import android.text.TextUtils;

import android.os.Message;

import com.norvinor.sdk.admin.AiwuSDK;
import com.norvinor.sdk.handler.WeakHandler;
import com.norvinor.sdk.http.HttpClient;
import com.norvinor.sdk.httplister.HttpResultLister;
import com.norvinor.sdk.model.Constant;
import com.norvinor.sdk.model.ServerAddressEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerAddressPresenter implements WeakHandler.HandlerCallback {
    private static ServerAddressPresenter _instance;
    /**
     * Only grows: addresses are appended without duplicates and never removed.
     */
    private List<String> serverAddressList = new ArrayList<>();
    /**
     * Indexes into serverAddressList already handed out since the last requestServerAddress.
     */
    private List<Integer> randomIndex = new ArrayList<>();
    private String versionName;
    private String currentAddress = "";

    public static ServerAddressPresenter getInstance() {
        if (_instance == null) {
            _instance = new ServerAddressPresenter();
        }
        return _instance;
    }

    public String getHomeCurrentAddress() {
        // Once set, currentAddress is returned unchanged. Only an empty value draws a new address,
        // and an exhausted pool then triggers a refresh.
        if (TextUtils.isEmpty(currentAddress)) {
            currentAddress = getServerHomeAddress();
            if (TextUtils.isEmpty(currentAddress)) {
                getInstance().requestServerAddress(false);
            }
        }
        return currentAddress;
    }



    public String getServerAddress(String url) {
        String address = "";
        if (serverAddressList.size() == 0) {
            getInstance().requestServerAddress(false);
            return address;
        }
        String serverAddress = getServerHomeAddress();
        if (serverAddress.isEmpty()) {
            getInstance().requestServerAddress(false);
            return address;
        }
        currentAddress = serverAddress;
        // Keeps the part of url after "com/" plus the version plus "/", and appends it to the
        // drawn base. For example, with version v2, a url ending in com/v2/Get.aspx yields the
        // base followed by Get.aspx. Each call uses up one more pool address.
        String splitAddress = url.split("com/" + versionName + "/")[1];
        address = serverAddress + splitAddress;
        return address;
    }

    public String getServerHomeAddress() {
        String address = "";
        Random random = new Random();
        // Retries random indexes until one is found unused. When every index is used, including
        // the empty-pool case, the loop is skipped and an empty string is returned. With 3
        // addresses and indexes 0 and 2 used, only index 1 can come back.
        while (randomIndex.size() != serverAddressList.size()) {
            int i = random.nextInt(serverAddressList.size());
            if (!randomIndex.contains(i)) {
                randomIndex.add(i);
                return serverAddressList.get(i);
            }
        }
        return address;
    }

    public String getVersionName() {
        return versionName;
    }

    public void requestServerAddress(boolean isNeedInit) {
        // Clearing the used indexes makes every pooled address available again, before the reply
        // has even arrived.
        randomIndex = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("Act", "getServerAddress");
        params.put("GameId", "" + NormalUtil.getAppInfo(AiwuSDK.getApplicationContext()).metaData.getInt("aiwu.GameId"));
        params.put("Serial", NormalUtil.getUniquePsuedo());
        HttpClient.getInstance().post(Constant.REQUEST_SERVER_ADDRESS_URL, params, new HttpResultLister() {
            @Override
            public void Success(int code, String postResult) {
                if (code == 200) {
                    try {
                        JSONObject obj1 = new JSONObject(postResult);
                        // Version is read before Servers, so each server entry gets the new
                        // version appended as its path.
                        if (obj1.has("Version")) {
                            versionName = obj1.getString("Version");
                        }
                        if (obj1.has("Servers")) {
                            String Server = obj1.getString("Servers");
                            if (!NormalUtil.isEmpty(Server)) {
                                JSONArray arr = new JSONArray(Server);
                                List<ServerAddressEntity> addressEntityList = new ArrayList<>();
                                if (arr.length() > 0) {
                                    for (int i = 0; i < arr.length(); i++) {
                                        JSONObject obj2 = (JSONObject) arr.get(i);
                                        if (obj2.has("Server")) {
                                            ServerAddressEntity addressEntity = new ServerAddressEntity();
                                            addressEntity.setServer(obj2.getString("Server") + "/" + versionName + "/");
                                            addressEntityList.add(addressEntity);
                                        }
                                    }
                                }
                                for (int i = 0; i < addressEntityList.size(); i++) {
                                    String address = addressEntityList.get(i).getServer();
                                    // An address already contained in Constant.HomeUrl or already
                                    // pooled is skipped.
                                    if (!Constant.HomeUrl.contains(address) && !serverAddressList.contains(address)) {
                                        serverAddressList.add(address);
                                    }
                                }
                            }
                        }
                        // With isNeedInit set, the notice request follows a parsed reply, a parse
                        // failure or a transport error, but a non-200 code skips it.
                        if (isNeedInit) {
                            LoginPresenter.getInstance().requestNoticeInfo();
                        }
                    } catch (Exception e) {
                        if (isNeedInit) {
                            LoginPresenter.getInstance().requestNoticeInfo();
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void Error(Exception e) {
                if (isNeedInit) {
                    LoginPresenter.getInstance().requestNoticeInfo();
                }
            }
        });
    }


    @Override
    public void handleMessage(Message msg) {

    }
}
