/*
 * Lets the user enter a name and pick a front and a back image, each by camera or gallery, crop it
 * with uCrop, and store the name with both images as bytes through DatabaseHelper. The "new" extra
 * picks the mode: "new" inserts a record, and any other value edits the record given by the "id"
 * extra. Each side's picker dialog starts an activity and sets pickSource. onActivityResult then
 * sends the camera file URI or the gallery URI to startcrop, which records cropuri. When the crop
 * returns, pickSource decides which side takes cropuri. file, outputFileUri, cropuri and
 * pickSource live across those round trips and are kept in the saved instance state.
 */
package com.white.developer.idcardwallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class GetElectioncard extends AppCompatActivity {
    DatabaseHelper databaseHelper;
    Button btnsave;
    EditText editText;
    /**
     * Camera request codes for the front and back sides. The gallery pickers use the literal codes
     * 2 and 3, and onActivityResult tells them apart by those numbers.
     */
    int TAKE_PHOTO_CODE = 0;
    int TAKE_PHOTO_CODE1 = 1;
    public static int count = 0;
    /**
     * urifront and uriback stay null until a crop for that side succeeds. In edit mode a null one
     * means the stored image for that side is kept.
     */
    Uri urifront,uriback,outputFileUri;
    byte[] front, back;
    ImageView imageViewfront, imageViewback;
    /**
     * Only set in edit mode, from the "id" extra, which defaults to 1.
     */
    int id;
    /**
     * add holds the "new" extra that chooses insert or edit. file is the path of the latest camera
     * output file.
     */
    String add,file;

    ImageView imgfront, imgback;
    String name;
    TextView txtnum;
    /**
     * In edit mode this holds the record loaded by id, and only element 0 is read.
     */
    ArrayList<Models> arrayList;
    final int PIC_CROP = 3;
    /**
     * 0 means no pick yet, 1 front camera, 2 front gallery, 3 back camera, 4 back gallery. It is
     * written when a picker starts and read when the crop result arrives.
     */
    int pickSource = 0;
    /**
     * Cache subfolder for camera files. selectImageback uses this field, while selectImagefront
     * builds the same path itself.
     */
    private String dir;
    /**
     * Destination of the most recent crop, set by startcrop before uCrop starts.
     */
    Uri cropuri;

    /**
     * Builds a 320x50 banner from the fb_banner string resource and adds it to the container
     * before loading.
     */
    private void showbanner() {
        RelativeLayout mAdView = findViewById(R.id.adViewContainer);
        AdView adView = new AdView(this,getString(R.string.fb_banner), AdSize.BANNER_320_50);
        mAdView.addView(adView);
        AdSettings.addTestDevice("HASHED ID");
        adView.loadAd();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pick that is under way when this screen is recreated goes on where it was.
        if (savedInstanceState != null) {
            pickSource = savedInstanceState.getInt("pickSource");
            file = savedInstanceState.getString("file");
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            cropuri = savedInstanceState.getParcelable("cropuri");
        }
        setContentView(R.layout.getaadharcard);
        showbanner();
        btnsave=findViewById(R.id.btnsaveaadharcard);
        editText = findViewById(R.id.edtname);

        // Creates the camera folder up front; mkdirs just returns false when it already exists.
        dir = getCacheDir()
                + "/picFolder/";
        File newdir = new File(dir);
        newdir.mkdirs();
        String s = getApplicationContext().getFilesDir().getAbsolutePath();
        // The helper gets the app's files directory, and prepareDatabase runs before any query. An
        // IOException is only printed and the screen carries on.
        databaseHelper = new DatabaseHelper(getApplicationContext(), s);
        try {
            databaseHelper.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        add=intent.getStringExtra("new");

        imageViewfront=findViewById(R.id.aadharcardimgplus);
        imageViewback =findViewById(R.id.aadharcardimgplus2);
        imgback = findViewById(R.id.imgback);
        imgfront = findViewById(R.id.imgfront);
        txtnum = findViewById(R.id.txtnum1);
        arrayList = new ArrayList<>();
        // Edit mode: loads the stored record by id and shows its front and back bytes and its
        // name, so the user only re-picks the sides they want to change.
        if (!add.equals("new")) {
            id = intent.getIntExtra("id", 1);
            arrayList = databaseHelper.getdataoneid(id);
            Glide.with(getApplicationContext()).load(arrayList.get(0).getFront()).into(imgfront);
            Glide.with(getApplicationContext()).load(arrayList.get(0).getBack()).into(imgback);
            editText.setText(arrayList.get(0).getName());
        }
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New mode needs a name and both images. A side counts as chosen once its plus
                // image is hidden, which onActivityResult does only after a successful crop.
                if (add.equals("new")) {
                    if(editText.getText().toString().equals("")) {
                        Toast.makeText(GetElectioncard.this, "Please Enter Name..!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(imageViewfront.getVisibility() == View.VISIBLE) {
                        Toast.makeText(GetElectioncard.this, "Please Select Front Image..!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(imageViewback.getVisibility() == View.VISIBLE) {
                        Toast.makeText(GetElectioncard.this, "Please Select Back Image..!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The view screen gets the name and both crop URIs as strings, with img1 taken
                    // from the back URI and img2 from the front URI.
                    Intent intent1 = new Intent(GetElectioncard.this, Electioncard_view.class);

                    intent1.putExtra("name", editText.getText().toString());
                    intent1.putExtra("img1", uriback.toString());
                    intent1.putExtra("img2", urifront.toString());

                    startActivity(intent1);
                    // Reads each cropped file back through the content resolver so it can be
                    // turned into bytes for the insert.
                    Bitmap bitmapfront = null, bitmapback = null;
                    try {
                        bitmapfront = MediaStore.Images.Media.getBitmap(getContentResolver(), urifront);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        bitmapback = MediaStore.Images.Media.getBitmap(getContentResolver(), uriback);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The insert passes the literal 3 as its last argument and runs after the view
                    // screen has been started. finish then closes this screen.
                    databaseHelper.insertdata(editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront), DbBitmapUtility.getBytes(bitmapback),3);

                    finish();
                } else {
                    // Edit mode: each side uses its new crop if one was made, otherwise it decodes
                    // the stored bytes back into a bitmap, so UpdateData always gets both images.
                    // For example, if only the back was re-picked, the front comes from
                    // arrayList's bytes and the back from uriback.
                    Bitmap bitmapfront = null, bitmapback = null;
                    if (urifront != null) {
                        try {
                            bitmapfront = MediaStore.Images.Media.getBitmap(getContentResolver(), urifront);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bitmapfront = BitmapFactory.decodeByteArray(arrayList.get(0).getFront(), 0, arrayList.get(0).getFront().length);
                    }
                    if (uriback != null) {
                        try {
                            bitmapback = MediaStore.Images.Media.getBitmap(getContentResolver(), uriback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bitmapback = BitmapFactory.decodeByteArray(arrayList.get(0).getBack(), 0, arrayList.get(0).getBack().length);
                    }
                    // Updates the record by id, then opens the view screen without extras.
                    databaseHelper.UpdateData(editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront), DbBitmapUtility.getBytes(bitmapback), id);
                    Intent intent1 = new Intent(GetElectioncard.this, Electioncard_view.class);
                    startActivity(intent1);
                    finish();
                }
            }
        });

        imageViewfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImagefront();
            }
        });

        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageback();
            }
        });


    }

    /**
     * Offers camera, gallery or cancel for the front side. The folder is made again here before
     * the camera file is created in it.
     */
    private void selectImagefront() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        final String dirpath = getCacheDir()
                + "/picFolder/";

        File newdir = new File(dirpath);
        newdir.mkdirs();
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    String s = "" + Calendar.getInstance().getTimeInMillis();
                    // The file name is the current time in milliseconds plus ".jpg". The empty
                    // file is created first so that FileProvider can hand out a URI for it.
                    file = dirpath + s + ".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    } catch (IOException ignored) {
                    }

                    // The camera app writes into this content URI, passed as EXTRA_OUTPUT.
                    // getUriForFile needs the authority of a configured FileProvider whose paths
                    // cover the cache folder, and throws IllegalArgumentException otherwise.
                    outputFileUri = FileProvider.getUriForFile(GetElectioncard.this, "com.white.developer.idcardwallet", newfile);

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

                    startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
                    // Set after the launch, which is fine, because the result is only delivered
                    // later on the main thread.
                    pickSource = 1;
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    pickSource = 2;

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }


        });
        builder.show();
    }

    /**
     * Same flow as the front picker, but it uses request codes 1 and 3, sets pickSource to 3 or 4,
     * and relies on onCreate having made the folder.
     */
    private void selectImageback() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    String s = "" + Calendar.getInstance().getTimeInMillis();
                    file = dir + s + ".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    } catch (IOException ignored) {
                    }

                    outputFileUri = FileProvider.getUriForFile(GetElectioncard.this, "com.white.developer.idcardwallet", newfile);

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

                    startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE1);
                    pickSource = 3;
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 3);
                    pickSource = 4;

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }


        });
        builder.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the four values under the same keys that onCreate reads back.
        outState.putInt("pickSource", pickSource);
        outState.putString("file", file);
        outState.putParcelable("outputFileUri", outputFileUri);
        outState.putParcelable("cropuri", cropuri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The camera's photo was only the crop's source.
        if (requestCode == UCrop.REQUEST_CROP && file != null) {
            new File(file).delete();
        }
        // A cancelled camera, gallery or crop returns another result code, so nothing below runs
        // and the earlier choice for that side stays.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO_CODE && resultCode == RESULT_OK) {
// Image captured and saved to the file passed in the Intent
                Log.d("CameraDemo", "Pic saved");
                // For the front camera the raw photo is shown in imgfront before cropping; the
                // crop result later replaces it.
                Glide.with(getApplicationContext()).load(file).into(imgfront);
                startcrop(outputFileUri);
            }
            if (requestCode == 2&&resultCode==RESULT_OK) {
                Log.d("gallery", "Pic saved");
                // Gallery picks return their image URI in the result intent, and that URI goes
                // straight to the crop.
                startcrop(data.getData());
            }
            if (requestCode == TAKE_PHOTO_CODE1 && resultCode == RESULT_OK) {
// Image captured and saved to the file passed in the Intent
                Log.d("CameraDemo", "Pic saved");
                startcrop(outputFileUri);
            }
            if (requestCode == 3&&resultCode==RESULT_OK) {
                Log.d("gallery", "Pic saved");
                startcrop(data.getData());
            }
            // pickSource 1 or 2 gives the crop to the front and 3 or 4 to the back. Hiding the
            // plus image both shows the preview and marks the side as chosen for the save checks.
            if (requestCode == UCrop.REQUEST_CROP) {//default request code is 69 for crop
                if (pickSource == 1) {
                    urifront = cropuri;
                    imageViewfront.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);
                } else if (pickSource == 2) {
                    urifront = cropuri;
                    imageViewfront.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);
                } else if (pickSource == 3) {
                    uriback = cropuri;
                    imageViewback.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);
                } else if (pickSource == 4) {
                    uriback = cropuri;
                    imageViewback.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);
                }

            }
        }

    }

    /**
     * The destination is a cache file named with the current milliseconds and no extension. The
     * result comes back to onActivityResult with UCrop.REQUEST_CROP.
     */
    private void startcrop(Uri source) {//use for start crop activity
        String s = "" + Calendar.getInstance().getTimeInMillis();
        cropuri = Uri.fromFile(new File(getCacheDir(), s));
        UCrop uCrop = UCrop.of(source, cropuri);
        // With a 3:2 ratio and a 500 by 300 bound, the height limit is reached first, so the
        // output is at most 450 by 300. For example, a 1500 by 1000 crop is scaled by 0.3 to 450
        // by 300.
        uCrop.withAspectRatio(3, 2);
        uCrop.withMaxResultSize(500, 300);
        uCrop.start(GetElectioncard.this);

    }

}
