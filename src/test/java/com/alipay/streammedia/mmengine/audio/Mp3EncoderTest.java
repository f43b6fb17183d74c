/*
 * Encodes generated PCM to MP3 through Mp3Encoder and checks the output against the MPEG-1 layer
 * III frame header layout. encode loads the library, initialises the encoder, feeds the samples in
 * recorder-sized chunks, flushes and destroys the encoder. frames then walks the output one header
 * at a time. The other two tests cover the error codes for a destroyed encoder and for a failed
 * library load.
 */
package com.alipay.streammedia.mmengine.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alipay.xmedia.mp3encoder.AudioRecorderParams;
import com.alipay.xmedia.mp3encoder.MP3EncoderException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** MP3 encoding through the native library ijkengine-mp3 (stubs/native, built by the build). */
@RunWith(RobolectricTestRunner.class)
public class Mp3EncoderTest {
    private static final int RATE = 44100;
    /**
     * Kbps by the header's 4-bit bitrate index. Index 0 is free format.
     */
    private static final int[] MPEG1_LAYER3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    /** One second of 16-bit PCM: a 440 Hz tone, and silence on the right channel of stereo. */
    private static short[] pcm(int channels) {
        // The samples are interleaved, and the array starts at zero. Writing only index i *
        // channels leaves the right stereo channel silent. The 8000 amplitude stays well inside
        // the 16-bit range.
        short[] pcm = new short[RATE * channels];
        for (int i = 0; i < RATE; i++) {
            pcm[i * channels] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE));
        }
        return pcm;
    }

    private static byte[] encode(int channels, int kbps) throws MP3EncoderException {
        Mp3Encoder.loadLibrariesOnce(null);
        AudioRecorderParams params = new AudioRecorderParams();
        params.setNumberOfChannels(channels);
        params.setSampleRate(RATE);
        params.setEncodeBitRate(kbps);
        params.setQuality4Mp3(5);
        Mp3Encoder encoder = new Mp3Encoder();
        encoder.audioEncoderInitMp3(params);
        short[] pcm = pcm(channels);
        byte[] buf = new byte[16384];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int chunk = 4096;
        for (int off = 0; off < pcm.length; off += chunk) {
            // copyOfRange pads past the end with zeros. Mono has 44100 samples, giving 11 chunks,
            // and the last one is read with a count of 44100 - 40960 = 3140.
            short[] read = Arrays.copyOfRange(pcm, off, off + chunk); // a recorder's buffer, the tail partly filled
            // buf is reused, so each chunk's output is copied out before the next call overwrites
            // it.
            out.write(buf, 0, encoder.audioEncoder4Mp3(read, Math.min(chunk, pcm.length - off), buf));
        }
        int flushed = encoder.audioMp3Flush(buf);
        assertTrue(flushed > 0);
        out.write(buf, 0, flushed);
        encoder.audioEncoderDestory();
        return out.toByteArray();
    }

    /** Walks the frames from header to header; returns their count. */
    private static int frames(byte[] mp3, int kbps, boolean mono) {
        int pos = 0;
        int count = 0;
        while (pos < mp3.length) {
            // One sync byte of 0xFF. Masking the next byte with 0xFE drops the protection bit, and
            // 0xFA then means the rest of the sync, MPEG-1 and layer III.
            assertEquals("sync at " + pos, 0xFF, mp3[pos] & 0xFF);
            assertEquals("MPEG-1 layer III at " + pos, 0xFA, mp3[pos + 1] & 0xFE);
            int bitrateIndex = (mp3[pos + 2] >> 4) & 0x0F;
            assertEquals(kbps, MPEG1_LAYER3_KBPS[bitrateIndex]);
            assertEquals(0, (mp3[pos + 2] >> 2) & 0x03); // 44.1 kHz
            // Channel mode 3 is mono.
            assertEquals(mono, ((mp3[pos + 3] >> 6) & 0x03) == 3);
            // Frame length is 144000 × kbps / 44100 plus the padding bit. For 128 kbps that is 417
            // or 418 bytes, and for 64 kbps 208 or 209.
            pos += 144000 * kbps / RATE + ((mp3[pos + 2] >> 1) & 0x01);
            count++;
        }
        // The last frame must end exactly at the end of the stream, with no partial or trailing
        // bytes.
        assertEquals(mp3.length, pos);
        return count;
    }

    @Test
    public void pcmEncodesToFramesAtTheAskedBitRateAndFlushEndsTheStream() throws Exception {
        int monoFrames = frames(encode(1, 128), 128, true);
        int stereoFrames = frames(encode(2, 64), 64, false);
        // one second is 38.3 frames of 1152 samples, plus the encoder's delay and padding
        assertTrue("mono " + monoFrames, monoFrames >= 39 && monoFrames <= 42);
        // Both runs cover one second at the same sample rate, so mono at 128 kbps and stereo at 64
        // kbps must give the same number of frames.
        assertEquals(monoFrames, stereoFrames);
    }

    @Test
    public void encodingAfterCloseGivesTheEncodersCode() throws Exception {
        Mp3Encoder.loadLibrariesOnce(null);
        Mp3Encoder encoder = new Mp3Encoder();
        // Destroyed without ever being initialised.
        encoder.audioEncoderDestory();
        try {
            encoder.audioEncoder4Mp3(new short[1152], 1152, new byte[8192]);
            fail();
        } catch (MP3EncoderException e) {
            // The encoder's own negative code must come through, not the -5000 used for a failed
            // library load.
            assertTrue(e.getCode() < 0 && e.getCode() != -5000);
        }
    }

    @Test
    public void failedLibraryLoadGivesCodeMinus5000AndIsRetried() throws Exception {
        // Clearing the flag makes loadLibrariesOnce try the loader again.
        Mp3Encoder.mIsLibLoaded = false;
        try {
            // The loader asks for a library name that does not exist, so System.loadLibrary throws
            // UnsatisfiedLinkError.
            Mp3Encoder.loadLibrariesOnce(name -> System.loadLibrary(name + "-absent"));
            fail();
        } catch (MP3EncoderException e) {
            assertEquals(-5000, e.getCode());
        }
        // A failed load leaves the flag false, so a later call tries again, and here the call with
        // no loader succeeds.
        assertFalse(Mp3Encoder.mIsLibLoaded);
        Mp3Encoder.loadLibrariesOnce(null);
        assertTrue(Mp3Encoder.mIsLibLoaded);
    }
}
