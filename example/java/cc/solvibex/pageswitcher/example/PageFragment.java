/*
 * Builds numbered pages whose only view is a TextView showing their number; a click asks the
 * switcher handed in through hookSwitcher to show the page numbered one higher. The number travels
 * in the arguments Bundle, so it survives re-creation, while the switcher field starts empty in
 * each new instance and has to be handed in again.
 */
package cc.solvibex.pageswitcher.example;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.solvibex.pageswitcher.switcher.FragmentSwitcher;
import cc.solvibex.pageswitcher.switcher.IFragmentHooker;

/**
 * A numbered page: it shows its number and, when clicked, switches to the next page through the
 * switcher it was handed.
 */
public class PageFragment extends Fragment implements IFragmentHooker {
    private static final String ARG_NUMBER = "number";

    /**
     * Set only by hookSwitcher; the click handler and the tests read it.
     */
    private FragmentSwitcher mSwitcher;

    public static PageFragment newInstance(int number) {
        PageFragment page = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_NUMBER, number);
        page.setArguments(args);
        return page;
    }

    @Override
    public void hookSwitcher(FragmentSwitcher fragmentSwitcher) {
        mSwitcher = fragmentSwitcher;
    }

    public FragmentSwitcher getSwitcher() {
        return mSwitcher;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so the listener can capture it: page 1's click builds page 2, page 2's builds page
        // 3.
        final int number = getArguments().getInt(ARG_NUMBER);
        TextView text = new TextView(inflater.getContext());
        text.setText(getString(R.string.page_text, number));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitcher.switchFragment(newInstance(number + 1));
            }
        });
        return text;
    }
}
