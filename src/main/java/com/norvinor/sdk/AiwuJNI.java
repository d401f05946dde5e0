package com.norvinor.sdk;

import android.util.Base64;

import com.norvinor.sdk.admin.AiwuSDK;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AiwuJNI {
    public native String getKey(Object context, String text);

    public native String wlbHt(String text, long time);

    private AiwuJNI() {
        System.loadLibrary("SubAiwuSo");
    }

    public static AiwuJNI getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String decrypt(String text, String secretKey) {
        String result = secretKey;

        try {
            String key = getKey(AiwuSDK.getApplicationContext(), text);
            byte[] keyBytes = key.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            byte[] bytes = Base64.decode(secretKey, Base64.DEFAULT);
            byte[] output = cipher.doFinal(bytes);
            result = new String(output, Charset.forName("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static class SingletonHolder {
        private static final AiwuJNI INSTANCE = new AiwuJNI();
    }
}
