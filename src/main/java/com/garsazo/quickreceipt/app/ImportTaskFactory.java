/*
 * Clears the imported count and finished flag, then runs the whole import inside ImportTask's
 * constructor and returns that task.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.BackgroundTask;

final class ImportTaskFactory extends BackgroundTask {

	private CustomerImporter importer;
	
	ImportTaskFactory(CustomerImporter customerImporter){
		importer = customerImporter;
	}
	
	@Override
    public final Object doInBackground() { 
    	importer.importedCount = 0;
    	importer.finished = false;
    	return new ImportTask(importer);
    }
}
