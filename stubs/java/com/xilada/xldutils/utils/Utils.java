/*
 * Stand-in for the xldutils library's Utils (not served by any registry): the helpers the app
 * calls.
 */
package com.xilada.xldutils.utils;

import java.io.File;

public class Utils {

    /** Debug output of request parameters. */
    public static void systemErr(Object message) {
        System.err.println(message);
    }

    /** The file name's extension without the dot, "" when it has none. */
    public static String getFileSuffix(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
