/*
 * Full-screen viewer for one saved picture, whose URI string arrives as the "imageToShare" extra.
 * The share button sends that URI to other apps through the system chooser.
 */
package com.dalladex.lovephotoframes;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Shows the saved picture named by the "imageToShare" extra and offers it to other apps.
 */
public class ShareImage extends AppCompatActivity {

    Uri imageUri;
    ImageView sharedImage;
    Button shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share_image);

        // The extra must be present; the same Uri is both shown and shared.
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare"));
        sharedImage = (ImageView) findViewById(R.id.shared_image);
        sharedImage.setImageURI(imageUri);

        shareButton = (Button) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent send = new Intent(Intent.ACTION_SEND);
                // Always declared as PNG, matching the .png pictures the editor saves.
                send.setType("image/png");
                send.putExtra(Intent.EXTRA_STREAM, imageUri);
                // The chooser is shown on every tap, even when the user has a default app for this
                // action.
                startActivity(Intent.createChooser(send, getString(R.string.share)));
            }
        });
    }
}
