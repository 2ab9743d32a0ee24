/*
 * Displays the stored driving-licence cards, which are the rows with pid 4, one at a time with
 * their name and front and back images. The user can page through them, edit, delete or add a
 * card, or open either image for sharing. onCreate inflates the layout, adds the banner and
 * speed-dial actions and registers every handler before loading the rows. The handlers share the
 * demos list and currentIndex, and each one that reads the list first returns early when it is
 * empty. Edit and add hand off to GetDrivinglicense through the "new" extra, and tapping an image
 * puts its bytes in Constant.img before Shareactivity starts.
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

/**
 * Shows the stored driving-licence cards one at a time with wrap-around paging. currentIndex is
 * this screen's own.
 */
public class Drivinglicense_view extends AppCompatActivity {
    ImageView ivprev, ivnext;
    TextView tvname;
    /**
     * Starts empty so that handlers fired before loading see an empty list; onCreate then replaces
     * it with the query result, and the handlers read the field at click time.
     */
    ArrayList<Models> demos;
    public int currentIndex;
    private DatabaseHelper databaseHelper;
    ImageView ivfront, ivback;

    /**
     * Adds a 320x50 banner, using the placement id from the fb_banner string resource, to
     * adViewContainer and starts loading it.
     */
    private void showbanner() {
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        AdView adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
        adContainer.addView(adView);
        AdSettings.addTestDevice("HASHED ID");
        adView.loadAd();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drivinglicense_view);
        // Must follow setContentView because showbanner looks up adViewContainer in the inflated
        // layout.
        showbanner();
        // The previous-arrow field is bound to the layout id ivback, while the ivback field below
        // is bound to image_view_vw, so field names and layout ids do not line up.
        ivprev = (ImageView) findViewById(R.id.ivback);
        ivnext = (ImageView) findViewById(R.id.ivnext);
        tvname = (TextView) findViewById(R.id.tvname);
        ivfront = (ImageView) findViewById(R.id.image_view_vw1);
        ivback = (ImageView) findViewById(R.id.image_view_vw);
        SpeedDialView speedDialView = (SpeedDialView) findViewById(R.id.speedDial);
        // Each action's id is what the listener's switch matches on.
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(R.id.fab_Edit, R.drawable.edit)
                        .create());
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(R.id.fab_Delete, R.drawable.delete)
                        .create());
        speedDialView.addActionItem(
                new SpeedDialActionItem.Builder(R.id.fab_Add, R.drawable.add_button)
                        .create());
        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.fab_Edit:
                        if (demos.isEmpty()) return false;
                        // Opens the editor in "update" mode with the shown card's row id, and
                        // finish() closes this screen.
                        Intent intent = new Intent(Drivinglicense_view.this, GetDrivinglicense.class);
                        intent.putExtra("new", "update");
                        intent.putExtra("id", demos.get(currentIndex).getId());
                        startActivity(intent);
                        finish();
                        return false;
                    case R.id.fab_Delete:
                        if (demos.isEmpty()) return false;
                        // The database row is deleted before the list entry, and the view then
                        // jumps to the last remaining card: with 3 cards showing index 0, deleting
                        // leaves 2 and shows index 1.
                        databaseHelper.deletebyid(demos.get(currentIndex).getId());
                        demos.remove(currentIndex);
                        // When the last card is deleted the index becomes -1, which selects the
                        // else branch below.
                        currentIndex = demos.size() - 1;
                        if (currentIndex >= 0) {
                            tvname.setText(demos.get(currentIndex).getName());
                            Glide.with(getApplicationContext())
                                    .load(demos.get(currentIndex).getFront())
                                    .into(ivfront);
                            Glide.with(getApplicationContext())
                                    .load(demos.get(currentIndex).getBack())
                                    .into(ivback);
                        } else {
                            // With no cards left, this screen is replaced by GetDrivinglicense in
                            // "new" mode.
                            Intent intent2 = new Intent(Drivinglicense_view.this, GetDrivinglicense.class);
                            intent2.putExtra("new", "new");
                            startActivity(intent2);
                            finish();
                        }
                        return false;
                    case R.id.fab_Add:
                        // No finish() here, so this screen stays underneath with its already
                        // loaded list.
                        Intent intent1 = new Intent(Drivinglicense_view.this, GetDrivinglicense.class);
                        intent1.putExtra("new", "new");
                        startActivity(intent1);
                        return false;
                    default:
                        return false;
                }
            }
        });
        // The helper points at aaa.db in the app's files directory, and that file must already
        // exist for getdatabyid to open it.
        databaseHelper = new DatabaseHelper(getApplicationContext(), getFilesDir().getAbsolutePath());
        demos = new ArrayList<>();
        ivfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                Intent intent = new Intent(getApplicationContext(), Shareactivity.class);
                // The image bytes pass to Shareactivity through the static Constant.img rather
                // than an intent extra, so the field must be set before startActivity.
                Constant.img = demos.get(currentIndex).getFront();
                startActivity(intent);
            }
        });
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                Intent intent = new Intent(getApplicationContext(), Shareactivity.class);
                // Same as the front-image handler, but with the back image bytes.
                Constant.img = demos.get(currentIndex).getBack();
                startActivity(intent);
            }
        });
        ivprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                // Steps back with wrap-around: with 3 cards, index 0 goes to 2 and index 2 goes to
                // 1, and the chosen card is then rendered.
                if (currentIndex != 0)
                    currentIndex--;
                else {
                    currentIndex = demos.size() - 1;
                }
                if (currentIndex >= demos.size()) {
                    tvname.setText(demos.get(currentIndex).getName());
                    Glide.with(getApplicationContext())
                            .load(demos.get(currentIndex).getFront())
                            .into(ivfront);
                    Glide.with(getApplicationContext())
                            .load(demos.get(currentIndex).getBack())
                            .into(ivback);
                } else {
                    tvname.setText(demos.get(currentIndex).getName());
                    Glide.with(getApplicationContext())
                            .load(demos.get(currentIndex).getFront())
                            .into(ivfront);
                    Glide.with(getApplicationContext())
                            .load(demos.get(currentIndex).getBack())
                            .into(ivback);
                }


            }
        });
        ivnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (demos.isEmpty()) return;
                // Steps forward with wrap-around: with 3 cards, index 2 becomes 3, which is reset
                // to 0.
                currentIndex++;
                if (currentIndex >= demos.size()) {
                    currentIndex = 0;
                    tvname.setText(demos.get(currentIndex).getName());
                    Glide.with(getApplicationContext())
                            .load(demos.get(currentIndex).getFront())
                            .into(ivfront);
                    Glide.with(getApplicationContext())
                            .load(demos.get(currentIndex).getBack())
                            .into(ivback);

                } else {
                    tvname.setText(demos.get(currentIndex).getName());
                    Glide.with(getApplicationContext())
                            .load(demos.get(currentIndex).getFront())
                            .into(ivfront);
                    Glide.with(getApplicationContext())
                            .load(demos.get(currentIndex).getBack())
                            .into(ivback);
                }
            }
        });
        // driving licence records are stored with pid 4
        demos = databaseHelper.getdatabyid(4);
        // With no rows the views keep their layout contents and currentIndex stays at its default
        // of 0, which is safe because every handler checks for an empty list first.
        if (demos.size() > 0) {
            currentIndex = 0;
            tvname.setText(demos.get(0).getName());
            Glide.with(getApplicationContext())
                    .load(demos.get(0).getFront())
                    .into(ivfront);
            Glide.with(getApplicationContext())
                    .load(demos.get(0).getBack())
                    .into(ivback);
        }

    }
}
