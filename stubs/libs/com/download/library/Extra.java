// Stand-in for the AgentWeb downloader's Extra: what one download was asked for and what it found (file, type, length).
package com.download.library;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class Extra {
    String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    boolean enableIndicator;
    boolean autoOpen;
    int retry;
    long blockMaxTime = 10 * 60 * 1000L;
    File file;
    String mimetype;
    long contentLength = -1;
}
