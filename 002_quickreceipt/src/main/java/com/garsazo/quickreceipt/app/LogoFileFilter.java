/*
 * Accepts a name in the Mac logo dialog only when the extension that ReceiptUtils.getExtension
 * takes from it is in the given list, so it has to match one of the list's strings exactly.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class LogoFileFilter
  implements FilenameFilter
{
  private final ArrayList allowedExtensions;
  
  LogoFileFilter(AddLogoAction action, ArrayList allowedExtensions)
  {
    this.allowedExtensions = allowedExtensions;
  }
  
  public final boolean accept(File theDir, String theFileName)
  {
    String extension = ReceiptUtils.getExtension(theFileName);
    if (allowedExtensions.contains(extension)) {
      return true;
    }
    return false;
  }
}
