/*
 * Supplies one page of a five-page intro, chosen by an index from 0 to 4 and inflated from a
 * matching layout. The last page wires its got-it area to raise AppController event 28 and finish
 * the hosting activity. It also hands that view to InitialScreen through a static field.
 */
package com.belririx.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belririx.app.AppController;

public class StartFragments extends Fragment {

    /**
     * Defaults to the first page and is overwritten from the arguments in onCreateView.
     */
    private int index = 0;
    private static RelativeLayout mGotItTour;

    public StartFragments() {

    }

    /**
     * The index is also kept in the arguments, so a fragment that the system recreates through
     * the no-arg constructor shows its own page.
     */
    @SuppressLint("ValidFragment")
    public StartFragments(int index) {
        this.index = index;
        Bundle l_arguments = new Bundle();
        l_arguments.putInt("index", index);
        setArguments(l_arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
        switch (index) {
            case 0:
                // Inflating with a null parent drops the layout parameters of the layout's root
                // element.
                v = inflater.inflate(R.layout.fragment_main_initial_first, null);
                break;
            case 1:
                v = inflater.inflate(R.layout.fragment_main_initial_second, null);
                break;
            case 2:
                v = inflater.inflate(R.layout.fragment_main_initial_third, null);
                break;
            case 3:
                v = inflater.inflate(R.layout.fragment_main_initial_fourth, null);
                break;
            case 4:
                v = inflater.inflate(R.layout.fragment_main_initial_fifth, null);
                mGotItTour = (RelativeLayout) v.findViewById(R.id.gotit_relativelayout);
                InitialScreen.mGotit = mGotItTour;
                if (mGotItTour != null) {
                    mGotItTour.setOnClickListener(closeTourClickListener);
                }
                break;
            // Any index outside 0 to 4 returns a null view.
            default:
                break;
        }

        return v;
    }

    private View.OnClickListener closeTourClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The event is raised before finish(), so the host activity is still live when it is
            // passed to AppController.
            AppController.handleEvent(getActivity(), (byte) 28);
            getActivity().finish();
        }
    };
}
