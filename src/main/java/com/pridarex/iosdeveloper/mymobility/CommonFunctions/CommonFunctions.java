package com.pridarex.iosdeveloper.mymobility.CommonFunctions;

import android.app.AlertDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Small helpers shared by the screens: a plain alert, dp to pixel conversion and date arithmetic.
 */
public class CommonFunctions {

    /**
     * Shows the message in an alert with a single OK button that only closes it.
     */
    public static void showSimpleAlertDialogue(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Pixels for the given dp at the display's density, e.g. 145 dp gives 435 px at density 3.
     */
    public static float convertDPToPixels(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * The date that many calendar days earlier, at the same clock time.
     */
    public static Date subtractDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -days);
        return calendar.getTime();
    }
}
