/*
 * Payment-cancelled result screen: it shows a transaction message in a Roboto font. Its one button
 * closes this screen along with the gateway selection and online payment screens through their
 * static references. Back presses are ignored, so the button is the only way out. Each resume logs
 * an analytics event.
 */
package com.dalbenia.edify.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalbenia.edify.R;
import com.dalbenia.edify.utils.Constants;

public class TransactionCancelACtivity extends AppCompatActivity {
    public TextView txt, txt2;
    public Button cancel;
    /**
     * Static reference assigned in onCreate so the button can finish this screen the same way it
     * finishes the other payment screens.
     */
    public static Activity activity;
    public Typeface mLatoFont;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_cancel);
        activity = this;
        mLatoFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        getSupportActionBar().setTitle("Payment Result");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        txt = findViewById(R.id.txt_cancel);
        txt2 = findViewById(R.id.txt_cancel2);
        cancel = findViewById(R.id.cancel);
        txt.setText(getString(R.string.transaction));
        txt.setTypeface(mLatoFont);
        txt2.setTypeface(mLatoFont);
        cancel.setTypeface(mLatoFont);
        // Button background comes from a shared helper, keeping it styled like the app's other
        // buttons.
        cancel.setBackground(Constants.getButtonBg(getApplicationContext()));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each reference is null-checked because those screens may already be gone;
                // finishing all three clears the whole payment flow in one tap.
                if (SelectPaymentGateWayActivity.mActivityObj != null) {
                    SelectPaymentGateWayActivity.mActivityObj.finish();
                }
                if (OnlinePaymentActivity.myActivity != null) {
                    OnlinePaymentActivity.myActivity.finish();
                }
                if(TransactionCancelACtivity.activity!=null){
                    TransactionCancelACtivity.activity.finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled; the cancel button closes the payment flow.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored user name and logs it with the cancelled-transaction event each time
        // the screen resumes.
        SharedPreferences mLoginPreferences = getSharedPreferences("", Context.MODE_PRIVATE);
        String mUserName = mLoginPreferences.getString("usernamekey", "");
        Bundle bundle = new Bundle();
        bundle.putString("user_name", mUserName);
        FirebaseAnalytics audit = FirebaseAnalytics.getInstance(TransactionCancelACtivity.this);
        audit.logEvent("PAGE_TRANSACTION_CANCELLED", bundle); //Logs an app event.
    }
}
