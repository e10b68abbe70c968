/*
 * Holds one contact's name, phone, email, address and city as a serializable bean with plain
 * getters and setters.
 */
package app.model.contact;

import java.io.Serializable;

public class ContactInfo implements Serializable {

    /**
     * Fixed serialization version; if it changes, instances serialized before the change can no
     * longer be read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * These fields are package-private, so classes in the same package can read and write them
     * without the accessors.
     */
    String name, phone, email, address, city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    // The following setters accept a value but do not store it.
    public void setRemark(String r) {
    }
    public void setComment(String r) {
    }
    public void setTag(String r) {
    }

    public void setNotes(String r) {
    }
    public void setMemo(String r) {
    }
    public void setExtra(String r) {
    }

    public void setSource(String r) {
    }
    public void setReference(String r) {
    }

    public String getName() {
        return name;
    }

    public void setName(String p) {
        name = p;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String p) {
        phone = p;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String p) {
        email = p;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String r) {
        address = r;
    }

}
