package com.melrerel.iticket1;

/**
 * The user's payment info as the server sends it (payment_info), kept as unparsed strings.
 */
public class PaymentInfo {
    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String country;
    public String state;
    public String city;
    public String address;

    PaymentInfo(String firstName, String lastName, String email, String phone, String country, String state, String city, String address) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.phone = phone;
        this.country = country;
        this.state = state;
        this.city = city;
        this.address = address;
    }
}
