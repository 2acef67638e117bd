/*
 * Copies an image from a content URI into the app's private "userMedia" directory as a PNG file.
 * As an IntentService, it runs onHandleIntent on a worker thread, one intent at a time, which
 * keeps the decode and the write off the main thread. loadImageFromStorage reads such a file back,
 * given a directory path and a file name.
 */
package com.meltelor.thenics;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class JourneyBackgroundServices extends IntentService {

    public JourneyBackgroundServices() {
        super("JourneyBackgroundServices");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Uri imageUri = intent.getData();
        // The name comes from Date.toString, which resolves to seconds. Two images cached in the
        // same second therefore share a name, and the later write replaces the earlier file.
        String filename = Calendar.getInstance().getTime() + ".png";

        Bitmap image =null;
        try {
            image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
        } catch (IOException e) {
            // Nothing to cache when the image cannot be read.
            Log.e("SERVICE", "Image could not be read: " + e);
            return;
        }
        cacheImage(image, filename);
        Log.e("SERVICE", "Cached image successfully");
    }

    private String cacheImage(Bitmap bitmap,String filename) {

        ContextWrapper cw = new ContextWrapper(this.getApplicationContext());
        // getDir creates the directory if it is missing and keeps it private to the app.
        File directory = cw.getDir("userMedia", Context.MODE_PRIVATE);
        File mypath=new File(directory,filename);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns the directory, not the file path; a reader joins it with the file name, the two
        // arguments loadImageFromStorage takes.
        return directory.getAbsolutePath();
    }

    private Bitmap loadImageFromStorage(String path, String name)
    {
        Bitmap b = null;
        try {
            File file = new File(path, name);
            b = BitmapFactory.decodeStream(new FileInputStream(file));
        }
        catch (FileNotFoundException e)
        {
            // A missing file gives null instead of an exception.
            e.printStackTrace();
        }
        return b;
    }
}
