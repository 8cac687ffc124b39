/*
 * Mutable profile record with an int id, name, birthday, gendor, skin, height and weight floats,
 * and targetSleep and targetStep ints. It covers the same ground as UserInfo but uses different
 * field names (gendor, skin) and does not implement Parcelable, so moving values between the two
 * has to be done field by field.
 */
package com.eltavel.fitup.setup.bean;

public class VisitInfo {

    private int id;
    private String name;
    private String birthday;
    private String gendor;
    /**
     * height and weight are floats stored with no unit conversion or range check, and both default
     * to 0f.
     */
    private float height;
    private String skin;
    private int targetSleep;
    private int targetStep;
    private float weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGendor() {
        return gendor;
    }

    public void setGendor(String gendor) {
        this.gendor = gendor;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public int getTargetSleep() {
        return targetSleep;
    }

    public void setTargetSleep(int targetSleep) {
        this.targetSleep = targetSleep;
    }

    public int getTargetStep() {
        return targetStep;
    }

    public void setTargetStep(int targetStep) {
        this.targetStep = targetStep;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
