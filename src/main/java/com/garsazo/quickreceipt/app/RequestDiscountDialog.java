/*
 * Modal dialog that collects an email address and asks a web service to send a discount link to
 * it. A request counter is read in encrypted form from a keyed record named SIDR when the dialog
 * is built. The counter is raised and saved after each request the server accepts. Once it reaches
 * five, showDialog shows a limit message with support and order buttons instead of the form.
 * Requests go out as signed JSON by HTTP POST. The reply's status code decides between a success
 * message, the server's own error message and a network error notice.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionListener;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;
import java.time.Duration;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

public final class RequestDiscountDialog extends JDialog {
	private JFrame parentFrame;
	private Localizer strings;
	private JTextField emailField;
	/**
	 * Holds the number of accepted requests so far. It stays zero when the stored value is empty
	 * or the database read fails.
	 */
	private int requestCount = 0;
	private ActionListener getLinkListener = new RequestSubmitListener(this);
	private ActionListener cancelListener = new CancelDialogListener(this);

	/**
	 * At five or more recorded requests, showDialog shows only the limit message, parented to this
	 * dialog. In that case the form is never built and this dialog is never made visible.
	 */
	public final void showDialog() {
		String title;
		if (requestCount >= 5) {
			ActionListener contactSupportAction = new MailSupportListener(this);
			ActionListener checkStatusAction = new ShowStatusListener(this);

			String[] message = new String[] { strings.getString("requestDiscountFrame.limitReachedText") };
			String title2 = strings.getString("requestDiscountFrame.title");
			String header = strings.getString("requestDiscountFrame.limitReached");
			String actionBtnLabel = strings.getString("requestDiscountFrame.buyRegular");
			String logoUrl = "images/ok16.png";
			ImageIcon logo = ImageLoader.loadIcon(logoUrl);
			String secondaryBtnLabel = strings.getString("requestDiscountFrame.contactSupport");
			ActionListener secondaryAction = contactSupportAction;
			Object optionalAction = null;
			String optionalButtonLabel = secondaryBtnLabel;
			ActionListener checkOrderAction = checkStatusAction;
			ImageIcon icon = logo;
			String title3 = actionBtnLabel;
			String[] msg = message;
			String header2 = header;
			String title4 = title2;
			RequestDiscountDialog parent = this;
			// The local aliases above only rename values. The order-page listener and the
			// support-mail listener are both handed to the shared dialog helper.
			AccountDao.showDialog(parent, title4, header2, msg, title3, icon, checkOrderAction, optionalButtonLabel,
					null, secondaryAction, null, null, null);
			return;
		}
		title = strings.getString("requestDiscountFrame.title");
		setTitle(title);

		JPanel panel1 = new JPanel();
		// Axis 3 is BoxLayout.PAGE_AXIS, which stacks the message panel and the form vertically.
		panel1.setLayout(new BoxLayout(panel1, 3));

		String templateKey = "requestDiscountFrame.text";
		panel1.add(AppHelpers.createMessagePanel("requestDiscountFrame.text", (String[]) null));

		JPanel formPanel = new JPanel(new WrapLayout());

		JLabel emailLabel = new JLabel(strings.getString("requestDiscountFrame.email") + " : ");
		formPanel.add(emailLabel);
		// emailField is created in the constructor, so the field placed here is the same one
		// submitRequest reads.
		formPanel.add(emailField);

		formPanel.add(new JLabel(""));
		JLabel privacyNote = new JLabel(strings.getString("requestDiscountFrame.privacy"));
		formPanel.add(privacyNote);

		panel1.add(formPanel);
		getContentPane().add(CustomerDao.wrapComponent(panel1), "Center");

		Container contentPane = getContentPane();

		JButton sendButton = new JButton(this.strings.getString("requestDiscountFrame.getLink"));

		ImageIcon sendIcon = ImageLoader.loadIcon("images/ok16.png");
		sendButton.setIcon(sendIcon);
		sendButton.addActionListener(this.getLinkListener);

		JButton cancelButton = new JButton(this.strings.getString("button.cancel"));

		ImageIcon cancelIcon = ImageLoader.loadIcon("images/cancel16.png");
		cancelButton.setIcon(cancelIcon);
		cancelButton.addActionListener(this.cancelListener);

		JPanel buttonsPanel = CustomerDao.createButtonPanel(sendButton, cancelButton);
		contentPane.add(buttonsPanel, "South");

		pack();

		setResizable(false);

		int centerX = this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2;

		int centerY = this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2;

		setLocation(centerX, centerY);

		// This call replaces the location set just above and centres the dialog over the parent
		// frame.
		setLocationRelativeTo(this.parentFrame);

		// The dialog is modal, so this call blocks until the dialog is disposed.
		setVisible(true);
	}

	/**
	 * Runs from the get-link button. An invalid email gets a message and leaves the dialog open.
	 * Otherwise the request is posted under a wait cursor and the outcome is reported. Only a 200
	 * reply counts toward the limit and closes the dialog.
	 */
	final void submitRequest() {
		try {
			String email = emailField.getText().trim();

			if (!ReceiptUtils.isValidEmail(email)) {
				String title = this.strings.getString("requestDiscountFrame.title");
				String attentLabel = this.strings.getString("requestDiscountFrame.email");

				String[] message = new String[1];
				message[0] = this.strings.getString("requestDiscountFrame.inputValidEmail");
				AccountDao.showDialog(this, title, attentLabel, message, null);
				return;
			}

			// Predefined cursor 3 is Cursor.WAIT_CURSOR, shown while the HTTP call blocks this
			// thread.
			setCursor(Cursor.getPredefinedCursor(3));
			String productName = "Quick Receipt";
			String l = MainFrame.language;
			String langCode;
			// Any language other than en, zh or gb falls back to eng, the same code English uses.
			if (l.equalsIgnoreCase("en")) {
				langCode = "eng";
			} else if (l.equalsIgnoreCase("zh")) {
				langCode = "chi";
			} else if (l.equalsIgnoreCase("gb")) {
				langCode = "s_chi";
			} else {
				langCode = "eng";
			}

			HttpResponse response = postDiscountRequest(email, productName, langCode);

			setCursor(Cursor.getDefaultCursor());
			// A null response means no reply was obtained, because postDiscountRequest returns
			// null on any exception, including a timeout.
			if (response == null) {

				String header = this.strings.getString("requestDiscountFrame.title");
				String title = this.strings.getString("requestDiscountFrame.emailSentFail");

				String[] message = new String[1];
				message[0] = this.strings.getString("requestDiscountFrame.networkError");
				AccountDao.showDialog(this, header, title, message, null);
				return;
			}

			int statusCode = response.statusCode();
			String body = (String) response.body();

			if (statusCode == 200) {

				String header = this.strings.getString("requestDiscountFrame.title");
				String title = this.strings.getString("requestDiscountFrame.emailSentTitle");

				String[] message = new String[1];
				message[0] = this.strings.getFormatted("requestDiscountFrame.emailSent", new String[] { email });
				AccountDao.showDialog(this, header, title, message, null);

				Connection dbConn = null;
				try {
					dbConn = AppHelpers.openDatabase();
					// The counter is raised only after the database has opened. It is then stored
					// encrypted under the same SIDR key the constructor reads back.
					this.requestCount += 1;
					AppPaths item = new AppPaths();
					item.setKey("SIDR");
					item.setValue(AppHelpers.encrypt(String.valueOf(this.requestCount)));
					item.save(dbConn);
				} catch (DatabaseException e) {
					e.printStackTrace();
				} finally {
					if (dbConn != null) {
						dbConn.close();
					}
				}
				dispose();

				return;
			}

			// For any status other than 200, the reply's message field is shown. When that field
			// is missing or empty, the generic failure text is shown instead.
			String errorMsg = ReceiptUtils.extractJsonField(body, "message");
			if ((errorMsg == null) || (errorMsg.isEmpty())) {
				errorMsg = this.strings.getString("requestDiscountFrame.emailSentFail");
			}

			String header = this.strings.getString("requestDiscountFrame.title");
			String title = this.strings.getString("requestDiscountFrame.emailSentFail");
			String[] message = new String[1];
			message[0] = errorMsg;
			AccountDao.showDialog(this, header, title, message, null);

			return;
		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Returns the HMAC-SHA256 of data under key as lowercase hex, with both strings taken as UTF-8
	 * bytes. The 32-byte digest always gives 64 characters.
	 */
	private static String hmacSha256Hex(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));

		byte[] raw = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));

		StringBuilder hex = new StringBuilder();
		byte[] bb = raw;
		int hh = raw.length;
		for (int ii = 0; ii < hh; ii++) {
			byte b = bb[ii];
			// Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff". A
			// one-digit result such as "a" for 0x0a gets a leading zero, so every byte takes
			// exactly two characters.
			String s = Integer.toHexString(b & 0xFF);
			if (s.length() == 1) {
				hex.append('0');
			}
			hex.append(s);
		}
		return hex.toString();
	}

	/**
	 * Signs the email, product name, language and Unix timestamp in seconds, concatenated in that
	 * order with no separator. It then posts them as JSON together with the signature. The call
	 * blocks until a reply arrives, and it returns null on any failure.
	 */
	private HttpResponse postDiscountRequest(String email, String productName, String lang) {
		try {
			long timestamp = System.currentTimeMillis() / 1000L;

			String raw = email + productName + lang + timestamp;
			String secret = "REPLACE_WITH_SIGNING_SECRET";

			String signature = hmacSha256Hex(raw, secret);

			String jsonBody = String.format(
					"{\"email\":\"%s\", \"product_name\":\"%s\", \"lang\":\"%s\", \"timestamp\":%d, \"signature\":\"%s\"}",
					new Object[] { email, productName, lang, Long.valueOf(timestamp), signature });

			HttpClient client = HttpClient.newHttpClient();

			// If no response arrives within the 10-second timeout, send throws, and the catch
			// below turns that into null.
			HttpRequest request = HttpRequest.newBuilder()
					.uri(URI.create("https://www.vendor.example/api/get-discount.php")).timeout(Duration.ofSeconds(10L))
					.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(jsonBody))
					.build();

			return client.send(request, HttpResponse.BodyHandlers.ofString());
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds a modal dialog with an empty title, which showDialog sets later. The constructor
	 * registers Escape to dispose the dialog, creates the email field and restores the request
	 * count from the SIDR record. An empty stored value leaves the count at zero.
	 */
	public RequestDiscountDialog(JFrame parent, Localizer localizer) {
		super(parent, "", true);

		JRootPane root = getRootPane();
		// Condition 1 is JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT. Because the root pane
		// contains everything in the dialog, Escape (key code 27) works wherever focus sits inside
		// it.
		InputMap input = root.getInputMap(1);
		input.put(KeyStroke.getKeyStroke(27, 0), "escape");

		ActionMap map = root.getActionMap();
		map.put("escape", new EscapeDismissAction(this));

		this.emailField = new JTextField(20);

		this.parentFrame = parent;
		this.strings = localizer;
		Connection dbConn = null;
		try {
			dbConn = AppHelpers.openDatabase();

			AppPaths item = new AppPaths();
			item.setKey("SIDR");
			item.load(dbConn);
			String count = item.getValue();
			if (count.length() > 0) {
				this.requestCount = Integer.parseInt(AppHelpers.decrypt(count));
			}
			dbConn.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} catch (DatabaseException ex) {
			ex.printStackTrace();
		} finally {
			if (dbConn != null) {
				try {
					dbConn.close();
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
