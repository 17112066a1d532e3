/*
 * A catalog category: its id, display name and type, plus its channels in the order they were
 * added.
 */
package topper865.coreiptv.model;

import java.util.ArrayList;
import java.util.List;

public class Category {
    private int id;
    private String name;
    private String type;
    private List<Channel> channels = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the backing list itself, so a caller that adds to or sorts it changes this category.
     */
    public List<Channel> getChannels() {
        return channels;
    }

    public void addChannel(Channel channel) {
        channels.add(channel);
    }
}
