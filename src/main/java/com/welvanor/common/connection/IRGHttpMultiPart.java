/*
 * One part of a multipart body: either a plain name/value field or a file part whose data comes
 * from a File or an InputStream, with an optional filename and content type.
 */
package com.welvanor.common.connection;

import java.io.File;
import java.io.InputStream;

public class IRGHttpMultiPart {

    private String name = "", value = "",
            filename = "", contentType = "";
    private InputStream inputStream = null;
    private File inputFile;

    public IRGHttpMultiPart(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public IRGHttpMultiPart(String name, String filename, File file) {
        // Passes null as the content type, so getContentType can return null for parts built this
        // way.
        this(name, filename, null, file);
    }

    /**
     * Value stays "" for file parts; the contentType argument is stored as given, null included.
     */
    public IRGHttpMultiPart(String name, String filename, String contentType, File file) {
        this.name = name;
        this.filename = filename;
        this.contentType = contentType;
        this.inputFile = file;
    }

    public IRGHttpMultiPart(String name, String filename, String contentType, InputStream inputStream) {
        this.name = name;
        this.filename = filename;
        this.contentType = contentType;
        this.inputStream = inputStream;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFilename() {
        return filename;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getName() {
        return name;
    }

    public File getUploadFile() {
        return inputFile;
    }

    public String getValue() {
        return value;
    }

    /**
     * A part counts as a file part only when it holds a stream or a file, so one built with both
     * null reads as a plain field whose value is "".
     */
    public boolean isFilePart() {
        return (this.inputStream != null || this.inputFile != null);
    }

}
