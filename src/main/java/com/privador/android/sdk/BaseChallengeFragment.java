package com.privador.android.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * All the common attributes and common operations across different challenge flows could be placed here.
 */

public abstract class BaseChallengeFragment extends Fragment {


    /**
     * This logger is used for views that applyCustomization cannot handle.
     */
    private final Logger logger = new Logger(BaseChallengeFragment.class);

    /**
     * Some common views in the challenge, such as Header and Info labels and texts,
     * input view, submit, resend... are collected here.
     */
    private TextView headerLabel;
    private TextView infoText;
    private TextView infoLabel;
    private TextView whyInfoLabel;
    protected TextView whyInfoText;
    private TextView expandInfoLabel;
    protected TextView expandInfoText;
    protected TextView addInfoText;

    protected EditText inputField;
    protected Button submitButton;
    protected Button resendButton;

    /**
     * Rows that become clickable when their label is visible and their text is not empty;
     * otherwise they are hidden.
     */
    protected View whyInfoLabel1Area;
    protected View expandInfoLabel1Area;

    protected TextView whyExpandIndicator;
    protected TextView expandExpandIndicator;


    /**
     * To configure some of the common presentations such as Info labels.
     */
    ChallengeResponse uiConfig;

    /**
     * Applies the UI customization to the tracked views.
     */
    TransactionListener uiCustomizer;

    /**
     * A list of tracked views within each Challenge that have been added here to
     * perform customization of each on, if not null.
     */
    List<View> views;

    /**
     * Callback set through {@link #setCallback(ViewCallback)}.
     */
    ViewCallback callback;

    /**
     * Receives what the cardholder submits in a challenge step, and the resend request.
     */
    interface ViewCallback {

        void onCodeTimeout();

        void onCodeReceived(String code);
    }

    ChallengeType challengeType;

    /**
     * Provides the issuer and payment system images.
     */
    TransactionContext challengeModel;

    /**
     * Binds the common views and tracks them for customization.
     *
     * @param view the view object that is inflated
     */
    protected void bindViews(final View view) {

        // Call this only after onCreate, because addTrackedView adds to views, which onCreate
        // creates. uiConfig must be set before this call, since the warning icon check reads it.
        headerLabel = view.findViewById(ViewIds.info_header);

        if (null != headerLabel){
            // applyCustomization uses this tag to style the header differently from other text.
            headerLabel.setTag("HEADER_LABEL");
        }

        addTrackedView(headerLabel);

        ImageView warningIcon = view.findViewById(ViewIds.warning_icon);
        if (null != warningIcon && uiConfig.infoTextIndicatorValue == DisplayIndicator.DISPLAY) {
            warningIcon.setVisibility(View.VISIBLE);
        }
        infoText = view.findViewById(ViewIds.info_text);
        addTrackedView(infoText);

        addInfoText = view.findViewById(ViewIds.add_info_text);
        if (null != addInfoText) {
            addTrackedView(addInfoText);
        }

        infoLabel = view.findViewById(ViewIds.info_label);
        addTrackedView(infoLabel);

        whyInfoLabel = view.findViewById(ViewIds.why_info_label);
        addTrackedView(whyInfoLabel);

        whyInfoText = view.findViewById(ViewIds.why_info_text);
        addTrackedView(whyInfoText);

        expandInfoLabel = view.findViewById(ViewIds.expand_info_label);
        addTrackedView(expandInfoLabel);

        expandInfoText = view.findViewById(ViewIds.expand_info_text);
        addTrackedView(expandInfoText);

        inputField = view.findViewById(ViewIds.editText);
        addTrackedView(inputField);

        submitButton = view.findViewById(ViewIds.submit_btn);
        if (null != submitButton) {
            submitButton.setTag("SUBMIT_BUTTON");
        }
        addTrackedView(submitButton);

        resendButton = view.findViewById(ViewIds.resend_btn);
        if (null != resendButton) {
            // In ChallengeHtmlFragment the resend button gets no tag. applyCustomization then
            // leaves it unstyled.
            if (!(this instanceof ChallengeHtmlFragment)) {
                resendButton.setTag("RESEND_BUTTON");
            }
        }
        addTrackedView(resendButton);

        // The rows and indicators are not tracked, so customization never touches them.
        whyInfoLabel1Area = view.findViewById(ViewIds.why_info_label1_area);
        whyExpandIndicator = view.findViewById(ViewIds.why_info_label1_expandability_indicator);

        expandInfoLabel1Area = view.findViewById(ViewIds.expand_info_label1_area);
        expandExpandIndicator = view.findViewById(ViewIds.expand_info_label1_expandability_indicator);

    }

    protected void setTextValue(final TextView textView, final String text) {
        textView.setText(text);
    }

