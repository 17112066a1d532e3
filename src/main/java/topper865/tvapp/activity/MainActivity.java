/*
 * Reads CoreIpTv's catalog once, in onCreate, so the screen shows only what was loaded before it
 * opened. The names list and the catalog share indices below catalog.size(). Each category tap
 * refills the one shared channel adapter and updates currentCategory, which the adapter's click
 * handler reads to build the player intent.
 */
package topper865.tvapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import topper865.coreiptv.CoreIpTv;
import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.Channel;
import topper865.coreiptv.model.Favorite;
import topper865.coreiptv.model.History;
import topper865.tvapp.R;
import topper865.tvapp.adapter.ChannelsAdapter;

/**
 * Lists the catalog's categories, then Favorites and History; a chosen entry lists its channels, and
 * a channel opens the player. Favorites and History pass category 0, which the player reads as every
 * channel.
 */
public class MainActivity extends AppCompatActivity {
    private ChannelsAdapter channelsAdapter;
    /**
     * Id of the category whose channels are listed, sent as the player's "category" extra; it
     * stays 0 until a catalog entry is picked.
     */
    private int currentCategory = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Final so that the click listener below can index the same list the names were built
        // from.
        final List<Category> catalog = CoreIpTv.getInstance(this).getCatalog();
        List<String> names = new ArrayList<>();
        for (Category category : catalog)
            names.add(category.getName());
        // Appended after the catalog names, so position catalog.size() is Favorites and
        // catalog.size()+1 is History; with two categories these are positions 2 and 3.
        names.add("Favorites");
        names.add("History");
        ListView categoryList = findViewById(R.id.categoryList);
        categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // View type 1 selects the list item layout in the adapter.
        channelsAdapter = new ChannelsAdapter(this, new ArrayList<Channel>(), 1);
        recyclerView.setAdapter(channelsAdapter);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared first so that a tap replaces the listing rather than adding to it.
                channelsAdapter.clearDataset();
                if (position < catalog.size()) {
                    // Stores the category's id, not its list position; in the test catalog,
                    // position 0 is Sports with id 1.
                    currentCategory = catalog.get(position).getId();
                    channelsAdapter.addAll(catalog.get(position).getChannels());
                } else {
                    currentCategory = 0;
                    channelsAdapter.addAll(position == catalog.size() ? Favorite.getAll() : History.getAll());
                }
            }
        });
        channelsAdapter.setOnItemClickListener(new ChannelsAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                intent.putExtra("category", currentCategory);
                // The id is read from the adapter at click time, so it matches whatever the list
                // currently shows.
                intent.putExtra("channel", channelsAdapter.getItem(position).getChannelId());
                startActivity(intent);
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
            }
        });
    }
}
