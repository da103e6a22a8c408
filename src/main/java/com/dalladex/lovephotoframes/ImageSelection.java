/*
 * Shows a photo picked on an earlier screen beneath a frame image, lets the user pan, pinch-scale
 * and twist it, tint it with one of twenty filter buttons, and saves the framed result. onCreate
 * decodes the photo from the intent, chooses a starting frame, builds the frame picker and
 * attaches the gesture matrix; after that, clicks and touches drive everything. Ten frame slots
 * stay locked until a rewarded video pays out, and each unlock is kept in shared preferences under
 * "frames" plus the slot index. The done button captures the rootRelative view, writes it as a PNG
 * and opens ShareImage with its URI.
 */
package com.dalladex.lovephotoframes;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Acts as its own rewarded video listener. onCreate registers it, and onRewarded and
 * onRewardedVideoCompleted are the points where a locked frame slot becomes unlocked.
 */
public class ImageSelection extends AppCompatActivity implements RewardedVideoAdListener {


    /**
     * Copy of screenWidth, set near the end of onCreate; being static, it can be read through the
     * class without an instance.
     */
    static int sharedScreenWidth;
    /**
     * Pixel size of originalBitmap after onCreate has fitted it to the screen, read in
     * RotatePanZoomPhoto. Half of each, times mScaleFactor, is the centre used to rotate and place
     * the photo.
     */
    private int mImageHeight;
    private int mImageWidth;
    /**
     * RotatePanZoomPhoto creates all three detectors, and mTouchListener feeds each of them every
     * touch. Their listeners only change the gesture state fields and never touch the matrix.
     */
    private ScaleGestureDetector mScaleDetector;
    private RotateGestureDetector mRotateDetector;
    private MoveGestureDetector mMoveDetector;
    /**
     * Matrix applied to the photo view. mTouchListener resets it and rebuilds it on every event,
     * so at any moment it holds exactly what the four state fields describe.
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Absolute scale matrix written by ZoomListener, kept apart from mMatrix.
     */
    Matrix zoomMatrix;
    /**
     * Gesture state. mTouchListener rebuilds mMatrix from these four values on every touch.
     */
    private float mScaleFactor = 1.f;
    private float mRotationDegrees = 0.f;
    private float mFocusX = 0.f;
    private float mFocusY = 0.f;
    /**
     * Built in onCreate with a ZoomListener.
     */
    ScaleGestureDetector zoomDetector;
    /**
     * Checked once, in RotatePanZoomPhoto, where a starting scale at or below 0.1 is replaced by
     * 0.2. ScaleListener clamps with its own literal 0.1 instead.
     */
    private float minScaleFactor = 0.1f;

    ImageView topFrame;
    ImageView botImage;
    ProgressDialog progressDialog;
    /**
     * Its density converts the 65 dp subtracted from the screen height into pixels, e.g. 65 × 3.0
     * = 195 px.
     */
    DisplayMetrics displayMetrics;
    RelativeLayout rootLayout, adDialogLayout, exitLayout;
    Filter filter;
    ImageButton
            effectsButton,
            doneButton,
            framesButton,
            filterButton;

    /**
     * originalBitmap is the photo fitted to the screen and never filtered. drawnBitmap is a fresh
     * copy made by GetOriginalImage before each filter. frameBitmap is the frame image currently
     * shown over the photo.
     */
    Bitmap originalBitmap, frameBitmap, drawnBitmap;
    /**
     * Set by saveBitmap: a file URI after a successful write, null after a failed one.
     */
    Uri savedImageUri;
    HorizontalScrollView effectsScroll;
    /**
     * Drawable name prefixes. ArrayButtonsBackgrounds stores its thumbnail prefix in frameBaseName
     * and its full-size prefix in imageBaseName. unlockKeyPrefix plus a slot index forms the
     * preference key, e.g. frames6.
     */
    String imageBaseName, frameBaseName = "frame", unlockKeyPrefix = "frames";
    /**
     * Parallel arrays indexed by slot. Each frame button's id equals its index, which is how a
     * click finds its lock overlay.
     */
    ImageButton[] frameButtons;
    ImageButton[] lockButtons;
    ScrollView framesScrollView;
    LinearLayout buttonLayout;
    /**
     * Pixel size from the display metrics, set in onCreate before any layout work uses it.
     */
    int screenWidth;
    int screenHeight;
    TextView framesText;
    TextView effectsText;
    TextView doneText;

    RewardedVideoAd rewardedVideoAd;
    /**
     * Opened in onCreate on the loveframes_pref file. The single editor is shared by every write
     * in this class, so puts made in one callback are flushed by the next apply or commit
     * anywhere.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Button yesButton, noButton, watchLaterButton, watchNowButton;
    /**
     * drawableId is scratch space for the last looked-up resource. selectedCategory is the slot of
     * the last lockable frame tapped, and it is the slot the reward callbacks unlock.
     */
    int drawableId, selectedCategory = 0;
    /**
     * Frame number from the intent extra "value"; it selects the starting frame drawable.
     */
    int imageIndex;

    /**
     * The last frame button tapped and its lock overlay. The reward callbacks hide
     * selectedLockButton.
     */
    ImageButton selectedButton, selectedLockButton;

