/*
 * Wraps a native MP3 encoder reached through JNI. The shared library is loaded once per process;
 * then an instance is initialised with recording parameters, fed PCM short samples, flushed and
 * closed. The channel count stored at init decides whether encoding splits interleaved stereo into
 * two arrays or passes one buffer as both channels. Any JVM Error from a native call becomes an
 * MP3EncoderException with code -5000, and a negative native result is thrown with its own code.
 */
package com.alipay.streammedia.mmengine.audio;

import com.alipay.xmedia.mp3encoder.AudioRecorderParams;
import com.alipay.xmedia.mp3encoder.ILibLoader;
import com.alipay.xmedia.mp3encoder.MP3EncoderException;

/**
 * mp3编码器的包装类
 */
public class Mp3Encoder {
    /**
     * Volatile so all threads see the flag; it is set only after a successful load made under the
     * class lock.
     */
    public static volatile boolean mIsLibLoaded = false;
    /**
     * Channel count copied at init. The value 2 selects the stereo split in audioEncoder4Mp3; any
     * other value, including the default 0 before init, takes the single-buffer path.
     */
    public int audioType;
    public static final ILibLoader sLocalLibLoader = new ILibLoader() {
        @Override
        public final void loadLibrary(String libName) {
            System.loadLibrary(libName);
        }
    };
    //依赖的so的名字
    private static final String AUDIO_LIB = "ijkengine-mp3";

    /**
     * 加载依赖的so库
     */
    public static void loadLibrariesOnce(ILibLoader libLoader) throws MP3EncoderException {
        // Locks on the class so two callers cannot both see false and load the library twice.
        synchronized (Mp3Encoder.class) {
            if (!mIsLibLoaded) {
                if (libLoader == null) {
                    libLoader = sLocalLibLoader; //动态链接
                }
                try {
                    // If loading throws an Error, the flag stays false, so a later call tries to
                    // load again.
                    libLoader.loadLibrary(AUDIO_LIB);
                } catch (Error e) {
                    throw new MP3EncoderException(-5000, e.getMessage());
                }
                mIsLibLoaded = true;
            }
        }
    }

    //android 的Ndk传递的参数为短整型数据
    public int audioEncoder4Mp3(short[] buffer, int readSize, byte[] mp3Buf) throws MP3EncoderException {
        try {
            int encResult = 0;
            if (audioType == 2) {
                // readSize counts shorts across both channels, so each channel gets half. For
                // example, readSize 6 with L0 R0 L1 R1 L2 R2 gives left L0 L1 L2, right R0 R1 R2,
                // and 3 samples per channel.
                short[] trueBufferLeft = new short[readSize / 2];
                short[] trueBufferRight = new short[readSize / 2];
                int leftTempIndex = 0;
                int rightTempIndex = 0;
                // 只拆分本次读取的样本，缓冲区比readSize大时不越界
                int sampleCount = Math.min(readSize / 2 * 2, buffer.length);
                for (int i = 0; i < sampleCount; i++) {
                    if ((i % 2) == 0) {
                        trueBufferLeft[leftTempIndex] = buffer[i];
                        leftTempIndex++;
                    } else {
                        trueBufferRight[rightTempIndex] = buffer[i];
                        rightTempIndex++;
                    }
                }
                encResult = lameEncode(trueBufferLeft, trueBufferRight, readSize / 2, mp3Buf);
            } else {
                // Mono passes the same array as both channels, with readSize samples.
                encResult = lameEncode(buffer, buffer, readSize, mp3Buf);
            }
            if (encResult < 0) {
                throw new MP3EncoderException(encResult, "mp3 encoder error");
            }
            return encResult;
        } catch (Error e) {
            throw new MP3EncoderException(-5000, e.getMessage());
        }
    }

    public void audioEncoderDestory() throws MP3EncoderException {
        try {
            lameClose();
        } catch (Error e) {
            throw new MP3EncoderException(-5000, e.getMessage());
        }
    }

    public int audioEncoderInitMp3(AudioRecorderParams audioParams) throws MP3EncoderException {
        try {
            // Stored before lameInit so the encode path matches the channel count given to the
            // native side.
            audioType = audioParams.getNumberOfChannels();
            lameInit(audioParams.getSampleRate(), audioParams.getNumberOfChannels(),
                    audioParams.getEncodeBitRate(), audioParams.getQuality4Mp3());
        } catch (Error e) {
            throw new MP3EncoderException(-5000, e.getMessage());
        }
        return 0;
    }

    public int audioMp3Flush(byte[] mp3buf) throws MP3EncoderException {
        try {
            // Writes what the native encoder still holds into mp3buf; a non-negative count is
            // returned as is.
            int flushResult = lameFlush(mp3buf);
            if (flushResult < 0) {
                throw new MP3EncoderException(flushResult, "mp3 encoder flush error");
            }
            return flushResult;
        } catch (Error e) {
            throw new MP3EncoderException(-5000, e.getMessage());
        }
    }

    private native void lameInit(int sampleRate, int channels, int bitRate, int quality);

    private native void lameClose();

    private native int lameEncode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    private native int lameFlush(byte[] mp3buf);
}
