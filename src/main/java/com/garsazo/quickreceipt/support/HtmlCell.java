/*
 * Holds one table cell's text together with its alignment, style, type and column span.
 */
package com.garsazo.quickreceipt.support;

public final class HtmlCell {

    String text = "";
    String align;
    String type;
    String style;
    int colSpan;

    /**
     * Defaults are left alignment, normal style, text type and a span of one column.
     */
    public HtmlCell(HtmlToExcelExporter exporter, String text) {
        this.colSpan = 1;
        this.align = "left";
        this.style = "normal";
        this.type = "text";
        this.text = text;
    }
}
