/*
 * Detects GIF files by reading their first six bytes and comparing them with the two GIF
 * signatures.
 */
package com.mpaas.cdp.util.media;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image file types known by their header bytes.
 */
public class ImageFileType {

    /**
     * True when the file starts with a GIF header ("GIF87a" or "GIF89a").
     */
    public static boolean isGif(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        // Six bytes is the length of both signatures.
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(file)) {
            // A single read that returns fewer bytes counts as not GIF; this includes any file
            // shorter than six bytes.
            if (in.read(head) != head.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        // US-ASCII decoding keeps each byte as one char, so the comparison is exact.
        String sig = new String(head, java.nio.charset.StandardCharsets.US_ASCII);
        return "GIF87a".equals(sig) || "GIF89a".equals(sig);
    }
}
