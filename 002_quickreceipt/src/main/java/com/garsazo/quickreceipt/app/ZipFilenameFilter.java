/*
 * Name filter for the Mac restore file dialog: accepts names ending in ".zip" in any letter case,
 * such as "DATA.ZIP".
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFilenameFilter implements FilenameFilter {
    ZipFilenameFilter(RestoreBrowseListener listener) {
        super();
    }

    public final boolean accept(File file, String str) {
        if (str.toLowerCase().endsWith(".zip")) {
            return true;
        }
        return false;
    }
}
