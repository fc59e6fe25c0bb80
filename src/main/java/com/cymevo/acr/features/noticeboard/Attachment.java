package com.cymevo.acr.features.noticeboard;

import android.net.Uri;

import java.net.URL;
import java.util.Objects;

/**
 * A file picked (or already stored) for a notice, a gate pass or a join request: where it lives
 * locally (baseUri, may be null for a content uri), the uri shown, its kind ("Image", "File",
 * "Gatepass" ...), its name and extension, and the upload flag the screen gives it (the gate
 * pass screen sends the details of the flagged pictures with the pass).
 */
public class Attachment {

    public Uri baseUri;
    private Uri uri;
    private String fileType;
    private String fileName;
    private String extension;
    private boolean uploaded;

    public Attachment(Uri baseUri, Uri uri, String fileType, String fileName, String extension) {
        this(baseUri, uri, fileType, fileName, extension, false);
    }

    public Attachment(Uri baseUri, Uri uri, String fileType, String fileName, String extension, boolean uploaded) {
        this.baseUri = baseUri;
        this.uri = uri;
        this.fileType = fileType;
        this.fileName = fileName;
        this.extension = extension;
        this.uploaded = uploaded;
    }

    /** A stored file reached through a (signed) link. */
    public Attachment(URL baseUrl, URL url, String fileType, String fileName, String extension, boolean uploaded) {
        this(baseUrl == null ? null : Uri.parse(baseUrl.toString()), url == null ? null : Uri.parse(url.toString()),
                fileType, fileName, extension, uploaded);
    }

    public Uri getBaseUri() {
        return baseUri;
    }

    public Uri getUri() {
        return uri != null ? uri : baseUri;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtension() {
        return extension;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    /** A picture (shown as a thumbnail): an image kind, or an image file extension. */
    public boolean isImage() {
        if (fileType != null && (fileType.contains("Image") || fileType.equals("Gatepass"))) {
            return true;
        }
        String mime = extension == null ? null
                : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.replace(".", "").toLowerCase());
        return mime != null && mime.startsWith("image/");
    }

    /** Attachments of the same file are equal, so a file is not attached twice. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Attachment)) return false;
        return Objects.equals(getUri(), ((Attachment) o).getUri());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getUri());
    }

    /** The local path of the file (its size is read from it). */
    @Override
    public String toString() {
        Uri source = baseUri != null ? baseUri : uri;
        if (source == null) return "";
        return source.getPath() != null ? source.getPath() : source.toString();
    }
}
