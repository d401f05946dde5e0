package com.norvinor.sdk;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 在外部存储根目录的隐藏文件中读写、删除数据
 */
public class AutoDataStore {
    private static final String DATA_FILE_NAME = ".aiwu_auto_data.txt";

    private static volatile AutoDataStore instance;

    public static AutoDataStore getInstance() {
        if (instance == null) {
            synchronized (AutoDataStore.class) {
                if (instance == null) {
                    instance = new AutoDataStore();
                }
            }
        }
        return instance;
    }

    public static boolean dataFileExists(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dataDir = new File(path);
        File file = new File(dataDir, DATA_FILE_NAME);
        return dataDir.exists() && file.exists();
    }

    public static boolean deleteDataFile(){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dataDir = new File(path);
        File file = new File(dataDir, DATA_FILE_NAME);
        if (dataDir.exists() && file.exists()){
            return file.delete();
        }
        return true;
    }

    public static String readData(String key) {
        String res = "";
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File dataDir = new File(path);
            File file = new File(dataDir, DATA_FILE_NAME);
            if (!dataDir.exists() || !file.exists()) {
                return res;
            }

            StringBuilder sb = new StringBuilder();
            try (FileReader fr = new FileReader(file)) {
                char[] cbuff = new char[100];
                for (int len = 0; (len = fr.read(cbuff)) > 0; ) {
                    sb.append(cbuff, 0, len);
                }
            }

            res = CipherUtil.decrypt(sb.toString(), key);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static void writeData(Activity context , String data) {
        if (!ActivityUtil.isActivityAlive(context)) {
            return;
        }
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File f = new File(path, DATA_FILE_NAME);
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

}
