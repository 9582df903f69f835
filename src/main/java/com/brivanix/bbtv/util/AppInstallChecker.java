/*
 * Two static checks: whether a package is installed, asked of the package manager, and whether a
 * string matches the user class's phone-number pattern.
 */
package com.brivanix.bbtv.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brivanix.bbtv.bean.user.DmUser;

/**
 * Checks on what the user's device has and what the user typed.
 */
public class AppInstallChecker {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && text.matches(DmUser.phoneNumRegex);
    }
}
