/*
 * Opens a prefilled support email asking for help with the discount link. The subject and body are
 * URL-encoded as UTF-8 and joined into a mailto URI. That URI goes to the default mail client when
 * the desktop supports mailing; otherwise a contact web page opens in the browser. Encoding, I/O
 * and URI errors are only printed to the error stream.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class MailSupportListener implements ActionListener {
	@Override
	public final void actionPerformed(ActionEvent e) {
		try {
			// URLEncoder uses form encoding, where a space becomes '+'. Replacing '+' with %20
			// keeps spaces as spaces in the mail subject and body. A literal '+' in the text is
			// already encoded as %2B, so it is not affected.
			String subject = URLEncoder.encode("Discount Link Assistance - Quick Receipt",
					StandardCharsets.UTF_8.name()).replace("+", "%20");

			String bodyText = "Hi Support Team,\n\nI have reached the discount request limit on my software and need assistance getting my 20% OFF link.\n\nProduct: Quick Receipt Software\n";
			String body = URLEncoder.encode(bodyText, StandardCharsets.UTF_8.name()).replace("+", "%20");

			String mailto = "mailto:support@vendor.example?" + "subject=" + subject + "&" + "body=" + body;

			if ((Desktop.isDesktopSupported()) && (Desktop.getDesktop().isSupported(Desktop.Action.MAIL))) {
				Desktop.getDesktop().mail(new URI(mailto));
			} else {
				Desktop.getDesktop().browse(new URI("https://www.vendor.example/eng/contacts.php"));
			}
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (URISyntaxException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The dialog argument is not stored; the listener keeps no state.
	 */
	MailSupportListener(RequestDiscountDialog dialog) {
	}
}
