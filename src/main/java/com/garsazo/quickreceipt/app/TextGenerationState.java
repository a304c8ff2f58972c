/*
 * Holds the input and result of one XML text generation. The worker clears done, the generator
 * sets text and then done, and callers poll isDone before reading getText.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.model.RawDataExport;

public final class TextGenerationState {
   /**
    * Becomes true only after text has been produced without an exception.
    */
   boolean done = false;
   RawDataExport generator;
   String text;
   
   public TextGenerationState(RawDataExport generator) {
      this.generator = generator;
   }
   
   public final boolean isDone() {
      return done;
   }
   
   public final String getText() {
      return text;
   }   
}
