package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.BackgroundTask;

final class ReportStarter extends BackgroundTask	{
	private	MailMessage		params;
	ReportStarter(MailMessage paramBean)                  {
		this.params = paramBean;
	}
	@Override
	public final Object doInBackground() {
		return(new ReportJob(params));
	}
}
