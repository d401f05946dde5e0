package com.norvinor.sdk;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdManager {
    private static final String LOCAL_FILE_NAME = ".aiwu_dev_id.txt";
    private static volatile DeviceIdManager instance;
    private UUID deviceUuid;

    public static DeviceIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DeviceIdManager(Context context) {
        init(context);
    }

    private static String readFromFile() {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dataDir = new File(path);
            File file = new File(dataDir, LOCAL_FILE_NAME);
            if (!dataDir.exists() || !file.exists()) {
                return null;
            }

            StringBuilder sb = new StringBuilder();
            try (FileReader fr = new FileReader(file)) {
                char[] cbuff = new char[100];
                for (int len = 0; (len = fr.read(cbuff)) > 0; ) {
                    sb.append(cbuff, 0, len);
                }
            }

            return UUID.fromString(CipherUtil.decrypt(sb.toString(), "YOUR_DEVICE_ID_KEY")).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void saveToFile(String data) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File f = new File(path, LOCAL_FILE_NAME);
            if (f.exists()) {
                f.delete();
            }
            OutputStreamWriter stream = new OutputStreamWriter(new FileOutputStream(f), "utf-8");
            try {
                stream.write(data);
                stream.flush();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceId() {
        return deviceUuid.toString();
    }

    public void init(Context context) {
        if (deviceUuid == null) {
            synchronized (DeviceIdManager.class) {
                if (deviceUuid == null) {
                    String textfromFile = readFromFile();
                    if (textfromFile != null) {
                        deviceUuid = UUID.fromString(textfromFile);
                    } else {
                        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        if ((null == androidId) || ("9774d56d682e549c".equals(androidId))) {
                            deviceUuid = UUID.randomUUID();
                            try {
                                saveToFile(CipherUtil.encrypt(deviceUuid.toString(), "YOUR_DEVICE_ID_KEY"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } catch (UnsupportedEncodingException e) {
                                throw new RuntimeException(e);
                            }
                            try {
                                saveToFile(CipherUtil.encrypt(deviceUuid.toString(), "YOUR_DEVICE_ID_KEY"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    public void reset() {
        deviceUuid = null;
    }
}
