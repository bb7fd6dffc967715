/*
 * Shared state for choosing ticket prices. Static fields hold the totals, the current price id and
 * the object in focus. Each instance ties a price label, title and icon to a start price and a
 * per-row ticket count.
 */
package com.melrerel.iticket1;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class VariabPrices {
    /**
     * Built once when the class is initialized, from the static values those fields hold at that
     * moment; later changes to them do not alter this string.
     */
    public static String datesString = "https://eventbox.example/admin/index.php/ru/api/NewReservation?lang=ro&date_id=" + AlegeData.selectedDate + "&user_id=" + MainActivity.userID + "&event_id=" + ImageListAdapter.id + "&total_price="+VariabPrices.totalTicketsPrice+"&dates=";
    public static int totalTicketsPrice;
    public static String curentPriceID = "";
    public TextView title;
    public TextView priceText;
    public int countOfTicketsInTheRow = 0;
    public ImageView icon;
    public static VariabPrices varObjectInTheFocus;
    public  ArrayList<String> dates = new ArrayList<String>();
    int startPrice;
    public static int totalTickets = 1;

    VariabPrices(TextView priceText, TextView title, int startPrice, ImageView icon){
        this.priceText = priceText;
        this.startPrice = startPrice;
        this.icon = icon;
        this.title = title;
    }


}
