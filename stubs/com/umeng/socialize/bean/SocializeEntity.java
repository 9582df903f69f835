// Stand-in for the Umeng social SDK's entity of one service (not available here); listeners only pass it on.
package com.umeng.socialize.bean;

public class SocializeEntity {

    /** The descriptor the service was asked for, e.g. "com.umeng.share". */
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
