// Stand-in for the Umeng social SDK's service kind (not available here).
package com.umeng.socialize.bean;

public enum RequestType {
    SOCIAL
}
