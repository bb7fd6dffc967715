/*
 * Tests of ChangeLanguage and the date helpers. keys scans the app's Java sources for the literal
 * keys passed to ch, and everyKeyTranslated looks each one up in ro, ru and en. The other tests
 * carry a language choice from the profile screen to the main screen, and feed fixed date strings
 * to HumanDateClock, HumanDate, FrontHumanDate and DateTimeUtils.printDifference. The tests set
 * MainActivity.globalLanguage before each lookup or format, as the expected text depends on it.
 */
package com.melrerel.iticket1;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LanguageTest extends AppTest {

    /** Every literal key passed to ch(...) anywhere in src/main/java, with its \\u escapes decoded. */
    static Set<String> keys() throws Exception {
        Set<String> keys = new TreeSet<>();
        // Matches ch( with an optional first argument free of commas, parentheses and quotes, then
        // a string literal, then ); both ch("Soldul meu") and ch(this, "Soldul meu") yield the key
        // Soldul meu.
        Pattern call = Pattern.compile("\\bch\\(\\s*(?:[^,()\"]+,\\s*)?\"([^\"]*)\"\\s*\\)");
        Pattern escape = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
        // The path is relative, so the scan finds the sources only when tests run from the module
        // directory; the try closes the walk's stream.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The cast turns the filtered stream's iterator method into an Iterable so a for-each
            // loop can consume it.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = call.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) {
                    Matcher e = escape.matcher(m.group(1));
                    StringBuffer key = new StringBuffer();
                    while (e.find()) e.appendReplacement(key, String.valueOf((char) Integer.parseInt(e.group(1), 16)));
                    // appendTail adds the text after the last escape, and the TreeSet keeps each
                    // key once, in sorted order.
                    keys.add(e.appendTail(key).toString());
                }
            }
        }
        return keys;
    }

    /** Job 21: ChangeLanguage finds every key the code asks for in raw/ro, raw/ru and raw/en. */
    @Test
    public void everyKeyTranslated() throws Exception {
        Set<String> keys = keys();
        // Guards the scan itself: if the path or pattern matched nothing, the loop below would
        // pass on an empty set.
        assertTrue(keys.size() > 80);
        // A built but not set up activity serves only as the context ChangeLanguage needs.
        ChangeLanguage ch = new ChangeLanguage(Robolectric.buildActivity(Activity.class).get());
        for (String lang : new String[]{"ro", "ru", "en"}) {
            MainActivity.globalLanguage = lang;
            for (String key : keys)
                assertTrue(lang + ": " + key, !ch.ch(key).equals("null"));
        }
        assertEquals("Мой баланс", ch("ru", "Soldul meu"));
        assertEquals("My balance", ch("en", "Soldul meu"));
        assertEquals("Soldul meu", ch("ro", "Soldul meu"));
    }

    static String ch(String lang, String key) {
        // The language is set before a new ChangeLanguage is made, so each call reads its own
        // language.
        MainActivity.globalLanguage = lang;
        return new ChangeLanguage(Robolectric.buildActivity(Activity.class).get()).ch(key);
    }

    /** The language saved in the profile shows on the main screen, on return and after a new start. */
    @Test
    public void profileLanguageReachesMainScreen() throws Exception {
        // Cleared so the wait for "500" passes only after this test's login has been read.
        MainActivity.BALANCE = "";
        ProfileTest.login();
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MainActivity.BALANCE.equals("500"));
        Profil p = ProfileTest.openProfile(null);
        ((View) p.findViewById(R.id.textView34).getParent()).performClick();
        NumberPicker langs = (NumberPicker) p.findViewById(R.id.numberPicker4);
        langs.setValue(1);
        // NumberPicker.setValue does not call the change listener, so the listener is called by
        // hand with old value 0 and new value 1.
        shadowOf(langs).getOnValueChangeListener().onValueChange(langs, 0, 1);
        p.langOk(null);
        p.findViewById(R.id.save).performClick();
        waitFor(p::isFinishing);

        // Runs the lifecycle of returning to MainActivity from another screen, so the new language
        // must be picked up on return.
        main.pause().stop().restart().start().resume();
        waitFor(() -> texts(main.get()).equals("МОИ БИЛЕТЫ Театр Выставки"));
        // The static is set back to ro, yet a newly started MainActivity still shows Russian, so
        // the saved choice wins at start.
        MainActivity.globalLanguage = "ro";
        assertEquals("МОИ БИЛЕТЫ Театр Выставки", texts(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    /** The my-tickets button and the names of tabs 1 and 4. */
    static String texts(MainActivity main) {
        // Child 0 of the tabs view holds the tabs; 1 and 4 are the text tabs whose names are read.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        return ((TextView) main.findViewById(R.id.bilete)).getText() + " " + ((TextView) tabs.getChildAt(1)).getText()
                + " " + ((TextView) tabs.getChildAt(4)).getText();
    }

    /** HumanDateClock per language, with the month-name mends (June, August, October; Russian July's spacing). */
    @Test
    public void dateWithClock() {
        // Each case is language, input and expected text; the last two show that a too short input
        // and an unknown language both give "".
        String[][] cases = {
                {"ro", "2025-06-07 18:30:00", "07 iunie, 2025, 18:30"},
                {"ru", "2025-07-07 18:30:00", "07 июля, 2025, 18:30"},
                {"ru", "2025-12-31 09:05:00", "31 декабря, 2025, 09:05"},
                {"en", "2025-06-07 18:30:00", "June 07, 2025, 18:30"},
                {"en", "2025-08-01 10:00:00", "August 01, 2025, 10:00"},
                {"en", "2025-10-15 20:45:00", "October 15, 2025, 20:45"},
                {"en", "2025", ""}, {"xx", "2025-06-07 18:30:00", ""}};
        for (String[] c : cases) {
            MainActivity.globalLanguage = c[0];
            // The message names the language and input, so a failure tells which case broke.
            assertEquals(c[0] + " " + c[1], c[2], HumanDateClock.returnDate(c[1]));
        }
    }

    /** HumanDate (with the time when given, unpadded day and month) and FrontHumanDate (never the time). */
    @Test
    public void humanAndFrontDates() {
        MainActivity.globalLanguage = "ro";
        // A one-digit month and day in the input still come out zero-padded: "1990-3-5" gives "05
        // martie, 1990".
        assertEquals("05 martie, 1990", HumanDate.returnDate("1990-3-5"));
        assertEquals("17 mai, 1990", HumanDate.returnDate("1990-05-17"));
        assertEquals("18 decembrie, 2025, 14:00", HumanDate.returnDate("2025-12-18 14:00:00"));
        assertEquals("18 decembrie, 2025", FrontHumanDate.returnDate("2025-12-18 14:00:00"));
        MainActivity.globalLanguage = "ru";
        assertEquals("18 октября, 2025, 14:00", HumanDate.returnDate("2025-10-18 14:00:00"));
        assertEquals("01 августа, 2025", FrontHumanDate.returnDate("2025-08-01 10:00:00"));
        MainActivity.globalLanguage = "en";
        assertEquals("October 18, 2025, 14:00", HumanDate.returnDate("2025-10-18 14:00:00"));
        assertEquals("June 01, 2025", FrontHumanDate.returnDate("2025-06-01 10:00:00"));
        // Empty or unparsable input gives "" instead of an error.
        assertEquals("", HumanDate.returnDate(""));
        assertEquals("", FrontHumanDate.returnDate("not a date"));
    }

    /** printDifference: whole days, a started day counts as one, negative when the end is before the start. */
    @Test
    public void dayDifference() {
        DateTimeUtils u = new DateTimeUtils();
        // One day in milliseconds, 86,400,000.
        long day = 24 * 60 * 60 * 1000L;
        Date start = new Date(1750000000000L);
        assertEquals("0", u.printDifference(start, start));
        // Two seconds past the start already counts as one started day.
        assertEquals("1", u.printDifference(start, new Date(start.getTime() + 2000)));
        assertEquals("1", u.printDifference(start, new Date(start.getTime() + day)));
        // One millisecond past two whole days begins a third day, giving 3; exactly one day gives
        // 1, not 2.
        assertEquals("3", u.printDifference(start, new Date(start.getTime() + 2 * day + 1)));
        // Two days before the start gives -2.
        assertEquals("-2", u.printDifference(start, new Date(start.getTime() - 2 * day)));
    }
}
