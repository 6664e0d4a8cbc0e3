/*
 * Holds static shared state with no owner; the lists are synchronized wrappers, so single calls
 * are thread-safe but iterating needs the list's lock.
 */
package com.peldanor.app.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The last 300 one-second samples (5 minutes, oldest first) that DataService writes and
 * GraphFragment reads, and the latest speeds in bytes per second.
 */
public class StoredData {
    public static boolean isSetData = false;
    public static List<Long> downloadList = Collections.synchronizedList(new ArrayList<Long>());
    public static List<Long> uploadList = Collections.synchronizedList(new ArrayList<Long>());
    public static Long downloadSpeed = 0L;
    public static Long uploadSpeed = 0L;

    public static void setZero() {
        downloadList.clear();
        uploadList.clear();
        for (int i = 0; i < 300; i++) {
            downloadList.add(0L);
            uploadList.add(0L);
        }
        // The flag is raised only after both lists hold their 300 zeros.
        isSetData = true;
    }
}
