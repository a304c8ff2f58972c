package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.BackgroundTask;

/**
 * Background task that clears the done flag and then produces the XML text by creating a
 * TextGenerator on the shared state.
 */
final class TextGenerationWorker extends BackgroundTask {
   private TextGenerationState state;
   
   TextGenerationWorker(TextGenerationState state) {
      this.state = state;
   }
   
   @Override
   public final Object doInBackground() {
      state.done = false;
      // Generation runs inside the TextGenerator constructor, so the text is ready when this
      // returns.
      return new TextGenerator(state);
   }   
}
