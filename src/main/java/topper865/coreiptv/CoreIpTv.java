/*
 * Logs a user into an IPTV service by password and keeps the account, server and channel catalogue
 * in one process-wide instance. connect sends a Volley GET whose JSON reply reaches onResponse.
 * That method reports a refused login, an expired account or a blocked account through the
 * matching listener; otherwise it builds UserInfo, ServerInfo and categories of name-sorted
 * channels, marks the instance connected and calls the success listener. Network errors and
 * unparsable replies go to the error listener. Once connected, getAllChannels and generateLink
 * read the stored data, and both dialogs are built on the Activity given through setActivity.
 */
package topper865.coreiptv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import topper865.coreiptv.model.Category;
import topper865.coreiptv.model.Channel;
import topper865.coreiptv.model.ServerInfo;
import topper865.coreiptv.model.UserInfo;

public class CoreIpTv implements Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Turns true only after a reply has been fully parsed; logout clears it but keeps the stored
     * user, server and catalog, and while it is true connect replays those without a request.
     */
    private boolean isConnected = false;

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static CoreIpTv me = null;

    public static final String CHANNEL_URL = "http://%s:%d/live/%s/%s/%s.ts";
    public static final String MOVIE_URL = "http://%s:%d/movie/%s/%s/%s.ts";
    private static final String PANEL_API_URL = "http://console.example/panel/api.php";
    private static final String API_URL = "https://service.example/streams/api.php?password=%s";


    private ServerInfo serverInfo;
    private UserInfo userInfo;
    /**
     * Null until the first reply with a nonzero code, then replaced by each such reply.
     */
    private List<Category> catalog;
    private RequestQueue requestQueue;
    /**
     * Must be set with setActivity before either dialog is shown, since both build their
     * AlertDialog from it and Renew starts its intent from it.
     */
    private Activity activity;
    /**
     * Application context taken in getInstance, used for the Volley queue and for toasts.
     */
    private Context context;
    private OnSuccessListener onSuccessListener;
    private OnBlockedListener onBlockedListener;
    private OnExpiredListener onExpiredListener;
    private OnFailureListener onFailureListener;
    private OnErrorListener onErrorListener;


    private CoreIpTv(Context context) {
        this.context = context;

    }

    /**
     * Later calls ignore their context and return the first instance, which holds the application
     * context rather than the caller's, so an Activity passed here is not retained.
     */
    public static CoreIpTv getInstance(Context context) {
        if (me == null)
            me = new CoreIpTv(context.getApplicationContext());
        return me;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }


    public void setServerInfo(ServerInfo info) {
        this.serverInfo = info;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }


    public List<Category> getCatalog() {
        return catalog;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * When already connected, the success listener gets the stored user and catalog at once with
     * no network call; otherwise a GET is queued whose reply arrives in this object's onResponse
     * or onErrorResponse.
     */
    public void connect(String password) {
        if (isConnected) {
            if (onSuccessListener != null)
                onSuccessListener.onSuccess(userInfo, catalog);
        } else {
            // If the system property coreiptv.api_url is set, it replaces API_URL as the format,
            // and its single %s takes the password.
            String url = String.format(System.getProperty("coreiptv.api_url", API_URL), password);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, this, this);
            // The queue is created by the first request that needs it and reused afterwards.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            requestQueue.add(jsonObjectRequest);
        }

    }

    /**
     * Only clears the flag, so the next connect sends a new request while the getters still return
     * the old data.
     */
    public void logout() {
        this.isConnected = false;
    }

    /**
     * Receives network failures of connect requests and passes them on unchanged.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (onErrorListener != null)
            onErrorListener.onError(volleyError);
    }

    public void connectToPanel() {
        new JsonObjectRequest(Request.Method.GET, PANEL_API_URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    response.getBoolean("updated");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * A code of 0 means the login was refused: the server's message is shown as a toast before the
     * failure listener runs, and any other code is parsed as an account payload.
     */
    @Override
    public void onResponse(JSONObject response) {
        try {
            int code = response.getInt("code");
            if (code == 0) {
                String message = response.getString("message");
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                if (onFailureListener != null)
                    onFailureListener.onFailure();
            } else {
                // The catalog is replaced before any check, so an expired, blocked or malformed
                // reply leaves an empty or partly filled list behind.
                catalog = new ArrayList<>();
                JSONObject dataObject = response.getJSONObject("data");
                JSONObject userInfoObj = dataObject.getJSONObject("user_info");
                userInfo = new UserInfo();
                userInfo.setUsername(userInfoObj.getString("username"));
                userInfo.setPassword(userInfoObj.getString("password"));
                userInfo.setDateCreated(userInfoObj.getLong("created_at"));
                // enabled is an integer flag, and any nonzero value counts as enabled.
                userInfo.setEnabled(userInfoObj.getInt("enabled") != 0);
                Log.d("CoreIpTv", "Username " + userInfo.getUsername());
                // exp_date may be JSON null, whose toString() is "null"; in that case the branches
                // below pick the expiry from the password or use 0.
                if (!userInfoObj.get("exp_date").toString().equalsIgnoreCase("null")){
                    userInfo.setDateExpire(userInfoObj.getLong("exp_date"));
                }else if (userInfo.getPassword().equalsIgnoreCase("PLACEHOLDER_PASSWORD")){
                    userInfo.setDateExpire(System.currentTimeMillis() + 456788901l);
                }else {
                    userInfo.setDateExpire(0);
                }

                // The value is multiplied by 1000 before it is compared with
                // System.currentTimeMillis(), so exp_date is read as seconds: an exp_date of 5
                // becomes 5000.
                userInfo.setDateExpire(userInfo.getDateExpire() * 1000);
                // Expiry is checked before the enabled flag, so an account that is both expired
                // and disabled reports expired; an expiry of 0 never counts as expired.
                if (userInfo.getDateExpire() > 0 && userInfo.getDateExpire() < System.currentTimeMillis()) {
                    if (onExpiredListener != null)
                        onExpiredListener.onExpired();
                } else if (!userInfo.isEnabled()) {
                    if (onBlockedListener != null) {
                        onBlockedListener.onBlocked();
                    }
                } else {
                    // is_trial, server_info and channels_tree are read only on this path, so
                    // expired or blocked replies may omit them.
                    userInfo.setTrial(userInfoObj.getInt("is_trial"));
                    JSONObject serverInfoObj = dataObject.getJSONObject("server_info");
                    serverInfo = new ServerInfo();
                    serverInfo.setDomain(serverInfoObj.getString("domain_name"));
                    serverInfo.setPort(serverInfoObj.getInt("http_broadcast_port"));
                    // Each channels_tree element is one category with a channels array; a missing
                    // or mistyped field in any of them ends the parse with a JSONException.
                    JSONArray channelsTree = dataObject.getJSONArray("channels_tree");
                    for (int i = 0; i < channelsTree.length(); i++) {
                        Category category = new Category();
                        category.setId(channelsTree.getJSONObject(i).getInt("id"));
                        category.setName(channelsTree.getJSONObject(i).getString("category_name"));
                        category.setType(channelsTree.getJSONObject(i).getString("category_type"));
                        JSONArray channelsArray = channelsTree.getJSONObject(i).getJSONArray("channels");
                        for (int j = 0; j < channelsArray.length(); j++) {
                            Channel channel = new Channel();
                            channel.setChannelId(channelsArray.getJSONObject(j).getInt("id"));
                            channel.setChannelIcon(channelsArray.getJSONObject(j).getString("stream_icon"));
                            channel.setChannelName(channelsArray.getJSONObject(j).getString("stream_display_name"));
                            channel.setLive(channelsArray.getJSONObject(j).getInt("live") != 0);
                            category.addChannel(channel);
                        }
                        // Channels within a category are sorted by name ignoring case, so Apple,
                        // banana and Cherry keep that order; the sort is skipped when the category
                        // reports no list.
                        if (category.getChannels() != null)
                            Collections.sort(category.getChannels(), new Comparator<Channel>() {
                                @Override
                                public int compare(Channel chan1, Channel chan2) {
                                    return chan1.getChannelName().compareToIgnoreCase(chan2.getChannelName());
                                }
                            });
                        catalog.add(category);
                    }
                    // Set only after the whole tree is parsed, so a JSONException part-way through
                    // leaves the flag false and the success listener uncalled.
                    isConnected = true;
                    if (onSuccessListener != null)
                        onSuccessListener.onSuccess(userInfo, catalog);
                }
            }
        } catch (JSONException e) {
            // Missing or mistyped fields reach the error listener wrapped in a Volley ParseError,
            // through the same callback as network failures.
            e.printStackTrace();
            if (onErrorListener != null)
                onErrorListener.onError(new ParseError(e));
        }

    }

    /**
     * Flattens every category into one new list sorted by name ignoring case, keeping a channel
     * twice if two categories hold it; when not connected the list is empty.
     */
    public List<Channel> getAllChannels() {
        List<Channel> channels = new ArrayList<>();

        // The null check here only guards the log; the loop below relies on isConnected, which is
        // set only once the catalog has been filled.
        Log.d("CoreIpTv", "Catalog Size " + (catalog == null ? 0 : catalog.size()));
        if (isConnected) {
            for (Category category : catalog) {
                Log.d("CoreIpTv", "Catalog " + category.getId() + "," + category.getName());
                if (category.getChannels() != null)
                    channels.addAll(category.getChannels());
            }
        }
        Collections.sort(channels, new Comparator<Channel>() {
            @Override
            public int compare(Channel channel, Channel channel2) {
                return channel.getChannelName().compareToIgnoreCase(channel2.getChannelName());
            }
        });

        return channels;
    }

    /**
     * Returns null unless connected; otherwise fills domain, port, username, password and channel
     * id into the live or movie pattern, so user u, password p and live channel 42 give a path
     * ending live/u/p/42.ts.
     */
    public String generateLink(Channel channel) {
        String link = null;
        if (isConnected) {
            if (channel.isLive())
                link = String.format(CHANNEL_URL, serverInfo.getDomain(), serverInfo.getPort(), userInfo.getUsername(), userInfo.getPassword(), channel.getChannelId());
            else
                link = String.format(MOVIE_URL, serverInfo.getDomain(), serverInfo.getPort(), userInfo.getUsername(), userInfo.getPassword(), channel.getChannelId());
        }
        return link;
    }

    /**
     * Needs an Activity from setActivity. Enter Code and Exit dismiss the dialog before calling
     * their listener if one is given, while Renew leaves it open and opens the subscription page
     * through an ACTION_VIEW intent.
     */
    public void showExpiryDialog(final DialogInterface.OnClickListener onCodeListener, final DialogInterface.OnClickListener onExitListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Your account is expired. Please renew Or contact us at skype (\"" + "sample_contact" + "\")")
                .setPositiveButton("Enter Code", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onCodeListener != null)
                            onCodeListener.onClick(dialog, which);
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onExitListener != null)
                            onExitListener.onClick(dialog, which);
                    }
                })
                .setNeutralButton("Renew", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("http://www.shop.example/subscription.html"));
                        activity.startActivity(intent);
                    }
                }).create();
        dialog.show();
    }

    public void showInfoDialog(DialogInterface.OnClickListener onRenewListener, final DialogInterface.OnClickListener onExitListener) {
        // Offers only Exit, and setCancelable(false) stops back presses and outside touches from
        // closing it, so Exit is the only way out.
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("Your account is blocked. Please contact us at skype(\"" + "sample_contact" + "\") to re-activate")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (onExitListener != null)
                            onExitListener.onClick(dialog, which);
                    }
                }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Receives the same catalog list the instance keeps, so changes made to it show up in
     * getCatalog and getAllChannels.
     */
    public interface OnSuccessListener {
        void onSuccess(UserInfo userInfo, List<Category> catalog);
    }

    /**
     * Called when the account is not expired but its enabled flag is 0.
     */
    public interface OnBlockedListener {
        void onBlocked();
    }

    /**
     * Gets both Volley network errors and JSON parse failures wrapped as ParseError.
     */
    public interface OnErrorListener {
        void onError(VolleyError volleyError);
    }

    /**
     * Called after the toast when the reply carries code 0.
     */
    public interface OnFailureListener {
        void onFailure();
    }

    /**
     * Called when the expiry, scaled to milliseconds, is nonzero and earlier than the current
     * time.
     */
    public interface OnExpiredListener {
        void onExpired();
    }

    /**
     * Each listener is a single slot: setting one replaces the previous one, and null silences
     * that outcome because every call site checks for null.
     */
    public OnSuccessListener getOnSuccessListener() {
        return onSuccessListener;
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public OnBlockedListener getOnBlockedListener() {
        return onBlockedListener;
    }

    public void setOnBlockedListener(OnBlockedListener onBlockedListener) {
        this.onBlockedListener = onBlockedListener;
    }

    public OnErrorListener getOnErrorListener() {
        return onErrorListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public OnExpiredListener getOnExpiredListener() {
        return onExpiredListener;
    }

    public void setOnExpiredListener(OnExpiredListener onExpiredListener) {
        this.onExpiredListener = onExpiredListener;
    }

    public OnFailureListener getOnFailureListener() {
        return onFailureListener;
    }

    public void setOnFailureListener(OnFailureListener onFailureListener) {
        this.onFailureListener = onFailureListener;
    }
}
