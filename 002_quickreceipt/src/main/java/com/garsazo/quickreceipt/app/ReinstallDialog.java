/*
 * Builds a modal notice asking the user to reinstall. It shows a title, a first statement, a
 * clickable download address, a second statement and a Close button. The text comes from messages
 * and is set as HTML in labels that use the font name messages supplies. The constructor only
 * builds and sizes the dialog, so the caller must make it visible. Escape disposes it through
 * CloseAction and the button goes to CloseButtonListener. The title-bar close reaches only
 * ReinstallWindowListener, because the default close operation does nothing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

public final class ReinstallDialog extends JDialog {
  private Messages messages;

  public ReinstallDialog(JFrame frame, Messages messages)
  {
    super(frame, "", true);
    // Binding in the focused-ancestor scope lets Escape close the dialog whichever component holds
    // focus.
    InputMap inputMap = getRootPane().getInputMap(1);
    KeyStroke escapeKey = KeyStroke.getKeyStroke(27, 0);
    inputMap.put(escapeKey, "escape");
    ActionMap actionMap = getRootPane().getActionMap();
    actionMap.put("escape", new CloseAction(this));

    this.messages = messages;
    setTitle(this.messages.getString("reinstallBox.title"));
    new JPanel();
    String title = this.messages.getString("reinstallBox.title");
    JTextArea titleArea = new JTextArea(title);
    titleArea.setBorder(new EmptyBorder(10, 10, 10, 10));
    // Font style 1 is bold; ReceiptUtils.scaleForScreen scales the 12-point size for the screen.
    titleArea.setFont(new Font(MainFrame.uiFont, 1, ReceiptUtils.scaleForScreen(12)));
    titleArea.setEditable(false);
    titleArea.setBackground(getBackground());

    JPanel contentPanel = new JPanel();
    contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    contentPanel.setLayout(new BoxLayout(contentPanel, 1));
    // The heading is a bold 20px title line followed by the first statement, in the messages font
    // at 10px.
    String headerHtml = "<html><body><font style='font-family:" + this.messages.getFontName() + ";font-size:10px;font-weight:normal;color:000000;'>" + " <font style='font-weight:bold;font-size:20px;color:#000000'><font style='color:#000000;'>" + this.messages.getString("reinstallBox.title") + "</font>" + " </font>" + " <br><br> " + this.messages.getString("reinstallBox.stmt1") + " <br></font> </body></html>";

    contentPanel.add(new JLabel(headerHtml));

    // Language codes are compared ignoring case: "zh" picks "chi", "gb" picks "s_chi", and any
    // other value gives "eng".
    String siteLanguage = "eng";
    if (MainFrame.language.equalsIgnoreCase("zh")) siteLanguage = "chi";
    else if (MainFrame.language.equalsIgnoreCase("gb")) siteLanguage = "s_chi";
    // The address joins that language segment with MainFrame.productCode, passed as a query
    // parameter.
    String downloadUrl = "https://www.vendor-site.example/" + siteLanguage + "/getfile.php?product=" + MainFrame.productCode;

    JLabel urlLabel = new JLabel(downloadUrl);
    urlLabel.setForeground(Color.BLUE);
    // LinkMouseListener receives the same address the label shows.
    urlLabel.addMouseListener(new LinkMouseListener(this, downloadUrl));
    contentPanel.add(urlLabel);

    String footerHtml = "<html><body><font style='font-family:" + this.messages.getFontName() + ";font-size:10px;font-weight:normal;color:000000;'>" + "<br> " + this.messages.getString("reinstallBox.stmt2") + " <br></font> </body></html>";

    contentPanel.add(new JLabel(footerHtml));
    getContentPane().add(contentPanel, "Center");

    JButton closeButton = new JButton(this.messages.getString("button.close"));
    closeButton.setIcon(IconLoader.loadIcon("images/ok16.png"));
    closeButton.addActionListener(new CloseButtonListener(this));
    addWindowListener(new ReinstallWindowListener(this));

    JPanel buttonPanel = new JPanel();
    buttonPanel.add(closeButton);
    getContentPane().add(buttonPanel, "South");
    pack();

    setResizable(false);

    setLocationRelativeTo(frame);
    // Operation 0 means do nothing on close, so the window listener decides what the title-bar
    // close does.
    setDefaultCloseOperation(0);
  }
}
