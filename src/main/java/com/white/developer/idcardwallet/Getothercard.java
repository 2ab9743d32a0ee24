/*
 * Lets the user add a new card or edit a stored one by giving it a name plus a front and back
 * picture, then writes the name and both images as bytes through DatabaseHelper. Each side's plus
 * icon opens a dialog that starts either the camera, writing into a FileProvider file in the
 * cache, or the gallery, and either result is passed to uCrop. When the crop returns, pendingPick
 * routes it to the front or back preview and the plus icon is hidden, and the save button reads
 * that visibility to know both sides were picked. In edit mode the card with the passed id fills
 * the form first, and any side not picked again is re-saved from its stored bytes.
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
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class Getothercard extends AppCompatActivity {

    EditText editText;
    byte[] front;
    byte[] back;
    Button btnsave;
    DatabaseHelper databaseHelper;
    ImageView imageViewfront,imageViewback;
    private String dir;
    public static int  count=0;
    ImageView imgfront, imgback;
    ArrayList<Models> arrayList;
    /**
     * Absolute path of the latest camera target file; set when Take Photo is chosen for either
     * side, then loaded into the preview or deleted in onActivityResult.
     */
    String file;
    /**
     * Camera request codes, 0 for the front and 1 for the back; the gallery uses the literals 2
     * and 3 and the crop uses UCrop.REQUEST_CROP, which is how onActivityResult tells the five
     * results apart.
     */
    int TAKE_PHOTO_CODE = 0;
    int TAKE_PHOTO_CODE1 = 1;
    /**
     * outputFileUri is the content URI the camera writes into; urifront and uriback stay null
     * until a crop for that side succeeds, which the edit save uses to tell a new pick from a
     * stored image; cropuri is where the latest crop writes.
     */
    Uri outputFileUri,urifront,uriback,cropuri;
    final int PIC_CROP = 3;
    ImageView imageView;
    /**
     * Read from the "new" extra: the literal "new" means a card is being added, any other value
     * means the card named by the "id" extra is edited.
     */
    String add;
    // source of the pending crop: 1/2 front camera/gallery, 3/4 back camera/gallery
    int pendingPick = 0;
    TextView txtnum;
    String name;
    int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A pick that is under way when this screen is recreated goes on where it was.
        if (savedInstanceState != null) {
            pendingPick = savedInstanceState.getInt("pickSource");
            file = savedInstanceState.getString("file");
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
            cropuri = savedInstanceState.getParcelable("cropuri");
        }

        setContentView(R.layout.getothercard);


        btnsave=(Button)findViewById(R.id.btnsaveothercard);

        editText=(EditText)findViewById(R.id.edtname);

         // Cache folder for camera photos; it has to exist before createNewFile can place a file
         // in it, and mkdirs does nothing harmful when it already exists.
         dir = getCacheDir() + "/picFolder/";
        File newdir = new File(dir);
        newdir.mkdirs();

        String destPath = getApplicationContext().getFilesDir().getAbsolutePath();
        databaseHelper=new DatabaseHelper(getApplicationContext(),destPath);
        // prepareDatabase runs before any query or write below; an IOException is only printed, so
        // the screen still opens.
        try {
            databaseHelper.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent i=getIntent();
        add=i.getStringExtra("new");

        imageViewfront=(ImageView)findViewById(R.id.othercardimgplus);
        imageViewback=(ImageView)findViewById(R.id.othercardimgplus2);


        imgback=(ImageView)findViewById(R.id.imgback);
        imgfront=(ImageView)findViewById(R.id.imgfront);
        txtnum=(TextView)findViewById(R.id.txtnum8);

        arrayList=new ArrayList<>();
        // Edit mode: only the first record returned for the id is used, filling the name and both
        // previews from its byte arrays; arrayList keeps it so a side left unchanged can be saved
        // again. The id falls back to 1 when no "id" extra is sent.
        if(!add.equals("new"))
        {

            id=i.getIntExtra("id",1);
            arrayList=databaseHelper.getdataoneid(id);

            Glide.with(getApplicationContext()).load(arrayList.get(0).getFront()).into(imgfront);
            Glide.with(getApplicationContext()).load(arrayList.get(0).getBack()).into(imgback);
            editText.setText(arrayList.get(0).getName());
        }

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure: empty name, then front, then
                // back. A visible plus icon means that side has no crop yet, because
                // onActivityResult hides it only after a successful crop for that side.
                if(add.equals("new"))
                {
                    if(editText.getText().toString().equals(""))
                    {
                        Toast.makeText(Getothercard.this, "Please Enter Name..!!", Toast.LENGTH_SHORT).show();
                    }
                    else  if(imageViewfront.getVisibility()==View.VISIBLE)
                    {
                        Toast.makeText(Getothercard.this, "Please Select Front Image..!!", Toast.LENGTH_SHORT).show();
                    }
                    else if(imageViewback.getVisibility()==View.VISIBLE)
                    {
                        Toast.makeText(Getothercard.this, "Please Select Back Image..!!", Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // Both plus icons are hidden here, so both cropped URIs have been set. The
                        // view screen is started before the images are decoded and the row
                        // inserted, and finish then closes this form.
                        Intent intent=new Intent(Getothercard.this,Othercard_view.class);
                        intent.putExtra("name",editText.getText().toString());
                        intent.putExtra("img1",uriback.toString());
                        intent.putExtra("img2",urifront.toString());
                        startActivity(intent);
                    // Reads each cropped file back as a full bitmap so DbBitmapUtility.getBytes
                    // can turn it into the bytes stored in the new row.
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

                        databaseHelper.insertdata(editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront),DbBitmapUtility.getBytes(bitmapback),8);
                        finish();
                    }
                }
                else
                {

                    // Edit save: each side uses the crop made on this screen if there is one,
                    // otherwise decodes the bytes loaded in onCreate, so the update always carries
                    // both images for the row with this id.
                    Bitmap bitmapfront = null;
                    if(urifront!=null)
                    {
                        try {
                            bitmapfront = MediaStore.Images.Media.getBitmap(getContentResolver(), urifront);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        bitmapfront = BitmapFactory.decodeByteArray(arrayList.get(0).getFront(), 0, arrayList.get(0).getFront().length);
                    }

                    Bitmap bitmapback = null;

                    if(uriback!=null)
                    {
                        try {
                            bitmapback = MediaStore.Images.Media.getBitmap(getContentResolver(), uriback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        bitmapback = BitmapFactory.decodeByteArray(arrayList.get(0).getBack(), 0, arrayList.get(0).getBack().length);
                    }

                    databaseHelper.UpdateData( editText.getText().toString(), DbBitmapUtility.getBytes(bitmapfront),DbBitmapUtility.getBytes(bitmapback),id);

                    Intent intent=new Intent(Getothercard.this,Othercard_view.class);
                    startActivity(intent);
                    finish();
                }
            }
        });


            // The plus icons are the only click targets that start a pick; once a crop hides one,
            // that side cannot be picked again from this screen.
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
     * Front-side dialog. pendingPick is set to 1 or 2 just after the activity is started; the
     * result arrives only after this callback returns, so onActivityResult sees the new value.
     */
    private void selectImagefront() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery","Cancel"};

        String dir = getCacheDir() + "/picFolder/";
        File newdir = new File(dir);
        newdir.mkdirs();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int option) {
                if (options[option].equals("Take Photo")) {


                    // The camera target is named by the current time in milliseconds plus .jpg
                    // inside the cache folder; createNewFile makes an empty file for the
                    // FileProvider URI, and a failure there is ignored.
                    String s = ""+Calendar.getInstance().getTimeInMillis();
                    file = dir+s+".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    }
                    catch (IOException e)
                    {}

                    // FileProvider turns the private cache file into a content URI the camera app
                    // can write to; the authority string must match a provider declared for this
                    // app, or getUriForFile throws.
                    outputFileUri = FileProvider.getUriForFile(
                            Getothercard.this,
                            "com.white.developer.idcardwallet",
                            newfile);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);

                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE);
                    pendingPick=1;
                } else if (options[option].equals("Choose from Gallery")) {
                    // Gallery pick for the front, answered with request code 2; the chosen image's
                    // URI comes back in the result data.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                    pendingPick=2;
                } else if (options[option].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }
    /**
     * Same dialog for the back side, using camera code 1 and gallery code 3 and marking
     * pendingPick 3 or 4. It builds the camera file path from the field dir set in onCreate.
     */
    private void selectImageback() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery","Cancel"};


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int option) {
                if (options[option].equals("Take Photo")) {


                    String s = ""+Calendar.getInstance().getTimeInMillis();
                    file = dir+s+".jpg";
                    File newfile = new File(file);
                    try {
                        newfile.createNewFile();
                    }
                    catch (IOException e)
                    {}

                    outputFileUri = FileProvider.getUriForFile(
                            Getothercard.this,
                            "com.white.developer.idcardwallet",
                            newfile);

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,outputFileUri);

                    startActivityForResult(cameraIntent, TAKE_PHOTO_CODE1);
                    pendingPick=3;

                } else if (options[option].equals("Choose from Gallery")) {

                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 3);
                    pendingPick=4;
                } else if (options[option].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pickSource", pendingPick);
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

        // Any non-OK result, such as a cancelled camera, gallery or crop, changes nothing else, so
        // earlier previews and URIs stay as they were.
        if (resultCode == RESULT_OK) {
            // Front camera photo: shown at once from the file path, then cropped from the content
            // URI the camera wrote to.
            if (requestCode == TAKE_PHOTO_CODE) {
                Log.d("CameraDemo", "Pic saved");
                Glide.with(getApplicationContext()).load(file).into(imgfront);

                startcrop(outputFileUri);
            }

            if (requestCode == 2 && resultCode == RESULT_OK) {
                Log.d("gallery", "Pic saved");


                // The picked image's URI becomes the crop source for the front.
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
            // Crop finished: pendingPick says which side it belongs to. Values 1 and 2 set
            // urifront and the front preview, 3 and 4 set uriback and the back preview, and with 0
            // the crop is ignored. Hiding the plus icon marks the side as picked for the save
            // checks.
            if(requestCode==UCrop.REQUEST_CROP) {


                if(pendingPick==1)
                {
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);
                    urifront=cropuri;
                    imageViewfront.setVisibility(View.GONE);
                }
                else if(pendingPick==2)
                {

                    urifront=cropuri;
                    imageViewfront.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgfront);



                }
                else if(pendingPick==3)
                {
                    uriback=cropuri;
                    imageViewback.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);

                }
                else if(pendingPick==4)
                {
                    uriback=cropuri;
                    imageViewback.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(cropuri).into(imgback);

                }


            }
        }
    }
    /**
     * Sends contentUri to uCrop with a fixed 3:2 frame, writing to a new cache file named by the
     * current time. Output is kept within 500 wide and 300 high, so a 3000 by 2000 crop comes out
     * no larger than 450 by 300. cropuri is replaced on each call, so only the latest crop's
     * output is tracked.
     */
    private void startcrop(Uri contentUri)
    {
        String s = ""+Calendar.getInstance().getTimeInMillis();
        cropuri = Uri.fromFile(new File(getCacheDir(), s));
        UCrop ucrop=UCrop.of(contentUri,cropuri);
        ucrop.withAspectRatio(3,2);
        ucrop.withMaxResultSize(500, 300);
        ucrop.start(this);
    }
}
