/*
 * Stores one female health setting: a type code, lengh and interval ints, lastDay and dueDate
 * strings, gender and birthDay strings, and a smartPrediction flag. Each constructor fills only
 * the fields its case needs and leaves the rest at Java defaults. Readers should check type before
 * relying on any field.
 */
package com.eltavel.fitup.setup.bean;

public class FemaleSetting {

    /**
     * No constructor sets id, so it stays 0 until setId is called.
     */
    private int id;
    /**
     * 1 menstrual, 2 preparing for pregnancy, 3 pregnancy, 4 nursing
     */
    private int type;
    private int lengh;
    private int interval;
    private String lastDay;
    private String dueDate;
    private String gender;
    private String birthDay;
    private boolean smartPrediction;

    public FemaleSetting() {
    }

    /**
     * Shortcut for type 3 that sets only lastDay and dueDate. For example, new FemaleSetting(a, b)
     * leaves lengh 0, interval 0, smartPrediction false, and gender and birthDay null.
     */
    public FemaleSetting(String lastDay, String dueDate) {
        this.type = 3;
        this.lastDay = lastDay;
        this.dueDate = dueDate;
    }

    /**
     * The caller supplies the type, so nothing stops a record built here from using type 3 or 4
     * while dueDate, gender and birthDay stay null.
     */
    public FemaleSetting(int type, int lengh, int interval, boolean smartPrediction, String lastDay) {
        this.type = type;
        this.lengh = lengh;
        this.interval = interval;
        this.smartPrediction = smartPrediction;
        this.lastDay = lastDay;
    }

    /**
     * Always sets type 4 and takes gender and birthDay, while dueDate stays null.
     */
    public FemaleSetting(int lengh, int interval, String gender, String birthDay, boolean smartPrediction, String lastDay) {
        this.type = 4;
        this.lengh = lengh;
        this.interval = interval;
        this.gender = gender;
        this.birthDay = birthDay;
        this.smartPrediction = smartPrediction;
        this.lastDay = lastDay;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLengh() {
        return lengh;
    }

    public void setLengh(int lengh) {
        this.lengh = lengh;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public boolean isSmartPrediction() {
        return smartPrediction;
    }

    public void setSmartPrediction(boolean smartPrediction) {
        this.smartPrediction = smartPrediction;
    }
}
