/*
 * Browses stored card records one at a time, showing each record's name with its front and back
 * images, and offers share, edit, delete and add. onCreate sets up the banner and the three
 * speed-dial actions and attaches the listeners. It then fills demos through getdatabyid(6) and
 * shows index 0. All handlers share the demos list and the currentPosition index; prev and next
 * wrap around at either end. Edit, add, and deleting the final record open Getbusinesscard,
 * passing "update" or "new" in the "new" extra.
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
import com.facebook.ads.AdView;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import java.util.ArrayList;

public class Businesscard_view extends AppCompatActivity {
    /**
     * Created in onCreate with the app's files directory path; serves the initial load and the
     * delete action.
     */
    private DatabaseHelper databaseHelper;
    /**
     * The placeholder is swapped for the loaded list in onCreate. The handlers look this field up
     * on each click, so they use the loaded list.
     */
    ArrayList<Models> demos;
    /**
     * This screen's own index into demos. Every handler below reads and writes it.
     */
    public int currentPosition;
    /**
     * ivprev comes from the view id ivback, while the field ivback comes from image_view_vw and
     * holds the back image.
     */
    ImageView ivprev, ivnext, ivfront, ivback;
    TextView tvname;

    /**
     * Adds a 320x50 banner to adViewContainer with the ad unit id from fb_banner, registers a test
     * device, then starts loading. It must follow setContentView so the container is present.
     */
    private void showbanner() {
        RelativeLayout bannerLayout = findViewById(R.id.adViewContainer);
        AdView adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        bannerLayout.addView(adView);
        AdSettings.addTestDevice("HASHED ID");

        adView.loadAd();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.businesscard_view);
        showbanner();
        ivprev = (ImageView) findViewById(R.id.ivback);
        ivnext = (ImageView) findViewById(R.id.ivnext);
        tvname = (TextView) findViewById(R.id.tvname);
        ivfront = (ImageView) findViewById(R.id.image_view_vw1);
        ivback = (ImageView) findViewById(R.id.image_view_vw);
        SpeedDialView speedDialView = findViewById(R.id.speedDial);
        // These ids are the same ones matched by the switch in the listener below.
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_Edit, R.drawable.edit).create());
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_Delete, R.drawable.delete).create());
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_Add, R.drawable.add_button).create());
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.fab_Edit:
                        // Guards get, which would throw on an empty list.
                        if (demos.isEmpty()) return false;
                        Intent intent = new Intent(Businesscard_view.this, Getbusinesscard.class);
                        // The editor gets "update" and the record id. Finishing removes this
                        // screen so it does not sit behind the editor.
                        intent.putExtra("new", "update");
                        intent.putExtra("id", demos.get(currentPosition).getId());
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.fab_Delete:
                        if (demos.isEmpty()) return false;
                        // Deletes from the database, then removes the same index from the list,
                        // keeping both aligned.
                        databaseHelper.deletebyid(demos.get(currentPosition).getId());
                        demos.remove(currentPosition);
                        // Moves to the last record left, not to a neighbour. With two records and
                        // index 1 deleted, the size becomes 1 and currentPosition becomes 0. With
                        // none left it becomes -1.
                        currentPosition = demos.size() - 1;
                        if (currentPosition >= 0) {
                            tvname.setText(demos.get(currentPosition).getName());
                            Glide.with(getApplicationContext()).load(demos.get(currentPosition).getFront()).into(ivfront);
                            Glide.with(getApplicationContext()).load(demos.get(currentPosition).getBack()).into(ivback);
                        } else {
                            // With every record gone, the editor opens in "new" mode and replaces
                            // this screen.
                            Intent intent1 = new Intent(Businesscard_view.this, Getbusinesscard.class);
                            intent1.putExtra("new", "new");
                            startActivity(intent1);
                            finish();
                        }
                        return false;
                    case R.id.fab_Add:
                        // Add leaves this screen running underneath the editor, holding the list
                        // it loaded.
                        Intent intent1 = new Intent(Businesscard_view.this, Getbusinesscard.class);
                        intent1.putExtra("new", "new");
                        startActivity(intent1);
                        return false;
                    default:
                        return false;
                }
            }
        });

        databaseHelper = new DatabaseHelper(getApplicationContext(), this.getFilesDir().getAbsolutePath());
        // Keeps demos non-null until the database load below replaces it.
        demos = new ArrayList<>();
        ivfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share while the list is empty.
                if (demos.isEmpty()) return;
                Intent i = new Intent(getApplicationContext(), Shareactivity.class);
                // Passes the front image bytes through the static Constant.img, which is set
                // before Shareactivity starts.
                Constant.img = demos.get(currentPosition).getFront();
                startActivity(i);
            }
        });
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                Intent i = new Intent(getApplicationContext(), Shareactivity.class);
                // As with the front image, but the back image's bytes are handed over.
                Constant.img = demos.get(currentPosition).getBack();
                startActivity(i);
            }
        });
        ivprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                // Wraps backwards: with four records, index 0 becomes 3 and any other index drops
                // by one.
                if (currentPosition != 0) {
                    currentPosition--;
                } else {
                    currentPosition = demos.size() - 1;

                }
                if (currentPosition >= demos.size()) {
                    tvname.setText(demos.get(currentPosition).getName());
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getBack()).into(ivback);


                } else {
                    // Shows the new record's name and loads both byte-array images with Glide.
                    tvname.setText(demos.get(currentPosition).getName());
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getBack()).into(ivback);
                }
            }
        });
        ivnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;

                // Advances and wraps. With four records, index 3 becomes 4, which reaches the
                // size, so it returns to 0.
                currentPosition++;
                if (currentPosition >= demos.size()) {
                    currentPosition = 0;
                    tvname.setText(demos.get(currentPosition).getName());
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getBack()).into(ivback);

                } else {
                    tvname.setText(demos.get(currentPosition).getName());
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getBack()).into(ivback);
                }
            }
        });
        // Only the records returned for id 6 appear on this screen.
        demos = databaseHelper.getdatabyid(6);
        if (demos.size() > 0) {
            currentPosition = 0;
            tvname.setText(demos.get(0).getName());
            Glide.with(getApplicationContext()).load(demos.get(0).getFront()).into(ivfront);
            Glide.with(getApplicationContext()).load(demos.get(0).getBack()).into(ivback);
        }
    }
}
