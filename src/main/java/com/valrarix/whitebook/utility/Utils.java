/*
 * Static helpers for an Android app: applying the saved language to the resources, building yes/no
 * dialogs, ordering menu entries under their root, converting dates and numeric labels, turning a
 * year and menu id into a JSON note and back into a display title, capturing and saving
 * screenshots, and hiding the soft keyboard. Apart from the constant log tag, the methods share no
 * state and can be called in any order. getTitleFromJsonString reads the JSON written by
 * getStringFromMenuHome and uses getStringFromMenuId to find the string resource name.
 */
package com.valrarix.whitebook.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.entity.MenuEntity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    private static final String TAG = Utils.class.getSimpleName();

    /**
     * Format string value
     */
    public static final String NUMBER_FORMAT_EN = "#,###";
    public static final String NUMBER_FORMAT_VI = "#.###";

    /**
     * Change language when user choice another language
     *
     * @param activity
     */
    public static void changeLanguage(Activity activity) {
        // The language code comes from the app's own preferences, so the UI language follows the
        // stored choice rather than the device setting.
        MyPreferenceManager mMyPreferenceManager = new MyPreferenceManager(activity);

        String language = mMyPreferenceManager.getLanguage();
        Resources res = activity.getBaseContext().getResources();
        // Change locale settings in the app.
        Configuration conf = res.getConfiguration();
        Locale locale = new Locale(language);
        // Setting the JVM default also changes Locale.getDefault(), which the date converters
        // below use, so date parsing and formatting follow the chosen language after this call.
        Locale.setDefault(locale);
        conf.locale = locale;
        // Only resources loaded after this call use the new locale; text already shown in existing
        // views is not reloaded here.
        res.updateConfiguration(conf, activity.getResources().getDisplayMetrics());
    }

    /**
     * Create a alert dialog
     *
     * @param activity
     * @param title
     * @param message
     * @param yesLabel
     * @param noLabel
     * @param yesClickListener
     * @param noClickListener
     * @return
     */
    public static AlertDialog createAlertDialog(Activity activity, String title,
                                          String message,
                                          String yesLabel,
                                          String noLabel,
                                          DialogInterface.OnClickListener yesClickListener,
                                          DialogInterface.OnClickListener noClickListener) {

        // The dialog is built but not shown; the caller must call show() on the returned dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(yesLabel, yesClickListener);
        builder.setNegativeButton(noLabel, noClickListener);

        return builder.create();
    }

    /**
     * Sort menu list by a relation between menu child an its parent
     *
     * @param menuList
     * @return
     */
    public static ArrayList<MenuEntity> sortByRelation(ArrayList<MenuEntity> menuList) {
        // Each root entry is followed by its direct children, but only children that come after
        // their parent in the input are found; children listed before their parent, and entries
        // that are neither roots nor direct children of a root, are left out. Example: A(root, id
        // 1), B(parent 1), C(root, id 2), D(parent 1), E(parent 2) gives A, B, D, C, E.
        ArrayList<MenuEntity> returnMenuList = new ArrayList<>();
        // Looking for menu parent
        for (int i = 0; i < menuList.size(); i++) {
            // If menu is parent
            if (menuList.get(i).getMenuLevel() == Constant.MENU_ROOT_LEVEL) {
                returnMenuList.add(menuList.get(i));
                // Adding all children of that paren to list;
                for (int j = i + 1; j < menuList.size(); j++) {
                    // If that menu item is a child of above menu
                    if (menuList.get(j).getMenuParentId() == menuList.get(i).getId()) {
                        returnMenuList.add(menuList.get(j));
                    }
                }
            }
        }

        return returnMenuList;
    }

    /**
     * Convert string to date
     *
     * @param dateStr
     * @return
     */
    public static Date convertStringToDateTime(String dateStr) {
        // A new formatter is created on each call, so no formatter instance is shared between
        // callers or threads.
        SimpleDateFormat dateFormater = new SimpleDateFormat(Constant.FORMAT_DATE_TIME, Locale.getDefault());
        Date date = null;
        try {
            // DateFormat.parse reads from the start of the string and may ignore trailing text; a
            // null string throws NullPointerException, which is not caught here.
            date = dateFormater.parse(dateStr);
        } catch (ParseException e) {
            LogUtils.e(TAG, "[NG-convertStringToDateTime] - " + e.getMessage());
        }

        // Null is returned when the text does not match Constant.FORMAT_DATE_TIME, so callers must
        // check for it.
        return date;
    }

    /**
     * Convert date to string
     *
     * @param date
     * @return
     */
    public static String convertDateTimeToString(Date date) {
        SimpleDateFormat dateFormater = new SimpleDateFormat(Constant.FORMAT_DATE_TIME, Locale.getDefault());

        // The output uses the same pattern as convertStringToDateTime, so a formatted value can be
        // parsed back with it.
        return dateFormater.format(date);
    }

    /**
     * Format a numeric value (optionally ending with %) with the given format; "-" is kept as is
     *
     * @param value
     * @param decimalFormat
     * @return
     */
    public static String formatValue(String value, DecimalFormat decimalFormat) {
        // The value must not be null; the "no value" marker is returned unchanged, and any other
        // text must be numeric or Double.parseDouble throws an uncaught NumberFormatException.
        if (! value.equals(Constant.CHARACTER_NOT_VALUE)) {
            // Format to label
            // If % string
            if (value.contains(Constant.CHARACTOR_PERCENT)) {
                // The last character is removed, which assumes the percent sign is at the end; it
                // is added back after formatting.
                value = value.substring(0, value.length() - 1);

                value = decimalFormat.format(Double.parseDouble(value)) + Constant.CHARACTOR_PERCENT;
            } else {
                // Example with a DecimalFormat built from NUMBER_FORMAT_EN: "1234567.8" becomes
                // "1,234,568", because the pattern has no fraction digits and DecimalFormat rounds
                // half-even by default.
                value = decimalFormat.format(Double.parseDouble(value));
            }
        }

        return value;
    }

    /**
     * Get name in string.xml from menu id
     *
     * @param id
     * @return
     */
    public static String getStringFromMenuId(int id) {
        // An id that matches none of the constants gives an empty string, which
        // getTitleFromJsonString treats as having no menu name.
        String returnStr = "";
        if (id == Constant.TAG_CATE_INFRAST) {
            returnStr = Constant.INFRAS_INFO_TECH;
        } else if (id == Constant.TAG_CATE_TECH) {
            returnStr = Constant.MARKET_INFO_TECH;
        } else if (id == Constant.TAG_CATE_MAN) {
            returnStr = Constant.HUMAN_RESOURCE;
        } else if (id == Constant.TAG_ABOUT_US) {
            returnStr = Constant.ABOUT_US;
        } else if (id == Constant.TAG_INTERNET) {
            returnStr = Constant.INTERNET;
        } else if (id == Constant.TAG_NETWORK) {
            returnStr = Constant.NETWORK;
        } else if (id == Constant.TAG_REVENUE_IT) {
            returnStr = Constant.REVENUE_IT;
        } else if (id == Constant.TAG_TOTAL_NUM_IT) {
            returnStr = Constant.TOTAL_NUM_IT;
        } else if (id == Constant.TAG_AVERAGE_REVENUE_IT) {
            returnStr = Constant.AVERAGE_REVENUE_IT;
        } else if (id == Constant.TAG_AVERAGE_WAGE_IT) {
            returnStr = Constant.AVERAGE_WAGE_IT;
        } else if (id == Constant.TAG_ICT_HUMAN) {
            returnStr = Constant.ICT_HUMAN;
        } else if (id == Constant.TAG_WORKFORCE) {
            returnStr = Constant.WORKFORCE;
        }

        return returnStr;
    }

    /**
     * Build a JSON string holding the year and menu id
     *
     * @param id
     * @param year
     * @return
     */
    public static String getStringFromMenuHome(int id, int year) {
        // Both values are stored as ints, which is what getTitleFromJsonString casts them back to.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(Constant.NOTE_YEAR, year);
            jsonObj.put(Constant.NOTE_MENU_ID, id);
        } catch (JSONException e) {
            LogUtils.e(TAG, "[NG-getStringFromMenuHome-JSONException]Reason: " + e.getMessage());
        }

        return jsonObj.toString();
    }

    public static String getTitleFromJsonString(String jsonStr, Context context) {
        String returnStr = "";
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The casts expect integer values like those written by getStringFromMenuHome; a
            // missing key throws JSONException, which is caught, and the title built so far is
            // returned.
            int year = (int) jsonObj.get(Constant.NOTE_YEAR);
            int menuId = (int) jsonObj.get(Constant.NOTE_MENU_ID);
            // A year of 0 means no year, so the "[year] " prefix is left off.
            if (year != 0) {
                returnStr += "[" + year + "] ";
            }
            // Get name of menu in string.xml
            String menuStr = getStringFromMenuId(menuId);
            if (! menuStr.equals("")) {
                // The menu constant is used as a resource name and looked up at run time, so it
                // must match a string resource name in the app package.
                int stringId = context.getResources().getIdentifier(menuStr, Constant.IDENTIFIER_STRING, context.getPackageName());
                returnStr += context.getResources().getString(stringId);
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "[NG-getTitleFromJsonString-JSONException]Reason: " + e.getMessage());
        }

        return returnStr;
    }

    /**
     * Take screenshot of an activity
     * @param activity
     * @return
     */
    public static Bitmap takeScreenShot(Activity activity) {
        // The window's decor view holds the whole window, including the status bar area, so the
        // status bar is cut off below.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height. Example: display
        // height 1920 and frame top 72 give a bitmap that starts at row 72 and is 1848 pixels
        // tall.
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        LogUtils.d(TAG, "DevUser- bm width: " + width + ", height: " + height);
        // create bitmap screen capture
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
        // The cache is released after the cropped bitmap has been made from it.
        view.destroyDrawingCache();

        return b;
    }

    /**
     * Save a bitmap as PNG to the given file
     *
     * @param b
     * @param imageFile
     */
    public static void savePic(Bitmap b, File imageFile)
    {
        // PNG is lossless, so the quality value 90 has no effect; errors are only printed, and the
        // caller gets no signal that saving failed.
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            if(fos != null) {
                b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Capture the root view using its drawing cache
     * @param root
     * @return
     */
    public static Bitmap captureUsingDrawingCache(View root) {
        // something which returns the root view of the view hierarchy
        View rootView = root.getRootView();

        // getRootView is used so that any view in the window captures the whole hierarchy, not
        // just itself.
        rootView.buildDrawingCache();
        Bitmap b1 = rootView.getDrawingCache();

        return b1;
    }

    /**
     * Saves the bitmap as PNG in a whitebook folder on external storage and returns true only if
     * writing, flushing and closing all finish without an exception.
     */
    public static boolean storeImage(Bitmap imageData, String filename) {
        boolean returnVal = false;
        //get path to external storage (SD card)
        String iconsStoragePath = Environment.getExternalStorageDirectory() + "/whitebook/";
        File sdIconStorageDir = new File(iconsStoragePath);

        //create storage directories, if they don't exist
        sdIconStorageDir.mkdirs();

        try {
            // The file name is added as given; an existing file with that name is overwritten,
            // because FileOutputStream truncates by default.
            String filePath = sdIconStorageDir.toString() + "/" + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            // As with savePic, the quality value 60 is ignored for PNG output.
            imageData.compress(Bitmap.CompressFormat.PNG, 60, bos);

            bos.flush();
            bos.close();
            returnVal = true;
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "Error saving image file: " + e.getMessage());
        } catch (IOException e) {
            LogUtils.e(TAG, "Error saving image file: " + e.getMessage());
        }

        return returnVal;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is tied to a window, so a focused view is needed to get the window token;
        // if nothing has focus, the method does nothing.
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

}
