<?xml version="1.0" encoding="UTF-8"?>
<!-- Page of the Demo servlet: XMLUtil reads it as demo.xsl in the working folder, and it is served as /demo.xsl -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html"/>
<xsl:template match="/Demo">
<html>
<head><title>Demo</title></head>
<body>
<h1>Demo</h1>
<p>Par1: <xsl:value-of select="Par1"/></p>
<table border="1">
<tr><td>Refrence</td><td><xsl:value-of select="Query/Refrence"/></td></tr>
<tr><td>User-Agent</td><td><xsl:value-of select="Query/User-Agent"/></td></tr>
<tr><td>IP</td><td><xsl:value-of select="Query/IP"/></td></tr>
<tr><td>ServletPath</td><td><xsl:value-of select="Query/ServletPath"/></td></tr>
<xsl:for-each select="Query/Parameter/*">
<tr><td><xsl:value-of select="name()"/></td><td><xsl:value-of select="."/></td></tr>
</xsl:for-each>
</table>
</body>
</html>
</xsl:template>
</xsl:stylesheet>
