/*
 * Loads the first page of category 1 when the view is created and shows it in an ImageListAdapter.
 * A GetJSON task builds the request in onPreExecute. In onPostExecute it parses the answer with
 * SampleFragment.parseEvents into a fresh TicketDataHolder and hands its lists over as arrays. No
 * further pages are fetched, and each new view fetches again.
 */
package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The events of the first catalogue page, shown through ImageListAdapter.
 */
public class ImageListFragment extends Fragment {
    ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_list, container, false);
        list = (ListView) view.findViewById(R.id.listView);
        new GetJSON() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                link = "https://booking.example/admin/index.php/" + MainActivity.globalLanguage + "/api/Events?lang=" + MainActivity.globalLanguage + "&category=1&page=1";
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The task can finish after the fragment has left its activity; the answer is then
                // dropped.
                if (getActivity() == null)
                    return;
                TicketDataHolder d = new TicketDataHolder();
                try {
                    SampleFragment.parseEvents(JsonAnswer, d);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed parse, including the empty answer of a failed request, leaves the
                    // list without an adapter.
                    return;
                }
                list.setAdapter(new ImageListAdapter(getActivity(), d.EventImageLinks.toArray(new String[0]), d.EventTitle.toArray(new String[0]),
                        d.EventDescription.toArray(new String[0]), d.EventOptions.toArray(new String[0]), toArray(d.EventDates),
                        toArray(d.Prices), d.EventID.toArray(new String[0]), toArray(d.dataID), toArray(d.PricesID), d.coordsArrayList,
                        d.Favorites.toArray(new String[0]), d.shareLink.toArray(new String[0]), toArray(d.PricesTitle),
                        toArray(d.StartDate), d.discount.toArray(new String[0]), toArray(d.phone)));
            }
        }.execute();
        return view;
    }

    /**
     * Turns a list of per-event lists into a jagged array with one row per event. For example,
     * [["a","b"],[]] gives {{"a","b"},{}}, and an empty outer list gives an empty array.
     */
    static String[][] toArray(ArrayList<ArrayList<String>> lists) {
        String[][] arrays = new String[lists.size()][];
        for (int i = 0; i < lists.size(); i++)
            arrays[i] = lists.get(i).toArray(new String[0]);
        return arrays;
    }
}
