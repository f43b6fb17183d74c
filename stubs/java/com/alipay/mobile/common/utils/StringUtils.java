// Stand-in for the mPaaS common StringUtils.
package com.alipay.mobile.common.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean contains(String str, char searchChar) {
        return str != null && str.indexOf(searchChar) >= 0;
    }
}
