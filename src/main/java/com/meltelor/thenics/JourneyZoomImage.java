/*
 * Shows one journey image in a full-screen zoomable view, read from the file path in the
 * "imagePath" extra. onCreate decodes the file in two passes: first only its size, then a version
 * downsampled to roughly twice the display width. It then rotates the bitmap by its EXIF
 * orientation before handing it to the TouchImageView.
 */
package com.meltelor.thenics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;

public class JourneyZoomImage extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.journey_image_zoom);

        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour only takes effect when the window draws the system bar
            // backgrounds and is not translucent, which is why both flags change.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor("#2a2a2a"));
        }

        String uri = getIntent().getStringExtra("imagePath");

        TouchImageView view = (TouchImageView) findViewById(R.id.zoomImage);


        /*
        Set picture
         */

        // Get the dimensions of the View
        int displayWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        Log.i("ZoomImage", "Scaling: displayWidth= " + displayWidth);

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The bounds-only pass reads the width and height without allocating any pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, bmOptions);
        int imageWidth = bmOptions.outWidth;
        Log.i("ZoomImage", "Scaling: imageWidth= " + imageWidth);

        // Determine how much to scale down the image --> might be zoomed when image smaller than screen
        int scaleFactor = 1;
        // For example, with a display 1080 wide and an image 4000 wide: 4000 > 2160, round(1.85) =
        // 2, and the image decodes about 2000 wide. An image 2000 wide stays full size.
        if ((imageWidth > 2*displayWidth )) {
            scaleFactor = Math.round((float) imageWidth / (float) (2*displayWidth));
            // The decoder uses powers of two, rounding down, so a computed factor of 3 decodes as
            // 2.
            bmOptions.inSampleSize = scaleFactor;
            Log.i("ZoomImage", "Scaling: widthRatio= " + scaleFactor);

        }


        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // inJustDecodeBounds must be reset before this second pass, or no bitmap would be
        // returned.
        Bitmap bitmap = BitmapFactory.decodeFile(uri, bmOptions);

        //Rotate if necessary
        try {
            // If the EXIF data cannot be read, the bitmap stays unrotated.
            bitmap = rotateImageIfRequired(bitmap, uri);

        } catch (IOException e) {
        }

        // Set the ImageView with the bitmap
        view.setImageBitmap(bitmap);


    }

    public static Bitmap rotateImageIfRequired(Bitmap img, String selectedImage) throws IOException {

        ExifInterface ei = new ExifInterface(selectedImage);
        // A missing orientation tag defaults to normal, which leaves the image as it is.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        Log.i("orientation: ", "" + orientation);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            // Mirrored and transposed orientations also end up here and are returned unrotated.
            default:
                return img;
        }
    }

    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the result; 90 or 270 degrees swaps the width and height of the new
        // bitmap.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        return rotatedImg;
    }
}
