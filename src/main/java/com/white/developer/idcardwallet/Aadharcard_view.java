/*
 * Shows stored card records one at a time, each as a name with front and back images, and lets the
 * user step through, share, edit, delete or add them. onCreate sets up the banner and the
 * speed-dial menu and wires the listeners. It then loads the list with
 * databaseHelper.getdatabyid(1) and shows the first record. Every handler works on the shared
 * demos list and the currentPosition index, and prev and next wrap around at both ends. Edit, add,
 * and deleting the final record all open Getaadharcard, with the "new" extra set to "update" or
 * "new".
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

public class Aadharcard_view extends AppCompatActivity {
    /**
     * Built in onCreate with the app's files directory path; used for the initial load and by the
     * delete action.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Replaced in onCreate by the loaded records. The listeners read this field on each click, so
     * they see the loaded list, not the empty placeholder.
     */
    ArrayList<Models> demos;
    /** This screen's own index into demos. */
    public int currentPosition;
    /**
     * ivprev is bound to the view id ivback, while the field ivback is bound to image_view_vw and
     * shows the back image; ivfront shows the front.
     */
    ImageView ivprev, ivnext, ivfront, ivback;
    TextView tvname;

    /**
     * Places a 320x50 banner in adViewContainer using the ad unit id from the fb_banner string and
     * registers a test device before loading. It must run after setContentView, because the
     * container has to exist.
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
        setContentView(R.layout.aadharcard_view);
        // The banner is requested before any data is loaded, so it appears even when there are no
        // records.
        showbanner();
        ivprev = (ImageView) findViewById(R.id.ivback);
        ivnext = (ImageView) findViewById(R.id.ivnext);
        tvname = (TextView) findViewById(R.id.tvname);
        ivfront = (ImageView) findViewById(R.id.image_view_vw1);
        ivback = (ImageView) findViewById(R.id.image_view_vw);
        SpeedDialView speedDialView = findViewById(R.id.speedDial);
        // The three action ids added here are the cases handled by the switch below.
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_Edit, R.drawable.edit).create());
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_Delete, R.drawable.delete).create());
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_Add, R.drawable.add_button).create());
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.fab_Edit:
                        // An empty list has no record at currentPosition, so get would throw.
                        if (demos.isEmpty()) return false;
                        Intent intent = new Intent(Aadharcard_view.this, Getaadharcard.class);
                        // "update" plus the record id asks the editor to change an existing
                        // record. This screen finishes, so it is not left behind the editor.
                        intent.putExtra("new", "update");
                        intent.putExtra("id", demos.get(currentPosition).getId());
                        startActivity(intent);
                        finish();
                        return false;

                    case R.id.fab_Delete:
                        if (demos.isEmpty()) return false;
                        // Removes the record from the database first, then from the list at the
                        // same index, so the two stay in step.
                        databaseHelper.deletebyid(demos.get(currentPosition).getId());
                        demos.remove(currentPosition);
                        // Jumps to the last remaining record, not a neighbour. With three records
                        // and index 0 deleted, the size becomes 2 and currentPosition becomes 1.
                        // With none left it becomes -1.
                        currentPosition = demos.size() - 1;
                        if (currentPosition >= 0) {
                            tvname.setText(demos.get(currentPosition).getName());
                            Glide.with(getApplicationContext()).load(demos.get(currentPosition).getFront()).into(ivfront);
                            Glide.with(getApplicationContext()).load(demos.get(currentPosition).getBack()).into(ivback);
                        } else {
                            // No records remain, so the screen is replaced by the editor in "new"
                            // mode.
                            Intent intent1 = new Intent(Aadharcard_view.this, Getaadharcard.class);
                            intent1.putExtra("new", "new");
                            startActivity(intent1);
                            finish();
                        }
                        return false;
                    case R.id.fab_Add:
                        // Unlike edit, add does not finish, so this screen stays on the back stack
                        // with the list it already holds.
                        Intent intent1 = new Intent(Aadharcard_view.this, Getaadharcard.class);
                        intent1.putExtra("new", "new");
                        startActivity(intent1);
                        return false;
                    default:
                        return false;
                }
            }
        });

        databaseHelper = new DatabaseHelper(getApplicationContext(), this.getFilesDir().getAbsolutePath());
        // Placeholder so demos is never null while the listeners are set up; the database load
        // replaces it.
        demos = new ArrayList<>();
        ivfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the list is empty, because currentPosition would not name a
                // record.
                if (demos.isEmpty()) return;
                Intent i = new Intent(getApplicationContext(), Shareactivity.class);
                // The image bytes travel through the static Constant.img rather than the Intent,
                // so they are set before startActivity.
                Constant.img = demos.get(currentPosition).getFront();
                startActivity(i);
            }
        });
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                Intent i = new Intent(getApplicationContext(), Shareactivity.class);
                // Same as the front image, but hands over the back image's bytes.
                Constant.img = demos.get(currentPosition).getBack();
                startActivity(i);
            }
        });
        ivprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                // Wraps backwards: with three records, index 0 goes to 2 and any other index drops
                // by one.
                if (currentPosition == 0) {
                    currentPosition = demos.size() - 1;
                } else {
                    currentPosition--;
                }
                if (currentPosition >= demos.size()) {
                    tvname.setText(demos.get(currentPosition).getName());
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(currentPosition).getBack()).into(ivback);
                } else {
                    // Refreshes the name and loads both byte-array images into their views through
                    // Glide.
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

                // Steps forward and wraps past the end. At index 2 of three records it becomes 3,
                // which is not below the size, so it resets to 0.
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
        // Only the records returned for id 1 are shown on this screen.
        demos = databaseHelper.getdatabyid(1);
        // With no records nothing is shown, and every handler but add does nothing.
        if (demos.size() > 0) {
            currentPosition = 0;
            tvname.setText(demos.get(0).getName());
            Glide.with(getApplicationContext()).load(demos.get(0).getFront()).into(ivfront);
            Glide.with(getApplicationContext()).load(demos.get(0).getBack()).into(ivback);
        }
    }
}
