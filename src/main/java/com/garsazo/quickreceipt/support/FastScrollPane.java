/*
 * Scroll pane whose vertical bar moves by MainFrame.scrollingSpeed per unit step, such as an arrow
 * click or wheel notch.
 */
package com.garsazo.quickreceipt.support;

import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

import com.garsazo.quickreceipt.app.MainFrame;

public final class FastScrollPane extends JScrollPane {

    public FastScrollPane() {
        JScrollBar verticalScrollBar = getVerticalScrollBar();
        // The speed is read once, when the pane is built; changing scrollingSpeed later leaves
        // existing panes unchanged.
        verticalScrollBar.setUnitIncrement(MainFrame.scrollingSpeed);
        setVerticalScrollBar(verticalScrollBar);
    }

    /**
     * The view is wrapped in the viewport, with the default as-needed scroll bar policies.
     */
    public FastScrollPane(Component comp) {
        super(comp);
        JScrollBar verticalScrollBar = getVerticalScrollBar();
        verticalScrollBar.setUnitIncrement(MainFrame.scrollingSpeed);
        setVerticalScrollBar(verticalScrollBar);
    }

    // Both scroll bars are always shown; the policy arguments are not used
    public FastScrollPane(Component comp, int vsbPolicy, int hsbPolicy) {
        super(comp, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        JScrollBar verticalScrollBar = getVerticalScrollBar();
        verticalScrollBar.setUnitIncrement(MainFrame.scrollingSpeed);
        setVerticalScrollBar(verticalScrollBar);
    }
}
