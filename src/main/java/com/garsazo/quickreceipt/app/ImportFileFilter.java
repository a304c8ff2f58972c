/*
 * Accepts file names ending in .csv, .xls or .xlsx, ignoring case, for the native picker. Neither
 * the directory nor the listener passed to the constructor plays any part.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;

final class ImportFileFilter
  implements FilenameFilter
{
  ImportFileFilter(ImportButtonListener3 listener) {}
  
  @Override
  public final boolean accept(File dir, String name)
  {
    if ((name.toLowerCase().endsWith(".csv")) || (name.toLowerCase().endsWith(".xls")) || (name.toLowerCase().endsWith(".xlsx"))) {
      return true;
    }
    return false;
  }
}
