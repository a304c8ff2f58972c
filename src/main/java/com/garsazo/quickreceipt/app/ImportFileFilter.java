package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names ending in .csv, .xls or .xlsx, in any letter case. The directory argument is not
 * used.
 */
final class ImportFileFilter
  implements FilenameFilter
{
  ImportFileFilter(ImportButtonListener3 paramImportButtonListener3) {}
  
  @Override
  public final boolean accept(File paramFile, String paramString)
  {
    if ((paramString.toLowerCase().endsWith(".csv")) || (paramString.toLowerCase().endsWith(".xls")) || (paramString.toLowerCase().endsWith(".xlsx"))) {
      return true;
    }
    return false;
  }
}
