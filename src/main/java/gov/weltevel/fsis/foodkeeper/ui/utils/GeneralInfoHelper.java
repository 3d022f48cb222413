/*
 * Builds a list of info entries from four parallel resource arrays (titles, subtitles, content
 * resource ids and image resource ids) and caches it in a static field for the life of the
 * process. GeneralInfo is the Parcelable entry type, so entries can be written to and restored
 * from a Parcel. getGeneralInfoList is synchronized, so concurrent first calls build the list only
 * once, and later calls return that same list object whatever context they pass.
 */
package gov.weltevel.fsis.foodkeeper.ui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;

import gov.weltevel.fsis.foodkeeper.R;

import java.util.ArrayList;
import java.util.List;

public class GeneralInfoHelper {

    public static class GeneralInfo implements Parcelable {

        private String title;
        private String subtitle;
        /**
         * content and imageResourceId hold resource ids, not the resources themselves.
         */
        private int content;
        private int imageResourceId;

        public GeneralInfo(String title, String subtitle, int content, int imageResourceId) {
            this.title = title;
            this.subtitle = subtitle;
            this.content = content;
            this.imageResourceId = imageResourceId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getContent() {
            return content;
        }

        public int getImageResourceId() {
            return imageResourceId;
        }

        /**
         * Must read the fields in the same order and types as writeToParcel writes them; changing
         * one without the other scrambles restored entries.
         */
        protected GeneralInfo(Parcel in) {
            title = in.readString();
            subtitle = in.readString();
            content = in.readInt();
            imageResourceId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeInt(content);
            dest.writeInt(imageResourceId);
        }

        public static final Creator<GeneralInfo> CREATOR = new Creator<GeneralInfo>() {
            @Override
            public GeneralInfo createFromParcel(Parcel in) {
                return new GeneralInfo(in);
            }

            @Override
            public GeneralInfo[] newArray(int size) {
                return new GeneralInfo[size];
            }
        };
    }

    private static List<GeneralInfo> sGeneralInfoList;

    private GeneralInfoHelper() {
    }

    /**
     * The first call decides the contents: it reads resources from that call's context, and the
     * cached result is returned from then on.
     */
    public synchronized static List<GeneralInfo> getGeneralInfoList(Context context) {
        if (sGeneralInfoList == null) {
            sGeneralInfoList = new ArrayList<>();

            Resources resources = context.getResources();
            String[] titles = resources.getStringArray(R.array.general_information_titles);
            String[] subtitles = resources.getStringArray(R.array.general_information_subtitles);
            TypedArray images = resources.obtainTypedArray(R.array.general_information_images);
            TypedArray contents = resources.obtainTypedArray(R.array.general_information_contents);
            // Entries are matched by index across the four arrays, so all of them must have the
            // same length; otherwise building stops with a RuntimeException.
            if(titles.length != contents.length() || titles.length != subtitles.length || titles.length != images.length()) {
                throw new RuntimeException("Number of titles, subtitles, and contents don't match!");
            }
            for (int i = 0, length = titles.length; i < length; i++) {
                GeneralInfo generalInfo = new GeneralInfo(
                        titles[i],
                        subtitles[i],
                        contents.getResourceId(i, R.layout.fragment_general_info),
                        images.getResourceId(i, R.drawable.generalinformation_image1));
                sGeneralInfoList.add(generalInfo);
            }

            // TypedArrays must be recycled after use; the String arrays need no cleanup.
            images.recycle();
            contents.recycle();
        }
        return sGeneralInfoList;
    }
}
