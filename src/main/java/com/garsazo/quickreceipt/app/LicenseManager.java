/*
 * Checks and records the application's license against a key derived from the host MAC address.
 * isValid compares the BUILD_ID license property with that key, then with the address saved in
 * user preferences, then with the hardware serial signature saved by HardwareKeyWriter. register
 * confirms an existing BUILD_ID, accepts a build id typed into LicenseDialog, or sends the license
 * id and owner to the registration server. On success it writes license.properties and its
 * LOCAL_LICENSE copy, and it leaves the outcome in status. checkExpiry revalidates with the server
 * once the stored UPDATE_FLAG date is 60 days old.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.swing.JFrame;

import oshi.SystemInfo;
import oshi.hardware.HWDiskStore;
import oshi.hardware.HardwareAbstractionLayer;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AesHexCipher;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.HostIdentifier;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Manages the validation and registration of the application licensing.
 */
public final class LicenseManager {
	/**
	 * Preference key holding the raw MAC address saved by register and updateKey; isValid accepts
	 * it when the live address no longer matches.
	 */
	private static String       validationKey = "EvsQre Validation";

	/**
	 * Shared with HardwareKeyWriter, which saves the encrypted serial signature under this
	 * preference key for matchesHardware to read.
	 */
	static String dbIdKey = "EvsQreDbId";
	
	protected static String     cancelStatus = "CANCEL";
	protected static String     connectionErrorStatus = "CONNECTION_ERROR";
	protected static String     fakeRegistrationStatus = "FAKE_REGISTRATION";
	protected static String     doubleRegistrationStatus = "DOUBLE_REGISTRATION";
	protected static String expireRegistrationStatus = "EXPIRE_REGISTRATION";
	private static String     successStatus = "SUCCESS_REGISTRATION";
	/**
	 * Set only when the server reports an expired registration, so getLicenseId can return the id
	 * that expired.
	 */
	private String licenseId;
	
	private String              status = "";
	private JFrame              parentFrame;
	private Localizer       messages;

	protected LicenseManager(JFrame parentFrame, Localizer messages) {		
		this.parentFrame = parentFrame;	
		this.messages = messages;
	}
	
