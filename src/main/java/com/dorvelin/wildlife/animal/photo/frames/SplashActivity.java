/*
 * Launcher screen whose button opens the system picker for any image. When a pick returns, the
 * picked content is streamed into photo.jpg in the app's private files directory. Its path is then
 * stored in the static img_path and passed to the editor as the "za" extra. A failed copy, like a
 * cancelled pick, leaves the splash showing and starts nothing.
 */
package com.dorvelin.wildlife.animal.photo.frames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Launcher screen: the user picks a photo, which is copied into the app's own storage and opened in
 * the editor as the "za" file path.
 */
public class SplashActivity extends AppCompatActivity {
    private static final int REQUEST_PICK_PHOTO = 1;
    public static String img_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        findViewById(R.id.choose_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_PHOTO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the splash as it is.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A fixed name means each pick overwrites the previous copy.
        File photo = new File(getFilesDir(), "photo.jpg");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass writes only the n
            // bytes just read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure img_path keeps any earlier value and no editor is started.
            return;
        }
        img_path = photo.getAbsolutePath();
        Intent editor = new Intent(this, WildlifeAnimal_Activity.class);
        editor.putExtra("za", img_path);
        startActivity(editor);
    }
}
