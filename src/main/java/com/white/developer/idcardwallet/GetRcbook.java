/*
 * Lets the user attach a name and a front and back image to a database record, either inserting a
 * new row or updating the row given by the "id" extra. Tapping a plus icon opens a dialog that
 * starts the camera or gallery. onActivityResult sends each image to startcrop, and the crop
 * result is routed by pickSource into urifront or uriback. The save button turns those images into
 * bitmaps and then into bytes for DatabaseHelper. pickSource, file, outputFileUri and cropuri live
 * across the other activities, so onSaveInstanceState and onCreate keep them through recreation.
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
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class GetRcbook extends AppCompatActivity {
    ImageView imageView;
    /**
     * Request code for a front camera shot. 1 is the back camera shot, and the literals 2 and 3
     * are the front and back gallery picks.
     */
    int TAKE_PHOTO_CODE = 0;
    int TAKE_PHOTO_CODE1 = 1;
    TextView txtnum;
    ImageView imageViewfront, imageViewback;
    ImageView imgfront, imgback;
    /**
     * FileProvider URI of the file the camera writes to. It is read again when the camera result
     * arrives, so it is saved with the instance state.
     */
    Uri outputFileUri;
    public static int count;
    private String dir;
    final int PIC_CROP = 3;
    byte[] front, back;
    Button btnsave;
    EditText editText;
    String add;
    String file;
    String name;

    /**
     * Destination of the latest crop, made fresh by each startcrop call. onActivityResult reads it
     * in place of UCrop's output intent.
     */
    Uri cropuri;
    // 1/2: front from camera/gallery, 3/4: back from camera/gallery
    int pickSource = 0;
    DatabaseHelper databaseHelper;
    ArrayList<Models> arrayList;
    int id;

    /**
     * Stay null until a crop for that side finishes. In edit mode, null means keep the stored
     * image.
     */
    Uri urifront, uriback;

    /**
     * Adds a 320x50 banner ad view to the container and starts loading it.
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
        // A pick that is under way when this screen is recreated goes on where it was.
        if (savedInstanceState != null) {
            pickSource = savedInstanceState.getInt("pickSource");
            file = savedInstanceState.getString("file");
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            cropuri = savedInstanceState.getParcelable("cropuri");
        }
        setContentView(R.layout.getaadharcard);


        showbanner();
        btnsave = (Button)findViewById(R.id.btnsaveaadharcard);
        editText = (EditText)findViewById(R.id.edtname);

        // Folder that holds camera photos before cropping. It must exist before selectImageback
        // builds a file path inside it.
        dir = getCacheDir() + "/picFolder/";
        File folder = new File(dir);
        folder.mkdirs();
        String dest = getApplicationContext().getFilesDir().getAbsolutePath();
        databaseHelper = new DatabaseHelper(getApplicationContext(), dest);
        try {
            // An IOException here is only logged, and the screen carries on.
            databaseHelper.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        // The "new" extra chooses insert mode when it equals "new"; any other value is edit mode.
        add = intent.getStringExtra("new");

        imageViewfront = (ImageView) findViewById(R.id.aadharcardimgplus);
        imageViewback = (ImageView) findViewById(R.id.aadharcardimgplus2);
        imgback = (ImageView)findViewById(R.id.imgback);
        imgfront = (ImageView)findViewById(R.id.imgfront);

        txtnum = (TextView)findViewById(R.id.txtnum1);

        arrayList = new ArrayList<>();

        // Edit mode loads the row for id (default 1) and shows its stored bytes and name. The plus
        // icons stay visible, and the edit save branch does not check them.
        if (!add.equals("new")){
            id = intent.getIntExtra("id", 1);
            arrayList = databaseHelper.getdataoneid(id);
           Glide.with(getApplicationContext()).load(arrayList.get(0).getFront()).into(imgfront);
           Glide.with(getApplicationContext()).load(arrayList.get(0).getBack()).into(imgback);
           editText.setText(arrayList.get(0).getName());
        }

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (add.equals("new")){
                    if (editText.getText().toString().equals("")){
                        Toast.makeText(GetRcbook.this, "Please Enter Name..!!", Toast.LENGTH_SHORT).show();
                    }else if (imageViewfront.getVisibility() == View.VISIBLE){
                        Toast.makeText(GetRcbook.this, "Please Select Front Image..!!", Toast.LENGTH_SHORT).show();
                    }else if (imageViewback.getVisibility() == View.VISIBLE){
                        Toast.makeText(GetRcbook.this, "Please Select Back Image..!!", Toast.LENGTH_SHORT).show();
                    }else {
                        // The view screen gets the back URI as "img1" and the front URI as "img2".
                        // It starts before the bitmaps are read and the row is inserted, and this
                        // screen then finishes.
                        Intent intent = new Intent(GetRcbook.this, RcBook_view.class);
                        intent.putExtra("name",editText.getText().toString());
                        intent.putExtra("img1",uriback.toString());
                        intent.putExtra("img2",urifront.toString());
                        startActivity(intent);
                        Bitmap bitmapfront = null;
                        try {
                            // A failed read is only logged and leaves the bitmap null.
                            bitmapfront = MediaStore.Images.Media.getBitmap(getContentResolver(), urifront);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Bitmap bitmapback = null;
                        try {
                            bitmapback = MediaStore.Images.Media.getBitmap(getContentResolver(), uriback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        databaseHelper.insertdata(editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront), DbBitmapUtility.getBytes(bitmapback), 7);
                        finish();
                    }
                }else {
                    Bitmap bitmapfront = null;
                    Bitmap bitmapback = null;
                    // A side without a new crop is decoded from its stored bytes, so UpdateData
                    // receives both images. For example, a new back alone keeps the old front
                    // bytes.
                    if(urifront!=null){
                        try {
                            bitmapfront = MediaStore.Images.Media.getBitmap(getContentResolver(), urifront);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        bitmapfront = BitmapFactory.decodeByteArray(arrayList.get(0).getFront(), 0, arrayList.get(0).getFront().length);
                    }

                    if (uriback!=null){
                        try {
                            bitmapback = MediaStore.Images.Media.getBitmap(getContentResolver(), uriback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        bitmapback = BitmapFactory.decodeByteArray(arrayList.get(0).getBack(), 0, arrayList.get(0).getBack().length);
                    }
                    // Unlike insert mode, this passes no extras to the view screen.
                    databaseHelper.UpdateData(editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront), DbBitmapUtility.getBytes(bitmapback), id);
                    Intent intent = new Intent(GetRcbook.this, RcBook_view.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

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
     * Each option records pickSource after starting its activity; the result always arrives later,
     * when the value is already set.
     */
    private void selectImagefront() {
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        final String dir = getCacheDir() + "/picFolder/";

        File newdir = new File(dir);
        newdir.mkdirs();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo"))
                {
                    // Milliseconds name the photo, for example 12345.jpg, so each shot gets its
                    // own file.
                    String timeStamp = ""+ Calendar.getInstance().getTimeInMillis();

                    file = dir+timeStamp+".jpg";
                    File newfile = new File(file);
                    try {
                        // An IOException while creating the empty target file is ignored.
                        newfile.createNewFile();
                    }
                    catch (IOException e)
                    {}

                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    outputFileUri = FileProvider.getUriForFile(GetRcbook.this, "com.white.developer.idcardwallet", newfile);
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri );
                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                    // Value 1 makes the later crop result fill the front image.
                    pickSource = 1;
                }
                else if (options[item].equals("Choose from Gallery"))
                {
                    Intent intent = new   Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 2 marks a front gallery pick.
                    startActivityForResult(intent, 2);
                    pickSource = 2;
                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Same flow as selectImagefront but for the back image, using codes 1 and 3 and pickSource 3
     * or 4. It relies on the dir field that onCreate set up.
     */
    private void selectImageback() {
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo"))
                {
                    String timeStamp = ""+ Calendar.getInstance().getTimeInMillis();

                    file = dir+timeStamp+".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    }
                    catch (IOException e)
                    {}

                    outputFileUri = FileProvider.getUriForFile(GetRcbook.this, "com.white.developer.idcardwallet", newfile);
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri );
                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE1);
                    // Value 3 makes the later crop result fill the back image.
                    pickSource = 3;
                }
                else if (options[item].equals("Choose from Gallery"))
                {
                    Intent intent = new   Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 3 marks a back gallery pick.
                    startActivityForResult(intent, 3);
                    pickSource = 4;
                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
            // This runs before the RESULT_OK check, so a canceled crop also removes the camera
            // file.
            new File(file).delete();
        }
        // Other canceled results do nothing, and the plus icon stays, so save still refuses.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO_CODE) {
                Log.d("CameraDemo", "Pic saved");


                // Shows the raw front photo at once. The cropped image replaces it when the crop
                // returns.
                Glide.with(getApplicationContext()).load(file).into(imgfront);

                startcrop(outputFileUri);

            }
            // The gallery URI from the result intent goes straight to cropping.
            if ((requestCode == 2) && (resultCode == RESULT_OK)) {
                Log.d("gallery", "Pic saved");
                Uri selectedImage = data.getData();
                startcrop(selectedImage);
            }

            if (requestCode == TAKE_PHOTO_CODE1) {
                if (resultCode == RESULT_OK) {
                    Log.d("CameraDemo", "Pic saved");

                    startcrop(outputFileUri);
                }
            }

            if((requestCode == 3)&&(resultCode==RESULT_OK))
            {
                Log.d("gallery","Pic saved");
                Uri selectedImage = data.getData();
                startcrop(selectedImage);

            }

            // pickSource 1 and 2 fill the front and 3 and 4 the back. For example, a back gallery
            // pick (request 3, pickSource 4) sets uriback to cropuri and hides the back plus icon,
            // which lets save pass its check.
            if (requestCode == UCrop.REQUEST_CROP) {
                if (pickSource == 1) {
                    urifront = cropuri;
                    imageViewfront.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);
                }else if (pickSource == 2){
                    urifront = cropuri;
                    imageViewfront.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);
                }else if (pickSource == 3){
                    uriback = cropuri;
                    imageViewback.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);
                }else if (pickSource == 4){
                    uriback = cropuri;
                    imageViewback.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);
                }
            }
        }
    }

    /**
     * The crop is written to a new cache file named by milliseconds, with no extension. Its result
     * returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startcrop(Uri sourceuri) {
        String timeStamp = ""+ Calendar.getInstance().getTimeInMillis();
        // Kept in a field and in saved state because onActivityResult reads it rather than the
        // result intent.
        cropuri = Uri.fromFile(new File(getCacheDir(), timeStamp));

        UCrop uCrop = UCrop.of(sourceuri,cropuri);
        uCrop.withAspectRatio(3,2);
        // With a 3:2 ratio, 500 wide would need about 333 high, so a result inside 500x300 is at
        // most 450x300.
        uCrop.withMaxResultSize(500,300);
        uCrop.start(GetRcbook.this);
    }
}
