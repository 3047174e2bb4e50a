/*
 * Application subclass that stores itself in a static field so other code can reach it through
 * getApp(). On startup it creates a single DBHelper, makes sure the image directory exists, and
 * restores the last login id and type id from private preferences into static fields that
 * activities read.
 */
package com.bradaria.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.bradaria.app.db.DBHelper;
import com.bradaria.app.util.Utils;

import java.io.File;

public class App extends Application {

    public static byte SERVER_INDEX = 0x00;

    public static boolean DEBUG = false;

    private static App sApp;

    public static App getApp() {
        return sApp;
    }

    public static String id;
    public static String logo;
    public static String name;
    public static String typeId;

    private DBHelper dBHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before DBHelper is built and before the other startup steps, so getApp() is
        // already non-null while they run.
        sApp = this;
        dBHelper = new DBHelper(sApp);
        checkDirExist();
        getLastLoginUser();
    }

    public DBHelper getdBHelper() {
        return dBHelper;
    }

    /**
     * 判断app需要的文件或目录是否存在
     */
    private void checkDirExist() {
        File dir;

        dir = new File(Utils.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * 获取上次登陆的id 和 type_id
     */
    private void getLastLoginUser(){
        SharedPreferences sp = getSharedPreferences("bradaria", MODE_PRIVATE);
        String id = sp.getString("id", "");
        String typeId = sp.getString("typeId", "");
        // An empty or missing preference leaves the static field unchanged (null on a fresh
        // start), not set to "".
        if (id != null && id.length() > 0) {
            App.id = id;
        }
        if (typeId != null && typeId.length() > 0) {
            App.typeId = typeId;
        }
    }
}
