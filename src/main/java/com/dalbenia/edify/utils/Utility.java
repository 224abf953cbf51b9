package com.dalbenia.edify.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.dalbenia.edify.model.SchoolStoreItemsCatsModelClass;
import com.dalbenia.edify.model.SchoolStoreBeltSizesModel;
import com.dalbenia.edify.model.SchoolStoreItemsModelClass;
import com.dalbenia.edify.model.SchoolStoreKitCatVendorsModelClass;
import com.dalbenia.edify.model.SchoolStorePantSizesModel;
import com.dalbenia.edify.model.SchoolStorePinosSizesModel;
import com.dalbenia.edify.model.SchoolStoreShirtSizesModel;
import com.dalbenia.edify.model.SchoolStoreShoeSizeTypeModel;
import com.dalbenia.edify.model.SchoolStoreSkirtSizesModel;
import com.dalbenia.edify.services.ApiClient;
import com.dalbenia.edify.services.ApiInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utility {

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // the key that login stores for the school's calls
    public static String getSchoolApiKey(Context context) {
        return context.getSharedPreferences("", Context.MODE_PRIVATE).getString("SchoolApiKey", "");
    }

    public static boolean isStringHasValue(String value) {
        return value != null && value.trim().length() > 0 && !value.equalsIgnoreCase("null");
    }

    // shown when a call fails or brings no answer
    public static void showAlertDialog(Activity activity) {
        showInfoDialog(activity, "Something went wrong. Please try again later.");
    }

    public static void showInfoDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    // keeps the last four digits: ******3210
    public static String maskPhoneNo(String phone) {
        if (!isStringHasValue(phone) || phone.length() <= 4) {
            return phone;
        }
        return phone.substring(0, phone.length() - 4).replaceAll("\\d", "*") + phone.substring(phone.length() - 4);
    }

    // keeps the first two letters of the name and the domain: ra******@mail.com
    public static String maskEmail(String email) {
        if (!isStringHasValue(email) || email.indexOf('@') < 0) {
            return email;
        }
        int at = email.indexOf('@');
        int shown = Math.min(2, at);
        StringBuilder masked = new StringBuilder(email.substring(0, shown));
        for (int i = shown; i < at; i++) {
            masked.append('*');
        }
        return masked.append(email.substring(at)).toString();
    }

    // asks the user to turn location on
    public static void locationChecker(GoogleApiClient googleApiClient, final Activity activity) {
        LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                .setAlwaysShow(true)
                .build();
        LocationServices.getSettingsClient(activity).checkLocationSettings(request)
                .addOnFailureListener(activity, e -> {
                    if (e instanceof ResolvableApiException) {
                        try {
                            ((ResolvableApiException) e).startResolutionForResult(activity, 1000);
                        } catch (IntentSender.SendIntentException ignored) {
                        }
                    }
                });
    }

    public static boolean hasNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // the folder that downloads are saved under
    public static File getDownloadStorageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : context.getFilesDir();
    }

    // tells the school that a learning file was opened (0) or closed (1)
    public static void saveFileViewLog(Context context, String subjectGUID, int chapterId, int topicId, int resourceId, int isClosed) {
        saveViewLog(context, "File", subjectGUID, chapterId, topicId, resourceId, isClosed);
    }

    // the same for a learning video
    public static void saveVideoViewLog(Context context, String subjectGUID, int chapterId, int topicId, int resourceId, int isClosed) {
        saveViewLog(context, "Video", subjectGUID, chapterId, topicId, resourceId, isClosed);
    }

    private static void saveViewLog(Context context, String resourceType, String subjectGUID, int chapterId, int topicId, int resourceId, int isClosed) {
        HashMap<String, String> params = new HashMap<>();
        params.put("StudentEnrollmentID", context.getSharedPreferences("", Context.MODE_PRIVATE).getString("studentEnrollmentIdKey", "0"));
        params.put("ResourceType", resourceType);
        params.put("SubjectGUID", String.valueOf(subjectGUID));
        params.put("ChapterID", String.valueOf(chapterId));
        params.put("TopicID", String.valueOf(topicId));
        params.put("ResourceID", String.valueOf(resourceId));
        params.put("IsClosed", String.valueOf(isClosed));
        params.put("apikey", getSchoolApiKey(context));
        ApiClient.getClient1(context).create(ApiInterface.class).SaveFileViewLog(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    // a menu's address with the school's values in place of @ORGID and @WEBURL
    public static String formURL(Context context, String url) {
        String orgId = context.getSharedPreferences("", Context.MODE_PRIVATE).getString("orgnizationIdKey", "");
        return url.replace("@ORGID", orgId).replace("@WEBURL", context.getString(com.dalbenia.edify.R.string.payonline_url));
    }

    // the folder that the app's files are saved under
    public static File getStorageDir(Context context) {
        return getDownloadStorageDir(context);
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    public static Typeface getFontStyle(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    // the kit screen's cart count: how many of its items are selected
    public static void updateCartCount(ArrayList<SchoolStoreItemsCatsModelClass> catWiseItemList, TextView cartCount) {
        int count = 0;
        for (SchoolStoreItemsCatsModelClass category : catWiseItemList) {
            for (SchoolStoreItemsModelClass item : category.getSchoolStoreItems()) {
                if (item.isSelected()) {
                    count++;
                }
            }
        }
        cartCount.setText(String.valueOf(count));
    }

    // the same count over the vendor groups of a kit category
    public static void updateCatVendorCartCount(ArrayList<SchoolStoreKitCatVendorsModelClass> catVendorWiseItemList, TextView cartCount) {
        int count = 0;
        for (SchoolStoreKitCatVendorsModelClass vendor : catVendorWiseItemList) {
            for (SchoolStoreItemsModelClass item : vendor.getSchoolStoreItems()) {
                if (item.isSelected()) {
                    count++;
                }
            }
        }
        cartCount.setText(String.valueOf(count));
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    // text that the school sends as HTML; null shows as empty
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    // tints a search box's cursor to match its text
    public static void setCursorColor(EditText editText, int color) {
        Drawable cursor = editText.getTextCursorDrawable();
        if (cursor != null) {
            cursor.setTint(color);
            editText.setTextCursorDrawable(cursor);
        }
    }

    // the video's id in a YouTube address (watch?v=ID, youtu.be/ID or embed/ID), else the address itself
    public static String getVideoIDFromYoutubeURL(String url) {
        Matcher matcher = Pattern
                .compile("(?:v=|youtu\\.be/|embed/)([A-Za-z0-9_-]{6,})").matcher(url == null ? "" : url);
        return matcher.find() ? matcher.group(1) : url;
    }

    public static String getThumbnailFromYoutubeURL(String url) {
        return "https://img.youtube.com/vi/" + getVideoIDFromYoutubeURL(url) + "/0.jpg";
    }

    // school store
    // fills the size chart dialog's table (a header and a line a size) and shows the dialog; no sizes show its no-data text
    public static void showSizeChart(Context context, String[] header, ArrayList<String[]> rows, LinearLayout table, TextView noData, Dialog dialog) {
        table.removeAllViews();
        if (rows.size() > 0) {
            table.addView(sizeChartRow(context, header, true));
            for (String[] row : rows) {
                table.addView(sizeChartRow(context, row, false));
            }
            table.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
        } else {
            table.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    private static LinearLayout sizeChartRow(Context context, String[] cells, boolean header) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        for (String cell : cells) {
            TextView text = new TextView(context);
            text.setText(cell == null ? "" : cell);
            text.setPadding(8, 8, 8, 8);
            text.setTypeface(getFontStyle(context), header ? Typeface.BOLD : Typeface.NORMAL);
            line.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return line;
    }

    // the shirt size chart as a table in the size chart dialog, or its no-data text
    public static void showShirtSizeChart(Context context, ArrayList<SchoolStoreShirtSizesModel> sizes, LinearLayout table, TextView noData, Dialog dialog) {
        ArrayList<String[]> rows = new ArrayList<>();
        if (sizes != null) {
            for (SchoolStoreShirtSizesModel row : sizes) {
                rows.add(new String[]{row.getSize(), row.getChest(), row.getLength(), row.getShoulder(), row.getSleeve()});
            }
        }
        showSizeChart(context, new String[]{"Size", "Chest", "Length", "Shoulder", "Sleeve"}, rows, table, noData, dialog);
    }

    // the skirt size chart as a table in the size chart dialog, or its no-data text
    public static void showSkirtSizeChart(Context context, ArrayList<SchoolStoreSkirtSizesModel> sizes, LinearLayout table, TextView noData, Dialog dialog) {
        ArrayList<String[]> rows = new ArrayList<>();
        if (sizes != null) {
            for (SchoolStoreSkirtSizesModel row : sizes) {
                rows.add(new String[]{row.getSize(), row.getWaist(), row.getLength()});
            }
        }
        showSizeChart(context, new String[]{"Size", "Waist", "Length"}, rows, table, noData, dialog);
    }

    // the pant size chart as a table in the size chart dialog, or its no-data text
    public static void showPantSizeChart(Context context, ArrayList<SchoolStorePantSizesModel> sizes, LinearLayout table, TextView noData, Dialog dialog) {
        ArrayList<String[]> rows = new ArrayList<>();
        if (sizes != null) {
            for (SchoolStorePantSizesModel row : sizes) {
                rows.add(new String[]{row.getSize(), row.getWaist(), row.getLength(), row.getHip()});
            }
        }
        showSizeChart(context, new String[]{"Size", "Waist", "Length", "Hip"}, rows, table, noData, dialog);
    }

    // the shoe size chart as a table in the size chart dialog, or its no-data text
    public static void showShoeSizeChart(Context context, ArrayList<SchoolStoreShoeSizeTypeModel> sizes, LinearLayout table, TextView noData, Dialog dialog) {
        ArrayList<String[]> rows = new ArrayList<>();
        if (sizes != null) {
            for (SchoolStoreShoeSizeTypeModel row : sizes) {
                rows.add(new String[]{row.getSize(), row.getUk(), row.getInches()});
            }
        }
        showSizeChart(context, new String[]{"Size", "UK", "Inches"}, rows, table, noData, dialog);
    }

    // the pinos size chart as a table in the size chart dialog, or its no-data text
    public static void showPinosSizeChart(Context context, ArrayList<SchoolStorePinosSizesModel> sizes, LinearLayout table, TextView noData, Dialog dialog) {
        ArrayList<String[]> rows = new ArrayList<>();
        if (sizes != null) {
            for (SchoolStorePinosSizesModel row : sizes) {
                rows.add(new String[]{row.getSize(), row.getWaist(), row.getLength()});
            }
        }
        showSizeChart(context, new String[]{"Size", "Waist", "Length"}, rows, table, noData, dialog);
    }

    // the belt size chart as a table in the size chart dialog, or its no-data text
    public static void showBeltSizeChart(Context context, ArrayList<SchoolStoreBeltSizesModel> sizes, LinearLayout table, TextView noData, Dialog dialog) {
        ArrayList<String[]> rows = new ArrayList<>();
        if (sizes != null) {
            for (SchoolStoreBeltSizesModel row : sizes) {
                rows.add(new String[]{row.getSize(), row.getLength()});
            }
        }
        showSizeChart(context, new String[]{"Size", "Length"}, rows, table, noData, dialog);
    }

    // learning and DesignMate
    // a text, or nothing for a null one
    public static void setTextViewText(TextView textView, String text) {
        textView.setText(text != null ? text : "");
    }

    // tells the school that a learning link was opened (0) or closed (1)
    public static void saveLinkViewLog(Context context, String subjectGUID, int chapterId, int topicId, int resourceId, int isClosed) {
        saveViewLog(context, "Link", subjectGUID, chapterId, topicId, resourceId, isClosed);
    }

    // the same for a topic's note
    public static void saveNoteViewLog(Context context, String subjectGUID, int chapterId, int topicId, int resourceId, int isClosed) {
        saveViewLog(context, "Note", subjectGUID, chapterId, topicId, resourceId, isClosed);
    }

}
