/*
 * Makes a label act as a link. The hand cursor shows while the pointer is over it and the default
 * cursor comes back on exit; a click passes the site address to AppHelpers.openInBrowser.
 */
package com.garsazo.quickreceipt.app;

/**
 * Opens the website when clicked
 */
final class WebsiteLinkListener implements java.awt.event.MouseListener {
	// Constructor
	WebsiteLinkListener(ContactDialog dialog) { }
	public final void mouseEntered(final java.awt.event.MouseEvent event){
		// Change the cursor to indicate a hyperlink 
		java.awt.Component comp = event.getComponent();
		comp.setCursor( java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR) );
	}
	public final void mouseExited(final java.awt.event.MouseEvent event){
		// Return the cursor to "normal" 
		java.awt.Component comp = event.getComponent();
		comp.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR) );
	}
	public final void mouseClicked(final java.awt.event.MouseEvent event){
		AppHelpers.openInBrowser("https://www.company.example");
	}
	/**
	 * Press and release alone do nothing; only mouseClicked opens the site.
	 */
	public final void mousePressed(final java.awt.event.MouseEvent event){}
	public final void mouseReleased(final java.awt.event.MouseEvent event){}
}
