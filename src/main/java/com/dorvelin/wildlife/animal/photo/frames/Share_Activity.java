/*
 * On creation, the file named by the "image_path" extra is decoded into the image view. The share
 * button turns that same path into a content URI from the FileProvider whose authority is the
 * package name plus ".fileprovider". The send intent grants read permission on that URI and goes
 * through the system chooser, so the receiving app needs no direct file access.
 */
package com.dorvelin.wildlife.animal.photo.frames;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shows the saved picture from "image_path" and shares it through the FileProvider.
 */
public class Share_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        final String path = getIntent().getStringExtra("image_path");
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths the provider is configured to share.
                Uri uri = FileProvider.getUriForFile(Share_Activity.this, getPackageName() + ".fileprovider", new File(path));
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                send.putExtra(Intent.EXTRA_STREAM, uri);
                send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
    }
}
