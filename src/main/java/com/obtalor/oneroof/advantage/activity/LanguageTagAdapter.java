/*
 * Supplies the flow layout with one tag view per language: each LanguageBean becomes a TextView
 * that shows its label in the accent color over the service-area tag background, using the owning
 * UserProfileInformation as its Context.
 */
package com.obtalor.oneroof.advantage.activity;

import android.view.View;
import android.widget.TextView;

import com.obtalor.baseutils.BaseApplication;
import com.obtalor.baseutils.bean.LanguageBean;
import com.obtalor.baseutils.flowLayout.FlowLayout;
import com.obtalor.baseutils.flowLayout.TagAdapter;
import com.obtalor.uikit.R;

import java.util.List;

/**
 * FlowLayout Adapter——Language
 */
class LanguageTagAdapter extends TagAdapter<LanguageBean> {

    LanguageTagAdapter(UserProfileInformation information, List<LanguageBean> languages) {
        super(languages);
        this.information = information;
    }

    @Override
    public View getView(FlowLayout parent, int position, LanguageBean languageBean) {
        TextView conditionsTextView = new TextView(information);
        conditionsTextView.setText(languageBean.getLabel());
        conditionsTextView.setTextColor(BaseApplication.getResColor(R.color.colorAccent));
        conditionsTextView.setBackgroundResource(R.drawable.drawable_user_profile_service_areas);
        return conditionsTextView;
    }

    /**
     * Owning activity, used as the Context for every tag view this adapter creates.
     */
    final UserProfileInformation information;
}
