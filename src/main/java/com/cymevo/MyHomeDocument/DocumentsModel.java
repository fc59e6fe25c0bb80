/*
 * Holds one document's metadata as plain Strings, all set once by the constructor; size, extension
 * and upload time are stored exactly as given, with no parsing or checks.
 */
package com.cymevo.MyHomeDocument;

public class DocumentsModel {
    /**
     * These fields are package-private and not final, so classes in this package can still
     * reassign them after construction.
     */
    String fileName, documentId,documentDesc,uploadedOn,file_ext,file_size,file_type;

    public DocumentsModel(String fileName, String documentId,String documentDesc,String uploadedOn,String file_ext,String file_size,String file_type) {
        this.fileName = fileName;
        this.documentId = documentId;
        this.documentDesc=documentDesc;
        this.uploadedOn=uploadedOn;
        this.file_ext=file_ext;
        this.file_size=file_size;
        this.file_type=file_type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDocumentId(){
        return documentId;
    }

    public String getDocumentDesc() {
        return documentDesc;
    }
    public String getUploadedOn() {
        return uploadedOn;
    }
    public String getFile_ext() {
        return file_ext;
    }
    public String getFile_size() {
        return file_size;
    }

}
