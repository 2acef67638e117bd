/*
 * Shows one skill's training journey: a list of month markers, workouts, rest periods, images,
 * videos and level cards held in the static journeyList, which addByDate keeps in date order.
 * onCreate fills the header from the Skill passed in the intent and hosts a JourneyFragment. The
 * plus button goes through a storage-permission check to the media picker, and onActivityResult
 * asks for a date before addByDate files the item, with checkMonths placing its month marker
 * first. The rest-day helpers count calendar days between workouts, or up to today, to add or
 * update rest entries. saveJourney and loadJourney store the list as one JSON file per skill, and
 * a back press saves before finishing.
 */
package com.meltelor.thenics;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most of the list logic is static and works on the static journeyList, so it can run without an
 * instance. Only the header setup, the permission handling and the media picking need the activity
 * itself.
 */
public class Journey extends NavigationDrawer {
    /**
     * Static, so the date callback in onActivityResult can reset mJourney's adapter to redraw
     * after an insert. Both must be assigned before a picked date is confirmed, or that call fails
     * on null.
     */
    public static RecyclerView mJourney;
    public static RecyclerView.Adapter mAdapterJourney;
    private LinearLayoutManager mLayoutJourney = new LinearLayoutManager(this);
    /**
     * Set from the "skill" intent extra in onCreate and read again when a picked item is saved and
     * on back press. Being static, it holds the Skill of the most recently created instance.
     */
    static Skill skill;
    /**
     * The rest-day helpers always work on this list, while addByDate and checkMonths get it passed
     * in. Being static, its contents outlive a single activity instance until something replaces
     * or clears them.
     */
    public static List<JourneyItem> journeyList =  new ArrayList<JourneyItem>();
    public Toolbar toolbar;
    String journeyJSON = null;
    JourneyFragment fragment;

    /**
     * Request codes handed to requestPermissions and matched again in onRequestPermissionsResult;
     * the two sides only need to agree and differ from each other.
     */
    final int MY_PERMISSION_EXTERNAL_STORAGE = 9834;
    final int MY_PERMISSION_WRITE_EXTERNAL_STORAGE = 9835;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // position defaults to 1 and is used only to build the header's transition name, which
        // must equal the name on the launching view for the shared-element animation to connect.
        final Intent intent = getIntent();
        skill = (Skill) intent.getSerializableExtra("skill");
        int position = intent.getIntExtra("position",1);

        // The layout has to be set before the findViewById calls below, which look up the header
        // views in drawer_layout.
        super.onCreate(savedInstanceState);
        // Set the view used as Content Screen
        setContentView(R.layout.drawer_layout);
        super.onCreateDrawer();
        NavigationDrawer.toolbar.setTitle("Journey");

        final ImageView image = (ImageView)findViewById(R.id.skill_image_header);

