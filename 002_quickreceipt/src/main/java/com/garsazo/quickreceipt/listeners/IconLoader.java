/*
 * Loads an image from the classpath folder /com/garsazo/quickreceipt/support/ and passes it
 * through ReceiptUtils.scaleIcon; loadIcon passes -1 for both sizes.
 */
package com.garsazo.quickreceipt.listeners;

import java.net.URL;

import javax.swing.ImageIcon;

public class IconLoader {
	
	public static ImageIcon loadIcon(String iconName){
		return loadIconScaled(iconName, -1, -1);
	}

	public static ImageIcon loadIconScaled(String iconName, int x, int y) {
		
		ImageIcon imageIcon = null;
	    URL url =
	        IconLoader.class.getResource("/com/garsazo/quickreceipt/support/" + iconName);
	    // A missing resource makes the method return null, so callers must check.
	    if (url != null) {
	    	imageIcon = ReceiptUtils.scaleIcon(new ImageIcon(url),x,y);
	    }
	    
	    return imageIcon;
	}
}
