/*
 * Holds one education record as twelve strings and passes it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, called through
 * CREATOR, reads them back in exactly that order. Parcel's string methods carry null values
 * through unchanged, so empty fields survive a round trip.
 */
package com.obrodor.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable resume education entry, all fields as strings.
 */
public class Education implements Parcelable {

    private String id;
    private String user_id;
    private String start_time;
    private String end_time;
    private String school_name;
    private String discipline_name;
    private String degree;
    private String created_at;
    private String updated_at;
    private String so_far;
    private String diachronic;
    private String start_stop;

    /**
     * Used by the code that builds an entry field by field through the setters.
     */
    public Education() {
    }

    /**
     * Each readString must match the writeString in the same position in writeToParcel. A new
     * field must go in at the same place in both, or every later field gets the wrong value.
     */
    protected Education(Parcel in) {
        id = in.readString();
        user_id = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        school_name = in.readString();
        discipline_name = in.readString();
        degree = in.readString();
        created_at = in.readString();
        updated_at = in.readString();
        so_far = in.readString();
        diachronic = in.readString();
        start_stop = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild entries from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Education> CREATOR = new Creator<Education>() {
        @Override
        public Education createFromParcel(Parcel in) {
            return new Education(in);
        }

        @Override
        public Education[] newArray(int size) {
            // Used when an array of entries is read from a Parcel.
            return new Education[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getDiscipline_name() {
        return discipline_name;
    }

    public void setDiscipline_name(String discipline_name) {
        this.discipline_name = discipline_name;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSo_far() {
        return so_far;
    }

    public void setSo_far(String so_far) {
        this.so_far = so_far;
    }

    public String getDiachronic() {
        return diachronic;
    }

    public void setDiachronic(String diachronic) {
        this.diachronic = diachronic;
    }

    public String getStart_stop() {
        return start_stop;
    }

    public void setStart_stop(String start_stop) {
        this.start_stop = start_stop;
    }

    @Override
    public int describeContents() {
        // 0 because the entry holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: id first, start_stop last.
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(school_name);
        dest.writeString(discipline_name);
        dest.writeString(degree);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(so_far);
        dest.writeString(diachronic);
        dest.writeString(start_stop);
    }
}
