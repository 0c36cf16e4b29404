/*
 * Gson model used for both live TV categories and channels. A category fills cat_id, cat_name and
 * channelList, while a channel fills channel_id, name, url and two image fields. Each JSON field
 * is mapped by its SerializedName key. channelList has no annotation, so Gson maps it by the field
 * name itself. Separate constructors build each role by hand.
 */
package in.android.gisadmin.livetv.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LiveTvBean {
    /**
     * Channels of a category. This stays null unless a constructor or setter supplies it, yet
     * LiveTvAdapter calls size() on it when binding a category row.
     */
    public ArrayList<LiveTvBean> channelList;

    @SerializedName("cat_id")
    public String cat_id;
    @SerializedName("channel_id")
    public String channel_id;
    @SerializedName("cat_name")
    public String cat_name;
    @SerializedName("name")
    public String name;
    @SerializedName("url")
    public String url;
    @SerializedName("live_th_image")
    public String live_th_image;
    @SerializedName("th_image")
    public String th_image;

    /**
     * The no-argument constructor lets Gson build instances by reflection and then fill the
     * fields.
     */
    public LiveTvBean() {
    }

    /**
     * Category without channels, so channelList stays null.
     */
    public LiveTvBean(String cat_id, String cat_name) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
    }

    /**
     * Category that carries its channel list, the form LiveTvAdapter expects.
     */
    public LiveTvBean(String cat_id, String cat_name, ArrayList<LiveTvBean> channelList) {
        this.cat_id = cat_id;
        this.cat_name = cat_name;
        this.channelList = channelList;
    }

    /**
     * Channel entry. It leaves every category field null.
     */
    public LiveTvBean(String channel_id, String name, String url, String live_th_image, String th_image) {
        this.channel_id = channel_id;
        this.name = name;
        this.url = url;
        this.live_th_image = live_th_image;
        this.th_image = th_image;
    }

    public ArrayList<LiveTvBean> getChannelList() {
        return channelList;
    }

    public void setChannelList(ArrayList<LiveTvBean> channelList) {
        this.channelList = channelList;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLive_th_image() {
        return live_th_image;
    }

    public void setLive_th_image(String live_th_image) {
        this.live_th_image = live_th_image;
    }

    public String getTh_image() {
        return th_image;
    }

    public void setTh_image(String th_image) {
        this.th_image = th_image;
    }
}
