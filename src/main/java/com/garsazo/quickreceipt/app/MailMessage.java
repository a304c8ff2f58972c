package com.garsazo.quickreceipt.app;

import java.io.File;

/**
 * The parts of a mail draft that ReportStarter hands to ReportJob: address, subject, text and the
 * attached file.
 */
final class MailMessage {
	String recipient = "";
	String subject = "";
	String body = "";
	/** The file attached to the draft. */
	File sender;
}
