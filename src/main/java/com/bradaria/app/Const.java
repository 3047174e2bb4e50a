/*
 * Shared constants: server resultCode values, page sizes, activity request codes for camera, album
 * and crop, mutable screen-size fields, and keys for a broadcast action and for module extras.
 */
package com.bradaria.app;

public class Const {
    /**
     * These values are compared against the "resultCode" field of server JSON;
     * AdvertisementActivity checks success, system error and network.
     */
    public final static int RESPONSE_CODE_SUCCESS = 0;
    public final static int RESPONSE_CODE_ERROR_PARAMS_ERROR = 0;
    public final static int RESPONSE_CODE_ERROR_SYSTEM_ERROR = -1;
    public final static int RESPONSE_CODE_ERROR_PASSWORD = 2;
    public final static int RESPONSE_CODE_ERROR_NO_DATA = -2;
    public final static int RESPONSE_CODE_ERROR_PARAMS_NULL = -3;
    public final static int RESPONSE_CODE_NETWORK = -200;
    public final static int RESPONSE_CODE_NO_ACCOUNT = 1;

    public final static int PAGE_SIZE_SMALL = 2;
    public final static int PAGE_SIZE_NORMAL = 20;
    public final static int PAGE_SIZE_LARGE = 5000;

    /*调用照相馆相机的标识*/
    public static final int REQUEST_CAMERA = 1;
    /*调用照相档案相册的标识*/
    public static final int REQUEST_ALBUM = 2;
    /*调用图片裁剪的标识*/
    public static final int REQUEST_CROP = 4;

    public static final float SLIDING_MENU_OFFSET = 0.7F;

    /**
     * Not final, so they can be assigned at runtime; they start at 0.
     */
    public static int screen_width;
    public static int screen_height;
    public static int dialog_width;

    public static final class ConstBroadcast {
        public static final String ACTION_LOCATION_OK = "locationOk";
    }

    /**
     * moduleData的关键字和变量值都在这里定义
     *
     */
    public static final class ConstExtraData {
        public static final String EXTRA_KEY_MODULE_DATA = "moduleData";

        public static final String EXTRA_VALUE_MODULE_SHANGPIN = "shangpin";
        public static final String EXTRA_VALUE_MODULE_SHANGPIN_EXTRA = "shangpinExtra";

        public static final String EXTRA_VALUE_MODULE_SHANGJIA_PARENTCODE = "parentCode";
        public static final String EXTRA_VALUE_MODULE_SHANGJIA_TYPECODE = "typeCode";
    }
}
