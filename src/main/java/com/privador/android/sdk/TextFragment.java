package com.privador.android.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.phone.SmsRetriever;

/**
 * The TEXT step: the cardholder types the one-time code and submits it, or asks for a new one.
 * While the step is shown, the SMS retriever may fill the code in from the bank's SMS.
 */
public class TextFragment extends BaseChallengeFragment implements View.OnClickListener {
    final Logger logger = new Logger(TextFragment.class);

    /**
     * Set by SmsRetrieverSuccessListener once the retriever has started.
     */
    SmsBroadcastReceiver smsReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_three_ds_text, container, false);
        bindViews(view);
        populateTexts();
        populateInfoViews();
        populateSubmitButton();
        populateResendButton();
        applyCustomization();
        populateImages(view);
        bindResendClick();
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without Play services the task fails and RetrieverFailureListener only logs it.
        SmsRetriever.getClient(getContext()).startSmsRetriever()
                .addOnSuccessListener(new SmsRetrieverSuccessListener(this))
                .addOnFailureListener(new RetrieverFailureListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (smsReceiver != null) {
            getContext().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * Submits the code; an empty field shows a message and sends nothing.
     */
    @Override
    public void onClick(View view) {
        String code = inputField.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showErrorDialog(getString(resources.strings.StringResources.threeds_no_answer_msg), null);
        } else {
            callback.onCodeReceived(code);
        }
    }
}
