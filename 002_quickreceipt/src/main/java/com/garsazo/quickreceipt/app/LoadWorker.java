package com.garsazo.quickreceipt.app;

/**
 * Parses in the constructor; on any exception loaded stays false and result keeps its previous
 * value.
 */
final class LoadWorker {
	LoadWorker(LoadResult holder) {
		try {
			//Prepare to parse Raw Data
			holder.result = holder.source.parse(true, true);

			//OK loaded
			holder.loaded = true;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
