<?xml version="1.0" encoding="UTF-8"?>
<!-- Item sales report (isr) to a sheet: one row per item group; the show_* flags pick the columns. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/">
    <html><body>
      <table><tr><td data-mystyle="title1"><xsl:value-of select="/*/name"/></td></tr></table>
      <xsl:call-template name="table"/>
    </body></html>
  </xsl:template>

  <xsl:template name="table">
    <xsl:variable name="r" select="/*"/>
    <table>
      <tr>
        <td data-mystyle="bold">Item</td>
        <xsl:if test="$r/show_brand = 'true'"><td data-mystyle="bold"><xsl:value-of select="$r/show_brand_label"/></td></xsl:if>
        <xsl:if test="$r/show_spec = 'true'"><td data-mystyle="bold"><xsl:value-of select="$r/show_spec_label"/></td></xsl:if>
        <xsl:if test="$r/show_quantity_sold = 'true'"><td data-mystyle="bold">Quantity Sold</td></xsl:if>
        <xsl:if test="$r/show_total_amount = 'true'"><td data-mystyle="bold">Total Amount</td></xsl:if>
        <xsl:if test="$r/show_avg_price = 'true'"><td data-mystyle="bold">Average Price</td></xsl:if>
      </tr>
      <xsl:for-each select="$r/group_list/group">
        <tr>
          <td><xsl:value-of select="group_item"/></td>
          <xsl:if test="$r/show_brand = 'true'"><td><xsl:value-of select="group_brand"/></td></xsl:if>
          <xsl:if test="$r/show_spec = 'true'"><td><xsl:value-of select="group_spec"/></td></xsl:if>
          <xsl:if test="$r/show_quantity_sold = 'true'"><td><xsl:value-of select="group_qty"/></td></xsl:if>
          <xsl:if test="$r/show_total_amount = 'true'"><td><xsl:value-of select="group_total"/></td></xsl:if>
          <xsl:if test="$r/show_avg_price = 'true'"><td><xsl:if test="group_qty != 0"><xsl:value-of select="format-number(group_total div group_qty, '0.00')"/></xsl:if></td></xsl:if>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
