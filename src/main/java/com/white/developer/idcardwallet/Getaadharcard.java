/*
 * Collects a name plus a front and a back card image, either for a new record or to edit the
 * stored record whose id arrives in the intent, and saves them as bytes through DatabaseHelper.
 * Tapping a placeholder opens a camera/gallery dialog; its result goes to onActivityResult, which
 * sends every picked image through startcrop. When the crop returns, pickSource decides whether
 * cropuri becomes urifront or uriback. The fields file, outputFileUri, cropuri and pickSource
 * carry a pick across these steps and are saved so a recreated activity can finish it. The save
 * button then inserts or updates the row and opens Aadharcard_view.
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

public class Getaadharcard extends AppCompatActivity {

    /**
     * imageViewfront and imageViewback are the "plus" placeholders; the save check reads their
     * visibility to know whether a side has been picked yet.
     */
    ImageView imageView,imageViewfront,imgfront,imageViewback,imgback;
    String name;
    EditText editText;
    Button btnsave;
    /**
     * Request codes for the front and back camera captures; gallery picks use 2 and 3 directly.
     */
    int TAKE_PHOTO_CODE = 0;
    int TAKE_PHOTO_CODE1 = 1;
    /**
     * Path of the current camera file; it is deleted once the crop result comes back.
     */
    String file;
    Uri outputFileUri;
    private String dir;

    TextView txtnum;

    /**
     * Cropped images for each side; they stay null until that side's crop succeeds.
     */
    Uri urifront,uriback;
    /**
     * Destination of the crop that is in progress, set by startcrop and read when the crop result
     * arrives.
     */
    Uri cropuri;
    final int PIC_CROP =3;
    byte[] front,back;

    DatabaseHelper databaseHelper;

    ArrayList<Models> arrayList;

    /**
     * Holds the "new" intent extra; any other value means edit mode for row id.
     */
    String add;
    int id;

    public static int count=0;

    // 1/2: front image from camera/gallery, 3/4: back image from camera/gallery
    int pickSource=0;


    private void showbanner() {
        // Instantiate an AdView view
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

        btnsave=findViewById(R.id.btnsaveaadharcard);
        editText=findViewById(R.id.edtname);

        // The folder is created up front so that the camera file can be created inside it.
        dir= getCacheDir()+"/picFolder/";
        File newdir=new File(dir);
        newdir.mkdirs();

        String directory=getApplicationContext().getFilesDir().getAbsolutePath();
        databaseHelper=new DatabaseHelper(getApplicationContext(),directory);
        // A failure here is only printed, so the screen still opens.
        try {
            databaseHelper.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent=getIntent();
        // Callers must supply this extra, since equals is called on it below.
        add=intent.getStringExtra("new");

        imageViewfront=findViewById(R.id.aadharcardimgplus);
        imageViewback=findViewById(R.id.aadharcardimgplus2);
        imgback=findViewById(R.id.imgback);
        imgfront=findViewById(R.id.imgfront);
        txtnum=findViewById(R.id.txtnum1);


        arrayList=new ArrayList<>();


        // Edit mode loads the row (id defaults to 1), then shows the stored front and back bytes
        // through Glide and fills in the name.
        if (!add.equals("new")){
            id=intent.getIntExtra("id",1);
            arrayList=databaseHelper.getdataoneid(id);

            Glide.with(getApplicationContext()).load(arrayList.get(0).getFront()).into(imgfront);
            Glide.with(getApplicationContext()).load(arrayList.get(0).getBack()).into(imgback);
            editText.setText(arrayList.get(0).getName());
        }

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New mode checks the name first, then the front, then the back; a placeholder is
                // hidden only after its side's crop succeeds.
                if (add.equals("new")){

                    if (editText.getText().toString().equals("")){
                        Toast.makeText(Getaadharcard.this, "Please Enter Name..!!", Toast.LENGTH_SHORT).show();
                    }else if (imageViewfront.getVisibility()==View.VISIBLE){
                        Toast.makeText(Getaadharcard.this, "Please Select Front Image..!!", Toast.LENGTH_SHORT).show();
                    }else if (imageViewback.getVisibility()==View.VISIBLE) {
                        Toast.makeText(Getaadharcard.this, "Please Select Back Image..!!", Toast.LENGTH_SHORT).show();
                    }else {

                        // The view is started before the insert runs, and this screen finishes
                        // after it.
                        Intent intent1=new Intent(Getaadharcard.this,Aadharcard_view.class);
                        intent1.putExtra("name",editText.getText().toString());
                        intent1.putExtra("img1",uriback.toString());
                        intent1.putExtra("img2",urifront.toString());

                        startActivity(intent1);

                        // If getBitmap throws, the bitmap stays null and is still passed to
                        // getBytes.
                        Bitmap bitmapfront = null;
                        try {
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

                        databaseHelper.insertdata(editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront), DbBitmapUtility.getBytes(bitmapback),1);

                        Getaadharcard.this.finish();

                    }

                }else {
                    // For each side, a newly cropped image wins; otherwise the stored bytes are
                    // decoded and written back. For example, if only the back was re-picked,
                    // urifront is null, so the front comes from arrayList.get(0).getFront() and
                    // the back comes from the cropped file.
                    Bitmap bitmapfront = null;
                    Bitmap bitmapback = null;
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

                    databaseHelper.UpdateData(editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront), DbBitmapUtility.getBytes(bitmapback), id);

                    // In edit mode the view opens without extras.
                    Intent intent1=new Intent(Getaadharcard.this,Aadharcard_view.class);
                    startActivity(intent1);
                    Getaadharcard.this.finish();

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
     * Take Photo creates an empty timestamped jpg and lets the camera write into it through a
     * FileProvider uri, with request 0 and pickSource 1. Gallery uses request 2 and pickSource 2.
     */
    private void selectImagefront() {

        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        // This local dir has the same path as the field and creates the folder again before any
        // capture.
        final String dir= getCacheDir()+"/picFolder/";
        File newdir=new File(dir);
        newdir.mkdirs();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // The capture is named by the current time in milliseconds, so each one gets a
                    // new file.
                    Long tsLong = Calendar.getInstance().getTimeInMillis();
                    String ts = tsLong.toString();
                    file = dir + ts + ".jpg";
                    File newfile = new File(file);
                    try {
                        // A failed create is ignored; the uri is built either way.
                        newfile.createNewFile();
                    } catch (IOException e) {
                    }

                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    outputFileUri=FileProvider.getUriForFile(Getaadharcard.this,"com.white.developer.idcardwallet",newfile);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                    // pickSource is recorded now and read only when the crop result returns, after
                    // the camera and crop screens finish.
                    pickSource = 1;
                }
                else if (options[item].equals("Choose from Gallery")) {

                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickPhoto , 2);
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
     * Same as the front dialog, but it reuses the field dir without recreating the folder. It uses
     * request 1 and pickSource 3 for the camera, and request 3 with pickSource 4 for the gallery.
     */
    private void selectImageback() {

        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Long tsLong = Calendar.getInstance().getTimeInMillis();
                    String ts = tsLong.toString();
                    file = dir + ts + ".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    } catch (IOException e) {
                    }

                    outputFileUri=FileProvider.getUriForFile(Getaadharcard.this,"com.white.developer.idcardwallet",newfile);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE1);

                    pickSource = 3;

                }
                else if (options[item].equals("Choose from Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 3 and pickSource 4 differ; routing after the crop uses
                    // pickSource only.
                    startActivityForResult(pickPhoto , 3);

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
        // These four values are restored at the top of onCreate, so a result that arrives after
        // recreation still finds its file, uris and side.
        super.onSaveInstanceState(outState);
        outState.putInt("pickSource", pickSource);
        outState.putString("file", file);
        outState.putParcelable("outputFileUri", outputFileUri);
        outState.putParcelable("cropuri", cropuri);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // The camera's photo was only the crop's source.
        if (requestCode == UCrop.REQUEST_CROP && file != null) {
            new File(file).delete();
        }
        // The file deletion above runs even for a cancelled crop. Everything below runs only on
        // RESULT_OK, so a cancelled pick or crop leaves the earlier image and placeholder
        // unchanged.
        if(resultCode == RESULT_OK){
            if(requestCode == TAKE_PHOTO_CODE){

                Log.d("CameraDemo", "Pic saved");

                // Only the front camera path previews the raw photo before cropping; the cropped
                // image replaces it later.
                Glide.with(getApplicationContext()).load(file).into(imgfront);

                // The camera file is only the crop's input.
                startcrop(outputFileUri);

            }

            if (requestCode == 2 && resultCode == RESULT_OK) {
                Log.d("gallery", "Pic saved");

                // A gallery pick returns a content uri in the intent data, which is cropped
                // directly.
                startcrop(imageReturnedIntent.getData());
            }
            if(requestCode == TAKE_PHOTO_CODE1){
                if (resultCode == RESULT_OK) {
                    Log.d("CameraDemo", "Pic saved");

                    startcrop(outputFileUri);


                }
            }

            if (requestCode == 3 && resultCode == RESULT_OK) {
                Log.d("gallery", "Pic saved");

                startcrop(imageReturnedIntent.getData());
            }

            // Crop results go by pickSource: 1 or 2 set the front, and 3 or 4 set the back. Hiding
            // the placeholder lets the save check pass.
            if (requestCode== UCrop.REQUEST_CROP){
                if (pickSource==1){
                    urifront=cropuri;
                    imageViewfront.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);
                }else if (pickSource==2){
                    urifront=cropuri;
                    imageViewfront.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);
                }else if (pickSource==3){
                    uriback=cropuri;
                    imageViewback.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);
                }else if (pickSource==4){
                    uriback=cropuri;
                    imageViewback.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);
                }

            }
        }
    }

    /**
     * Each crop writes to a new cache file named by the current time in milliseconds, with no
     * extension. The ratio is fixed at 3:2 and bounded by 500 wide and 300 high, so the largest
     * result that fits both is 450 by 300.
     */
    private void startcrop(Uri source) {
        Long tsLong = Calendar.getInstance().getTimeInMillis();
        String ts = tsLong.toString();
        Uri destination=Uri.fromFile(new File(getCacheDir(),ts));
        UCrop uCrop=UCrop.of(source, destination);
        uCrop.withAspectRatio(3,2);
        uCrop.withMaxResultSize(500,300);
        uCrop.start(Getaadharcard.this);
        // cropuri is set after start returns, but it is only read when the crop result arrives.
        cropuri=destination;
    }

}
