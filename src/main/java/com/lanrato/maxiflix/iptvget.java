/*
 * Shows a logged-in user's IPTV account details, fetched from the app's API, and unlocks a
 * playlist download and a validity extension only after three steps are done: a promoted app is
 * installed and two rewarded video ads have each granted a reward. onCreate wires the views,
 * starts the detail request, a one-second polling loop and both ad loads. Each poll re-checks the
 * promoted package and, through the flags install, ad, ad2, downloaded and extended, enables the
 * download and extend controls or sends the extension request. A successful extension re-fetches
 * the details, and displaydata then shows a dialog with the new expiry when dialog_extended is
 * set.
 */
package com.lanrato.maxiflix;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.lanrato.util.API;
import com.lanrato.util.Constant;
import com.lanrato.util.IsRTL;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class iptvget extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated by this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    ImageView info;
    TextView activation_key,validityview,channels,movies,download,extend;
    LinearLayout copy,dateview,downloadview,extendview;
    /**
     * Step flags shared by the callbacks and the poll: install is set once the promoted package is
     * found, ad and ad2 once each video grants its reward, downloaded latches when all three hold
     * at once, and extended false means the poll should try an extension.
     */
    Boolean downloaded,install,ad,ad2,extended;
    /**
     * Filled from the detail response; login and password go into the playlist URL, and App_id
     * drives both the package check and the store link.
     */
    String channels_count,movies_count,code,date,App_Icon,App_id,App_title,App_Discrption,success,login,password;
    /**
     * Expiry from "exp_date", read as seconds since the epoch; it stays null until a detail
     * response parses that far, and displaydata checks for that.
     */
    Integer validty;
    ProgressBar mProgressBar;
    CheckBox checkbox_installapp,checkbox_rewardedvideo,checkbox_rewardedvideo2;
    private RewardedAd rewardedAd,rewardedAd2;
    /**
     * dialog_extended tells displaydata to show the extension dialog after the next refresh;
     * dialog_info clears it, so that dialog appears once per extension.
     */
    boolean isLoading,isLoading2,dialog_extended;
    MyApplication myApplication;
    Context context;
    TextView title_dialog, content_dialog;
    /**
     * Both rewarded ads load from this same unit id.
     */
    private static final String AD_UNIT_ID = Constant.AdmobRewardedVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iptvget);
        IsRTL.ifSupported(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.get_free_iptv_account));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        MobileAds.initialize(iptvget.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // extended starts true so the poll sends no extension until the extend control's click
        // sets it to false.
        dialog_extended = false;
        downloaded = false;
        extended = true;
        install = false;
        ad = false;
        ad2 = false;
        copy = findViewById(R.id.copy);
        activation_key = findViewById(R.id.activation_key);
        validityview = findViewById(R.id.validityview);
        extendview = findViewById(R.id.extendview);
        dateview = findViewById(R.id.dateview);
        extend = findViewById(R.id.extend);
        info = findViewById(R.id.info);
        channels = findViewById(R.id.channels);
        movies = findViewById(R.id.movies);
        mProgressBar = findViewById(R.id.progressBar1);
        download = findViewById(R.id.download);
        downloadview= findViewById(R.id.downloadview);
        title_dialog= findViewById(R.id.title_dialog);
        content_dialog= findViewById(R.id.content_dialog);
        // The download and extend controls start disabled and grey; only check_steps enables them
        // and turns them green.
        downloadview.setEnabled(false);
        extendview.setEnabled(false);
        download.setTextColor(Color.parseColor("#b3b3b3"));
        extend.setTextColor(Color.parseColor("#b3b3b3"));
        myApplication = MyApplication.getInstance();
        // IsLogedin only launches the sign-in screen, so onCreate goes on and the detail request
        // uses whatever getLoginUserId returns at that moment.
        IsLogedin();
        checkbox_installapp = findViewById(R.id.checkbox_installapp);
        checkbox_rewardedvideo = findViewById(R.id.checkbox_rewardedvideo);
        checkbox_rewardedvideo2 = findViewById(R.id.checkbox_rewardedvideo2);
        // The checkboxes start disabled: each rewarded one is enabled when its ad loads, and the
        // install one by checka_app_package when the package is missing.
        checkbox_installapp.setEnabled(false);
        checkbox_rewardedvideo.setEnabled(false);
        checkbox_rewardedvideo2.setEnabled(false);
        OnClickListner();
        // The detail request is asynchronous, so the first poll from timer may run before App_id
        // and the other fields are set.
        getIPTVDetail();
        timer();
        loadRewardedAd();
        loadRewardedAd2();
    }

    public void IsLogedin() {
        // Also called from onResume, so coming back to this screen while still logged out opens
        // the sign-in screen again.
        if (!myApplication.getIsLogin()) {
            Toast.makeText(this, getString(R.string.login_first, getString(R.string.login_first_report)), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(iptvget.this, SignInActivity.class);
            intent.putExtra("isOtherScreen", true);
            startActivity(intent);
        }
    }

    private void loadRewardedAd() {
        // Creates a new RewardedAd only when none exists or the current one is not loaded, so a
        // ready ad is kept.
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            rewardedAd = new RewardedAd(this, AD_UNIT_ID);
            isLoading = true;
            rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    isLoading = false;
                    // Enabling the checkbox is what lets the user start this video.
                    checkbox_rewardedvideo.setEnabled(true);
                }
                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    isLoading = false;
                    // Retries by calling itself again from the failure callback, with no delay
                    // between attempts.
                    loadRewardedAd();
                }
            });
        }
    }

    private void loadRewardedAd2() {
        // Mirrors loadRewardedAd for the second ad, with its own object, loading flag and
        // checkbox.
        if (rewardedAd2 == null || !rewardedAd2.isLoaded()) {
            rewardedAd2 = new RewardedAd(this, AD_UNIT_ID);
            isLoading2 = true;
            rewardedAd2.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                @Override
                public void onRewardedAdLoaded() {
                    isLoading2 = false;
                    checkbox_rewardedvideo2.setEnabled(true);
                }
                @Override
                public void onRewardedAdFailedToLoad(int errorCode) {
                    isLoading2 = false;
                    loadRewardedAd2();
                }
            });
        }
    }
    private void showRewardedVideo() {
        // Does nothing if the ad has not finished loading.
        if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                }
                @Override
                public void onRewardedAdClosed() {
                    // When the video closes without a reward, a new ad is requested so the user
                    // can try again.
                    if (!ad) {
                        loadRewardedAd();
                    }
                }
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // The reward completes the first ad step; the checkbox stays locked and
                    // checked until the extend control resets it.
                    ad = true;
                    checkbox_rewardedvideo.setChecked(true);
                    checkbox_rewardedvideo.setEnabled(false);
                }
                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    loadRewardedAd();
                }
            };
            rewardedAd.show(iptvget.this, adCallback);
        }
    }
    private void showRewardedVideo2() {
        // Mirrors showRewardedVideo, with the second ad and the ad2 flag.
        if (rewardedAd2.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                }
                @Override
                public void onRewardedAdClosed() {
                    if (!ad2) {
                        loadRewardedAd2();
                    }
                }
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    ad2 = true;
                    checkbox_rewardedvideo2.setChecked(true);
                    checkbox_rewardedvideo2.setEnabled(false);
                }
                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    loadRewardedAd2();
                }
            };
            rewardedAd2.show(iptvget.this, adCallback);
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException when App_id is not installed. install is only
     * ever set to true here and never reset, so once the package is found the step stays done for
     * the activity's life. Called from each poll and after each detail response.
     */
    private void checka_app_package(){
        PackageManager mPackageManager = getPackageManager();
        try {
            mPackageManager.getPackageInfo(App_id, PackageManager.GET_ACTIVITIES);
            checkbox_installapp.setEnabled(false);
            checkbox_installapp.setChecked(true);
            install = true;

        } catch (PackageManager.NameNotFoundException e) {
            checkbox_installapp.setEnabled(true);
            checkbox_installapp.setChecked(false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        IsLogedin();
    }
    public void OnClickListner() {
        // All three values are read once when the listeners are attached, so the click handlers
        // test that snapshot and not the checkboxes' current state.
        Boolean checkbox_installapp_State = checkbox_installapp.isChecked();
        Boolean checkbox_ads_State = checkbox_installapp.isChecked();
        Boolean checkbox_ads2_State = checkbox_installapp.isChecked();
        checkbox_installapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox_installapp_State) {
                    // The click toggles the checkbox, so it is unchecked right away; it becomes
                    // checked only when checka_app_package finds the package.
                    AppInstallDialog();
                    checkbox_installapp.setChecked(false);
                }
            }
        });
        checkbox_rewardedvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox_ads_State){
                    // Unchecked straight after starting the video, so only onUserEarnedReward can
                    // leave it checked.
                    showRewardedVideo();
                    checkbox_rewardedvideo.setChecked(false);
                }
            }
        });
        checkbox_rewardedvideo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkbox_ads2_State){
                    showRewardedVideo2();
                    checkbox_rewardedvideo2.setChecked(false);
                }
            }
        });
        extendview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new round: fresh ads are requested, both ad steps are cleared and
                // extended goes false, so the poll's check_extend sends the request once install,
                // ad and ad2 are all true again. downloaded stays true, so the download control
                // keeps its state.
                loadRewardedAd();
                loadRewardedAd2();
                checkbox_rewardedvideo2.setChecked(false);
                checkbox_rewardedvideo.setChecked(false);
                ad = false;
                ad2 = false;
                extended = false;
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txtCopyed = activation_key.getText().toString();
                // Puts the shown activation key on the clipboard as plain text.
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("label", txtCopyed);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(iptvget.this, getString(R.string.copyed_to_clipboard), Toast.LENGTH_LONG).show();
            }
        });
        downloadview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The playlist URL takes login and password from the last detail response,
                // inserted as they are.
                String url = "https://iptv-provider.example/download_iptvlist.php?login="+login+"&password="+password+"&type=iptv&key=YOUR_SERVICE_KEY";
                download(url);
                Toast.makeText(iptvget.this, getString(R.string.copyed_to_clipboard), Toast.LENGTH_LONG).show();
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_info(getString(R.string.activation_key),getString(R.string.use_of_activiation_key));
            }
        });
    }
    /**
     * Reuses the title_dialog and content_dialog fields for this dialog's views. The size is
     * applied after show(), and dialog_extended is cleared so the extension dialog is not shown
     * again on the next refresh.
     */
    public void dialog_info(String title,String content) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(true);
        title_dialog= dialog.findViewById(R.id.title_dialog);
        content_dialog= dialog.findViewById(R.id.content_dialog);
        title_dialog.setText(title);
        content_dialog.setText(content);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog_extended = false;
        AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    private void AppInstallDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_install_dialog);
        dialog.setCancelable(true);
        ImageView Appicon= dialog.findViewById(R.id.Appicon);
        // Picasso loads the promoted app's icon asynchronously from App_Icon.
        Picasso.get()
                .load(App_Icon)
                .into(Appicon);
        TextView Appname= dialog.findViewById(R.id.Appname);
        TextView Appdescription= dialog.findViewById(R.id.Appdescription);
        Appname.setText(App_title);
        Appdescription.setText(App_Discrption);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the store app page through the market scheme; if no activity can
                    // handle it, the catch opens the store's web page for the same App_id.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + App_id));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + App_id));
                    startActivity(intent);
                }
                // The checkbox is left unchecked because installing happens outside this screen;
                // the poll checks it once the package shows up.
                checkbox_installapp.setChecked(false);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Builds JSON from the API object's fields plus method_name "iptv" and user_id, Base64-encodes
     * it and posts it as the "data" parameter. onFailure does nothing, so a failed request leaves
     * the fields as they were.
     */
    private void getIPTVDetail() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(new API());
        element.getAsJsonObject().addProperty("method_name", "iptv");
        element.getAsJsonObject().addProperty("user_id", myApplication.getLoginUserId());
        params.put("data", API.toBase64(element.toString()));
        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String result = new String(response);

                try {
                    JSONObject mainJson = new JSONObject(result);
                    // Entries that have a "status" key are skipped; each other entry overwrites
                    // the fields, so the last one wins. If a key is missing, getString throws and
                    // any fields already set in that pass keep their new values.
                    JSONArray jsonArray = mainJson.getJSONArray("MAXIFLIX");
                    JSONObject objJson;
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            objJson = jsonArray.getJSONObject(i);
                            if (objJson.has("status")) {
                            } else {
                                App_title = objJson.getString("app_name");
                                App_Discrption = objJson.getString("app_descritpion");
                                App_Icon = objJson.getString("app_icon");
                                App_id = objJson.getString("app_install_id");
                                code = objJson.getString("code");
                                // Read as an int, which holds the seconds value that displaydata
                                // turns into milliseconds.
                                validty= objJson.getInt("exp_date");
                                movies_count= objJson.getString("movies");
                                channels_count= objJson.getString("channels");
                                success= objJson.getString("success");
                                login= objJson.getString("login");
                                password= objJson.getString("password");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the package check and display use whatever the
                // fields hold.
                checka_app_package();
                displaydata();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }

        });
    }
    private void displaydata() {
        channels.setText(channels_count);
        movies.setText(movies_count);
        activation_key.setText(code);
        // Without an expiry the date, the green highlight reset and the extension dialog are all
        // skipped.
        if (validty == null) return;
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // The 1000L multiply is done in long, so 1700000000 seconds gives 1700000000000 ms; an int
        // multiply would overflow past about 2147 million.
        cal.setTimeInMillis(validty * 1000L);
        // Day-month-year with a 12-hour clock and am/pm marker, e.g. "05-03-2024 02:30 PM" style
        // output.
        date = DateFormat.format("dd-MM-yyyy hh:mm a", cal).toString();
        validityview.setText(date);
        // Clears the green highlight that extend_validity sets on a successful extension.
        dateview.setBackgroundColor(Color.TRANSPARENT);
        if (dialog_extended){
            dialog_info(getString(R.string.extended_dialog_title),getString(R.string.extended_dialog_content)+" "+date);
        }
    }
    public void timer() {
        // The Handler is created on the main thread, so every tick runs there and can touch views.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the loop once the activity is destroyed; otherwise the runnable reposts
                // itself every 1000 ms.
                if (isDestroyed()) return;
                checka_app_package();
                // Once downloaded is true, check_steps stops running, so the controls it enabled
                // stay enabled.
                if (!downloaded){
                    check_steps();
                }
                if (!extended){
                    check_extend();
                }
                handler.postDelayed(this, 1000);
            }
        }, 1000);
    }
    private void check_steps() {
        // For example, install true, ad true and ad2 false takes the else branch and keeps the
        // download control grey; only all three together enable both the download and extend
        // controls.
        if (install && ad && ad2) {
            download.setTextColor(Color.parseColor("#27b850"));
            downloadview.setEnabled(true);
            extend.setTextColor(Color.parseColor("#27b850"));
            extendview.setEnabled(true);
            downloaded = true;
        } else {
            downloadview.setEnabled(false);
            download.setTextColor(Color.parseColor("#b3b3b3"));
        }
    }
    private void check_extend() {
        // extended is set before the request so later ticks do not send a second one while it is
        // in flight.
        if (install && ad && ad2) {
            extended = true;
            extend_validity();
        }
    }
    private void extend_validity() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(new API());
        element.getAsJsonObject().addProperty("method_name", "iptv_extend");
        element.getAsJsonObject().addProperty("user_id", myApplication.getLoginUserId());
        // Sends the current expiry seconds; if no details have loaded yet this is null.
        element.getAsJsonObject().addProperty("validity", validty);
        params.put("data", API.toBase64(element.toString()));
        client.post(Constant.API_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                String result = new String(response);

                try {
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("MAXIFLIX");
                    JSONObject objJson;
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            objJson = jsonArray.getJSONObject(i);
                            // An entry without "status" counts as success: the date area turns
                            // green and the extension dialog is armed for the next displaydata.
                            if (objJson.has("status")) {
                            } else {
                                dateview.setBackgroundColor(Color.parseColor("#09c517"));
                                dialog_extended = true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                extended = true;
                // Re-fetching the details shows the new expiry; that refresh also resets the green
                // background to transparent.
                getIPTVDetail();
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Setting extended back to false lets the next tick retry the extension, once a
                // second while requests keep failing and the steps stay done.
                extended = false;
            }

        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    public void download(String url){
        // Hands the file to the system DownloadManager, which fetches it in the background and
        // shows a notification on completion.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("MaxiFlix IPTV Channels list file");
        request.setTitle("MaxiFlix IPTV List");
        // Media scanning and the completion notification are only requested on API level 11 and
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // Saves into the public Downloads folder under a fixed name, so each download targets the
        // same file name.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "MaxiFlix_IPTV.m3u");
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
