package com.dalritix.st26.validation.monitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores data relative to each thread, kept globally and keyed by thread name,
 * so that it can be read later from other places.
 *
 */
public class ThreadAttributes {

    /**
     * Outer key is the thread name, inner map holds that thread's attributes under keys such as
     * FILE or STATUS.
     */
    protected static Map<String,Map<String,String>> threadAttributesMap = Collections.synchronizedMap(new HashMap<>());

    public static final String FILE = "file"; // name of the file the thread is processing
    public static final String SEQUENCE = "sequence"; // number of the sequence the thread is processing
    public static final String STATUS = "status"; // the status of the thread
    public static final String SEQUENCES_PROCESSED = "sequences_processed"; // the number of sequences processed
    // to date by a thread

    public static String get(String threadName, String key) {
        // Empty string when the thread has no entry; a thread that has an entry but lacks the key
        // yields null instead.
        String value = "";
        if (threadAttributesMap.containsKey(threadName)) {
            value = threadAttributesMap.get(threadName).get(key);
        }
        return value;
    }

    public static void set(String key, String value) {
        // Writes only under the calling thread's name, so a thread sets its own attributes while
        // get can read any thread's.
        Thread currThread = Thread.currentThread();
        String threadName = currThread.getName();
        if (!threadAttributesMap.containsKey(threadName)) {
            threadAttributesMap.put(threadName, Collections.synchronizedMap(new HashMap<>()));
        }
        threadAttributesMap.get(threadName).put(key, value);
    }

    public static Map<String, Map<String, String>> getThreadAttributesMap() {
        return threadAttributesMap;
    }

    public static void setThreadAttributesMap(Map<String, Map<String, String>> threadAttributesMap) {
        ThreadAttributes.threadAttributesMap = threadAttributesMap;
    }
}
