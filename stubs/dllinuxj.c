/*
 * Stand-in for the native library "dllinuxj", which is outside code that can't be had here.
 * It exports only what FileOperation and IPLocalizer call:
 *   ExtractRAR     hands the work on to the Java package com.github.junrar (Junrar.extract).
 *   LookupAddress  looks an IPv4 address up in a plain-text table, one "startIP endIP location"
 *                  line each (UTF-8, '#' starts a comment), read from the file named by the
 *                  system property dllinuxj.ipdata (stubs/ipdata.txt in this project).
 *   reload         reads that table again.
 * Built by the project's pom into target/native/libdllinuxj.so.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <arpa/inet.h>

/* FileOperation: 0 on success, non-zero on failure. */
JNIEXPORT jint JNICALL Java_com_lornelor_util_FileOperation_ExtractRAR(JNIEnv *env, jclass cls,
		jstring archive, jstring pathDes, jstring password)
{
	const char *dest = (*env)->GetStringUTFChars(env, pathDes, NULL);
	char *path = strdup(dest);
	for (char *p = path; *p; p++)
		if (*p == '/' && p != path) {
			*p = '\0';
			mkdir(path, 0777);
			*p = '/';
		}
	mkdir(path, 0777);
	free(path);
	(*env)->ReleaseStringUTFChars(env, pathDes, dest);

	jclass junrar = (*env)->FindClass(env, "com/github/junrar/Junrar");
	jmethodID extract = junrar == NULL ? NULL : (*env)->GetStaticMethodID(env, junrar, "extract",
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/util/List;");
	if (extract != NULL)
		(*env)->CallStaticObjectMethod(env, junrar, extract, archive, pathDes, password);
	if (extract == NULL || (*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return 1;
	}
	return 0;
}

struct range {
	unsigned long start, end;
	char *location;
};

static struct range *table = NULL;
static int count = 0;
static int loaded = 0;

static void load_table(JNIEnv *env)
{
	for (int i = 0; i < count; i++)
		free(table[i].location);
	free(table);
	table = NULL;
	count = 0;
	loaded = 1;

	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
			"(Ljava/lang/String;)Ljava/lang/String;");
	jstring name = (*env)->NewStringUTF(env, "dllinuxj.ipdata");
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name);
	if (value == NULL)
		return;
	const char *path = (*env)->GetStringUTFChars(env, value, NULL);
	FILE *f = fopen(path, "r");
	(*env)->ReleaseStringUTFChars(env, value, path);
	if (f == NULL)
		return;

	char line[1024], start[64], end[64];
	int used;
	while (fgets(line, sizeof(line), f) != NULL) {
		struct in_addr a, b;
		line[strcspn(line, "\r\n")] = 0;
		if (line[0] == '#' || sscanf(line, "%63s %63s %n", start, end, &used) < 2
				|| inet_pton(AF_INET, start, &a) != 1 || inet_pton(AF_INET, end, &b) != 1)
			continue;
		table = realloc(table, (count + 1) * sizeof(struct range));
		table[count].start = ntohl(a.s_addr);
		table[count].end = ntohl(b.s_addr);
		table[count].location = strdup(line + used);
		count++;
	}
	fclose(f);
}

/* IPLocalizer: the location of the address, or NULL when the table does not hold it. */
JNIEXPORT jstring JNICALL Java_com_lornelor_util_IPLocalizer_LookupAddress(JNIEnv *env, jclass cls, jstring ip)
{
	struct in_addr a;
	jstring result = NULL;

	if (!loaded)
		load_table(env);
	if (ip == NULL)
		return NULL;
	const char *text = (*env)->GetStringUTFChars(env, ip, NULL);
	if (inet_pton(AF_INET, text, &a) == 1) {
		unsigned long n = ntohl(a.s_addr);
		for (int i = 0; i < count && result == NULL; i++)
			if (n >= table[i].start && n <= table[i].end)
				result = (*env)->NewStringUTF(env, table[i].location);
	}
	(*env)->ReleaseStringUTFChars(env, ip, text);
	return result;
}

JNIEXPORT void JNICALL Java_com_lornelor_util_IPLocalizer_reload(JNIEnv *env, jclass cls)
{
	load_table(env);
}
