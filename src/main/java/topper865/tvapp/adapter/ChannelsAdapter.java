/*
 * Feeds a RecyclerView with Channel items. It inflates a grid or list item layout according to the
 * view type fixed in the constructor. Each channel's icon is loaded with Glide when it has one,
 * and each row is labelled with its 1-based position and name. The list passed in is kept by
 * reference and mutated by clearDataset, add and addAll, each of which notifies the view so every
 * row rebinds. Taps are forwarded as positions to an optional OnClickListener.
 */
package topper865.tvapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Collection;
import java.util.List;

import topper865.coreiptv.model.Channel;
import topper865.tvapp.R;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {
    private Context context;
    private List<Channel> channelList;
    /**
     * Fixed once per adapter rather than per item; onCreateViewHolder ignores its own viewType
     * parameter and reads this field.
     */
    private int viewType;

    public ChannelsAdapter(Context context,List<Channel> channelList,int viewType){
        this.context= context;
        this.channelList = channelList;
        this.viewType = viewType;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // view type 0 uses the grid layout, anything else the list layout
        if(this.viewType  == 0){
           view  = LayoutInflater.from(context).inflate(R.layout.channel_item_grid, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.channel_item_list, parent, false);
        }
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgIcon;
        private TextView txtChannelName;
        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            txtChannelName = itemView.findViewById(R.id.txtChannelName);
        }
    }
    /**
     * Optional; while it is null, taps on items do nothing.
     */
    private OnClickListener onItemClickListener;
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Channel channel = channelList.get(position);
        // Channels without an icon URL skip the Glide load entirely.
        if(channel.getChannelIcon()!=null) {
            Glide.with(context).load(Uri.parse(channel.getChannelIcon())).into(holder.imgIcon);
        }
       // Each bind attaches a new listener that captures this position and reports it to the
       // registered listener, which can then fetch the channel with getItem.
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(onItemClickListener!=null) onItemClickListener.onClick(position);
           }
       });
        // Labels count from 1, so position 0 shows as "1. " followed by the channel name.
        holder.txtChannelName.setText((position+1)+". "+channel.getChannelName());
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void clearDataset(){
        channelList.clear();
        // A full refresh rather than item-range notifications, so every visible row rebinds.
        notifyDataSetChanged();
    }

    public void add(Channel channel){
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public Channel getItem(int position){
        return channelList.get(position);
    }

    /**
     * A null collection is ignored and triggers no refresh; the log line prints the collection
     * before that check.
     */
    public void addAll(Collection<Channel> channels){
        Log.d("TvApp","Channels"+channels);
        if(channels !=null ){
            channelList.addAll(channels);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    public OnClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of the tapped item.
     */
    public interface OnClickListener{
        void onClick(int position);
    }
}
