/*
 * Saves a raw HTTP response body to local storage and keeps the path of the saved file. It uses
 * the URL-based request setup of UrlRequestPacket, but handles the reply in parseResponse instead
 * of parsing JSON data.
 */
package com.wellebex.winner.packet.web.generic;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.tools.FileUtils;

public class FileSavePacket extends UrlRequestPacket {

    private String filePath;

    public FileSavePacket() {
        super();
    }

    public FileSavePacket(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseResponse(byte[] body) {
        // The file name is the current time in milliseconds, for example 1700000000000, stored
        // under the "files" folder. getStoragePath is then given the same two values, so filePath
        // names the file just written.
        String basePath = String.valueOf(System.currentTimeMillis());
        FileUtils.writeBytes(body, "files", basePath);
        filePath = FileUtils.getStoragePath("files", basePath);
    }

    /**
     * Null until parseResponse has run.
     */
    public String getFilePath() {
        return filePath;
    }
}
