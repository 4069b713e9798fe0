/*
 * Shows an out-of-band challenge screen. onCreateView inflates the layout, fills texts, info
 * views, customization and images, labels the continue button from the response, and wires the
 * button to OobContinueListener. A click reaches the callback the activity set on the fragment.
 * onStop swaps the info part for addInfoText when additional info exists.
 */
package com.privador.android.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class OobFragment extends BaseChallengeFragment {
    private View infoView;
    private Button continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_three_ds_oob, container, false);
        // Kept so that onStop can hide the info part later.
        infoView = view.findViewById(com.privador.android.sdk.ViewIds.challenge_info_text_part);
        bindViews(view);
        populateTexts();
        populateInfoViews();
        applyCustomization();
        populateImages(view);

        continueButton = view.findViewById(com.privador.android.sdk.ViewIds.continue_btn);
        uiCustomizer.customizeButton(continueButton, threeds.spec.sdk.core.customization.ButtonType.CONTINUE);

        setTextValue(continueButton, uiConfig.getOobContinueLabel());

        // The superclass runs after the views are bound and before the click listener is attached.
        // Its returned view is ignored in favour of this layout.
        super.onCreateView(inflater, container, savedInstanceState);

        continueButton.setOnClickListener(new OobContinueListener(this));

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();

        // With additional info present, stopping hides the info part and shows addInfoText instead.
        // Without additional info the views are left unchanged.
        if (!TextUtils.isEmpty(uiConfig.getChallengeAddInfo())) {
            infoView.setVisibility(View.GONE);
            addInfoText.setVisibility(View.VISIBLE);
        }
    }
}
