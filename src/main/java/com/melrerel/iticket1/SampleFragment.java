/*
 * One page of the event catalogue, loaded page by page. newInstance stores the page number in the
 * arguments, and onCreate reads it. onCreateView starts from an empty TicketDataHolder, wires a
 * scroll listener and calls load. load fetches one Events page in a GetJSON task. parseEvents then
 * appends it to the holder and advances getNewPage, and show creates or refreshes the adapter. The
 * scroll listener calls load again at the bottom of the list until the answer's total is reached.
 * The loading flag allows one request at a time, and the captured holder drops answers for a view
 * rebuilt meanwhile.
 */
package com.melrerel.iticket1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One catalogue page: category = page number, loaded from Events a page at a time. Page 1 shows
 * NewSingleAdapt, the others NewDoubleAdapt. Inside Favorites it lists the user's favourites.
 */
public class SampleFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the page and onCreate reads it.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * The "today" of the last Events answer, yyyy-MM-dd.
     */
    public static String dateToday = "";
    /**
     * The page number; it is the category in the request and chooses NewSingleAdapt for 1 or
     * NewDoubleAdapt for any other page.
     */
    private int mPage;
    TicketDataHolder data;
    ListView list;
    NewSingleAdapt singleAdapt;
    NewDoubleAdapt doubleAdapt;
    /**
     * True from the start of a request until the current holder's answer arrives.
     */
    boolean loading;

    public static SampleFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        SampleFragment fragment = new SampleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page, container, false);
        list = (ListView) view.findViewById(R.id.listView);
        data = new TicketDataHolder();
        // Pages start at 1, and parseEvents moves this up after each answer.
        data.getNewPage = 1;
        // A rebuilt view, for example after MainActivity.refresh, starts over from page 1 with new
        // lists, so adapters bound to the old lists are dropped.
        singleAdapt = null;
        doubleAdapt = null;
        loading = false;
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end of the list asks for the next page while the answer's total is not reached.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && data.EventID.size() < data.totalItemsInTheList)
                    load();
            }
        });
        load();
        return view;
    }

    public void load() {
        // onScroll fires many times at the bottom, and this guard drops the calls made while a
        // request is out.
        if (loading)
            return;
        loading = true;
        // Captured so that the answer can be matched to the holder it was requested for.
        final TicketDataHolder holder = data;
        new GetJSON() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Checked when the task starts: inside Favorites the request asks for that user's
                // favourites instead of a category.
                String filter = getActivity() instanceof Favorites ? "&favorites=1&user_id=" + MainActivity.userID : "&category=" + mPage;
                // The page number comes from the holder, which parseEvents advances only after a
                // full parse.
                link = "https://booking.example/admin/index.php/" + MainActivity.globalLanguage + "/api/Events?lang=" + MainActivity.globalLanguage + filter + "&page=" + holder.getNewPage;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // An answer for a page that was rebuilt meanwhile is dropped.
                if (holder != data || getActivity() == null)
                    return;
                // Cleared before parsing, so a failed parse does not block later loads; a dropped
                // stale answer leaves the flag to the new view.
                loading = false;
                try {
                    parseEvents(JsonAnswer, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Runs only after a successful parse.
                show();
            }
        }.execute();
    }

    void show() {
        if (mPage == 1) {
            if (singleAdapt == null) {
                // The first answer creates the adapter on the holder's lists; later answers pass
                // the same list objects again and notify the adapter.
                singleAdapt = new NewSingleAdapt(getActivity(), data.EventImageLinks, data.EventTitle, data.EventDescription, data.EventOptions, data.EventDates, data.Prices, data.EventID,
                        data.dataID, data.PricesID, data.coordsArrayList, data.shareLink, data.PricesTitle, data.StartDate, data.discount, data.phone, data.Favorites);
                list.setAdapter(singleAdapt);
            } else {
                singleAdapt.refresh(getActivity(), data.EventImageLinks, data.EventTitle, data.EventDescription, data.EventOptions, data.EventDates, data.Prices, data.EventID,
                        data.dataID, data.PricesID, data.coordsArrayList, data.shareLink, data.PricesTitle, data.StartDate, data.discount, data.phone, data.Favorites);
                singleAdapt.notifyDataSetChanged();
            }
        } else {
            if (doubleAdapt == null) {
                doubleAdapt = new NewDoubleAdapt(getActivity(), data.EventImageLinks, data.EventTitle, data.EventDescription, data.EventOptions, data.EventDates, data.Prices, data.EventID,
                        data.dataID, data.PricesID, data.coordsArrayList, data.shareLink, data.PricesTitle, data.StartDate, data.discount, data.phone, data.Favorites);
                list.setAdapter(doubleAdapt);
            } else {
                doubleAdapt.refresh(getActivity(), data.EventImageLinks, data.EventTitle, data.EventDescription, data.EventOptions, data.EventDates, data.Prices, data.EventID,
                        data.dataID, data.PricesID, data.coordsArrayList, data.shareLink, data.PricesTitle, data.StartDate, data.discount, data.phone, data.Favorites);
                doubleAdapt.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends the events of one Events answer to data, one entry per event in every list, and
     * moves data.getNewPage to the next page.
     */
    static void parseEvents(String answer, TicketDataHolder data) throws JSONException {
        // Any missing key makes a getter throw JSONException, which the callers catch; getString
        // also turns numbers into strings.
        JSONObject json = new JSONObject(answer);
        dateToday = json.getString("today");
        // The scroll listener compares the loaded event count against this total.
        data.totalItemsInTheList = json.getInt("total");
        JSONArray events = json.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            JSONObject coords = event.getJSONObject("coords");
            // The date lists stay index-aligned: entry k of each comes from the same date object.
            ArrayList<String> dates = new ArrayList<>(), starts = new ArrayList<>(), dateIds = new ArrayList<>();
            JSONArray datesJson = event.getJSONArray("dates");
            for (int k = 0; k < datesJson.length(); k++) {
                dateIds.add(datesJson.getJSONObject(k).getString("id"));
                dates.add(datesJson.getJSONObject(k).getString("date"));
                starts.add(datesJson.getJSONObject(k).getString("start"));
            }
            // The price lists are aligned the same way, one entry per price object.
            ArrayList<String> prices = new ArrayList<>(), priceIds = new ArrayList<>(), priceTitles = new ArrayList<>(), phones = new ArrayList<>();
            JSONArray pricesJson = event.getJSONArray("prices");
            for (int k = 0; k < pricesJson.length(); k++) {
                priceIds.add(pricesJson.getJSONObject(k).getString("id"));
                priceTitles.add(pricesJson.getJSONObject(k).getString("title"));
                prices.add(pricesJson.getJSONObject(k).getString("price"));
                phones.add(pricesJson.getJSONObject(k).getString("phone"));
            }
            // One entry per event goes into each list, so the same index names the same event in
            // all of them.
            data.EventID.add(event.getString("id"));
            data.EventTitle.add(event.getString("title"));
            data.EventDescription.add(event.getString("description"));
            data.EventImageLinks.add(event.getString("image"));
            data.EventOptions.add(event.getString("options"));
            data.shareLink.add(event.getString("share"));
            data.discount.add(event.getString("discount"));
            data.Favorites.add(event.getString("favorite"));
            data.coordsArrayList.add(new Coords(coords.getString("title"), coords.getString("lat"), coords.getString("lng"), coords.getString("zoom")));
            data.EventDates.add(dates);
            data.StartDate.add(starts);
            data.dataID.add(dateIds);
            data.Prices.add(prices);
            data.PricesID.add(priceIds);
            data.PricesTitle.add(priceTitles);
            data.phone.add(phones);
        }
        // Reached only when the whole answer parsed, so a failed parse leaves the page number as
        // it was.
        data.getNewPage++;
    }
}
