/*
 * Dispatches every event normally, then adds two behaviors. When a JFrame or JDialog opens, each
 * text field and text area inside it gets undo support. When a popup trigger lands on a text
 * component while no menu is open, a cut, copy, paste, delete and select-all menu is shown at the
 * pointer. The menu actions read their labels from this queue's Localizer, and any exception is
 * caught and printed so dispatch continues.
 */
package com.garsazo.quickreceipt.support;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public final class ContextMenuEventQueue extends EventQueue
{
    /**
     * Package-visible so the menu action classes can read their labels from it.
     */
    Localizer resources = new Localizer();
    private UndoSupport textHelper = new UndoSupport();

    @Override
    protected final void dispatchEvent(AWTEvent event) {
        try {
            super.dispatchEvent(event);
            // Components are collected after WINDOW_OPENED has been dispatched, so only those
            // present at opening get undo support; ones added later are not covered.
            if (event instanceof WindowEvent) {
                if (event.getID() == WindowEvent.WINDOW_OPENED) {
                    Window window = ((WindowEvent)event).getWindow();
                    if (window instanceof JFrame || window instanceof JDialog) {
                        ArrayList components = collectComponents(window);
                        Iterator it = components.iterator();
                        while (it.hasNext()) {
                            Component comp = (Component)it.next();
                            if (comp instanceof JTextField) {
                                UndoSupport.install((JTextField)comp);
                            }
                            if (comp instanceof JTextArea) {
                                UndoSupport.install((JTextArea)comp);
                            }
                        }
                    }
                }
            }

            if (!(event instanceof MouseEvent)) return;
            MouseEvent me = (MouseEvent)event;

            // Every mouse event is tested because the popup trigger comes on press on some
            // platforms and on release on others.
            if (!me.isPopupTrigger()) return;
            // The event's source may be a container, so the deepest component under the pointer is
            // found to reach a nested text component.
            Component comp =
                    SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());
            if (!(comp instanceof JTextComponent)) return;

            MenuSelectionManager manager = MenuSelectionManager.defaultManager();
            MenuElement[] selected = manager.getSelectedPath();
            // A non-empty selected path means a menu is already open, so no second popup is
            // stacked over it.
            if (selected.length > 0) return;

            JTextComponent tc = (JTextComponent)comp;

            JPopupMenu menu = new JPopupMenu();
            menu.add(new CutAction(this, tc));
            menu.add(new CopyAction(this, tc));
            menu.add(new PasteAction(this, tc));
            menu.add(new DeleteAction(this, tc));
            menu.addSeparator();
            menu.add(new SelectAllAction(this, tc));

            // The point is converted from the event source's coordinates into the text
            // component's, so the menu appears at the pointer.
            Point pt = SwingUtilities.convertPoint(me.getComponent(),me.getPoint(), tc);
            menu.show(tc, pt.x, pt.y);
        }
        catch (Exception e) {
            // A failure, in normal dispatch or the extras, is printed as the event thread's own
            // handler would.
            e.printStackTrace();
        }
    }

    /**
     * Walks the tree depth-first, each component before its children; e.g. a panel holding one
     * text field yields [panel, field].
     */
    private ArrayList collectComponents(Container parent)
    {
        Component[] tempComps = parent.getComponents();
        ArrayList results = new ArrayList();
        for (Component component : tempComps) {
            results.add(component);
            if (component instanceof Container) results.addAll(collectComponents((Container)component));
        }
        return results;
    }
}
