package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Clear button of the customer view: shows all customers again.
 */
final class CustomerClearSearchListener implements ActionListener {
    private MainFrame frame;

    CustomerClearSearchListener(MainFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        this.frame.showCustomers("", -1L);
    }
}
