/*
 * Shows a scrollable grid of frame images, two per row, and leads to ImageSelection with the
 * chosen frame and the photo URI that this activity received. The grid is rebuilt on every resume
 * from drawables named by a prefix plus a 1-based number. Ten frames are locked until a boolean
 * preference "frames" plus their index is true. Tapping a locked frame opens an in-layout dialog
 * that offers a rewarded video, and the reward callbacks save the preference and hide that frame's
 * lock overlay. Tapping an unlocked frame shows a loaded interstitial, whose close callback
 * navigates, or navigates at once when no interstitial is shown. The tap handler stores
 * clickedButton, selectedSlotButton and selectedFrameIndex, and the dialog buttons and ad
 * callbacks read them later.
 */
package com.dalladex.lovephotoframes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class SelectFramesActivity extends AppCompatActivity implements RewardedVideoAdListener {

    ScrollView framesScrollView;
    Uri imageUri;

    /**
     * screenWidth and screenHeight are in pixels and size each grid cell; imageResId holds the
     * last looked-up drawable id.
     */
    int screenWidth, screenHeight, imageResId;
    String imagePrefix;
    ImageButton[] imageButtons;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Unlock keys are this prefix followed by the 0-based frame index, for example "frames6".
     */
    String unlockKeyPrefix = "frames";


    /**
     * 0-based index of the last tapped locked-list frame; the reward callbacks use it to build the
     * key they save.
     */
    int selectedFrameIndex = 0;

    /**
     * Builds the grid into framesScrollView, handling two frames per pass: the for-loop step and
     * the manual increment together move i by two. With size 20 that gives ten rows, (0,1) through
     * (18,19). Each cell is a RelativeLayout that stacks the frame button with a lock overlay
     * button. prefs must already be set, because the lock state is read from it here.
     */
    public void ArrayButtonsBackgrounds(int size, String prefix) {

        //prefix of the frame drawable names
        imagePrefix = prefix;

        //creating container for host views
        LinearLayout container = new LinearLayout(getApplicationContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.parseColor("#ffffff"));
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        container.setPadding(10, 5, 10, 5);
        imageButtons = new ImageButton[size];
        lockButtons = new ImageButton[size];
        //Creating Host Views Dynamically
        for (int i = 0; i < size; i++) {
            //each host container
            LinearLayout hostView = new LinearLayout(getApplicationContext());
            hostView.setOrientation(LinearLayout.HORIZONTAL);
            // Half the screen width per cell fits two cells in a row; half the reduced height
            // shows about two rows per screen.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth / 2, screenHeight / 2);
            RelativeLayout rl = null;
            // The lock overlay is 150 by 150 pixels, pinned to the top-right corner of its cell.
            RelativeLayout.LayoutParams layoutParams_lckbtn = new RelativeLayout.LayoutParams(150, 150);
            layoutParams_lckbtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams_lckbtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            System.out.println("$$$$$$$$ i value " + i);
            if (i <= size) {
                rl = new RelativeLayout(this);
                rl.setLayoutParams(lp);
                rl.setBackgroundColor(Color.TRANSPARENT);
                imageButtons[i] = new ImageButton(getApplicationContext());
                imageButtons[i].setLayoutParams(lp);
                imageButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
                imageButtons[i].setBackgroundColor(Color.TRANSPARENT);
                imageButtons[i].setTag(i);
                // The view id equals the array index, so the click handler can use getId both to
                // pick lockButtons[id] and, plus one, as the frame number.
                imageButtons[i].setId(i);
                imageButtons[i].setPadding(0, 5, 10, 5);
                // Looks up a drawable by name; with prefix "love" and i 0 the name is "love1".
                // getIdentifier returns 0 when no such drawable exists.
                imageResId = getApplicationContext().getResources().getIdentifier(imagePrefix + (i + 1), "drawable", getApplicationContext().getPackageName());
                imageButtons[i].setImageResource(imageResId);
                imageButtons[i].setOnClickListener(btnSelectFrameClickListener);
                // Only even indices reach this first slot, so of the locked frames it handles the
                // even ones here.
                if (i == 2 || i == 6 || i == 8 || i == 12 || i == 18) {
                    // Boolean.parseBoolean(null) is false, so a missing key counts as locked.
                    boolean unlocked = prefs.getBoolean(unlockKeyPrefix + i, Boolean.parseBoolean(null));
                    if (!unlocked) {
                        lockButtons[i] = new ImageButton(getApplicationContext());
                        lockButtons[i].setLayoutParams(layoutParams_lckbtn);
                        lockButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                        lockButtons[i].setPadding(0, 5, 10, 5);
                        lockButtons[i].setTag(i);
                        lockButtons[i].setImageResource(R.drawable.lock1); //  locksImage
                    } else {
                        // An overlay with no image is still created, so lockButtons[i] is never
                        // null when the click handler reads it.
                        lockButtons[i] = new ImageButton(getApplicationContext());
                        lockButtons[i].setLayoutParams(layoutParams_lckbtn);
                        lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                        lockButtons[i].setTag(i);
                        lockButtons[i].setPadding(0, 5, 10, 5);
                        lockButtons[i].setImageResource(0);
                    }
                } else {
                    lockButtons[i] = new ImageButton(getApplicationContext());
                    lockButtons[i].setLayoutParams(layoutParams_lckbtn);
                    lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                    lockButtons[i].setTag(i);
                    lockButtons[i].setPadding(0, 5, 10, 5);
                    lockButtons[i].setImageResource(0);
                }
                rl.addView(imageButtons[i]);
                rl.addView(lockButtons[i]);
                hostView.addView(rl);
            }

            // Moves to the second cell of the same row.
            i = i + 1;
            System.out.println("$$$$$$$$ i value " + i);
            //if there was another element then adding it to this host
            if (i < size) {
                rl = new RelativeLayout(this);
                rl.setLayoutParams(lp);
                rl.setBackgroundColor(Color.TRANSPARENT);
                imageButtons[i] = new ImageButton(getApplicationContext());
                imageButtons[i].setLayoutParams(lp);
                imageButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
                imageButtons[i].setBackgroundColor(Color.TRANSPARENT);
                imageButtons[i].setTag(i);
                imageButtons[i].setId(i);
                imageButtons[i].setPadding(0, 5, 10, 5);
                imageResId = getApplicationContext().getResources().getIdentifier(imagePrefix + (i + 1), "drawable", getApplicationContext().getPackageName());
                imageButtons[i].setImageResource(imageResId);
                imageButtons[i].setOnClickListener(btnSelectFrameClickListener);

                // Only odd indices reach this second slot, so the odd locked frames are listed
                // here.
                if (i == 1 || i == 3 || i == 7 || i == 11 || i == 19) {
                    boolean unlocked = prefs.getBoolean(unlockKeyPrefix + i, Boolean.parseBoolean(null));
                    if (!unlocked) {
                        lockButtons[i] = new ImageButton(getApplicationContext());
                        lockButtons[i].setLayoutParams(layoutParams_lckbtn);
                        lockButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                        lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                        lockButtons[i].setPadding(0, 5, 10, 5);
                        lockButtons[i].setTag(i);
                        lockButtons[i].setId(i);
                        lockButtons[i].setImageResource(R.drawable.lock1); //  locksImage
                    } else {
                        lockButtons[i] = new ImageButton(getApplicationContext());
                        lockButtons[i].setLayoutParams(layoutParams_lckbtn);
                        lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                        lockButtons[i].setTag(i);
                        lockButtons[i].setId(i);
                        lockButtons[i].setPadding(0, 5, 10, 5);
                        lockButtons[i].setImageResource(0);
                    }
                } else {
                    lockButtons[i] = new ImageButton(getApplicationContext());
                    lockButtons[i].setLayoutParams(layoutParams_lckbtn);
                    lockButtons[i].setBackgroundColor(Color.TRANSPARENT);
                    lockButtons[i].setTag(i);
                    lockButtons[i].setId(i);
                    lockButtons[i].setPadding(0, 5, 10, 5);
                    lockButtons[i].setImageResource(0);
                }
                rl.addView(imageButtons[i]);
                rl.addView(lockButtons[i]);
                hostView.addView(rl);
            }
            //adding host view into final container
            container.addView(hostView);
        }
        // A ScrollView accepts only one direct child, so the caller must remove the old container
        // first.
        framesScrollView.addView(container);
        framesScrollView.fullScroll(ScrollView.FOCUS_UP);
        framesScrollView.smoothScrollTo(0, 0);
    }

    /**
     * Stores true under the given key, for example "frames7"; apply and commit write the editor's
     * pending changes, including any earlier puts on it.
     */
    public void editSharedPreferences(String frameNum) {
        prefsEditor.putBoolean(frameNum, true);
        prefsEditor.apply();
        prefsEditor.commit();
    }

    View.OnClickListener btnSelectFrameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Kept so that the interstitial close callback and the dialog buttons can reach the
            // tapped button later.
            ImageButton clicked = (ImageButton) v;
            clickedButton = clicked;

            Intent i = null;
            int clickedId = clicked.getId();
            // This frame's lock overlay; the reward callbacks hide it.
            selectedSlotButton = lockButtons[clickedId];

            // These ten ids are the locked frames, the same indices that get a lock image in the
            // grid builder; every other id goes to the free path.
            switch (clickedId) {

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

                    // This is the same key the grid builder reads, so an unlock saved by a reward
                    // also clears the lock image on the next rebuild.
                    boolean unlocked = prefs.getBoolean(unlockKeyPrefix + clickedId, Boolean.parseBoolean(null));

                    if (unlocked) {  // frame already unlocked
                        // When the interstitial is shown, navigation waits for onAdClosed, which
                        // reads clickedButton's id.
                        if (interstitialEnabled && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            i = new Intent(SelectFramesActivity.this, ImageSelection.class);
                            // "value" is the 1-based frame number, for example id 6 sends 7, which
                            // matches the drawable "love7".
                            i.putExtra("value", clickedId + 1);
                            i.putExtra("image_Uri", imageUri.toString());
                            startActivity(i);
                        }

                    } else {
                        if (isConnectingToInternet().equals(true)) {
                            // Opens the offer dialog; selectedFrameIndex is set just below, so a
                            // later reward unlocks this frame.
                            adDialogLayout.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(getApplicationContext(), "Please connect to internet to unlock this category ", Toast.LENGTH_LONG).show();

                        }
                    }
                    selectedFrameIndex = clickedId;
                    break;
                case 0:

                case 4:
                case 5:

                case 9:
                case 10:

                case 13:

                case 14:
                case 15:

                case 16:
                case 17:
                // The listed free ids and any other id share this path.
                default:

                    if (interstitialEnabled && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        i = new Intent(SelectFramesActivity.this, ImageSelection.class);
                        i.putExtra("value", clickedId + 1);
                        i.putExtra("image_Uri", imageUri.toString());
                        startActivity(i);
                    }
            }
        }
    };

    RelativeLayout adDialogLayout;
    Button watchLaterButton, watchNowButton;
    InterstitialAd interstitialAd;
    RewardedVideoAd rewardedVideoAd;

    /**
     * Loads into the instance created in onResume; showRewardedVideo calls this again when no ad
     * is ready.
     */
    private void loadRewardedVideoAd() {
        rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_frames);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        framesScrollView = (ScrollView) findViewById(R.id.frames_scrollview);


        //Admob Interstial Ad
        loadAdmobFullScreenAd();

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Removes 65 dp, converted to pixels, from the height; at density 2.0 a 1920-pixel screen
        // becomes 1790, so each cell is 895 pixels tall.
        screenHeight = (int) (screenHeight - displayMetrics.density * 65);


        // The launching intent must carry an "image_Uri" string extra, which is passed on to
        // ImageSelection.
        imageUri = Uri.parse(getIntent().getStringExtra("image_Uri"));


        adDialogLayout = (RelativeLayout) findViewById(R.id.rel_ad_Dialog);
        watchLaterButton = (Button) findViewById(R.id.but_watchlater);
        watchNowButton = (Button) findViewById(R.id.but_watchnow);

        // Hides the dialog and tries the rewarded video; the unlock happens only in the reward
        // callbacks.
        watchNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adDialogLayout.setVisibility(View.INVISIBLE);
                showRewardedVideo();
                // clickedButton stays null until the first frame tap.
                if (clickedButton != null) {
                    clickedButton.setClickable(true);
                }
            }

        });

        watchLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adDialogLayout.setVisibility(View.INVISIBLE);
                if (clickedButton != null) {
                    clickedButton.setClickable(true);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once the activity pauses, taps skip the interstitial and open ImageSelection directly;
        // nothing in this class sets the flag back to true.
        interstitialEnabled = false;
    }

    @Override
    public void onResume() {

        // prefs and its editor are made here, before the grid is built, because the grid builder
        // and the tap handler read them.
        prefs = getSharedPreferences("loveframes_pref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.apply();
        prefsEditor.commit();


        // A fresh rewarded-ad instance is fetched and bound to this activity on each resume, then
        // its load starts.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(SelectFramesActivity.this);
        loadRewardedVideoAd();


        //setting up frames
        framesScrollView.removeAllViews();
        // The grid is rebuilt on each resume so the lock images follow the latest preferences; the
        // old container is removed first.
        int FRAMES_SIZE = 20;
        String framePrefix = "love";
        ArrayButtonsBackgrounds(FRAMES_SIZE, framePrefix);

        //showing framesScrollView
        framesScrollView.setVisibility(View.VISIBLE);

        super.onResume();
    }

    /**
     * Returns true as soon as any network reports CONNECTED and false when none does or no service
     * is found; callers compare the boxed result with equals(true).
     */
    public Boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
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
     * Gates the interstitial in both tap paths; it is turned off by a pause, a failed load or a
     * closed ad.
     */
    boolean interstitialEnabled = true;

    /**
     * Builds and loads a new interstitial for this activity; its listener performs the navigation
     * that a tap deferred.
     */
    public void loadAdmobFullScreenAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdClosed() {
                // Starts ImageSelection with the tapped frame and the photo, and finishes this
                // activity.
                interstitialEnabled = false;
                Intent intent = new Intent(SelectFramesActivity.this, ImageSelection.class);
                // Uses the id of the button whose tap showed the ad, plus one, as the frame
                // number.
                intent.putExtra("value", clickedButton.getId() + 1);
                intent.putExtra("image_Uri", imageUri.toString());
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // After a failed load, taps go straight to ImageSelection.
                interstitialEnabled = false;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open offer dialog and only leaves the activity when none is
        // showing.
        if (adDialogLayout.getVisibility() == View.VISIBLE) {
            adDialogLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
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

    @Override
    public void onRewardedVideoAdClosed() {

        prefsEditor.putBoolean("isFirstTime", true);
        selectedSlotButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {


        prefsEditor.putBoolean("isFirstTime", true);
        selectedSlotButton.setVisibility(View.INVISIBLE);
        editSharedPreferences(unlockKeyPrefix + selectedFrameIndex);


    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

        prefsEditor.putBoolean("isFirstTime", true);
        selectedSlotButton.setVisibility(View.INVISIBLE);
        editSharedPreferences(unlockKeyPrefix + selectedFrameIndex);
    }

    /**
     * Shows the rewarded video when online and loaded; when it is not loaded it starts a new load
     * and asks the user to try later.
     */
    public void showRewardedVideo() {
        if (isConnectingToInternet().equals(true)) {
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            } else {
                loadRewardedVideoAd();
                Toast.makeText(getApplicationContext(), "There is no ad, Please try later ", Toast.LENGTH_LONG).show();
            }
        } else {

            Toast.makeText(getApplicationContext(), "Please connect to internet to unlock this category ", Toast.LENGTH_LONG).show();

        }
    }
    /**
     * The lock overlay of the last tapped frame; the reward callbacks hide it.
     */
    ImageButton selectedSlotButton;
    /**
     * Parallel to imageButtons by index; after a grid build every entry is non-null.
     */
    ImageButton[] lockButtons;
    /**
     * The last tapped frame button; its id selects the frame when the interstitial closes.
     */
    ImageButton clickedButton;
}
