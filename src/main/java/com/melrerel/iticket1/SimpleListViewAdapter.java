/*
 * Turns a list of date strings into rows. Each row shows the date, a count until that date, and
 * the "peste"/"zile" labels in the current language. The row at AlegeData.listViewDatesPosition is
 * highlighted. When a start date is given, the row shows a range instead of the count.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class SimpleListViewAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> dates;
    private final ArrayList<String> startDates;
    /**
     * Sets label texts by language key in getView.
     */
    ChangeLanguage ch;

    public SimpleListViewAdapter(Activity context,
                                 ArrayList<String> dates, ArrayList<String> startDates) {
        // dates sets the row count. startDates is read at the same position, so it must be at least
        // as long and hold no nulls.
        super(context, R.layout.simp_adapt, dates);
        this.context = context;
        this.dates = dates;
        this.startDates = startDates;
        ch=new ChangeLanguage(context);

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call.
        View rowView = inflater.inflate(R.layout.simp_adapt, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.textView68);
        TextView dateText = (TextView) rowView.findViewById(R.id.textView197);
        // Overwritten with the FrontHumanDate form further down when the row shows a range.
        txtTitle.setText(HumanDateClock.returnDate(dates.get(position)));
        TextView tb4 = (TextView) rowView.findViewById(R.id.textView201);
        TextView tb0 = (TextView) rowView.findViewById(R.id.textView203);
        TextView tb5 = (TextView) rowView.findViewById(R.id.textView200);
        ImageView selectedDate = (ImageView) rowView.findViewById(R.id.imageView38);
        ch.ch(tb4, "peste");
        ch.ch(tb5, "zile");

        // Only the row whose index equals the stored selection shows the marker and the orange
        // text.
        if (AlegeData.listViewDatesPosition == (position)){

            selectedDate.setVisibility(View.VISIBLE);
            txtTitle.setTextColor(Color.parseColor("#ff9214"));
            tb0.setTextColor(Color.parseColor("#ff9214"));
        }

        Calendar c = Calendar.getInstance();
        DateTimeUtils dateTimeUtils = new DateTimeUtils();
        // The pattern uses day/month/year, and the two dates built below are formatted to match
        // it.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/M/yyyy hh:mm:ss");

        try {
            // days left from the end of today until the start of the listed date
            String curDate = c.get(Calendar.DAY_OF_MONTH)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.YEAR)+" 23:59:59";
            Log.d("Sdgsfgsfdh", curDate);

            // Assumes the listed string starts as year-month-day at offsets 0-4, 5-7 and 8-10, so
            // it is rebuilt day-first. A string shorter than 10 characters throws an exception
            // that the ParseException handler does not catch.
            String myDate = dates.get(position).substring(8,10)+"/"+dates.get(position).substring(5,7)+"/"+dates.get(position).substring(0,4)+" 00:00:01";
            Log.d("Sdgsfgsfdh",   dates.get(position).substring(8,10)+"/"+dates.get(position).substring(5,7)+"/"+dates.get(position).substring(0,4)+" 00:00:01");
            String result = dateTimeUtils.printDifference(dateFormat.parse(curDate), dateFormat.parse(myDate));
            // The result is read as a number. Zero or less blanks the count and its labels and
            // disables the row; a non-numeric result throws, and this handler does not catch it.
            if(Float.parseFloat(result)<=0){

                    dateText.setText("");

                tb4.setText("");
                tb5.setText("");
                rowView.setEnabled(false);

            }else {
                dateText.setText(result);
            }
        } catch (ParseException e) {
            // If either date fails to parse, the count field keeps its layout text.
            e.printStackTrace();
        }
            // A non-empty startDates entry turns the row into a range shown as "start - date", and
            // the countdown is dropped. An empty entry shows a single date.
            if (!startDates.get(position).equals("")) {
                tb0.setText(FrontHumanDate.returnDate(startDates.get(position)) + " -");
                txtTitle.setText(FrontHumanDate.returnDate(dates.get(position)));
                tb4.setText("");
                tb5.setText("");
                dateText.setText("");
            } else {
                tb0.setText("");
            }


        // The range check runs after the count, so a range row always ends with the count cleared.
        return rowView;
    }
}
