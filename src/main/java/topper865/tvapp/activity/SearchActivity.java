/*
 * Lets the user find channels by name. Every change in the search box filters the full channel
 * list case-insensitively and replaces the grid's contents with the matches. Tapping a match opens
 * PlayerActivity with category 0 and that channel's id. If the shared CoreIpTv instance is not
 * connected yet, the activity registers itself for success and error and connects with the stored
 * password. A non-cancelable spinner covers the screen until one of those callbacks arrives. An
 * error closes the screen, success only prompts the user to type, and an interstitial ad is shown
 * once it loads.
 */
package topper865.tvapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import topper865.coreiptv.CoreIpTv;
import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.Channel;
import topper865.coreiptv.model.UserInfo;
import topper865.coreiptv.utils.CoreUtils;
import topper865.tvapp.R;
import topper865.tvapp.adapter.ChannelsAdapter;
import topper865.tvapp.utils.GridItemDecoration;

public class SearchActivity extends AppCompatActivity implements CoreIpTv.OnSuccessListener,CoreIpTv.OnErrorListener {
    private CoreIpTv coreIpTv;
    private ChannelsAdapter channelsAdapter;
    private EditText etSearch;
    private RecyclerView recyclerView;
    private ProgressDialog dialog;
    private InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        init();
        initAds();
    }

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
    private void init(){
        recyclerView = findViewById(R.id.recyclerView);
        // Five columns, and GridItemDecoration receives the same 5 so its spacing lines up with
        // the grid's columns.
        GridLayoutManager manager = new GridLayoutManager(this,5);
        recyclerView.setLayoutManager(manager);
        etSearch = findViewById(R.id.etSearch);
        recyclerView.addItemDecoration(new GridItemDecoration(5, 35));
        // Starts empty with view type 0, so items use the grid layout; only updateChannels fills
        // it.
        channelsAdapter = new ChannelsAdapter(this,new ArrayList<Channel>(),0);
        coreIpTv = CoreIpTv.getInstance(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Connecting to Server");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Non-cancelable, so the user cannot reach the search box before the catalog arrives; only
        // onSuccess or onError dismiss it.
        dialog.setCancelable(false);
        // Listeners are registered only when a connection is needed; an instance that is already
        // connected goes straight to searching with its loaded channels.
        if(!coreIpTv.isConnected()){
            Log.d("SearchActivity","Connecting..");
            coreIpTv.setOnSuccessListener(this);
            coreIpTv.setOnErrorListener(this);

            coreIpTv.setActivity(this);
            coreIpTv.connect(new CoreUtils(this).getPassword());
            dialog.show();
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every keystroke, not after editing ends, and scans the whole
                // channel list each time.
                updateChannels(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        channelsAdapter.setOnItemClickListener(new ChannelsAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent= new Intent(SearchActivity.this,PlayerActivity.class);
                // Category 0 makes PlayerActivity build its playlist from all channels, so the
                // found channel is played within the full list rather than its own category.
                intent.putExtra("category", 0);
                // The tapped position indexes the adapter's current list, which holds the filtered
                // matches shown in the grid.
                intent.putExtra("channel",channelsAdapter.getItem(position).getChannelId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(channelsAdapter);
    }

    /**
     * Builds a fresh match list and swaps it in. Empty text matches nothing, so clearing the box
     * empties the grid rather than listing every channel. Both sides are lowercased, so typing
     * "news" matches a channel named "Daily NEWS".
     */
    private void updateChannels(String text) {
        List<Channel> currentChannels = new ArrayList<>();
        Log.d("Search","Catalog "+coreIpTv.getAllChannels().size());
        if(!text.isEmpty()){
            for(Channel channel:coreIpTv.getAllChannels()){
                if(channel.getChannelName().toLowerCase().contains(text.toLowerCase())){
                    currentChannels.add(channel);
                }
            }
        }

        // Clearing first keeps results from the previous query from lingering; both calls notify
        // the grid.
        channelsAdapter.clearDataset();
        channelsAdapter.addAll(currentChannels);
    }

    @Override
    public void onSuccess(UserInfo userInfo, List<Category> catalog) {
        // Once connected, the catalog is available, so later typing has channels to filter.
        dialog.dismiss();
        Log.d("SearchActivity","Size "+catalog.size());
        Toast.makeText(this,"Please type in Search box",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(VolleyError e) {
        // Without a connection there is nothing to search, so the screen closes.
        dialog.dismiss();
        Toast.makeText(this,"Please Check your internet connection",Toast.LENGTH_SHORT).show();
        finish();
    }
}
