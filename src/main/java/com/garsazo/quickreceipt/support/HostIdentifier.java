/*
 * Static helpers that identify the local machine: a formatted hardware address of the interface
 * bound to the local host address, and a cached host name. On Mac the name is first read from a
 * file under the user's home folder, after which a HostNameWriter thread looks it up again and
 * rewrites both the file and the shared hostName field. Failures are printed and yield a fixed
 * fallback address or an empty host name.
 */
package com.garsazo.quickreceipt.support;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

public abstract class HostIdentifier {

	static String hostName = null;

	public static final String getMacAddress() {

		// Fallback returned when the lookup fails or no interface matches the local address.
		String macAddress = "01-56-D4-85-F8-99";

		try {

			InetAddress ip = InetAddress.getLocalHost();
			NetworkInterface network = NetworkInterface.getByInetAddress(ip);

			if (network != null) {

				byte[] mac = network.getHardwareAddress();

				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < mac.length; i++) {
					// Adding 256 forces three hex digits, and substring(1) drops the leading 1
					// while keeping the zero pad: byte 0x0A gives 266, hex 10a, then 0a.
					sb.append(Integer.toString((mac[i] & 0xFF) + 256, 16)
							.substring(1));
				}

				macAddress = sb.toString().toUpperCase();

				// Expects twelve hex digits, as from a six-byte address, and splits them into six
				// dash-separated pairs.
				macAddress = macAddress.substring(0, 2) + "-"
						+ macAddress.substring(2, 4) + "-"
						+ macAddress.substring(4, 6) + "-"
						+ macAddress.substring(6, 8) + "-"
						+ macAddress.substring(8, 10) + "-"
						+ macAddress.substring(10, 12);

			}

		}

		catch (UnknownHostException e) {
			e.printStackTrace();
		}

		catch (SocketException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		if (macAddress == null || macAddress.trim().length() == 0) {
			macAddress = "01-56-D4-85-F8-99";
		}

		return macAddress;

	}

	public static String getHostName2() {

		// After the first successful call the name is cached in the static field. An
		// UnknownHostException returns an empty string and leaves the cache null, so the next call
		// tries again.
		if (hostName == null) {
			try {

				if (ReceiptUtils.isMac()) {

					File file = null;
					String userHome = System.getProperty("user.home");
					file = new File(userHome + File.separator
							+ ".quickreceipt" + File.separator + "host");

					if (file.exists()) {
						try {
							hostName = FileUtil.readText(file); // read host name from file
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Reached when the file is missing or reading it gave no name.
					if (hostName == null) {
						// determine the host name
						hostName = InetAddress.getLocalHost().getHostName();
					}

					// refresh the stored host name in the background
					HostNameWriter thread = new HostNameWriter(file);
					thread.start();

				} else {

					hostName = InetAddress.getLocalHost().getHostName(); // determine the host name

				}
			}

			catch (UnknownHostException e) {
				e.printStackTrace();
				return "";
			}

		}

		return hostName;
	}

}
