/*
 * Holds one sticker's image file name, emoji list, byte size and content Uri, and moves the first
 * three through an Android Parcel via CREATOR. writeToParcel and the Parcel constructor must keep
 * the same field order. The uri is not written, so a sticker rebuilt from a parcel has a null uri.
 */
package minovan.wastickerapps.newstickers.data.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Sticker implements Parcelable {
    public static final Parcelable.Creator<Sticker> CREATOR = new Parcelable.Creator<Sticker>() {
        @Override
        public final Sticker createFromParcel(Parcel parcel) {
            return new Sticker(parcel);
        }

        @Override
        public final Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };
    private String imageFileName;
    private List<String> emojis;
    private long size;
    private Uri uri;

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getEmojis() {
        return emojis;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public long getSize() {
        return size;
    }

    public Uri getUri() {
        return uri;
    }

    public void setEmojis(List<String> emojis) {
        // A null list is ignored and the previous emojis are kept. The constructors, by contrast,
        // store whatever list they are given, null included.
        if (emojis != null) {
            this.emojis = emojis;
        }
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.imageFileName);
        parcel.writeStringList(this.emojis);
        parcel.writeLong(this.size);
    }

    public Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    public Sticker() {}

    public Sticker(Parcel parcel) {
        // A null parcel leaves every field at its default: null name, emojis and uri, and size 0.
        if (parcel != null) {
            this.imageFileName = parcel.readString();
            this.emojis = parcel.createStringArrayList();
            this.size = parcel.readLong();
        }
    }

    public Sticker(String imageFileName, Uri uri, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
        this.uri = uri;
    }

    public Sticker(String imageFileName) {
        this.imageFileName = imageFileName;
    }
}