    static {
        // Loads the native library that the photo filter classes call into. It runs once, when the
        // class is first initialised, before any Filter is processed.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Requests a rewarded video. The outcome arrives through the listener methods below, and
     * showRewardedVideo checks isLoaded before showing. It is called once in onCreate and again
     * whenever a show finds no ad ready.
     */
    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }

    /**
     * Rebuilds the frame picker inside framesScrollView as a white vertical column of rows, each
     * row holding two cells half the screen wide and half the screen tall. Each cell stacks a
     * frame thumbnail with a 150 × 150 px lock overlay pinned to its top right corner. Thumbnails
     * use the drawable named thumbnailPrefix plus the one-based slot, e.g. love1 for slot 0. The
     * caller must empty framesScrollView first, because a ScrollView accepts only one child.
     */
    public void ArrayButtonsBackgrounds(int size, String thumbnailPrefix, String framePrefix) {

        // Stored so that frameClickListener can later load the full-size frame for a slot as
        // imageBaseName plus slot + 1.
        frameBaseName = thumbnailPrefix;
        imageBaseName = framePrefix;

        LinearLayout container = new LinearLayout(getApplicationContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.parseColor("#ffffff"));
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.setPadding(10, 5, 10, 5);

        // New arrays on each rebuild replace the buttons from any earlier build.
        frameButtons = new ImageButton[size];
        lockButtons = new ImageButton[size];

        // each row holds two frame thumbnails, so the index advances twice per pass
        for (int i = 0; i < size; i++) {

            LinearLayout layout = new LinearLayout(getApplicationContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);

            // Shared by the cell and its thumbnail, so the thumbnail fills the whole cell; e.g. a
            // 1080 × 1920 screen gives 540 × 960 px cells.
            final LinearLayout.LayoutParams imgBtnParams = new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2);

            // A fixed pixel size that is not multiplied by the screen density.
            RelativeLayout.LayoutParams lockBtnParams = new RelativeLayout.LayoutParams(150, 150);
            lockBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lockBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            System.out.println("$$$$$$$$ i value " + i);

            if (i <= size) {

                RelativeLayout relativeLayout = new RelativeLayout(this);
                relativeLayout.setLayoutParams(imgBtnParams);
                relativeLayout.setBackgroundColor(Color.TRANSPARENT);


                // The id is set to the slot index so frameClickListener can read it back and use
                // it to index lockButtons and to build the drawable name.
                frameButtons[i] = new ImageButton(getApplicationContext());
                frameButtons[i].setLayoutParams(imgBtnParams);
                frameButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
                frameButtons[i].setBackgroundColor(Color.TRANSPARENT);
                frameButtons[i].setTag(i);
                frameButtons[i].setId(i);
                frameButtons[i].setPadding(0, 5, 10, 5);
                // getIdentifier returns 0 when no drawable has that name; for slot 0 with prefix
                // love it looks up love1.
                drawableId = getApplicationContext().getResources().getIdentifier(frameBaseName + (i + 1), "drawable", getApplicationContext().getPackageName());
                frameButtons[i].setImageResource(drawableId);
                frameButtons[i].setOnClickListener(frameClickListener);

                // Lockable even slots. A slot stays locked until the preference "frames" plus its
                // index is true. Boolean.parseBoolean(null) is false, so a key that was never
                // written counts as locked.
                if (i == 2 || i == 6 || i == 8 || i == 12 || i == 18) {

                    if (!preferences.getBoolean(unlockKeyPrefix + i, Boolean.parseBoolean(null))) {
                        lockButtons[i] = new ImageButton(getApplicationContext());
                        lockButtons[i].setLayoutParams(lockBtnParams);
                        lockButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                        lockButtons[i].setPadding(0, 5, 10, 5);
                        lockButtons[i].setTag(i);
                        // The lock picture marks a slot that still needs a reward. The unlocked
                        // branch builds the same overlay with no image, so the cell layout does
                        // not change.
                        lockButtons[i].setImageResource(R.drawable.lock1);
                    } else {
                        lockButtons[i] = new ImageButton(getApplicationContext());
                        lockButtons[i].setLayoutParams(lockBtnParams);
                        lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                        lockButtons[i].setTag(i);
                        lockButtons[i].setPadding(0, 5, 10, 5);
                        lockButtons[i].setImageResource(0);
                    }
                } else {

                    // Slots outside the lockable set still get an empty overlay, so
                    // frameClickListener finds a filled lockButtons entry for any slot.
                    lockButtons[i] = new ImageButton(getApplicationContext());
                    lockButtons[i].setLayoutParams(lockBtnParams);
                    lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                    lockButtons[i].setTag(i);
                    lockButtons[i].setPadding(0, 5, 10, 5);
                    lockButtons[i].setImageResource(0);
                }

                // Added after the thumbnail, so the overlay is drawn on top of it.
                relativeLayout.addView(frameButtons[i]);
                relativeLayout.addView(lockButtons[i]);

                layout.addView(relativeLayout);

            }

            // Moves to the right-hand cell of the row. For an odd size the last pass stops here:
            // size 5 runs passes at 0, 2 and 4, and at 4 the index becomes 5, which fails the
            // check below and leaves a single cell.
            i = i + 1;
            System.out.println("$$$$$$$$ i value " + i);

            if (i < size) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                relativeLayout.setLayoutParams(imgBtnParams);
                relativeLayout.setBackgroundColor(Color.TRANSPARENT);


                frameButtons[i] = new ImageButton(getApplicationContext());
                frameButtons[i].setLayoutParams(imgBtnParams);
                frameButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
                frameButtons[i].setBackgroundColor(Color.TRANSPARENT);
                frameButtons[i].setTag(i);
                frameButtons[i].setId(i);
                frameButtons[i].setPadding(0, 5, 10, 5);
                drawableId = getApplicationContext().getResources().getIdentifier(frameBaseName + (i + 1), "drawable", getApplicationContext().getPackageName());
                frameButtons[i].setImageResource(drawableId);
                frameButtons[i].setOnClickListener(frameClickListener);


                // Lockable odd slots. Together with the even set above they make the ten slots
                // that frameClickListener's switch treats as lockable.
                if (i == 1 || i == 3 || i == 7 || i == 11 || i == 19) {

                    if (!preferences.getBoolean(unlockKeyPrefix + i, Boolean.parseBoolean(null))) {
                        lockButtons[i] = new ImageButton(getApplicationContext());
                        lockButtons[i].setLayoutParams(lockBtnParams);
                        lockButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                        lockButtons[i].setPadding(0, 5, 10, 5);
                        lockButtons[i].setTag(i);
                        lockButtons[i].setImageResource(R.drawable.lock1);
                    } else {
                        lockButtons[i] = new ImageButton(getApplicationContext());
                        lockButtons[i].setLayoutParams(lockBtnParams);
                        lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                        lockButtons[i].setTag(i);
                        lockButtons[i].setPadding(0, 5, 10, 5);
                        lockButtons[i].setImageResource(0);
                    }
                } else {

                    lockButtons[i] = new ImageButton(getApplicationContext());
                    lockButtons[i].setLayoutParams(lockBtnParams);
                    lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                    lockButtons[i].setTag(i);
                    lockButtons[i].setPadding(0, 5, 10, 5);
                    lockButtons[i].setImageResource(0);
                }

                relativeLayout.addView(frameButtons[i]);
                relativeLayout.addView(lockButtons[i]);

                layout.addView(relativeLayout);
            }


