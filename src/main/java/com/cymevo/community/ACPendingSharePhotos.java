/*
 * Holds, in one process-wide instance, the photos waiting to be uploaded to an album and the
 * photos whose upload failed, and hands both to SharePhotosUsingService. Callers fill the pending
 * list and the album id and name, then call startPhotoShareService, which packs them into an
 * intent and empties the list. cancelService reuses the last stored context to stop that service.
 * Failed uploads are recorded by encrypted name and later restarted with one service intent each.
 * Every method that reads or changes this state is synchronized on the instance.
 */
package com.cymevo.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ACPendingSharePhotos {
    private static ACPendingSharePhotos sharePhotosInstant;
    /**
     * Static list that each constructor run replaces with a new empty list.
     */
    public static ArrayList<String> pendingListofPhotosToShare;
    public String albumId;
    public String album_name;
    Context mContext;
    /**
     * Maps an encrypted file name to [image path, album id, last-of-queue marker]; a second
     * failure with the same name replaces the first.
     */
    public HashMap<String,ArrayList<String>> failurePhotos;
    /**
     * A value of 1 makes the next startPhotoShareService call stop the service instead of starting
     * it, after which it goes back to 0.
     */
    int cancelFlag = 0;

    public ACPendingSharePhotos() {
        pendingListofPhotosToShare = new ArrayList<String>();
        failurePhotos = new HashMap<String,ArrayList<String>>();
    }

    public synchronized static ACPendingSharePhotos getInstance() {
        if(sharePhotosInstant == null) {
            sharePhotosInstant = new ACPendingSharePhotos();
        }

        return sharePhotosInstant;
    }

    public synchronized void addSharePhotos(ArrayList<String> sharePhotos) {

        // Adding replaces the pending list rather than appending to it.
        clearSharephotos();

        for(int i=0;i<sharePhotos.size();i++){
            pendingListofPhotosToShare.add(sharePhotos.get(i));
        }
    }
    public synchronized void addAlbumId(String sharePhotosAlbumId) {
        this.albumId = sharePhotosAlbumId;
    }

    public synchronized void addAlbumName(String albumName) {
        this.album_name = albumName;
    }
    public synchronized void clearSharephotos(){
        pendingListofPhotosToShare.clear();
    }

    public synchronized boolean hasPhotosToShare() {
        if(pendingListofPhotosToShare.size() > 0)
            return true;
        else
            return false;

    }

    /**
     * Does nothing until startPhotoShareService has stored a context.
     */
    public synchronized void cancelService(){
        if(mContext == null){
            return;
        }
        cancelFlag = 1;
        startPhotoShareService(mContext);
    }

    public synchronized void startPhotoShareService(Context context){
        mContext = context;
        Intent intent = new Intent(context,SharePhotosUsingService.class);
        Bundle bundle = new Bundle();
        // The intent keeps its own copy: the pending list is emptied below, once the service is started.
        bundle.putStringArrayList("filePathList",new ArrayList<String>(pendingListofPhotosToShare));
        bundle.putString("albumId",albumId);
        bundle.putString("album_name", album_name);
        intent.putExtras(bundle);

        if(cancelFlag == 1){
            context.stopService(intent);
            cancelFlag = 0;
        }else if(cancelFlag == 0){
            context.startService(intent);
        }
        // The pending list is emptied whether the service was started or stopped.
        clearSharephotos();
    }

    public synchronized void addFailurePhotos(String encryptedName, String failedImagePath, String albumId, String lastOfQueueCheck) {
        ArrayList<String> failurePhotoDetailList = new ArrayList<>();
        failurePhotoDetailList.add(failedImagePath);
        failurePhotoDetailList.add(albumId);
        failurePhotoDetailList.add(lastOfQueueCheck);
        failurePhotos.put(encryptedName, failurePhotoDetailList);

    }

    public synchronized boolean hasFailurePhotosToShare() {
        if(failurePhotos.size() > 0)
            return true;
        else
            return false;

    }

    public synchronized void reStartPhotoShareServiceToUpload(Context context){

        if(failurePhotos.isEmpty()){
            return;
        }

        // Each failed photo gets its own service start, with single-element path and name lists
        // and isFailurePhoto set to true.
        for(Map.Entry<String,ArrayList<String>> entry : failurePhotos.entrySet()) {
            ArrayList<String> failurePhotoList = new ArrayList<String>();
            ArrayList<String> failureEncriptedPhotoList = new ArrayList<String>();
            failureEncriptedPhotoList.add(entry.getKey().toString());
            failurePhotoList.add(entry.getValue().get(0));
            String failureAlbumId  = entry.getValue().get(1);
            String lastOfQueueCheck = entry.getValue().get(2);

            Intent intent = new Intent(context,SharePhotosUsingService.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("filePathList",failurePhotoList);
            bundle.putString("albumId",failureAlbumId);
            bundle.putString("lastImageOfQueue", lastOfQueueCheck);
            bundle.putStringArrayList("encriptedFileNameList", failureEncriptedPhotoList);
            bundle.putBoolean("isFailurePhoto", true);
            intent.putExtras(bundle);
            context.startService(intent);
        }

        // The map is emptied after all starts, so a photo that fails again must be recorded again
        // through addFailurePhotos.
        clearFailurePhotos();
    }

    public synchronized void clearFailurePhotos(){
        failurePhotos.clear();
    }
}
