/*
 * Serializable holder of the resume's basic fields, all as text, nested in UsersEditBean and
 * UsersPreviewBean. Only the fields the edit screens change have setters: name, gender, birth,
 * phone, email, current status, expected salary, expected cities, self remark and other info.
 * Fields such as phone_area, marital, the province and address pair, work_experience, the annual
 * salary pair, training and certificate are read-only once parsed.
 */
package com.obrodor.beans;

import java.io.Serializable;

/**
 * The basic information of a resume, all fields as the server sends them.
 */
public class User implements Serializable {

    /**
     * A fixed version id, so the serialized form is checked against it when the object is read
     * back.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String gender;
    private String birth;
    private String phone;
    private String phone_area;
    /**
     * Kept as typed; no format is checked here.
     */
    private String email;
    private String marital;
    /**
     * Stored as a province field next to its own detail field, account; address_province and
     * address form the same kind of pair.
     */
    private String account_province;
    private String account;
    private String address_province;
    private String address;
    private String current_status;
    private String work_experience;
    /**
     * The current annual salary range as from/to text, kept apart from the expected range below.
     */
    private String annual_salary_from;
    private String annual_salary_to;
    /**
     * The expected range has setters, so both ends can be edited one at a time.
     */
    private String expect_salary_from;
    private String expect_salary_to;
    /**
     * A single string, even though the name holds several ids; nothing here splits it.
     */
    private String expect_city_ids;
    private String training;
    private String certificate;
    /**
     * Free text, set by the edit screens together with other_info.
     */
    private String self_remark;
    private String other_info;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone_area() {
        return phone_area;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMarital() {
        return marital;
    }

    public String getAccount_province() {
        return account_province;
    }

    public String getAccount() {
        return account;
    }

    public String getAddress_province() {
        return address_province;
    }

    public String getAddress() {
        return address;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getWork_experience() {
        return work_experience;
    }

    public String getAnnual_salary_from() {
        return annual_salary_from;
    }

    public String getAnnual_salary_to() {
        return annual_salary_to;
    }

    public String getExpect_salary_from() {
        return expect_salary_from;
    }

    public void setExpect_salary_from(String expect_salary_from) {
        this.expect_salary_from = expect_salary_from;
    }

    public String getExpect_salary_to() {
        return expect_salary_to;
    }

    public void setExpect_salary_to(String expect_salary_to) {
        this.expect_salary_to = expect_salary_to;
    }

    public String getExpect_city_ids() {
        return expect_city_ids;
    }

    public void setExpect_city_ids(String expect_city_ids) {
        this.expect_city_ids = expect_city_ids;
    }

    public String getTraining() {
        return training;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getSelf_remark() {
        return self_remark;
    }

    public void setSelf_remark(String self_remark) {
        this.self_remark = self_remark;
    }

    public String getOther_info() {
        return other_info;
    }

    public void setOther_info(String other_info) {
        this.other_info = other_info;
    }
}
