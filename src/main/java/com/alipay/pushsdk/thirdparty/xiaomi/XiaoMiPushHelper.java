/*
 * Collects Xiaomi push setup helpers: a logger bridge into LogUtil, app id and key read from
 * string resources, and the Xiaomi-and-MIUI device check that decides whether to register. Logger,
 * app id, app key and the register decision live in static fields, each computed on first use and
 * reused afterwards. isMiPhoneAndMiui combines a manufacturer check with isMiuiDevice, which reads
 * build.prop before Android O and the system property from O on.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.pushsdk.util.ResourceUtil;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Properties;

@TargetApi(Build.VERSION_CODES.DONUT)
public class XiaoMiPushHelper {
    /**
     * Created once and registered with the Xiaomi Logger; later setupLogger calls find it non-null
     * and do nothing.
     */
    public static LoggerInterface logger;
    /**
     * Cached register decision; null means not yet computed.
     */
    public static Boolean shouldRegister;
    public static String appId;
    public static String appKey;

    public static void setupLogger(final Context context) {
        if (logger == null) {
            synchronized (XiaoMiPushHelper.class) {
                if (logger == null) {
                    logger = new LoggerInterface() {
                        // Tags are ignored; every line is prefixed with xiaomilog instead.
                        @Override
                        public final void setTag(String tag) {

                        }

                        @Override
                        public final void log(String content, Throwable t) {
                            // With a throwable, only its message is appended, not its stack trace.
                            LogUtil.d(new StringBuilder("xiaomilog t ").append(content).append(t!=null? t.getMessage(): "").toString());
                        }

                        @Override
                        public final void log(String content) {
                            LogUtil.d(new StringBuilder("xiaomilog ").append(content).toString());
                        }

                    };
                    Logger.setLogger(context, logger);
                }
            }
        }
    }

    public static String getAppId(Context context) {
        if (appId == null) {
            // Read once, trimmed of surrounding whitespace, and cached for later calls.
            appId = ResourceUtil.getString(context, "xiaomi_appid").trim();
        }
        return appId;
    }

    public static String getAppKey(Context context) {
        if (appKey == null) {
            // Same caching as the app id, under the xiaomi_appkey resource.
            appKey = ResourceUtil.getString(context, "xiaomi_appkey").trim();
        }
        return appKey;
    }

    public static boolean shouldRegXiaoMi(Context context) {
        // A null context always answers false and leaves the cache unset.
        if (context == null) {
            return false;
        }
        if (shouldRegister != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("isShouldRegXiaoM get from mem shouldRegXiaoMi:");
            stringBuilder.append(shouldRegister);
            LogUtil.d(stringBuilder.toString());
        } else {
            // An exception during the device check caches false, so the check is not retried.
            try {
                if (!isMiPhoneAndMiui()) {
                    LogUtil.d("isShouldRegXiaoM isMiPhoneAndMIUI is false");
                    shouldRegister = false;
                } else {
                    LogUtil.d("isShouldRegXiaoM isHavePerm true");
                    shouldRegister = true;
                }
            } catch (Exception e) {
                shouldRegister = false;
                LogUtil.printErr(e);
            }
        }
        return shouldRegister;
    }

    public static boolean isXiaomiDevice() {
        // The manufacturer comparison ignores case, so "xiaomi" and "XIAOMI" both match.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiuiDevice() {
        boolean result = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Older releases: read the MIUI version properties from build.prop
            Properties prop = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(fis);
                String MIVersionCode = prop.getProperty("ro.miui.ui.version.code");
                String MIVersionName = prop.getProperty("ro.miui.ui.version.name");
                // Both the version code and the version name must be present for MIUI to be
                // reported.
                result = !TextUtils.isEmpty(MIVersionCode) && !TextUtils.isEmpty(MIVersionName);
            } catch (Exception ex) {
                LogUtil.printErr(ex);
            } finally {
                // Closed in finally so the stream is released even when loading fails.
                closeQuietly(fis);
            }
            return result;
        }
        // Newer releases: query the system property through reflection
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            // invoke targets a static method, so its receiver argument is ignored; a null or empty
            // name leaves result false.
            String MIVersionName = (String) clazz.getDeclaredMethod("get", String.class).invoke(clazz, "ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(MIVersionName)) {
                result = true;
            }
        } catch (ClassNotFoundException ex) {
            // Each of these reflection failures is logged and leaves result false.
            LogUtil.printErr(ex);
        } catch (NoSuchMethodException ex) {
            LogUtil.printErr(ex);
        } catch (IllegalAccessException ex) {
            LogUtil.printErr(ex);
        } catch (InvocationTargetException ex) {
            LogUtil.printErr(ex);
        }
        return result;
    }

    public static boolean isMiPhoneAndMiui() {
        // Both checks run on every call; neither is cached.
        boolean xiaomiDevice = isXiaomiDevice();
        boolean miuiDevice = isMiuiDevice();
        return xiaomiDevice && miuiDevice;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is logged, not thrown.
                closeable.close();
            } catch (IOException e) {
                LogUtil.printErr(e);
            }
        }
    }
}
