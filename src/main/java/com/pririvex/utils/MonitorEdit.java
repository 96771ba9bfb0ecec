package com.pririvex.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听多个输入框，全部有内容时按钮才可点击
 */
public class MonitorEdit implements TextWatcher {
    private final List<EditText> edits = new ArrayList<EditText>();
    private View button;

    public MonitorEdit add(EditText edit) {
        edits.add(edit);
        edit.addTextChangedListener(this);
        return this;
    }

    public void monit(View button) {
        this.button = button;
        check();
    }

    private void check() {
        boolean enabled = true;
        for (EditText edit : edits) {
            if (edit.getText().length() == 0) {
                enabled = false;
            }
        }
        button.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (button != null) {
            check();
        }
    }
}
