package com.melrerel.iticket1;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Price rows: prices holds the prices, titles the text for each row at the same index.
 */
public class PriceAdapter extends ArrayAdapter<String>{
    private final Activity context;
    private final ArrayList<String> prices,titles;
    /**
     * Set per adapter, so each one follows the language it was made in.
     */
    private String lei = " lei";

    public PriceAdapter(Activity context,
                        ArrayList<String> prices, ArrayList<String> titles, ArrayList<String>datesPrForCheck) {
        super(context, R.layout.price_adapt_sing, prices);
        this.context = context;
        this.prices = prices;
        this.titles = titles;
// Appends to the shared AlegeLocuri list on every construction; nothing here clears it first.
for(int i=0;i<datesPrForCheck.size();i++)
{
AlegeLocuri.datesPrForCheck.add(datesPrForCheck.get(i));
}
        Log.d("dsgsgd",""+ ImageListAdapter.prices.size());
        Log.d("dsgsgd",""+ ImageListAdapter.priceTitle.size());
if(MainActivity.globalLanguage.equals("ru"))
{
    lei = " лей";
}
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // The recycled view is not reused; every call inflates a new row.
        View rowView= inflater.inflate(R.layout.price_adapt_sing, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.textView68);
        TextView txtTitle1 = (TextView) rowView.findViewById(R.id.textView72);txtTitle1.setText(lei);
        TextView pretChari = (TextView) rowView.findViewById(R.id.textView195);
        // Prices are shown truncated, e.g. "12.75" becomes 12; a non-numeric entry throws
        // NumberFormatException.
        float f = Float.parseFloat(prices.get(position));
        final int pri = (int) f;
        txtTitle.setText(pri+"");
        // titles must be at least as long as prices.
        pretChari.setText(titles.get(position));
        ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView40);
        // Rows rebuilt on scrolling are registered again until the shared list grows past the size
        // of prices.
        if(AlegeData.variabPricesArrayList.size()<=prices.size()) {
            AlegeData.variabPricesArrayList.add(new VariabPrices(txtTitle , pretChari, pri,imageView));
        Log.d("sddgdg",""+txtTitle.hashCode());
        }
        return rowView;
    }

}
