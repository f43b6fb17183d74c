/*
 * A BaseFile whose path is built under the app's private files directory, creating the directory
 * on the way. The layout is files, then apmFuncDirPath, then formatPath(resID), then fileName.
 * Both constructors go through buildPath, and the three-argument one passes a null resID.
 */
package com.alipay.xmedia.apmutils.cache;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class ZFile extends BaseFile {
    public static final long serialVersionUID = -6052946196402763362L;

    public static String buildPath(Context context, String apmFuncDirPath, String fileName, String resID) {
        // A null context, or an empty directory or file name, gives an empty path instead of an
        // exception.
        if (context != null && !TextUtils.isEmpty(apmFuncDirPath) && !TextUtils.isEmpty(fileName)) {
            String filePath = context.getFilesDir().getAbsolutePath();
            if (TextUtils.isEmpty(filePath)) {
                return "";
            } else {


                //本地文件组织目录：files/<apmFuncDirPath><formatPath(resID)><fileName>

                StringBuilder pathBuilder = new StringBuilder();
                // No separator is added after apmFuncDirPath or before fileName. Any separators
                // there must already be in apmFuncDirPath and the formatPath result.
                String dirPath = pathBuilder.append(context.getFilesDir()).append(File.separator).append(apmFuncDirPath).append(formatPath(resID)).toString();
                File dir = new File(dirPath);
                // The directory is created before the path is returned, so the caller can write
                // the file right away.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                return dirPath + fileName;
            }
        } else {
            return "";
        }
    }

    public ZFile(Context context, String apmFuncDirPath, String fileName) {
        super(buildPath(context, apmFuncDirPath, fileName, null));
    }

    public ZFile(Context context, String apmFuncDirPath, String fileName, String resID) {
        super(buildPath(context, apmFuncDirPath, fileName, resID));
    }
}
