/*
 * Every backend operation here becomes one call() that gathers query parameters and form fields
 * into an APITask and hands it to a new APIRequest that runs at once. The current
 * MainActivity.globalLanguage goes into both the path and the lang parameter, so a language change
 * applies from the next call on. order and postToUrl skip call() and build their APITask directly,
 * so they get neither lang nor the null filtering. A callback's type parameter only states what
 * its onResponse returns; reading the body is left to the callback.
 */
package com.melrerel.iticket1.networking;

import com.melrerel.iticket1.LoginActivity;
import com.melrerel.iticket1.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * One static method per backend call. Each builds
 * https://booking.example/admin/index.php/{lang}/api/{name}?lang={lang} and sends the given
 * name/value pairs as query parameters (GET) or form fields (POST); null values are left out.
 */
public class APIClient {
    /**
     * Scheme, host and path prefix of every call() URL; APIRequest.serverUrl may swap the scheme
     * and host for another server.
     */
    static final String BASE = "https://booking.example/admin/index.php/";

    /**
     * values alternate name, value, name, value, so their count must be even. For example,
     * call("Seats", GET, cb, "date_id", "201") with language ro gives the path BASE +
     * "ro/api/Seats", the parameters lang=ro and date_id=201, and an empty form.
     */
    static <T> void call(String name, APIMethod method, APICallback<T> callback, String... values) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        HashMap<String, String> form = new HashMap<String, String>();
        // lang is put first, so a caller pair named lang would replace it for a GET and would sit
        // in the form for a POST.
        parameters.put("lang", MainActivity.globalLanguage);
        for (int i = 0; i < values.length; i += 2) {
            // A null value drops the whole pair, so createUser with a null fbId, for example,
            // sends no fbId field at all.
            if (values[i + 1] != null) (method == APIMethod.POST ? form : parameters).put(values[i], values[i + 1]);
        }
        new APIRequest<T>(new APITask(BASE + MainActivity.globalLanguage + "/api/" + name, method, parameters, form), callback).execute();
    }

    public static void loginWithEmail(String email, String password, APICallback<String> callback) {
        // The password goes out as LoginActivity.md5 of it, the same form that createUser
        // registers.
        call("Login", APIMethod.POST, callback, "email", email, "password", LoginActivity.md5(password));
    }

    public static void loginWithFacebook(String token, APICallback<String> callback) {
        call("LoginFacebook", APIMethod.POST, callback, "token", token);
    }

    public static void loginWithGoogle(String idToken, APICallback<String> callback) {
        call("LoginGoogle", APIMethod.POST, callback, "token", idToken);
    }

    public static void createUser(String email, String name, String password, String fbId, String googleId, APICallback<JSONObject> callback) {
        call("Register", APIMethod.POST, callback, "email", email, "name", name, "password", LoginActivity.md5(password), "fbId", fbId, "googleId", googleId);
    }

    public static void fetchUser(APICallback<JSONObject> callback) {
        // The user id comes from LoginActivity.ID, not from a parameter, so it must be set before
        // this call.
        call("User", APIMethod.GET, callback, "id", LoginActivity.ID);
    }

    public static void updateUser(String userId, String fullName, String lang, String phone, String birthday, String countryId, APICallback<Void> callback) {
        call("UpdateUser", APIMethod.POST, callback, "user_id", userId, "fullName", fullName, "locale", lang, "phone", phone, "birthday", birthday, "country", countryId);
    }

    /**
     * This has the same name as the six-argument overload above but a different endpoint,
     * UpdatePaymentInfo; Java picks between them by argument count, nine strings here against six.
     */
    public static void updateUser(String userId, String firstName, String lastName, String email, String phone, String country, String state, String city, String address, APICallback<Void> callback) {
        call("UpdatePaymentInfo", APIMethod.POST, callback, "user_id", userId, "firstName", firstName, "lastName", lastName, "email", email,
                "phone", phone, "country", country, "state", state, "city", city, "address", address);
    }

    public static void deleteUser(String userId, APICallback<Void> callback) {
        call("DeleteUser", APIMethod.POST, callback, "user_id", userId);
    }

    public static void sendRegistrationToken(String token, String userId, APICallback<String> callback) {
        call("AndroidToken", APIMethod.POST, callback, "push", token, "user_id", userId);
    }

    public static void fetchSeatsList(String dateId, APICallback<Void> callback) {
        call("Seats", APIMethod.GET, callback, "date_id", dateId);
    }

    /** The URL is complete (NewReservation with its query); only the session code is added. */
    public static void order(String url, APICallback<Void> callback) {
        // APIRequest joins the session code with & when the URL already holds a ?, and with ?
        // otherwise; no lang is added here.
        new APIRequest<Void>(new APITask(url, APIMethod.GET, new HashMap<String, String>(), new HashMap<String, String>()), callback).execute();
    }

    public static void verifyDiscount(String eventId, String promocode, String phone, APICallback<JSONObject> callback) {
        call("VerifyDiscount", APIMethod.GET, callback, "event_id", eventId, "promocode", promocode, "phone", phone);
    }

    public static void fetchUserOrders(String userId, String page, APICallback<Void> callback) {
        call("Orders", APIMethod.GET, callback, "user_id", userId, "page", page);
    }

    public static void cancelTicket(String userId, String orderId, APICallback<Void> callback) {
        call("CancelOrder", APIMethod.POST, callback, "user_id", userId, "order_id", orderId);
    }

    public static void buyTicket(String userId, String orderId, APICallback<JSONObject> callback) {
        call("BuyFromBalance", APIMethod.POST, callback, "user_id", userId, "order_id", orderId);
    }

    public static void newTransaction(String userId, String orderId, APICallback<JSONObject> callback) {
        call("NewTransaction", APIMethod.POST, callback, "user_id", userId, "order_id", orderId);
    }

    public static void newTransactionCharge(String userId, String amount, APICallback<JSONObject> callback) {
        call("NewTransactionCharge", APIMethod.POST, callback, "user_id", userId, "amount", amount);
    }

    /** Posts trans_id to the card page URL given by NewTransaction or NewTransactionCharge. */
    public static void postToUrl(String url, String transId, APICallback<String> callback) {
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("trans_id", transId);
        // The query map stays empty, so only the session code, if any, ends up in the URL;
        // trans_id travels in the POST body.
        new APIRequest<String>(new APITask(url, APIMethod.POST, new HashMap<String, String>(), form), callback).execute();
    }

    public static void newCharge(String userId, String amount, APICallback<JSONObject> callback) {
        call("NewCharge", APIMethod.POST, callback, "user_id", userId, "amount", amount);
    }

    public static void cancelCharge(String userId, APICallback<Void> callback) {
        call("CancelCharge", APIMethod.POST, callback, "user_id", userId);
    }

    public static void paymentHistory(String userId, APICallback<JSONArray> callback) {
        call("PaymentHistory", APIMethod.GET, callback, "user_id", userId);
    }

    public static void fetchTicket(String userId, String orderId, APICallback<JSONObject> callback) {
        call("Ticket", APIMethod.GET, callback, "user_id", userId, "order_id", orderId);
    }
}
