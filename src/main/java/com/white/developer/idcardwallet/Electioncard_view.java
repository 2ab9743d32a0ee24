/*
 * Shows the election cards loaded from DatabaseHelper one at a time, each with a name and front
 * and back images. The user can step through the cards, open either image on the share screen, or
 * edit, delete or add a card. The list demos and the index currentIndex are the shared state.
 * onCreate wires every listener before it loads the list, so each handler checks that demos is not
 * empty before indexing it. Previous and next wrap around the ends, and each change of index loads
 * that card's name and both images. Edit and add open GetElectioncard with a "new" extra of
 * "update" or "new".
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

public class Electioncard_view extends AppCompatActivity {

    /**
     * Position in demos of the card on screen. It stays within 0 to size-1 while demos has cards;
     * delete can leave it at -1 only just before this screen finishes.
     */
    public int currentIndex = 0;
    private DatabaseHelper databaseHelper;
    /**
     * Starts as an empty list so that a listener fired before the load in onCreate sees no cards.
     */
    ArrayList<Models> demos;
    ImageView ivnext,ivprev,ivfront,ivback;
    TextView tvname;

    /**
     * Adds a 320x50 banner to adViewContainer, using the ad unit id from the fb_banner string, and
     * starts loading it.
     */
    private void showbanner() {
        RelativeLayout adContainer = findViewById(R.id.adViewContainer);

        AdView adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Registers the given device hash with the ad SDK as a test device before the request is
        // made.
        AdSettings.addTestDevice("HASHED ID");

        // Request an ad
        adView.loadAd();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electioncard_view);

        showbanner();
        // The previous button is the view with id ivback. The field ivback holds a separate view,
        // the back image image_view_vw.
        ivprev=findViewById(R.id.ivback);
        ivnext=findViewById(R.id.ivnext);
        tvname=findViewById(R.id.tvname);
        ivfront=findViewById(R.id.image_view_vw1);
        ivback=findViewById(R.id.image_view_vw);

        SpeedDialView speedDialView = findViewById(R.id.speedDial);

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
                        // Edit passes the database id of the card on screen so GetElectioncard can
                        // load it, then finishes this screen.
                        if (demos.isEmpty()) return false;
                        Intent it = new Intent(Electioncard_view.this, GetElectioncard.class);
                        it.putExtra("new", "update");
                        it.putExtra("id", demos.get(currentIndex).getId());
                        startActivity(it);
                        finish();
                        return false;
                    case R.id.fab_Delete:
                        if (demos.isEmpty()) return false;
                        // The row is deleted first, then the list entry, and the last remaining
                        // card is shown. For example, deleting index 1 of 3 leaves 2 cards and
                        // shows index 1, which was the old third card.
                        databaseHelper.deletebyid(demos.get(currentIndex).getId());
                        demos.remove(currentIndex);
                        currentIndex = (demos.size() - 1);
                        if (currentIndex >= 0) {
                            tvname.setText(demos.get(currentIndex).getName());
                            Glide.with(getApplicationContext()).load(demos.get(currentIndex).getFront()).into(ivfront);
                            Glide.with(getApplicationContext()).load(demos.get(currentIndex).getBack()).into(ivback);
                        } else {
                            // No cards left: go straight to adding a new one
                            Intent itnew = new Intent(Electioncard_view.this, GetElectioncard.class);
                            itnew.putExtra("new", "new");
                            startActivity(itnew);
                            finish();
                        }
                        return false;

                    // Add does not finish this screen, so going back returns here with the list as
                    // it was loaded in onCreate.
                    case R.id.fab_Add:
                        Intent itu = new Intent(Electioncard_view.this, GetElectioncard.class);
                        itu.putExtra("new", "new");
                        startActivity(itu);
                        return false;
                    default:
                        break;
                }
                return false;
            }
        });

        databaseHelper = new DatabaseHelper(getApplicationContext(), getFilesDir().getAbsolutePath());
        demos = new ArrayList<>();
        ivfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (demos.isEmpty()) return;
                Intent it=new Intent(getApplicationContext(),Shareactivity.class);
                // The share screen takes its image from the static Constant.img, so that field
                // must be set before startActivity.
                Constant.img=demos.get(currentIndex).getFront();
                startActivity(it);
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (demos.isEmpty()) return;

                Intent it=new Intent(getApplicationContext(),Shareactivity.class);
                Constant.img=demos.get(currentIndex).getBack();
                startActivity(it);
            }
        });


        ivprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (demos.isEmpty()) return;

                // Wraps from the first card to the last. For example, with 3 cards index 0 becomes
                // 2.
                if (currentIndex==0) {
                    currentIndex = demos.size() - 1;
                } else {
                    currentIndex = currentIndex - 1;
                }
                if (currentIndex < demos.size()) {
                    tvname.setText(demos.get(currentIndex).getName());
                    Glide.with(getApplicationContext()).load(demos.get(currentIndex).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(currentIndex).getBack()).into(ivback);
                } else {
                    tvname.setText(demos.get(currentIndex).getName());
                    Glide.with(getApplicationContext()).load(demos.get(currentIndex).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(currentIndex).getBack()).into(ivback);
                }
            }
        });

        ivnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (demos.isEmpty()) return;


                // Steps forward and wraps past the end. For example, with 3 cards index 2 becomes
                // 3, which then resets to 0.
                currentIndex = currentIndex + 1;

                if (currentIndex >= demos.size()) {
                    currentIndex = 0;
                    tvname.setText(demos.get(currentIndex).getName());
                    Glide.with(getApplicationContext()).load(demos.get(currentIndex).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(currentIndex).getBack()).into(ivback);
                } else {
                    tvname.setText(demos.get(currentIndex).getName());
                    Glide.with(getApplicationContext()).load(demos.get(currentIndex).getFront()).into(ivfront);
                    Glide.with(getApplicationContext()).load(demos.get(currentIndex).getBack()).into(ivback);
                }
            }
        });

        // Loads the rows DatabaseHelper returns for the argument 3 and shows the first one if any
        // exist. With no rows, the views keep their layout defaults and every handler returns
        // early.
        demos = databaseHelper.getdatabyid(3);
        if(demos.size()>0){
            currentIndex=0;
            tvname.setText(demos.get(currentIndex).getName());
            Glide.with(getApplicationContext()).load(demos.get(0).getFront()).into(ivfront);
            Glide.with(getApplicationContext()).load(demos.get(0).getBack()).into(ivback);
        }
    }
}
