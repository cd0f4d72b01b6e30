/*
 * Parcelable model of one work entry whose 27 fields are all strings, each with a plain getter and
 * setter. writeToParcel writes the fields in declaration order. CREATOR reads them back through
 * the setters in that same order. Parcel values carry no names, so the two lists must stay aligned
 * field for field, or values land in the wrong fields.
 */
package com.obrodor.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class Work implements Parcelable{
    /**
     * Every field is a String, including counts, salaries and flags, so any numeric or yes/no
     * reading is left to callers. A null field survives the parcel round trip, because writeString
     * and readString both carry null.
     */
    private String id;
    private String user_id;
    private String start_time;
    private String end_time;
    private String so_far;
    private String corporation_name;
    private String industry_name;
    private String architecture_name;
    private String position_name;
    private String station_name;
    private String title_name;
    private String reporting_to;
    private String subordinates_count;
    private String responsibilities;
    private String management_experience;
    private String is_overseas;
    private String work_type;
    /**
     * Salaries come as from/to pairs, basic and annual, each stored as unparsed text.
     */
    private String basic_salary_from;
    private String basic_salary_to;
    private String salary_month;
    private String bonus;
    private String annual_salary_from;
    private String annual_salary_to;
    private String created_at;
    private String updated_at;
    private String diachronic;
    private String start_stop;

    /**
     * The accessors that follow do no validation or conversion, and every setter accepts null.
     */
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

    public String getSo_far() {
        return so_far;
    }

    public void setSo_far(String so_far) {
        this.so_far = so_far;
    }

    public String getCorporation_name() {
        return corporation_name;
    }

    public void setCorporation_name(String corporation_name) {
        this.corporation_name = corporation_name;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getArchitecture_name() {
        return architecture_name;
    }

    public void setArchitecture_name(String architecture_name) {
        this.architecture_name = architecture_name;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getStation_name() {
        return station_name;
    }

    public void setStation_name(String station_name) {
        this.station_name = station_name;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    public String getReporting_to() {
        return reporting_to;
    }

    public void setReporting_to(String reporting_to) {
        this.reporting_to = reporting_to;
    }

    public String getSubordinates_count() {
        return subordinates_count;
    }

    public void setSubordinates_count(String subordinates_count) {
        this.subordinates_count = subordinates_count;
    }

    public String getResponsibilities() {
        return responsibilities;
    }

    public void setResponsibilities(String responsibilities) {
        this.responsibilities = responsibilities;
    }

    public String getManagement_experience() {
        return management_experience;
    }

    public void setManagement_experience(String management_experience) {
        this.management_experience = management_experience;
    }

    public String getIs_overseas() {
        return is_overseas;
    }

    public void setIs_overseas(String is_overseas) {
        this.is_overseas = is_overseas;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getBasic_salary_from() {
        return basic_salary_from;
    }

    public void setBasic_salary_from(String basic_salary_from) {
        this.basic_salary_from = basic_salary_from;
    }

    public String getBasic_salary_to() {
        return basic_salary_to;
    }

    public void setBasic_salary_to(String basic_salary_to) {
        this.basic_salary_to = basic_salary_to;
    }

    public String getSalary_month() {
        return salary_month;
    }

    public void setSalary_month(String salary_month) {
        this.salary_month = salary_month;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getAnnual_salary_from() {
        return annual_salary_from;
    }

    public void setAnnual_salary_from(String annual_salary_from) {
        this.annual_salary_from = annual_salary_from;
    }

    public String getAnnual_salary_to() {
        return annual_salary_to;
    }

    public void setAnnual_salary_to(String annual_salary_to) {
        this.annual_salary_to = annual_salary_to;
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
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: a new field must be added both here and in
        // createFromParcel at the same position.
        dest.writeString(id);
        dest.writeString(user_id);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(so_far);
        dest.writeString(corporation_name);
        dest.writeString(industry_name);
        dest.writeString(architecture_name);
        dest.writeString(position_name);
        dest.writeString(station_name);
        dest.writeString(title_name);
        dest.writeString(reporting_to);
        dest.writeString(subordinates_count);
        dest.writeString(responsibilities);
        dest.writeString(management_experience);
        dest.writeString(is_overseas);
        dest.writeString(work_type);
        dest.writeString(basic_salary_from);
        dest.writeString(basic_salary_to);
        dest.writeString(salary_month);
        dest.writeString(bonus);
        dest.writeString(annual_salary_from);
        dest.writeString(annual_salary_to);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(diachronic);
        // start_stop is the 27th and last value written. Anything appended to the class must come
        // after it here and after setStart_stop in createFromParcel.
        dest.writeString(start_stop);
    }

    /**
     * Android looks up this public static CREATOR field by name when rebuilding a Work from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Creator<Work> CREATOR = new Creator<Work>(){

        @Override
        public Work createFromParcel(Parcel source) {
            // The implicit no-argument constructor is used, and fields are filled through the
            // setters rather than by a Parcel constructor.
            Work work = new Work();
            // Reads follow writeToParcel exactly. For example, the 18th read goes to
            // basic_salary_from because basic_salary_from is the 18th value written.
            work.setId(source.readString());
            work.setUser_id(source.readString());
            work.setStart_time(source.readString());
            work.setEnd_time(source.readString());
            work.setSo_far(source.readString());
            work.setCorporation_name(source.readString());
            work.setIndustry_name(source.readString());
            work.setArchitecture_name(source.readString());
            work.setPosition_name(source.readString());
            work.setStation_name(source.readString());
            work.setTitle_name(source.readString());
            work.setReporting_to(source.readString());
            work.setSubordinates_count(source.readString());
            work.setResponsibilities(source.readString());
            work.setManagement_experience(source.readString());
            work.setIs_overseas(source.readString());
            work.setWork_type(source.readString());
            work.setBasic_salary_from(source.readString());
            work.setBasic_salary_to(source.readString());
            work.setSalary_month(source.readString());
            work.setBonus(source.readString());
            work.setAnnual_salary_from(source.readString());
            work.setAnnual_salary_to(source.readString());
            work.setCreated_at(source.readString());
            work.setUpdated_at(source.readString());
            work.setDiachronic(source.readString());
            work.setStart_stop(source.readString());
            return work;
        }

        @Override
        public Work[] newArray(int size) {
            // Parcel uses this to build typed arrays when reading a Work[]. Its elements start as
            // null until filled.
            return new Work[size];
        }
    };
}
