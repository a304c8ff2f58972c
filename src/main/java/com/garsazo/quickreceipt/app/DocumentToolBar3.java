/*
 * Builds a document window's toolbar for the type code stored by setDocumentType, choosing between
 * two layouts. Built-in types get save, print, mail and export buttons. Print, mail and export
 * each lead to a popup of extra choices, and the items in those popups hide their popup when
 * clicked and recolor on hover through small listener classes. Custom types get save plus preview,
 * print, quick export and regenerate, or a single XLS export for raw. The ToolBarButtons are
 * created with the one listener passed to addButtons and a command string such as SAVE or PRINT. A
 * help button for the type is pushed to the far right.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.ConfigDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ToolBarBuilder;
import com.garsazo.quickreceipt.support.ToolBarButton;

public final class DocumentToolBar3 extends ToolBarBuilder {
  /**
   * Type code that picks the layout. It must be set through setDocumentType before addButtons
   * runs, because the branches read it only at that point.
   */
  private String documentType = "";

  /**
   * When true, save and regenerate are added but hidden, and the generate packing list button is
   * not added at all; the other buttons are unaffected.
   */
  private boolean hideActions;

  public DocumentToolBar3() {}

  public DocumentToolBar3(boolean hideActions) {
    this.hideActions = hideActions;
  }

  /**
   * Picks the built-in or the custom layout; a type that matches neither check gets no buttons at
   * all.
   */
  @Override
  protected final void addButtons(Localizer localizer, ActionListener listener) {
    if (NumberSequence.isBuiltInType(documentType)) {
      toolBar.setFloatable(true);

      ToolBarButton buttonSave = createButton(
          this.localizer.getString("button.save"), 
          ImageLoader.loadIcon("images/disk32.png"),
          "SAVE", 
          localizer.getString("tip.saveDocument"), 
          listener
      );
      buttonSave.setVisible(!hideActions);
      toolBar.add(buttonSave);

      // Only the inv and rec types get this button. The command embeds the type, so for inv it
      // reads GENERATE_PKS_FROM_inv.
      if ((documentType.equals("inv")) || (documentType.equals("rec"))) {
        if (!hideActions) {
          // Added only when actions are shown, unlike save, which is always added and only hidden.
          ToolBarButton buttonGeneratePks = createButton(
            this.localizer.getString("button.generatePackingList"), 
            ImageLoader.loadIcon("images/generateDocument32.png"),
            "GENERATE_PKS_FROM_" + documentType, 
            localizer.getString("tip.generatePackingList"), 
            listener
          );
          toolBar.add(buttonGeneratePks);
        }
      }

      toolBar.addSeparator();

      ToolBarButton buttonPrint = createButton(
          this.localizer.getString("button.print"), 
          ImageLoader.loadIcon("images/printer32.png"),
          "PRINT", 
          localizer.getString("tip.printDocument"), 
          listener
      );
      toolBar.add(buttonPrint);

      // A narrow 20 by 52 arrow button placed right after print. It has no command of its own and
      // only opens printMenu.
      final JButton menuActionButton = new JButton();
      menuActionButton.setIcon(ImageLoader.loadIcon("images/arrowSouth16.png"));
      menuActionButton.setHorizontalAlignment(SwingConstants.CENTER);
      menuActionButton.setPreferredSize(new Dimension(20, 52));
     
      menuActionButton.setFocusPainted(false);
      menuActionButton.setContentAreaFilled(false);
      menuActionButton.setBorderPainted(false);
      menuActionButton.setForeground(AppHelpers.whiteTitle);

      // A one-item popup offering two-copy printing, with the slate background that the hover
      // listener restores on exit.
      final JPopupMenu printMenu = new JPopupMenu();

      printMenu.setBorder(new EmptyBorder(5, 5, 5, 5));
      printMenu.setBackground(AppHelpers.slateColor);
      printMenu.setLayout(new BorderLayout());

      final ToolBarButton buttonPrint2 = createButton(
          this.localizer.getString("button.print2"), 
          ImageLoader.loadIcon("images/printer32-2.png"),
          "PRINT_2", 
          this.localizer.getString("tip.printDocument2Copies"), 
          listener
      );
      buttonPrint2.setFocusable(false);
      buttonPrint2.setOpaque(true);
      buttonPrint2.setBorderPainted(false);
      buttonPrint2.setContentAreaFilled(true);
      buttonPrint2.setBackground(AppHelpers.slateColor);
      buttonPrint2.setForeground(AppHelpers.whiteTitle);
      // Closes the popup once the choice is clicked, since a plain button inside a JPopupMenu does
      // not dismiss it on its own.
      buttonPrint2.addActionListener((event) -> printMenu.setVisible(false));
      buttonPrint2.addMouseListener(
        new PrintMenuHoverListener(this, buttonPrint2)
      );
      printMenu.add(buttonPrint2);

      menuActionButton.addActionListener((event) -> {
        // Anchors the popup to the print button, not to the arrow: 5 pixels left of print's left
        // edge and 5 pixels below its bottom.
        printMenu.show(buttonPrint, -5, buttonPrint.getHeight() + 5);
      });
      toolBar.add(menuActionButton);

      ToolBarButton buttonEmail = createButton(
          this.localizer.getString("button.mail"), 
          ImageLoader.loadIcon("images/mail32.png"),
          "MAIL_PDF", 
          localizer.getString("button.mailPDF"), 
          listener
      );
      toolBar.add(buttonEmail);

      // A second arrow button, sized and styled like the print arrow, that opens the JPG mail
      // popup under the mail button.
      final JButton menuActionMailButton = new JButton();
      menuActionMailButton.setIcon(ImageLoader.loadIcon("images/arrowSouth16.png"));
      menuActionMailButton.setHorizontalAlignment(SwingConstants.CENTER);
      menuActionMailButton.setPreferredSize(new Dimension(20, 52));
     
      menuActionMailButton.setFocusPainted(false);
      menuActionMailButton.setContentAreaFilled(false);
      menuActionMailButton.setBorderPainted(false);
      menuActionMailButton.setForeground(AppHelpers.whiteTitle);

      final JPopupMenu jpgMenu = new JPopupMenu();

      jpgMenu.setBorder(new EmptyBorder(5, 5, 5, 5));
      jpgMenu.setBackground(AppHelpers.slateColor);
      jpgMenu.setLayout(new BorderLayout());

      final ToolBarButton mailJPG = createButton(
          this.localizer.getString("button.mailJ"), 
          ImageLoader.loadIcon("images/mailJPG32.png"),
          "MAIL_JPG", 
          this.localizer.getString("button.mailJPG"), 
          listener
      );
      mailJPG.setOpaque(true);
      mailJPG.setFocusable(false);
      mailJPG.setBorderPainted(false);
      mailJPG.setContentAreaFilled(true);
      mailJPG.setBackground(AppHelpers.slateColor);
      mailJPG.setForeground(AppHelpers.whiteTitle);
      // Closes the JPG popup after a click, as the two-copy print item does.
      mailJPG.addActionListener((event) -> {
        jpgMenu.setVisible(false);
      });
      mailJPG.addMouseListener(
        new MailJpgHoverListener(this, mailJPG)
      );
      jpgMenu.add(mailJPG);

      menuActionMailButton.addActionListener((event) -> {
        jpgMenu.show(buttonEmail, -5, buttonEmail.getHeight() + 5);
      });
      toolBar.add(menuActionMailButton);
      toolBar.addSeparator();

      // Export has an empty command. Its own handler opens exportMenu, and the actual exports come
      // from the PDF and JPG items inside that popup.
      final ToolBarButton buttonExport = createButton(
          this.localizer.getString("button.export"), 
          ImageLoader.loadIcon("images/quickExport32.png"),
          "", 
          localizer.getString("tip.export"), 
          listener
      );
      toolBar.add(buttonExport);

      final JPopupMenu exportMenu = new JPopupMenu();

      // Two rows, one for each export format, with 5 pixels of vertical gap between them.
      exportMenu.setLayout(new GridLayout(2, 1, 0, 5));
      exportMenu.setBorder(new EmptyBorder(5, 5, 5, 5));
      exportMenu.setBackground(AppHelpers.slateColor);

      final ToolBarButton buttonExportPdf = createButton(
          this.localizer.getString("button.exportpdf"), 
          ImageLoader.loadIcon("images/quickExport32.png"),
          "EXPORT_PDF", 
          localizer.getString("tip.exportpdf"), 
          listener
      );
      buttonExportPdf.setFocusable(false);
      buttonExportPdf.setOpaque(true);
      buttonExportPdf.setBorderPainted(false);
      buttonExportPdf.setContentAreaFilled(true);
      buttonExportPdf.setBackground(AppHelpers.slateColor);
      buttonExportPdf.setForeground(AppHelpers.whiteTitle);
      // Both export items close the shared exportMenu after a click.
      buttonExportPdf.addActionListener((event) -> exportMenu.setVisible(false));

      buttonExportPdf.addMouseListener(
        new ExportPdfHoverListener(this, buttonExportPdf)
      );
      exportMenu.add(buttonExportPdf);

      final ToolBarButton buttonExportJpg = createButton(
          this.localizer.getString("button.exportjpg"), 
          ImageLoader.loadIcon("images/quickExport32.png"),
          "EXPORT_JPG", 
          localizer.getString("tip.exportjpg"), 
          listener
      );
      buttonExportJpg.setFocusable(false);
      buttonExportJpg.setOpaque(true);
      buttonExportJpg.setBorderPainted(false);
      buttonExportJpg.setContentAreaFilled(true);
      buttonExportJpg.setBackground(AppHelpers.slateColor);
      buttonExportJpg.setForeground(AppHelpers.whiteTitle);
      buttonExportJpg.addActionListener((event) -> exportMenu.setVisible(false));
      buttonExportJpg.addMouseListener(
        new ExportJpgHoverListener(this, buttonExportJpg)
      );
      exportMenu.add(buttonExportJpg);

      buttonExport.addActionListener((event) -> {
        exportMenu.show(buttonExport, -5, buttonExport.getHeight() + 5);
      });
      // The glue takes up the remaining width, so the help button added next sits at the right end
      // of the toolbar.
      toolBar.add(Box.createHorizontalGlue());

      // Each help button is built by ConfigDao.createHelpButton from the localizer and three help
      // page addresses. Since pks is the last case, any other built-in type gets no help button.
      if (documentType.equals("rec")) {
        toolBar.add(
          ConfigDao.createHelpButton(
            this.localizer,
            "https://www.vendor.example/support/kb/how-to-prepare-a-receipt/", 
            "https://www.vendor.example/support/chi/%e5%a6%82%e4%bd%95%e5%bb%ba%e7%ab%8b%e6%94%b6%e6%93%9a/", 
            "https://www.vendor.example/support/s_chi/%e5%a6%82%e4%bd%95%e5%bb%ba%e7%ab%8b%e6%94%b6%e6%8d%ae/")
        );
      }

      else if (documentType.equals("inv")) {
        toolBar.add(
          ConfigDao.createHelpButton(
            this.localizer,
            "https://www.vendor.example/support/kb/sales-invoice/", 
            "https://www.vendor.example/support/chi/sales-invoice/", 
            "https://www.vendor.example/support/s_chi/sales-invoice-%e9%94%80%e5%94%ae%e5%8f%91%e7%a5%a8/")
        );
      }

      else if (documentType.equals("pks")) {
        toolBar.add(
          ConfigDao.createHelpButton(
            this.localizer,
            "https://www.vendor.example/support/kb/packing-list/", 
            "https://www.vendor.example/support/chi/packing-list/", 
            "https://www.vendor.example/support/s_chi/packing-list-%e8%a3%85%e7%ae%b1%e5%8d%95/")
        );
      }
    } else if (NumberSequence.isCustomType(documentType)) {
      final JButton menuButton = new JButton();

      toolBar.setFloatable(true);

      // Save behaves as in the built-in layout, including being hidden when hideActions is set.
      ToolBarButton buttonSave = createButton(
          this.localizer.getString("button.save"), 
          ImageLoader.loadIcon("images/disk32.png"),
          "SAVE", 
          localizer.getString("tip.saveDocument"), 
          listener
      );
      buttonSave.setVisible(!hideActions);
      toolBar.add(buttonSave);

      // raw gets a single XLS export in place of preview and print. Every other custom type gets
      // preview and print followed by a separator.
      if (!documentType.equals("raw")) {
        ToolBarButton buttonPreview = createButton(
            this.localizer.getString("button.preview"), 
            ImageLoader.loadIcon("images/preview32.png"),
            "PREVIEW", 
            localizer.getString("tip.previewInPDF"), 
            listener
        );
        toolBar.add(buttonPreview);

        ToolBarButton buttonPrint = createButton(
            this.localizer.getString("button.print"), 
            ImageLoader.loadIcon("images/printer32.png"),
            "PRINT", 
            localizer.getString("tip.printDocument"), 
            listener
        );
        toolBar.add(buttonPrint);
        toolBar.addSeparator();
      } else {
        ToolBarButton buttonExport = createButton(
            this.localizer.getString("button.export"), 
            ImageLoader.loadIcon("images/exportExcel32.png"),
            "XLS", 
            localizer.getString("tip.export"), 
            listener
        );
        toolBar.add(buttonExport);
      }

      // Quick export and regenerate are added only for custom types other than raw.
      if (!documentType.equals("raw")) {
        // These MainFrame static settings are read once, when the toolbar is built, so the tooltip
        // reflects them as of that moment. Each one must be non-null for the trim calls below.
        String quickExportFolder = MainFrame.quickExportFolder;
        String quickExportType = MainFrame.quickExportType;
        String quickExportOverwrite = MainFrame.quickExportOverwrite;
        String tooltip = "";

        // The specific tooltip needs all three settings to be non-blank. For example, type pdf
        // with folder " out " gives the PDF tip text, a space, then out. A type other than PDF,
        // XLS or HTML leaves the tooltip empty.
        if ((quickExportType.trim().length() != 0) && 
          (quickExportOverwrite.trim().length() != 0) && 
          (quickExportFolder.trim().length() != 0)) {
          if (quickExportType.equalsIgnoreCase("PDF"))
            tooltip = localizer
              .getString("reportFrame.quickExportPdfTips") + " " + quickExportFolder.trim();
          else if (quickExportType.equalsIgnoreCase("XLS"))
            tooltip = localizer
              .getString("reportFrame.quickExportXlsTips") + " " + quickExportFolder.trim();
          else if (quickExportType.equalsIgnoreCase("HTML"))
            tooltip = localizer
              .getString("reportFrame.quickExportHtmlTips") + " " + quickExportFolder.trim();
        } else {
          // If any setting is blank, the tooltip falls back to the plain quick export label.
          tooltip = localizer.getString("quickExportFrame.quickExport");
        }
        ToolBarButton buttonQuickExport = createButton(
            this.localizer.getString("quickExportFrame.quickExport"), 
            ImageLoader.loadIcon("images/quickExport32.png"),
            "QUICK_EXPORT", 
            tooltip, 
            listener
        );
        toolBar.add(buttonQuickExport);

        ToolBarButton buttonRegenerate = createButton(
            this.localizer.getString("button.regenerate"), 
            ImageLoader.loadIcon("images/refresh32.png"),
            "REGENERATE", 
            localizer.getString("button.regenerate"), 
            listener
        );
        // Like save, regenerate stays in the toolbar but is hidden when hideActions is set.
        buttonRegenerate.setVisible(!hideActions);
        toolBar.add(buttonRegenerate);
      }

      toolBar.add(Box.createHorizontalGlue());

      // Help buttons exist only for gpr, csr, isr and raw; any other custom type gets just the
      // glue.
      if (documentType.equals("gpr")) {
        toolBar.add(
          ConfigDao.createHelpButton(
            this.localizer,
            "https://www.vendor.example/support/kb/total-sales-report/", 
            "https://www.vendor.example/support/chi/%e6%94%b6%e6%ac%be%e5%a0%b1%e5%91%8a%e7%b8%bd%e8%a6%bd/", 
            "https://www.vendor.example/support/s_chi/%e6%94%b6%e6%ac%be%e6%8a%a5%e5%91%8a%e6%80%bb%e8%a7%88/")
        );
      }

      else if (documentType.equals("csr")) {
        toolBar.add(
          ConfigDao.createHelpButton(
            this.localizer,
            "https://www.vendor.example/support/kb/customer-report/", 
            "https://www.vendor.example/support/chi/%e9%a1%a7%e5%ae%a2%e5%a0%b1%e5%91%8a/", 
            "https://www.vendor.example/support/s_chi/%e9%a1%be%e5%ae%a2%e6%8a%a5%e5%91%8a/")
        );
      }

      else if (documentType.equals("isr")) {
        toolBar.add(
          ConfigDao.createHelpButton(
            this.localizer,
            "https://www.vendor.example/support/kb/item-sales-statistics/", 
            "https://www.vendor.example/support/chi/%e7%94%a2%e5%93%81%e9%8a%b7%e5%94%ae%e7%b5%b1%e8%a8%88/", 
            "https://www.vendor.example/support/s_chi/%e4%ba%a7%e5%93%81%e9%94%80%e5%94%ae%e7%bb%9f%e8%ae%a1/")
        );
      }

      else if (documentType.equals("raw")) {
        toolBar.add(
          ConfigDao.createHelpButton(
            this.localizer,
            "https://www.vendor.example/support/kb/raw-data-export/", 
            "https://www.vendor.example/support/chi/%e5%8e%9f%e5%a7%8b%e6%95%b8%e6%93%9a%e8%bc%b8%e5%87%ba/", 
            "https://www.vendor.example/support/s_chi/%e5%8e%9f%e5%a7%8b%e6%95%b0%e6%8d%ae%e8%be%93%e5%87%ba/")
        );
      }
    }
  }

  /**
   * Takes effect only if it is called before addButtons builds the buttons.
   */
  public final void setDocumentType(String documentType) {
    this.documentType = documentType;
  }
}
