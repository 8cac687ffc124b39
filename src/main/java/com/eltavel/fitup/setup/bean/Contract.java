/*
 * Contact entry with an id, a name and a phone number. The id can be set but is never read back
 * through this class, while name and phone have both accessors.
 */
package com.eltavel.fitup.setup.bean;

public class Contract {

    private String id;
    private String name;
    private String phone;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
