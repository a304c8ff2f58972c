/*
 * Opens the local help file that fits the platform and language, and falls back to an online help
 * page when that file is missing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class OpenHelpTask implements Runnable {   
  
  OpenHelpTask(CommandListener owner) {
  }

  @Override
  public final void run() {  
    // The English help file is the default. On Mac the PDF replaces it whatever the language; on
    // other systems "zh" or "gb" picks a translated file. For example, "gb" on a non-Mac system
    // gives quickreceipt-schi.chm.
    File processedFile = new File(AppPaths.getDirectory("hlp"),"quickreceipt.chm"); 
    if(ReceiptUtils.isMac()){
      processedFile = new File(AppPaths.getDirectory("hlp"),"Quick-Receipt-Help-File.pdf");
    }else{
      if(MainFrame.language.equalsIgnoreCase("zh")) {
        processedFile = new File(AppPaths.getDirectory("hlp"),"quickreceipt-chi.chm"); 
      }else{
        if(MainFrame.language.equalsIgnoreCase("gb")) {
          processedFile = new File(AppPaths.getDirectory("hlp"),"quickreceipt-schi.chm"); 
        }
      }
    }
    if(processedFile.exists()) {
      // If the file exists but the desktop API is unsupported, nothing opens and the web fallback
      // is not tried.
      if(Desktop.isDesktopSupported()) {
        try {
          Desktop.getDesktop().open(processedFile);
        } catch (IOException ex) {
          ex.printStackTrace(); 
        }
      }
    } else { 
      // The web fallback also chooses by language, and any other value gets the English page.
      if(MainFrame.language.equalsIgnoreCase("zh")){
        AppHelpers.openInBrowser("https://www.vendor.example/chi/quick-receipt-%E6%96%B0%E5%A2%9E%E6%96%87%E4%BB%B6.php");
      }else{
        if(MainFrame.language.equalsIgnoreCase("gb")){
          AppHelpers.openInBrowser("https://www.vendor.example/s_chi/quick-receipt-%E6%96%B0%E5%A2%9E%E6%96%87%E4%BB%B6.php");
        }else{
          AppHelpers.openInBrowser("https://www.vendor.example/eng/quick-receipt-create-document.php");
        }
      }
    }
  } 
}
