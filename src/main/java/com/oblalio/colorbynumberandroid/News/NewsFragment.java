/*
 * Shows a remote news page in a WebView and turns tagged links on it into unlocked bonus images.
 * Button ids already claimed are loaded from the "news" preferences into a static set before the
 * page loads, and each finished page gets those buttons relabelled "DONE" by injected JavaScript.
 * A tagged link queues its image id in prizes, unlocks the content, asks the menu to reload and
 * opens the link outside the app. onResume later shows one queued prize in NewsPrizeFragment. A
 * loading screen covers the page until it finishes or an error arrives.
 */
package com.oblalio.colorbynumberandroid.News;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oblalio.colorbynumberandroid.Analytics.ColoringAnalytics;
import com.oblalio.colorbynumberandroid.ContentManagement.ContentManager;
import com.oblalio.colorbynumberandroid.ContentManagement.Get;
import com.oblalio.colorbynumberandroid.ContentManagement.Objects.ImageObject;
import com.oblalio.colorbynumberandroid.FragmentManager.StackController;
import com.oblalio.colorbynumberandroid.Menu.TabPageFragment;
import com.oblalio.colorbynumberandroid.PBN.SimplePreferencesDataManager;
import com.oblalio.colorbynumberandroid.R;
import com.oblalio.colorbynumberandroid.RemoteConfig.ColoringRemoteConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsFragment extends TabPageFragment {
    /**
     * Read once, when the class is first loaded, so later remote config changes do not reach it
     * for the life of the process.
     */
    public static String NEWS_URL = ColoringRemoteConfig.getInstance().newsURL();

    /**
     * Shared by all instances and null until retrieveButtons runs, so onCreateView must call that
     * before any page event or saveButton touches the set.
     */
    private static Set<String> idsToChangeButton;

    private WebView myWebView;
    private View rootView;
    /**
     * Queue of image ids waiting to be shown as prizes; it is static so onResume can read it, but
     * each new NewsFragment replaces it with an empty list.
     */
    public static List<String> prizes;
    private ProgressBar progressLoading;
    private RelativeLayout loadingScreen;


    public NewsFragment(){
        prizes = new ArrayList<>();
    }

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        loadingScreen = rootView.findViewById(R.id.news_loading);
        progressLoading = rootView.findViewById(R.id.news_progress_bar);
        retrieveButtons();
        myWebView = rootView.findViewById(R.id.webView);
        myWebView.loadUrl(NEWS_URL);
        startLoading();
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.setWebViewClient(new WebViewClient() {
            // Set by onReceivedError and cleared when a navigation or page start begins, so
            // onPageFinished skips a second stopLoading after an error.
            boolean loadingError = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadingError = false;
                if(url.contains("https://www.facebook.com/")) {
                    String imageId = "";
                    String buttonId = "";
                    String[] items;

                    // A prize link ends with "%7C<imageId>:<buttonId>"
                    int index = url.indexOf("%7C");
                    if(index != -1){
                        // Example: ".../page%7Cimg42:btn7" gives imageId "img42" and buttonId
                        // "btn7", and the URL is cut back to ".../page" before it is logged and
                        // opened; a missing part stays an empty string.
                        items = url.substring(index+3).split(":");

                        if (items.length >= 1) imageId = items[0];
                        if (items.length >= 2) buttonId = items[1];

                        saveButton(buttonId, imageId);
                        Get.get(ContentManager.class).unlockBonusContent(imageId);
                        LocalBroadcastManager.getInstance(rootView.getContext()).sendBroadcast(new Intent("requestMenuReload"));
                        url = url.substring(0, index);
                    }
                    ColoringAnalytics.getInstance().clickedOnLink(url);
                    Intent facebookIntent = newFacebookIntent(getActivity().getPackageManager(), url);
                    startActivity(facebookIntent);
                    // Puts the news page back in the WebView while the link opens in another
                    // activity.
                    view.loadUrl(NEWS_URL);
                } else if(url.contains("facebook.com")) {
                    view.loadUrl(url);
                }

                // Returning true stops the WebView from navigating by itself, so URLs that match
                // neither branch are ignored.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon){
                loadingError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page finish, so claimed buttons are relabelled again after each
                // reload.
                for (String i : idsToChangeButton) {
                    view.loadUrl("javascript:(function() { " +
                            "document.getElementById('" + i + "').innerHTML = \"DONE\"; " +
                            "})();");
                }

                if (!loadingError) {
                    stopLoading("Success");
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                loadingError = true;
                stopLoading("ReceivedError");
            }


        });
        return rootView;
    }

    void startLoading(){

        ColoringAnalytics.getInstance().startedLoadingNews();
        loadingScreen.setVisibility(View.VISIBLE);
    }

    void stopLoading(String result){

        ColoringAnalytics.getInstance().stoppedLoadingNews(result);
        loadingScreen.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the oldest prize is shown per resume; if its image object is null it stays in the
        // queue.
        if (prizes.size() > 0) {
            ContentManager manager = Get.get(ContentManager.class);
            ImageObject newsInfo = manager.getImageObject(prizes.get(0),true).getValue();
            if(newsInfo == null) return;

            StackController.getInstance().goTo(new NewsPrizeFragment(newsInfo));
            prizes.remove(0);
        }
    }

    public static Intent newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public void saveButton(String id, String prize) {
        // A button id that was already claimed adds no second prize.
        if (idsToChangeButton.contains(id)){
            return;
        }

        idsToChangeButton.add(id);
        prizes.add(prize);

        SharedPreferences settings = getActivity().getSharedPreferences("news", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The stored set is removed and then written again with the current ids.
        editor.remove("buttonsClicked");
        editor.apply();
        editor.putStringSet("buttonsClicked", idsToChangeButton);
        editor.apply();

        // Sets the should-open-on-bonus preference through SimplePreferencesDataManager.
        SimplePreferencesDataManager.setShouldOpenOnBonus(true, getContext());
    }
    public void retrieveButtons(){
        SharedPreferences settings = getActivity().getSharedPreferences("news", Context.MODE_PRIVATE);
        Set<String> itemsDefault = new HashSet<String>();
        idsToChangeButton = settings.getStringSet("buttonsClicked", itemsDefault);
     }

}
