/*
 * Click handler that toggles an expandable info row: the text view's current visibility decides
 * the new state, and the indicator's arrow text follows it.
 */
package com.privador.android.sdk;

import android.view.View;
import android.widget.TextView;

import resources.strings.StringResources;

/**
 * Opens and closes an expandable info row: shows or hides its text and turns its indicator.
 */
class ExpandableRowClickListener implements View.OnClickListener {
    final BaseChallengeFragment fragment;
    final TextView text;
    final TextView indicator;

    ExpandableRowClickListener(BaseChallengeFragment fragment, TextView text, TextView indicator) {
        this.fragment = fragment;
        this.text = text;
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        // Anything not VISIBLE, including INVISIBLE, counts as closed, so the click opens it;
        // closing uses GONE so the row takes no space.
        boolean open = this.text.getVisibility() != View.VISIBLE;
        this.text.setVisibility(open ? View.VISIBLE : View.GONE);
        this.indicator.setText(this.fragment.getString(open ? StringResources.up_arrow : StringResources.down_arrow));
    }
}
