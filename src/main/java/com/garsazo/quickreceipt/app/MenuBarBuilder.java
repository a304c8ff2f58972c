/*
 * Builds the menu bar for document and report frames from four settings: a highlight color in hex,
 * a read-only flag, an export mode that only the no-argument constructor sets, and a format given
 * through setFormat. buildMenuBar swaps in a new gradient bar and installs MenuBarUI to paint it
 * from this builder's colorHex. It fills the bar with a File menu, an Export menu in export mode,
 * and an order menu when the license flag is false on Windows or macOS. Outside export mode it
 * adds a right-aligned color menu. Every item sends its action command to the one listener passed
 * in.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.Document2;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class MenuBarBuilder
{
    /**
     * The initial bar only supplies the default background before buildMenuBar replaces it.
     */
    JMenuBar menuBar= new JMenuBar();
    private JMenu menu;
    private JMenuItem item;
    /**
     * Read by MenuBarUI on every paint; an empty value means no highlight color.
     */
    String colorHex;
    private boolean exportMode = false;
    /**
     * Starts empty, so Print and Export PDF appear unless setFormat supplies "raw".
     */
    private String format = "";
    private boolean readOnly;

    /**
     * Export mode with no color and not read-only; this is the only way to enable export mode.
     */
    public MenuBarBuilder()
    {
        this("");
        exportMode = true;
    }

    public MenuBarBuilder(String colorHex)
    {
        this.colorHex = colorHex;
    }

    /**
     * With readOnly true the Save item is hidden and the color menu is left empty.
     */
    public MenuBarBuilder(String colorHex, boolean readOnly)
    {
      this.colorHex = colorHex;
      this.readOnly = readOnly;
    }
    
    public final JMenuBar buildMenuBar(Localizer messages, ActionListener actionAdapter) {
      
        // The default background must be read before menuBar is replaced; it is used when colorHex
        // is empty.
        Color backgr = menuBar.getBackground();
        if (colorHex.length() > 0) {
          backgr = ReceiptUtils.hexToColor(colorHex);
        }
        // Each call builds a fresh bar, so items from an earlier call are not carried over.
        menuBar = new GradientMenuBar(this, backgr);
        
        menuBar.setUI(new MenuBarUI(this));

         // An HTML label is used except on macOS, where plain text is kept; the Export menu
         // repeats this.
         menu = new JMenu("<html>" + messages.getString("menu.file") + "</html>");
            if (ReceiptUtils.isMac()) {
                    menu = new JMenu(messages.getString("menu.file"));
                }
        menu.setMnemonic(KeyEvent.VK_F);
        
        menuBar.add(menu);

        //"SAVE"
        String name = messages.getString("menu.save");
        // The accelerator uses the platform menu shortcut mask, Ctrl on Windows and Command on
        // macOS.
        item = createMenuItem(name, KeyEvent.VK_S, 
          KeyStroke.getKeyStroke(KeyEvent.VK_S, 
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "SAVE", 
          actionAdapter);
        
        

        item.setIcon(ImageLoader.loadIcon("images/disk16.png"));
        // Read-only frames keep the Save item, but hidden.
        item.setVisible(!readOnly);
        menu.add(item);

        if (NumberSequence.isCustomType(format)) {
            //"PREVIEW"
            name = messages.getString("menu.preview");
            item = createMenuItem(name, KeyEvent.VK_V, null, "PREVIEW", actionAdapter);
            item.setIcon(ImageLoader.loadIcon("images/preview16.png"));
            menu.add(item);
        }
 
        // The raw format gets no Print item and no separator after it.
        if (!format.equals("raw")) {
            //"PRINT"
            name = messages.getString("menu.print");
            item = createMenuItem(name, KeyEvent.VK_P,
              KeyStroke.getKeyStroke(KeyEvent.VK_P, 
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "PRINT", 
              actionAdapter);
            item.setIcon(ImageLoader.loadIcon("images/printer16.png"));
            menu.add(item);

            menu.addSeparator();
        }
        if (!exportMode) {
          name = messages.getString("menu.properties2");
          item = createMenuItem(name, KeyEvent.VK_R, null, "PROPERTIES", 
            actionAdapter);
          
          menu.add(item);
          menu.addSeparator();
        }

        //"CLOSE"
        name = messages.getString("menu.close");
        // Close is bound to the shortcut key plus F4; C is only its mnemonic.
        item = createMenuItem(name, KeyEvent.VK_C, 
          KeyStroke.getKeyStroke(KeyEvent.VK_F4, 
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "CLOSE", 
          actionAdapter);
        
        menu.add(item);
        
        if (exportMode) {
            //"EXPORT"
            menu = new JMenu("<html>" + messages.getString("menu.export") + "</html>");
            if (ReceiptUtils.isMac()) {
                menu = new JMenu(messages.getString("menu.export"));
            }
            menu.setMnemonic(KeyEvent.VK_E);
            menuBar.add(menu);
            if (!format.equals("raw")) {
                // "PDF" and "XLS" are the same strings ExportTask switches on; a raw format gets
                // only XLS.
                item = createMenuItem(messages.getString("menu.exportPdf"), KeyEvent.VK_P, null, "PDF", actionAdapter);
                menu.add(item);
            }
            item = createMenuItem(messages.getString("menu.exportXls"), KeyEvent.VK_X, null, "XLS", actionAdapter);
            menu.add(item);
        }

        if ((!MainLauncher.licenseValid) && (ReceiptUtils.isWindows())) {
            // The bold font comes from whichever menu was built last, File or Export, before the
            // variable is replaced.
            Font oldFont = menu.getFont();
            Font boldFont = oldFont.deriveFont(Font.BOLD);

            menu = new JMenu("<html><font color='#" + ReceiptUtils.colorToHex(AppHelpers.redColor) + "'><b>" + messages.getString("menu.orderNow") + "</b></html>");
            if (ReceiptUtils.isMac()) {
                menu = new JMenu(messages.getString("menu.orderNow"));
            }

            menu.setFont(boldFont);
            menu.setForeground(AppHelpers.redColor);
            
        
            //"ORDER"
            name = messages.getString("menu.order");
            item = createMenuItem(name, KeyEvent.VK_G, null, "ORDER", actionAdapter);
            item.setFont(boldFont);
            item.setForeground(AppHelpers.redColor);
            item.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            menu.add(item);
            
            menuBar.add(menu);
        }

        if (!exportMode) {
            // The glue pushes the color menu to the right edge of the bar.
            menuBar.add(Box.createGlue());
            
            // A read-only bar gets an untitled, empty color menu.
            if (readOnly)
                menu = new JMenu("");                
            else
                menu = new JMenu(messages.getString("ccFrame.changeColor"));
            
            menu.setForeground(Color.BLACK);
            if (colorHex.length() > 0) {
                menu.setBackground(ReceiptUtils.hexToColor(colorHex));
            }
            
            if (!readOnly) {
              // Nothing follows the hyphen in this item's command, so ChangeColorTask2 stores
              // empty text and clears the color; on macOS a check mark shows while no color is
              // set.
              name = "(not set)";
              if ((ReceiptUtils.isMac()) && (colorHex.length() == 0)) {
                name = "✓ (not set)";
              }
              item = createMenuItem(name, KeyEvent.VK_C, 
                null, "CHANGE_COLOR-", actionAdapter);
              item.setPreferredSize(new Dimension(80, 20));
              item.setOpaque(true);
              item.setBackground(menuBar.getBackground());
              item.setIcon(null);
              item.setEnabled(!readOnly);
              menu.add(item);
              
              // Reads the first five entries of Document2.highlightColors, so that array needs at
              // least five. Each swatch has no text and shows its color as the background, while
              // its command carries the hex without "#".
              for (int a = 0; a < 5; a++) {
                item = createMenuItem("", KeyEvent.VK_C, null, 
                                      "CHANGE_COLOR-" + Document2.highlightColors[a], actionAdapter);
                
                item.setPreferredSize(new Dimension(80, 20));
                item.setOpaque(true);
                item.setBackground(ReceiptUtils.hexToColor("#" + Document2.highlightColors[a]));
                item.setEnabled(!readOnly);
                // On macOS each swatch also gets an icon, using the selected variant for the entry
                // equal to colorHex.
                if (ReceiptUtils.isMac())
                  if (Document2.highlightColors[a].equals(colorHex)) {
                    item.setIcon(ImageLoader.loadIcon("images/color_selected_" + Document2.highlightColors[a] + ".png"));
                  } else
                    item.setIcon(ImageLoader.loadIcon("images/color_" + Document2.highlightColors[a] + ".png"));
                menu.add(item);
              }
            }
            menuBar.add(menu);
        }

        // Added after the color menu, so on macOS the order menu sits at the far right.
        if ((!MainLauncher.licenseValid) && (ReceiptUtils.isMac())) {
            
            Font rootFont = new JLabel().getFont();
            
            Font f = new java.awt.Font(rootFont.getFontName(),Font.BOLD,rootFont.getSize());
            
            menu = new JMenu(messages.getString("menu.orderNow"));
            menu.setFont(f);
            menu.setForeground(AppHelpers.redColor);
         
            menu.setMnemonic(KeyEvent.VK_B);

            name = messages.getString("menu.order");
            item = createMenuItem(name, KeyEvent.VK_G, null, "ORDER", 
              actionAdapter);
            item.setFont(f);
            item.setForeground(AppHelpers.redColor);
            item.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            menu.add(item);
            

            menuBar.add(menu);
        }
        return menuBar;
    }

    /**
     * A null accelerator leaves the item without a shortcut; each item starts enabled.
     */
    private static JMenuItem createMenuItem(String name, int mnemonic, KeyStroke accel, String cmd, ActionListener al) {
        JMenuItem jmi = new JMenuItem(name, mnemonic);
        jmi.setAccelerator(accel);
        jmi.setActionCommand(cmd);
        jmi.addActionListener(al);
        jmi.setEnabled(true);
        return jmi;
    }

    /**
     * Takes effect only on bars built after the call.
     */
    public final void setFormat(String format) {
        this.format = format;
    }
}
