/*
 * libappclean: the app's native scanner (NativeUtils) and ImageUtils' matrix multiply.
 *
 * A scan is made by nativeCreateScan*(path, flag), where flag is the deepest folder level walked
 * below path; nativeStartScan*(handle, callback) walks on the calling thread, reports each find
 * through callback.onFound(type, info) and ends with callback.onFinish(), also when it was
 * cancelled or path is missing. nativeCancelScan*(handle) stops it at the next entry. A handle is
 * used once. Symbolic links are not followed.
 *
 * Junk rules (type passed to onFound, the file as a FileJunkInfo):
 *   1 temporary: a file named *.tmp or *.temp, or starting with "~"
 *   2 log:       a file named *.log
 *   3 cache:     a file named *.cache, or any file under a folder named "cache" or ".cache"
 *   4 thumbnail: a file named thumbs.db, or any file under a folder named ".thumbnails" or "thumbnails"
 *   5 empty folder: a folder below path that has no entries at all
 * Names are compared without case. Every other file is not junk.
 *
 * APK scan: every file named *.apk (type 0, a FileJunkInfo).
 * Space scan: files summed by type into six FileTypeInfos, reported in this order with their
 * type as path: 0 image, 1 video, 2 audio, 3 document, 4 apk, 5 other.
 */
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>

enum { SCAN_APK, SCAN_JUNK, SCAN_SPACE };
enum { JUNK_NONE, JUNK_TEMP, JUNK_LOG, JUNK_CACHE, JUNK_THUMBNAIL, JUNK_EMPTY_FOLDER };
enum { IN_CACHE = 1, IN_THUMBNAILS = 2 };
#define SPACE_TYPES 6
#define MAX_SCANS 64
#define PATH_LEN 4096

typedef struct {
    int used;
    int kind;
    int maxDepth;
    volatile int cancelled;
    jlong handle;
    char *path;
} Scan;

typedef struct {
    JNIEnv *env;
    jobject callback;
    jmethodID onFound;
    Scan *scan;
    long long sizes[SPACE_TYPES];
    int counts[SPACE_TYPES];
    long long modified[SPACE_TYPES];
} Walk;

static Scan scans[MAX_SCANS];
static jlong generation = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static const char *IMAGES[] = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", NULL};
static const char *VIDEOS[] = {"mp4", "mkv", "avi", "mov", "3gp", "webm", NULL};
static const char *AUDIO[] = {"mp3", "wav", "aac", "flac", "ogg", "m4a", "amr", NULL};
static const char *DOCUMENTS[] = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", NULL};
static const char *APKS[] = {"apk", NULL};
static const char **SPACE_EXTENSIONS[] = {IMAGES, VIDEOS, AUDIO, DOCUMENTS, APKS};
static const char *SPACE_NAMES[SPACE_TYPES] = {"image", "video", "audio", "document", "apk", "other"};

static int hasExtension(const char *name, const char *extension) {
    const char *dot = strrchr(name, '.');
    return dot != NULL && dot != name && strcasecmp(dot + 1, extension) == 0;
}

static int spaceType(const char *name) {
    for (int type = 0; type < SPACE_TYPES - 1; type++) {
        for (const char **ext = SPACE_EXTENSIONS[type]; *ext != NULL; ext++) {
            if (hasExtension(name, *ext)) return type;
        }
    }
    return SPACE_TYPES - 1;
}

static int junkType(const char *name, int folders) {
    if (hasExtension(name, "tmp") || hasExtension(name, "temp") || name[0] == '~') return JUNK_TEMP;
    if (hasExtension(name, "log")) return JUNK_LOG;
    if (hasExtension(name, "cache") || (folders & IN_CACHE)) return JUNK_CACHE;
    if (strcasecmp(name, "thumbs.db") == 0 || (folders & IN_THUMBNAILS)) return JUNK_THUMBNAIL;
    return JUNK_NONE;
}

static int folderFlags(const char *name) {
    if (strcasecmp(name, "cache") == 0 || strcasecmp(name, ".cache") == 0) return IN_CACHE;
    if (strcasecmp(name, "thumbnails") == 0 || strcasecmp(name, ".thumbnails") == 0) return IN_THUMBNAILS;
    return 0;
}

