/*
 * Adds or edits a card that has a name and cropped front and back images, saves it through
 * DatabaseHelper and opens Drivinglicense_view. The "new" extra picks the mode: "new" starts
 * empty, and any other value loads the row "id" and fills in its name and images. Tapping a plus
 * view offers camera or gallery, and the chosen image is sent to UCrop at 3:2 with a maximum of
 * 500x300. The crop result goes to the front or back side according to pendingRequest.
 * pendingRequest, the camera file and both Uris are saved in onSaveInstanceState, so a pick
 * survives recreation of the screen.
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

public class GetDrivinglicense extends AppCompatActivity {
    Button btnsave;
    ArrayList<Models> arrayList;
    EditText editText;
   ImageView imageViewfront,imageViewback,imgfront,imgback;
   /**
    * The camera request codes are 0 for the front and 1 for the back. The gallery picks use the
    * literals 2 for the front and 3 for the back.
    */
   int TAKE_PHOTO_CODE = 0;
   int TAKE_PHOTO_CODE1 = 1;
   /**
    * file is the path of the latest camera photo. add is the mode string taken from the "new"
    * extra.
    */
   String file,add;
   Uri outputFileUri;
   /**
    * Cropped image Uris for each side. Each stays null until a crop for that side succeeds, and in
    * edit mode null means the stored image is kept.
    */
   Uri urifront,uriback;
   private String dir;
    final int PIC_CROP = 3;
    // 1/2: front from camera/gallery, 3/4: back from camera/gallery
    int pendingRequest = 0;
    /**
     * Destination of the crop in progress, read back when UCrop returns.
     */
    Uri cropuri;

    DatabaseHelper databaseHelper;
    ImageView imageView;
    int id;
    TextView txtnum;

    public static int count;
    private void showbanner() {
        RelativeLayout adContainer = findViewById(R.id.adViewContainer);

        AdView adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        AdSettings.addTestDevice("HASHED ID");

        // Request an ad
        adView.loadAd();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pick that is under way when this screen is recreated goes on where it was.
        if (savedInstanceState != null) {
            pendingRequest = savedInstanceState.getInt("pickSource");
            file = savedInstanceState.getString("file");
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            cropuri = savedInstanceState.getParcelable("cropuri");
        }
        setContentView(R.layout.getdrivinglicense);
        showbanner();

        btnsave=findViewById(R.id.btnsavedrivinglicense);
        editText=findViewById(R.id.edtname);

        // Camera photos are written under picFolder in the cache directory. The folder is created
        // here and again before each pick.
        dir = getCacheDir() + "/picFolder/";
        File newdir = new File(dir);
        newdir.mkdirs();

        String destPath = getApplicationContext().getFilesDir().getAbsolutePath();

        databaseHelper = new DatabaseHelper(getApplicationContext(), destPath);
        // Prepares the database before any query. An IOException is only logged and the screen
        // carries on.
        try {
            databaseHelper.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();

        add = intent.getStringExtra("new");

        imageViewfront = findViewById(R.id.drivinglicenseimgplus);
        imageViewback = findViewById(R.id.drivinglicenseimgplus2);
        imgback=findViewById(R.id.imgback);
        imgfront=findViewById(R.id.imgfront);
        txtnum=findViewById(R.id.txtnum4);


        // In edit mode the row is fetched by id, which defaults to 1 if the extra is missing, and
        // shown. The plus views stay visible, which the edit save path never checks.
        if(!add.equals("new")){
            id = intent.getIntExtra("id", 1);
            arrayList=databaseHelper.getdataoneid(id);
            Glide.with(getApplicationContext()).load(arrayList.get(0).getFront()).into(imgfront);
            Glide.with(getApplicationContext()).load(arrayList.get(0).getBack()).into(imgback);

            editText.setText(arrayList.get(0).getName());
        }

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(add.equals("new")) {
                    // Checks run in order: name, then front, then back. A plus view that is still
                    // visible means that side has no cropped image yet, because a successful crop
                    // hides it.
                    if (editText.getText().toString().equals("")){
                        Toast.makeText(GetDrivinglicense.this,"Please Enter Name..!!",Toast.LENGTH_SHORT).show();
                    }
                    else if(imageViewfront.getVisibility()==View.VISIBLE){
                        Toast.makeText(GetDrivinglicense.this,"Please Select Front Image..!!",Toast.LENGTH_SHORT).show();
                    }
                    else if(imageViewback.getVisibility()==View.VISIBLE){
                        Toast.makeText(GetDrivinglicense.this,"Please Select Back Image..!!",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // img1 carries the back Uri and img2 the front Uri. The view screen is
                        // started before the insert runs, and this screen finishes after the
                        // insert.
                        Intent it = new Intent(GetDrivinglicense.this, Drivinglicense_view.class);
                        it.putExtra("name", editText.getText().toString());
                        it.putExtra("img1", uriback.toString());
                        it.putExtra("img2", urifront.toString());
                        startActivity(it);
                        // Both bitmaps are read back from the crop files. A failed read leaves the
                        // bitmap null and is only logged.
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

                        databaseHelper.insertdata(editText.getText().toString(),
                                DbBitmapUtility.getBytes(bitmapfront), DbBitmapUtility.getBytes(bitmapback), 4);

                        finish();
                    }
                }
                else{
                    // Keep the stored image for any side that was not picked again
                    Bitmap bitmapfront=null,bitmapback=null;
                    if(urifront!=null){
                        try {
                            bitmapfront=MediaStore.Images.Media.getBitmap(getContentResolver(), urifront);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        // Decodes the stored bytes back into a Bitmap, so both sides pass through
                        // DbBitmapUtility.getBytes in the same way.
                        bitmapfront = BitmapFactory.decodeByteArray(arrayList.get(0).getFront(), 0, arrayList.get(0).getFront().length);

                    }

                    if (uriback!=null){
                        try {
                            bitmapback = MediaStore.Images.Media.getBitmap(getContentResolver(), uriback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        bitmapback = BitmapFactory.decodeByteArray(arrayList.get(0).getBack(), 0, arrayList.get(0).getBack().length);
                    }

                    // Updates the row chosen by id. The view screen is then opened with no extras
                    // and this screen closes.
                    databaseHelper.UpdateData(editText.getText().toString(),DbBitmapUtility.getBytes(bitmapfront),DbBitmapUtility.getBytes(bitmapback),id);
                    Intent it=new Intent(GetDrivinglicense.this,Drivinglicense_view.class);
                    startActivity(it);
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
     * Offers camera, gallery or cancel for the front side. selectImageback differs only in its
     * request codes and pendingRequest values.
     */
    private void selectImagefront() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        String dir = getCacheDir() + "/picFolder/";
        File newdir = new File(dir);
        newdir.mkdirs();


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // The photo file is named by the current time in milliseconds and created
                    // empty, so FileProvider can return a content Uri for the camera app to write
                    // to.
                    String currentTimeStamp = "" + Calendar.getInstance().getTimeInMillis();
                    file = dir + currentTimeStamp + ".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    } catch (IOException e) {
                    }

                    // The authority string must match a FileProvider declared for the app, or
                    // getUriForFile throws.
                    outputFileUri = FileProvider.getUriForFile(GetDrivinglicense.this,
                            "com.white.developer.idcardwallet", newfile);

                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                    // pendingRequest is set right after the launch. The result always arrives
                    // later, so the crop step sees the value for this pick.
                    pendingRequest = 1;
                } else if (options[item].equals("Choose from Gallery")) {

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    pendingRequest = 2;

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void selectImageback() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        String dir = getCacheDir() + "/picFolder/";
        File newdir = new File(dir);
        newdir.mkdirs();


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    String currentTimeStamp = "" + Calendar.getInstance().getTimeInMillis();
                    file = dir + currentTimeStamp + ".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    } catch (IOException e) {
                    }

                    outputFileUri = FileProvider.getUriForFile(GetDrivinglicense.this,
                            "com.white.developer.idcardwallet", newfile);

                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE1);
                    pendingRequest = 3;

                } else if (options[item].equals("Choose from Gallery")) {

                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 3 marks a gallery pick for the back side.
                    startActivityForResult(intent, 3);
                    pendingRequest = 4;

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * These keys match the ones read at the top of onCreate. Without them, a crop result arriving
     * after recreation would find pendingRequest 0 and reach no side.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pickSource", pendingRequest);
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
        // Camera and gallery results both go to startcrop, and only the crop result sets urifront
        // or uriback. A cancelled crop therefore leaves that side unpicked.
        if (resultCode == RESULT_OK) {
            if (requestCode == TAKE_PHOTO_CODE) {
                Log.d("CameraDemo", "Pic saved");
                // For the front, the raw camera photo is shown at once and is replaced when the
                // crop returns.
                Glide.with(getApplicationContext()).load(file).into(imgfront);
                startcrop(outputFileUri);
            }

            if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    Log.d("gallery", "Pic saved");
                    // data.getData() is the content Uri of the picked image, used directly as the
                    // crop source.
                    startcrop(data.getData());
                }
            }


            if (requestCode == TAKE_PHOTO_CODE1) {
                Log.d("CameraDemo", "Pic saved");
                startcrop(outputFileUri);
            }

            if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    Log.d("gallery", "Pic saved");
                    startcrop(data.getData());
                }
            }

            // pendingRequest 1 or 2 fills the front and 3 or 4 fills the back. For example, a
            // gallery pick for the back sets 4, so the crop lands in imgback and uriback.
            if (requestCode == UCrop.REQUEST_CROP) {
                if(pendingRequest == 1){
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);
                    urifront = cropuri;
                    imageViewfront.setVisibility(View.GONE);
                } else if(pendingRequest == 2){
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);
                    urifront = cropuri;
                    imageViewfront.setVisibility(View.GONE);
                } else if(pendingRequest == 3){
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);
                    uriback = cropuri;
                    imageViewback.setVisibility(View.GONE);
                } else if(pendingRequest == 4){
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);
                    uriback = cropuri;
                    imageViewback.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Records the crop destination in cropuri before launching, so onActivityResult can read it.
     * The crop goes to a new cache file named by the current time, at a fixed 3:2 ratio and at
     * most 500 by 300 pixels, and comes back under UCrop.REQUEST_CROP.
     */
    private void startcrop(Uri sourceuri) {
        String currentTimeStamp = "" + Calendar.getInstance().getTimeInMillis();
        cropuri = Uri.fromFile(new File(getCacheDir(), currentTimeStamp));
        UCrop uCrop = UCrop.of(sourceuri, cropuri);
        uCrop.withAspectRatio(3,2);
        uCrop.withMaxResultSize(500,300);
        uCrop.start(this);
    }
}
