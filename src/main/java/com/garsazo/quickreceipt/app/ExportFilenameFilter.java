/*
 * Accepts only names ending, in any case, with a dot and the export format, which it reads through
 * the browse listener's dialog.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;

final class ExportFilenameFilter implements FilenameFilter
{
  private BrowseButtonListener2 browseListener;

  ExportFilenameFilter(BrowseButtonListener2 l)
  {
    browseListener = l;
  }
  
  @Override
  public final boolean accept(File dir, String name)
  {
    if (name.toLowerCase().endsWith("." + browseListener.dialog.exportFormat.toLowerCase())) {
      return true;
    }
    return false;
  }
}
