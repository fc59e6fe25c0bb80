package com.cymevo.forums;

import java.io.Serializable;
import java.util.Objects;

/**
 * A file attached to a post, a gate pass or a rental listing. A local one (picked on this device,
 * still to be uploaded) has a path and size; one already on the server has its classified and
 * image ids and the folder (document root) it is stored under. Two attachments are equal when
 * they point at the same file: the same path and the same server image id.
 */
public class Attachment implements Serializable {

    private String name;
    private String path;
    private long size;
    private boolean local;
    private String fileType;
    private String fileUri;
    private String classifiedId;
    private String imageId;
    private String imageName;
    private String folder;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileName(String fileName) {
        this.name = fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public void setFilePath(String filePath) {
        this.path = filePath;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFileSize(long fileSize) {
        this.size = fileSize;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isLocalFile() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /** A file added on this device is local until it has been uploaded. */
    public void setNewFile(boolean newFile) {
        this.local = newFile;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUri() {
        return fileUri;
    }

    public void setFileUri(String fileUri) {
        this.fileUri = fileUri;
    }

    public String getClassifiedId() {
        return classifiedId;
    }

    public void setClassifiedId(String classifiedId) {
        this.classifiedId = classifiedId;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /** The server folder the file is stored under, or null for the default one. */
    public String getFolder() {
        return folder;
    }

    public void setDocumentRoot(String documentRoot) {
        this.folder = documentRoot;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Attachment)) return false;
        Attachment other = (Attachment) o;
        return Objects.equals(path, other.path) && Objects.equals(imageId, other.imageId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, imageId);
    }
}
