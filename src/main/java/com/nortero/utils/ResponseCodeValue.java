/*
 * Holds the shared constants for talking to the server: base addresses, request parameter names
 * and values, JSON key names and result codes. The class is abstract and holds only static
 * constants, so it is read through its names and cannot be instantiated directly.
 */
package com.nortero.utils;

public abstract class ResponseCodeValue {

    /**
     * about_url and server_url are built from this base, so changing it moves both.
     */
    public static final String SERVER_HOST = "http://api.shop.example";
    public static final String about_url = SERVER_HOST + "/about.html";
    public static final String server_url = SERVER_HOST + "/index.php";

    public static final String PARAMETER_C = "c";
    public static final String PARAMETER_MODEL = "m";
    public static final String PARAMETER_ACTION = "a";
    public static final String PARAMETER_VERSION = "version";
    public static final String PARAMETER_KEY = "keywords";

    public static final String C_VALUE = "index";
    public static final String MODEL_AD = "bannerad";
    public static final String MODEL_SEARCH = "search";
    public static final String ACTION_SEARCHTOP = "searchtop";
    public static final String ACTION_SUGGEST = "suggest";

    /**
     * Several node names map to the same key "data", so NODE_ADLIST, used by parseJsonAd2List, and
     * NODE_DATA, used by parseJsonSpecial2List, read the same array. Changing one does not change
     * the others.
     */
    public final static String NODE_APPLIST = "data";
    public final static String NODE_CATEGRAY = "data";
    public final static String NODE_ADLIST = "data";
    public final static String ADID = "id"; // ad广告 id
    public final static String IMGURI = "img";
    public final static String LINK = "link";
    public final static String LINKTO = "linkto";
    public final static String TYPE = "type";
    public final static String NAME = "name";
    public static final String NODE_DATA = "data";
    public static final String NODE_KEYWORDLIST = "keywordlist";
    public final static String NODE_NESS_APPLIST = "applist";
    public final static String NODE_NESS_GAMELIST = "gamelist";

    public static final String NODE_COUNT = "count";
    public static final String NODE_LIST = "list";
    public static final String WIDTH = "w";
    public static final String HEIGHT = "h";
    public static final String NODE_CODE = "code";
    public static final String NODE_MSG = "msg";
    public static final String NODE_RES = "res";

    public static final String NODE_INTERVALTIME = "intervaltime";

    /**
     * Each code has a string and an int form that must stay equal when edited.
     */
    public static final String CODE_SUCCESS = "200";
    public static final int CODE_SUCCESS_INT = 200;

    public static final String CODE_NOT_FOUND = "404";
    public static final int CODE_NOT_FOUND_INT = 404;

    public static final String CODE_SERVER_ERROR = "500"; // 服务器错误
    public static final String CODE_APP_NOT_FOUND = "1002"; // 应用未能找到
    public static final String CODE_PARAMETER_ERROR = "1001"; // 参数非法
    public static final String CODE_UNKNOWN_ERROR = "501";

    /**
     * getStoreConfigFromJSON reads this key and treats only "0" as success.
     */
    public static final String ERROR_STATUS = "error";
    // store config
    public static final String MODEL_STORECONFIG = "storeconfig";
    public static final String ACTION_GET_STORECONFIG = "init";
    public static final String STORE_LASTESVERSION = "lastesversion";
    public static final String STORE_DOWNLOADURL = "downloadurl";
    public static final String STORE_NEWFEATURE = "newfeature";
    public static final String STORE_FILEMD5 = "filemd5";
    public static final String STORE_SIZE = "filesize";
    public static final String STORE_ICON_URL = "logo";
    /**
     * Shares the key "type" with TYPE, so ads and the store config read the same field name. They
     * are separate constants, so each can change on its own.
     */
    public static final String STORE_UPDATE_TYPE = "type";
    public static final String NODE_TOKEN = "token";

}
