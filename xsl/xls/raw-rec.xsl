<?xml version="1.0" encoding="UTF-8"?>
<!-- Raw data export of documents to a sheet: one table row per line item (a document without
     line items gives one row), one cell per chosen column. HtmlToExcelExporter reads the td cells. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:variable name="root" select="/raw_data_export"/>

  <xsl:template match="/">
    <html><body><xsl:call-template name="table"/></body></html>
  </xsl:template>

  <xsl:template name="table">
    <table>
      <tr>
        <xsl:for-each select="$root/columns/column">
          <xsl:variable name="code" select="."/>
          <td data-mystyle="bold">
            <xsl:choose>
              <xsl:when test="$root/label_list/label[@name = $code]"><xsl:value-of select="$root/label_list/label[@name = $code]"/></xsl:when>
              <xsl:otherwise><xsl:value-of select="$code"/></xsl:otherwise>
            </xsl:choose>
          </td>
        </xsl:for-each>
      </tr>
      <xsl:for-each select="$root/raw_list/*">
        <xsl:variable name="lines" select="line_item_list/line_item[@isEmpty = 'false']"/>
        <xsl:choose>
          <xsl:when test="$lines">
            <xsl:for-each select="$lines">
              <xsl:call-template name="row"><xsl:with-param name="doc" select="../.."/><xsl:with-param name="line" select="."/></xsl:call-template>
            </xsl:for-each>
          </xsl:when>
          <xsl:otherwise>
            <xsl:call-template name="row"><xsl:with-param name="doc" select="."/><xsl:with-param name="line" select="/.."/></xsl:call-template>
          </xsl:otherwise>
        </xsl:choose>
      </xsl:for-each>
    </table>
  </xsl:template>

  <xsl:template name="row">
    <xsl:param name="doc"/>
    <xsl:param name="line"/>
    <tr>
      <xsl:for-each select="$root/columns/column">
        <td><xsl:call-template name="cell"><xsl:with-param name="code" select="string(.)"/><xsl:with-param name="doc" select="$doc"/><xsl:with-param name="line" select="$line"/></xsl:call-template></td>
      </xsl:for-each>
    </tr>
  </xsl:template>

  <xsl:template name="cell">
    <xsl:param name="code"/>
    <xsl:param name="doc"/>
    <xsl:param name="line"/>
    <xsl:variable name="c" select="$doc/customer"/>
    <xsl:choose>
      <xsl:when test="$code = 'docNumber'"><xsl:value-of select="$doc/number"/></xsl:when>
      <xsl:when test="$code = 'pksRecNumber'"><xsl:value-of select="$doc/pks_rec_number"/></xsl:when>
      <xsl:when test="$code = 'docDate' or $code = 'docTime'"><xsl:value-of select="$doc/date"/></xsl:when>
      <xsl:when test="$code = 'docPrintDateTime'"><xsl:value-of select="$doc/last_printed"/></xsl:when>
      <xsl:when test="$code = 'docSales'"><xsl:value-of select="$doc/sales"/></xsl:when>
      <xsl:when test="$code = 'docCustomer'"><xsl:value-of select="$c/billto"/></xsl:when>
      <xsl:when test="$code = 'docCustomerId'"><xsl:value-of select="$c/customer_id"/></xsl:when>
      <xsl:when test="$code = 'docAddress' and name($doc) = 'packing_list'"><xsl:value-of select="$c/shipping_address"/></xsl:when>
      <xsl:when test="$code = 'docAddress'"><xsl:value-of select="$c/billing_address"/></xsl:when>
      <xsl:when test="$code = 'docTel'"><xsl:value-of select="$c/billing_tel"/></xsl:when>
      <xsl:when test="$code = 'docEmail'"><xsl:value-of select="$c/email"/></xsl:when>
      <xsl:when test="$code = 'docVat'"><xsl:value-of select="$c/billing_vat"/></xsl:when>
      <xsl:when test="$code = 'docRemarks'"><xsl:value-of select="$c/cus_remarks"/></xsl:when>
      <xsl:when test="$code = 'note'"><xsl:value-of select="$doc/notes"/></xsl:when>
      <xsl:when test="$code = 'comment'"><xsl:value-of select="$doc/comment"/></xsl:when>
      <xsl:when test="$code = 'status'"><xsl:value-of select="$root/status_list/status[@id = string($doc/status_id)]"/></xsl:when>
      <xsl:when test="$code = 'lifTotalQty'"><xsl:value-of select="$doc/total_qty"/></xsl:when>
      <xsl:when test="$code = 'lifSubTotal'"><xsl:value-of select="$doc/subtotal"/></xsl:when>
      <xsl:when test="$code = 'lifDiscount'"><xsl:value-of select="$doc/discount_amount"/></xsl:when>
      <xsl:when test="$code = 'lifService'"><xsl:value-of select="$doc/services"/></xsl:when>
      <xsl:when test="$code = 'lifTax1'"><xsl:value-of select="$doc/tax_amount"/></xsl:when>
      <xsl:when test="$code = 'lifTax2'"><xsl:value-of select="$doc/tax_amount2"/></xsl:when>
      <xsl:when test="$code = 'lifTotal'"><xsl:value-of select="$doc/grand_total"/></xsl:when>
      <xsl:when test="$code = 'lifTendered'"><xsl:value-of select="$doc/tendered"/></xsl:when>
      <xsl:when test="$code = 'lifChange'"><xsl:value-of select="$doc/change"/></xsl:when>
      <xsl:when test="$code = 'lifAutoNumber' and $line"><xsl:value-of select="count($line/preceding-sibling::line_item[@isEmpty = 'false']) + 1"/></xsl:when>
      <xsl:when test="$code = 'lifId'"><xsl:value-of select="$line/input_id"/></xsl:when>
      <xsl:when test="$code = 'lifBrand'"><xsl:value-of select="$line/brand"/></xsl:when>
      <xsl:when test="$code = 'lifDescription'"><xsl:value-of select="$line/description"/></xsl:when>
      <xsl:when test="$code = 'lifSpec'"><xsl:value-of select="$line/spec"/></xsl:when>
      <xsl:when test="$code = 'lifUnit'"><xsl:value-of select="$line/unit"/></xsl:when>
      <xsl:when test="$code = 'lifUnitPrice'"><xsl:value-of select="$line/price"/></xsl:when>
      <xsl:when test="$code = 'lifQty'"><xsl:value-of select="$line/qty"/></xsl:when>
      <xsl:when test="$code = 'lifLineTotal'"><xsl:value-of select="$line/total"/></xsl:when>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
