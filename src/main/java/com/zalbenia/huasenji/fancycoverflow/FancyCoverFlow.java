package com.zalbenia.huasenji.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A Gallery with the cover-flow settings: how the items beside the selected one are faded, scaled
 * and turned, and how far from the centre the effect reaches.
 */
public class FancyCoverFlow extends Gallery {
    private float unselectedSaturation;
    private float unselectedScale;
    private int maxRotation;
    private float scaleDownGravity;
    private int actionDistance;

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUnselectedSaturation(float unselectedSaturation) {
        this.unselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        this.unselectedScale = unselectedScale;
    }

    public void setMaxRotation(int maxRotation) {
        this.maxRotation = maxRotation;
    }

    public void setScaleDownGravity(float scaleDownGravity) {
        this.scaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        this.actionDistance = actionDistance;
    }
}
