/*
 * Displays the image bytes a viewer left in Constant.img and, when the share button is tapped,
 * offers those same bytes to another app. onCreate reads Constant.img once into a final local, so
 * the Glide load and the click handler always use the same array. A tap writes that array to a
 * cache file, turns the file into a content URI through FileProvider, and wraps an ACTION_SEND
 * intent in a chooser.
 */
package com.white.developer.idcardwallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the side a viewer put into Constant.img and shares it with another app.
 */
public class Shareactivity extends AppCompatActivity {

    ImageView imageView;
    Button btnshare;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareactivity);
        imageView = findViewById(R.id.imgshare);
        btnshare = findViewById(R.id.btnshare);

        final byte[] img = Constant.img;
        Glide.with(getApplicationContext()).load(img).into(imageView);

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored bytes are PNG (DbBitmapUtility); the file in the cache folder is
                // served by the app's FileProvider.
                File file = new File(getCacheDir(), "share.png");
                // Each tap overwrites the same share.png, so the cache only ever holds the most
                // recently shared side.
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(img);
                    out.close();
                } catch (IOException e) {
                    // Returning here means no intent is started with a file that may be
                    // incomplete.
                    Toast.makeText(Shareactivity.this, "Could not share the image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The authority string has to match a FileProvider declared by the app, and the
                // cache file has to sit under one of that provider's configured paths.
                Uri uri = FileProvider.getUriForFile(Shareactivity.this, "com.white.developer.idcardwallet", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // Without this grant the receiving app cannot open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share"));
            }
        });
    }
}
