/*
 * Plain holder for a category's id, name and document count, filled through setters after the
 * no-argument constructor. The count is read back through getFileCount and stays 0 until
 * setDocumentCount is called.
 */
package com.cymevo.acr.features.documents.model;

/**
 * A document category with the number of documents in it.
 */
public class DocumentCategoryItem {

    private String categoryId;
    private String categoryName;
    private int documentCount;

    public DocumentCategoryItem() {
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDocumentCount(int documentCount) {
        this.documentCount = documentCount;
    }

    /**
     * Returns the value stored by setDocumentCount.
     */
    public int getFileCount() {
        return documentCount;
    }

}
