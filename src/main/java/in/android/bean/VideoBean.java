/*
 * Holds one video record that Gson fills from JSON by the annotated keys and that Android can pass
 * between components as a Parcelable. writeToParcel flattens thirteen string fields in a fixed
 * order, and CREATOR rebuilds an instance through the Parcel constructor, which must read the same
 * fields in that exact order. Every field is public and also has a getter and setter.
 */
package in.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VideoBean implements Parcelable {

    @SerializedName("video_id")
    public String video_id;
    /**
     * Android finds this field by name when unparcelling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes the parcel's strings in write
            // order.
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the platform to fill when it
            // unparcels arrays.
            return new VideoBean[size];
        }
    };
    @SerializedName("cat_id")
    public String cat_id;
    @SerializedName("title")
    public String title;
    @SerializedName("url")
    public String url;
    @SerializedName("desc")
    public String desc;
    /**
     * The key keeps its spelling uplode_user and is distinct from upload_by below; each maps to
     * its own JSON key.
     */
    @SerializedName("uplode_user")
    public String uplode_user;
    /**
     * total_view and total_comment are strings, so they must be parsed before numeric comparison;
     * as text, "10" sorts before "9".
     */
    @SerializedName("total_view")
    public String total_view;
    @SerializedName("fav")
    public String fav;
    @SerializedName("total_comment")
    public String total_comment;
    @SerializedName("cat_name")
    public String cat_name;
    @SerializedName("upload_by")
    public String upload_by;
    @SerializedName("create_by")
    public String create_by;
    @SerializedName("create_status")
    public String create_status;

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getTotal_view() {
        return total_view;
    }

    public void setTotal_view(String total_view) {
        this.total_view = total_view;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getUpload_by() {
        return upload_by;
    }

    public void setUpload_by(String upload_by) {
        this.upload_by = upload_by;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_status() {
        return create_status;
    }

    public void setCreate_status(String create_status) {
        this.create_status = create_status;
    }

    // Reads fields in the same order writeToParcel writes them
    protected VideoBean(Parcel in) {
        // fav is read second, not in declaration order, because writeToParcel writes it second;
        // each readString takes the next value whichever field wrote it, so if one side dropped
        // fav, cat_id would receive the title and every later field would shift by one.
        video_id = in.readString();
        fav = in.readString();
        cat_id = in.readString();
        title = in.readString();
        url = in.readString();
        desc = in.readString();
        uplode_user = in.readString();
        total_view = in.readString();
        total_comment = in.readString();
        cat_name = in.readString();
        upload_by = in.readString();
        create_by = in.readString();
        create_status = in.readString();
    }

    /**
     * Empty constructor for Gson and for building instances through setters; every field starts
     * null.
     */
    public VideoBean() {
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUplode_user() {
        return uplode_user;
    }

    public void setUplode_user(String uplode_user) {
        this.uplode_user = uplode_user;
    }

    @Override
    public int describeContents() {
        // Zero tells the platform the parcel holds no file descriptors, which fits since only
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any field added must be written here and read in the constructor at the same position.
        // The flags argument is not consulted. A null written by writeString comes back as null
        // from readString, so null fields survive the round trip.
        parcel.writeString(video_id);
        parcel.writeString(fav);
        parcel.writeString(cat_id);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(desc);
        parcel.writeString(uplode_user);
        parcel.writeString(total_view);
        parcel.writeString(total_comment);
        parcel.writeString(cat_name);
        parcel.writeString(upload_by);
        parcel.writeString(create_by);
        parcel.writeString(create_status);
    }
}
