package com.privador.android.sdk;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import threeds.spec.sdk.core.customization.ButtonType;

/**
 * The UI customizer of one challenge screen. The host customizes the screen through its theme and
 * toolbar title; the views themselves take their look from that theme, so the customize methods
 * leave them as they are.
 */
final class TransactionListener {
    int theme;
    String headerText;

    TransactionListener(AppCompatActivity activity, String key) {
    }

    /**
     * Applies the host's theme and toolbar title, when it gave them.
     */
    void register(AppCompatActivity activity) {
        if (theme != 0) {
            activity.setTheme(theme);
        }
        if (headerText != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(headerText);
        }
    }

    void customizeButton(Button button, ButtonType type) {
    }

    void customizeEditText(EditText editText) {
    }

    void customizeHeader(TextView header) {
    }

    void customizeText(TextView text) {
    }
}
