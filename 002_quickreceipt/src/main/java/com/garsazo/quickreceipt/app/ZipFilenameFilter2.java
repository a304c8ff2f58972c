/*
 * Name filter for the AWT save dialog that accepts only names ending in .zip, in any letter case.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFilenameFilter2 implements FilenameFilter
{
    ZipFilenameFilter2(BrowseButtonListener listener) {}
    
    public final boolean accept(File dir, String name)
    {
        if( name.toLowerCase().endsWith(".zip") )
            return true;

        return false;
    }
}
