package com.calvedor.tool.model;

/**
 * Result of one file upload, as the server reports what it received: the upload path, the form
 * field name, the file name and its size in bytes.
 */
public class FileResultBeanInfo {
    private String path;
    private String name;
    private String fileName;
    private long size;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    @Override
    public String toString() {
        return "FileResultBeanInfo{" +
                "path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", fileName='" + fileName + '\'' +
                ", size=" + size +
                '}';
    }
}
