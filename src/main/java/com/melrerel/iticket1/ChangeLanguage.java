/*
 * Looks up localized strings by key. Every call picks the en, ro or ru raw resource from
 * MainActivity.globalLanguage (ru unless the language is ro or en), reads the whole file, parses
 * it as a plist into a map and takes the value stored under the key. One overload returns that
 * string, one sets it on a view found by id in the held activity, and one sets it on a given
 * TextView. Nothing is cached, so each call reads and parses the file again.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import xmlwise.Plist;
import xmlwise.XmlParseException;

public class ChangeLanguage {
    Activity context;

    ChangeLanguage(Activity context) {
        this.context = context;
    }

    /**
     * Returns the key itself if the plist fails to parse; a missing key gives the text "null",
     * because the map returns null and it is concatenated with "".
     */
    public String ch( String action){
        String l = action;
        int file = R.raw.ru;
        if (MainActivity.globalLanguage.equals("ro")) {
            file = R.raw.ro;

        }
        if (MainActivity.globalLanguage.equals("en")) {
            file = R.raw.en;
        }
        InputStream ru = context.getResources().openRawResource(file);
        String line = null;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ru));
        StringBuilder sb = new StringBuilder();
        try {
            // Lines are joined with no separator, so line breaks inside values do not survive.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Map x = Plist.fromXml(sb.toString());
            l = "" + x.get(action);

        } catch (XmlParseException e) {
            e.printStackTrace();
        }
        return l;
    }

    //textview and button lang
    public  void ch(int res,String action){
        TextView tv = (TextView)context.findViewById(res);
        String l = "";
        int file = R.raw.ru;
        if (MainActivity.globalLanguage.equals("ro")) {
            file = R.raw.ro;

        }
        if (MainActivity.globalLanguage.equals("en")) {
            file = R.raw.en;
        }
        InputStream ru = context.getResources().openRawResource(file);
        String line = null;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ru));
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            Map x = Plist.fromXml(sb.toString());
            l = "" + x.get(action);
            tv.setText(l);
        } catch (XmlParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * For views outside the activity's own layout, such as list rows.
     */
    public  void ch(TextView tv,String action){
        String l = "";
        int file = R.raw.ru;
        if (MainActivity.globalLanguage.equals("ro")) {
            file = R.raw.ro;

        }
        if (MainActivity.globalLanguage.equals("en")) {
            file = R.raw.en;
        }
        InputStream ru = context.getResources().openRawResource(file);
        String line = null;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ru));
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("Sfsdjdjkjk", "2");
        try {
            Map x = Plist.fromXml(sb.toString());
            Log.d("Sfsdjdjkjk", "1");
            l = "" + x.get(action);
            tv.setText(l);
        } catch (XmlParseException e) {
            e.printStackTrace();
            Log.d("Sfsdjdjkjk", "e"+e);
        }


    }
}
