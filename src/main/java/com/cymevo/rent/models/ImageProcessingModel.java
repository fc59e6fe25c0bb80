/*
 * Carries the settings for one image upload as plain strings: an upload id, a location, root and
 * document-root directories, a target folder, an action, a URL and a key, each behind getters and
 * setters. Nothing here fills, checks or combines them.
 */
package com.cymevo.rent.models;

public class ImageProcessingModel
{
    /**
     * All fields start null, so callers must set each one they later read.
     */
    private String file_upload_id;
    private String location;
    private String rootDir;
    private String action;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCommDocRoot() {
        return commDocRoot;
    }

    public void setCommDocRoot(String commDocRoot) {
        this.commDocRoot = commDocRoot;
    }

    private String commDocRoot;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTarget_folder() {
        return target_folder;
    }

    public void setTarget_folder(String target_folder) {
        this.target_folder = target_folder;
    }

    private String target_folder;


    public String getRootDir() {
        return rootDir;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Has a setter but no getter, so outside this class the key can be written but not read back.
     */
    private String key;

    public String getFile_upload_id() {
        return file_upload_id;
    }

    public void setFile_upload_id(String file_upload_id) {
        this.file_upload_id = file_upload_id;
    }

}