    void setCallback(final ViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Empty text hides the view, but non-empty text does not make a hidden view visible again.
     */
    private void setTextOrHide(final TextView textView, final String text) {
        if (null != textView) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
            }
        }
    }

    private void addTrackedView(final View view) {
        if (null  != view) {
            views.add(view);
        }
    }

    /**
     * Populates the header, the info label and the info text.
     */
    protected void populateTexts() {
        setTextOrHide(headerLabel, uiConfig.getChallengeInfoHeader());
        setTextOrHide(infoLabel, uiConfig.getChallengeInfoLabel());
        // Unlike the header and label, the info text is not null-checked, so the layout must
        // contain it.
        setTextValue(infoText, uiConfig.getChallengeInfoText());
    }

    /**
     * Populate the payment and issuer specific images.
     */
    protected void populateImages(View view) {
        // If an image or its bitmap is missing, the ImageView keeps its layout content. A present
        // bitmap requires the matching ImageView in the layout.
        if (null != challengeModel.getIssuerImage()
                && null != challengeModel.getIssuerImage().getBitmap()) {
            ((ImageView) view.findViewById(ViewIds.issuer_img)).setImageBitmap(challengeModel.getIssuerImage().getBitmap());
        }

        if (null != challengeModel.getPaymentSystemImage()
                && null != challengeModel.getPaymentSystemImage().getBitmap()) {
            ((ImageView) view.findViewById(ViewIds.payment_system_img)).setImageBitmap(challengeModel.getPaymentSystemImage().getBitmap());
        }
    }

    /**
     * Populate the Resend button.
     */
    protected void populateResendButton() {
        setTextOrHide(resendButton, uiConfig.getResendInformationLabel());
    }

    /**
     * Populate the Submit button.
     */
    protected void populateSubmitButton() {
        setTextValue(submitButton, uiConfig.getSubmitAuthenticationLabel());
    }


    /**
     * Populate the Add info, Why and Expand info labels/text.
     * If there is any, sets those labels and relevant texts.
     * Add the "clickable" identifier on relevant info panels.
     */
    protected void populateInfoViews() {
        // These calls must come before bindExpandableRow, which reads the label visibility and
        // text they set.
        setTextOrHide(addInfoText, uiConfig.getChallengeAddInfo());
        setTextOrHide(whyInfoLabel, uiConfig.getWhyInfoLabel());
        setTextOrHide(whyInfoText, uiConfig.getWhyInfoText());
        setTextOrHide(expandInfoLabel, uiConfig.getExpandInfoLabel());
        setTextOrHide(expandInfoText, uiConfig.getExpandInfoText());


        bindExpandableRow(whyInfoLabel1Area, whyInfoLabel, whyInfoText, whyExpandIndicator);
        bindExpandableRow(expandInfoLabel1Area, expandInfoLabel, expandInfoText, expandExpandIndicator);
    }

    private void bindExpandableRow(final View row,
                                   final TextView label,
                                   final TextView text,
                                   final TextView indicator) {
        // The row, label and text must all be non-null. A row opens only when its label is shown
        // and its text is non-empty; otherwise it is hidden.
        if ((View.VISIBLE == label.getVisibility())
                && (!TextUtils.isEmpty(text.getText()))) {
            row.setOnClickListener(new ExpandableRowClickListener(this, text, indicator));
        } else {
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a dialog with a message and an OK button.
     *
     * @param message the custom message
     */
    protected void showErrorDialog(final String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(getActivity())
                        .setMessage(message);

        // With a null listener, OK uses the default handler.
        if (okListener == null) {
            okListener = new DefaultDialogClickListener(this);
        }

        alertDialogBuilder.setPositiveButton(getString(resources.strings.StringResources.threeds_ok_label), okListener);

        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * Apply customization on a specific view.
     */
    protected void applyCustomization() {
        // The order of checks matters because Button and EditText are both TextViews. Testing for
        // TextView first would send them down the text branch.
        for (View view : views) {
            if (view instanceof Button) {
                if ("SUBMIT_BUTTON".equals(view.getTag())) {
                    uiCustomizer.customizeButton((Button) view, threeds.spec.sdk.core.customization.ButtonType.SUBMIT);
                } else if ("RESEND_BUTTON".equals(view.getTag())) {
                    uiCustomizer.customizeButton((Button) view, threeds.spec.sdk.core.customization.ButtonType.RESEND);
                }
            } else if (view instanceof EditText) {
                uiCustomizer.customizeEditText((EditText) view);
            } else if (view instanceof TextView) {
                if ("HEADER_LABEL".equals(view.getTag())) {
                    uiCustomizer.customizeHeader((TextView) view);
                } else {
                    uiCustomizer.customizeText((TextView) view);
                }
            } else {
                // Unsupported types are logged and skipped rather than failing.
                logger.warn("UICustomization does not support " + view.getClass() + " type!");
            }
        }
    }

    /**
     * Sets the click listener of the resend button.
     */
    protected void bindResendClick() {
        resendButton.setOnClickListener(new ResendClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created again on each onCreate, so views from an earlier creation are not
        // customized again.
        views = new ArrayList<>();
    }
}
