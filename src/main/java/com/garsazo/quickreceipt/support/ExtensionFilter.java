package com.garsazo.quickreceipt.support;

import java.io.File;
import java.io.FilenameFilter;

final class ExtensionFilter implements FilenameFilter
{
    private FileChooserAction fileChooserAction;

    ExtensionFilter(FileChooserAction fileChooserAction) {
        this.fileChooserAction = fileChooserAction;
    }

    @Override
    public final boolean accept(File dir, String name) {
        // Only names whose extension is in the list pass. An empty list passes every name.
        return this.fileChooserAction.extensions.isEmpty() || this.fileChooserAction.extensions.contains(ReceiptUtils.getExtension(name));
    }
}
