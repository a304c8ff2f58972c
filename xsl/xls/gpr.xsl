<?xml version="1.0" encoding="UTF-8"?>
<!-- Global payment report (gpr) to a sheet: one row per period group, followed by its item rows
     when item columns are shown; a last row holds the result totals. -->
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
    <xsl:variable name="items" select="$r/show_brand = 'true' or $r/show_description = 'true' or $r/show_spec = 'true' or $r/show_item_qty = 'true' or $r/show_item_total = 'true'"/>
    <table>
      <tr>
        <td data-mystyle="bold">From</td>
        <td data-mystyle="bold">To</td>
        <td data-mystyle="bold">Number</td>
        <xsl:if test="$r/show_qty = 'true'"><td data-mystyle="bold"><xsl:value-of select="$r/show_qty_label"/></td></xsl:if>
        <xsl:if test="$r/show_discount = 'true'"><td data-mystyle="bold"><xsl:value-of select="$r/show_discount_label"/></td></xsl:if>
        <xsl:if test="$r/show_service = 'true'"><td data-mystyle="bold"><xsl:value-of select="$r/show_service_label"/></td></xsl:if>
        <xsl:if test="$r/show_tax1 = 'true'"><td data-mystyle="bold"><xsl:value-of select="$r/show_tax1_label"/></td></xsl:if>
        <xsl:if test="$r/show_tax2 = 'true'"><td data-mystyle="bold"><xsl:value-of select="$r/show_tax2_label"/></td></xsl:if>
        <td data-mystyle="bold"><xsl:value-of select="$r/show_total_label"/></td>
      </tr>
      <xsl:for-each select="$r/group_list/group">
        <tr>
          <td><xsl:value-of select="group_start"/></td>
          <td><xsl:value-of select="group_end"/></td>
          <td><xsl:value-of select="group_number"/></td>
          <xsl:if test="$r/show_qty = 'true'"><td><xsl:value-of select="group_qty"/></td></xsl:if>
          <xsl:if test="$r/show_discount = 'true'"><td><xsl:value-of select="group_discount"/></td></xsl:if>
          <xsl:if test="$r/show_service = 'true'"><td><xsl:value-of select="group_service"/></td></xsl:if>
          <xsl:if test="$r/show_tax1 = 'true'"><td><xsl:value-of select="group_tax1"/></td></xsl:if>
          <xsl:if test="$r/show_tax2 = 'true'"><td><xsl:value-of select="group_tax2"/></td></xsl:if>
          <td><xsl:value-of select="group_total"/></td>
        </tr>
        <xsl:if test="$items">
          <xsl:for-each select="items/item">
            <tr>
              <td/>
              <xsl:if test="$r/show_brand = 'true'"><td><xsl:value-of select="b"/></td></xsl:if>
              <xsl:if test="$r/show_description = 'true'"><td><xsl:value-of select="d"/></td></xsl:if>
              <xsl:if test="$r/show_spec = 'true'"><td><xsl:value-of select="s"/></td></xsl:if>
              <xsl:if test="$r/show_item_qty = 'true'"><td><xsl:value-of select="q"/></td></xsl:if>
              <xsl:if test="$r/show_item_total = 'true'"><td><xsl:value-of select="t"/></td></xsl:if>
            </tr>
          </xsl:for-each>
        </xsl:if>
      </xsl:for-each>
      <tr>
        <td data-mystyle="bold">Total</td>
        <td/>
        <td data-mystyle="bold"><xsl:value-of select="$r/result_number"/></td>
        <xsl:for-each select="$r/show_qty | $r/show_discount | $r/show_service | $r/show_tax1 | $r/show_tax2"><xsl:if test=". = 'true'"><td/></xsl:if></xsl:for-each>
        <td data-mystyle="bold"><xsl:value-of select="$r/result_total"/></td>
      </tr>
    </table>
  </xsl:template>
</xsl:stylesheet>
