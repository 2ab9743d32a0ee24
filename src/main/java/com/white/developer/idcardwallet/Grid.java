/*
 * Serves as a home screen of eight card-category tiles, each labelled with how many entries the
 * database holds for that category. onCreate wires the tiles and count labels, asks for storage
 * and then camera permission, opens the database under the app's files directory and builds an
 * eight-entry list. onResume rebuilds that list and refreshes the labels. The list order ties
 * everything together: index i matches database category i + 1, label txtnum(i + 1) and the i-th
 * tile case in onClick. A tile click loads a full-screen ad and opens either the category's viewer
 * or its entry form.
 */
package com.white.developer.idcardwallet;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as the click listener for all eight tiles, so onClick tells them apart only by view id.
 */
public class Grid extends AppCompatActivity implements View.OnClickListener {
    DatabaseHelper databaseHelper;
    /**
     * Rebuilt in onCreate and onResume; setext and onClick read it by fixed indexes 0 to 7, so it
     * must hold all eight categories in that order before either runs.
     */
    ArrayList<Demo> arrayList = new ArrayList<>();
    GridView gridView;
    Adaptor adaptor;
    ImageView imageView1, imageView2;
    private final static int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private final static int REQUEST_PERMISSION_SETTING = 101;
    private boolean sentToSettings = false;
    ImageView imgaadharcardmain, imgpancardmain, imgvotingcardmain, imgdrivingcardmain, imgpassportmain, imgbusinesscardmain, imgrcbookmain, imgothercardmain;
    TextView txtnum1, txtnum2, txtnum3, txtnum4, txtnum5, txtnum6, txtnum7, txtnum8;
    /**
     * Request codes compared in onRequestPermissionsResult; they only need to differ from each
     * other, since each request asks for one permission.
     */
    private int STORAGE_PERMISSION_CODE = 23;
    private int CAMERA_PERMISSION_CODE = 24;

