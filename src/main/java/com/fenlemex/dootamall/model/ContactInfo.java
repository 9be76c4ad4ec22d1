/*
 * An immutable pair of a display name and one phone number, read by ContactKeyListener from the
 * contacts provider.
 */
package com.fenlemex.dootamall.model;

/**
 * One phone number of a device contact.
 */
public class ContactInfo {
    private final String name;
    private final String numbers;

    public ContactInfo(String name, String numbers) {
        this.name = name;
        this.numbers = numbers;
    }

    public String getName() {
        return name;
    }

    public String getNumbers() {
        return numbers;
    }
}
