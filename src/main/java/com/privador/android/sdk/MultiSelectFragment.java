/*
 * Builds the multi-select challenge step. After the inherited setup calls, it adds one check box
 * per entry of the challenge select map, tagged with that option's key, and takes over the submit
 * button's clicks. Submitting gathers the checked keys in box order.
 */
package com.privador.android.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The MULTI_SELECT step: one check box per option of the response; submit sends the keys of the
 * checked ones, joined with ",".
 */
public class MultiSelectFragment extends BaseChallengeFragment implements View.OnClickListener {
    private final List<CheckBox> checkBoxes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_three_ds_multi_select, container, false);
        bindViews(view);
        populateTexts();
        populateInfoViews();
        populateSubmitButton();
        populateResendButton();
        applyCustomization();
        populateImages(view);
        bindResendClick();

        LinearLayout selectionContainer = view.findViewById(ViewIds.selection_container);
        // Cleared first because onCreateView can run again for the same fragment; boxes from an
        // old view would otherwise be read on submit.
        checkBoxes.clear();
        // Box order follows the map's iteration order, which also fixes the order of the keys
        // sent.
        for (Map.Entry<String, String> option : uiConfig.getChallengeSelectMap().entrySet()) {
            CheckBox box = new CheckBox(inflater.getContext());
            box.setText(option.getValue());
            box.setTag(option.getKey());
            selectionContainer.addView(box);
            checkBoxes.add(box);
        }
        submitButton.setOnClickListener(this);
        return view;
    }

    /**
     * Submits the checked keys; with none checked it shows a message and sends nothing.
     */
    @Override
    public void onClick(View view) {
        List<String> keys = new ArrayList<>();
        for (CheckBox box : checkBoxes) {
            if (box.isChecked()) {
                keys.add((String) box.getTag());
            }
        }
        if (keys.isEmpty()) {
            showErrorDialog(getString(resources.strings.StringResources.threeds_no_choice_msg), null);
        } else {
            // With options a, b and c and only a and c checked, the callback gets "a,c".
            callback.onCodeReceived(TextUtils.join(",", keys));
        }
    }
}
