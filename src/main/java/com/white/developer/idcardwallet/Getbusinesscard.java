/*
 * Lets the user create a business card or edit a stored one, each made of a name plus a cropped
 * front and back image. onCreate picks the mode from the "new" extra and, in edit mode, loads the
 * card by id from DatabaseHelper. Tapping a plus icon opens a dialog that starts the camera or the
 * gallery and records in pendingImageSource which side and source is under way. onActivityResult
 * sends each returned image through startcrop, then routes the crop result to urifront or uriback.
 * The save button turns both images into bytes and inserts or updates the row, while
 * onSaveInstanceState and onCreate carry the pick state across recreation.
 */
package com.white.developer.idcardwallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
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
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class Getbusinesscard extends AppCompatActivity {
    public static int count;
    ArrayList<Models>arrayList;
    ImageView imageViewfront,imageViewback,imgfront,imgback ;
    EditText editText;
    Button btnsave;
    DatabaseHelper databaseHelper;
    TextView txtnum;
    /**
     * Holds the "new" extra: exactly "new" means create mode, and any other value means edit mode
     * for the card whose id comes in the intent.
     */
    String add;
    int id;
    /**
     * Request codes for the front and back camera captures; the gallery picks use the literal
     * codes 2 and 3 instead.
     */
    int TAKE_PHOTO_CODE = 0;
    int TAKE_PHOTO_CODE1 = 1;
    /**
     * urifront and uriback stay null until a crop for that side returns; outputFileUri is the
     * camera's target and cropuri is the latest crop destination.
     */
    Uri urifront,uriback,outputFileUri,cropuri;
    final int PIC_CROP = 3;
    ImageView imageView;
    private String dir;
    /**
     * Path of the most recent camera file, which onActivityResult deletes once a crop result comes
     * back.
     */
    String file;
    /**
     * Adds a banner ad to the layout's container, registers the given string as a test device,
     * then loads the ad.
     */
    private void showbanner() {
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), com.facebook.ads.AdSize.BANNER_320_50);
        adContainer.addView(adView);

        AdSettings.addTestDevice("HASHED ID");
        adView.loadAd();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pick that is under way when this screen is recreated goes on where it was.
        if (savedInstanceState != null) {
            // These keys match the ones written in onSaveInstanceState. onActivityResult runs
            // after onCreate, so a recreated screen still knows the side, the camera file and the
            // crop target.
            pendingImageSource = savedInstanceState.getInt("pickSource");
            file = savedInstanceState.getString("file");
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            cropuri = savedInstanceState.getParcelable("cropuri");
        }
        setContentView(R.layout.getbusinesscard);
        showbanner();
        btnsave = (Button) findViewById(R.id.btnsavebusinesscard);
        editText =findViewById(R.id.edtnamebusinesscard);
        // Camera photos are written into this cache subfolder; mkdirs only creates it when it is
        // missing.
        dir = getCacheDir() + "/picFolder/";

        File newdir = new File(dir);
        newdir.mkdirs();


        Context context;

        context=getApplicationContext();
        String packageDirectory = context.getFilesDir().getAbsolutePath();
        // The database lives under the app's files directory. A failure in prepareDatabase is only
        // printed, so the screen carries on and queries it anyway.
        databaseHelper=new DatabaseHelper(getApplicationContext(),packageDirectory);
        try {
            databaseHelper.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent=getIntent();
        add=intent.getStringExtra("new");

        imageViewfront = (ImageView)findViewById(R.id.businesscardimgplus);
        imageViewback =(ImageView)findViewById(R.id.businesscardimgplus2);

        imgback =(ImageView)findViewById(R.id.imgback);
        imgfront =(ImageView)findViewById(R.id.imgfront);
        txtnum=(TextView)findViewById(R.id.txtnum6);

        // Edit mode falls back to id 1 when no id extra is present and uses the first row
        // returned. getFront and getBack are byte arrays that Glide decodes, and the plus icons
        // stay visible because this branch never checks them.
        if(!add.equals("new"))
        {
            id = intent.getIntExtra("id", 1);
            arrayList=databaseHelper.getdataoneid(id);
            Glide.with(getApplicationContext())
                    .load(arrayList.get(0).getFront())
                    .into(imgfront);
            Glide.with(getApplicationContext())
                    .load(arrayList.get(0).getBack())
                    .into(imgback);
            editText.setText(arrayList.get(0).getName());
        }



        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(add.equals("new"))
                {
                    // The plus icons are hidden once a side's crop returns, so a visible icon means
                    // that side has no image yet.
                    if(editText.getText().toString().equals("")){
                        Toast.makeText(Getbusinesscard.this, "Please Enter Name..!!", Toast.LENGTH_SHORT).show();
                    }
                    else if(imageViewfront.getVisibility()==View.VISIBLE){
                        Toast.makeText(Getbusinesscard.this, "Please select front Image..!!", Toast.LENGTH_SHORT).show();
                    }
                    else if(imageViewback.getVisibility()==View.VISIBLE){
                        Toast.makeText(Getbusinesscard.this, "Please select back image..!!", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The view screen receives the back image as img1 and the front image as
                        // img2.
                        Intent intent = new Intent(Getbusinesscard.this, Businesscard_view.class);
                        intent.putExtra("name", editText.getText().toString());
                        intent.putExtra("img1", uriback.toString());
                        intent.putExtra("img2", urifront.toString());
                        startActivity(intent);

                        // When getBitmap throws, the bitmap stays null and is still handed to
                        // getBytes.
                        Bitmap bfront = null, bback = null;
                        try {
                            bfront = MediaStore.Images.Media.getBitmap(getContentResolver(), urifront);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {

                            bback = MediaStore.Images.Media.getBitmap(getContentResolver(), uriback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        byte[] img1 = DbBitmapUtility.getBytes(bfront), img2 = DbBitmapUtility.getBytes(bback);
                        databaseHelper.insertdata(editText.getText().toString(), img1, img2, 6);
                        finish();
                    }
                }
                else{
                    // Each side uses a new crop when one came back this session and otherwise
                    // decodes the stored bytes. An unchanged side therefore passes through
                    // getBytes again before the update.
                    Bitmap bfront = null, bback = null;
                    if(urifront!=null) {
                        try {
                            bfront = MediaStore.Images.Media.getBitmap(getContentResolver(), urifront);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        bfront = BitmapFactory.decodeByteArray(arrayList.get(0).getFront(), 0, arrayList.get(0).getFront().length);
                    }
                    if(uriback!=null) {
                        try {

                            bback = MediaStore.Images.Media.getBitmap(getContentResolver(), uriback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        bback = BitmapFactory.decodeByteArray(arrayList.get(0).getBack(), 0, arrayList.get(0).getBack().length);
                    }
                    byte[] img1 = DbBitmapUtility.getBytes(bfront), img2 = DbBitmapUtility.getBytes(bback);

                    // In edit mode the card is updated in place by id and this screen closes.
                    databaseHelper.UpdateData(editText.getText().toString(), img1, img2, id);
                    // Opens the card view without extras, unlike the create path.
                    Intent intent = new Intent(Getbusinesscard.this, Businesscard_view.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


        // Both plus icons open the same photo dialog; the front and back variants differ only in
        // request codes and pendingImageSource values.
        imageViewfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImagefront();
            }
        });
        imageViewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImageback();
            }
        });



    }

    /**
     * Shows a three-item dialog: "Take Photo" prepares a file and launches the camera with code 0,
     * "Choose from Gallery" launches a pick with code 2, and "Cancel" dismisses.
     */
    private void selectImagefront() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        // This local dir shadows the field but builds the same path, and the click handler below
        // captures it.
        String dir = getCacheDir() + "/picFolder/";

        File newdir = new File(dir);
        newdir.mkdirs();

        AlertDialog.Builder builder = new AlertDialog.Builder(Getbusinesscard.this);

        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {

                    // Determine Uri of camera image to save.
                    String onlinedir = "" + Calendar.getInstance().getTimeInMillis();
                    file = dir + onlinedir + ".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    } catch (IOException e) {
                    }
                    // The camera app writes through this content URI. FileProvider throws unless
                    // this authority is declared as a provider in the manifest.
                    outputFileUri = FileProvider.getUriForFile(Getbusinesscard.this, "com.white.developer.idcardwallet", newfile);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE);
                    // Setting the source after the launch still works because the result is
                    // delivered later, through onActivityResult.
                    pendingImageSource = 1;

                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    pendingImageSource = 2;

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Which pick is pending: 0 for none, 1 for camera front, 2 for gallery front, 3 for camera
     * back and 4 for gallery back. Only the latest choice is kept.
     */
    int pendingImageSource = 0;

    /**
     * Same flow as selectImagefront for the back side: camera code 1 with source 3, and gallery
     * code 3 with source 4.
     */
    private void selectImageback() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        String dir = getCacheDir() + "/picFolder/";
        File newdir = new File(dir);
        newdir.mkdirs();

        AlertDialog.Builder builder = new AlertDialog.Builder(Getbusinesscard.this);

        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {

                    // Determine Uri of camera image to save.
                    String onlinedir = "" + Calendar.getInstance().getTimeInMillis();
                    file = dir + onlinedir + ".jpg";

                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    } catch (IOException e) {
                    }
                    outputFileUri = FileProvider.getUriForFile(Getbusinesscard.this, "com.white.developer.idcardwallet", newfile);
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(takePictureIntent, TAKE_PHOTO_CODE1);
                    pendingImageSource = 3;

                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 3);
                    pendingImageSource = 4;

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
        // Saves just the pick state that onActivityResult relies on; urifront and uriback are not
        // written here.
        outState.putInt("pickSource", pendingImageSource);
        outState.putString("file", file);
        outState.putParcelable("outputFileUri", outputFileUri);
        outState.putParcelable("cropuri", cropuri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera's photo was only the crop's source.
        if (requestCode == UCrop.REQUEST_CROP && file != null) {
            // This check comes before the result-code check, so the camera file is removed even
            // when the crop is cancelled.
            new File(file).delete();
        }

        if(resultCode == RESULT_OK)
        {
                // A front camera shot is previewed in imgfront before cropping; the crop result
                // later replaces this preview.
                if (requestCode == TAKE_PHOTO_CODE ) {
                    Log.d("CameraDemo", "Pic saved");
                    Glide.with(getApplicationContext())
                            .load(file)
                            .into(imgfront);

                    startcrop(outputFileUri);
                }
                // The gallery's content URI from data goes straight to cropping;
                // pendingImageSource already tells the crop result which side it belongs to.
                if (requestCode == 2 && resultCode == RESULT_OK) {
                    Log.d("gallery", "Pic saved");
                    startcrop(data.getData());
                }
                if (requestCode == TAKE_PHOTO_CODE1 && resultCode == RESULT_OK) {

                    Log.d("CameraDemo", "Pic saved");
                    startcrop(outputFileUri);
                }
                if (requestCode == 3 && resultCode == RESULT_OK) {
                    Log.d("gallery", "Pic saved");
                    startcrop(data.getData());
                }
                // cropuri is the destination that startcrop chose, restored from the saved state
                // if the screen was recreated meanwhile.
                if (requestCode == UCrop.REQUEST_CROP) {

                    // Sources 1 and 2 fill the front and 3 and 4 fill the back. Hiding a side's
                    // plus icon is what the create-mode save check treats as that side being
                    // chosen.
                    if (pendingImageSource == 1) {
                        Glide.with(getApplicationContext())
                                .load(cropuri)
                                .into(imgfront);
                        urifront=cropuri;
                        imageViewfront.setVisibility(View.GONE);
                    } else if (pendingImageSource == 2) {
                        Glide.with(getApplicationContext())
                                .load(cropuri)
                                .into(imgfront);
                        urifront=cropuri;
                        imageViewfront.setVisibility(View.GONE);
                    } else if (pendingImageSource == 3) {
                        Glide.with(getApplicationContext())
                                .load(cropuri)
                                .into(imgback);
                        uriback=cropuri;
                        imageViewback.setVisibility(View.GONE);
                    } else if (pendingImageSource == 4) {
                        Glide.with(getApplicationContext())
                                .load(cropuri)
                                .into(imgback);
                        uriback=cropuri;
                        imageViewback.setVisibility(View.GONE);
                    }
                }
            }

        }


    /**
     * Sends any source URI, whether a camera file or a gallery item, to UCrop with a fresh
     * destination in the cache directory. It always returns with UCrop.REQUEST_CROP.
     */
    private void startcrop(Uri uri) {

        String dir= "" + Calendar.getInstance().getTimeInMillis();
        // The destination sits in the cache root, not picFolder, and is named by milliseconds with
        // no extension.
        cropuri = Uri.fromFile(new File(getCacheDir(), dir));
        UCrop uCrop = UCrop.of(uri, cropuri);
        // A 3:2 crop scaled to fit within 500 by 300 is bounded by the height, so the result is at
        // most 450 by 300.
        uCrop.withAspectRatio(3,2);
        uCrop.withMaxResultSize(500,300);
        uCrop.start(Getbusinesscard.this);
    }
}
