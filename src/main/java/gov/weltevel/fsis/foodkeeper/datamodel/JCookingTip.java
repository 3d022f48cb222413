/*
 * Holds cooking guidance for one product as two long ids and four free-form strings; the strings
 * have getters and setters, the ids only setters. It moves between Android components as a
 * Parcelable: writeToParcel emits the six fields in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package gov.weltevel.fsis.foodkeeper.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

public class JCookingTip implements Parcelable {

    // Fields
    private long id;
    private long productId;
    private String tips;
    private String safeMinTemperature;
    private String restTime;
    private String restTimeMetric;

    public JCookingTip() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getSafeMinTemperature() {
        return safeMinTemperature;
    }

    public void setSafeMinTemperature(String safeMinTemperature) {
        this.safeMinTemperature = safeMinTemperature;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public String getRestTimeMetric() {
        return restTimeMetric;
    }

    public void setRestTimeMetric(String restTimeMetric) {
        this.restTimeMetric = restTimeMetric;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * one method without the other shifts every later read onto the wrong value.
     */
    protected JCookingTip(Parcel in) {
        id = in.readLong();
        productId = in.readLong();
        tips = in.readString();
        safeMinTemperature = in.readString();
        restTime = in.readString();
        restTimeMetric = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(productId);
        dest.writeString(tips);
        dest.writeString(safeMinTemperature);
        dest.writeString(restTime);
        dest.writeString(restTimeMetric);
    }

    /**
     * Android looks this field up by reflection when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<JCookingTip> CREATOR = new Parcelable.Creator<JCookingTip>() {
        @Override
        public JCookingTip createFromParcel(Parcel in) {
            return new JCookingTip(in);
        }

        @Override
        public JCookingTip[] newArray(int size) {
            return new JCookingTip[size];
        }
    };

}
