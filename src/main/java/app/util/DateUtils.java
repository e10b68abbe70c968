/*
 * Parses, formats and ages date strings. Input strings are tried against datePatterns in order,
 * with a fresh English, UTC formatter each time, and the first pattern that parses wins. Order
 * therefore matters when two patterns could both accept a string. parseCalendar and reformatDate
 * share that loop, getTimeAgo builds on parseCalendar, and the two relative-time methods apply the
 * same seconds, minutes, hours, days steps.
 */
package app.util;

import com.ta.caltario.view.utils.ViewUtils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final String[] datePatterns = {
            "MM/dd/yyyy hh:mm:ss aa",
            "M/dd/yyyy hh:mm:ss aa",
            "MM/d/yyyy hh:mm:ss aa",
            "dd MMM yyyy hh:mm:ss z",
            "MMM dd yyyy hh:mmaa",
            "yyyy-MM-dd'T'HH:mm:ss.SSS"
    };


    public static Calendar getUtcCalendar() {
        return Calendar.getInstance(TimeZone
                .getTimeZone("UTC"));
    }

    /**
     * Returns a UTC Calendar for the first matching pattern, or null when every pattern fails;
     * each failure only logs.
     */
    public static Calendar parseCalendar(String s) {
        Calendar c = Calendar.getInstance(TimeZone
                .getTimeZone("UTC"));

        for (String format : datePatterns) {
            try {
                c.setTime(setTime(format).parse(s));
                return c;
            } catch (Exception e) {
                ViewUtils.showLog("DateFormatException", "Failed");
            }
        }

        // none of the known patterns matched
        return null;
    }


    /**
     * month is zero-based, and outside 0 to 11 the name is "wrong". A nonzero numberOfCharacters
     * keeps that many leading characters and throws if it exceeds the name's length. Names come
     * from the default locale.
     */
    public static String getMonthName(int month, int numberOfCharacters) {
        String monthName = "";

        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        String[] months = dateFormatSymbols.getMonths();

        if (month >= 0 && month <= 11) {
            monthName = months[month];
        } else {
            monthName = "wrong";
        }

        if (numberOfCharacters != 0) {
            monthName = monthName.substring(0, numberOfCharacters);
        }

        return monthName;
    }


    /**
     * Formats the age of an epoch time given in seconds as the largest unit that fits. Minutes use
     * integer division, but hours and days are rounded. For example, 5400 seconds is 90 minutes,
     * and 90 times 0.0166667 rounds to 2, giving "2h". A time in the future gives a negative
     * seconds value such as "-30s".
     */
    public static String getRelativeTimeFromEpoch(long seconds) {

        Calendar c = Calendar.getInstance(TimeZone
                .getTimeZone("UTC"));

        c.setTimeInMillis(seconds * 1000);
        Calendar now = getUtcCalendar();

        ViewUtils.showLog("Time Utils", "Calculating delta: " + now.getTimeInMillis() + " , " + c.getTimeInMillis());

        long delta = (now.getTimeInMillis() - c.getTimeInMillis()) / 1000;

        if (delta >= 60) {
            long minutes = delta / 60;
            if (minutes >= 60) {
                long hours = Math.round(minutes * 0.0166667);
                if (hours >= 24) {
                    long days = Math.round(hours * 0.04166675);
                    return days + "d";
                }
                return hours + "h";
            } else {
                return minutes + "m";
            }

        } else {
            return delta + "s";
        }
    }


    /**
     * Minutes are rounded here too, so 90 seconds gives "2m". A string no pattern parses leaves c
     * null. The null check only logs, the next line throws, and the catch turns that into an empty
     * string.
     */
    public static String getTimeAgo(String dateString) {

        try {
            Calendar c = parseCalendar(dateString);
            Calendar now = getUtcCalendar();

            if (c == null)
                ViewUtils.showLog("date", "" + dateString);

            long delta = Math.round((now.getTimeInMillis() - c.getTimeInMillis()) * 0.001);
            if (delta >= 60) {
                long minutes = Math.round(delta * 0.0166667);
                if (minutes >= 60) {
                    long hours = Math.round(minutes * 0.0166667);
                    if (hours >= 24) {
                        long days = Math.round(hours * 0.04166675);
                        return days + "d";
                    }
                    return hours + "h";
                } else {
                    return minutes + "m";
                }

            } else {
                return delta + "s";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Parses with the first matching pattern and formats with toFormat. The output formatter uses
     * the default time zone and locale, so the UTC input is shown in device time. Null comes back
     * as null, and an unparseable string comes back unchanged.
     */
    public static String reformatDate(String dateString, String toFormat) {
        if (dateString == null)
            return dateString;

        Calendar tempCal = Calendar.getInstance(TimeZone
                .getTimeZone("UTC"));

        for (String format : datePatterns) {
            try {
                tempCal.setTime(setTime(format).parse(dateString));
                String formatted = new SimpleDateFormat(toFormat).format(tempCal.getTime());
                ViewUtils.showLog("DateFormatException", "Success");
                return formatted;
            } catch (Exception e) {
                ViewUtils.showLog("DateFormatException", "Failed");
            }
        }

        return dateString;
    }

    public static String formatIsoDate(Date date) {
        SimpleDateFormat dateFormatUTC = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.UK);
        dateFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormatUTC.format(date);
    }

    private static SimpleDateFormat setTime(String format) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat;
    }
}
