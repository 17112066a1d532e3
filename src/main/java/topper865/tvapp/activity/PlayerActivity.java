/*
 * Plays a channel chosen on another screen. The launching Intent supplies a category id and a
 * channel id. A Playlist is built from that category's channels, or from every channel when the
 * category is 0, and the chosen channel is marked current. The playlist then goes to the view's
 * controller before playback starts. One interstitial ad is requested at creation and shown as
 * soon as it loads. Key releases go to the player view first, and the view is disposed when the
 * activity is destroyed.
 */
package topper865.tvapp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import topper865.coreiptv.CoreIpTv;
import topper865.coreiptv.model.Category;
import topper865.coreiptv.utils.Playlist;
import topper865.coreiptv.views.TvController;
import topper865.coreiptv.views.TvView;
import topper865.tvapp.R;

public class PlayerActivity extends AppCompatActivity {
    private TvView mContentView;
    /**
     * -1 holds only until onCreate overwrites it from the Intent extra, which falls back to 0,
     * meaning all channels.
     */
    private int currentCategory=-1;
    private long nowPlaying =0;
    private TvController tvController;
    Playlist playlist;
    private CoreIpTv coreIpTv;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        currentCategory = getIntent().getIntExtra("category",0);
        // A long channel id, as SearchActivity puts it from getChannelId(); it picks the
        // playlist's current track below.
        nowPlaying = getIntent().getLongExtra("channel",0);
        Log.d("PlayerActivity","Category "+currentCategory+",Channel "+ nowPlaying);
        mContentView = findViewById(R.id.preview);
        mContentView.setPreviewing(false);

        coreIpTv = CoreIpTv.getInstance(this);
        tvController = mContentView.getTvController();
        playlist = new Playlist();
        // category 0 stands for all channels
        if(currentCategory == 0){
            playlist.addAll(coreIpTv.getAllChannels());
        }else{
            playlist.addAll(findCategory(currentCategory)==null?null:findCategory(currentCategory).getChannels());
        }
        // The playlist is filled and its current track chosen before the controller receives it
        // and before start(), so playback begins on the requested channel.
        playlist.setCurrentTrackId(nowPlaying);
        tvController.setPlaylist(playlist);
        mContentView.start();
        initAds();
    }

    /**
     * Linear scan of the catalog by id, returning the first match, or null when no category has
     * that id or the catalog is empty.
     */
    public Category findCategory(int id){
        for(Category category:coreIpTv.getCatalog()){
            if(category.getId() == id) return category;
        }
        return null;
    }

    /**
     * Loads a single interstitial for this screen. Because onAdLoaded calls show(), the ad appears
     * as soon as loading completes, and closing it does nothing beyond the default handling.
     */
    private  void initAds(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interestitial));
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6F6DCAEADE4AB6FB1F1E31588E3CBCA7")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The player view sees the key first; the default activity handling runs only when the
        // view reports the event as unhandled.
        return mContentView.onKeyEvent(event) || super.onKeyUp(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player view once the activity is gone.
        mContentView.dispose();
    }
}