static void callSetter(JNIEnv *env, jclass cls, jobject obj, const char *name, const char *sig, jvalue value) {
    jmethodID setter = (*env)->GetMethodID(env, cls, name, sig);
    if (setter != NULL) (*env)->CallVoidMethodA(env, obj, setter, &value);
}

static void setString(JNIEnv *env, jclass cls, jobject obj, const char *name, const char *text) {
    jvalue value;
    value.l = (*env)->NewStringUTF(env, text);
    callSetter(env, cls, obj, name, "(Ljava/lang/String;)V", value);
    (*env)->DeleteLocalRef(env, value.l);
}

static void setLong(JNIEnv *env, jclass cls, jobject obj, const char *name, long long number) {
    jvalue value;
    value.j = number;
    callSetter(env, cls, obj, name, "(J)V", value);
}

/* Hands one find to the callback; a Java exception cancels the scan. */
static void report(Walk *walk, int type, jobject info) {
    JNIEnv *env = walk->env;
    (*env)->CallVoidMethod(env, walk->callback, walk->onFound, (jint) type, info);
    (*env)->DeleteLocalRef(env, info);
    if ((*env)->ExceptionCheck(env)) walk->scan->cancelled = 1;
}

static void reportFile(Walk *walk, int type, const char *path, const char *name, const struct stat *st) {
    JNIEnv *env = walk->env;
    jclass cls = (*env)->FindClass(env, "com/oh/clean/data/FileJunkInfo");
    if (cls == NULL) { walk->scan->cancelled = 1; return; }
    jobject info = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    jvalue directory;
    directory.z = S_ISDIR(st->st_mode) ? JNI_TRUE : JNI_FALSE;
    setString(env, cls, info, "setPath", path);
    setString(env, cls, info, "setName", name);
    setLong(env, cls, info, "setSize", S_ISDIR(st->st_mode) ? 0 : (long long) st->st_size);
    setLong(env, cls, info, "setLastModified", (long long) st->st_mtime * 1000);
    setLong(env, cls, info, "setLastAccessed", (long long) st->st_atime * 1000);
    callSetter(env, cls, info, "setDirectory", "(Z)V", directory);
    (*env)->DeleteLocalRef(env, cls);
    report(walk, type, info);
}

static void reportSpace(Walk *walk) {
    JNIEnv *env = walk->env;
    jclass cls = (*env)->FindClass(env, "com/oh/clean/data/FileTypeInfo");
    if (cls == NULL) return;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    for (int type = 0; type < SPACE_TYPES && !walk->scan->cancelled; type++) {
        jobject info = (*env)->NewObject(env, cls, init);
        jvalue count;
        count.i = walk->counts[type];
        setString(env, cls, info, "setPath", SPACE_NAMES[type]);
        setLong(env, cls, info, "setSize", walk->sizes[type]);
        setLong(env, cls, info, "setModifiedTime", walk->modified[type]);
        callSetter(env, cls, info, "setFileCount", "(I)V", count);
        report(walk, type, info);
    }
    (*env)->DeleteLocalRef(env, cls);
}

