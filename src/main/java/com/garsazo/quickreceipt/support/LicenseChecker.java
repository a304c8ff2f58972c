package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainLauncher;

/**
 * Reads the licence id and owner from the licence file. The statuses are "CHING_PK" unless the
 * licence was validated at startup and its id and owner are well formed, so an unregistered copy
 * stays on the trial count.
 */
public final class LicenseChecker {

	private static final String UNVERIFIED = "CHING_PK";
	private static final String VERIFIED = "OK";
	private static final String ID_PATTERN = "[0-9A-Z]{4}-[0-9A-Z]{4}-[0-9A-Z]{4}-.+";

	private String licenseId = "";
	private String owner = "";

	public LicenseChecker() {
	}

	public void loadLicense() {
		licenseId = valueOf(AppHelpers.readLicenseProperty("LICENSE_ID"));
		owner = valueOf(AppHelpers.readLicenseProperty("OWNER"));
	}

	private static String valueOf(String value) {
		return value == null ? "" : value.trim();
	}

	public String getLicenseId() {
		return licenseId;
	}

	public String getOwner() {
		return owner;
	}

	public String getLicenseStatus() {
		return MainLauncher.licenseValid && licenseId.toUpperCase().matches(ID_PATTERN) ? VERIFIED : UNVERIFIED;
	}

	public String getOwnerStatus() {
		return MainLauncher.licenseValid && owner.length() > 0 ? VERIFIED : UNVERIFIED;
	}

	/**
	 * True when the licence file already holds this licence id under another owner: one key is
	 * being registered a second time.
	 */
	public boolean verify(String id, String owner) {
		loadLicense();
		return licenseId.length() > 0 && licenseId.equalsIgnoreCase(id.trim())
				&& !this.owner.equalsIgnoreCase(owner.trim());
	}
}
