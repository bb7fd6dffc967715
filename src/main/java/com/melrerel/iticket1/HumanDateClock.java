/*
 * Turns a timestamp string into a readable date in the app's current language. returnDate slices
 * fixed positions of a "yyyy-MM-dd" prefix and of the trailing "HH:mm:ss". It looks up the month
 * name in the table for the language read from MainActivity.globalLanguage and joins the parts. It
 * returns an empty string whenever any of those steps cannot produce a result.
 */
package com.melrerel.iticket1;

import android.text.TextUtils;
import android.util.Log;

public class HumanDateClock {

	/**
	 * Indexed by month number minus one, so month "05" reads entry [4]; the Romanian and English
	 * tables below keep the same twelve-entry order.
	 */
	static String[] calendRu = new String[]{"января", "февраля", "марта", "апреля", "мая", "июня", "июля", "августа", "сентября", "октября", "ноября", "декабря"};

	static String[] calendRo = new String[]{"ianuarie", "februarie", "martie", "aprilie", "mai", "iunie", "iulie", "august", "septembrie", "octombrie", "noiembrie", "decembrie"};

	/**
	 * Same order as the other two tables; only the English block places the month name before the
	 * day instead of after it.
	 */
	static String[] calendEn = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

	// Expects a "yyyy-MM-dd ... HH:mm:ss" string and returns day, month name, year and HH:mm
	public static String returnDate(String date) {

		// Null and "" both return early, so the substring calls below never run on an empty input.
		if (TextUtils.isEmpty(date)) {
			return "";
		}

		// Stays empty when the language is not ru, ro or en, or the month field is not 01 to 12,
		// so those inputs also return "".
		String formatted = "";


		try {
			// globalLanguage is read on every call, so a language change applies to the next
			// format; if it is null, equals throws and the catch below turns the result into "".
			if (MainActivity.globalLanguage.equals("ru")) {

				// Characters 5-6 hold the month of the "yyyy-MM-dd" prefix; the twelve checks are
				// separate ifs, but one string can equal at most one of them, so at most one
				// assignment runs.
				if (date.substring(5, 7).equals("01")) {

					// Day is chars 8-9 and year chars 0-3; the time is the last eight characters
					// minus the last three, so a 19-character "yyyy-MM-dd HH:mm:ss" string gives
					// substring(11, 16), the "HH:mm" part, and the result reads "DD month, YYYY,
					// HH:mm".
					formatted = date.substring(8, 10) + " " + calendRu[0] + ", " +
							 date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);
				}

				if (date.substring(5, 7).equals("02")) {
					formatted = date.substring(8, 10) + " " + calendRu[1] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

				}

				if (date.substring(5, 7).equals("03")) {
					formatted = date.substring(8, 10) + " " + calendRu[2] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

				}

				if (date.substring(5, 7).equals("04")) {
					formatted = date.substring(8, 10) + " " + calendRu[3] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

				}

				if (date.substring(5, 7).equals("05")) {
					formatted = date.substring(8, 10) + " " + calendRu[4] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

				}

				if (date.substring(5, 7).equals("06")) {
					formatted = date.substring(8, 10) + " " + calendRu[5] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

				}

				if (date.substring(5, 7).equals("07")) {
					formatted = date.substring(8, 10) + " " + calendRu[6] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

				}

				if (date.substring(5, 7).equals("08")) {
					formatted = date.substring(8, 10) + " " + calendRu[7] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

				}

				if (date.substring(5, 7).equals("09")) {
					formatted = date.substring(8, 10) + " " + calendRu[8] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}
				if (date.substring(5, 7).equals("10")) {
					formatted = date.substring(8, 10) + " " + calendRu[9] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

					
				}
				if (date.substring(5, 7).equals("11")) {
					formatted = date.substring(8, 10) + " " + calendRu[10] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

					
				}
				if (date.substring(5, 7).equals("12")) {
					formatted = date.substring(8, 10) + " " + calendRu[11] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}
			}

			// Uses the same positions and the same day-first order as the Russian block; only the
			// name table differs.
			if (MainActivity.globalLanguage.equals("ro")) {


				if (date.substring(5, 7).equals("01")) {

					formatted =  date.substring(8, 10) + " " + calendRo[0] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);
				}

				if (date.substring(5, 7).equals("02")) {
					formatted = date.substring(8, 10) + " " + calendRo[1] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

				}

				if (date.substring(5, 7).equals("03")) {
					formatted = date.substring(8, 10) + " " + calendRo[2] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);



				
				}

				if (date.substring(5, 7).equals("04")) {
					formatted = date.substring(8, 10) + " " + calendRo[3] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

					
				}

				if (date.substring(5, 7).equals("05")) {
					formatted = date.substring(8, 10) + " " + calendRo[4] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

					
				}

				if (date.substring(5, 7).equals("06")) {
					formatted = date.substring(8, 10) + " " + calendRo[5] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

					
				}

				if (date.substring(5, 7).equals("07")) {
					formatted =   date.substring(8, 10) + " " + calendRo[6] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

					
				}

				if (date.substring(5, 7).equals("08")) {
					formatted =  date.substring(8, 10) + " " + calendRo[7] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);



				}

				if (date.substring(5, 7).equals("09")) {
					formatted = date.substring(8, 10) + " " + calendRo[8] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

					
				}
				if (date.substring(5, 7).equals("10")) {
					formatted =  date.substring(8, 10) + " " + calendRo[9] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

					
				}
				if (date.substring(5, 7).equals("11")) {
					formatted = date.substring(8, 10) + " " + calendRo[10] + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

					
				}
				if (date.substring(5, 7).equals("12")) {
					formatted =date.substring(8, 10) + " " + calendRo[11] + ", " +  date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}
			}

			// English puts the month name first, giving "Month DD, YYYY, HH:mm" with the day kept
			// zero-padded as it appears in the input.
			if (MainActivity.globalLanguage.equals("en")) {


				if (date.substring(5, 7).equals("01")) {

					formatted = calendEn[0] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);
				}

				if (date.substring(5, 7).equals("02")) {
					formatted = calendEn[1] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);

				}

				if (date.substring(5, 7).equals("03")) {
					formatted = calendEn[2] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}

				if (date.substring(5, 7).equals("04")) {
					formatted =  calendEn[3] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}

				if (date.substring(5, 7).equals("05")) {
					formatted =  calendEn[4] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}

				if (date.substring(5, 7).equals("06")) {
					formatted =  calendEn[5] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}

				if (date.substring(5, 7).equals("07")) {
					formatted =  calendEn[6] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}

				if (date.substring(5, 7).equals("08")) {
					formatted =  calendEn[7] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}

				if (date.substring(5, 7).equals("09")) {
					formatted =  calendEn[8] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}
				if (date.substring(5, 7).equals("10")) {
					formatted = calendEn[9] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}
				if (date.substring(5, 7).equals("11")) {
					formatted =  calendEn[10] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}
				if (date.substring(5, 7).equals("12")) {
					formatted = calendEn[11] + " " + date.substring(8, 10) + ", " + date.substring(0, 4)+", "+date.substring(date.length()-8, date.length()-3);


				}
			}

		} catch (Exception e) {
			// A string too short for the fixed slices throws StringIndexOutOfBoundsException; the
			// stack trace is printed and the caller gets "" rather than a partial result.
			e.printStackTrace();
			formatted = "";
		}

		// Logs the final value at debug level, including an empty result from a non-empty input.
		Log.d("dxfsssdg", formatted);

		// Never null: formatted starts as "" and is only ever assigned concatenations or "".
		return formatted;
	}

}
