/*
 * Builds request URLs for two HTTP hosts: API_HOST for the /v3 user and recommendation paths, and
 * GJ_HOST for the /dx resource, tag and danmaku paths. buildBaseUrl first prefixes a path with the
 * scheme and host. For templates that contain format specifiers, formatApiUrl then fills the slots
 * and writes the final URL to the verbose log. Plain paths are only prefixed. Query values pass
 * through URLEncoder only in the three methods that take tag strings.
 */
package com.brivanix.bbtv.util;

import com.brivanix.bbtv.comm.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiUrls {

    public static final String API_HOST = "api.example";
    public static final String GJ_HOST = "gj.example";
    public static final String SERVER_IP = "203.0.113.10";

    /**
     * Reports the compile-time FORCE_LOCAL_SERVER switch; while that switch is false this always
     * returns false.
     */
    public static boolean isTestMode(){
        return FORCE_LOCAL_SERVER;
    }

    private static final String RECOMMEND_BASE_PATH = "/v3/users/recommend";

    public static final String USERS_ROOT_PATH = "/v3/users";
    public static final String USERS_PATH = USERS_ROOT_PATH;
    public static final String USER_VERIFICATIONS_PATH = USERS_ROOT_PATH + "/verifications";
    public static final String USER_INFORM_PATH = USERS_ROOT_PATH + "/inform";
    public static final String USER_SEARCH_PATH = USERS_ROOT_PATH + "/search";
    public static final String USER_SESSIONS_PATH = USERS_ROOT_PATH + "/sessions";
    public static final String USER_CONTACTS_PATH = USERS_ROOT_PATH + "/contacts";

    /**
     * Templates ending in FORMAT_PATH carry %s slots that formatApiUrl fills in order; for
     * example, uid "42" and v "3" give /v3/users/profile?uid=42&v=3.
     */
    public static final String USER_PROFILE_FORMAT_PATH = USERS_ROOT_PATH + "/profile?uid=%s&v=%s";
    public static final String USER_PROFILES_FORMAT_PATH = USERS_ROOT_PATH + "/profiles?uid=%s&v=%s";
    public static final String USER_PROFILE_PATH = USERS_ROOT_PATH + "/profile";

    public static final String FRIENDS_PATH = USERS_ROOT_PATH + "/friends";
    public static final String FRIENDS_LIST_FORMAT_PATH = USERS_ROOT_PATH + "/friends?offset=%s&limit=%s&uid=%s&f=%s";
    public static final String FRIENDS_MEMO_PATH = FRIENDS_PATH + "/memo";

    public static final String RECOMMEND_PATH = RECOMMEND_BASE_PATH;
    public static final String RECOMMEND_LIST_FORMAT_PATH = RECOMMEND_BASE_PATH + "?uid=%s&offset=%s&limit=%s";
    public static final String RECOMMEND_COUNT_FORMAT_PATH = RECOMMEND_BASE_PATH + "/count?uid=%s";
    public static final String RECOMMEND_THUMB_PATH = RECOMMEND_BASE_PATH + "/thumb";
    public static final String RECOMMEND_DELETE_PATH = RECOMMEND_BASE_PATH + "/del";

    /**
     * Ends in an empty v= parameter, so callers append the value directly after it.
     */
    public static final String CENTER_PATH = "/v3/center?v=";
    public static final String MATERIALS_PATH = "/v3/materials";
    public static final String UPLOAD_SHARE_PATH = "/v3/upload/share";

    public static final String UPLOAD_SHARE_RESOURCE_PATH = "/v3/upload/share/" + "resource";
    public static final String RECOMMEND_THUMB_BY_ID_PATH = RECOMMEND_BASE_PATH + "/thumb?id=%s";
    public static final String RECOMMEND_NAME_PATH = RECOMMEND_BASE_PATH + "/name";
    public static final String DANMAKU_SHOW_PATH="/dx/danmaku/show?resId=%s&uid=%s";
    public static final String DANMAKU_CREATE_PATH="/dx/danmaku/create";
    public static final String TAGS_SHOW_PATH="/dx/tags/show?of=%s&lm=%s&hot=%s";
    public static final String JOKER_PATH="/dx/joker";
    /**
     * The %d slots accept only integral arguments, and String.format throws
     * IllegalFormatConversionException for anything else; %s accepts any object.
     */
    public static final String RES_SHOW_TAG_PATH="/dx/res/show?of=%d&lm=%d&type=%d&stag=%s&tag=%s";
    public static final String RES_SHOW_STAG_PATH="/dx/res/show?of=%d&lm=%d&type=%d&stag=%s";
    public static final String RES_NEWEST_PATH="/dx/res/newest?of=%d&lm=%d&stag=%s";
    public static final String TAGS_SHOW_SIMPLE_PATH="/dx/tags/show";
    public static final String RES_RANK_PATH="/dx/res/rank";
    /**
     * An absolute URL used without buildBaseUrl; getTtcDownloadUrl appends a file name to it.
     */
    public static final String TTC_DOWNLOAD_BASE_URL="http://downloads.example/app/ttc/";
    public static final String RES_VIEW_PATH="/dx/res/view?resId=%s";
    public static final String RES_FORWARD_PATH="/dx/res/forward?resId=%s";
    public static final String RES_COLLECTION_PATH="/dx/res/collection?resId=%s";
    public static final String RES_COLLECTION_PATH_2="/dx/res/collection?resId=%s";
    public static final String RES_COLLECTION_GET_PATH="/dx/res/collection/get";
    public static final String RES_TOP_PATH="/dx/res/top/%s";
    /**
     * Single-bit values that can be combined with |: FLAG_1 | FLAG_4 is 5, and (x & FLAG_2) != 0
     * tests one bit.
     */
    public final static int FLAG_1 = 1 << 0;
    public final static int FLAG_2 = 1 << 1;
    public final static int FLAG_4 = 1 << 2;

    private static final boolean FORCE_LOCAL_SERVER = false;

    /**
     * Joins the scheme, the host chosen by isApi and the path with no separator, so each path must
     * begin with a slash; any format specifiers in the path are left in place for formatApiUrl.
     */
    public static String buildBaseUrl(String path, boolean isApi){
        String host = isApi ? API_HOST : GJ_HOST;
        return "http://"+host+path;
    }

    /**
     * Formats twice, once for the log and once for the result. A count or type mismatch between
     * slots and args throws from the first String.format, before anything is logged or returned. A
     * literal percent sign in a template must be written as %%.
     */
    public static String formatApiUrl(String fmt, Object... args){

        AppLog.verbose("requestUrl",String.format(fmt,args));
        return String.format(fmt,args);
    }

    public static String getUserProfileUrl(String uid, String v) {
        return formatApiUrl(buildBaseUrl(USER_PROFILE_FORMAT_PATH, true), uid, v);
    }

    public static String getResShowUrl(int of, int lm, int type) {
        // Empty tag strings encode to empty strings, so the URL ends with stag=&tag=.
        return getResShowTagUrl(of,lm,type,"","");
    }
    public static String getResShowTagUrl(int of, int lm, int type,String stag,String tag) {
        try {
            // URLEncoder turns spaces into + and other reserved characters into %XX escapes; for
            // of 0, lm 20, type 1 and stag "a b", the query reads of=0&lm=20&type=1&stag=a+b&tag=.
            tag = URLEncoder.encode(tag, "UTF-8");
            stag = URLEncoder.encode(stag, "UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return formatApiUrl(buildBaseUrl(RES_SHOW_TAG_PATH, false),of, lm, type, stag, tag);
    }
    public static String getResShowStagUrl(int of, int lm, int type,String stag) {
        try {
            stag = URLEncoder.encode(stag, "UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return formatApiUrl(buildBaseUrl(RES_SHOW_STAG_PATH, false),of, lm, type, stag);
    }
    public static String getResNewestUrl(int of, int lm,String stag) {
        try {
            stag = URLEncoder.encode(stag, "UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return formatApiUrl(buildBaseUrl(RES_NEWEST_PATH, false), of, lm ,stag);
    }
    public static String getTagsShowUrl(int of, int lm, int hot) {
        return formatApiUrl(buildBaseUrl(TAGS_SHOW_PATH, false), of, lm, hot);
    }
    public static String getTagsShowSimpleUrl( ) {
        return buildBaseUrl(TAGS_SHOW_SIMPLE_PATH, false);
    }
    public static String getResRankUrl() {
        return buildBaseUrl(RES_RANK_PATH, false);
    }

    public static String getTtcDownloadUrl(String name){
        // The name is appended as given, with no encoding.
        return TTC_DOWNLOAD_BASE_URL+name;
    }

    public static String getResViewUrl(String resId){
        return formatApiUrl(buildBaseUrl(RES_VIEW_PATH, false), resId);
    }
    public static String getResForwardUrl(String resId){
        return formatApiUrl(buildBaseUrl(RES_FORWARD_PATH, false), resId);
    }

    public static String getResCollectionUrl(String resId){
        return formatApiUrl(buildBaseUrl(RES_COLLECTION_PATH, false), resId);
    }

    /**
     * The %s slot formats the int through its string form, so 7 gives resId=7.
     */
    public static String getResCollectionByIdUrl(int resId){
        return formatApiUrl(buildBaseUrl(RES_COLLECTION_PATH, false), resId);
    }
    public static String getResCollectionGetUrl(){
        return buildBaseUrl(RES_COLLECTION_GET_PATH, false);
    }

    public static String getResTopUrl(int id){
        // The id becomes a path segment; 12 gives /dx/res/top/12.
        return formatApiUrl(buildBaseUrl(RES_TOP_PATH, false), id);
    }

    public static String getDanmakuShowUrl(int id,int uid){
        return formatApiUrl(buildBaseUrl(DANMAKU_SHOW_PATH, false),id,uid);
    }



}
