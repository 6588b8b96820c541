/*
 * A list row layout that finds a title TextView and a CheckBox by the framework ids
 * android.R.id.title and android.R.id.checkbox once inflation finishes. It forwards toggle,
 * isChecked and setChecked to that CheckBox, so the row reports and changes the box's state.
 */
package com.calrelix.nmefc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** list the item header info */
public class CheckboxItemInfoLayout extends RelativeLayout implements Checkable {
    /**
     * Both fields stay null until onFinishInflate runs, so setName, toggle, isChecked and
     * setChecked need a layout already inflated with children carrying those ids.
     */
    private TextView mNameView;
    private CheckBox mCheckbox;

    public CheckboxItemInfoLayout(Context context) {
        this(context, null);
    }

    public CheckboxItemInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckboxItemInfoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void toggle() {
        setChecked(!mCheckbox.isChecked());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNameView = (TextView) findViewById(android.R.id.title);  // name
        mCheckbox = (CheckBox) findViewById(android.R.id.checkbox);
    }

    public void setName(String name) {
        mNameView.setText(name);
    }

    @Override
    @android.view.ViewDebug.ExportedProperty
    public boolean isChecked() {
        return mCheckbox.isChecked();
    }

    public CheckBox getCheckBox() {
        return mCheckbox;
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckbox.setChecked(checked);
    }
}
