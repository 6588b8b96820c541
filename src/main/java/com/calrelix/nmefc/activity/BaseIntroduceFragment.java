/*
 * Adds an introduction text to the image-switching view of its parent class, with a centre-cropped
 * image.
 */
package com.calrelix.nmefc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrelix.nmefc.R;

public class BaseIntroduceFragment extends ImageSwitchViewFragment {
    private TextView mIntroduceTv;
    public String mIntroduce = "";

    /**
     * update the view with the introduction text
     */
    @Override
    public void updateView() {
        super.updateView();

        // Needs onCreateView to have run so mIntroduceTv is set; string concatenation turns a null
        // mIntroduce into the text "null".
        mIntroduceTv.setText("" + mIntroduce);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_introduce;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view comes from the parent class and must contain the introduce text view, or
        // updateView throws.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mIntroduceTv = (TextView) v.findViewById(R.id.introduce);

        setScaleType(ImageView.ScaleType.CENTER_CROP);

        return v;
    }
}
