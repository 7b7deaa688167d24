/*
 * Stand-in for the native Dalrito vision engine (and the native side of the
 * com.dalrito.oca image class M). It works on grey images: a region is a
 * 4-connected set of bright pixels (>= 128); objects and faces are such regions.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define BRIGHT 128
#define THUMB 8
#define BINS 16

typedef struct { int w, h; unsigned char *px; } image;
typedef struct { int x, y, w, h, score; } region;
typedef struct { int x, y, w, h; unsigned char thumb[THUMB * THUMB]; } face;

/* Finds up to max bright regions in scan order; returns how many. */
static int find_regions(const image *img, region *out, int max) {
    int n = img->w * img->h, count = 0;
    unsigned char *seen = calloc(n ? n : 1, 1);
    int *stack = malloc(sizeof(int) * (n ? n : 1));
    for (int start = 0; start < n && count < max; start++) {
        if (seen[start] || img->px[start] < BRIGHT)
            continue;
        region r = { start % img->w, start / img->w, 0, 0, 0 };
        int x1 = r.x, y1 = r.y, top = 0, area = 0;
        long sum = 0;
        seen[start] = 1;
        stack[top++] = start;
        while (top > 0) {
            int p = stack[--top], x = p % img->w, y = p / img->w;
            int next[4] = { x > 0 ? p - 1 : -1, x < img->w - 1 ? p + 1 : -1,
                            y > 0 ? p - img->w : -1, y < img->h - 1 ? p + img->w : -1 };
            area++;
            sum += img->px[p];
            if (x < r.x) r.x = x;
            if (x > x1) x1 = x;
            if (y < r.y) r.y = y;
            if (y > y1) y1 = y;
            for (int i = 0; i < 4; i++) {
                if (next[i] >= 0 && !seen[next[i]] && img->px[next[i]] >= BRIGHT) {
                    seen[next[i]] = 1;
                    stack[top++] = next[i];
                }
            }
        }
        r.w = x1 - r.x + 1;
        r.h = y1 - r.y + 1;
        r.score = (int) (sum / area);
        out[count++] = r;
    }
    free(seen);
    free(stack);
    return count;
}

/* Mean grey of each cell of a THUMB x THUMB grid laid over the box. */
static void thumbnail(const image *img, int bx, int by, int bw, int bh, unsigned char *out) {
    long sum[THUMB * THUMB] = { 0 };
    int cnt[THUMB * THUMB] = { 0 };
    for (int y = by; y < by + bh; y++) {
        for (int x = bx; x < bx + bw; x++) {
            int c = (y - by) * THUMB / bh * THUMB + (x - bx) * THUMB / bw;
            sum[c] += img->px[y * img->w + x];
            cnt[c]++;
        }
    }
    for (int c = 0; c < THUMB * THUMB; c++)
        out[c] = cnt[c] ? (unsigned char) (sum[c] / cnt[c]) : 0;
}

static jbyteArray to_bytes(JNIEnv *env, const unsigned char *data, int len) {
    jbyteArray res = (*env)->NewByteArray(env, len);
    if (res)
        (*env)->SetByteArrayRegion(env, res, 0, len, (const jbyte *) data);
    return res;
}

static jlong keep_string(JNIEnv *env, jstring s) {
    if (s == NULL)
        return 0;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return (jlong) (intptr_t) copy;
}

static void free_handle(jlong handle) {
    free((void *) (intptr_t) handle);
}

/* com.dalrito.oca.M */

JNIEXPORT jlong JNICALL Java_com_dalrito_oca_M_create0(JNIEnv *env, jclass cls, jint w, jint h, jbyteArray pixels) {
    if (pixels == NULL || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, pixels) < w * h)
        return 0;
    image *img = malloc(sizeof(image));
    img->w = w;
    img->h = h;
    img->px = malloc(w * h);
    (*env)->GetByteArrayRegion(env, pixels, 0, w * h, (jbyte *) img->px);
    return (jlong) (intptr_t) img;
}

JNIEXPORT void JNICALL Java_com_dalrito_oca_M_destroy0(JNIEnv *env, jclass cls, jlong handle) {
    image *img = (image *) (intptr_t) handle;
    if (img) {
        free(img->px);
        free(img);
    }
}

/* CParser: keeps the JSON config string. */

JNIEXPORT jlong JNICALL Java_com_dalrito_sdk_CParser_init0(JNIEnv *env, jclass cls, jstring config) {
    return keep_string(env, config);
}

JNIEXPORT void JNICALL Java_com_dalrito_sdk_CParser_destroy0(JNIEnv *env, jclass cls, jlong handle) {
    free_handle(handle);
}

/* ObjectDetector: five ints per bright region: x, y, width, height, mean grey as score. */

JNIEXPORT jlong JNICALL Java_com_dalrito_sdk_ObjectDetector_init0(JNIEnv *env, jclass cls, jstring path) {
    return keep_string(env, path);
}