            // The row is added even when only one cell was built.
            container.addView(layout);

        }
        // Scrolls to the top so a rebuilt list always opens at the first row.
        framesScrollView.addView(container);
        framesScrollView.fullScroll(ScrollView.FOCUS_UP);
        framesScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Handles a thumbnail tap. The slot comes from the button id set in ArrayButtonsBackgrounds,
     * and the full-size frame name is imageBaseName plus slot + 1, e.g. love_3 for slot 2. A
     * lockable slot loads only once its preference is true. Otherwise the ad dialog opens when
     * online, or a toast asks for a connection.
     */
    View.OnClickListener frameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ImageButton button = (ImageButton) view;

            // Remembered so the ad dialog buttons can make it clickable again. Its overlay is
            // stored next, for the reward callbacks to hide.
            selectedButton = button;
            int tag = button.getId();

            framesText.setTextColor(getResources().getColor(R.color.default_color));

            framesButton.setColorFilter(getResources().getColor(R.color.default_color));

            selectedLockButton = lockButtons[tag];

            // These labels must match the lockable slots chosen in ArrayButtonsBackgrounds. A slot
            // that shows a lock there but is missing here would load without a reward.
            switch (tag) {
                case 1:
                case 2:
                case 3:
                case 6:
                case 7:
                case 8:
                case 11:
                case 12:
                case 18:
                case 19:

                    // Reads the same key that onRewarded writes, so once a reward is recorded the
                    // frame loads directly.
                    if (preferences.getBoolean(unlockKeyPrefix + tag, Boolean.parseBoolean(null))) {
                        drawableId = getApplicationContext().getResources().getIdentifier(imageBaseName + (tag + 1), "drawable", getApplicationContext().getPackageName());

                        try {
                            // The frame is fitted into the screen width and the screen height less
                            // 65 dp; e.g. 1080 × 1920 at density 3.0 gives a 1080 × 1725 box. If
                            // decoding or scaling throws, frameBitmap keeps the previous frame,
                            // which is then shown again below.
                            frameBitmap = resizeImageToNewSize(BitmapFactory.decodeResource(getResources(), drawableId), screenWidth, (int) (screenHeight - 65 * displayMetrics.density));
                        } catch (Exception d) {

                        }

                        topFrame.setImageBitmap(frameBitmap);

                        // Hiding the list after a pick returns the screen to the framed photo.
                        framesScrollView.setVisibility(View.INVISIBLE);
                    } else {

                        // The dialog opens only while some network reports connected. Otherwise
                        // only a toast is shown.
                        if (isConnectingToInternet().equals(Boolean.TRUE)) {
                            adDialogLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to internet to unlock this category ", Toast.LENGTH_LONG).show();
                        }
                    }
                    // Recorded even when the frame was already unlocked or the dialog did not
                    // open. The reward callbacks unlock whatever slot is stored here at the moment
                    // they fire.
                    selectedCategory = tag;
                    break;
                default:

                    // Slots outside the lockable set load straight away and leave selectedCategory
                    // unchanged.
                    drawableId = getApplicationContext().getResources().getIdentifier(imageBaseName + (tag + 1), "drawable", getApplicationContext().getPackageName());


                    try {
                        frameBitmap = resizeImageToNewSize(BitmapFactory.decodeResource(getResources(), drawableId), screenWidth, (int) (screenHeight - 65 * displayMetrics.density));
                    } catch (Exception d) {

                    }
                    topFrame.setImageBitmap(frameBitmap);
                    framesScrollView.setVisibility(View.INVISIBLE);
                    break;
            }

        }
    };

    /**
     * Puts the unfiltered photo back into the view and paints its drawable into a new ARGB_8888
     * bitmap of the drawable's intrinsic size. The result goes into drawnBitmap, so each filter
     * starts from the original photo instead of stacking on the last one, and originalBitmap
     * itself is never handed to a filter.
     */
    public void GetOriginalImage() {

        botImage.setImageBitmap(originalBitmap);
        Drawable TmpImage = botImage.getDrawable();
        drawnBitmap = Bitmap.createBitmap(TmpImage.getIntrinsicWidth(), TmpImage.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas tmpCanvas = new Canvas(drawnBitmap);
        TmpImage.draw(tmpCanvas);
    }


    /**
     * Centres the photo on half of the given size and wires up the gestures. onCreate passes the
     * screen size, so a 1080 × 1920 screen puts the focus at (540, 960). At scale 1, a 1080 × 1700
     * photo has half sizes 540 and 850, so it is moved by (0, 110), which puts its centre on the
     * focus. The detectors are created last, and the touch listener attached here depends on them.
     */
    public void RotatePanZoomPhoto(final int centerX, final int centerY) {

        mFocusX = centerX / 2.0f;
        mFocusY = centerY / 2.0f;

        System.out.println("##### " + mFocusX + " mFocusY : ++++ " + mFocusY);

        ImageView mImageView = (ImageView) findViewById(R.id.bot_img);

        mImageView.setOnTouchListener(mTouchListener);

        // Read after onCreate has fitted originalBitmap to the screen, so these are the on-screen
        // pixel sizes at scale 1.
        mImageHeight = originalBitmap.getHeight();
        mImageWidth = originalBitmap.getWidth();

        System.out.println("##### " + mImageWidth + " mFocusY : ++++ " + mImageHeight);


        float scaleX = mImageWidth * mScaleFactor / 2;
        float scaleY = mImageHeight * mScaleFactor / 2;
        mMatrix.postScale(mScaleFactor, mScaleFactor);
        // Only a starting scale at or below 0.1 takes this branch. The matrix is then scaled a
        // second time, by 0.2, on top of the first scale.
        if (mScaleFactor <= minScaleFactor) {
            mScaleFactor = 0.2f;
            mMatrix.postScale(mScaleFactor, mScaleFactor);
        }
        mMatrix.postTranslate(mFocusX - scaleX, mFocusY - scaleY);


        mImageView.setImageMatrix(mMatrix);
        System.out.println("MFocus x:" + mFocusX + "MFocus y:" + mFocusY + "Nex x" + (mFocusX - scaleX) + "New Y:" + (mFocusY - scaleY));

        //detectors
        mScaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        mRotateDetector = new RotateGestureDetector(getApplicationContext(), new RotateListener());
        mMoveDetector = new MoveGestureDetector(getApplicationContext(), new MoveListener());

    }

    /**
     * Runs all three detectors on every event, then rebuilds mMatrix from the state fields they
     * changed: scale about the origin, rotate about the scaled photo's centre, then move that
     * centre to the focus point. Rotating before translating keeps the spin on the photo's own
     * centre; with the steps swapped, the pivot would be some other point. Returning true keeps
     * the view receiving the rest of each gesture.
     */
    public View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @SuppressLint("LongLogTag")
        @Override
        public boolean onTouch(View view, MotionEvent e) {

            mScaleDetector.onTouchEvent(e);
            mRotateDetector.onTouchEvent(e);
            mMoveDetector.onTouchEvent(e);
            // Half the photo size at the current scale; e.g. 1080 wide at scale 1.5 gives 810, the
            // x of the scaled photo's centre before the translation.
            float scaleX = mImageWidth * mScaleFactor / 2;
            float scaleY = mImageHeight * mScaleFactor / 2;



            //re-initialise matrix
            mMatrix.reset();
            mMatrix.postScale(mScaleFactor, mScaleFactor);
            mMatrix.postRotate(mRotationDegrees, scaleX, scaleY);
            mMatrix.postTranslate(mFocusX - scaleX, mFocusY - scaleY);

            ((ImageView) view).setImageMatrix(mMatrix);
            return true;
        }
    };

    /**
     * Sets the photo to one of twenty looks, chosen by the id of the view passed in. Every case
     * first rebuilds drawnBitmap from the original, so a new filter replaces the old one instead
     * of stacking on it. The old highlighted button is cleared to transparent, and then the new
     * one is looked up by _id and given the highlight background.
     */
    public void applyFilter(View view) {

        int _id = 0;
        switch (view.getId()) {
            case R.id.Filter1:
                GetOriginalImage();
                // Filter1 shows the plain copy, and filter is set to null to match.
                filter = null;
                botImage.setImageBitmap(drawnBitmap);
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter1;
                break;
            case R.id.Filter2:
                GetOriginalImage();
                filter = new Filter();
                // ColorOverlaySubfilter takes a depth followed by red, green and blue factors.
                // Every overlay case here uses depth 100 and changes only the three factors.
                filter.addSubFilter(new ColorOverlaySubfilter(100, .7f, .0f, 1f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter2;
                break;
            case R.id.Filter3:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, .2f, .2f, .0f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter3;
                break;
            case R.id.Filter4:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ContrastSubfilter(1.2f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter4;
                break;
            case R.id.Filter5:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new BrightnessSubfilter(30));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter5;
                break;
            case R.id.Filter6:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, .0f, .4f, 1f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter6;
                break;
            case R.id.Filter7:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, .5f, .5f, .5f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter7;
                break;
            case R.id.Filter8:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, .1f, 1.0f, 0.8f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter8;
                break;
            case R.id.Filter9:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, .3f, .5f, .0f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter9;
                break;
            case R.id.Filter10:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, .8f, .0f, .5f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter10;
                break;
            case R.id.Filter11:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, 0.5f, 0f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter11;
                break;
            case R.id.Filter12:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, .0f, 1.0f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter12;
                break;
            case R.id.Filter13:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, 1.0f, .5f, 0f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter13;
                break;
            case R.id.Filter14:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, 0.3f, .0f, 0.8f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter14;
                break;
            case R.id.Filter15:
                GetOriginalImage();
                filter = new Filter();
                // VignetteSubfilter uses the context to load its vignette image; 200 is its alpha.
                filter.addSubFilter(new VignetteSubfilter(getApplicationContext(), 200));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter15;
                break;
            case R.id.Filter16:
                GetOriginalImage();
                filter = new Filter();
                // A tone curve through (0,0), (100,159) and (255,255) on the combined channel
                // lifts the midtones: an input of 100 comes out as 159, while black and white stay
                // fixed. The null arguments leave the separate red, green and blue curves unset.
                Point[] pts = new Point[3];
                pts[0] = new Point(0, 0);
                pts[1] = new Point(100, 159);
                pts[2] = new Point(255, 255);
                filter.addSubFilter(new ToneCurveSubfilter(pts, null, null, null));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter16;
                break;
            case R.id.Filter17:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, 0.8f, .0f, .0f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter17;
                break;
            case R.id.Filter18:
                GetOriginalImage();
                filter = new Filter();
                filter.addSubFilter(new ColorOverlaySubfilter(100, 0.0f, 0.6f, 0.0f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter18;
                break;
            case R.id.Filter19:
                GetOriginalImage();
                filter = new Filter();
                // Same shape as Filter16 with a stronger lift, mapping 100 to 200.
                Point[] pts1 = new Point[3];
                pts1[0] = new Point(0, 0);
                pts1[1] = new Point(100, 200);
                pts1[2] = new Point(255, 255);
                filter.addSubFilter(new ToneCurveSubfilter(pts1, null, null, null));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter19;
                break;
            case R.id.Filter20:
                GetOriginalImage();
                filter = new Filter();
                // A saturation level above 1 strengthens colours, and 4.3 pushes them far.
                filter.addSubFilter(new SaturationSubfilter(4.3f));
                botImage.setImageBitmap(filter.processFilter(drawnBitmap));
                filterButton.setBackgroundColor(Color.TRANSPARENT);
                _id = R.id.Filter20;
                break;
            // An id outside the twenty filters leaves the photo as it is. The current button keeps
            // its highlight, and the lookup below is skipped.
            default:
                filterButton.setBackgroundResource(R.drawable.transparent_bg);
                return;
        }
        filterButton = (ImageButton) findViewById(_id);
        filterButton.setBackgroundResource(R.drawable.transparent_bg);
    }

    /**
     * Returns all three toolbar buttons and labels to the default colour. Callers then colour the
     * one that was tapped.
     */
    public void changeButtonColor() {

        framesButton.setColorFilter(getResources().getColor(R.color.default_color));
        effectsButton.setColorFilter(getResources().getColor(R.color.default_color));
        doneButton.setColorFilter(getResources().getColor(R.color.default_color));

        framesText.setTextColor(getResources().getColor(R.color.default_color));
        effectsText.setTextColor(getResources().getColor(R.color.default_color));
        doneText.setTextColor(getResources().getColor(R.color.default_color));
    }

    /**
     * Saves key as true. apply writes in the background and commit then writes synchronously, so
     * the value is on disk when this returns. Any puts still pending on the shared editor, such as
     * isFirstTime, are written as well.
     */
    public void editSharedPreferences(String key) {

        preferencesEditor.putBoolean(key, true);
        preferencesEditor.apply();
        preferencesEditor.commit();
    }

    /**
     * Captures the view with id rootRelative. The drawing cache copy only supplies the width and
     * height; the returned bitmap is a fresh ARGB_8888 canvas that the view draws itself into.
     */
    public Bitmap getScreenShot() {
        View view = findViewById(R.id.rootRelative);
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        Bitmap bmOverlay = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmOverlay);



        view.draw(canvas);


        return bmOverlay;
    }

    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the
     * connectivity service is missing, when it returns no list, or when no network is connected.
     * Callers compare the boxed result with Boolean.TRUE.
     */
    public Boolean isConnectingToInternet() {

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {

            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Each back press closes one layer, in this order: the ad dialog, then the frame list. Only
     * when neither is open does it show the exit prompt, so the activity closes through that
     * prompt's yes button.
     */
    @Override
    public void onBackPressed() {

        if (adDialogLayout.getVisibility() == View.VISIBLE) {
            adDialogLayout.setVisibility(View.INVISIBLE);
            return;
        }

        if (framesScrollView.getVisibility() == View.VISIBLE) {
            framesScrollView.setVisibility(View.INVISIBLE);
            framesButton.setColorFilter(getResources().getColor(R.color.default_color));
            framesText.setTextColor(getResources().getColor(R.color.default_color));

            return;
        }
        exitLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Sets up the screen in a fixed order: views, dialog buttons, screen size, photo, preferences,
     * starting frame and picker, view sizes, gestures, ads, then the toolbar buttons. The picker
     * needs preferences to decide its locks, and RotatePanZoomPhoto needs the fitted
     * originalBitmap, so these steps must stay after their inputs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView; requesting a window feature after the content has been
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imageselection);


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        botImage = (ImageView) findViewById(R.id.bot_img);

        topFrame = (ImageView) findViewById(R.id.top_frame);

        //ImageButton Initialization
        framesButton = (ImageButton) findViewById(R.id.frames);
        framesText = (TextView) findViewById(R.id.frames_text);

        doneButton = (ImageButton) findViewById(R.id.done);
        doneText = (TextView) findViewById(R.id.done_text);

        effectsButton = (ImageButton) findViewById(R.id.effects);
        effectsText = (TextView) findViewById(R.id.effects_text);

        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);

        buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout1);
        framesScrollView = (ScrollView) findViewById(R.id.frames_scrollview);
        exitLayout = (RelativeLayout) findViewById(R.id.exit_layout);
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        effectsScroll = (HorizontalScrollView) findViewById(R.id.effectsScroll);
        // Filter1 starts highlighted, matching the unfiltered photo shown at start.
        filterButton = (ImageButton) findViewById(R.id.Filter1);
        filterButton.setBackgroundResource(R.drawable.transparent_bg);

        adDialogLayout = (RelativeLayout) findViewById(R.id.rel_ad_Dialog);
        watchLaterButton = (Button) findViewById(R.id.but_watchlater);
        watchNowButton = (Button) findViewById(R.id.but_watchnow);


        // Hides the dialog and tries to show the video. The unlock itself happens later, in the
        // reward callbacks, not here.
        watchNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adDialogLayout.setVisibility(View.INVISIBLE);

                showRewardedVideo();

                if (selectedButton != null) {
                    selectedButton.setClickable(true);
                }
            }
        });

        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adDialogLayout.setVisibility(View.INVISIBLE);
                if (selectedButton != null) {
                    selectedButton.setClickable(true);
                }
            }
        });


        // Confirms the exit prompt opened by onBackPressed and closes the activity.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        zoomMatrix = new Matrix();
        zoomDetector = new ScaleGestureDetector(this, new ZoomListener());
        // Screen pixel size from the display metrics. Every layout and resize below is measured
        // against it.
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        System.out.println("########### height " + screenHeight);

        // The caller must supply an int extra "value" for the starting frame and a string extra
        // "image_Uri" naming the photo.
        Bundle extras = getIntent().getExtras();
        imageIndex = extras.getInt("value");
        Uri imageURI = Uri.parse(getIntent().getStringExtra("image_Uri"));

        InputStream imageStream = null;
        try {
            // If the URI can't be opened, the stream stays null and decodeStream below returns
            // null, which the check after it handles.
            imageStream = getContentResolver().openInputStream(imageURI);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        originalBitmap = BitmapFactory.decodeStream(imageStream);
        try {
            if (imageStream != null) {
                imageStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (originalBitmap == null) {
            // The photo could not be opened or read, so there is nothing to frame.
            Toast.makeText(getApplicationContext(), "Could not open the photo", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        // Fits the photo to the screen, keeping its aspect ratio. If this throws, the decoded
        // photo is used at its full size.
        try {
            originalBitmap = resizeImageToNewSize(originalBitmap, screenWidth, screenHeight);
        } catch (Exception ex) {

        }


        // Opened before the picker is built, because ArrayButtonsBackgrounds reads the lock keys
        // from it.
        preferences = getSharedPreferences("loveframes_pref", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        preferencesEditor.apply();
        preferencesEditor.commit();


        botImage.setImageBitmap(originalBitmap);
        try {


            // Screens taller than 2000 px start with the love_ frame set, and other screens with
            // img_. The prefix passed on also decides which set frame taps load, until the frames
            // button rebuilds the list with love_.
            if (screenHeight > 2000) {

                // e.g. imageIndex 4 looks up the drawable love_4.
                drawableId = getApplicationContext().getResources().getIdentifier("love_" + imageIndex, "drawable", getApplicationContext().getPackageName());

                frameBitmap = resizeImageToNewSize(BitmapFactory.decodeResource(getResources(), drawableId), screenWidth, (int) (screenHeight - 65 * displayMetrics.density));
                // Emptied first because the picker is added as the ScrollView's single child.
                framesScrollView.removeAllViews();
                ArrayButtonsBackgrounds(20, "love", "love_");

            } else {

                drawableId = getApplicationContext().getResources().getIdentifier("img_" + imageIndex, "drawable", getApplicationContext().getPackageName());

                frameBitmap = resizeImageToNewSize(BitmapFactory.decodeResource(getResources(), drawableId), screenWidth, (int) (screenHeight - 65 * displayMetrics.density));
                framesScrollView.removeAllViews();
                ArrayButtonsBackgrounds(20, "love", "img_");
            }
        } catch (Exception ex) {

        }


        // The frame's fitted height sets the height of the root area and of both image views, so
        // the photo area matches the frame. The width is always the full screen width.
        rootLayout.getLayoutParams().width = screenWidth;
        rootLayout.getLayoutParams().height = frameBitmap.getHeight();

        topFrame.getLayoutParams().width = screenWidth;
        topFrame.getLayoutParams().height = frameBitmap.getHeight();

        botImage.getLayoutParams().width = screenWidth;
        botImage.getLayoutParams().height = frameBitmap.getHeight();


        // The toolbar fills the space from below the view with id rootRelative_parent down to the
        // bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rootRelative_parent);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayout.setLayoutParams(layoutParams);


        topFrame.setImageBitmap(frameBitmap);

        // Needs originalBitmap already fitted, since its size fixes the rotation centre.
        RotatePanZoomPhoto(screenWidth, screenHeight);

        sharedScreenWidth = screenWidth;


        // The activity itself receives the ad callbacks. The first ad is requested right away, so
        // one may be ready by the time a locked frame is tapped.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        // Toggles the frame picker and closes the effects strip. Opening always rebuilds the
        // picker, so the lock overlays reflect any unlock saved since it was last opened.
        framesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeButtonColor();

                effectsScroll.setVisibility(View.INVISIBLE);

                if (framesScrollView.getVisibility() == View.INVISIBLE) {


                    framesScrollView.setVisibility(View.VISIBLE);
                    framesScrollView.removeAllViews();

                    ArrayButtonsBackgrounds(20, "love", "love_");

                    framesText.setTextColor(getResources().getColor(R.color.selected_color));
                    framesButton.setColorFilter(getResources().getColor(R.color.selected_color));

                } else {
                    framesScrollView.setVisibility(View.INVISIBLE);
                    // Closing tints the icon white with MULTIPLY and makes the label white,
                    // instead of returning them to the default colour.
                    framesText.setTextColor(Color.WHITE);
                    framesButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

                }
            }
        });


        // Toggles the effects strip and closes the frame picker. Closing leaves the label and icon
        // at the default colour set by changeButtonColor.
        effectsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                changeButtonColor();

                framesScrollView.setVisibility(View.INVISIBLE);

                if (effectsScroll.getVisibility() == View.INVISIBLE) {
                    effectsScroll.setVisibility(View.VISIBLE);

                    effectsText.setTextColor(getResources().getColor(R.color.selected_color));

                    effectsButton.setColorFilter(getResources().getColor(R.color.selected_color));

                } else

                    effectsScroll.setVisibility(View.INVISIBLE);
            }
        });


        // Shows a progress dialog and hides both panels, then after 1000 ms, on the main thread,
        // captures, saves and opens the share screen. The dialog is dismissed and the button
        // colours are reset whether or not the save worked.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progressDialog = ProgressDialog.show(ImageSelection.this, "Please Wait", "Image is saving");
                changeButtonColor();
                doneText.setTextColor(getResources().getColor(R.color.selected_color));
                doneButton.setColorFilter(getResources().getColor(R.color.selected_color));
                framesScrollView.setVisibility(View.INVISIBLE);
                effectsScroll.setVisibility(View.INVISIBLE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        // Taken inside the runnable, after the panels above have been hidden.
                        Bitmap b = getScreenShot();

                        saveBitmap(b);

                        // Set by saveBitmap just above, and null when the file couldn't be written.
                        if (savedImageUri == null) {
                            Toast.makeText(getApplicationContext(), "Image could not be saved", Toast.LENGTH_LONG).show();
                        } else {
                            Intent i = new Intent(ImageSelection.this, ShareImage.class);
                            i.putExtra("imageToShare", savedImageUri.toString());
                            startActivity(i);
                        }
                        doneText.setTextColor(getResources().getColor(R.color.default_color));
                        doneButton.setColorFilter(getResources().getColor(R.color.default_color));
                        progressDialog.dismiss();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * Hides the lock overlay of the last lockable slot tapped but stores no unlock. The
     * isFirstTime put is written only when the shared editor is next applied or committed.
     */
    @Override
    public void onRewardedVideoAdClosed() {

        preferencesEditor.putBoolean("isFirstTime", true);
        selectedLockButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the unlock for selectedCategory, e.g. frames6 = true, and hides its overlay.
     * editSharedPreferences also writes the pending isFirstTime put.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {

        preferencesEditor.putBoolean("isFirstTime", true);

        selectedLockButton.setVisibility(View.INVISIBLE);
        editSharedPreferences(unlockKeyPrefix + selectedCategory);

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {


    }

    /**
     * Does the same as onRewarded, so a finished video unlocks the slot whether or not that
     * callback also fires. Writing the same true value twice gives the same result.
     */
    @Override
    public void onRewardedVideoCompleted() {

        preferencesEditor.putBoolean("isFirstTime", true);

        selectedLockButton.setVisibility(View.INVISIBLE);
        editSharedPreferences(unlockKeyPrefix + selectedCategory);
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        //when a scaling gesture is detected, the change in scale will be
        //taken and multipled by the current scaleFactor. Min and Max values are used
        //in order to prevent over scaling.
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // e.g. 8.0 × 1.5 = 12 is held at 10, and 0.2 × 0.4 = 0.08 is raised to 0.1.
            mScaleFactor *= detector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        //while a rotational movement is detected, the change in rotation is
        //taken and subtracted from the current roation (its subtracted in order
        //to reverse the direction of rotation)
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // e.g. a delta of 15 takes 30 degrees to 15. The total is never wrapped, so it can
            // pass 360, which postRotate accepts.
            mRotationDegrees -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {

        //when a drag movement is detected, the focus point is updated by the change
        //in the focus point.
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            // The deltas are in screen pixels and are added straight to the focus, so a 20 px drag
            // moves the photo's centre 20 px whatever the scale or rotation.
            PointF d = detector.getFocusDelta();
            mFocusX += d.x;
            mFocusY += d.y;
            return true;
        }
    }


    /**
     * Scales bm to fit inside newWidth × newHeight, keeping its aspect ratio by applying the
     * smaller of the two ratios to both sides. e.g. 1000 × 2000 into 1080 × 1725 gives ratios 1.08
     * and 0.8625, so both sides use 0.8625, which gives 862 × 1725 after truncation. Images can
     * grow as well as shrink. When the size already matches exactly, createScaledBitmap is called
     * with bm's own size.
     */
    public Bitmap resizeImageToNewSize(Bitmap bm, int newWidth, int newHeight) {

        int width = bm.getWidth();
        int height = bm.getHeight();

        float targetScaledWidth = newWidth;
        float targetScaledHeight = newHeight;

        if (height != newHeight || width != newWidth) {

            float scaleWidth = targetScaledWidth / width;
            float scaleHeight = targetScaledHeight / height;

            if (scaleWidth < scaleHeight) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }

            targetScaledWidth = scaleWidth * width;
            targetScaledHeight = scaleHeight * height;
        }
        // Resize the bitmap

        return Bitmap.createScaledBitmap(bm, (int) targetScaledWidth, (int) targetScaledHeight, true);
    }

    /**
     * Writes the bitmap as PNG into a LovePhotoFrames folder at the external storage root and
     * registers it with MediaStore. A null or recycled bitmap writes nothing, and savedImageUri
     * then keeps its earlier value; a file that can't be written sets it to null.
     */
    public void saveBitmap(Bitmap bm) {

        if (bm != null && !bm.isRecycled()) {

            // If the folder can't be created, opening the file below throws, and the catch sets
            // savedImageUri to null.
            File dir = new File(Environment.getExternalStorageDirectory()
                    + "/LovePhotoFrames");

            if (!dir.exists()) {
                dir.mkdirs();
            }

            Random generator = new Random();


            int n = 1000;
            // The number is drawn from 0 to 999 and then counted up past every name already in
            // the folder, so a save never replaces an earlier picture.
            n = generator.nextInt(n);

            // e.g. n = 417 gives LovePhotoFrames_417.png.
            String fname = String.format("%s_%d.png", "LovePhotoFrames", n);

            File file = new File(dir, fname);
            while (file.exists()) {
                n++;
                file = new File(dir, String.format("%s_%d.png", "LovePhotoFrames", n));
            }

            try {

                FileOutputStream out = new FileOutputStream(file);
                // compress returns false when the bitmap could not be encoded. That failure is
                // turned into an exception below, so it reaches the same catch as any write error.
                boolean written = bm.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                if (!written) {
                    throw new IOException("PNG not written");
                }

            } catch (Exception e) {
                // Nothing is registered or shared when the file can't be written.
                e.printStackTrace();
                // Cleared so the done button reports the failure instead of sharing the URI from
                // an earlier save.
                savedImageUri = null;
                return;
            }

            // The _data column holds the file path, tying the new MediaStore row to the written
            // file. The insert makes the picture visible to apps that query MediaStore.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.TITLE, "LovePhotoFrames");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put("_data", file.getAbsolutePath());

            // The done button passes this file URI, not the row URI returned by insert, to
            // ShareImage.
            savedImageUri = Uri.fromFile(file.getAbsoluteFile());
            System.out.println("##############" + savedImageUri);
            this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

    }

    /**
     * Sets an absolute scale on zoomMatrix from a single step's factor, clamped to 0.1 to 0.5, and
     * applies it to the photo view; e.g. a step factor of 1.2 becomes 0.5. The factor is never
     * multiplied into a running value, and the result replaces whatever matrix the view had.
     */
    public class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mscalefactor = detector.getScaleFactor();
            mscalefactor = Math.max(0.1f, Math.min(mscalefactor, 0.5f));
            zoomMatrix.setScale(mscalefactor, mscalefactor);
            botImage.setImageMatrix(zoomMatrix);
            return true;
        }
    }

    /**
     * Shows the loaded video when online. If no ad is ready, it starts a new load and asks the
     * user to try later, so a later tap can succeed. When offline it only shows a toast and makes
     * no load attempt.
     */
    public void showRewardedVideo() {
        if (isConnectingToInternet().equals(Boolean.TRUE)) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            } else {
                loadRewardedVideoAd();
                Toast.makeText(getApplicationContext(),
                        "There is no ad, Please try later ",
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please connect to internet to unlock this category ",
                    Toast.LENGTH_LONG).show();
        }
    }
}
