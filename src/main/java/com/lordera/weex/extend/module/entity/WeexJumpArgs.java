package com.lordera.weex.extend.module.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * What opens a Weex page: its title, the bundle path or URL, and the params handed to the page
 * (plain values, or a JSON string under "weex_string_params").
 */
public class WeexJumpArgs implements Parcelable {
    private String title;
    private String path;
    private Map<String, Object> params;

    public WeexJumpArgs() {
    }

    protected WeexJumpArgs(Parcel in) {
        title = in.readString();
        path = in.readString();
        params = in.readHashMap(WeexJumpArgs.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Takes a map of any value type (String-only maps as well); the values are read back as Object.
     */
    @SuppressWarnings("unchecked")
    public void setParams(Map<String, ?> params) {
        this.params = (Map<String, Object>) params;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(path);
        dest.writeMap(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WeexJumpArgs> CREATOR = new Creator<WeexJumpArgs>() {
        @Override
        public WeexJumpArgs createFromParcel(Parcel in) {
            return new WeexJumpArgs(in);
        }

        @Override
        public WeexJumpArgs[] newArray(int size) {
            return new WeexJumpArgs[size];
        }
    };
}
