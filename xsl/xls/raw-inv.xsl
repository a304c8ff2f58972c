<?xml version="1.0" encoding="UTF-8"?>
<!-- Same layout as the receipt export; the cells already follow the document element names. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="raw-rec.xsl"/>
</xsl:stylesheet>
