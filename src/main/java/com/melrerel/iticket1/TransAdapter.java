package com.melrerel.iticket1;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Lists money rows. The row count comes from amounts, so date and tit must have at least as many
 * entries as amounts, or getView throws IndexOutOfBoundsException.
 */
public class TransAdapter extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> amounts;
    ChangeLanguage ch;
    private final ArrayList<String> date;
    private final ArrayList<String> tit;

    public TransAdapter(Activity context,
                            ArrayList<String> amounts, ArrayList<String> date,ArrayList<String> tit) {
        super(context, R.layout.trans_single, amounts);
        ch = new ChangeLanguage(context);
        this.context = context;
        this.amounts = amounts;
        this.date = date;
        this.tit = tit;

        // Each construction appends every amount to the shared static AlegeLocuri.datesPrForCheck.
        // Nothing here clears it, so building the adapter twice adds the amounts twice.
        for(int i= 0;i<amounts.size();i++){
            AlegeLocuri.datesPrForCheck.add(amounts.get(i));
        }


    }



    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call; the recycled view passed in is not reused.
        View rowView= inflater.inflate(R.layout.trans_single, null, true);

        TextView amountText =(TextView) rowView.findViewById(R.id.textView68);
        TextView currencyText =(TextView) rowView.findViewById(R.id.textView72);

        TextView dateText =(TextView) rowView.findViewById(R.id.textView218);
        TextView titleText =(TextView) rowView.findViewById(R.id.textView217);

        dateText.setText(HumanDateClock.returnDate(date.get(position)));
        titleText.setText(tit.get(position));
        // The amount keeps its cents without trailing zeros, e.g. "12.75" shows as "12.75" and
        // "300.00" as "300". Text that is not a number throws NumberFormatException.
        amountText.setText(new BigDecimal(amounts.get(position)).stripTrailingZeros().toPlainString());
        ch.ch(currencyText,"lei");


        return rowView;
    }
}
