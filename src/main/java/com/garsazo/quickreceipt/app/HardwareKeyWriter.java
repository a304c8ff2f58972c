package com.garsazo.quickreceipt.app;

import java.util.prefs.Preferences;

import oshi.SystemInfo;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;

final class HardwareKeyWriter extends Thread {
  @Override
  public final void run() {
    try {
      // We're scanning the current system credentials.
      SystemInfo systemInfo = new SystemInfo();
      HardwareAbstractionLayer hardware = systemInfo.getHardware();
      String    signature = ":_:_:" + hardware.getComputerSystem().getBaseboard().getSerialNumber() + ":_:_:";
      String     signature2 = "";

      int i = 0; // Max. of two serial numbers will be get
      for (HWDiskStore device : hardware.getDiskStores()) {
        if (i == 2) {
          break;
        }
        
        signature2 += device.getSerial().trim() + ":_:_:";
        i++;
      }

      signature += signature2;
      
      // Encrypt the hardware credentials.
      signature = AppHelpers.encrypt(signature);

      // Save the signature in the user preferences.
      Preferences sysPrefs = Preferences.userRoot();

      sysPrefs.put(LicenseManager.dbIdKey, signature);
    } catch (Throwable th) {
      // Ignored; the signature is not saved this time.
    }
  }

}
