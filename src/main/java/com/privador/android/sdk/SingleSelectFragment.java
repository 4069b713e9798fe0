/*
 * Builds the single-choice challenge step and sends the chosen option's key back through the
 * fragment callback. The view is set up by the same base helpers, in the same order, as the other
 * steps. After that, one radio button is added per entry of the challenge select map, labelled
 * with the entry's value and tagged with its key.
 */
package com.privador.android.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Map;

/**
 * The SINGLE_SELECT step: one radio button per option of the response; submit sends the key of
 * the chosen one.
 */
public class SingleSelectFragment extends BaseChallengeFragment implements View.OnClickListener {
    private RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_three_ds_single_select, container, false);
        bindViews(view);
        populateTexts();
        populateInfoViews();
        populateSubmitButton();
        populateResendButton();
        applyCustomization();
        populateImages(view);
        bindResendClick();

        radioGroup = view.findViewById(ViewIds.radio_group);
        // Buttons are added in the map's iteration order. An empty map gives an empty group, so
        // every submit then shows the no-choice message.
        for (Map.Entry<String, String> option : uiConfig.getChallengeSelectMap().entrySet()) {
            RadioButton button = new RadioButton(inflater.getContext());
            button.setText(option.getValue());
            button.setTag(option.getKey());
            radioGroup.addView(button);
        }
        // This is set after the base setup, so submit goes to this fragment's onClick.
        submitButton.setOnClickListener(this);
        return view;
    }

    /**
     * Submits the chosen key; with nothing chosen it shows a message and sends nothing.
     */
    @Override
    public void onClick(View view) {
        // With nothing checked, the group reports -1 (View.NO_ID), and findViewById returns null
        // for that id.
        View chosen = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (chosen == null) {
            showErrorDialog(getString(resources.strings.StringResources.threeds_no_choice_msg), null);
        } else {
            // The tag is the option key set when the button was built, so the cast holds.
            callback.onCodeReceived((String) chosen.getTag());
        }
    }
}
