/*
 * Screen with title and content fields and two buttons. onCreate inflates the layout and looks up
 * the views. It then attaches SendNeedDrugClickListener to the send button and
 * SendNeedDrugCloseListener to the return button, each given this activity.
 */
package com.syvaza.hyeyservice;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.syvaza.common.BaseActivity;

/**
 * A form for sending a drug request. It binds its buttons without a network check.
 */
public class SendNeedDrugActivity extends BaseActivity {
    /**
     * Null until onCreate assigns them from the layout. They are package-private, so classes in
     * this package can reach them through the activity.
     */
    Button sendButton = null;
    Button returnButton = null;

    EditText titleEdit = null;
    EditText contentEdit = null;

    private void bindReturnButton() {
        returnButton.setOnClickListener(new SendNeedDrugCloseListener(this));
    }

    private void bindSendButton() {
        sendButton.setOnClickListener(new SendNeedDrugClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendneeddrug);

        sendButton = (Button) findViewById(R.id.btn_send_sendneeddrug);
        returnButton = (Button) findViewById(R.id.btn_return_sendneeddrug);

        titleEdit = (EditText) findViewById(R.id.edt_title_sendneeddrug);
        contentEdit = (EditText) findViewById(R.id.edt_content_sendneeddrug);

        // Both bindings need the buttons found above; calling them earlier would dereference null.
        bindSendButton();
        bindReturnButton();
    }
}
