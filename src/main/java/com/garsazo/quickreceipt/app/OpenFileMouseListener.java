/*
 * On click, opens the file named by the dialog's fileName from the "APP_PATH" directory in the
 * desktop's default application. Nothing happens when the file is absent or desktop opening is
 * unsupported. The cursor turns into a hand when the pointer enters the component.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.model.AppPaths;

final class OpenFileMouseListener implements MouseListener{

	private FailureDialog dialog;
	
	OpenFileMouseListener(FailureDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		File f = new File(AppPaths.getDirectory("APP_PATH"),dialog.fileName);
		if (f.exists() && Desktop.isDesktopSupported()) {
            try {
				Desktop.getDesktop().open(f);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		
	}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		
	}
	
	@Override
	public final void mouseEntered(MouseEvent e){
        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));  
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		
	}
}
