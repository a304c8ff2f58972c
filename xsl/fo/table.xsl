<?xml version="1.0" encoding="UTF-8"?>
<!-- Shared PDF/print page for the reports: the title, then the rows of the report's "table"
     template (the one of its xls stylesheet) as an fo:table. Included by fo/<type>.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format" xmlns:exsl="http://exslt.org/common"
    exclude-result-prefixes="exsl">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/">
    <xsl:variable name="t"><xsl:call-template name="table"/></xsl:variable>
    <xsl:variable name="rows" select="exsl:node-set($t)/table/tr"/>
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="210mm" page-height="297mm" margin="15mm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-size="8pt">
          <fo:block font-size="14pt" font-weight="bold" space-after="5mm">
            <xsl:choose>
              <xsl:when test="/*/title"><xsl:value-of select="/*/title"/></xsl:when>
              <xsl:otherwise><xsl:value-of select="/*/name"/></xsl:otherwise>
            </xsl:choose>
          </fo:block>
          <fo:table table-layout="fixed" width="100%">
            <xsl:for-each select="$rows">
              <xsl:sort select="count(td)" data-type="number" order="descending"/>
              <xsl:if test="position() = 1">
                <xsl:for-each select="td"><fo:table-column column-width="proportional-column-width(1)"/></xsl:for-each>
              </xsl:if>
            </xsl:for-each>
            <fo:table-body>
              <xsl:for-each select="$rows">
                <fo:table-row>
                  <xsl:for-each select="td">
                    <fo:table-cell padding="1mm" border-bottom="0.2pt solid #999999">
                      <fo:block>
                        <xsl:if test="@data-mystyle = 'bold'"><xsl:attribute name="font-weight">bold</xsl:attribute></xsl:if>
                        <xsl:value-of select="."/>
                      </fo:block>
                    </fo:table-cell>
                  </xsl:for-each>
                </fo:table-row>
              </xsl:for-each>
            </fo:table-body>
          </fo:table>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
