package com.garsazo.quickreceipt.app;

/**
 * Opens the support e-mail address when clicked
 */
final class SupportEmailLinkListener implements java.awt.event.MouseListener {
	// Constructor
	SupportEmailLinkListener(ContactDialog dialog) { }
	/**
	 * The dialog argument is not kept. The hand and default cursors are set on the event's own
	 * component.
	 */
	public final void mouseEntered(final java.awt.event.MouseEvent event){
		// Change the cursor to indicate a hyperlink 
		java.awt.Component comp = event.getComponent();
		comp.setCursor( java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR) );
	}
	public final void mouseExited(final java.awt.event.MouseEvent event){
		// Return the cursor to "normal" 
		java.awt.Component comp = event.getComponent();
		comp.setCursor( java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR) );
	}
	/**
	 * mouseClicked fires only when press and release both land on the label, so dragging off it
	 * opens nothing.
	 */
	public final void mouseClicked(final java.awt.event.MouseEvent event){
		AppHelpers.openInBrowser("mailto:support@company.example");
	}
	public final void mousePressed(final java.awt.event.MouseEvent event){}
	public final void mouseReleased(final java.awt.event.MouseEvent event){}	
}
