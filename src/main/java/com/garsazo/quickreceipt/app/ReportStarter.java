/*
 * Background task whose doInBackground builds a ReportJob, so the mail draft for the stored
 * MailMessage is created during that call.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.BackgroundTask;

final class ReportStarter extends BackgroundTask	{
	private	MailMessage		params;
	ReportStarter(MailMessage params)                  {
		this.params = params;
	}
	@Override
	public final Object doInBackground() {
		return(new ReportJob(params));
	}
}
