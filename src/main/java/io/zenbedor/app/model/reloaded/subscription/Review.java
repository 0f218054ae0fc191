package io.zenbedor.app.model.reloaded.subscription;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user review shown on the premium screen, read from the reviews_json resource; the text comes
 * in English, Spanish and Portuguese.
 */
public class Review implements Parcelable {

    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };

    private String name;
    private String rating;
    private String date;
    private String image;
    private String link;
    private String review_en;
    private String review_es;
    private String review_pt;

    protected Review(Parcel in) {
        name = in.readString();
        rating = in.readString();
        date = in.readString();
        image = in.readString();
        link = in.readString();
        review_en = in.readString();
        review_es = in.readString();
        review_pt = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getRating() {
        return rating;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getReview_en() {
        return review_en;
    }

    public String getReview_es() {
        return review_es;
    }

    public String getReview_pt() {
        return review_pt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(rating);
        dest.writeString(date);
        dest.writeString(image);
        dest.writeString(link);
        dest.writeString(review_en);
        dest.writeString(review_es);
        dest.writeString(review_pt);
    }
}
