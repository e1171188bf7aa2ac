/*
 * Stand-in for the host program's native library "Jar". It is not the host: it only answers the
 * two host macros that the plug-in calls, from a key=value settings file whose path the
 * environment variable MACRO_HOST_CONF gives (stubs/host.conf ships as an example).
 *
 *   get_config_for_java      arg[0] "key"             {"er":0,"data":"<value of key>"}
 *   get_affix_path_for_java  arg[0] "type,storageKey" {"er":0,"data":"<affix/path>/<type>/<storageKey>"}
 *
 * A missing key or any other macro name answers {"er":1,"msg":"..."}.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* Copies the value of key from the settings file into value; returns 0 when the key is absent. */
static int lookup(const char *key, char *value, size_t size) {
    const char *path = getenv("MACRO_HOST_CONF");
    FILE *file = path ? fopen(path, "r") : NULL;
    char line[1024];
    int found = 0;
    if (file == NULL) {
        return 0;
    }
    while (!found && fgets(line, sizeof line, file)) {
        char *eq = strchr(line, '=');
        if (eq == NULL || line[0] == '#') {
            continue;
        }
        *eq = '\0';
        if (strcmp(line, key) == 0) {
            eq[strcspn(eq + 1, "\r\n") + 1] = '\0';
            snprintf(value, size, "%s", eq + 1);
            found = 1;
        }
    }
    fclose(file);
    return found;
}

/* Appends text to out as a JSON string body, escaping quotes, backslashes and control bytes. */
static void append_json(char *out, size_t size, const char *text) {
    size_t n = strlen(out);
    for (; *text && n + 7 < size; text++) {
        unsigned char c = (unsigned char) *text;
        if (c == '"' || c == '\\') {
            n += snprintf(out + n, size - n, "\\%c", c);
        } else if (c < 0x20) {
            n += snprintf(out + n, size - n, "\\u%04x", c);
        } else {
            out[n++] = (char) c;
            out[n] = '\0';
        }
    }
}

static void reply(char *out, size_t size, int er, const char *text) {
    snprintf(out, size, er ? "{\"er\":1,\"msg\":\"" : "{\"er\":0,\"data\":\"");
    append_json(out, size, text);
    strncat(out, "\"}", size - strlen(out) - 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_tallera_co_MacroApi_call(JNIEnv *env, jclass cls, jstring macroName,
        jstring macroHead, jobjectArray arg) {
    char out[4096], value[1024], message[2048], first[1024] = "";
    const char *name = (*env)->GetStringUTFChars(env, macroName, NULL);
    jstring arg0 = (arg != NULL && (*env)->GetArrayLength(env, arg) > 0)
            ? (jstring) (*env)->GetObjectArrayElement(env, arg, 0) : NULL;
    if (arg0 != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, arg0, NULL);
        snprintf(first, sizeof first, "%s", chars);
        (*env)->ReleaseStringUTFChars(env, arg0, chars);
    }

    if (strcmp(name, "get_config_for_java") == 0) {
        if (lookup(first, value, sizeof value)) {
            reply(out, sizeof out, 0, value);
        } else {
            snprintf(message, sizeof message, "no setting %s", first);
            reply(out, sizeof out, 1, message);
        }
    } else if (strcmp(name, "get_affix_path_for_java") == 0) {
        char *comma = strchr(first, ',');
        if (comma != NULL && lookup("affix/path", value, sizeof value)) {
            *comma = '\0';
            snprintf(message, sizeof message, "%s/%s/%s", value, first, comma + 1);
            reply(out, sizeof out, 0, message);
        } else {
            reply(out, sizeof out, 1, "no setting affix/path or no type,storageKey");
        }
    } else {
        snprintf(message, sizeof message, "unknown macro %s", name);
        reply(out, sizeof out, 1, message);
    }
    (*env)->ReleaseStringUTFChars(env, macroName, name);

    jsize length = (jsize) strlen(out);
    jbyteArray result = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, result, 0, length, (const jbyte *) out);
    return result;
}
