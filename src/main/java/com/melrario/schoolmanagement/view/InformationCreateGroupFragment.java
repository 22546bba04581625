/*
 * Inflates the information_add layout and applies navigation style 10 each time the fragment
 * starts; it keeps no state and sets no listeners.
 */
package com.melrario.schoolmanagement.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrario.schoolmanagement.R;
import com.melrario.schoolmanagement.main.CustomFragment;

public class InformationCreateGroupFragment extends CustomFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.information_add, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        changeNavStyle(10);

    }
}
