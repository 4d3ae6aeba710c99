/*
 * Contact record set once through its constructor; all four fields are private.
 */
package com.galtavel.yingshi.bean;

public class ContactsInfo
{
    private int id;
    private String name;
    private String number;
    private String sortKey;

    /**
     * Takes id as the last argument, after name, number and sortKey.
     */
    public ContactsInfo(String name, String number, String sortKey, int id)
    {
        this.id = id;
        this.name = name;
        this.number = number;
        this.sortKey = sortKey;
    }
}
