/*
 * Full-screen, undecorated guide window that shows one of 16 page images, each stamped with its
 * page number and scaled to fit the screen less a margin. The constructor binds Escape, creates
 * the timer and adds the close listener; buildUi then builds the button bar and shows page 0. The
 * navigation listeners share the package-private fields page, timer, nextButton and the two toggle
 * buttons, and call showPage to swap the image. showPage never changes page, so each caller sets
 * page itself.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Timer;

import javax.imageio.ImageIO;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.ImageUtils;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public class GuideFrame extends JFrame
{
  private ImageIcon icon;
  Localizer messages;
  private JLabel imageLabel;
  /**
   * Index of the page now shown, 0 to 15. showPage refuses this index, and callers update it after
   * a true return.
   */
  int page = 0;
  
  JButton nextButton;
  JToggleButton playButton;
  JToggleButton stopButton;
  
  /**
   * Created in the constructor and cancelled on Escape and window closing; a cancelled Timer
   * cannot take new tasks.
   */
  Timer timer;
  int delay = 5;
  private BufferedImage currentImage;
  /**
   * Pixels taken off the screen's width and height before a page is scaled; the constructor raises
   * it to 200 on Mac. On a 1920x1080 screen with 100, the image must fit 1820x980.
   */
  private int margin = 100;
  
  public final void buildUi()
  {
    // Clears the content pane first, so a second call starts from an empty frame instead of adding
    // a second set of panels.
    getContentPane().removeAll();
    setIconImages(ReceiptUtils.loadAppIcons());
    // FlowLayout 2 is RIGHT, which puts the close button at the top right; 1 is CENTER, for the
    // navigation bar.
    JPanel topPanel = new JPanel(new FlowLayout(2));
    JPanel buttonPanel = new JPanel(new FlowLayout(1));
    
    JButton firstButton = new JButton(this.messages.getString("button.first"));
    firstButton.setIcon(ImageLoader.loadIcon("images/first16.png"));
    firstButton.addActionListener(new GuideFirstPageListener(this));
    
    JButton prevButton = new JButton(this.messages.getString("button.prev"));
    prevButton.setIcon(ImageLoader.loadIcon("images/prev16.png"));
    prevButton.setToolTipText(this.messages.getString("welcomeScreen.useArrowButton"));
    prevButton.addActionListener(new PreviousPageAction(this));
    
    this.nextButton = new JButton(this.messages.getString("button.next"));
    this.nextButton.setIcon(ImageLoader.loadIcon("images/next16.png"));
    this.nextButton.setToolTipText(this.messages.getString("welcomeScreen.useArrowButton"));
    // The icon goes to the right of the text.
    this.nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
    this.nextButton.addActionListener(new NextPageAction(this));
    
    JButton lastButton = new JButton(this.messages.getString("button.last"));
    lastButton.setIcon(ImageLoader.loadIcon("images/last16.png"));
    lastButton.setHorizontalTextPosition(SwingConstants.LEFT);
    lastButton.addActionListener(new PageJumpAction(this));
    
    this.playButton = new JToggleButton(this.messages.getString("button.play"));
    this.playButton.setIcon(ImageLoader.loadIcon("images/play16.png"));
    this.playButton.addActionListener(new StartAutoPlayAction(this));
    
    this.stopButton = new JToggleButton(this.messages.getString("button.stop"));
    this.stopButton.setIcon(ImageLoader.loadIcon("images/stop16.png"));
    this.stopButton.addActionListener(new StopAutoPlayAction(this));
    // Autoplay starts off: stop begins selected and disabled.
    this.stopButton.setSelected(true);
    this.stopButton.setEnabled(false);
    
    // The group keeps play and stop mutually exclusive, so selecting one deselects the other.
    ButtonGroup group = new ButtonGroup();
    group.add(this.playButton);
    group.add(this.stopButton);
    
    buttonPanel.add(firstButton);
    buttonPanel.add(prevButton);
    buttonPanel.add(this.playButton);
    buttonPanel.add(this.stopButton);
    buttonPanel.add(this.nextButton);
    buttonPanel.add(lastButton);
    
    JButton closeButton = new JButton();
    closeButton.setContentAreaFilled(false);
    closeButton.setFocusable(false);
    closeButton.setOpaque(true);
    closeButton.setIcon(ImageLoader.loadIcon("images/close16.png"));
    closeButton.addActionListener(new CancelAutoPlayAndCloseAction(this));
    
    topPanel.add(closeButton);
    
    // The Left and Right arrows click the buttons from anywhere in the frame, so keys and mouse
    // take the same path.
    InputMap inputMap = prevButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    inputMap.put(KeyStroke.getKeyStroke("LEFT"), "Prev");
    prevButton.getActionMap().put("Prev", new ClickAction(prevButton));
    
    inputMap = this.nextButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    inputMap.put(KeyStroke.getKeyStroke("RIGHT"), "Next");
    this.nextButton.getActionMap().put("Next", 
      new ClickAction(this.nextButton));
    
    getContentPane().add(topPanel, "North");
    getContentPane().add(buttonPanel, "South");
    
    Toolkit kit = Toolkit.getDefaultToolkit();
    Dimension screenSize = kit.getScreenSize();
    try
    {
      // Page 0 is loaded directly here rather than through showPage, which would refuse it because
      // page already starts at 0.
      this.currentImage = 
        ImageUtils.scaleToFit(drawPageNumber(0, 
        ImageIO.read(GuideFrame.class
        .getResourceAsStream("/com/garsazo/quickreceipt/support/" + pageImagePath(0)))), 
        (int)(screenSize.getWidth() - this.margin), 
        (int)(screenSize.getHeight() - this.margin));
      this.icon = new ImageIcon(this.currentImage);
      this.imageLabel = new JLabel(this.icon);
      getContentPane().add(this.imageLabel, "Center");
    }
    catch (IOException e) {}
    // Replaces the EXIT_ON_CLOSE set in the constructor, so closing the guide does not end the
    // application.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    pack();
    
    // Maximizing after pack makes the undecorated frame fill the screen before it is shown.
    setExtendedState(MAXIMIZED_BOTH);
    setVisible(true);
    validate();
    repaint();
  }
  
  final boolean showPage(int index) throws IOException
  {
    // Out-of-range indices and the current page return false without loading anything; for
    // example, showPage(16) and showPage(-1) do nothing.
    if ((index < 0) || (index >= 16) || (this.page == index)) {
      return false;
    }
    // The wait cursor is set back to the default cursor below.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // If ImageIO.read throws, the method exits with the wait cursor still set, so the caller must
    // reset it, as GuideFirstPageListener does.
    BufferedImage image = ImageIO.read(GuideFrame.class
      .getResourceAsStream("/com/garsazo/quickreceipt/support/" + pageImagePath(index)));
    image = drawPageNumber(index, image);
    Toolkit kit = Toolkit.getDefaultToolkit();
    Dimension screenSize = kit.getScreenSize();
    this.currentImage = ImageUtils.scaleToFit(image, (int)(screenSize.getWidth() - this.margin), 
      (int)(screenSize.getHeight() - this.margin));
    this.icon = new ImageIcon(this.currentImage);
    // Replaces the icon on the label created in buildUi, so buildUi must have run before any call
    // here.
    this.imageLabel.setIcon(this.icon);
    
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    validate();
    repaint();
    return true;
  }
  
  private static String pageImagePath(int index)
  {
    // Only en, zh and gb have their own images, matched case-insensitively; any other language
    // falls back to English. For example, "fr" with index 3 gives "images/qsg-en-3.jpg", and "ZH"
    // gives "images/qsg-zh-3.jpg".
    if ((!MainFrame.language.equalsIgnoreCase("en")) && (!MainFrame.language.equalsIgnoreCase("zh")) && (!MainFrame.language.equalsIgnoreCase("gb"))) {
      return "images/qsg-en-" + index + ".jpg";
    }
    return 
      "images/qsg-" + MainFrame.language.toLowerCase() + "-" + index + ".jpg";
  }
  
  /**
   * Copies onto a TYPE_INT_ARGB image and draws "n/16" in bold Dialog at the bottom right, 5
   * px from the right edge with its baseline 10 px above the bottom; index 0 gives "1/16".
   */
  private static BufferedImage drawPageNumber(int index, BufferedImage image)
  {
    // Drawing onto a new copy leaves the image passed in untouched.
    BufferedImage newImage = new BufferedImage(image.getWidth(), image
      .getHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = newImage.createGraphics();
    g2.drawImage(image, 0, 0, null);
    g2.setPaint(Color.BLACK);
    Font font = new Font("Dialog", Font.BOLD, ReceiptUtils.scaleForDisplay(30));
    g2.setFont(font);
    String pageLabel = String.valueOf(index + 1) + "/16";
    FontMetrics fontMetrics = g2.getFontMetrics();
    // The x position right-aligns the label 5 px from the edge: on an 800 px wide image with a 60
    // px label, the text starts at 735.
    g2.drawString(pageLabel, newImage.getWidth() - fontMetrics.stringWidth(pageLabel) - 5, 
      newImage.getHeight() - 10);
    g2.dispose();
    return newImage;
  }
  
  public GuideFrame(Localizer l)
  {
    // Escape is bound on the root pane for any focused descendant, so it closes the guide wherever
    // focus is.
    JRootPane rpane = getRootPane();
    InputMap inputMap = rpane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
    ActionMap aMap = rpane.getActionMap();
    aMap.put("escape", new GuideEscapeAction(this));
    if (ReceiptUtils.isMac()) {
      this.margin = 200;
    }
    this.icon = new ImageIcon();
    this.messages = l;
    this.timer = new Timer();
    // closeListener is set by a field initializer, which Java runs before this constructor body,
    // so it is already non-null here.
    addWindowListener(this.closeListener);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setExtendedState(MAXIMIZED_BOTH);
    // setUndecorated must run before the frame becomes displayable, which happens at pack in
    // buildUi; after that it throws IllegalComponentStateException.
    setUndecorated(true);
  }
  
  /**
   * Cancels the timer when the window starts closing; Escape disposes of the frame directly and
   * cancels the timer itself.
   */
  private WindowListener closeListener = new GuideWindowCloseListener(this);
}
