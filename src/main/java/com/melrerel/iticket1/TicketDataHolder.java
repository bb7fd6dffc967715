/*
 * Groups per-event data in package-visible lists, with nested lists for values that have several
 * entries per event, plus two int counters. It holds no logic. Callers fill and read the lists
 * directly, so any matching of entries across lists is up to the code that fills them.
 */
package com.melrerel.iticket1;

import java.util.ArrayList;

public class TicketDataHolder {
    int totalItemsInTheList;
    int getNewPage;
    ArrayList<String> shareLink = new ArrayList<String>();
    ArrayList<String> EventID = new ArrayList<String>();
    ArrayList<String> discount = new ArrayList<String>();
    /**
     * Each outer list starts empty, and callers must create an inner list before adding values to
     * it.
     */
    ArrayList<ArrayList<String>> EventDates = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> StartDate = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> dataID = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> Prices = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> PricesID = new ArrayList<ArrayList<String>>();

    ArrayList<ArrayList<String>> phone = new ArrayList<ArrayList<String>>();

    ArrayList<ArrayList<String>> PricesTitle = new ArrayList<ArrayList<String>>();
    ArrayList<String> EventTitle = new ArrayList<String>();
    ArrayList<String> EventDescription = new ArrayList<String>();
    ArrayList<String> EventImageLinks = new ArrayList<String>();
    ArrayList<String> EventOptions = new ArrayList<String>();
    ArrayList<String> EventId = new ArrayList<String>();
    ArrayList<String> Favorites = new ArrayList<String>();
    ArrayList<Coords> coordsArrayList = new ArrayList<Coords>();


}