    /*MAIN BANNER AD*/
    private void showbanner() {
        // Needs a RelativeLayout with id adViewContainer in activity_main; the banner placement id
        // comes from the fb_banner string resource.
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        // Each call builds a new 320x50 banner and adds it to the container, so calling this again
        // would add a second banner.
        AdView adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    /**
     * Holds the most recent interstitial; every showFullAd call replaces it, and the load listener
     * shows whatever this field holds.
     */
    private InterstitialAd interstitialAd;

    /*MAIN FULLSCREEN AD*/
    private void showFullAd() {
        // Built with the application context and the fb_full placement id; a fresh ad is requested
        // on every call, with nothing kept between tile clicks.
        interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fb_full));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load failures are only logged; the navigation in onClick neither waits for the
                // ad nor depends on it.
                Log.i("error", "msg-->" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Shows the ad as soon as loading finishes, so when it appears depends on how long
                // the load takes, not on the click that asked for it.
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Grid uses the same activity_main layout as MainActivity, so every id looked up here must
        // exist in that layout.
        setContentView(R.layout.activity_main);

        showbanner();

        // Each tile image gets this activity as its listener; onClick matches these same eight
        // ids.
        imgaadharcardmain = (ImageView) findViewById(R.id.imgaadharcardmain);
        imgaadharcardmain.setOnClickListener(this);
        imgpancardmain = (ImageView) findViewById(R.id.imgpancardmain);
        imgpancardmain.setOnClickListener(this);
        imgvotingcardmain = (ImageView) findViewById(R.id.imgvotingcardmain);
        imgvotingcardmain.setOnClickListener(this);
        imgdrivingcardmain = (ImageView) findViewById(R.id.imgdrivingcardmain);
        imgdrivingcardmain.setOnClickListener(this);
        imgpassportmain = (ImageView) findViewById(R.id.imgpassportmain);
        imgpassportmain.setOnClickListener(this);
        imgbusinesscardmain = (ImageView) findViewById(R.id.imgbusinesscardmain);
        imgbusinesscardmain.setOnClickListener(this);
        imgrcbookmain = (ImageView) findViewById(R.id.imgrcbookmain);
        imgrcbookmain.setOnClickListener(this);
        imgothercardmain = (ImageView) findViewById(R.id.imgothercardmain);
        imgothercardmain.setOnClickListener(this);

        // Labels txtnum1 to txtnum8 receive the counts of list indexes 0 to 7 in setext.
        txtnum1 = (TextView) findViewById(R.id.txtnum1);
        txtnum2 = (TextView) findViewById(R.id.txtnum2);
        txtnum3 = (TextView) findViewById(R.id.txtnum3);
        txtnum4 = (TextView) findViewById(R.id.txtnum4);
        txtnum5 = (TextView) findViewById(R.id.txtnum5);
        txtnum6 = (TextView) findViewById(R.id.txtnum6);
        txtnum7 = (TextView) findViewById(R.id.txtnum7);
        txtnum8 = (TextView) findViewById(R.id.txtnum8);

        // Only read-storage access is checked here; when it is already held, the toast appears on
        // every launch of this screen.
        if (isReadStorageAllowed()) {
            //If permission is already having then showing the toast
            Toast.makeText(this, "You already have the permission", Toast.LENGTH_LONG).show();
        } else
            requestStoragePermission();

        // requestPermissions returns at once, so the database is opened and counted before the
        // user answers any prompt.
        String path = getApplicationContext().getFilesDir().getAbsolutePath();
        databaseHelper = new DatabaseHelper(getApplicationContext(), path);

        // An IOException from prepareDatabase is only printed; the getdata calls below still run
        // on the helper whatever state it is left in.
        try {
            databaseHelper.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        arrayList.clear();
        arrayList = new ArrayList<>();
        // Each Demo takes a title, icon, colour and the count getdata returns for categories 1 to
        // 8; business card, RC book and other card reuse the pancard icon and color6.
        arrayList.add(new Demo("AADHAR CARD", R.drawable.aadharcard, R.color.color1, databaseHelper.getdata(1)));
        arrayList.add(new Demo("PAN CARD", R.drawable.pancard, R.color.color2, databaseHelper.getdata(2)));
        arrayList.add(new Demo("ELECTION CARD", R.drawable.electioncard, R.color.color3, databaseHelper.getdata(3)));
        arrayList.add(new Demo("DRIVING LICENSE", R.drawable.drivinglicense, R.color.color4, databaseHelper.getdata(4)));
        arrayList.add(new Demo("PASSPORT", R.drawable.idcard, R.color.color5, databaseHelper.getdata(5)));
        arrayList.add(new Demo("BUSINESS CARD", R.drawable.pancard, R.color.color6, databaseHelper.getdata(6)));
        arrayList.add(new Demo("RC BOOK", R.drawable.pancard, R.color.color6, databaseHelper.getdata(7)));
        arrayList.add(new Demo("OTHER CARD", R.drawable.pancard, R.color.color6, databaseHelper.getdata(8)));
        // Android runs onResume right after onCreate, so on first start the list is built and all
        // eight counts are queried twice.
        setext();
        // Without storage the camera prompt waits for the storage answer, which raises it.
        if (isReadStorageAllowed() && !iscamera()) {
            requestCameraPermission();
        }

        getApplicationContext().getSharedPreferences("mypref", MODE_PRIVATE).getInt("count", 0);

    }

    /*GRID NUMBER FILL*/
    public void setext() {
        // Concatenation turns each count into text, so the CharSequence overload of setText is
        // used rather than one taking a resource id; fewer than eight list entries would throw
        // here.
        txtnum1.setText(arrayList.get(0).getCount() + "");
        txtnum2.setText(arrayList.get(1).getCount() + "");
        txtnum3.setText(arrayList.get(2).getCount() + "");
        txtnum4.setText(arrayList.get(3).getCount() + "");
        txtnum5.setText(arrayList.get(4).getCount() + "");
        txtnum6.setText(arrayList.get(5).getCount() + "");
        txtnum7.setText(arrayList.get(6).getCount() + "");
        txtnum8.setText(arrayList.get(7).getCount() + "");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-queried on every resume so counts changed in the viewer or form screens show on
        // return, and onClick routes by these fresh counts. Example: saving a first Aadhaar entry
        // raises count 0 to 1, so the next tap opens Aadharcard_view instead of Getaadharcard.
        arrayList.clear();
        arrayList = new ArrayList<>();
        arrayList.add(new Demo("AADHAR CARD", R.drawable.aadharcard, R.color.color1, databaseHelper.getdata(1)));
        arrayList.add(new Demo("PAN CARD", R.drawable.pancard, R.color.color2, databaseHelper.getdata(2)));
        arrayList.add(new Demo("ELECTION CARD", R.drawable.electioncard, R.color.color3, databaseHelper.getdata(3)));
        arrayList.add(new Demo("DRIVING LICENSE", R.drawable.drivinglicense, R.color.color4, databaseHelper.getdata(4)));
        arrayList.add(new Demo("PASSPORT", R.drawable.idcard, R.color.color5, databaseHelper.getdata(5)));
        arrayList.add(new Demo("BUSINESS CARD", R.drawable.pancard, R.color.color6, databaseHelper.getdata(6)));
        arrayList.add(new Demo("RC BOOK", R.drawable.pancard, R.color.color6, databaseHelper.getdata(7)));
        arrayList.add(new Demo("OTHER CARD", R.drawable.pancard, R.color.color6, databaseHelper.getdata(8)));
        setext();


    }

    //We are calling this method to check the permission status
    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    private boolean iscamera() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
    }