/* Walks the folder path at depth; folders holds the IN_* flags of the folders above. */
static void walkFolder(Walk *walk, const char *path, int depth, int folders) {
    DIR *dir = opendir(path);
    if (dir == NULL) return;
    struct dirent *entry;
    char child[PATH_LEN];
    while (!walk->scan->cancelled && (entry = readdir(dir)) != NULL) {
        const char *name = entry->d_name;
        if (strcmp(name, ".") == 0 || strcmp(name, "..") == 0) continue;
        struct stat st;
        if (snprintf(child, PATH_LEN, "%s/%s", path, name) >= PATH_LEN || lstat(child, &st) != 0) continue;
        if (S_ISDIR(st.st_mode)) {
            if (depth >= walk->scan->maxDepth) continue;
            if (walk->scan->kind == SCAN_JUNK) {
                DIR *inner = opendir(child);
                int empty = inner != NULL;
                struct dirent *innerEntry;
                while (inner != NULL && (innerEntry = readdir(inner)) != NULL) {
                    if (strcmp(innerEntry->d_name, ".") != 0 && strcmp(innerEntry->d_name, "..") != 0) { empty = 0; break; }
                }
                if (inner != NULL) closedir(inner);
                if (empty) { reportFile(walk, JUNK_EMPTY_FOLDER, child, name, &st); continue; }
            }
            walkFolder(walk, child, depth + 1, folders | folderFlags(name));
        } else if (S_ISREG(st.st_mode)) {
            if (walk->scan->kind == SCAN_APK) {
                if (hasExtension(name, "apk")) reportFile(walk, 0, child, name, &st);
            } else if (walk->scan->kind == SCAN_JUNK) {
                int type = junkType(name, folders);
                if (type != JUNK_NONE) reportFile(walk, type, child, name, &st);
            } else {
                int type = spaceType(name);
                walk->sizes[type] += st.st_size;
                walk->counts[type]++;
                if ((long long) st.st_mtime * 1000 > walk->modified[type]) walk->modified[type] = (long long) st.st_mtime * 1000;
            }
        }
    }
    closedir(dir);
}

