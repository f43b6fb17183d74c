/*
 * Lets the host replace plain System.loadLibrary with its own way of loading native libraries.
 */
package com.alipay.xmedia.mp3encoder;

/**
 * Loads a native library by its short name (as System.loadLibrary does).
 */
public interface ILibLoader {
    void loadLibrary(String libName);
}
