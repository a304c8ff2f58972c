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
  public final boolean accept(File paramFile, String paramString)
  {
    // The format is read on every call, and the extension is compared ignoring case.
    if (paramString.toLowerCase().endsWith("." + browseListener.dialog.exportFormat.toLowerCase())) {
      return true;
    }
    return false;
  }
}
