/*
 * Stores the color named after the first hyphen of the action command on the frame's document,
 * then rebuilds the menu bar with that color and revalidates and repaints the frame.
 */
package com.garsazo.quickreceipt.app;

final class ChangeColorTask2 implements Runnable
{
  private ReportActionListener context;
private final String command;

    ChangeColorTask2(ReportActionListener context, String command)
    {
        this.context = context;
        this.command = command;
    }
    
    public final void run()
      {
        // "CHANGE_COLOR-" yields empty text, meaning no color.
        String color = command.substring(command.indexOf("-") + 1);
        ((BaseDocumentFrame)context.frame).document.setHighlightColor(color);
        ((BaseDocumentFrame)context.frame).updateTabVisibility();
        
        BaseDocumentFrame frame = (BaseDocumentFrame)context.frame;
        MenuBarBuilder mb = new MenuBarBuilder(frame.document.getHighlightColor());
        
        frame.setJMenuBar(mb.buildMenuBar(frame.messages, frame.toolbar));
        frame.validate();
        frame.repaint();
      }
}
