/*
 * A centered horizontal row holding a checkbox. It stays invisible but keeps its space until
 * showText supplies text. It binds a PresentPresenter for a nonzero present id, taken from the
 * presentId XML attribute or from setPresentId, and starts loading materials at once. On detach it
 * reports the checkbox state to the presenter, stops the presenter and drops it.
 */
package com.renvanex.display.und.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.ad.PresentPresenter;

public class BindUndView extends LinearLayout {

    private CheckBox checkBox;
    private PresentPresenter presenter;

    public BindUndView(Context context) {
        super(context);
        initView(context, null);
    }

    public BindUndView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BindUndView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Only the first nonzero id binds while a presenter exists. Later calls are ignored until
     * detach clears the presenter.
     */
    public BindUndView setPresentId(int id) {
        bindPresent(getContext(), id);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        if(presenter != null) {
            // The checked state is reported before stop, so the presenter receives the user's
            // choice as its display ends.
            presenter.finishDisplay(checkBox.isChecked());
            presenter.stop();
        }
        presenter = null;
        super.onDetachedFromWindow();
    }

    public void showText(String text) {
        checkBox.setText(text);
        setVisibility(VISIBLE);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(ResourceIds.Layout.view_present, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // INVISIBLE rather than GONE, so the row reserves its space before text arrives.
        setVisibility(INVISIBLE);
        checkBox = findViewById(ResourceIds.Id.checkbox);
        if (attrs != null) {
            try {
                TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.BindUndView);

                int presentId = typedArray.getInt(ResourceIds.Styleable.BindUndView_presentId, 0);
                typedArray.recycle();
                bindPresent(context, presentId);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    private void bindPresent(Context context, int presentId) {
        if(presentId != 0 && presenter == null) {
            presenter = new PresentPresenter(this, presentId);
            presenter.loadMaterials();
        }
    }
}
