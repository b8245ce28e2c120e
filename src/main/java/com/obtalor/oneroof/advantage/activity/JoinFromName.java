/*
 * Asks for a first and last name and passes them to JoinFromPhone as the "firstName" and
 * "lastName" extras, closing itself after the move. The next button is clickable and fully opaque
 * only while both inputs hold text. updateButtonState rechecks this on every edit of either field.
 * The class is marked deprecated.
 */
package com.obtalor.oneroof.advantage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtalor.baseutils.activity.BaseActivity;
import com.obtalor.baseutils.model.ToolBarConfig;
import com.obtalor.uikit.R;

@Deprecated
public class JoinFromName extends BaseActivity implements TextWatcher {

    private TextView nextButton;
    private EditText firstNameInput, lastNameInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_from_name;
    }

    @Override
    protected ToolBarConfig getToolBarConfig() {
        ToolBarConfig barConfig = new ToolBarConfig();
        barConfig.navigateId = R.mipmap.icon_back_black;
        barConfig.ToolBarBackgroundColor = R.color.colorTransparent;
        barConfig.backgroundDrawableResource = R.color.colorGrayBg;
        barConfig.StatusBarBackgroundColorRes = R.color.colorGrayBg;
        barConfig.isChangeStatusBarTextColor = true;
        return barConfig;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        nextButton = findViewById(R.id.join_next);

        firstNameInput = findViewById(R.id.joinFromName_firstName);
        lastNameInput = findViewById(R.id.joinFromName_lastName);
    }

    @Override
    protected void initListener(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        firstNameInput.addTextChangedListener(this);
        lastNameInput.addTextChangedListener(this);

        // Set before updateButtonState, so the clickable state that setOnClickListener turns on is
        // then overridden by the check that follows.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JoinFromName.this, JoinFromPhone.class).putExtra("lastName",
                        lastNameInput.getText().toString()).putExtra("firstName",
                        firstNameInput.getText().toString()));
                openActivityAnim();
                // Finishing here removes this screen from the back stack once the names have been
                // passed on.
                finish();
            }
        });
        updateButtonState();
    }

    /**
     * Both names must be non-empty; whitespace alone counts as text, since only emptiness is
     * tested.
     */
    private void updateButtonState() {
        boolean isLastNameValid = !TextUtils.isEmpty(lastNameInput.getText());
        boolean isFirstNameValid = !TextUtils.isEmpty(firstNameInput.getText());
        if (isLastNameValid && isFirstNameValid) {
            nextButton.setClickable(true);
            nextButton.setAlpha(1.0f);
        } else {
            nextButton.setClickable(false);
            nextButton.setAlpha(0.3f);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Rechecks on each change of either field, since both fields share this watcher.
        updateButtonState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
