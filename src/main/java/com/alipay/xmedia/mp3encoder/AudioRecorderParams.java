/*
 * A mutable bean for capture and MP3 encoding settings. Every field starts at 0, and the setters
 * accept any value without checks, so all four must be set before use.
 */
package com.alipay.xmedia.mp3encoder;

/**
 * Recording and encoding parameters: PCM sample rate in Hz and channel count, MP3 bit rate in
 * kbit/s and LAME quality (0 best to 9 fastest).
 */
public class AudioRecorderParams {
    /**
     * For example, 1 for mono or 2 for stereo PCM input.
     */
    private int numberOfChannels;
    private int sampleRate;
    private int encodeBitRate;
    private int quality4Mp3;

    public int getNumberOfChannels() {
        return numberOfChannels;
    }

    public void setNumberOfChannels(int numberOfChannels) {
        this.numberOfChannels = numberOfChannels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getEncodeBitRate() {
        return encodeBitRate;
    }

    public void setEncodeBitRate(int encodeBitRate) {
        this.encodeBitRate = encodeBitRate;
    }

    public int getQuality4Mp3() {
        return quality4Mp3;
    }

    public void setQuality4Mp3(int quality4Mp3) {
        this.quality4Mp3 = quality4Mp3;
    }
}
