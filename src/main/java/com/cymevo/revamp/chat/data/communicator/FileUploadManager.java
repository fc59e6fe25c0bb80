package com.cymevo.revamp.chat.data.communicator;

import com.sendbird.android.FileMessage;

import java.io.Serializable;

/**
 * The File upload interface is to provide direct communication for handling media backend operation.
 *
 */
public interface FileUploadManager extends Serializable {

    /**
     *
     * @param url to download attachments
     * @param fileMessage that was uploaded
     */
   void fileUploadingSuccess(String url, FileMessage fileMessage);

   /**
    *
    * @param message for error
    */
   void fileUploadingFail(String message);

}
