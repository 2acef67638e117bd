package com.meltelor.thenics;

import android.net.Uri;

/**
 * Journey entry of a picked image: its content URI and its file path.
 */
public class JourneyItemImage extends JourneyItem {
    Uri uri;
    String imagePath;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
