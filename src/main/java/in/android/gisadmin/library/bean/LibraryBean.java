/*
 * Holds one library book's id, title, cover image, url and category as strings. It is Parcelable
 * so lists of books can travel in an Intent bundle, as the library row does when opening the full
 * list. Reading from a Parcel must follow the same field order that writeToParcel writes.
 */
package in.android.gisadmin.library.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LibraryBean implements Parcelable {
    public LibraryBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes: id, title, cover, url, category; any change
     * in one order must be made in the other.
     */
    public LibraryBean(Parcel in) {
        Book_Id = in.readString();
        Book_title = in.readString();
        Cover_Image = in.readString();
        Url = in.readString();
        book_category = in.readString();
    }

    /**
     * Used by the platform to rebuild beans, and arrays of them, from a parcel, e.g. when a
     * bundle's parcelable list is unpacked.
     */
    public static final Creator<LibraryBean> CREATOR = new Creator<LibraryBean>() {
        @Override
        public LibraryBean createFromParcel(Parcel in) {
            return new LibraryBean(in);
        }

        @Override
        public LibraryBean[] newArray(int size) {
            return new LibraryBean[size];
        }
    };

    public String getBook_category() {
        return book_category;
    }

    public void setBook_category(String book_category) {
        this.book_category = book_category;
    }

    /**
     * The fields are public, so they can be set directly as well as through the setters.
     */
    public String Book_Id,Book_title,Cover_Image,Url,book_category;
    public String getBook_Id() {
        return Book_Id;
    }

    public void setBook_Id(String book_Id) {
        Book_Id = book_Id;
    }

    public String getBook_title() {
        return Book_title;
    }

    public void setBook_title(String book_title) {
        Book_title = book_title;
    }

    public String getCover_Image() {
        return Cover_Image;
    }

    public void setCover_Image(String cover_Image) {
        Cover_Image = cover_Image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Book_Id);
        dest.writeString(Book_title);
        dest.writeString(Cover_Image);
        dest.writeString(Url);
        dest.writeString(book_category);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }
}