static jlong createScan(JNIEnv *env, jstring path, jint flag, int kind) {
    if (path == NULL) return -1;
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    if (chars == NULL) return -1;
    jlong handle = -1;
    pthread_mutex_lock(&lock);
    for (int slot = 0; slot < MAX_SCANS; slot++) {
        if (!scans[slot].used) {
            Scan *scan = &scans[slot];
            scan->used = 1;
            scan->kind = kind;
            scan->maxDepth = flag;
            scan->cancelled = 0;
            scan->path = strdup(chars);
            scan->handle = handle = (++generation << 8) | slot;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    return handle;
}

/* The slot of a live handle of this kind, or NULL. */
static Scan *findScan(jlong handle, int kind) {
    int slot = (int) (handle & 0xFF);
    if (handle < 0 || slot >= MAX_SCANS) return NULL;
    Scan *scan = &scans[slot];
    return scan->used && scan->handle == handle && scan->kind == kind ? scan : NULL;
}

static void startScan(JNIEnv *env, jlong handle, jobject callback, int kind) {
    pthread_mutex_lock(&lock);
    Scan *scan = findScan(handle, kind);
    pthread_mutex_unlock(&lock);
    if (scan == NULL || callback == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, callback);
    Walk walk;
    memset(&walk, 0, sizeof(walk));
    walk.env = env;
    walk.callback = callback;
    walk.scan = scan;
    walk.onFound = (*env)->GetMethodID(env, cls, "onFound", "(ILandroid/os/Parcelable;)V");
    jmethodID onFinish = (*env)->GetMethodID(env, cls, "onFinish", "()V");
    if (walk.onFound != NULL && onFinish != NULL) {
        walkFolder(&walk, scan->path, 0, 0);
        if (kind == SCAN_SPACE) reportSpace(&walk);
        if (!(*env)->ExceptionCheck(env)) (*env)->CallVoidMethod(env, callback, onFinish);
    }
    pthread_mutex_lock(&lock);
    free(scan->path);
    scan->path = NULL;
    scan->used = 0;
    pthread_mutex_unlock(&lock);
}

static void cancelScan(jlong handle, int kind) {
    pthread_mutex_lock(&lock);
    Scan *scan = findScan(handle, kind);
    if (scan != NULL) scan->cancelled = 1;
    pthread_mutex_unlock(&lock);
}

static long long folderSize(const char *path) {
    struct stat st;
    if (lstat(path, &st) != 0) return 0;
    if (!S_ISDIR(st.st_mode)) return S_ISREG(st.st_mode) ? (long long) st.st_size : 0;
    DIR *dir = opendir(path);
    if (dir == NULL) return 0;
    long long total = 0;
    struct dirent *entry;
    char child[PATH_LEN];
    while ((entry = readdir(dir)) != NULL) {
        if (strcmp(entry->d_name, ".") == 0 || strcmp(entry->d_name, "..") == 0) continue;
        if (snprintf(child, PATH_LEN, "%s/%s", path, entry->d_name) < PATH_LEN) total += folderSize(child);
    }
    closedir(dir);
    return total;
}

static jlong sizeOf(JNIEnv *env, jstring path, int wholeFolder) {
    if (path == NULL) return 0;
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    if (chars == NULL) return 0;
    struct stat st;
    jlong size = wholeFolder ? folderSize(chars) : (stat(chars, &st) == 0 ? (jlong) st.st_size : 0);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    return size;
}

#define NATIVE(name) JNICALL Java_com_oh_clean_NativeUtils_##name

JNIEXPORT jlong NATIVE(nativeCreateScanApk)(JNIEnv *env, jobject self, jstring path, jint flag) { return createScan(env, path, flag, SCAN_APK); }
JNIEXPORT jlong NATIVE(nativeCreateScanJunkFile)(JNIEnv *env, jobject self, jstring path, jint flag) { return createScan(env, path, flag, SCAN_JUNK); }
JNIEXPORT jlong NATIVE(nativeCreateScanSpace)(JNIEnv *env, jobject self, jstring path, jint flag) { return createScan(env, path, flag, SCAN_SPACE); }
JNIEXPORT void NATIVE(nativeStartScanApk)(JNIEnv *env, jobject self, jlong handle, jobject callback) { startScan(env, handle, callback, SCAN_APK); }
JNIEXPORT void NATIVE(nativeStartScanJunkFile)(JNIEnv *env, jobject self, jlong handle, jobject callback) { startScan(env, handle, callback, SCAN_JUNK); }
JNIEXPORT void NATIVE(nativeStartScanSpace)(JNIEnv *env, jobject self, jlong handle, jobject callback) { startScan(env, handle, callback, SCAN_SPACE); }
JNIEXPORT void NATIVE(nativeCancelScanApk)(JNIEnv *env, jobject self, jlong handle) { cancelScan(handle, SCAN_APK); }
JNIEXPORT void NATIVE(nativeCancelScanJunkFile)(JNIEnv *env, jobject self, jlong handle) { cancelScan(handle, SCAN_JUNK); }
JNIEXPORT void NATIVE(nativeCancelScanSpace)(JNIEnv *env, jobject self, jlong handle) { cancelScan(handle, SCAN_SPACE); }
JNIEXPORT jlong NATIVE(nativeGetDirSize)(JNIEnv *env, jobject self, jstring path) { return sizeOf(env, path, 1); }
JNIEXPORT jlong NATIVE(nativeGetFileSize)(JNIEnv *env, jobject self, jstring path) { return sizeOf(env, path, 0); }

/* The n x n product of two row-major matrices, or null when an array is shorter than n * n. */
JNIEXPORT jdoubleArray JNICALL Java_com_oh_image_ImageUtils_nativeMatrixMultiply(JNIEnv *env, jobject self, jdoubleArray a, jdoubleArray b, jint n) {
    if (a == NULL || b == NULL || n <= 0) return NULL;
    jsize cells = n * n;
    if ((*env)->GetArrayLength(env, a) < cells || (*env)->GetArrayLength(env, b) < cells) return NULL;
    jdoubleArray result = (*env)->NewDoubleArray(env, cells);
    double *left = (*env)->GetDoubleArrayElements(env, a, NULL);
    double *right = (*env)->GetDoubleArrayElements(env, b, NULL);
    double *product = calloc(cells, sizeof(double));
    if (result != NULL && left != NULL && right != NULL && product != NULL) {
        for (int i = 0; i < n; i++) {
            for (int k = 0; k < n; k++) {
                double value = left[i * n + k];
                for (int j = 0; j < n; j++) product[i * n + j] += value * right[k * n + j];
            }
        }
        (*env)->SetDoubleArrayRegion(env, result, 0, cells, product);
    }
    free(product);
    if (left != NULL) (*env)->ReleaseDoubleArrayElements(env, a, left, JNI_ABORT);
    if (right != NULL) (*env)->ReleaseDoubleArrayElements(env, b, right, JNI_ABORT);
    return result;
}
