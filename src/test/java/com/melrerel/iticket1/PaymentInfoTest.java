/*
 * Checks that InfoPlati shows user 1's payment_info in eight fields and saves edited values back
 * to the backend. FIELDS and KEYS are parallel arrays: index i pairs a view id with the JSON key
 * shown in it, so both must keep the same order and length.
 */
package com.melrerel.iticket1;

import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static com.melrerel.iticket1.ProfileTest.text;
import static org.junit.Assert.assertEquals;

public class PaymentInfoTest extends AppTest {

    static final int[] FIELDS = {R.id.textView4, R.id.textView14, R.id.textView18, R.id.textView26,
            R.id.textView30, R.id.textView34, R.id.textView12, R.id.dsfh};
    static final String[] KEYS = {"firstName", "lastName", "email", "phone", "country", "state", "city", "address"};

    /** Job 17: InfoPlati fills its eight fields from payment_info and save sends them (UpdatePaymentInfo). */
    @Test
    public void loadAndSavePaymentInfo() throws Exception {
        ProfileTest.login();
        final InfoPlati info = Robolectric.buildActivity(InfoPlati.class).setup().get();
        // Text in the dsfh field is taken as the sign that loading is done.
        waitFor(() -> text(info, R.id.dsfh).length() > 0);
        JSONObject seed = ProfileTest.find("1").getJSONObject("payment_info");
        for (int i = 0; i < FIELDS.length; i++)
            assertEquals(KEYS[i], seed.getString(KEYS[i]), text(info, FIELDS[i]));
        assertEquals("Prenume", text(info, R.id.textView15));

        for (int i = 0; i < FIELDS.length; i++)
            ((EditText) info.findViewById(FIELDS[i])).setText("new " + KEYS[i]);
        info.findViewById(R.id.save).performClick();
        waitFor(info::isFinishing);
        JSONObject saved = ProfileTest.find("1").getJSONObject("payment_info");
        for (String key : KEYS)
            assertEquals("new " + key, saved.getString(key));
        // Saving payment info must leave the profile's fullName unchanged.
        assertEquals("Ion Popescu", ProfileTest.find("1").getString("fullName"));
    }
}
