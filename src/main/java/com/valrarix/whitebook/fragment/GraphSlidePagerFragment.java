/*
 * Shows one image page. onCreate reads a drawable name from the arguments under KEY_GRAPH_NAME,
 * and onCreateView inflates the page layout, looks that name up as a drawable resource in the
 * app's package and sets the result on the image view.
 */
package com.valrarix.whitebook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.common.Constant;

public class GraphSlidePagerFragment extends Fragment {
    private ImageView mImgGraphShow;
    private String mGraphName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created; the dialog fragments supply
        // them for every page they build.
        mGraphName = getArguments().getString(Constant.KEY_GRAPH_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_graph_slide_pager_view, container, false);
        initiateView(rootView);
        return rootView;
    }

    private void initiateView(ViewGroup view){
        mImgGraphShow = (ImageView)view.findViewById(R.id.imgGraphShow);

        // getIdentifier returns 0 when no drawable of that name exists, so the name has to match a
        // drawable resource name exactly, without a file extension.
        final int drawableResourceId = getResources().getIdentifier(mGraphName, Constant.IDENTIFIER_DRAWABLE,
                getActivity().getPackageName());

        mImgGraphShow.setImageResource(drawableResourceId);
    }

}
