/*
 * Browses the saved entries of category 8 one at a time, showing a name with front and back images
 * loaded through Glide. currentIndex and the demos list are shared by all handlers: previous and
 * next step through the list with wrap-around, the speed dial edits, deletes or adds through
 * Getothercard, and tapping an image passes it to Shareactivity. Entries are read from the
 * database only in onCreate.
 */
package com.white.developer.idcardwallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;

import java.util.ArrayList;

public class Othercard_view extends AppCompatActivity {

    TextView tvname;
    /**
     * This screen's own index into demos. onCreate resets it only when entries exist.
     */
    public int currentIndex = 0;
    private DatabaseHelper databaseHelper;
    ImageView ivprev, ivnext;
    ImageView ivfront, ivback;
    /**
     * Starts as an empty list so the handlers' isEmpty guards work before loading; the handlers
     * read this field at click time, so they see the list assigned later in onCreate.
     */
    ArrayList<Models> demos;
    String image_path;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.othercard_view);

        ivprev = (ImageView) findViewById(R.id.ivback);
        ivnext = (ImageView) findViewById(R.id.ivnext);

        tvname = (TextView) findViewById(R.id.tvname);

        ivfront = (ImageView) findViewById(R.id.image_view_vw1);
        ivback = (ImageView) findViewById(R.id.image_view_vw);

        // Three actions share one listener, which switches on the item ids fab_Edit, fab_Delete
        // and fab_Add.
        SpeedDialView speedDialView = findViewById(R.id.speedDial);
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_Edit, R.drawable.edit).create());
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_Delete, R.drawable.delete).create());
        speedDialView.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_Add, R.drawable.add_button).create());

        speedDialView.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {
                    case R.id.fab_Edit:
                        // Edit and delete both need an entry at currentIndex, so they do nothing
                        // on an empty list.
                        if (demos.isEmpty()) return false;
                        // Passes "update" plus the entry id to the form and finishes this screen,
                        // since this screen reads the database only in onCreate.
                        Intent intent1 = new Intent(Othercard_view.this, Getothercard.class);
                        intent1.putExtra("new", "update");
                        intent1.putExtra("id", demos.get(currentIndex).getId());

                        startActivity(intent1);
                        finish();
                        return false;

                    case R.id.fab_Delete:
                        if (demos.isEmpty()) return false;
                        // The row is deleted before the list item is removed, while its id is
                        // still at hand; the view then jumps to the last remaining entry. Example:
                        // deleting index 0 of three leaves two, so currentIndex becomes 1.
                        databaseHelper.deletebyid(demos.get(currentIndex).getId());
                        demos.remove(currentIndex);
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

                            // Removing the last entry leaves currentIndex at -1, so the screen
                            // hands over to a blank form and finishes itself.
                            Intent in = new Intent(Othercard_view.this, Getothercard.class);
                            in.putExtra("new", "new");
                            startActivity(in);
                            finish();
                        }
                        return false;

                    case R.id.fab_Add:
                        // Unlike edit, add keeps this screen open, so going back shows the list as
                        // it was loaded.
                        Intent intent11 = new Intent(Othercard_view.this, Getothercard.class);
                        intent11.putExtra("new", "new");
                        startActivity(intent11);
                        return false;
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
                // The chosen image reaches Shareactivity through the static Constant.img, set
                // before startActivity, not through intent extras.
                Intent intent = new Intent(getApplicationContext(), Shareactivity.class);
                Constant.img = demos.get(currentIndex).getFront();
                startActivity(intent);
            }

        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (demos.isEmpty()) return;
                Intent intent1 = new Intent(getApplicationContext(), Shareactivity.class);
                Constant.img = demos.get(currentIndex).getBack();
                startActivity(intent1);

            }
        });

        ivprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (demos.isEmpty()) return;


                // Going back from the first entry wraps to the last. Example: with three entries,
                // index 0 becomes 2.
                if (currentIndex == 0) {
                    currentIndex = demos.size() - 1;
                } else {
                    currentIndex--;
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
            public void onClick(View view) {
                if (demos.isEmpty()) return;

                // Stepping past the end wraps to the start. Example: with three entries, index 2
                // becomes 3, which is not below the size, so it resets to 0.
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

        // Loads the entries stored under category 8, the id whose count Grid shows on its OTHER
        // CARD tile.
        demos = databaseHelper.getdatabyid(8);

        // With no entries, the views stay blank and every handler but add does nothing.
        if (demos.size() > 0) {

            // Only the first entry is drawn; its name and both images come from the stored name,
            // front and back values.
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
