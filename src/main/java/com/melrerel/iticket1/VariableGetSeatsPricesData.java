/*
 * Holds an id, title, price and phone as strings, set once by the constructor.
 */
package com.melrerel.iticket1;

public class VariableGetSeatsPricesData {
    String id, title, price, phone;

    VariableGetSeatsPricesData(String id, String title, String price, String phone) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.phone = phone;
    }
}
