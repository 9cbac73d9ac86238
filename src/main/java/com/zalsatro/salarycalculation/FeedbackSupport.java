/*
 * Runs a feedback screen that sends a message by email. The user picks a topic (Ideas or Problem),
 * types a message and may attach an image from the gallery or the camera. Submit then opens a
 * mail-app chooser. The listeners and result callbacks share state through v_topic,
 * attachedImageFileURL and attachedImageFile. The camera path runs in order: permission request,
 * then onRequestPermissionsResult creates a temp file and starts capture with request code 1, then
 * onActivityResult shows the file name. The gallery path uses request code 2. The banner ad is
 * hidden when the stored removeAds preference contains "true".
 */
package com.zalsatro.salarycalculation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class FeedbackSupport extends AppCompatActivity {

    /**
     * Static, so it is shared by every instance of this activity; it is reassigned in each
     * onCreate from the private "MyPrefs" file.
     */
    private static SharedPreferences sharedPref;
    private AdView mAdView;
    /**
     * Checked with contains, so any stored value holding "true" hides ads; the default "" keeps
     * them.
     */
    String v_removeAds;
    TextView tv_ideas;
    TextView tv_problem;
    // Stays empty, and so does the mail subject, until Ideas or Problem is tapped.
    String v_topic = "";
    ImageButton ib_detailsClear;
    EditText et_mailMessage;
    ImageView iv_addPhoto;
    ImageView iv_takePhoto;
    LinearLayout ll_attachedFile;
    TextView tv_fileName;
    /**
     * The current attachment: a gallery content URI or a FileProvider URI for the camera photo.
     * Null means nothing is attached and no stream is added on submit.
     */
    Uri attachedImageFileURL;
    Button b_submitButton;
    /**
     * Identifies the camera permission request when its result comes back to
     * onRequestPermissionsResult.
     */
    private static final int CAM_PERM_REQUEST_CODE = 525;
    private boolean cameraPermissionGranted = false;
    /**
     * The temp file the camera app writes into; its name is shown after a result with request code
     * 1.
     */
    File attachedImageFile;
    String currentPhotoPath;
    String v_tempFileName;
    TextView tv_attach_image_descr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChangeLocalization.setLocale(this);
        setContentView(R.layout.feedback_support);
        // The localized title is wrapped in medium tags and passed through Html.fromHtml before it
        // is set on the action bar.
        getSupportActionBar().setTitle(Html.fromHtml("<medium>" + getResources().getString(R.string.pref_feedBack) + "</medium>"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        v_removeAds = sharedPref.getString("removeAds", "");
        // The null check keeps a missing value from throwing; a null value just falls through to
        // loading the ad.
        if (v_removeAds != null && v_removeAds.contains("true")) {
            mAdView.setVisibility(View.GONE);
        } else {
            mAdView.loadAd(adRequest);
        }
        tv_ideas = findViewById(R.id.ideas);
        tv_problem = findViewById(R.id.problem);
        ib_detailsClear = findViewById(R.id.detailsClear);
        et_mailMessage = findViewById(R.id.mailMessage);
        iv_addPhoto = findViewById(R.id.addPhoto);
        iv_takePhoto = findViewById(R.id.takePhoto);
        ll_attachedFile = findViewById(R.id.attachedFile);
        // The attachment row stays hidden until an image result arrives.
        ll_attachedFile.setVisibility(View.GONE);
        tv_fileName = findViewById(R.id.fileName);
        b_submitButton = findViewById(R.id.submitButton);
        tv_attach_image_descr = findViewById(R.id.attach_image_descr);
        tv_attach_image_descr.setVisibility(View.VISIBLE);

        tv_ideas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject becomes the label's displayed text, so it follows the current
                // language.
                v_topic = tv_ideas.getText().toString();
                // setBackgroundTintList exists only from API 21, so the tint is guarded while the
                // text colour always changes. The tapped label gets a dark_blue tint and white
                // text, and the other label is reset.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_ideas.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                }
                tv_ideas.setTextColor(Color.WHITE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_problem.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.feedback_color)));
                }
                tv_problem.setTextColor(ContextCompat.getColor(getApplication(), R.color.singleViewText));
            }
        });
        tv_problem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v_topic = tv_problem.getText().toString();
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_problem.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_blue)));
                }
                tv_problem.setTextColor(Color.WHITE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tv_ideas.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.feedback_color)));
                }
                tv_ideas.setTextColor(ContextCompat.getColor(getApplication(), R.color.singleViewText));
            }
        });

        ib_detailsClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the message and the attachment but keeps the chosen topic, then restores
                // the add-photo icon and its description.
                et_mailMessage.setText("");
                attachedImageFileURL = null;
                iv_addPhoto.setVisibility(View.VISIBLE);
                ll_attachedFile.setVisibility(View.GONE);
                tv_fileName.setText("");
                tv_attach_image_descr.setVisibility(View.VISIBLE);
            }
        });

        // The add-photo icon, the description text and the attachment row all open the same
        // gallery picker, so tapping the row replaces the image.
        iv_addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        // The capture starts in onRequestPermissionsResult once the camera permission is granted.
        iv_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(FeedbackSupport.this, new String[]{Manifest.permission.CAMERA}, CAM_PERM_REQUEST_CODE);
            }
        });
        tv_attach_image_descr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        ll_attachedFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        b_submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String subject = v_topic;
                String message = et_mailMessage.getText().toString();

                // Uri.encode escapes the subject and body, so spaces and ampersands can't break
                // the query; for example "Ideas & tips" becomes "Ideas%20%26%20tips".
                Uri uri = Uri.parse("mailto:support@feedback.example?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(message));
                Intent shareIntent = new Intent(Intent.ACTION_SENDTO);
                // This bare mailto intent is used only as the selector below, so the chooser
                // offers only apps that handle mailto.
                shareIntent.setData(Uri.parse("mailto:"));

                // The outer ACTION_SEND carries the optional image stream; the read/write grant
                // flags let the chosen app open that URI.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setData(uri);
                sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (attachedImageFileURL != null) {
                    sendIntent.putExtra(Intent.EXTRA_STREAM, attachedImageFileURL);
                }
                sendIntent.setSelector(shareIntent);
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.choose_mail_app)));
            }
        });
    }

    private void selectImage() {

            // Picks from the shared external images collection; the result arrives in
            // onActivityResult with request code 2.
            Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Получены данные как URL
        // файла на устройстве.
        // Получим его представление в виде Bitmap
        Log.d("REQUEST_CODE", String.valueOf(resultCode));
        // A cancelled or failed result leaves the previous attachment and UI as they were.
        if (resultCode == RESULT_OK) {
            // For a camera result, attachedImageFileURL was already set before capture started, so
            // only the UI is updated, using the temp file's name.
            if (requestCode == 1) {
                iv_addPhoto.setVisibility(View.GONE);
                ll_attachedFile.setVisibility(View.VISIBLE);
                tv_fileName.setText(attachedImageFile.getName());
            } else if (requestCode == 2) {
                // For a gallery result, the returned content URI becomes the attachment. The DATA
                // column of its first row is then read as a file path.
                attachedImageFileURL = data.getData();

                String[] filePath = { MediaStore.Images.Media.DATA };
                Cursor c = getContentResolver().query(attachedImageFileURL, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                BitmapFactory.decodeFile(picturePath);
                iv_addPhoto.setVisibility(View.GONE);
                ll_attachedFile.setVisibility(View.VISIBLE);
                // The shown name comes from the provider's display name, not from the path read
                // above.
                tv_fileName.setText(displayName(attachedImageFileURL));
                tv_attach_image_descr.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the photo file in the public Pictures directory. createTempFile puts generated
     * digits between the prefix and suffix, for example PHOTO_123456789.jpg, and the absolute path
     * is kept in currentPhotoPath.
     */
    private File createImageFile() throws IOException {
        v_tempFileName = "PHOTO_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(v_tempFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private String displayName(Uri uri) {
        Context context = getApplicationContext();
        // Queries all columns of the URI and reads DISPLAY_NAME from its first row.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String fName = cursor.getString(nameIndex);
        cursor.close();
        return fName;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAM_PERM_REQUEST_CODE) {
            // Only the camera permission was requested, so index 0 holds its result.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Разрешение было получено.
                cameraPermissionGranted = true;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Capture is started only when some app can handle the intent; otherwise only the
                // log line runs.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    try {
                        attachedImageFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        ex.printStackTrace();
                    }
                    // getUriForFile maps the file to a content URI through the FileProvider
                    // registered under this authority string, so the camera app can write to it.
                    attachedImageFileURL = FileProvider.getUriForFile(this,
                            "com.zalsatro.salarycalculation.fileprovider",
                            attachedImageFile);
                    // With EXTRA_OUTPUT, the camera writes the full image to the URI, so the
                    // request code 1 result needs nothing from the returned intent.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, attachedImageFileURL);
                    startActivityForResult(takePictureIntent, 1);
                }
                Log.d("cameraPermissionGranted", ""+cameraPermissionGranted);
            } else {
                // Разрешение не было получено.
                cameraPermissionGranted = false;
                Log.d("cameraPermissionGranted", ""+cameraPermissionGranted);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each known item starts a new activity on top of this one. Returning false reports every
        // item as not consumed, so default handling still runs.
        switch (item.getItemId()) {

            case R.id.history:
                Intent historyIntent = new Intent(this, SalaryHistory.class);
                startActivity(historyIntent);
                break;

            case R.id.new_calculation:
                Intent mainIntent = new Intent(this, MainActivity.class);
                startActivity(mainIntent);
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared settings menu and forces the history and new-calculation items to be
        // visible on this screen.
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        menu.findItem(R.id.history).setVisible(true);
        menu.findItem(R.id.new_calculation).setVisible(true);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button instead of moving to a parent activity.
        onBackPressed();
        return true;
    }

//    Код для рекламы

    @Override
    public void onPause() {
        // The ad is paused before the activity pauses and resumed after it resumes; the null check
        // covers a call before the view is found.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the activity is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

}
