<?xml version="1.0" encoding="UTF-8"?>
<!-- isr report as PDF/print: the table of xls/isr.xsl on the shared page. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../xls/isr.xsl"/>
  <xsl:include href="table.xsl"/>
</xsl:stylesheet>
