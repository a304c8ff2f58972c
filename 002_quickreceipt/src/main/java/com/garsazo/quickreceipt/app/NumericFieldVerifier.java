/*
 * Checks a text field as a number when it is about to lose focus, and writes the formatted value
 * into mainFrame.pdfViewerPath. Empty text passes unchanged. Text that does not parse clears
 * pdfViewerPath and fails, and shouldYieldFocus then selects that field's text and beeps, so focus
 * stays where it is.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class NumericFieldVerifier extends InputVerifier
{
  private MainFrame2 mainFrame;

  NumericFieldVerifier(MainFrame2 f)
  {
    mainFrame = f;
  }
  
  @Override
  public final boolean verify(JComponent paramJComponent)
  {
    boolean bool1 = true;
    

    JTextField localJTextField = (JTextField)paramJComponent;
    if (localJTextField.getText().length() != 0)
    {
      try
      {
        double d = Double.parseDouble(localJTextField.getText());
        String str = localJTextField.getText();
        // keep as many decimals as the user typed
        if (str.indexOf(".") >= 0) {
          // Limit -1 keeps a trailing empty piece, so index 1 always exists: "12.50" gives 2
          // decimals and "12." gives 0.
          mainFrame.pdfViewerPath.setText(ReceiptUtils.formatDecimals(d, str.split("\\.", -1)[1].length()));
        } else {
          mainFrame.pdfViewerPath.setText(ReceiptUtils.formatCurrency(d, false));
        }
      }
      catch (NumberFormatException localNumberFormatException)
      {
        mainFrame.pdfViewerPath.setText("");
        
        bool1 = false;
      }
    }
    return bool1;
  }
  
  @Override
  public final boolean shouldYieldFocus(JComponent paramJComponent1, JComponent paramJComponent2)
  {
    // The superclass calls verify, so by this point the field has already been reformatted or
    // cleared.
    boolean bool = super.shouldYieldFocus(paramJComponent1, paramJComponent2);
    if (!bool)
    {
      mainFrame.pdfViewerPath.setSelectionStart(0);
      mainFrame.pdfViewerPath.setSelectionEnd(mainFrame.pdfViewerPath.getText().length());
      
      mainFrame.getToolkit().beep();
    }
    return bool;
  }
}
