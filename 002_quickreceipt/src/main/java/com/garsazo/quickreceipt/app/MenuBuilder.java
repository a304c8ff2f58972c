/*
 * Builds the menu bar for a document or report window from a Messages source and one
 * ActionListener. Each item carries an action command string, such as SAVE, PRINT, PDF or
 * CHANGE_COLOR- plus a code, that the listener dispatches on. Which menus appear depends on state
 * set before buildMenu runs: exportMode from the constructor, readOnly, the colour hex and the
 * docType given through setDocType. buildMenu replaces menuBar with a GradientMenuBar, and that
 * bar reads this builder's menuBar back while it paints, so the field must keep holding the built
 * bar.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.report.Document2;
import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

public final class MenuBuilder
{

	/**
	 * This starts as a plain JMenuBar so that buildMenu can take its default background before the
	 * GradientMenuBar replaces it.
	 */
	JMenuBar menuBar = new JMenuBar();
	private JMenu menu;
	private JMenuItem item;
	private String colorHex;
	private boolean exportMode;
	private String docType;
	private boolean readOnly;

	/**
	 * Only this constructor turns exportMode on. That adds the Export menu and drops the
	 * Properties item and the colour menu.
	 */
	public MenuBuilder()
	{
		this("");
		exportMode = true;
	}

	/**
	 * colorHex may be empty to mean no colour, but it must not be null, because buildMenu calls
	 * length() on it.
	 */
	public MenuBuilder(String colorHex)
	{
		exportMode = false;
		docType = "";
		this.colorHex = colorHex;
	}

	/**
	 * Only this constructor sets readOnly; the others leave it false.
	 */
	public MenuBuilder(String colorHex, boolean readOnly)
	{
		exportMode = false;
		docType = "";
		this.colorHex = colorHex;
		this.readOnly = readOnly;
	}

	/**
	 * docType is read only here, so setDocType has to be called before this method for the
	 * preview, print and export items to follow the document type.
	 */
	public final JMenuBar buildMenu(Messages textMessages, ActionListener listener)
	{
		Color color;
		color = menuBar.getBackground();
		// An empty colorHex keeps the bar's default background as the end colour of the gradient.
		if(colorHex.length() > 0)
			color = ReceiptUtils.hexToColor(colorHex);
		menuBar = new GradientMenuBar(this, color);
		menu = new JMenu(textMessages.getText("menu.file"));
		menu.setMnemonic(70);
		menuBar.add(menu);
        item = createItem(textMessages.getText("menu.save"), 83, KeyStroke.getKeyStroke(83, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "SAVE", listener);
        item.setIcon(IconLoader.loadIcon("images/disk16.png"));
        // Read-only windows still create the Save item, but it is hidden.
        item.setVisible(!readOnly);
        menu.add(item);
        if(DocumentSequence.isCustomCode(docType))
        {
            item = createItem(textMessages.getText("menu.preview"), 86, null, "PREVIEW", listener);
            item.setIcon(IconLoader.loadIcon("images/preview16.png"));
            menu.add(item);
        }
        // Raw documents get no Print item and no separator after it.
        if(!docType.equals("raw"))
        {
            item = createItem(textMessages.getText("menu.print"), 80, KeyStroke.getKeyStroke(80, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "PRINT", listener);
            item.setIcon(IconLoader.loadIcon("images/printer16.png"));
            menu.add(item);
            menu.addSeparator();
        }
        if(!exportMode)
        {
            item = createItem(textMessages.getText("menu.properties2"), 82, null, "PROPERTIES", listener);
            menu.add(item);
            menu.addSeparator();
        }
        item = createItem(textMessages.getText("menu.close"), 67, KeyStroke.getKeyStroke(115, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "CLOSE", listener);
        menu.add(item);
        if(exportMode)
        {
            menu = new JMenu(textMessages.getText("menu.export"));
            menu.setMnemonic(69);
            menuBar.add(menu);
            if(!docType.equals("raw"))
            {
                item = createItem(textMessages.getText("menu.exportPdf"), 80, null, "PDF", listener);
                menu.add(item);
            }
            item = createItem(textMessages.getText("menu.exportXls"), 88, null, "XLS", listener);
            menu.add(item);
        }
        // The order menu is added only while MainLauncher.licensed is false. It reuses the menu
        // field, so after this the field no longer points at the File or Export menu.
        if(!MainLauncher.licensed)
        {
            Font font2 = (new JLabel()).getFont();
            Font font3 = new Font(font2.getFontName(), 1, font2.getSize());
            menu = new JMenu(textMessages.getText("menu.orderNow"));
            menu.setFont(font3);
            menu.setForeground(ReceiptUtils.hexToColor("A20606"));
            menu.setMnemonic(66);
            item = createItem(textMessages.getText("menu.order"), 71, null, "ORDER", listener);
            item.setFont(font3);
            item.setForeground(ReceiptUtils.hexToColor("A20606"));
            item.setIcon(IconLoader.loadIcon("images/buy-now-arrow.png"));
            item.setCursor(Cursor.getPredefinedCursor(12));
            menu.add(item);
            menuBar.add(menu);
        }
        // The glue pushes the colour menu to the right end of the bar.
        if(!exportMode)
        {
            menuBar.add(Box.createGlue());
            menu = new JMenu(textMessages.getText("ccFrame.changeColor"));
            // A read-only window still gets a colour menu, but it has an empty title and no items.
            if(readOnly)
                menu = new JMenu("");
            menu.setForeground(Color.BLACK);
            if(colorHex.length() > 0)
                menu.setBackground(ReceiptUtils.hexToColor(colorHex));
            if(!readOnly)
            {
                // The first item clears the colour: its command is "CHANGE_COLOR-" with nothing
                // after the dash. When ReceiptUtils.isMac() is true and no colour is set, its
                // label gets a check mark.
                String s1 = "(not set)";
                if(ReceiptUtils.isMac() && colorHex.length() == 0)
                    s1 = "\u2713 (not set)";
                item = createItem(s1, 67, null, "CHANGE_COLOR-", listener);
                item.setPreferredSize(new Dimension(80, 20));
                item.setOpaque(true);
                item.setBackground(menuBar.getBackground());
                item.setIcon(null);
                item.setEnabled(!readOnly);
                menu.add(item);
                // This reads the first five entries of Document2.colorCodes, so that array must
                // hold at least five. Each entry becomes a swatch whose command is CHANGE_COLOR-
                // plus the code and whose background is that colour.
                for(int i = 0; i < 5; i++)
                {
                    item = createItem("", 67, null, "CHANGE_COLOR-" + Document2.colorCodes[i], listener);
                    item.setPreferredSize(new Dimension(80, 20));
                    item.setOpaque(true);
                    item.setBackground(ReceiptUtils.hexToColor("#" + Document2.colorCodes[i]));
                    item.setEnabled(!readOnly);
                    // When isMac is true each swatch also gets an icon, and the code equal to
                    // colorHex gets the selected variant.
                    if(ReceiptUtils.isMac())
                        if(Document2.colorCodes[i].equals(colorHex))
                            item.setIcon(IconLoader.loadIcon("images/color_selected_" + Document2.colorCodes[i] + ".png"));
                        else
                            item.setIcon(IconLoader.loadIcon("images/color_" + Document2.colorCodes[i] + ".png"));
                    menu.add(item);
                }

            }
            menuBar.add(menu);
        }
        return menuBar;
	}

	/**
	 * Shared item factory: keyWord becomes the mnemonic, and a null keyStroke leaves the item
	 * without an accelerator.
	 */
	private static JMenuItem createItem(String nextLabel, int keyWord, KeyStroke keyStroke, String code, ActionListener actionlistener)
	{
		JMenuItem menuitem;
		(menuitem = new JMenuItem(nextLabel, keyWord)).setAccelerator(keyStroke);
		menuitem.setActionCommand(code);
		menuitem.addActionListener(actionlistener);
		menuitem.setEnabled(true);
		return menuitem;
	}

	public final void setDocType(String s)
	{
		docType = s;
	}
}
