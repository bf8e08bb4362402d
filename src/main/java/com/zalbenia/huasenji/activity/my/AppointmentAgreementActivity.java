package com.zalbenia.huasenji.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbenia.huasenji.R;

public class AppointmentAgreementActivity extends BaseActivity {

    private TextView txt;
    private RelativeLayout rl_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_appointment_agreement);
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        showNinePop(rl_header);
    }

    /**
     * Starts MyAppointmentActivity without finishing this screen, so back returns to the
     * agreement.
     */
    public void onClickIKnow(View view) {
        startActivity(new Intent(this, MyAppointmentActivity.class));
    }
}
