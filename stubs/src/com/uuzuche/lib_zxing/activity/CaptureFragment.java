// Stand-in for the camera scanner's fragment: there is no camera; a picture handed to analyze() is scanned in place of a camera frame.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private CodeUtils.AnalyzeCallback analyzeCallback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.getInt(CodeUtils.LAYOUT_ID) != 0) {
            return inflater.inflate(args.getInt(CodeUtils.LAYOUT_ID), container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Scans the picture as the camera would scan a frame and tells the analyze callback.
     */
    public void analyze(Bitmap picture) {
        String result = CodeUtils.decode(picture);
        if (result != null) {
            analyzeCallback.onAnalyzeSuccess(picture, result);
        } else {
            analyzeCallback.onAnalyzeFailed();
        }
    }
}
