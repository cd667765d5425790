/*
 * onCreate wires frame1 to drawable f1 and frame2 to f2 through offerFrame, whose click listener
 * captures the drawable id for the intent it builds.
 */
package com.dorvelin.wildlife.animal.photo.frames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the frames; a tap opens the editor with that frame's drawable id as "img_id".
 */
public class FramesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frames);
        offerFrame(R.id.frame1, R.drawable.f1);
        offerFrame(R.id.frame2, R.drawable.f2);
    }

    /**
     * frameId is final because the anonymous listener captures it.
     */
    private void offerFrame(int viewId, final int frameId) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent editor = new Intent(FramesActivity.this, WildlifeAnimal_Activity.class);
                editor.putExtra("img_id", frameId);
                startActivity(editor);
                // Finishing the chooser takes it off the back stack, so Back from the editor does
                // not return to it.
                finish();
            }
        });
    }
}
