/*
 * Lets the user pick one character, either typed into a text field or tapped in a grid filled from
 * FontLibrary's randomChars list, and forwards it to MainActivity.updateChinese. The three
 * listeners are separate classes that hold this fragment and reach into its package-private
 * fields. ClearClickListener empties the field when it is tapped, QueryClickListener validates the
 * typed text, and GridItemClickListener maps a grid position back to the list. The grid is rebuilt
 * in onCreateView and again on every onResume.
 */
package com.landalia.calligraph;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.analytics.agent.PageTracker;
import com.landalia.calligraph.font.FontLibrary;

import java.util.List;

public final class ChineseFragment extends Fragment {
	/**
	 * Set in onCreate and used by QueryClickListener to show its toast.
	 */
	Context context;
	/**
	 * Created together with the fragment, so both listeners exist before onCreateView attaches
	 * them.
	 */
	protected OnClickListener queryListener = new QueryClickListener(this);
	OnClickListener clearListener = new ClearClickListener(this);

	GridView gridView;
	EditText inputText;

    public static ChineseFragment newInstance() {
    	ChineseFragment fragment = new ChineseFragment();
        return fragment;
    }

    public ChineseFragment() {
        // Empty constructor required for fragment subclasses
    }

    // passes the chosen character on to the activity
    void queryChinese(String text) {
        ((MainActivity) getActivity()).updateChinese(text);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chinese, container, false);
    	inputText = (EditText) rootView.findViewById(R.id.editTextChinese);
    	inputText.setOnClickListener(clearListener);
    	Button btQuery = (Button)rootView.findViewById(R.id.buttonQuery);
    	btQuery.setOnClickListener(queryListener);
    	gridView = (GridView)rootView.findViewById(R.id.gridViewMyChar);
    	gridView.setOnItemClickListener(new GridItemClickListener(this));
    	populateList();
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreateView, so gridView is already set; the adapter is rebuilt so the grid
        // shows the current randomChars.
        populateList();
        PageTracker.onPageStart("ChineseFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        PageTracker.onPageEnd("ChineseFragment");
    }

    private void populateList(){
    	// The adapter is built over this same list, so grid positions match indexes into
    	// randomChars, which GridItemClickListener relies on.
    	List chars = FontLibrary.getInstance().randomChars;
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, chars);
    	gridView.setAdapter(adapter);
    }
}
