// Stand-in for the security framework's media file analyzer: a file passes when it exists, is not empty and, for a known extension, starts as that type's files do.
package com.alipay.secfw.api;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public class MultimediaFileAnalyzer {

    public void init(String gatherInfo) {
        Log.d("MultimediaFileAnalyzer", "init " + gatherInfo);
    }

    public boolean analyze(String path, String extInfo) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile() || file.length() == 0) return false;
        byte[] head = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            n = in.read(head);
        } catch (IOException e) {
            return false;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        String text = new String(head, 0, Math.max(n, 0), StandardCharsets.ISO_8859_1);
        switch (ext) {
            case "jpg": case "jpeg": return text.startsWith("\u00ff\u00d8\u00ff");
            case "png": return text.startsWith("\u0089PNG");
            case "gif": return text.startsWith("GIF8");
            case "webp": return text.startsWith("RIFF") && text.startsWith("WEBP", 8);
            case "mp4": return text.startsWith("ftyp", 4);
            case "amr": return text.startsWith("#!AMR");
            case "mp3": return text.startsWith("ID3") || (n > 1 && (head[0] & 0xff) == 0xff && (head[1] & 0xe0) == 0xe0);
            default: return true;
        }
    }
}
