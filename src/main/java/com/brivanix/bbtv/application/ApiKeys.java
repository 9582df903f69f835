/*
 * String keys and header names, plus four small int codes, kept as public constants so other
 * classes share one spelling for each key; the class holds no state and no behaviour. Several
 * names carry the same string, so using one name in place of its twin produces the same key.
 */
package com.brivanix.bbtv.application;

public class ApiKeys {

	/**
	 * Lower-case header names; the capitalised X- headers are grouped near the end.
	 */
	public static final String HEADER_VIA = "via";
	public static final String HEADER_TO = "to";
	public static final String HEADER_FOR = "for";

	public static final String CODE = "code";

	/**
	 * Same value as PROTOCOL_VERSION_2; both resolve to "pver".
	 */
	public static final String PROTOCOL_VERSION = "pver";
	public static final String RN = "rn";
	public static final String USER_ID = "uid";
	public static final String USER_IDS = "uids";
	public static final String MODEL = "m";

	public static final String IMEI = "imei";
	public static final String MAC = "mac";

	public static final String FILE_NAME = "fname";
	public static final String SIGNATURE = "sg";
	public static final String HAS_MORE = "hasMore";
	public static final String VERSION_CODE = "vc";
	public static final String PATH = "path";

	public static final String C_AT = "c@";

	public static final String ACTION = "actn";
	public static final String PAGE_NUM = "pageNum";
	public static final String TRANS = "trans";
	public static final String PROTOCOL_VERSION_2 = "pver";
	public static final String AVATAR_URL = "avurl";
	public static final String AVATAR_URL_BIG = "avurl_big";
	public static final String USER = "u";
	public static final String NICKNAME = "nick";
	public static final String PASSWORD = "pwd";
	public static final String GENDER = "gd";
	public static final String CHANNEL = "ch";
	public static final String LOCATION = "loc";
	public static final String RECEIVER = "recv";
	public static final String FUIDS = "fuids";

	public static final String TYPE = "type";
	public static final String P = "p";

	public static final String VRC = "vrc";
	public static final String SIZE = "size";
	/**
	 * NAME, NAME_SHORT and NAME_3 all equal "n", and MODEL and MODEL_2 both equal "m".
	 */
	public static final String NAME = "n";
	public static final String NAME_SHORT = "n";
	public static final String KEY_D = "d";
	public static final String XP = "xp";
	public static final String CONN_COUNT = "connc";

	/**
	 * FILES_2, PATH_2, THUMB_2, ID, USER_NAME_2, FILE_SIZE_2 and FILE_NAME_3 repeat the strings of
	 * FILES, PATH, THUMB, ID_2, USER_NAME, FILE_SIZE and FILE_NAME.
	 */
	public static final String FILES_2 = "files";
	public static final String ARTIST = "artist";
	public static final String PATH_2 = "path";
	public static final String THUMB_2 = "thumb";
	public static final String ID = "id";
	public static final String USER_NAME_2 = "uname";
	public static final String FILE_SIZE_2 = "fsize";
	public static final String PAGE_SIZE = "pageSize";
	public static final String KEY = "key";
	public static final String MODEL_2 = "m";
	public static final String FILE_NAME_3 = "fname";
	public static final String NAME_3 = "n";
	public static final String T = "t";
	public static final String C = "c";
	public static final String P_2 = "p";
	public static final String DT = "dt";
	/**
	 * Custom header name, spelled with the X- prefix like the HTTP headers further down.
	 */
	public static final String HEADER_CK = "X-CK";
	public static final String ETAG = "etag";
	public static final String HEADER_CHN = "X-CHN";

	public static final String COUNT_JSON = "count";
	public static final String DATA = "data";
	public static final String DIF = "dif";
	public static final String MD5 = "md5";
	public static final String CATEGORY = "category";
	public static final String URL = "url";
	public static final String MSG = "msg";
	/**
	 * Same string as USER_IDS.
	 */
	public static final String USER_IDS_2 = "uids";
	public static final String FILES = "files";
	public static final String THUMB = "thumb";
	public static final String ID_2 = "id";
	public static final String USER_NAME = "uname";
	public static final String FILE_SIZE = "fsize";
	public static final String FILE_NAME_2 = "fname";

	/**
	 * HTTP header names: the X- ones are custom, while Content-type, Location, Cookie, Set-Cookie
	 * and Authorization are standard headers, whose names HTTP compares without regard to case.
	 */
	public static final String HEADER_CH = "X-CH";
	public static final String HEADER_VRC = "X-VRC";
	public static final String HEADER_NETWORK = "X-NetWork";
	public static final String HEADER_VC = "X-VC";
	public static final String HEADER_SET_CK = "X-SetCK";
	public static final String HEADER_WAP_PROXY_COOKIE = "X-Wap-Proxy-Cookie";
	public static final String HEADER_DEV_ID = "X-DevId";
	public static final String HEADER_CTAG = "X-CTAG";
	public static final String HEADER_USER_TAG = "X-UserTag";
	public static final String HEADER_CONTENT_TYPE = "Content-type";
	public static final String HEADER_LOCATION = "Location";
	public static final String HEADER_COOKIE = "Cookie";
	public static final String HEADER_SET_COOKIE = "Set-Cookie";
	/**
	 * NONE is the literal word "none", not null or an empty string.
	 */
	public static final String NONE = "none";
	/**
	 * The int constants stand apart from the string keys; each holds the digit its name ends with.
	 */
	public static final int ITEM_TYPE_4 = 4;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final String HEADER_AUTHORIZATION = "Authorization";

}
