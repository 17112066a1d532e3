package topper865.coreiptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import topper865.coreiptv.R;
import topper865.coreiptv.model.Channel;

/**
 * Adapter for the floating channel list; rows show a one-based number, the channel name and its
 * icon.
 */
public class PlaylistAdapter extends ArrayAdapter<Channel> {
    private List<Channel> channelList;

    public PlaylistAdapter(Context context, List<Channel> channelList) {
        super(context, R.layout.floating_list_item, channelList);
        // Kept so getView reads the same list the superclass holds; TvController fills it through
        // clear() and addAll().
        this.channelList = channelList;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // Start from the recycled view, if any
        View v = convertView;
        // Check if an existing view is being reused, otherwise inflate the view
        if(v == null){
            // Inflating against parent with attachToRoot false keeps the layout params while
            // leaving it to the ListView to attach the row.
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            v = vi.inflate(R.layout.floating_list_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imgIcon = v.findViewById(R.id.imgIcon);
            viewHolder.txtChannelName = v.findViewById(R.id.txtChannelName);
            // The holder is stored only on freshly inflated rows, so every recycled convertView
            // already carries one.
            v.setTag(viewHolder);
        }
        // Get the data item for this position

        ViewHolder holder = (ViewHolder)v.getTag();
        // Glide reuses the target ImageView, so a recycled row drops its pending load for the old
        // position.
        String imgUrl = channelList.get(position).getChannelIcon();
        // load image asynchronously
        Glide.with(getContext()).load(imgUrl).into(holder.imgIcon);
        // set channel name
        holder.txtChannelName.setText((position+1)+ ". "+channelList.get(position).getChannelName()  );

        // Return the completed view to render on screen
        return v;
    }

    // ViewHolder pattern
    public class ViewHolder {
        public ImageView imgIcon;
        public TextView txtChannelName;
    }
}