        // Transition names exist from API 21 on; on older devices the header simply appears
        // without the shared-element animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setTransitionName(image, "skillToIcon" + position);
            Log.i("Journey", "Transition: transitionName Pos = " + position);
        }
        // The fragment receives only the skill name. Its transaction goes on the back stack, but
        // onBackPressed finishes the activity directly instead of popping it.
        fragment = new JourneyFragment();
        Bundle args = new Bundle();
        args.putString("skill", skill.getName());
        fragment.setArguments(args);

        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();

        image.setImageDrawable(getResources().getDrawable(skill.getPicKey()));
        image.setTag(skill.getPicKey());

        TextView skillTitle= (TextView)findViewById(R.id.skill_title_header);
        skillTitle.setText(skill.getName());

        TextView currentProggresion = (TextView)findViewById(R.id.skill_level_header);
        // getCurrentProgress is a zero-based index into getProgressions, so index 0 shows as "Lvl:
        // 1"; an index outside that list throws here.
        currentProggresion.setText("Lvl: " + String.valueOf(skill.getCurrentProgress()+1) + " " + skill.getProgressions().get(skill.getCurrentProgress()).getName());

        ProgressBar progBar = (ProgressBar) findViewById(R.id.progress_bar_header);
        // The bar runs from 0 to 100, so getProgress is shown as a percentage, matching the "%"
        // text below.
        progBar.setMax(100);
        progBar.setProgress(skill.getProgress());

        final TextView progress = (TextView)findViewById(R.id.progress_text_header);
        progress.setText(String.valueOf(skill.getProgress()) + "%");

        final TextView progressName = (TextView)findViewById(R.id.skill_progress_header);
        progressName.setText("Progress: ");



        // The plus button starts the media flow: choosePhoto, a permission request if needed, the
        // gallery picker, then the date dialog in onActivityResult.
        FloatingActionButton levelUp = (FloatingActionButton)findViewById(R.id.levelUpButton);
        levelUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus));
        levelUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePhoto(view);
            }
        });

        // Anchoring to app_bar_layout makes the button move with the app bar; the cast throws
        // unless the button's parent is a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams ) levelUp.getLayoutParams();
        layoutParams.setAnchorId(R.id.app_bar_layout);
        levelUp.setLayoutParams(layoutParams);
        levelUp.setVisibility(View.VISIBLE);
    }

    /**
     * Runtime permissions exist from Marshmallow on, so below that this does nothing, as the
     * manifest grant applies at install. When the permission is missing, the system dialog is
     * shown and the answer arrives in onRequestPermissionsResult under
     * MY_PERMISSION_EXTERNAL_STORAGE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermissionExternalStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("PERMISSION", "checkPermission");
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                shouldShowRequestPermissionRationale(
                        Manifest.permission.READ_EXTERNAL_STORAGE);

                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSION_EXTERNAL_STORAGE);

                // MY_PERMISSION_EXTERNAL_STORAGE is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
            else {
                Log.e("PERMISSION", "Permission already existing");
            }
        }
    }

    /**
     * Same flow as checkPermissionExternalStorage but for write access. A grant under this code
     * also opens the media picker in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkPermissionWriteExternalStorage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Log.e("PERMISSION", "checkPermission");
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE )
                != PackageManager.PERMISSION_GRANTED) {

            shouldShowRequestPermissionRationale(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE );

            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    MY_PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
        else{
            Log.e("PERMISSION", "Permission already existing");
        }
        }
    }

    /**
     * Places a month marker for the month of currentDate. It is dated on that month's last day, so
     * addByDate puts the month's items in front of it. The scan runs backwards over marker entries
     * only. After a marker of an earlier month, the new marker is inserted right after it. A
     * marker of the same month is swapped for the new one. If no earlier marker exists, the new
     * marker goes to index 0.
     */
    public static void checkMonths(Date currentDate, List<JourneyItem> journeyList){

        JourneyItemMonth newMonth = new JourneyItemMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(currentDate);
        Log.e("FEB", "Nach setTime = date: "+calendar.getTime());
        // Moves to the last day of the same month and keeps the time of day. Example: 10 February
        // becomes 28 February, or 29 in a leap year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        Log.e("FEB", "Nach LastDayInMonth = date: "+calendar.getTime());
        newMonth.setDate(calendar.getTime());
        // Month names are fixed to US English, whatever the device locale.
        newMonth.setMonth(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.US));
        Log.e("Date", "Year: " + calendar.get(calendar.YEAR));
        Log.e("Date", "Month: " + calendar.get(calendar.MONTH));
        newMonth.setYear(String.valueOf(calendar.get(calendar.YEAR)));


        // an empty list makes get(-1) throw; the month then goes to the end of the list
        boolean listEmpty = false;
        int i = journeyList.size()-1;
        monthSearch:
        {
            try{
                do {
                    // Only month markers are compared, and ordinary entries are passed over, so
                    // the new marker is positioned relative to the other markers.
                    if (journeyList.get(i) instanceof JourneyItemMonth) {

                        Calendar calCheck = Calendar.getInstance();
                        calCheck.setTime(journeyList.get(i).getDate());

                        // cal2 carries the new marker's day and time into the existing marker's
                        // year and month, so the comparison below is decided by year and month
                        // alone.
                        Calendar cal2 = Calendar.getInstance();
                        cal2.clear();
                        cal2.setTime(calendar.getTime());
                        cal2.set(Calendar.YEAR, calCheck.get(Calendar.YEAR));
                        cal2.set(Calendar.MONTH, calCheck.get(Calendar.MONTH));

                        // Example: a new marker on 28 February against a January marker gives 28
                        // January, a positive result, so it goes right after January's. Against a
                        // March marker it gives 28 March, a negative result, and the scan goes on.
                        // A day missing from the target month, as 31 moved into February, rolls
                        // leniently into early March, which still compares earlier than 31 March.
                        int dateResult = calendar.getTime().compareTo(cal2.getTime());

                        Log.e("DATE", "Compare Date: ItemDate(" + journeyList.get(i).toString() + ")=" + journeyList.get(i).getDate() + " NewItemDate=" + currentDate);

                        Log.e("DATE", "Compare Date: " + dateResult);
                        Log.e("DATE", "i: " + i);

                        // Positive means the existing marker's month is earlier, so inserting
                        // right after it keeps the markers in ascending order.
                        if (dateResult > 0) {
                            //newItem ist grösser
                            journeyList.add(i + 1, newMonth);
                            Log.e("DATE", "Add journey item on position: " + i);
                            break monthSearch;
                        } else if (dateResult == 0) {
                            journeyList.remove(i);
                            Log.e("DATE", "Remove Month on position: " + i);
                            journeyList.add(i, newMonth);
                            break monthSearch;
                        }
                    }
                } while (--i >= 0);
                // Reached when every marker in a non-empty list is of a later month, or when the
                // list has no marker at all; the new marker becomes the first entry.
                journeyList.add(0, newMonth);
            }catch(IndexOutOfBoundsException e){
            Log.e("DATE", "IndexOutOfBounds");
            listEmpty = true;
            }
        }

            if (listEmpty) {
                journeyList.add(newMonth);
                Log.e("DATE", "New month added Month: " + newMonth.getMonth());

        }

    }

    /**
     * Brings rest tracking up to today when the journey opens, walking back from the newest entry.
     * The first rest item whose preceding workout lies before today gets its day count refreshed.
     * If a workout is met first, a new rest item dated today is added through addByDate.
     * checkRestDays then fills gaps between older workouts from the index where the scan stopped.
     */
    public static void checkRestDaysOnInit(){
        JourneyItemRest newRestItem = new JourneyItemRest();
        // Today at midnight, so a workout at any time on an earlier day counts, while one logged
        // today gives zero.
        Calendar currentCal = Calendar.getInstance();
        currentCal.set(Calendar.MILLISECOND,0);
        currentCal.set(Calendar.SECOND,0);
        currentCal.set(Calendar.MINUTE,0);
        currentCal.set(Calendar.HOUR_OF_DAY,0);
        int i = journeyList.size()-1;

        for(i = journeyList.size()-1; i>=0;i-- ) {
            int difference = 0;
            if(journeyList.get(i) instanceof  JourneyItemRest){
                Log.e("RESTdays","item Rest found: "+ journeyList.get(i).getDate());
                int i2 = i;

                // walk back to the workout before this rest item
                while(!(journeyList.get(i2) instanceof JourneyItemWorkout) && (--i2 > 0)){
                    Log.e("Rest Day", "i2: " + i2 + " item: " + journeyList.get(i2));
                }

                Calendar calendar = Calendar.getInstance();
                // If no workout turns up, the walk ends with i2 at 0 and the date of entry 0 is
                // used.
                calendar.setTime(journeyList.get(i2).getDate());

                // Counts whole-day steps from that workout to today's midnight. Example: a workout
                // two days ago at 18:00 steps to yesterday 18:00 and then today 18:00, giving 2. A
                // workout from today gives 0.
                while (calendar.before(currentCal)) {
                    Log.e("RESTdays", "calendar before current date");

                    calendar.add(Calendar.DATE, 1);
                    difference++;
                }

                // A count of 0 leaves this rest item untouched and the scan moves to older
                // entries. A positive count updates it and ends the scan.
                if(difference > 0){
                    JourneyItemRest item = (JourneyItemRest) journeyList.get(i);
                    item.setRestDays(difference);
                    break;
                }
            }

            // The newest relevant entry is a workout, so no rest item follows it yet. One is
            // created for the days since then, and the scan stops here whether or not it was
            // needed.
            if(journeyList.get(i) instanceof  JourneyItemWorkout){
                Log.e("RESTdays","item Workout found");
                //ItemWorkout found last item.. Journeyscreen opened before Rest Item created
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(journeyList.get(i).getDate());

                while (calendar.before(currentCal)) {
                    Log.e("RESTdays", "calendar before current date");

                    calendar.add(Calendar.DATE, 1);
                    difference++;
                }

                if(difference > 0){
                    newRestItem.setRestDays(difference);
                    // Dated today at midnight, so addByDate places it after the earlier workout
                    // and first adds a month marker for today's month if none exists.
                    newRestItem.setDate(currentCal.getTime());
                    addByDate(newRestItem, journeyList);
                }
                break;
            }
        }


        // i is the index where the scan stopped, or -1 if it ran through the whole list;
        // checkRestDays does nothing for indexes of 0 or below.
        checkRestDays(i);

    }

    /**
     * Given a new workout's date and its position, looks back from the entry before it for the
     * previous workout. A rest item met first ends the search with nothing added. Entries of other
     * kinds are skipped. If the previous workout lies at least one day-step earlier, a rest item
     * dated currentWorkoutDate is inserted with addByDate.
     */
    public static void checkRestDaysBetweenLastWorkout(Date currentWorkoutDate, int position){
        Log.e("REST","checkRestDaysBetweenLastWorkout: currentWorkoutDate: " + currentWorkoutDate + "   position: " +position);

        JourneyItemRest newRestItem = new JourneyItemRest();

        int i = position-1;
        Log.e("REST","Before While");
        whileLoop:
        while((i>= 0)){
            Log.e("REST","After While");
            if(journeyList.get(i) instanceof JourneyItemRest){
                Log.e("REST","break because found REST item");
                break whileLoop;
            }

            int difference = 0;

            if(journeyList.get(i) instanceof JourneyItemWorkout){
                Log.e("REST","checkRestDaysBetweenLastWorkout: found workout item. i="+i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(journeyList.get(i).getDate());

                // Example: previous workout Monday 18:00, new one Wednesday 09:00. The steps reach
                // Tuesday 18:00 and then Wednesday 18:00, giving restDays 2. Two workouts on the
                // same day with the earlier one first give 0, so nothing is added.
                while (calendar.before(currentWorkoutDate)) {
                    Log.e("RESTdays", "calendar before current date");

                    calendar.add(Calendar.DATE, 1);
                    difference++;
                }

                if(difference > 0){
                    newRestItem.setRestDays(difference);
                    newRestItem.setDate(currentWorkoutDate);
                    // If the new workout is already in the list with this exact date, the rest
                    // item lands in front of it, because addByDate inserts at the found index on
                    // equal dates.
                    addByDate(newRestItem, journeyList);
                }
                break whileLoop;
            }

            i--;
        }



    }

    /**
     * Walks from position down to index 1, stopping at the first rest item; index 0 is never
     * visited. For each workout it finds the previous workout. If the two are at least two
     * calendar days apart and no rest item lies between them, it inserts a rest item holding the
     * gap just before the later workout.
     */
    public static void checkRestDays(int position){
        Log.e("REST","checkRestDays");
        int i = position;
        int difference = 0;
        while(i > 0 && !(journeyList.get(i) instanceof JourneyItemRest)){

            if(journeyList.get(i) instanceof JourneyItemWorkout){
                Calendar cal1 = Calendar.getInstance();
                cal1.setTime(journeyList.get(i).getDate());
                Log.e("REST","i: "+i);
                int i2 = i-1;
                boolean isWorkout = false;
                Log.i("REST","i2: " + i2+"  WorkoutItem= "+isWorkout);
                // Every path through this loop sets difference: from a found workout, to 0 at a
                // rest item, or to 0 on any other entry. So no count carries over from an earlier
                // outer step.
                while((!isWorkout)&&(i2 >= 0)){



                    // A rest item between the two workouts means the gap is already recorded, so
                    // nothing is inserted for this pair.
                    if(journeyList.get(i2) instanceof JourneyItemRest){
                        Log.i("REST","InstanceOfRest: " + (journeyList.get(i2) instanceof JourneyItemRest));
                        difference = 0;
                        break;
                    }
                    Log.e("REST","i2: "+i2);
                    if(journeyList.get(i2) instanceof JourneyItemWorkout){
                        isWorkout = true;
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(journeyList.get(i2).getDate());
                        Log.e("REST","cal1: "+cal1.get(Calendar.DAY_OF_MONTH));
                        Log.e("REST","cal2: "+cal2.get(Calendar.DAY_OF_MONTH));
                        cal2.add(Calendar.DAY_OF_MONTH,0);
                        int difference2 = 0;
                        while(cal2.before(cal1)){
                            cal2.add(Calendar.DAY_OF_MONTH,1);
                            difference2++;

                        }
                        // Steps back while the count overshot into a later calendar day, so
                        // the count is the number of calendar days between the two.
                        while(cal2.after(cal1) && cal2.get(Calendar.DAY_OF_MONTH) != cal1.get(Calendar.DAY_OF_MONTH)){
                            cal2.add(Calendar.DAY_OF_MONTH,-1);
                            difference2--;

                        }
                        // Worked numbers: workouts on 1 and 5 March take 4 steps, giving the 3
                        // rest days between them. Workouts on consecutive days take 1 step and
                        // give 0, so nothing is inserted.
                        difference = difference2 -1;
                        Log.e("REST","days: "+difference);
                        break;
                    } else {
                        difference = 0;
                    }
                    i2--;
                }
                if(difference>0){
                    Log.i("REST","add rest days: "+difference+"  in: "+i);
                    JourneyItemRest restItem = new JourneyItemRest();
                    restItem.setRestDays(difference);
                    // Inserting at i moves the later workout to i+1. The i-- that follows then
                    // steps past the new rest item to the entry before it, so the new item does
                    // not stop the outer loop.
                    journeyList.add(i,restItem);
                }
            }
            i--;
        }
    }

    /**
     * Opens the system picker for gallery media with request code 1, which onActivityResult
     * handles. On Marshmallow and up without read permission, it only requests the permission, and
     * the picker opens from onRequestPermissionsResult if access is granted.
     */
    public void choosePhoto(View view){
        // The check runs before the version test but is only consulted on Marshmallow and up;
        // older versions grant the permission at install.
        int permissionCheck = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e("PERMISSON","Marshmallow or higher");
            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                Log.e("PERMISSON","Permission granted");
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickPhoto.addFlags(0);
                pickPhoto.setType("image/* video/*");
                startActivityForResult(pickPhoto, 1);
            }else{
                Log.e("PERMISSON","Permission NOT granted");
                checkPermissionExternalStorage();
            }
        } else{
            Log.e("PERMISSON","No Marshmallow");
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/* video/*");
            startActivityForResult(pickPhoto, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Both request codes lead to the same picker launch. A denied or cancelled request, or any
        // other code, does nothing, and the user has to press the button again.
        switch (requestCode) {
            case MY_PERMISSION_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.setType("image/* video/*");
                    pickPhoto.addFlags(0);

                    startActivityForResult(pickPhoto, 1);
                }
                return;
            }

            case MY_PERMISSION_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickPhoto.setType("image/* video/*");
                    pickPhoto.addFlags(0);
                    startActivityForResult(pickPhoto, 1);
                }
                return;
            }
        }
    }

    /**
     * Handles the picker result whatever the request code was. It looks up the file path of the
     * chosen media, sorts the URI into image or video by its text, and asks for a date to file it
     * under. The item is only inserted and saved once a date is set, so cancelling the dialog adds
     * nothing.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Both holders are created up front because the kind is only known from the URI. Both
        // receive the date, but only the matching one is inserted.
        JourneyItemImage jimagePicked = new JourneyItemImage();
        JourneyItemVideo jvideoPicked = new JourneyItemVideo();


            // Only RESULT_OK is handled, so backing out of the picker does nothing.
            if (resultCode == RESULT_OK) {
                Uri selectedMediaUri;


                Log.e("PERMISSION", "selectedMediaUri: " + data.getData());

                    selectedMediaUri = data.getData();
                    // The first row's MediaStore DATA column gives the file path, which is stored
                    // on the image holder.
                    String[] filePath = { MediaStore.Images.Media.DATA };
                    Cursor c = getContentResolver().query(selectedMediaUri,filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    String picturePath = c.getString(columnIndex);
                    c.close();
                jimagePicked.setImagePath(picturePath);
                Log.e("PERMISSION","picturePath: " + picturePath);

                // The kind is decided by substring: a URI containing "images" is an image,
                // otherwise one containing "video" is a video. A URI with neither still opens the
                // date dialog, and the journey is saved unchanged.
                if (selectedMediaUri.toString().contains("images")) {
                    Toast.makeText(this, "Choose date! Image will be added to journey", Toast.LENGTH_LONG).show();
                    jimagePicked.setUri(selectedMediaUri);
                } else if (selectedMediaUri.toString().contains("video")) {
                    Toast.makeText(this, "Choose date! Video will be added to journey", Toast.LENGTH_LONG).show();
                    jvideoPicked.setVideoUri(selectedMediaUri);
                }


                // The dialog opens on today's date. Months are zero-based in both Calendar and
                // DatePickerDialog, so they pass through unchanged.
                Calendar calendar = Calendar.getInstance();
                int YEAR = calendar.get(Calendar.YEAR);
                int MONTH = calendar.get(Calendar.MONTH);
                int DATE = calendar.get(Calendar.DATE);
                // Copied into a final local so the anonymous listener below can read it.
                final Uri currentSelectedMediaUri = selectedMediaUri;
                DatePickerDialog pickDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // store the values selected into a Calendar instance
                        Calendar calendar = Calendar.getInstance();
                        // Only year, month and day are replaced, so the item keeps the current
                        // time of day. That time decides its order among entries of the same day
                        // in addByDate.
                        calendar.set(Calendar.YEAR,year);
                        calendar.set(Calendar.MONTH,monthOfYear);
                        calendar.set(Calendar.DATE,dayOfMonth);

                        Log.e("DatePicker","YEAR: "+year);
                        jimagePicked.setDay(dayOfMonth);
                        jimagePicked.setDate(calendar.getTime());

                        Log.e("DatePicker","getTime: " + calendar.getTime());
                        jvideoPicked.setDay(dayOfMonth);

                        jvideoPicked.setDate(calendar.getTime());

                        if (currentSelectedMediaUri.toString().contains("images")){
                            addByDate(jimagePicked, journeyList);
                            // Only images start JourneyBackgroundServices, with the media URI as
                            // the intent data.
                            startService(new Intent(Journey.this, JourneyBackgroundServices.class).setData(currentSelectedMediaUri));
                        }else if (currentSelectedMediaUri.toString().contains("video")) {
                            addByDate(jvideoPicked, journeyList);
                        }
                        // Saves the whole list at once. Setting the same adapter again makes the
                        // RecyclerView rebind all rows, so the new entry shows.
                        saveJourney(skill.getName(), getBaseContext(), journeyList);
                        mJourney.setAdapter(mAdapterJourney);

                    }
                }, YEAR, MONTH, DATE);
                pickDialog.show();
            }
    }

    /**
     * Inserts newItem in ascending date order. checkMonths runs first, so the marker for the
     * item's month exists before the item is placed. The scan starts at the newest entry and moves
     * back. The item goes right after the first entry with an earlier date, or right before an
     * entry with the same date. If every entry is later, it goes to index 0.
     */
    public static  void addByDate(JourneyItem newItem, List<JourneyItem> journeyList)
    {
        checkMonths(newItem.getDate(), journeyList);
        Calendar newCal = Calendar.getInstance();
        newCal.setTime(newItem.getDate());

        int i = journeyList.size()-1;
        Log.e("DATE", "Journey List size: " + journeyList.size());
        Log.e("DATE", "i before while: " + i);
        try {

            while(i>=0) {
                // Example: for the list [workout on the 3rd, marker on the 31st] and a new item on
                // the 10th, the marker is later, so the scan moves on. The workout is earlier, so
                // the item lands at index 1, between them.
                int dateResult= newItem.getDate().compareTo(journeyList.get(i).getDate());
                Log.e("DATE", "Compare Date: ItemDate("+journeyList.get(i).toString()+")="+ journeyList.get(i).getDate()+ " NewItemDate=" + newItem.getDate());
                Log.e("DATE", "Compare Date: " + dateResult);
                Log.e("DATE", "i: "+i);
                if (dateResult > 0) {
                    //newItem ist grösser
                    // newItem ist jetzt vor item in der mitte
                    journeyList.add(i+1,newItem);
                    Log.e("DATE", "Add journey item on position: " + i);
                    break;
                } else if (dateResult == 0) {
                    // On equal dates the new item goes in front. It therefore sorts before a month
                    // marker with the same timestamp, which checkMonths creates from this very
                    // date when the item falls on the last day of its month.
                    journeyList.add(i,newItem);
                    Log.e("DATE", "Add journey item on position: " + i);
                    break;
                }
                i--;
            }

            // i below 0 means no entry had an earlier or equal date, so the item becomes the
            // oldest entry.
            if (i<0){
                journeyList.add(0,newItem);
            }
        }catch (IndexOutOfBoundsException e)
        {
            Log.e("DATE", "IndexOutOfBounds");
        }
    }


    /**
     * Fills journeyList with fixed sample entries by appending directly, bypassing addByDate, so
     * no ordering or month markers are computed; the markers are added by hand. Several objects
     * are appended more than once, so one instance sits at several positions and a change to it
     * shows in all of them.
     */
    public void addTestdata(){

        JourneyItemMonth month = new JourneyItemMonth();
        JourneyItemMonth month2 = new JourneyItemMonth();
        JourneyItemWorkout work = new JourneyItemWorkout();
        JourneyItemWorkout work2 = new JourneyItemWorkout();
        JourneyItemWorkout work3 = new JourneyItemWorkout();
        JourneyItemRest rest = new JourneyItemRest();
        JourneyItemLevel journeyCard = new JourneyItemLevel();
        JourneyItemVideo jvideo = new JourneyItemVideo();



        work.setDay(10);
        work.setExerciseName("Pull Up");
        work.setImageKey(getResources().getIdentifier("ic_pullup", "drawable", getPackageName()));
        work.setRecord(3);
        work.setGoal(10);
        work.setDay(10);
        work.setExerciseName("Pull Up");
        Calendar calWorkout = Calendar.getInstance();
        // Calendar months are zero-based: 2 is March, 3 April and 4 May, matching the names given
        // to the hand-made markers.
        calWorkout.set(Calendar.YEAR,2017);
        calWorkout.set(Calendar.MONTH,3);
        calWorkout.set(Calendar.DATE,1);
        work.setDate(calWorkout.getTime());


        work2.setImageKey(getResources().getIdentifier("ic_pullup", "drawable", getPackageName()));
        work2.setRecord(5);
        work2.setGoal(10);
        work2.setExerciseName("Pull Up");
        Calendar calwork2 = Calendar.getInstance();
        calwork2.set(Calendar.YEAR,2017);
        calwork2.set(Calendar.MONTH,4);
        calwork2.set(Calendar.DATE,5);
        work2.setDate(calwork2.getTime());

        Calendar cal= Calendar.getInstance();
        cal.set(Calendar.YEAR,2017);
        cal.set(Calendar.MONTH,2);
        cal.set(Calendar.DATE,31);

        month2.setMonth("March");
        month2.setYear("2017");
        month2.setDate(cal.getTime());
        journeyList.add(month2);
        journeyList.add(work);
        journeyList.add(work);

        rest.setRestDays(4);
        Calendar cal1= Calendar.getInstance();
        cal1.set(Calendar.YEAR,2017);
        cal1.set(Calendar.MONTH,4);

        cal1.set(Calendar.DATE,10);
        rest.setDate(cal1.getTime());
        journeyList.add(rest);

        journeyList.add(work2);

       Calendar cal3 = Calendar.getInstance();
       cal3.set(Calendar.YEAR,2017);
       cal3.set(Calendar.MONTH,3);
       cal3.set(Calendar.DATE,30);

       month.setMonth("April");
       month.setYear("2017");
       month.setDate(cal3.getTime());

       journeyList.add(month);
        journeyList.add(work2);

        journeyCard.setLevelImageKey(getResources().getIdentifier("ic_muscleup", "drawable", getPackageName()));
        journeyCard.setProgressionLevel("Lvl 6: Muscle Up");
        Calendar calLevel= Calendar.getInstance();
        calLevel.set(Calendar.YEAR,2017);
        calLevel.set(Calendar.MONTH,4);
        calLevel.set(Calendar.DATE,10);
        journeyCard.setDate(calLevel.getTime());
        journeyList.add(journeyCard);

        journeyList.add(work2);
        journeyList.add(work2);

        final int imageResource = getResources().getIdentifier("ohpullup_summary", "drawable", getPackageName());

        Calendar calLevel2= Calendar.getInstance();
        calLevel2.set(Calendar.YEAR,2017);
        calLevel2.set(Calendar.MONTH,4);
        calLevel2.set(Calendar.DATE,15);
        jvideo.setVideoKey("muscle_up");
        jvideo.setDay(9);
        jvideo.setDate(calLevel2.getTime());
        work3.setDay(10);
        work3.setExerciseName("Muscle Up");
        work3.setImageKey(getResources().getIdentifier("ic_muscleup", "drawable", getPackageName()));
        work3.setRecord(3);
        work3.setGoal(5);
        work3.setDate(calLevel2.getTime());
        journeyList.add(work3);
        journeyList.add(work3);

        Calendar calMonth = Calendar.getInstance();
        calMonth.set(Calendar.YEAR,2017);
        calMonth.set(Calendar.MONTH,4);
        calMonth.set(Calendar.DATE,31);


        JourneyItemMonth month3 = new JourneyItemMonth();
        month3.setDay(31);
        month3.setDate(calMonth.getTime());
        month3.setYear("2017");
        month3.setMonth("May");
        journeyList.add(month3);

    }

    /**
     * Serialises the list to an object with "skillName" and "journeyItems" and writes it to the
     * private file named after the skill plus "_journey.json", which loadJourneyJSON reads. Each
     * entry carries an "instance" tag that loadJourney switches on: 0 month, 1 workout, 2 rest, 3
     * image, 4 level card, 5 video. A JSONException abandons the save before the file is opened,
     * so the previous file stays as it was.
     */
    public static void saveJourney(String skillName, Context context, List<JourneyItem> journeyList) {
        Log.i("saveJourney", "Enter");
        JSONObject journeyJSON = new JSONObject();
        try {

            journeyJSON.put("skillName", skillName);
            JSONArray jsonArray= null;

            try{
                // The object was just created and holds only skillName, so this lookup throws and
                // the catch supplies a fresh array.
                jsonArray = journeyJSON.getJSONArray("journeyItems");

            }
            catch(JSONException e){
                jsonArray = new JSONArray();
            }

            for (int i = 0; i < journeyList.size(); i++) {
                JSONObject jitem = new JSONObject();

                if (journeyList.get(i) instanceof JourneyItemMonth) {
                    JourneyItemMonth month = (JourneyItemMonth) journeyList.get(i);
                    jitem.put("instance", 0);

                    // The Date goes in as an object and is written out as its toString text, the
                    // pattern that loadJourney parses back.
                    jitem.put("date", month.getDate());
                    jitem.put("day", month.getDay());
                    jitem.put("month", month.getMonth());
                    jitem.put("year", month.getYear());

                }
                if (journeyList.get(i) instanceof JourneyItemWorkout) {
                    JourneyItemWorkout work = (JourneyItemWorkout) journeyList.get(i);
                    jitem.put("instance", 1);

                    jitem.put("date", work.getDate());
                    jitem.put("exerciseName", work.getExerciseName());
                    jitem.put("goal", work.getGoal());
                    jitem.put("imageKey", work.getImageKey());
                    jitem.put("record", work.getRecord());
                    jitem.put("day", work.getDay());
                    jitem.put("belongsToRoutine", work.getBelongsToRoutine());
                    jitem.put("progress", work.getProgress());

                    Log.i("saveJourney", "Save JourneyWorkoutItem");
                    Log.i("saveJourney", "item: " + work.toString());
                    Log.i("saveJourney", "plan: " + work.getPlan());


                    JSONArray m_plan = new JSONArray();

                    // A workout without a plan is saved with no "plan" key. On load, that missing
                    // key makes the item end up with an empty plan.
                    if(work.getPlan() != null ){

                        for (int i2 = 0; i2 < work.getPlan().size(); i2++) {
                            Log.i("saveJourney", "item.getPlan.i2: " + work.getPlan().get(i2).toString());
                            JSONObject planRow = new JSONObject();

                            Exercise exercise = work.getPlan().get(i2);
                            planRow.put("exerciseName",exercise.getName());

                            JSONArray m_currentSetResult= new JSONArray();

                            // Each set result is wrapped in its own object under "result", the
                            // shape that loadJourney unwraps.
                            for(int i3 = 0; i3<exercise.getCurrentSetResult().size(); i3++) {
                                JSONObject setResult = new JSONObject();
                                setResult.put("result", exercise.getCurrentSetResult().get(i3));

                                m_currentSetResult.put(setResult);
                            }

                            planRow.put("currentSetResult",m_currentSetResult);


                            planRow.put("imageKey",exercise.getPicKeyDark());

                            m_plan.put(planRow);
                        }
                        jitem.put("plan",m_plan);

                    }
                }
                if (journeyList.get(i) instanceof JourneyItemRest) {
                    JourneyItemRest rest = (JourneyItemRest) journeyList.get(i);
                    jitem.put("instance", 2);

                    jitem.put("date", rest.getDate());
                    jitem.put("day", rest.getDay());
                    jitem.put("restDays", rest.getRestDays());
                }
                if (journeyList.get(i) instanceof JourneyItemImage) {
                    JourneyItemImage image = (JourneyItemImage) journeyList.get(i);
                    jitem.put("instance", 3);
                    jitem.put("date",image.getDate());
                    jitem.put("day",image.getDay());
                    jitem.put("uri",image.getUri());
                    jitem.put("imagePath",image.getImagePath());
                }
                if(journeyList.get(i) instanceof JourneyItemLevel){
                    JourneyItemLevel cardLevel = (JourneyItemLevel) journeyList.get(i);
                    jitem.put("instance",4);
                    jitem.put("date",cardLevel.getDate());
                    jitem.put("day",cardLevel.getDay());
                    jitem.put("key",cardLevel.getLevelImageKey());
                    jitem.put("progressionLevel",cardLevel.getProgressionLevel());

                }
                if(journeyList.get(i) instanceof JourneyItemVideo){
                    JourneyItemVideo vid = (JourneyItemVideo) journeyList.get(i);
                    jitem.put("instance",5);
                    jitem.put("date",vid.getDate().toString());
                    jitem.put("day",vid.getDay());
                    jitem.put("key",vid.getVideoKey());
                    jitem.put("uri",vid.getVideoUri());
                }
                jsonArray.put(jitem);
            }
            journeyJSON.put("journeyItems", jsonArray);
            Log.e("JourneyPersist","journey before write: " + journeyJSON.toString());


            // Without MODE_APPEND the file is truncated, so each save fully replaces the
            // previous journey. The writer is closed even when the write fails.
            try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(skillName+"_journey.json", Context.MODE_PRIVATE))) {
                Log.e("FILE","write json");
                outputStreamWriter.write(journeyJSON.toString());
            }
            catch (IOException e) {
                Log.e("Exception", "File write failed: " + e.toString());
            }

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a journey list from the skill's JSON file in file order, without re-sorting. A
     * missing file gives an empty list. Unparseable text also does, since the empty fallback
     * object has no "journeyItems". Entries with an unknown "instance" are dropped, and a missing
     * one reads as 0 and becomes a month marker. A JSONException while fetching an entry ends the
     * loop, keeping the entries already read.
     */
    public static List<JourneyItem> loadJourney(String skillName, Activity context){


        List<JourneyItem> journeyList = new ArrayList<JourneyItem>();

        String journeyJSON = loadJourneyJSON(context,skillName);
        Log.e("JSON",""+ journeyJSON);

        if(journeyJSON!= null){



            JSONObject m_journey = new JSONObject();


            try {
                m_journey = new JSONObject(journeyJSON);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {


                Log.i("loadJourney", "m_journey.getJSONArry");
                JSONArray m_jsonArray = m_journey.getJSONArray("journeyItems");


                for (int i = 0; i < m_jsonArray.length(); i++) {
                    JSONObject jobject = m_jsonArray.getJSONObject(i);


                    switch(jobject.optInt("instance")){

                        case 0: JourneyItemMonth item = new JourneyItemMonth();
                            item.setDay(jobject.optInt("day"));

                            // The pattern mirrors Date.toString, which is how saveJourney's dates
                            // are written. A date that fails to parse leaves the item at the load
                            // time, since date starts as new Date(); the other cases below parse
                            // the same way.
                            DateFormat format = new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);

                            Date date = new Date();
                            try {
                                date = format.parse(jobject.optString("date"));
                            } catch (ParseException e) {

                            }
                            item.setDate(date);
                            item.setMonth(jobject.optString("month"));
                            item.setYear(jobject.optString("year"));
                            journeyList.add(item);
                            break;
                        case 1:Log.i("loadJourney", "case1");
                            JourneyItemWorkout workoutItem = new JourneyItemWorkout();
                            workoutItem.setDay(jobject.optInt("day"));



                            DateFormat format2 = new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);

                            Date date2 = new Date();
                            try {
                                date2 = format2.parse(jobject.optString("date"));
                                Log.e("PARSE", "Parse: "+jobject.optString("date"));
                            } catch (ParseException e) {

                                Log.e("PARSE", "Parse Exception: "+jobject.optString("date"));
                                Log.e("PARSE", "Parse Exception: "+e);
                            }
                            workoutItem.setDate(date2);
                            workoutItem.setExerciseName(jobject.optString("exerciseName"));
                            workoutItem.setGoal(jobject.optInt("goal"));
                            workoutItem.setImageKey(jobject.optInt("imageKey"));
                            workoutItem.setRecord(jobject.optInt("record"));
                            // The defaults keep entries written without these fields readable:
                            // false for the routine flag and 0 for progress.
                            workoutItem.setBelongsToRoutine(jobject.optBoolean("belongsToRoutine", false));
                            workoutItem.setProgress(jobject.optInt("progress", 0));


                            List<Exercise> m_plan = new ArrayList<>();

                            try {

                                // getJSONArray throws when "plan" is absent, and the catch then
                                // keeps the empty list, so every loaded workout gets a non-null
                                // plan. A row missing "currentSetResult" also ends the loop,
                                // keeping the rows read before it.
                                JSONArray jPlanArray = jobject.getJSONArray("plan");

                                Log.i("loadJourney", "m_plan: "+jPlanArray);


                                for (int i2 = 0; i2 < jPlanArray.length(); i2++) {
                                    JSONObject planRow = (JSONObject) jPlanArray.get(i2);
                                    Exercise exercise = new Exercise();
                                    exercise.setName(planRow.optString("exerciseName"));

                                    exercise.setPicKeyDark(planRow.optInt("imageKey"));

                                    List<Integer> m_currentSetResult = new ArrayList<>();
                                    JSONArray m_setResult = planRow.getJSONArray("currentSetResult");


                                    for (int i3 = 0; i3 < m_setResult.length(); i3++) {
                                        Log.i("loadJourney", "m_currentSetResult: "+m_setResult);
                                        int result = m_setResult.getJSONObject(i3).optInt("result");
                                        m_currentSetResult.add(result);
                                    }
                                    exercise.setCurrentSetResult(m_currentSetResult);
                                    m_plan.add(exercise);
                                    Log.i("loadJourney", "exercise: "+exercise);

                                }

                            } catch(JSONException e){
                               Log.e("loadJourney","case1: "+e.toString());
                            }

                                Log.i("loadJourney", "plan: "+m_plan);
                                workoutItem.setPlan(m_plan);
                                journeyList.add(workoutItem);
                                break;
                        case 2:JourneyItemRest rest = new JourneyItemRest();
                            rest.setDay(jobject.optInt("day"));

                            DateFormat format3 = new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);

                            Date date3 = new Date();
                            try {
                                date3 = format3.parse(jobject.optString("date"));
                            } catch (ParseException e) {

                            }
                            rest.setDate(date3);
                            rest.setRestDays(jobject.optInt("restDays"));


                            journeyList.add(rest);

                            break;
                        case 3:JourneyItemImage image = new JourneyItemImage();
                                image.setDay(jobject.optInt("day"));
                                DateFormat format4 = new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);

                                Date date4 = new Date();
                                try {
                                date4 = format4.parse(jobject.optString("date"));
                                } catch (ParseException e) {

                                }
                                image.setDate(date4);

                                Uri uri = Uri.parse(jobject.optString("uri"));
                                Log.e("PERMISSION", "uriAfterLoadJourney: "+uri);
                                image.setUri(uri);

                                image.setImagePath(jobject.optString("imagePath"));

                                journeyList.add(image);
                            break;
                        case 4:JourneyItemLevel journeyCardLevel = new JourneyItemLevel();
                                journeyCardLevel.setDay(jobject.optInt("day"));
                                DateFormat format5 = new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);

                                Date date5 = new Date();
                                try {
                                    date5 = format5.parse(jobject.optString("date"));
                                } catch (ParseException e) {

                                }
                                journeyCardLevel.setDate(date5);
                                journeyCardLevel.setProgressionLevel(jobject.optString("progressionLevel"));
                                journeyCardLevel.setLevelImageKey(jobject.optInt("key"));
                                journeyList.add(journeyCardLevel);
                            break;
                        case 5:JourneyItemVideo vitem = new JourneyItemVideo();
                                vitem.setDay(jobject.optInt("day"));
                                DateFormat format6= new SimpleDateFormat("EEE MMM dd kk:mm:ss z yyyy", Locale.ENGLISH);

                                Date date6= new Date();
                                try {
                                    date6= format6.parse(jobject.optString("date"));
                                } catch (ParseException e) {

                                }
                                vitem.setDate(date6);
                                vitem.setVideoUri((Uri.parse(jobject.optString("uri"))));
                                journeyList.add(vitem);
                            break;
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

        }
        return journeyList;
    }



    /**
     * Reads the file with one read call into a buffer sized by available() and decodes it as
     * UTF-8. A missing file or a read error is logged and gives null, which loadJourney treats as
     * no journey. try-with-resources closes the stream on every path.
     */
    public static String loadJourneyJSON(Activity context, String S_SKILL_NAME){
        Log.i("loadJourneyJSON", "Enter");
        Log.i("loadJourneyJSON", "skillName"+S_SKILL_NAME);

        String json= null;
        try (InputStream inputStream = context.openFileInput(S_SKILL_NAME+"_journey.json")) {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            json = new String(buffer, "UTF-8");
            return json;
        } catch (FileNotFoundException e) {
            Log.e("loadJourneyJSON","FileNotFoundException: "+e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }
        return json;
    }



    /**
     * Saves before finishing, so entries added since the last save are written when the user
     * leaves this way. super is not called, so the fragment transaction on the back stack is not
     * popped first and a single press closes the activity.
     */
    @Override
    public void onBackPressed() {
        // overriding the default functionality
        saveJourney(skill.getName(), this, journeyList);
        finish();
    }

    /**
     * Copies the content behind a URI that has an authority into the MediaStore and returns the
     * new image's URI. The stream is decoded to a Bitmap and handed to
     * writeToTempImageAndGetPathUri. A URI without an authority, or one whose stream cannot be
     * opened, gives null. The stream is closed in finally either way.
     */
    public static Uri getImageUrlWithAuthority(Context context, Uri uri) {
        InputStream is = null;
        if (uri.getAuthority() != null) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                Bitmap bmp = BitmapFactory.decodeStream(is);
                return writeToTempImageAndGetPathUri(context, bmp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Inserts the bitmap into the MediaStore under the title "Title" and parses the returned
     * string as a Uri for the caller.
     */
    public static Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }
}
