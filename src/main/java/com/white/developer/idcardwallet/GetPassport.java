/*
 * Lets the user create or edit a saved passport entry made of a name and two cropped photos, front
 * and back. onCreate reads the "new" extra to choose create or edit mode, and in edit mode loads
 * the stored record. Tapping either placeholder opens a dialog that sends the user to the camera
 * or the gallery. onActivityResult passes the returned picture through a uCrop step, and the crop
 * result is routed to the front or back by pendingImageSource. The save button turns the chosen
 * URIs or the stored bytes into bitmaps, writes them through DatabaseHelper and opens
 * Passport_view.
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
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class GetPassport extends AppCompatActivity {
    byte[] front,back;

    ImageView imgfront,imgback,imageView,imageViewfront,imageViewback;

    Button btnsave;

    EditText editText;

    TextView txtnum;

    DatabaseHelper databaseHelper;

    ArrayList<Models> arrayList;

    Uri outputFileUri;

    public static int count=0;

    /**
     * Request codes 0 and 1 are camera shots for the front and back; gallery picks use the literal
     * codes 2 and 3 in the same onActivityResult.
     */
    int TAKE_PHOTO_CODE = 0;

    int TAKE_PHOTO_CODE1 = 1;
    /**
     * Record key in edit mode, taken from the "id" extra and passed to UpdateData on save.
     */
    int id;

    private String dir;

    String name;

    /**
     * Value of the "new" extra; exactly "new" selects create mode and any other string selects
     * edit mode, both in onCreate and in the save click.
     */
    String add;

    /**
     * Path of the latest camera target file under picFolder; gallery picks leave it unchanged, and
     * it survives recreation through onSaveInstanceState.
     */
    String file;

    /**
     * Cropped front and back images; each stays null until a crop for that side returns, which
     * edit mode uses to decide whether to keep the stored bytes.
     */
    Uri urifront,uriback;

    /**
     * Destination of the crop in progress, set by startcrop and read when the crop result arrives.
     */
    Uri cropuri;

    final int PIC_CROP = 3;

    /**
     * Which pick started the current crop: 1 front camera, 2 front gallery, 3 back camera, 4 back
     * gallery, 0 none yet. Setting it right after launching the request works because the result
     * always arrives in a later callback.
     */
    int pendingImageSource = 0;

    /**
     * Adds a 320 by 50 banner for the ad unit in the fb_banner string to adViewContainer,
     * registers a test device, then starts loading; it must run after setContentView so the
     * container can be found.
     */
    private void showbanner() {

        RelativeLayout relativeLayout = findViewById(R.id.adViewContainer);

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);

        relativeLayout.addView(adView);

        AdSettings.addTestDevice("HASHED ID");

        adView.loadAd();;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pick that is under way when this screen is recreated goes on where it was.
        if (savedInstanceState != null) {
            pendingImageSource = savedInstanceState.getInt("pickSource");
            file = savedInstanceState.getString("file");
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            cropuri = savedInstanceState.getParcelable("cropuri");
        }

        setContentView(R.layout.getpassport);

        showbanner();

        btnsave = (Button) findViewById(R.id.btnsavepassport);

        editText = (EditText) findViewById(R.id.edtname);

        // Camera shots go to picFolder under the app's cache directory; mkdirs does nothing
        // when it already exists, and its result is not checked. selectImageback relies on this
        // call to create the folder.
        dir = getCacheDir() + "/picFolder/";
        new File(dir).mkdirs();


        // Database Part

        String DB_PATH = getApplicationContext().getFilesDir().getAbsolutePath();

        // The database lives under the app's files directory; a failed prepareDatabase is only
        // logged and the screen carries on.
        databaseHelper = new DatabaseHelper(getApplicationContext(), DB_PATH);

        try {
            databaseHelper.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = getIntent();

        add = intent.getStringExtra("new");

        imageViewfront = (ImageView)findViewById(R.id.passportimgplus);

        imageViewback = (ImageView)findViewById(R.id.passportimgplus2);

        imgback = (ImageView) findViewById(R.id.imgback);

        imgfront = (ImageView) findViewById(R.id.imgfront);

        txtnum = (TextView)findViewById(R.id.txtnum1);

        arrayList = new ArrayList<>();


        // Edit mode loads the record by id, using 1 when the extra is absent, and shows its stored
        // front and back bytes and its name from the first list entry; the placeholders stay
        // visible in this mode.
        if (!add.equals("new")){
            id = intent.getIntExtra("id",1);

            arrayList = databaseHelper.getdataoneid(id);

            Glide.with(getApplicationContext()).load(arrayList.get(0).getFront()).into(imgfront);

            Glide.with(getApplicationContext()).load(arrayList.get(0).getBack()).into(imgback);

            editText.setText(arrayList.get(0).getName());

        }
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Create mode checks the name, then uses each placeholder's visibility as the sign
                // that a side has an image, since onActivityResult hides a placeholder only after
                // a crop for that side returns.
                if (add.equals("new")){

                    if (editText.getText().toString().equals("")){

                        Toast.makeText(GetPassport.this, "Please Enter Name..!!", Toast.LENGTH_SHORT).show();

                    }else if (imageViewfront.getVisibility() == View.VISIBLE){

                        Toast.makeText(GetPassport.this, "Please Select Front Image..!!", Toast.LENGTH_SHORT).show();


                    }else if (imageViewback.getVisibility() == View.VISIBLE){

                        Toast.makeText(GetPassport.this, "Please Select Back Image..!!", Toast.LENGTH_SHORT).show();

                    }else{

                        // Passport_view receives the name and both URI strings, back as img1 and
                        // front as img2, and it is started before the record is written.
                        Intent intent1 = new Intent(GetPassport.this, Passport_view.class);

                        intent1.putExtra("name",editText.getText().toString());

                        intent1.putExtra("img1",uriback.toString());

                        intent1.putExtra("img2",urifront.toString());

                        startActivity(intent1);

                        // Each side is read back from its cropped file; a failed read only logs
                        // the error and leaves that bitmap null.
                        Bitmap bitmapfront = null,bitmapback=null;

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

                        databaseHelper.insertdata(editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront), DbBitmapUtility.getBytes(bitmapback), 5);

                        finish();

                    }
                }else{

                    // Each stored side is kept unless a new crop exists for it. For example, with
                    // only the back replaced, urifront is null, so the front bytes are decoded
                    // from the record and rewritten alongside the new back.
                    Bitmap bitmapfront,bitmapback;

                    if(urifront!=null){

                        bitmapfront = null;

                        try {
                            bitmapfront = MediaStore.Images.Media.getBitmap(getContentResolver(), urifront);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }else{

                        bitmapfront = BitmapFactory.decodeByteArray(arrayList.get(0).getFront(), 0, arrayList.get(0).getFront().length);
                    }

                    if (uriback != null){

                        bitmapback = null;
                        try {
                            bitmapback = MediaStore.Images.Media.getBitmap(getContentResolver(), uriback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }else{

                        bitmapback = BitmapFactory.decodeByteArray(arrayList.get(0).getBack(), 0, arrayList.get(0).getBack().length);

                    }

                    databaseHelper.UpdateData(editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront), DbBitmapUtility.getBytes(bitmapback), id);

                    // Unlike create mode, Passport_view is started here with no extras.
                    Intent intent1 = new Intent(GetPassport.this, Passport_view.class);

                    startActivity(intent1);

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
     * Shows the three-option dialog for the front side; each option is matched by its label text,
     * so the labels and the comparisons must change together.
     */
    private void selectImagefront() {
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };

        // This local dir shadows the field with the same cache path, and the folder is created
        // again in case it is missing.
        final String dir = getCacheDir() + "/picFolder/";
        new File(dir).mkdirs();

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo"))
                {

                    // Location to save

                    String timeStamp =  "" + Calendar.getInstance().getTimeInMillis();

                    // The file is named after the current time in milliseconds and created empty
                    // before the camera writes to it; a failed create is ignored.
                    file = dir+ timeStamp + ".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    }
                    catch (IOException e)
                    {}

                    // The camera app gets a content URI from FileProvider under this authority,
                    // which must match a provider the app declares; the same URI is later handed
                    // to startcrop.
                    outputFileUri = FileProvider.getUriForFile(GetPassport.this, "com.white.developer.idcardwallet", newfile);

                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);

                    pendingImageSource = 1;
                }
                else if (options[item].equals("Choose from Gallery"))
                {
                    // The gallery pick uses request code 2, and the chosen image's URI comes back
                    // in the result data.
                    Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, 2);

                    pendingImageSource = 2;
                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Works like selectImagefront but for the back side: the camera uses request code 1 and source
     * 3, and the gallery uses code 3 and source 4. It writes into the field dir rather than
     * creating the folder itself.
     */
    private void selectImageback() {
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo"))
                {

                    // Location to save

                    String timeStamp =  "" + Calendar.getInstance().getTimeInMillis();
                    file = dir+ timeStamp + ".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    }
                    catch (IOException e)
                    {}

                    outputFileUri = FileProvider.getUriForFile(GetPassport.this, "com.white.developer.idcardwallet", newfile);
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE1);

                    pendingImageSource = 3;

                }
                else if (options[item].equals("Choose from Gallery"))
                {
                    Intent intent = new   Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 3);

                    pendingImageSource = 4;
                }
                else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Stores the pick source, camera file path and both URIs under the keys onCreate reads, so a
     * crop result that arrives after the screen was recreated still knows its side and target.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pickSource", pendingImageSource);
        outState.putString("file", file);
        outState.putParcelable("outputFileUri", outputFileUri);
        outState.putParcelable("cropuri", cropuri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera's photo was only the crop's source.
        if (requestCode == UCrop.REQUEST_CROP && file != null) {
            new File(file).delete();
        }
        // Any other result code, such as a cancelled camera or crop, leaves the current images as
        // they are.
        if (resultCode == RESULT_OK)
        {
            if(requestCode ==  TAKE_PHOTO_CODE)
            {
                Log.d("CameraDemo", "Pic saved");

                // The raw front photo is shown at once, and the crop result replaces it when it
                // returns.
                Glide.with(getApplicationContext()).load(file).into(imgfront);

                startcrop(outputFileUri);

            }
            if (requestCode == 2 && resultCode == RESULT_OK)
            {
                Log.d("gallery", "Pic saved");

                // For gallery requests 2 and 3, data.getData() holds the picked image's URI.
                startcrop(data.getData());

            }

            if(requestCode ==  TAKE_PHOTO_CODE1 && resultCode == RESULT_OK)
            {
                Log.d("CameraDemo", "Pic saved");

                startcrop(outputFileUri);

            }

            if (requestCode == 3 && resultCode == RESULT_OK)
            {
                Log.d("gallery", "Pic saved");

                startcrop(data.getData());

            }
            // The crop's request code does not tell front from back, so the side comes from
            // pendingImageSource: sources 1 and 2 fill the front, 3 and 4 fill the back, and 0
            // changes nothing.
            if(requestCode == UCrop.REQUEST_CROP) {
                if (pendingImageSource == 1) {

                    urifront = cropuri;
                    imageViewfront.setVisibility(View.GONE);

                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);

                }
                else if (pendingImageSource == 2) {

                    urifront = cropuri;
                    imageViewfront.setVisibility(View.GONE);

                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);


                }
                else if (pendingImageSource == 3) {
                    uriback = cropuri;
                    imageViewback.setVisibility(View.GONE);

                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);

                }
                else if (pendingImageSource == 4) {
                    uriback = cropuri;
                    imageViewback.setVisibility(View.GONE);

                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);

                }
            }
        }
    }

    /**
     * Starts uCrop from sourceuri into a new cache file named by the current millisecond time,
     * with no extension, and stores that target in cropuri for onActivityResult.
     */
    private void startcrop(Uri sourceuri) {

        String timeStamp =  "" + Calendar.getInstance().getTimeInMillis();

        cropuri = Uri.fromFile(new File(getCacheDir(), timeStamp));

        UCrop ucrop = UCrop.of(sourceuri, cropuri);
        // The frame is fixed at 3:2, so within the 500 by 300 limit a result can be at most 450 by
        // 300, since 500 wide would need about 333 high.
        ucrop.withAspectRatio(3, 2);
        ucrop.withMaxResultSize(500,300);


        // The crop result comes back to this activity's onActivityResult under UCrop.REQUEST_CROP.
        ucrop.start(GetPassport.this);
    }
}
