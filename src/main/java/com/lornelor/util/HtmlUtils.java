/*
 * Reads a text file in a given charset, optionally trims each line, drops empty lines and rejoins
 * the rest with \r\n. With parsing on, it uses Jericho to find the body start tags in that cleaned
 * text and replaces the last one with a bare <body>, which drops its attributes. A non-file path
 * gives an empty buffer; an IOException is logged and whatever was read so far is returned.
 */
package com.lornelor.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTag;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HtmlUtils {

    private static final Logger logger = LoggerFactory
            .getLogger("com.lornelor.util.HtmlUtils");

    public final static StringBuffer getHtmlData(String filePath) {
        // Defaults: GBK charset, no parsing, trimming on.
        return getHtmlData(filePath, "GBK", false, true);
    }

    public final static StringBuffer getHtmlData(String filePath,
            boolean isParser) {
        return getHtmlData(filePath, "GBK", isParser, true);
    }

    public final static StringBuffer getHtmlData(String filePath, String charSet,
            boolean isParser, boolean isTrim) {
        StringBuffer sb = new StringBuffer();
        try {
            InputStream fis = null;
            FileInputStream fisPar = null;
            InputStreamReader isr = null;
            BufferedReader br = null;
            Iterator it = null;
            StartTag startTag = null;
            String tmpStr = "";
            int bodyStart = 0, bodyEnd = 0;
            File f = new File(filePath);
            if (!f.isFile()) {
                return sb;
            }
            fis = new FileInputStream(f);
            fisPar = new FileInputStream(f);
            isr = new InputStreamReader(fis, charSet);
            br = new BufferedReader(isr);
            while ((tmpStr = br.readLine()) != null) {
                if (isTrim) {
                    tmpStr = tmpStr.trim();
                }
                if (tmpStr.length() > 0) {
                    sb.append(tmpStr).append("\r\n");
                }
            }
            if (isParser) {
                // 在整理后的文本中查找<body>标签
                List<StartTag> startTagList = new Source(sb).getAllStartTags("body");
                // The loop leaves bodyStart and bodyEnd at the last match; with no body tag both
                // stay 0, so the replace inserts <body> at the very start.
                it = startTagList.iterator();
                while (it.hasNext()) {
                    startTag = (StartTag) it.next();
                    bodyStart = startTag.getBegin();
                    bodyEnd = startTag.getEnd();
                }
                sb.replace(bodyStart, bodyEnd, "<body>");
            }

            br.close();
            isr.close();
            fis.close();
            fisPar.close();
        } catch (IOException e) {
            logger.error("获取" + filePath + "的数据异常。", e);
        }
        return sb;
    }
}
