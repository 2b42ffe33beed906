/*
 * Groups photos under an album id, name and cover path; addPhoto appends to a list that starts out
 * empty, and getPhotoPaths flattens that list to plain paths in the same order. It travels as a
 * Parcelable, with the photo list written in Photo's own parcel format.
 */
package photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（媒体库中的一个文件夹）及其照片
 */
public class PhotoDirectory implements Parcelable, Serializable {

    private String id;
    private String coverPath;
    private String name;
    /**
     * Starts as an empty list so that addPhoto works on a fresh directory; after setPhotos,
     * addPhoto writes into the list that was passed in.
     */
    private List<Photo> photos = new ArrayList<>();

    public PhotoDirectory() {
    }

    protected PhotoDirectory(Parcel in) {
        id = in.readString();
        coverPath = in.readString();
        name = in.readString();
        // Fields are read in the order writeToParcel wrote them, and createTypedArrayList rebuilds
        // each element through Photo.CREATOR.
        photos = in.createTypedArrayList(Photo.CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
    }

    public void addPhoto(int id, String path) {
        photos.add(new Photo(id, path));
    }

    /**
     * 照片路径列表（新建的列表，清空它不影响照片）
     */
    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>();
        // Covers the case where setPhotos or unparcelling left the list null, which gives an empty
        // result. For example, photos (7, /a.jpg) and (9, /b.png) give [/a.jpg, /b.png].
        if (photos != null) {
            for (Photo photo : photos) {
                paths.add(photo.getPath());
            }
        }
        return paths;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(coverPath);
        dest.writeString(name);
        dest.writeTypedList(photos);
    }

    public static final Creator<PhotoDirectory> CREATOR = new Creator<PhotoDirectory>() {
        @Override
        public PhotoDirectory createFromParcel(Parcel in) {
            return new PhotoDirectory(in);
        }

        @Override
        public PhotoDirectory[] newArray(int size) {
            return new PhotoDirectory[size];
        }
    };
}