    private void requestStoragePermission() {

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The two request codes are tested in sequence rather than with else-if; each request
        // carries one permission, so only grantResults[0] is read.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            // An empty result array, which Android returns when the request is interrupted, falls
            // into the denial branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Camera access is asked for after the storage answer whether it was granted or
                // denied, and only if camera is not already held.
                if (!iscamera()) {
                    requestCameraPermission();
                }

                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();

                if (!iscamera()) {
                    requestCameraPermission();
                }

            }
        }
        if (requestCode == CAMERA_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can read the storage", Toast.LENGTH_LONG).show();
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();

            }
        }
    }

    @Override
    public void onClick(View view) {

        // The view id decides the destination; ids without a case below open nothing.
        int i = view.getId();

        // The ad is requested before routing, so every tile tap starts a new ad load, including
        // taps that open nothing.
        showFullAd();

        switch (i) {
            case R.id.imgaadharcardmain:
                // A count of at least one opens the category's viewer; otherwise its entry form
                // opens with extra new set to "new", the same extra Othercard_view sends when
                // adding. Example: index 0 with count 0 opens Getaadharcard.
                if (arrayList.get(0).getCount() >= 1) {
                    Intent intent = new Intent(Grid.this, Aadharcard_view.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Grid.this, Getaadharcard.class);
                    intent.putExtra("new", "new");
                    startActivity(intent);
                }
                break;

            case R.id.imgpancardmain:
                // Same rule for index 1, the PAN card category, and likewise for each case below
                // with its own index.
                if (arrayList.get(1).getCount() >= 1) {
                    Intent intent = new Intent(Grid.this, Pancard_view.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Grid.this, Getpancard.class);
                    intent.putExtra("new", "new");
                    startActivity(intent);
                }
                break;

            case R.id.imgvotingcardmain:
                if (arrayList.get(2).getCount() >= 1) {
                    Intent intent = new Intent(Grid.this, Electioncard_view.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Grid.this, GetElectioncard.class);
                    intent.putExtra("new", "new");
                    startActivity(intent);
                }
                break;

            case R.id.imgdrivingcardmain:
                if (arrayList.get(3).getCount() >= 1) {
                    Intent intent = new Intent(Grid.this, Drivinglicense_view.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Grid.this, GetDrivinglicense.class);
                    intent.putExtra("new", "new");
                    startActivity(intent);
                }
                break;

            case R.id.imgpassportmain:
                if (arrayList.get(4).getCount() >= 1) {
                    Intent intent = new Intent(Grid.this, Passport_view.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Grid.this, GetPassport.class);
                    intent.putExtra("new", "new");
                    startActivity(intent);
                }
                break;

            case R.id.imgbusinesscardmain:
                if (arrayList.get(5).getCount() >= 1) {
                    Intent intent = new Intent(Grid.this, Businesscard_view.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Grid.this, Getbusinesscard.class);
                    intent.putExtra("new", "new");
                    startActivity(intent);
                }
                break;

            case R.id.imgrcbookmain:
                if (arrayList.get(6).getCount() >= 1) {
                    Intent intent = new Intent(Grid.this, RcBook_view.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Grid.this, GetRcbook.class);
                    intent.putExtra("new", "new");
                    startActivity(intent);
                }
                break;

            // Index 7 is database category 8, the same id Othercard_view loads with
            // getdatabyid(8).
            case R.id.imgothercardmain:
                if (arrayList.get(7).getCount() >= 1) {
                    Intent intent = new Intent(Grid.this, Othercard_view.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Grid.this, Getothercard.class);
                    intent.putExtra("new", "new");
                    startActivity(intent);
                }
                break;
        }
    }
}