JNIEXPORT jintArray JNICALL Java_com_dalrito_sdk_ObjectDetector_detect0(JNIEnv *env, jclass cls, jlong handle, jlong image_handle) {
    image *img = (image *) (intptr_t) image_handle;
    int max = img ? img->w * img->h : 0, n = 0;
    region *regions = malloc(sizeof(region) * (max ? max : 1));
    if (handle && img)
        n = find_regions(img, regions, max);
    jintArray res = (*env)->NewIntArray(env, n * 5);
    if (res)
        (*env)->SetIntArrayRegion(env, res, 0, n * 5, (const jint *) regions);
    free(regions);
    return res;
}

JNIEXPORT void JNICALL Java_com_dalrito_sdk_ObjectDetector_destroy0(JNIEnv *env, jclass cls, jlong handle) {
    free_handle(handle);
}

/* DNet: the output is the image shrunk to a THUMB x THUMB grid of mean greys. */

JNIEXPORT jlong JNICALL Java_com_dalrito_sdk_DNet_initNative(JNIEnv *env, jclass cls, jstring config) {
    return keep_string(env, config);
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrito_sdk_DNet_runNetNative(JNIEnv *env, jclass cls, jlong handle, jlong image_handle) {
    image *img = (image *) (intptr_t) image_handle;
    unsigned char out[THUMB * THUMB];
    if (!handle || !img)
        return NULL;
    thumbnail(img, 0, 0, img->w, img->h, out);
    return to_bytes(env, out, sizeof(out));
}

JNIEXPORT void JNICALL Java_com_dalrito_sdk_DNet_destroyNative(JNIEnv *env, jclass cls, jlong handle) {
    free_handle(handle);
}

/* DPlugin: the face is the largest bright region; its template is a grey histogram of it. */

JNIEXPORT jlong JNICALL Java_com_dalrito_sdk_DPlugin_init0(JNIEnv *env, jclass cls, jstring folder) {
    return keep_string(env, folder);
}

JNIEXPORT jlong JNICALL Java_com_dalrito_sdk_DPlugin_fid0(JNIEnv *env, jclass cls, jlong plugin, jstring so_name,
        jlong image_handle, jlong config, jobject plugins) {
    image *img = (image *) (intptr_t) image_handle;
    if (!plugin || !config || !img)
        return 0;
    region *regions = malloc(sizeof(region) * img->w * img->h);
    int n = find_regions(img, regions, img->w * img->h), best = -1;
    for (int i = 0; i < n; i++) {
        if (best < 0 || regions[i].w * regions[i].h > regions[best].w * regions[best].h)
            best = i;
    }
    face *f = NULL;
    if (best >= 0) {
        region r = regions[best];
        f = malloc(sizeof(face));
        f->x = r.x;
        f->y = r.y;
        f->w = r.w;
        f->h = r.h;
        thumbnail(img, r.x, r.y, r.w, r.h, f->thumb);
    }
    free(regions);
    return (jlong) (intptr_t) f;
}

JNIEXPORT jbyteArray JNICALL Java_com_dalrito_sdk_DPlugin_fac0(JNIEnv *env, jclass cls, jstring so_name,
        jlong image_handle, jlong face_handle, jobject plugins) {
    image *img = (image *) (intptr_t) image_handle;
    face *f = (face *) (intptr_t) face_handle;
    unsigned char out[BINS];
    int hist[BINS] = { 0 };
    if (!img || !f || f->x + f->w > img->w || f->y + f->h > img->h)
        return NULL;
    for (int y = f->y; y < f->y + f->h; y++) {
        for (int x = f->x; x < f->x + f->w; x++)
            hist[img->px[y * img->w + x] * BINS / 256]++;
    }
    for (int i = 0; i < BINS; i++)
        out[i] = (unsigned char) (hist[i] * 255 / (f->w * f->h));
    return to_bytes(env, out, BINS);
}

JNIEXPORT void JNICALL Java_com_dalrito_sdk_DPlugin_destroy0(JNIEnv *env, jclass cls, jlong handle) {
    free_handle(handle);
}

/* FaceRes: the face box (four big-endian ints) followed by its grey thumbnail. */

JNIEXPORT jbyteArray JNICALL Java_com_dalrito_sdk_FaceRes_toByteArray0(JNIEnv *env, jclass cls, jlong handle) {
    face *f = (face *) (intptr_t) handle;
    unsigned char out[16 + THUMB * THUMB];
    int box[4];
    if (!f)
        return NULL;
    box[0] = f->x;
    box[1] = f->y;
    box[2] = f->w;
    box[3] = f->h;
    for (int i = 0; i < 16; i++)
        out[i] = (unsigned char) (box[i / 4] >> (24 - 8 * (i % 4)));
    memcpy(out + 16, f->thumb, THUMB * THUMB);
    return to_bytes(env, out, sizeof(out));
}

JNIEXPORT void JNICALL Java_com_dalrito_sdk_FaceRes_destroy0(JNIEnv *env, jclass cls, jlong handle) {
    free_handle(handle);
}
