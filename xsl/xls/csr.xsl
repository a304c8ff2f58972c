<?xml version="1.0" encoding="UTF-8"?>
<!-- Customer report (csr) to a sheet: one row per customer group; the show_* flags pick the columns. -->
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
        <xsl:if test="$r/show_customer_id = 'true'"><td data-mystyle="bold">Customer ID</td></xsl:if>
        <td data-mystyle="bold">Customer</td>
        <xsl:if test="$r/show_number_of_sales = 'true'"><td data-mystyle="bold">Number of Sales</td></xsl:if>
        <xsl:if test="$r/show_quantity_sold = 'true'"><td data-mystyle="bold">Quantity Sold</td></xsl:if>
        <xsl:if test="$r/show_sales_amount = 'true'"><td data-mystyle="bold">Sales Amount</td></xsl:if>
        <xsl:if test="$r/show_avg_quantity_per_sales = 'true'"><td data-mystyle="bold">Average Quantity per Sales</td></xsl:if>
        <xsl:if test="$r/show_avg_sales_amount = 'true'"><td data-mystyle="bold">Average Sales Amount</td></xsl:if>
        <xsl:if test="$r/show_last_sales_date = 'true'"><td data-mystyle="bold">Last Sales Date</td></xsl:if>
      </tr>
      <xsl:for-each select="$r/group_list/group">
        <tr>
          <xsl:if test="$r/show_customer_id = 'true'"><td><xsl:value-of select="group_customer_id"/></td></xsl:if>
          <td><xsl:value-of select="group_customer"/></td>
          <xsl:if test="$r/show_number_of_sales = 'true'"><td><xsl:value-of select="group_number"/></td></xsl:if>
          <xsl:if test="$r/show_quantity_sold = 'true'"><td><xsl:value-of select="group_qty"/></td></xsl:if>
          <xsl:if test="$r/show_sales_amount = 'true'"><td><xsl:value-of select="group_total"/></td></xsl:if>
          <xsl:if test="$r/show_avg_quantity_per_sales = 'true'"><td><xsl:if test="group_number &gt; 0"><xsl:value-of select="format-number(group_qty div group_number, '0.##')"/></xsl:if></td></xsl:if>
          <xsl:if test="$r/show_avg_sales_amount = 'true'"><td><xsl:if test="group_number &gt; 0"><xsl:value-of select="format-number(group_total div group_number, '0.00')"/></xsl:if></td></xsl:if>
          <xsl:if test="$r/show_last_sales_date = 'true'"><td><xsl:value-of select="group_last_sales"/></td></xsl:if>
        </tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
