/*
 * Models a sticker pack: its metadata strings, flags, tray image, and an ordered list of Sticker
 * objects with a running total of their byte sizes. Stickers are appended through the addSticker
 * overloads and taken out by removeSticker, while setStickers replaces the list and recomputes
 * totalSize. The pack crosses process boundaries through CREATOR, writeToParcel and the private
 * Parcel constructor, which must read fields in exactly the order they are written. Only part of
 * the state is parcelled. Every constructor starts in ServerStickerMode with an add count of zero.
 */
package minovan.wastickerapps.newstickers.data.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class StickerPack implements Parcelable {
    /**
     * These are the three stickerMode values. Every constructor sets ServerStickerMode, and only
     * setStickerMode changes it.
     */
    public static final  int ServerStickerMode    = 0;
    public static final  int OwnLocalSaveStickerMode  = 1;
    public static final  int OwnCreateSaveStickerMode = 2;
    public static final  Parcelable.Creator<StickerPack> CREATOR                = new Parcelable.Creator<StickerPack>() {
        @Override
        public final StickerPack  createFromParcel(Parcel parcel) { return new StickerPack(parcel); }

        @Override
        public final StickerPack[] newArray(int size) {return new StickerPack[size];}
    };
                         /**
                          * This field is package-private, and every constructor sets it to "0".
                          */
                         String              index;
    public               String              identifier;
    public               String              name;
    public               String              publisher;
    public               String              trayImageFile;
    public               String              publisherEmail;
    public               String              publisherWebsite;
    public               String              privacyPolicyWebsite;
    public               String              licenseAgreementWebsite;
    public               String              isCategory;
    public               String              imageDataVersion;
    public               boolean             avoidCache;
    public               boolean             animatedStickerPack;
    public               boolean             isAnimCatgSelect;
    private              boolean             isWhitelisted;
    private              List<Sticker>       stickers;
    private              long                totalSize;
    private              Uri                 trayImageUri;
                         String              androidPlayStoreLink;
    public               String              iosAppStoreLink;
    private              boolean             isPremimmum;
    private              boolean             isCustom;
    /**
     * Counts addSticker calls over the pack's life. It is not parcelled, and setStickers does not
     * touch it.
     */
    private              int                 stickersAddedIndex;
    private              int                 stickerMode;


    /**
     * The add methods use this as the insertion index, so add(size, x) appends to the end, the
     * same as add(x).
     */
    private int getStickerSize() {
        return this.stickers.size();
    }

    /**
     * Like the other add methods, this needs a non-null stickers list, but the no-argument
     * constructor leaves it null. Neither adding nor removing updates totalSize.
     */
    public void addSticker(String imageFileName,Uri uri) {
        // The new sticker gets an empty emoji list rather than null.
        this.stickers.add(getStickerSize(), new Sticker(imageFileName,uri, new ArrayList()));
        this.stickersAddedIndex++;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAndroidPlayStoreLink() {
        return this.androidPlayStoreLink;
    }

    public String getCategory() {
        return this.isCategory;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public boolean getIsCustom() {
        return this.isCustom;
    }

    public boolean getIsWhitelisted() {
        return this.isWhitelisted;
    }

    public String getIosAppStoreLink() {
        return this.iosAppStoreLink;
    }

    public String getName() {
        return this.name;
    }

    public boolean getPremimmum() {
        return this.isPremimmum;
    }

    public String getPublisher() {
        return this.publisher;
    }

    /**
     * Throws IndexOutOfBoundsException when index is outside 0 to size minus 1.
     */
    public Sticker getSticker(int index) {
        return this.stickers.get(index);
    }

    /**
     * Matches a sticker whose image file name is the decimal text of id, so 7 matches "7". Returns
     * the first match, or null when none matches.
     */
    public Sticker getStickerById(int id) {
        for (Sticker sticker : stickers) {
            // getImageFileName is called on each sticker in turn, so a sticker with a null file
            // name throws NullPointerException before any later match is reached.
            if (sticker.getImageFileName().equals(String.valueOf(id))) {
                return sticker;
            }
        }
        return null;
    }

    public int getStickerMode() {
        return this.stickerMode;
    }

    public List<Sticker> getStickers() {
        return this.stickers;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public String getTrayImageFile() {
        return this.trayImageFile;
    }

    public Uri getTrayImageUri() {
        return this.trayImageUri;
    }

    public boolean isAnimatedCatgSelect() {
        return this.isAnimCatgSelect;
    }

    public boolean isAnimatedStickerPack() {
        return this.animatedStickerPack;
    }

    /**
     * If several stickers share the uri, the last one is removed. The add count stays, so a
     * later addSticker(Uri) never reuses a remaining sticker's file name.
     */
    public void removeSticker(Uri uri) {
        int found = -1;
        for (int i = 0; i < this.stickers.size(); i++) {
            // uri.equals is called on the argument, so a null uri throws NullPointerException.
            // Stickers whose own uri is null simply do not match.
            if (uri.equals(this.stickers.get(i).getUri())) {
                found = i;
            }
        }
        if (found != -1) {
            // Because found is an int, remove(int) is chosen, so this removes by position rather
            // than by object.
            this.stickers.remove(found);
        }
    }

    public void setAndroidPlayStoreLink(String androidPlayStoreLink) {
        this.androidPlayStoreLink = androidPlayStoreLink;
    }

    public void setAnimatedStickerPack(boolean animatedStickerPack) {
        this.animatedStickerPack = animatedStickerPack;
    }

    public void setCategory(String category) {
        this.isCategory = category;
    }

    public void setIosAppStoreLink(String iosAppStoreLink) {
        this.iosAppStoreLink = iosAppStoreLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The Boolean is unboxed here, so passing null throws NullPointerException.
     */
    public void setPremimmum(Boolean premimmum) {
        this.isPremimmum = premimmum;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setStickerMode(int stickerMode) {
        this.stickerMode = stickerMode;
    }

    /**
     * The list is stored as given, so later changes made through the caller's reference show in
     * the pack but do not update totalSize. For example, stickers sized 100 and 250 give a
     * totalSize of 350. A null list throws NullPointerException in the loop after the field is
     * already set, and the add count is left as it was.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
        this.totalSize = 0L;
        for (Sticker sticker : stickers) {
            this.totalSize = sticker.getSize() + this.totalSize;
        }
    }

    public void setTrayImageUri(Uri uri) {
        this.trayImageUri = uri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.identifier);
        parcel.writeString(this.name);
        parcel.writeString(this.publisher);
        parcel.writeString(this.trayImageFile);
        parcel.writeString(this.publisherEmail);
        parcel.writeString(this.publisherWebsite);
        parcel.writeString(this.privacyPolicyWebsite);
        parcel.writeString(this.licenseAgreementWebsite);
        parcel.writeString(this.iosAppStoreLink);
        // Each sticker is written by its own writeToParcel, so sticker uris are dropped here too.
        parcel.writeTypedList(this.stickers);
        parcel.writeLong(this.totalSize);
        parcel.writeString(this.androidPlayStoreLink);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        parcel.writeByte((byte) (this.isWhitelisted ? 1 : 0));
        parcel.writeString(this.imageDataVersion);
        parcel.writeByte((byte) (this.avoidCache ? 1 : 0));
        parcel.writeByte((byte) (this.animatedStickerPack ? 1 : 0));
    }

    /**
     * This constructor leaves trayImageFile, imageDataVersion and the website fields null.
     */
    public StickerPack(String identifier, String name, String publisher, boolean avoidCache) {
        this.isPremimmum = false;
        this.stickersAddedIndex = 0;
        this.stickerMode = ServerStickerMode;
        this.index = String.valueOf(0);
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.avoidCache = avoidCache;
        this.stickers = new ArrayList<>();
    }

    public void addSticker( Sticker sticker) {
        this.stickers.add(getStickerSize(), sticker);
        this.stickersAddedIndex++;
    }

    /**
     * The file name is the running add count, so after three adds the next sticker is named "3"
     * and getStickerById(3) finds it. Removals do not lower the count.
     */
    public void addSticker( Uri uri) {
        String fileName = String.valueOf(this.stickersAddedIndex);
        this.stickers.add(getStickerSize(), new Sticker(fileName,uri, new ArrayList()));
        this.stickersAddedIndex++;
    }

    /**
     * Until setStickers supplies a list, removeSticker, getStickerById and getSticker also throw
     * NullPointerException on a pack built this way.
     */
    public StickerPack() {
        this.isPremimmum = false;
        this.stickersAddedIndex = 0;
        this.stickerMode = ServerStickerMode;
        this.index = String.valueOf(0);
    }

    public StickerPack(String id, String name, String publisher, String tray_image_file, boolean avoid_cache, String publisherEmail, String publisherWebsite, String privacyPolicyWebsite, String licenseAgreementWebsite, boolean animatedStickerPack, boolean isAnimatedSelectCategory) {
        this.isPremimmum = false;
        this.stickersAddedIndex = 0;
        this.stickerMode = ServerStickerMode;
        this.index = String.valueOf(0);
        this.identifier = id;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = "trayimage";
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.imageDataVersion = "1";
        this.avoidCache = avoid_cache;
        this.animatedStickerPack = animatedStickerPack;
        this.isAnimCatgSelect = isAnimatedSelectCategory;
        this.stickers = new ArrayList<>();
    }

    /**
     * The constructor is private, so only CREATOR builds packs from parcels. Fields that are not
     * in the parcel keep their constructor defaults, so the mode is ServerStickerMode and the add
     * count restarts at 0 whatever stickers are read.
     */
    private StickerPack( Parcel parcel) {
        this.isPremimmum = false;
        this.stickersAddedIndex = 0;
        this.stickerMode = ServerStickerMode;
        this.index = String.valueOf(0);
        // With a null parcel, stickers stays null, as with the no-argument constructor.
        if (parcel != null) {
            this.identifier = parcel.readString();
            this.name = parcel.readString();
            this.publisher = parcel.readString();
            this.trayImageFile = parcel.readString();
            this.publisherEmail = parcel.readString();
            this.publisherWebsite = parcel.readString();
            this.privacyPolicyWebsite = parcel.readString();
            this.licenseAgreementWebsite = parcel.readString();
            this.iosAppStoreLink = parcel.readString();
            // createTypedArrayList rebuilds the stickers through Sticker.CREATOR, so every sticker
            // comes back with a null uri.
            this.stickers = parcel.createTypedArrayList(Sticker.CREATOR);
            // totalSize is read back as it was stored, not recomputed from the stickers.
            this.totalSize = parcel.readLong();
            this.androidPlayStoreLink = parcel.readString();
            this.isWhitelisted = parcel.readByte() != 0;
            this.imageDataVersion = parcel.readString();
            this.avoidCache = parcel.readByte() != 0;
            this.animatedStickerPack = parcel.readByte() != 0;
        }
    }

    /**
     * Keeps the tray image as a Uri and names the tray file "trayimage". avoidCache stays false
     * and the publisher contact fields stay null.
     */
    public StickerPack( String identifier,  String name,  String publisher,  Uri uri, boolean animatedStickerPack) {
        this.isPremimmum = false;
        this.stickersAddedIndex = 0;
        this.stickerMode = ServerStickerMode;
        this.index = String.valueOf(0);
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = "trayimage";
        this.imageDataVersion = "1";
        this.trayImageUri = uri;
        this.stickers = new ArrayList<>();
        this.animatedStickerPack = animatedStickerPack;
    }

    /**
     * Unlike the Uri constructor, this one stores the given tray file name and leaves trayImageUri
     * null.
     */
    public StickerPack( String identifier,  String name,  String publisher, String tray_image_file, boolean animatedStickerPack) {
        this.isPremimmum = false;
        this.stickersAddedIndex = 0;
        this.stickerMode = ServerStickerMode;
        this.index = String.valueOf(0);
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = tray_image_file;
        this.stickers = new ArrayList<>();
        this.imageDataVersion = "1";
        this.animatedStickerPack = animatedStickerPack;
    }
}
