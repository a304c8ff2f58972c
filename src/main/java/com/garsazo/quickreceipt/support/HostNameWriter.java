/*
 * Background thread that looks up the local host name, stores it in HostIdentifier's shared field
 * and writes it to the given file; an IOException is printed and ends the thread.
 */
package com.garsazo.quickreceipt.support;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

final class HostNameWriter extends Thread {
	
	private final File file;
	
	HostNameWriter(File file) {
		this.file = file;
	}
	
	@Override
	public final void run() {
		try {
			HostIdentifier.hostName = InetAddress.getLocalHost().getHostName();
			FileUtil.writeText(this.file, HostIdentifier.hostName);
		}
		catch(IOException e) {
			e.printStackTrace();
		}
	}
}
