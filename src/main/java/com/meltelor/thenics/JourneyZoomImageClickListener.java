/*
 * Opens JourneyZoomImage for a tapped image entry of the journey list. The entry is looked up at
 * the view's position in Journey.mJourney and must be a JourneyItemImage.
 */
package com.meltelor.thenics;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

public class JourneyZoomImageClickListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        Log.e("CLICK","Click works");
        int clickedPos= Journey.mJourney.getChildLayoutPosition(v);
        JourneyItemImage item = (JourneyItemImage) Journey.journeyList.get(clickedPos);

        Intent toZoomImage = new Intent(v.getContext(),JourneyZoomImage.class);
        Log.e("URI","Uri in onClick: " + item.getUri() );
        // Sends the file path rather than the URI logged above, because JourneyZoomImage decodes
        // it with BitmapFactory.decodeFile.
        toZoomImage.putExtra("imagePath",item.getImagePath());

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v.getContext().startActivity(toZoomImage);
        }
        else{
            v.getContext().startActivity(toZoomImage);
        }



    }
}