	/**
	 * Check if valid license is found or not.
	 */
	protected static boolean isValid() {
		boolean result;
		// compare the macAddress with the buildId in the license.properties
		String buildId;
		// Without a BUILD_ID property there is no license, and none of the fallbacks below are
		// tried.
		if ((buildId = AppHelpers.readLicenseProperty("BUILD_ID")) == null) {
			return false;
		}
		
		//Get HKEY to compare
		String hkeyTemp = "";
		try {
			 hkeyTemp = AppHelpers.decrypt(AppHelpers.readLicenseProperty("HKEY"));
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		
		String macKey;
		try {
			String macAddress;
			// If the MAC address cannot be read, the key comes from the decrypted HKEY saved at
			// registration, or from a fixed literal when that is null, so the comparison below
			// still runs.
			macKey = ProductKey.normalizeKey(macAddress = HostIdentifier.getMacAddress());
		} catch (Exception e) {
			if (hkeyTemp != null) {
				macKey = ProductKey.normalizeKey(hkeyTemp);
			}else {
				macKey = ProductKey.normalizeKey("01-45-D4-85-F8-99");	   
			}
		}
				
		if (buildId.equalsIgnoreCase(macKey)) {
			result = true;
		}else {
			Preferences sysPrefs = Preferences.userRoot();
			String lastMac;
			// The address saved by register or updateKey is normalized the same way, so a license
			// still validates after the live address changes, as long as that preference is
			// intact.
			if ((lastMac = sysPrefs.get(validationKey, "")) != null &&
				buildId.equalsIgnoreCase(ProductKey.normalizeKey(lastMac))) {
				result = true;
			}else {
				result = false;				
			}
		}
		
		// Fall back to the stored hardware serial numbers
		if (!result) {
			// Last chance: a baseboard or disk serial matching the signature saved by
			// HardwareKeyWriter.
			result = matchesHardware();
		}
		
		return result;
	}
	
	/**
	 * Register product with license server.
	 */
	protected final boolean register() {
		boolean   result = true;
		
		// Begin register
		String buildId = AppHelpers.readLicenseProperty("BUILD_ID");
		
		//Get HKEY to compare
		String hkeyTemp = "";
		try {
			if (AppHelpers.readLicenseProperty("HKEY") != null) {
				hkeyTemp = AppHelpers.decrypt(AppHelpers.readLicenseProperty("HKEY"));
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		String macKey, macAddress;
		try {
			// Same fallback as isValid, but macAddress also becomes the fixed literal, so the
			// preference and HKEY written below hold an address.
			macKey = ProductKey.normalizeKey(macAddress = HostIdentifier.getMacAddress());
		} catch (Exception e) {
			if (hkeyTemp != null) {
				macKey = ProductKey.normalizeKey(hkeyTemp);
			}else {
				macKey = ProductKey.normalizeKey("01-45-D4-85-F8-99");	   
			}
			macAddress = "01-45-D4-85-F8-99";
		}
		// Ensure the macKey is not a "null" value
		if (macKey == null || macKey.trim().length() == 0) {
			macKey = ProductKey.normalizeKey("01-45-D4-85-F8-99");
			macAddress = "01-45-D4-85-F8-99";
		}
		
		Preferences sysPrefs = Preferences.userRoot();
		// Saved before any check, so isValid can fall back on it later even if the registration
		// below fails or is cancelled.
		sysPrefs.put(validationKey, macAddress);
		
		if (buildId == null) { // Not register yet
			HashMap params	= new HashMap();
			
			// Create Registration form
			LicenseDialog dialog;
			(dialog = new LicenseDialog(parentFrame, messages)).showLicenseDialog();
			boolean licensed = dialog.isLicensed();
			if (licensed) {
				String licenseId = dialog.licenseIdField.getText().trim();
				String owner = dialog.ownerField.getText().trim();
				buildId = dialog.diskIdField.getText().trim();

				// A typed build id means offline registration. It must equal this machine's key
				// exactly, case included, unlike the case-insensitive checks elsewhere, and the
				// license file is then written without contacting the server; a blank one goes to
				// the server instead.
				if (buildId.trim().length() > 0) {
					try {
						if (macKey.equals(buildId)) {
							// Write the license file and copy it to the local license location
							File localLicenseFile = new File(AppPaths.getDirectory("LOCAL_LICENSE"));
							File licenseFile = new File(AppPaths.getDirectory("license.properties"));
							FileUtil.appendLine(licenseFile, "LICENSE_ID=" + licenseId + System.getProperty("line.separator"));
							FileUtil.appendLine(licenseFile, "OWNER=" + owner + System.getProperty("line.separator"));
							FileUtil.appendLine(licenseFile, "BUILD_ID=" + buildId + System.getProperty("line.separator"));
							// HKEY keeps the encrypted raw address, which isValid and register
							// decrypt when the MAC lookup fails.
							FileUtil.appendLine(licenseFile, "HKEY=" + AppHelpers.encrypt(macAddress));
							
							FileUtil.copyFile(licenseFile, localLicenseFile);
							
							// Save the Hardware Key for extra checking
							startHardwareKeyWriter();
							
							status = successStatus;
						} else {
							result = false;
							status = fakeRegistrationStatus;
						}
					} catch (DatabaseException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				} else {
						// Build request parameters
						try {						
							// If encryption throws, the id and owner are sent in plain text
							// instead and the V2 flag is left out.
							params.put("LICENSE_ID", (new AesHexCipher().encrypt(licenseId)));
							params.put("OWNER", (new AesHexCipher().encrypt(ReceiptUtils.encodeAmpersand(owner))));
							// Signal version 2 for Client Server Validation  
							params.put("V2", "true");
						} catch (Exception e) {
							e.printStackTrace();
							params.put("LICENSE_ID", licenseId);  
							params.put("OWNER", ReceiptUtils.encodeAmpersand(owner));
						}
						params.put("BUILD_ID", (buildId = macKey));
						params.put("REL_DATE", ProductKey.implementationTitle);
						params.put("OS", System.getProperty("os.name"));
						
						String nextUrl = null;
						try {	
							ProgressDialog2 progressDialog = new ProgressDialog2(parentFrame, 
									messages.getString("ccFrame.registration"),
									messages.getString("ccFrame.connection"), 
									10000);					
							progressDialog.buildAndShow();

							String result_1;
							// The verification endpoint must answer 1, ignoring case, before
							// registration is sent; any other answer or exception ends in the
							// catch below as a connection error.
							if (!(result_1 = AppHelpers.sendHttpRequest("www.vendor.example/quick-receipt/verification.php", new HashMap(), true)).equalsIgnoreCase("1")) {
								throw new Exception("Connection error");
							}
							nextUrl = AppHelpers.sendHttpRequest("www.vendor.example/quick-receipt/registration.php", params, true);
							
							// For example, a reply of EXPIRE_REGISTRATION followed by more text is
							// kept whole in status, with the license id saved for getLicenseId.
							if (nextUrl.equalsIgnoreCase(successStatus)) {
								result = true;

								// Write the license file and copy it to the local license location
								File localLicenseFile = new File(AppPaths.getDirectory("LOCAL_LICENSE"));
								File licenseFile = new File(AppPaths.getDirectory("license.properties"));
								FileUtil.appendLine(licenseFile, "LICENSE_ID=" + licenseId);
								FileUtil.appendLine(licenseFile, "OWNER=" + owner);
								FileUtil.appendLine(licenseFile, "BUILD_ID=" + buildId);
								FileUtil.appendLine(licenseFile, "HKEY=" + AppHelpers.encrypt(macAddress));
								
								FileUtil.copyFile(licenseFile, localLicenseFile);
									
								status = successStatus;
								
								// Save Update Flag
								Connection     connection = AppHelpers.openDatabase();									
								AppPaths qrs = new AppPaths();
								qrs.setKey("UPDATE_FLAG");
								qrs.setValue(ReceiptUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()), "YMD"));
								qrs.save(connection);
						    	connection.close();
						    	connection = null;
								
								// Save the Hardware Key for extra checking
						    	startHardwareKeyWriter();
							} else if (nextUrl.equalsIgnoreCase(fakeRegistrationStatus)) {
								result = false;
								status = fakeRegistrationStatus;
							} else if (nextUrl.equalsIgnoreCase(doubleRegistrationStatus)) {				
								result = false;
								status = doubleRegistrationStatus;
							} else if (nextUrl.equalsIgnoreCase(connectionErrorStatus)) {	  
							 	result = false;				
								status = connectionErrorStatus;
							} else if (nextUrl.startsWith(expireRegistrationStatus)){
								this.licenseId = licenseId;
								result = false;
								status = nextUrl;
							} else {				
								result = false;
								// Unknown response is treated as a connection error
								status = connectionErrorStatus;
							}
						} catch (Exception e) {
						  	// Connection Error
							result = false;
							// Any exception in this block, including one from the writes after a
							// successful reply, leaves the connection-error status.
							status = connectionErrorStatus;							
						} 
				}
			} else {
				result = false;
				// Cancellation of the registration
				status = cancelStatus;
			}			
		} else {
			// An already registered copy succeeds only when the stored build id matches this
			// machine's key, ignoring case.
			if (buildId.equalsIgnoreCase(macKey)) {
				result = true;
				status = successStatus;
			} else {
				result = false;
				status = fakeRegistrationStatus;
			}			
		}

		return(result);
	}	
	
	public final String getStatus() {          return(status);                   }
	
	// Start of functions for online order
	public static void openOrderPage(String adminShown) {
		String localeSetting;

		if ((localeSetting = MainFrame.language).equalsIgnoreCase("en")) {
			localeSetting = "eng";
		} else if (localeSetting.equalsIgnoreCase("zh")) {
			localeSetting = "chi"; 
		} else if (localeSetting.equalsIgnoreCase("gb")) {
			localeSetting = "s_chi";
		} else {
			// Default
			localeSetting = "eng";
		}
		
		String version = ProductKey.implementationVersion;
		// For example, a version of 2.1-beta becomes 2.1; a version without a hyphen, or starting
		// with one, is used whole.
		if (version.indexOf("-") > 0) {
			// Strip any suffix after the first hyphen
			version = ProductKey.implementationVersion.substring(0, ProductKey.implementationVersion.indexOf("-"));
		}
		
		// Log usage and the location where the dialog box is shown through the URL
		AppHelpers.openInBrowser(new StringBuilder().append("https://www.vendor.example/").append(localeSetting).append("/order-quick-receipt.php?app_source=software&app_ver=").append(version).append("&app_location=" + adminShown + "&app_param=" + AppHelpers.getUsageCount()).toString());
	}	
	// End of functions for online order

	// Update key infos with latest version number
	protected static void updateKey() {
		Preferences sysPrefs = Preferences.userRoot();
		// Runs only when this preference holds the text true, in any case; a missing preference
		// reads as false and nothing changes.
		if (Boolean.valueOf(sysPrefs.get("U96823829738374849", ""))) {
			String licenseId = AppHelpers.readLicenseProperty("LICENSE_ID");
			String owner = AppHelpers.readLicenseProperty("OWNER");
			
			if (licenseId == null || owner == null || licenseId.length() <= 0 || owner.length() <= 0) {
				return;
			}
			
			String macKey, macAddress;
			try {
				// Unlike isValid and register, a failed lookup goes straight to the fixed literal
				// without consulting HKEY.
				macKey = ProductKey.normalizeKey(macAddress = HostIdentifier.getMacAddress());
			} catch (Exception e) {
				macAddress = "01-45-D4-85-F8-99";
				macKey = ProductKey.normalizeKey("01-45-D4-85-F8-99");	     
			}
			
			sysPrefs.put(validationKey, macAddress);
			
			// Rewrite the license file
			try {
				File licenseFile = new File(AppPaths.getDirectory("license.properties"));
				
				// The old file is deleted so the rewritten one carries BUILD_ID and HKEY for the
				// current key.
				licenseFile.delete();
				FileUtil.appendLine(licenseFile, "LICENSE_ID=" + licenseId);
				FileUtil.appendLine(licenseFile, "OWNER=" + owner);
				FileUtil.appendLine(licenseFile, "BUILD_ID=" + macKey);
				FileUtil.appendLine(licenseFile, "HKEY=" + AppHelpers.encrypt(macAddress));
				
				System.out.println("Key Update");
			} catch (DatabaseException e) {
				e.printStackTrace();
			}			
		}
	}
	
	/** Revalidate the license with the server 60 days after the stored update flag **/
	public static void checkExpiry() {
		// 60-day expiration checking
		try {
			// Get the save update flag
			Connection     connection = AppHelpers.openDatabase();
			AppPaths qrs = new AppPaths();
			qrs.setKey("UPDATE_FLAG");
			qrs.load(connection);
			
			// Check the timestamp difference
			String value = qrs.getValue();
			
			// An empty flag, as left after a successful revalidation, skips the server check
			// entirely.
			if (value.length() > 0) {
				java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyyMMdd");
				Calendar c = Calendar.getInstance();
				c.setTime(dateFormat.parse(value));
				// For example, a flag stored 61 days ago gives a deadline one day in the past, so
				// the server is asked; one stored 59 days ago skips it.
				c.add(Calendar.DATE, 60);  // Default 60-day
				
				if (c.before(Calendar.getInstance())) {
					// If more than 60-days
					String id = AppHelpers.readLicenseProperty("LICENSE_ID");				
					
					HashMap params = new HashMap();
										
					try {
						// As in register, an encryption failure falls back to the plain id, here
						// under the parameter name id.
						params.put("LICENSE_ID", (new AesHexCipher().encrypt(id)));
						// Signal version 2 for Client Server Validation  
						params.put("V2", "true");
					} catch (Exception e) {
						e.printStackTrace();
						params.put("id", id);  
					}
					
					String result;
					// Only a CHARGEBACK reply, ignoring case, revokes the license, by deleting
					// license.properties and clearing MainLauncher.licenseValid. Any other reply
					// empties the flag, so no further check runs until an online registration sets
					// it again.
					if ((result = AppHelpers.sendHttpRequest("www.vendor.example/quick-receipt/validation.php", params, true)).equalsIgnoreCase("CHARGEBACK")) {
						File licenseFile = new File(AppPaths.getDirectory("license.properties"));
						licenseFile.delete();
						
						MainLauncher.licenseValid = false;
					} else {
						// Clear the stored update flag
						qrs.setValue("");
						qrs.save(connection);
					}
				}
			}
			// Each exception below is only printed and does not reach the caller.
			connection.close();
			connection = null;
		
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getLicenseId() {
		return licenseId;
	}

	/**
	 * Runs the hardware scan on its own thread so register returns without waiting for it.
	 */
	private static void startHardwareKeyWriter() {
		HardwareKeyWriter hardwareKeyWriter = new HardwareKeyWriter();
		hardwareKeyWriter.start();
	}
	
	/**
	 * Decrypts the signature saved under dbIdKey and reports a match when the current baseboard
	 * serial or any disk serial appears in it between :_:_: separators, the format
	 * HardwareKeyWriter writes. An empty preference or any failure, decryption included, counts as
	 * no match.
	 */
	private static boolean matchesHardware() {
		boolean result = false;
		
		Preferences prefs = Preferences.userRoot();
		String dbId = prefs.get(dbIdKey, "");
		if (dbId.length() > 0) {
			try {
			  // We're scanning the current system credentials.
				dbId = AppHelpers.decrypt(dbId);
				SystemInfo systemInfo = new SystemInfo();
				HardwareAbstractionLayer hardware = systemInfo.getHardware();
				
				// The separators stop partial matches: a serial AB does not match a stored
				// :_:_:XAB:_:_: entry.
				if (dbId.indexOf(":_:_:" + hardware.getComputerSystem().getBaseboard().getSerialNumber() + ":_:_:") >= 0) {
					result = true;
				}
				
				for (HWDiskStore device : hardware.getDiskStores()) {
					if (dbId.indexOf(":_:_:" + device.getSerial().trim() + ":_:_:") >= 0) {
						result = true;
					}
				}
			} catch (Throwable th) {
			  
			} 
		}
		
		return result;
	}
}
