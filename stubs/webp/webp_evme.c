/* Stand-in for the app's native WebP encoder libwebp_evme.so: encodes the pixels that
 * WebP.saveAsWebP hands over with Debian's libwebp and writes them to the given path. It runs
 * only on the host under Robolectric, whose Skia keeps ARGB_8888 pixels in B, G, R, A byte order
 * (a device's Skia uses R, G, B, A).
 * Returns the number of bytes written, or 0 on failure. */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>
#include <webp/encode.h>

JNIEXPORT jint JNICALL Java_minovan_wastickerapps_newstickers_WebP_nativeWepP(
        JNIEnv *env, jobject self, jobject buffer, jint width, jint height, jstring path) {
    const uint8_t *bgra = (const uint8_t *) (*env)->GetDirectBufferAddress(env, buffer);
    if (bgra == NULL || path == NULL || width <= 0 || height <= 0) return 0;
    uint8_t *out = NULL;
    size_t size = WebPEncodeBGRA(bgra, width, height, width * 4, 80.0f, &out);
    if (size == 0) return 0;
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(name, "wb");
    size_t written = file ? fwrite(out, 1, size, file) : 0;
    if (file) fclose(file);
    (*env)->ReleaseStringUTFChars(env, path, name);
    WebPFree(out);
    return written == size ? (jint) size : 0;
}
