/*
 * Presents stored card records one at a time, loaded with databaseHelper.getdatabyid(7), beneath a
 * banner ad. onCreate sets the layout, requests the banner, binds the views, and registers the
 * speed dial, image-tap and arrow listeners before it loads demos and shows the first row. The
 * arrows move selectedIndex around demos with wrap-around. A tap on the front or back image puts
 * that image in the static Constant.img and opens Shareactivity. Edit, delete and add hand off to
 * GetRcbook with the "new" extra set to "update" or "new". The listeners share demos and
 * selectedIndex and read them only when clicked.
 */
package com.white.developer.idcardwallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import java.util.ArrayList;

public class RcBook_view extends AppCompatActivity {


    /**
     * The arrow buttons ivprev and ivnext change the selection, while ivfront and ivback show the
     * selected entry's two images and start sharing when tapped.
     */
    ImageView ivprev, ivnext, ivfront, ivback;
    TextView tvname;
    /**
     * Rows for this screen: replaced at the end of onCreate and reduced in place by delete;
     * handlers check isEmpty before any get call.
     */
    ArrayList<Models> demos;
    private DatabaseHelper databaseHelper;

    /**
     * This screen's own position in demos. onCreate resets it to 0 only when rows were loaded.
     */
    public int selectedIndex = 0;

    String image_path;

    /**
     * Adds a 320 by 50 Audience Network banner, using the placement id in R.string.fb_banner, to
     * adViewContainer and loads it; the layout must already be set.
     */
    private void showbanner(){
        RelativeLayout adContainer = findViewById(R.id.adViewContainer);


        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adContainer.addView(adView);

        // Registers this string as a test device with the ad SDK ahead of the load request.
        AdSettings.addTestDevice("HASHED ID");


        adView.loadAd();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcbook_view);

        // Placed after setContentView since showbanner looks up adViewContainer in that layout.
        showbanner();

        // ivprev is bound to the view with id ivback, and the field ivback to image_view_vw.
        ivprev = (ImageView) findViewById(R.id.ivback);
        ivnext = (ImageView) findViewById(R.id.ivnext);
        tvname = (TextView) findViewById(R.id.tvname);

        ivfront = (ImageView) findViewById(R.id.image_view_vw1);
        ivback = (ImageView) findViewById(R.id.image_view_vw);

        // on below line we are creating a new speed dial view
        // with different types of action items.
        SpeedDialView speedDialView = findViewById(R.id.speedDial);

        // on below line we are adding edit action in speed dial view.

        speedDialView.addActionItem(

                new SpeedDialActionItem.Builder(R.id.fab_Edit, R.drawable.edit)

                        .create());

        // on below line we are adding delete action in speed dial view.

        speedDialView.addActionItem(

                new SpeedDialActionItem.Builder(R.id.fab_Delete, R.drawable.delete)

                        .create());



        // on below line we are adding add action in speed dial view.

        speedDialView.addActionItem(

                new SpeedDialActionItem.Builder(R.id.fab_Add, R.drawable.add_button)

                        .create());


        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {

            @Override

            public boolean onActionSelected(SpeedDialActionItem actionItem) {

                // Every path returns false, which in this speed dial library allows the menu to
                // close after the action.
                switch (actionItem.getId()) {


                    case R.id.fab_Edit:
                        if (demos.isEmpty()) return false;
                        Intent editintent = new Intent(RcBook_view.this, GetRcbook.class);
                        editintent.putExtra("new", "update");
                        // Passes the database id of the entry on screen, not its list position.
                        editintent.putExtra("id", demos.get(selectedIndex).getId());
                        startActivity(editintent);
                        // Finishing here keeps the now outdated demos list from reappearing when
                        // the edit screen closes.
                        finish();
                        return false;


                    case R.id.fab_Delete:
                        if (demos.isEmpty()) return false;
                        // Removes the row from the database, then the same position from demos, so
                        // the list mirrors the table.
                        databaseHelper.deletebyid(demos.get(selectedIndex).getId());
                        demos.remove(selectedIndex);

                        // After a delete the last remaining entry is shown: 2 entries with index 0
                        // deleted leave size 1, so selectedIndex becomes 0; an empty list gives
                        // -1.
                        selectedIndex = demos.size() - 1;
                        if (selectedIndex >= 0) {
                            tvname.setText(demos.get(selectedIndex).getName());
                            Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getFront()).into(ivfront);
                            Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getBack()).into(ivback);
                        } else {

                            // With the list empty, GetRcbook opens in "new" mode and this screen
                            // closes.
                            Intent deleteintent = new Intent(RcBook_view.this, GetRcbook.class);
                            deleteintent.putExtra("new", "new");
                            startActivity(deleteintent);
                            finish();
                        }
                        return false;
                    case R.id.fab_Add:
                        // This screen stays open, but demos is loaded only in onCreate, so a newly
                        // added row shows here only after the activity is recreated.
                        Intent addintent = new Intent(RcBook_view.this, GetRcbook.class);
                        addintent.putExtra("new", "new");
                        startActivity(addintent);
                        return false;


                    default:
                        break;

                }
                return false;
            }
        });


        // Created after the listeners are attached; no listener can fire before onCreate has
        // returned.
        databaseHelper = new DatabaseHelper(getApplicationContext(), getFilesDir().getAbsolutePath());
        // Placeholder list until getdatabyid replaces it below.
        demos = new ArrayList<Models>();

        ivfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                Intent intent = new Intent(getApplicationContext(), Shareactivity.class);
                // Shareactivity receives the image through the static Constant.img, so it is
                // assigned before startActivity.
                Constant.img = demos.get(selectedIndex).getFront();
                startActivity(intent);
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                Intent intent = new Intent(getApplicationContext(), Shareactivity.class);
                Constant.img = demos.get(selectedIndex).getBack();
                startActivity(intent);
            }
        });


        ivprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;

                // Backward step with wrap: index 0 in a list of 5 becomes 4; any other index drops
                // by one.
                if (selectedIndex != 0) {
                    --selectedIndex;
                } else {
                    selectedIndex = demos.size() - 1;
                }

                if (selectedIndex >= demos.size()) {
                    tvname.setText(demos.get(selectedIndex).getName());
                    Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getBack()).into(ivback);
                } else {
                    tvname.setText(demos.get(selectedIndex).getName());
                    Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getBack()).into(ivback);
                }

            }
        });

        ivnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                // Forward step with wrap: in a list of 3, index 2 rises to 3, which equals the
                // size, so it resets to 0.
                selectedIndex++;
                if (selectedIndex >= demos.size()) {
                    selectedIndex = 0;
                    tvname.setText(demos.get(selectedIndex).getName());
                    Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getBack()).into(ivback);
                } else {
                    tvname.setText(demos.get(selectedIndex).getName());
                    Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(selectedIndex).getBack()).into(ivback);
                }
            }
        });

        // The handlers read this field when they fire, so they all work on the list assigned here.
        demos = databaseHelper.getdatabyid(7);

        // Without rows the views keep their layout defaults, and only the add action does
        // anything.
        if (demos.size() > 0) {
            selectedIndex = 0;
            tvname.setText(demos.get(0).getName());
            Glide.with(getApplicationContext()).load(demos.get(0).getFront()).into(ivfront);
            Glide.with(getApplicationContext()).load(demos.get(0).getBack()).into(ivback);

        }
    }
}
