/*
 * Lets the user place a photo inside a frame, add movable styled text over it, and save the result
 * as a JPEG before moving on to a sharing screen. onCreate chooses the frame from the img_id
 * extra, caches the incoming photo as Base64 in the default preferences, loads it back into the
 * photo view, and wires the frame, text and save buttons. The text button opens a menu dialog
 * whose buttons open separate dialogs for text, typeface, size and color, and each of these writes
 * straight to the overlay TextView. Saving sets saveRequested and, on Android M and later, goes
 * through the storage permission check before saveBitmap captures pictureLayout to a file. An
 * interstitial ad may be shown before leaving for FramesActivity or Share_Activity, and in that
 * case the ad's close listener opens the next screen.
 */
package com.dorvelin.wildlife.animal.photo.frames;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.collageview.zoomlib.MultiTouchListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.ValueBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Implements ColorPicker.OnColorChangedListener so that the picker in showColorDialog reports to
 * this activity; the callback is empty, so moving the picker does not change the text while it
 * moves.
 */
public class WildlifeAnimal_Activity extends AppCompatActivity implements ColorPicker.OnColorChangedListener {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored.
     */
    public static final int REQUEST_PERMISSON_WRITE_STORAGE = 5;
    ImageView btnfrm,text_btn,main_img;
    ValueBar valueBar;
    ProgressDialog prg;
    RelativeLayout pictureLayout;
    AdRequest adRequest;
    TextView mytext_here;
    /**
     * Set to true only by the save button, before the permission check, so that a later grant
     * result leads to saveBitmap.
     */
    Boolean saveRequested;
    private ImageView photoView;
    String photoPath;
    /**
     * Holds the most recently saved file; the ad close listener in saveBitmap reads this field
     * when it fires, so it uses whatever file is stored at that moment.
     */
    File file;
    ImageView save;
    ColorPicker colorPicker;
    /**
     * Drawable resource id of the chosen frame; it stays 0 when the starting Intent carries no
     * img_id extra.
     */
    int imgid=0;
    /**
     * Last seek bar progress from the size dialog, kept across dialogs; it starts at 0, so
     * pressing OK without ever moving the bar applies 0 + 15 = 15.
     */
    int prog;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedinstance)
    {
        super.onCreate(savedinstance);
        setContentView(R.layout.vertical);

        // The interstitial is created and starts loading right away, so it may be ready by the
        // time the frame or save button is pressed; until a button replaces this listener, closing
        // the ad only starts the next load.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.popup));
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                // Load the next interstitial.
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();
        adRequest = new AdRequest.Builder()
                .build();

        text_btn=(ImageView)findViewById(R.id.text_btn);
        // Optional bitmap passed directly in the starting Intent; it is null when the caller sent
        // none.
        Bitmap bmp = getIntent().getParcelableExtra("BitmapImage");
        mytext_here = (TextView) findViewById(R.id.textonphoto);
        mytext_here.setOnTouchListener(new MultiTouchListener());
        main_img=(ImageView)findViewById(R.id.main_img);

        imgid = getIntent().getIntExtra("img_id", 0);
        // An img_id of 0 means no frame was passed, so the default frame f1 is used. The "za" path
        // is read only in this case, so photoPath stays null whenever a frame id is given.
        if (imgid==0){
            main_img.setBackgroundResource(R.drawable.f1);
            photoPath = getIntent().getStringExtra("za");
        }else {
            main_img.setBackgroundResource(imgid);
        }

        photoView= (ImageView) findViewById(R.id.iv_1);
        // img_path is a static field on SplashActivity that other screens share; Glide loads it
        // into the photo view only when it is set.
        if (SplashActivity.img_path !=null)
        Glide.with(getApplicationContext()).load(SplashActivity.img_path).into(photoView);
        // Uses the same touch handler type as the overlay text, but each view gets its own
        // instance, so their gesture state is kept apart.
        photoView.setOnTouchListener(new MultiTouchListener());

        // The chosen photo is cached as Base64 JPEG in the default preferences
        if (bmp != null) {
            // Quality 100 keeps the JPEG as close to the bitmap as the format allows; the bytes
            // are Base64-encoded because they are stored as a string preference.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            String s = Base64.encodeToString(b, Base64.DEFAULT);
            SharedPreferences imageCache = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor cacheEditor = imageCache.edit();
            cacheEditor.putString("image_data", s);
            // commit writes synchronously, so the read-back below sees the new value.
            cacheEditor.commit();
        }

        // Runs after the bitmap branch, so when both inputs are present the file at photoPath
        // overwrites the cached bitmap under the same key.
        if(photoPath!=null &&!photoPath.isEmpty()){
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();
            String s = Base64.encodeToString(b, Base64.DEFAULT);
            SharedPreferences imageCache = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor cacheEditor = imageCache.edit();
            cacheEditor.putString("image_data", s);
            cacheEditor.commit();
        }

        // Reads back whatever image_data holds, including a value stored by an earlier launch, so
        // the photo view shows the last cached photo even when this launch passed none; an empty
        // string means nothing has been cached.
        SharedPreferences imageCache = PreferenceManager.getDefaultSharedPreferences(this);
        String cacheValue = imageCache.getString("image_data", "");
        if (!cacheValue.equalsIgnoreCase("")) {
            byte[] b = Base64.decode(cacheValue, Base64.DEFAULT);
            Bitmap bmp1 = BitmapFactory.decodeByteArray(b, 0, b.length);
            photoView.setImageBitmap(bmp1);
        }

        // pictureLayout is the container that saveBitmap captures, so only what is drawn inside it
        // ends up in the saved image.
        pictureLayout = (RelativeLayout) findViewById(R.id.ll2);

        btnfrm = (ImageView) findViewById(R.id.btnfrm);
        save = (ImageView) findViewById(R.id.iv_btn_save);
        btnfrm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // If an ad is ready it is shown and navigation waits for it to close; otherwise
                // FramesActivity opens and this activity finishes at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();

                } else {
                    Intent inte = new Intent(WildlifeAnimal_Activity.this, FramesActivity.class);
                    startActivity(inte);
                    finish();

                }
                // Replaces the listener set in onCreate, and any listener saveBitmap set, so
                // whichever button was pressed last decides where a later ad close leads.
                mInterstitialAd .setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();

                        Intent inte = new Intent(WildlifeAnimal_Activity.this, FramesActivity.class);
                        startActivity(inte);
                        finish();
                    }
                });
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                saveRequested = true;
                // Storage permission is requested at runtime only from Android M (API 23); on
                // older versions the save writes immediately.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkStoragePermission();

                } else {
                    saveBitmap();

                }

            }
        });


        text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Menu dialog that stays open while its buttons open the editing dialogs over it;
                // only Done closes it, because touches outside are ignored.
                final Dialog dialog = new Dialog(WildlifeAnimal_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.text_dialog);
                dialog.setCanceledOnTouchOutside(false);
                ImageView btn_addtext = (ImageView) dialog.findViewById(R.id.btn_addtext);
                ImageView style = (ImageView) dialog.findViewById(R.id.style);
                ImageView size = (ImageView) dialog.findViewById(R.id.size);
                ImageView color = (ImageView) dialog.findViewById(R.id.color);
                ImageView btn_done = (ImageView) dialog.findViewById(R.id.btn_done);
                btn_addtext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showAddTextDialog();
                    }
                });
                style.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showFontStyleDialog();
                    }
                });

                btn_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                size.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showFontSizeDialog();
                    }
                });

                color.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showColorDialog();
                    }
                });


                dialog.show();


            }
        });

    }

    private void checkStoragePermission() {
        // If the permission is missing, the save waits for onRequestPermissionsResult; otherwise
        // it runs now, provided a save was requested.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSON_WRITE_STORAGE);
        } else {
            if (saveRequested) {
                saveBitmap();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        switch (requestCode) {
            case REQUEST_PERMISSON_WRITE_STORAGE:
                // An empty result array means the request was interrupted; only a grant of the
                // single requested permission triggers the save, and a denial does nothing.
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    if (saveRequested) {
                        saveBitmap();
                    }

                }
                break;
        }
    }

    /**
     * Each call builds a fresh AdRequest and starts loading into the same InterstitialAd; it runs
     * once at start and again after every close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    private void showFontSizeDialog() {

        final Dialog dialog = new Dialog(WildlifeAnimal_Activity.this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.size_dialog);

        final SeekBar setting_font_seekbar;
        final TextView Show_progress_view;
        final TextView sampleText;

        sampleText = (TextView) dialog.findViewById(R.id.sampleText);

        setting_font_seekbar = (SeekBar) dialog.findViewById(R.id.setting_font_seekbar);
        Show_progress_view = (TextView) dialog.findViewById(R.id.Show_progress_view);

        setting_font_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Progress is offset by 15, so the lowest size is 15: progress 0 shows 15 and progress
            // 20 shows 35. The label, the sample text and prog are updated together on every
            // change.
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

                Show_progress_view.setText(Integer.toString(progress+15));
                sampleText.setTextSize(progress+15);
                prog=progress;
            }
        });

        Button bOk = (Button) dialog.findViewById(R.id.bOk);
        Button bCancel = (Button) dialog.findViewById(R.id.bCancel);

        // Cancel leaves the overlay size unchanged, but prog keeps the value last dragged to, so a
        // later OK without moving the bar applies that value.
        bCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The text size here is prog + 15, the size the label and sample show.
                mytext_here.setTextSize(prog+15);

                dialog.dismiss();

            }
        });

        dialog.show();
    }



    public void showColorDialog() {
        final Dialog dialog = new Dialog(WildlifeAnimal_Activity.this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_dialoge);
        dialog.setCanceledOnTouchOutside(false);

        final Button bok = (Button) dialog.findViewById(R.id.bok);
        final Button bcancel = (Button) dialog.findViewById(R.id.bcancel);
        // The picker and value bar fields are reassigned each time the dialog opens, so they refer
        // to the controls of the latest dialog.
        colorPicker = (ColorPicker) dialog.findViewById(R.id.picker);
        valueBar = (ValueBar) dialog.findViewById(R.id.valuebar);
        colorPicker.addValueBar(valueBar);
        colorPicker.setOnColorChangedListener(this);

        // Records the picker's current color as its old center color before the user changes
        // anything.
        colorPicker.setOldCenterColor(colorPicker.getColor());
        bcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        bok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // The text color is applied only here, on OK; the picker color is then stored
                    // as the old center color. If either call throws, the color stays as it was
                    // and the dialog still closes.
                    mytext_here.setTextColor(colorPicker.getColor());
                    colorPicker.setOldCenterColor(colorPicker.getColor());
                } catch (Exception e) {


                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }



    public void showAddTextDialog() {
        final Dialog dialog = new Dialog(WildlifeAnimal_Activity.this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_editdialog);
        dialog.setCanceledOnTouchOutside(false);

        final EditText edit = (EditText) dialog.findViewById(R.id.edit);
        final ImageView text_ok = (ImageView) dialog.findViewById(R.id.text_ok);
        final ImageView text_cancel = (ImageView) dialog.findViewById(R.id.textcancel);
        // The field is prefilled with fixed text rather than the current overlay text, so OK
        // replaces whatever was shown before.
        edit.setText("Text Here");

        text_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        text_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // An empty entry is accepted and clears the overlay text.
                    mytext_here.setText(edit.getText().toString());
                } catch (Exception e) {

                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showFontStyleDialog() {
        final Dialog dialog = new Dialog(WildlifeAnimal_Activity.this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.style_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // The ten previews map one to one to the assets a1 to a10; each asset name is used exactly
        // as written, including the case of its extension (.TTF or .ttf).
        final TextView fontstyle1 = (TextView) dialog.findViewById(R.id.fontstyle1);
        final TextView fontstyle2 = (TextView) dialog.findViewById(R.id.fontstyle2);
        final TextView fontstyle3 = (TextView) dialog.findViewById(R.id.fontstyle3);
        final TextView fontstyle4 = (TextView) dialog.findViewById(R.id.fontstyle4);
        final TextView fontstyle5 = (TextView) dialog.findViewById(R.id.fontstyle5);
        final TextView fontstyle6 = (TextView) dialog.findViewById(R.id.fontstyle6);
        final TextView fontstyle7 = (TextView) dialog.findViewById(R.id.fontstyle7);
        final TextView fontstyle8 = (TextView) dialog.findViewById(R.id.fontstyle8);
        final TextView fontstyle9 = (TextView) dialog.findViewById(R.id.fontstyle9);
        final TextView fontstyle10 = (TextView) dialog.findViewById(R.id.fontstyle10);
        Typeface face1 = Typeface.createFromAsset(getAssets(), "a1.TTF");
        fontstyle1.setTypeface(face1);

        Typeface face2 = Typeface.createFromAsset(getAssets(), "a2.ttf");
        fontstyle2.setTypeface(face2);

        Typeface face3 = Typeface.createFromAsset(getAssets(), "a3.TTF");
        fontstyle3.setTypeface(face3);

        Typeface face4 = Typeface.createFromAsset(getAssets(), "a4.TTF");
        fontstyle4.setTypeface(face4);

        Typeface face5 = Typeface.createFromAsset(getAssets(), "a5.TTF");
        fontstyle5.setTypeface(face5);

        Typeface face6 = Typeface.createFromAsset(getAssets(), "a6.TTF");
        fontstyle6.setTypeface(face6);

        Typeface face7 = Typeface.createFromAsset(getAssets(), "a7.TTF");
        fontstyle7.setTypeface(face7);

        Typeface face8 = Typeface.createFromAsset(getAssets(), "a8.TTF");
        fontstyle8.setTypeface(face8);

        Typeface face9 = Typeface.createFromAsset(getAssets(), "a9.ttf");
        fontstyle9.setTypeface(face9);

        Typeface face10 = Typeface.createFromAsset(getAssets(), "a10.TTF");
        fontstyle10.setTypeface(face10);

        fontstyle1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap loads the typeface from assets again instead of reusing the preview's
                // typeface, applies it to the overlay, and closes only the style dialog, leaving
                // the menu dialog open.
                Typeface face1 = Typeface.createFromAsset(getAssets(), "a1.TTF");
                mytext_here.setTypeface(face1);
                dialog.dismiss();

            }
        });
        fontstyle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface face2 = Typeface.createFromAsset(getAssets(), "a2.ttf");
                mytext_here.setTypeface(face2);
                dialog.dismiss();

            }
        });
        fontstyle3.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                Typeface face3 = Typeface.createFromAsset(getAssets(), "a3.TTF");
                mytext_here.setTypeface(face3);
                dialog.dismiss();
            }
        });
        fontstyle4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface face4 = Typeface.createFromAsset(getAssets(), "a4.TTF");
                mytext_here.setTypeface(face4);
                dialog.dismiss();
            }
        });
        fontstyle5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface face5 = Typeface.createFromAsset(getAssets(), "a5.TTF");
                mytext_here.setTypeface(face5);
                dialog.dismiss();
            }
        });
        fontstyle6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface face6 = Typeface.createFromAsset(getAssets(), "a6.TTF");
                mytext_here.setTypeface(face6);
                dialog.dismiss();
            }
        });
        fontstyle7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface face7 = Typeface.createFromAsset(getAssets(), "a7.TTF");
                mytext_here.setTypeface(face7);
                dialog.dismiss();
            }
        });
        fontstyle8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface face8 = Typeface.createFromAsset(getAssets(), "a8.TTF");
                mytext_here.setTypeface(face8);
                dialog.dismiss();
            }
        });
        fontstyle9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface face9 = Typeface.createFromAsset(getAssets(), "a9.ttf");
                mytext_here.setTypeface(face9);
                dialog.dismiss();
            }
        });
        fontstyle10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface face10 = Typeface.createFromAsset(getAssets(), "a10.TTF");
                mytext_here.setTypeface(face10);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Required by OnColorChangedListener and left empty, so the overlay color changes only through
     * the OK button.
     */
    @Override
    public void onColorChanged(int color)
    {

    }
    public void saveBitmap() {
        // With the drawing cache on, getDrawingCache returns pictureLayout as shown on screen: the
        // frame, the photo and the overlay text together.
        pictureLayout.setDrawingCacheEnabled(true);
        Bitmap b = pictureLayout.getDrawingCache();

        // Files go to Pictures/<app_name> under external storage; mkdirs creates any missing
        // folders and changes nothing when the folder already exists.
        String extr = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(extr+"/Pictures/"+getResources().getString(R.string.app_name));
        myDir.mkdirs();


        Random generator = new Random();
        // nextInt(10000) gives a number from 0 to 9999, so n = 42 names the file Image-42.jpg; an
        // older file with the same name is deleted and replaced.
        int n = generator.nextInt(10000);
        String fname = "Image-" + n + ".jpg";
        file = new File(myDir, fname);
        if (file.exists()) {
            file.delete();

        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 gives up a little detail for a smaller file than the quality 100 used for
            // the preference cache.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            pictureLayout.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            // On a write failure the stack trace is printed and the method returns before any ad
            // is shown or any screen is opened.
            e.printStackTrace();
            return;
        }

        // As with the frame button, a ready ad is shown and Share_Activity opens when it closes;
        // otherwise Share_Activity opens now with the file's absolute path under image_path. This
        // activity is not finished, so going back returns to the editor.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        } else {

            Intent i=new Intent(WildlifeAnimal_Activity.this,Share_Activity.class);
            i.putExtra("image_path",file.getAbsolutePath());
            startActivity(i);

        }
        // Replaces any earlier listener, including the frame button's, so the next ad close opens
        // the share screen with the path held in the file field at that time.
        mInterstitialAd .setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                Intent i=new Intent(WildlifeAnimal_Activity.this,Share_Activity.class);
                i.putExtra("image_path",file.getAbsolutePath());
                startActivity(i);
            }
        });
    }
}
