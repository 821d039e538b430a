/*
 * Base for fragments that supply a root view through getRoot and set it up in initView;
 * onCreateView calls getRoot and onViewCreated then calls initView. The host activity is cached
 * from onAttach until onDestroy. A turningAct flag lets canTurningAct return true only once until
 * onResume or setTurningAct clears it.
 */
package com.calvedor.tool.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment {

    protected FragmentActivity activity;

    protected boolean turningAct = false;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host context is not a FragmentActivity.
        activity = (FragmentActivity)context;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.turningAct = false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Falls back to getActivity() when the cached field has not been filled.
        if (activity == null) {
            activity = getActivity();
        }
        // The inflater is rebuilt from the activity instead of using the one passed in, so
        // inflation uses the activity's context and theme.
        return getRoot(LayoutInflater.from(activity), container);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view,savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    protected abstract View getRoot(LayoutInflater layoutInflater, ViewGroup viewGroup);

    protected abstract void initView(View view,Bundle savedInstanceState);

    /**
     * Check-and-set: the first call returns true and sets the flag, and later calls return false
     * until onResume or setTurningAct(false) resets it.
     */
    public boolean canTurningAct() {
        if(!turningAct){
            this.turningAct = true;
            return true;
        }else{
            return false;
        }
    }

    public void setTurningAct(boolean turningAct) {
        this.turningAct = turningAct;
    }
}
