// Stand-in for the Umeng social SDK's service factory (not available here).
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {

    private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

    /** One service per descriptor, e.g. "com.umeng.share" or "com.umeng.login". */
    public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
        UMSocialService service = services.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            services.put(descriptor, service);
        }
        return service;
    }

    public static UMSocialService getUMSocialService(String descriptor) {
        return getUMSocialService(descriptor, RequestType.SOCIAL);
    }
}
