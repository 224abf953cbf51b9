/*
 * Shows a notification whose date, image path, link, HTML message and subject arrive as intent
 * string extras. The message renders in a WebView, and both links tapped inside it and the
 * separate link text are sent to external apps through ACTION_VIEW. When a path is given, the
 * image loads with Picasso and opens a file viewer when tapped. An absent or empty extra leaves
 * its view unchanged, or hides the image.
 */
package com.dalbenia.edify.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbenia.edify.R;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

public class DetailGuestNotifications extends AppCompatActivity {

    public TextView mDate, linkTv, subjectTv;
    public String subjectTitle = "";
    public String  dateStr, filePath, link, notificationMsg;
    public ImageView filePahImg;

    public WebView notificationWv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_guest_notifications);
        mDate = findViewById(R.id.date_tv);
        filePahImg = findViewById(R.id.image);
        linkTv = findViewById(R.id.link_tv);
        subjectTv = findViewById(R.id.txv_subject);
        notificationWv = findViewById(R.id.notificationmsg);
        getSupportActionBar().setTitle("Notification Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateStr = getIntent().getStringExtra("Date");
        filePath = getIntent().getStringExtra("FilePath");
        link = getIntent().getStringExtra("Link");
        notificationMsg = getIntent().getStringExtra("NotificationMessage");
        subjectTitle = getIntent().getStringExtra("Subject");
        // A null or empty subject is shown as empty text rather than left unset.
        if (subjectTitle != null && subjectTitle.length() > 0) {
            subjectTv.setText(subjectTitle);
        } else {
            subjectTv.setText("");
        }
        filePahImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // subjectTitle and filePath are read when the tap happens, not when the listener
                // is created.
                Intent mIntent = new Intent(getApplicationContext(), ViewFileFromUrlActivity.class);
                mIntent.putExtra("Title", subjectTitle);
                mIntent.putExtra("URL", filePath);
                startActivity(mIntent);
            }
        });

        notificationWv.getSettings().setJavaScriptEnabled(true);
        notificationWv.getSettings().setDefaultFontSize(16);
        notificationWv.setHorizontalScrollBarEnabled(false);
        notificationWv.setVerticalScrollBarEnabled(false);
        // Script window opening and multiple-window support together send window.open and
        // new-window links to onCreateWindow below, instead of loading them in place.
        notificationWv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        notificationWv.getSettings().setSupportMultipleWindows(true);
        notificationWv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The URL comes from the hit test of the last touch, so a window opened by script
                // with no tapped link gives null and nothing opens. Returning false tells the
                // WebView that no window was created.
                String url = view.getHitTestResult().getExtra();
                if (url != null) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return false;
            }
        });

        notificationWv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });


        linkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or missing link makes the text tap do nothing.
                if (link == null || link.length() == 0) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        if (dateStr != null && dateStr.length() > 0) {
            mDate.setText(dateStr);
        }

        if (filePath != null && filePath.length() > 0) {
            filePahImg.setVisibility(View.VISIBLE);
            Picasso.get().load(filePath)
                    .into(filePahImg);
        } else {
            filePahImg.setVisibility(View.GONE);
        }


        if (link != null && link.length() > 0) {
            linkTv.setText(link);
        }

        if (notificationMsg != null && notificationMsg.length() > 0) {
            try {
                // The HTML is Base64-encoded before loadData so characters such as # and % are not
                // read as URL syntax. The UTF-8 charset in the MIME type tells the WebView how to
                // decode the bytes.
                String note = Base64.encodeToString(notificationMsg.getBytes("UTF-8"), Base64.DEFAULT);
                notificationWv.loadData(note, "text/html; charset=utf-8", "base64");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Home finishes the activity, and the superclass result is still returned.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
