/*
 * The constructor immediately creates a mail draft from the recipient, subject, body and sender of
 * the given MailMessage.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.CategoryDao;

final class ReportJob {
	ReportJob(MailMessage params) {
		CategoryDao.createMailDraft(params.recipient, params.subject, 
				params.body, params.sender);
	}
}
