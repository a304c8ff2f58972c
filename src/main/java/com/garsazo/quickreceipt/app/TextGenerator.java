/*
 * Generates the XML text in its constructor and stores it on the shared state.
 */
package com.garsazo.quickreceipt.app;

final class TextGenerator {
   TextGenerator(TextGenerationState state) {
      try {
         state.text = state.generator.toXml(true, true);
         // When toXml throws, the stack trace is printed and done stays false.
         state.done = true;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
