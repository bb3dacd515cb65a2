/*
 * Name and phone pair. It is built either empty and then filled by setters, or all at once through
 * the two-argument constructor.
 */
package com.example.kstxservice.entity;

/**
 * 授权联系人
 */
public class AuthoriContacts {
    private String link_name;
    private String link_phone;

    public AuthoriContacts() {
    }

    /**
     * Stores both values as given, with no trimming or format check on the phone.
     */
    public AuthoriContacts(String link_name, String link_phone) {
        this.link_name = link_name;
        this.link_phone = link_phone;
    }

    public String getLink_name() {
        return link_name;
    }

    public void setLink_name(String link_name) {
        this.link_name = link_name;
    }

    public String getLink_phone() {
        return link_phone;
    }

    public void setLink_phone(String link_phone) {
        this.link_phone = link_phone;
    }
}
