/*
 * Checks the readings store for rows that await upload and starts MeterReadingsSyncService only
 * when at least one such row exists; otherwise it only writes a log line.
 */
package com.cymevo.utilities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

public class MeterReadingsSyncCheck {

    Context context;

    public MeterReadingsSyncCheck(Context context){

        this.context = context;
    }

    public  void  startMeterReadingSyncService(){
        ACReadingsDataSource readings_dbhelper = ACReadingsDataSource.getInstanceDataSource(context);
        // This is the same query the service reads its upload rows from.
        Cursor readingCursor = readings_dbhelper.getReadingsByNotifyFlag();

        if(readingCursor.getCount()==0){
            Log.d("MeterReadingSyncCheck","No Readings To Synchronize");
        }
        else{
            Intent intent = new Intent(context, MeterReadingsSyncService.class);
            context.startService(intent);
        }
        readingCursor.close();
    }
}
