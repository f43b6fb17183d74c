/* Stand-in for the native library ijkengine-mp3: the four natives of
 * com.alipay.streammedia.mmengine.audio.Mp3Encoder over LAME (libmp3lame).
 * One encoder at a time; results are LAME's (negative on error, -3 when not initialised). */
#include <jni.h>
#include <lame/lame.h>

static lame_global_flags *gf;

static void close_encoder(void) {
    if (gf != NULL) {
        lame_close(gf);
        gf = NULL;
    }
}

JNIEXPORT void JNICALL
Java_com_alipay_streammedia_mmengine_audio_Mp3Encoder_lameInit(JNIEnv *env, jobject thiz,
        jint sampleRate, jint channels, jint bitRate, jint quality) {
    close_encoder();
    gf = lame_init();
    if (gf == NULL) {
        return;
    }
    lame_set_in_samplerate(gf, sampleRate);
    lame_set_out_samplerate(gf, sampleRate);
    lame_set_num_channels(gf, channels);
    lame_set_brate(gf, bitRate);
    lame_set_quality(gf, quality);
    if (lame_init_params(gf) < 0) {
        close_encoder();
    }
}

JNIEXPORT void JNICALL
Java_com_alipay_streammedia_mmengine_audio_Mp3Encoder_lameClose(JNIEnv *env, jobject thiz) {
    close_encoder();
}

JNIEXPORT jint JNICALL
Java_com_alipay_streammedia_mmengine_audio_Mp3Encoder_lameEncode(JNIEnv *env, jobject thiz,
        jshortArray left, jshortArray right, jint samples, jbyteArray mp3buf) {
    if (gf == NULL) {
        return -3;
    }
    jshort *l = (*env)->GetShortArrayElements(env, left, NULL);
    jshort *r = (*env)->GetShortArrayElements(env, right, NULL);
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int size = (*env)->GetArrayLength(env, mp3buf);
    int result = lame_encode_buffer(gf, l, r, samples, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    (*env)->ReleaseShortArrayElements(env, right, r, JNI_ABORT);
    (*env)->ReleaseShortArrayElements(env, left, l, JNI_ABORT);
    return result;
}

JNIEXPORT jint JNICALL
Java_com_alipay_streammedia_mmengine_audio_Mp3Encoder_lameFlush(JNIEnv *env, jobject thiz,
        jbyteArray mp3buf) {
    if (gf == NULL) {
        return -3;
    }
    jbyte *out = (*env)->GetByteArrayElements(env, mp3buf, NULL);
    int size = (*env)->GetArrayLength(env, mp3buf);
    int result = lame_encode_flush(gf, (unsigned char *) out, size);
    (*env)->ReleaseByteArrayElements(env, mp3buf, out, 0);
    return result;
}
